/*
 * Drives the Swing option dialog through Ayudante.responde and checks the event each answer yields
 * and what the example prints.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SwingSelectorTest {

	@Test
	void cadaOpcionDaSuEventoYCancelDaError() {
		// One answer per obten_evento call, in order; null presses Cancel, expected to give ERROR.
		Ayudante.responde("r+", "b+", "r-", "b-", "e", null);
		SwingSelector.evento[] esperados = { SwingSelector.evento.NUEVO_ROJO, SwingSelector.evento.NUEVO_AZUL,
				SwingSelector.evento.QUITA_ROJO, SwingSelector.evento.QUITA_AZUL, SwingSelector.evento.FINALIZA,
				SwingSelector.evento.ERROR };
		for (SwingSelector.evento esperado : esperados)
			assertEquals(esperado, new SwingSelector().obten_evento());
	}

	@Test
	void elEjemploImprimeLaOpcionElegida() {
		Ayudante.responde("b-");
		String salida = Ayudante.salidaDe(() -> new UsoDelSelector().ejemplo());
		// trim drops the line terminator.
		assertEquals("Se ha elegido quitar el azul", salida.trim());
	}
}
