import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class SwingSelectorTest {

	@Test
	void cadaOpcionDaSuEventoYCancelDaError() {
		Ayudante.responde("r+", "b+", "r-", "b-", "e", null);
		SwingSelector.evento[] esperados = { SwingSelector.evento.NUEVO_ROJO, SwingSelector.evento.NUEVO_AZUL,
				SwingSelector.evento.QUITA_ROJO, SwingSelector.evento.QUITA_AZUL, SwingSelector.evento.FINALIZA,
				SwingSelector.evento.ERROR };
		for (SwingSelector.evento esperado : esperados)
			assertEquals(esperado, new SwingSelector().obten_evento());
	}

	@Test
	void elEjemploImprimeLaOpcionElegida() {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		PrintStream original = System.out;
		System.setOut(new PrintStream(salida, true));
		try {
			Ayudante.responde("b-");
			new UsoDelSelector().ejemplo();
		} finally {
			System.setOut(original);
		}
		assertEquals("Se ha elegido quitar el azul", salida.toString().trim());
	}
}
