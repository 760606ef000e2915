import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Ayuda de las pruebas: contesta los diálogos del selector como lo haría un usuario y espera a
 * que los trenes lleguen a un estado.
 */
class Ayudante {

	/**
	 * Contesta en otro thread, por orden, los próximos diálogos "Selector de opciones": elige cada
	 * opción y pulsa OK, o pulsa Cancel si la opción es null.
	 */
	static void responde(String... opciones) {
		Thread contestador = new Thread(() -> {
			for (String opcion : opciones) {
				JDialog dialogo = null;
				while (dialogo == null) {
					for (Window ventana : Window.getWindows())
						if (ventana instanceof JDialog d && d.isShowing() && "Selector de opciones".equals(d.getTitle()))
							dialogo = d;
					duerme(20);
				}
				final JDialog elDialogo = dialogo;
				String boton = UIManager.getString(opcion == null ? "OptionPane.cancelButtonText" : "OptionPane.okButtonText", elDialogo.getLocale());
				SwingUtilities.invokeLater(() -> {
					if (opcion != null)
						((JComboBox<?>) busca(elDialogo, c -> c instanceof JComboBox)).setSelectedItem(opcion);
					((JButton) busca(elDialogo, c -> c instanceof JButton b && boton.equals(b.getText()))).doClick();
				});
				while (elDialogo.isShowing())
					duerme(20);
			}
		});
		contestador.setDaemon(true);
		contestador.start();
	}

	/**
	 * Espera, mirando cada 20 ms, a que se cumpla la condición; falla si no se cumple en los
	 * segundos dados.
	 */
	static void esperaA(BooleanSupplier condicion, int segundos, String que) {
		long limite = System.currentTimeMillis() + segundos * 1000L;
		while (!condicion.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < limite, "No pasó en " + segundos + " s: " + que);
			duerme(20);
		}
	}

	/**
	 * Espera a que el tren vuelva a su centro y comprueba que no vuelve a salir mientras el otro
	 * sigue su marcha.
	 */
	static void seQuedaEnSuCentro(Tren quieto, Tren otro) {
		esperaA(() -> quieto.get_posicion() == 0, 60, "el tren vuelve a su centro");
		int otroAntes = otro.get_posicion();
		duerme(2000);
		assertEquals(0, quieto.get_posicion(), "el tren volvió a salir");
		assertNotEquals(otroAntes, otro.get_posicion(), "el otro tren se paró");
	}

	/**
	 * Lo que la acción escribe en System.out mientras corre.
	 */
	static String salidaDe(Runnable accion) {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		PrintStream original = System.out;
		System.setOut(new PrintStream(salida, true));
		try {
			accion.run();
		} finally {
			System.setOut(original);
		}
		return salida.toString();
	}

	static void duerme(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private static Component busca(Component c, Predicate<Component> cumple) {
		if (cumple.test(c))
			return c;
		if (c instanceof Container contenedor)
			for (Component hijo : contenedor.getComponents()) {
				Component encontrado = busca(hijo, cumple);
				if (encontrado != null)
					return encontrado;
			}
		return null;
	}
}
