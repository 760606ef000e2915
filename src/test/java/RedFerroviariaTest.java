import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class RedFerroviariaTest {
	static final RedFerroviaria laRed = new RedFerroviaria();

	@Test
	void alArrancarSeVeElCircuito() {
		Display display = Display.findDisplay(laRed);
		// Fondo, franja del túnel y carretera de arriba del lazo rojo, lejos del paso de los trenes.
		int[][] puntos = { { 600, 100 }, { 500, 268 }, { 300, 28 } };
		int[] colores = { SWT.COLOR_DARK_GREEN, SWT.COLOR_BLACK, SWT.COLOR_DARK_GRAY };
		RGB[] esperados = new RGB[puntos.length], leidos = new RGB[puntos.length];
		display.syncExec(() -> {
			Control lienzo = display.getShells()[0].getChildren()[0];
			Image imagen = new Image(display, lienzo.getSize().x, lienzo.getSize().y);
			GC gc = new GC(lienzo);
			gc.copyArea(imagen, 0, 0);
			ImageData pixeles = imagen.getImageData();
			gc.dispose();
			imagen.dispose();
			for (int i = 0; i < puntos.length; i++) {
				esperados[i] = display.getSystemColor(colores[i]).getRGB();
				leidos[i] = pixeles.palette.getRGB(pixeles.getPixel(puntos[i][0], puntos[i][1]));
			}
		});
		assertArrayEquals(esperados, leidos);
	}
}
