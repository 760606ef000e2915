/*
 * Checks that the tunnel admits one colour at a time and that a blue train waiting to enter is
 * released when red leaves.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TunelTest {
	static final RedFerroviaria laRed = new RedFerroviaria();
	static final TramoFerroviario.Tramos ROJO = TramoFerroviario.Tramos.TRAMO_ROJO, AZUL = TramoFerroviario.Tramos.TRAMO_AZUL;

	@Test
	void admiteUnSoloColorALaVez() throws InterruptedException {
		Tunel tunel = laRed.getTunel();
		// With the tunnel empty, both colours are authorised.
		assertTrue(tunel.autorizadoEntrar(ROJO) && tunel.autorizadoEntrar(AZUL));
		tunel.entro(ROJO);
		assertTrue(tunel.autorizadoEntrar(ROJO));
		assertFalse(tunel.autorizadoEntrar(AZUL));

		tunel.estaciono(AZUL);
		// entro is expected to block while red is inside, so it runs in its own thread, watched
		// with join timeouts.
		Thread azul = new Thread(() -> tunel.entro(AZUL));
		azul.start();
		azul.join(1000);
		assertTrue(azul.isAlive(), "el azul entró con el rojo dentro");
		tunel.salgo();
		azul.join(2000);
		assertFalse(azul.isAlive(), "el azul no entró al salir el rojo");
		// Once blue is inside, red is refused.
		assertFalse(tunel.autorizadoEntrar(ROJO));
	}
}
