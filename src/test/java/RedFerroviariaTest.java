import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class RedFerroviariaTest {
	static final RedFerroviaria laRed;
	static final Object[] loQueDaAlCrearse;
	static {
		// Mientras este thread tiene el cerrojo de Device.class, que Display.getDefault pide, la red
		// tarda más de un segundo en arrancar, como en una máquina lenta. (Una lambda esperaría a que
		// esta clase acabe de iniciarse.)
		Thread lento = new Thread() {
			public void run() {
				synchronized (Device.class) {
					Ayudante.duerme(1500);
				}
			}
		};
		lento.start();
		Ayudante.esperaA(() -> lento.getState() == Thread.State.TIMED_WAITING, 5, "el cerrojo de Device");
		laRed = new RedFerroviaria();
		loQueDaAlCrearse = new Object[] { laRed.getTunel(), laRed.getTramoFerroviario(TramoFerroviario.Tramos.TRAMO_ROJO),
				laRed.getTramoFerroviario(TramoFerroviario.Tramos.TRAMO_AZUL) };
	}

	// Fondo, franja del túnel y carretera de arriba del lazo rojo, lejos del paso de los trenes.
	static final int[][] PUNTOS = { { 600, 100 }, { 500, 268 }, { 300, 28 } };
	static final int[] COLORES = { SWT.COLOR_DARK_GREEN, SWT.COLOR_BLACK, SWT.COLOR_DARK_GRAY };

	@Test
	void alCrearseTieneTunelYTramosAunqueArranqueDespacio() {
		for (Object parte : loQueDaAlCrearse)
			assertNotNull(parte);
	}

	@Test
	void seVeElCircuitoAlArrancarYAlRepintarse() {
		Display display = Display.findDisplay(laRed);
		compruebaElCircuito(display, "al arrancar");
		display.syncExec(() -> {
			Control lienzo = display.getShells()[0].getChildren()[0];
			lienzo.redraw();
			lienzo.update();
		});
		// GTK repinta un poco después; se le da medio segundo.
		Ayudante.duerme(500);
		compruebaElCircuito(display, "al repintarse");
	}

	private static void compruebaElCircuito(Display display, String cuando) {
		RGB[] esperados = new RGB[PUNTOS.length], leidos = new RGB[PUNTOS.length];
		display.syncExec(() -> {
			Control lienzo = display.getShells()[0].getChildren()[0];
			Image imagen = new Image(display, lienzo.getSize().x, lienzo.getSize().y);
			GC gc = new GC(lienzo);
			gc.copyArea(imagen, 0, 0);
			ImageData pixeles = imagen.getImageData();
			gc.dispose();
			imagen.dispose();
			for (int i = 0; i < PUNTOS.length; i++) {
				esperados[i] = display.getSystemColor(COLORES[i]).getRGB();
				leidos[i] = pixeles.palette.getRGB(pixeles.getPixel(PUNTOS[i][0], PUNTOS[i][1]));
			}
		});
		assertArrayEquals(esperados, leidos, cuando);
	}
}
