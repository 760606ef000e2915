/*
 * Checks the red segment's cell bookkeeping, tunnel and centre limits, and that a blue train halts
 * behind an occupied cell, then moves on once it is freed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TramoFerroviarioTest {
	static final RedFerroviaria laRed = new RedFerroviaria();
	static final TramoFerroviario.Tramos ROJO = TramoFerroviario.Tramos.TRAMO_ROJO, AZUL = TramoFerroviario.Tramos.TRAMO_AZUL;

	@Test
	void celdasLibresTunelYCentro() {
		TramoFerroviario tramo = laRed.getTramoFerroviario(ROJO);
		// The test expects cells 0, 36 and 96 to stay free even after a train is placed there.
		for (int siempreLibre : new int[] { 0, 36, 96 }) {
			laRed.situaTren(ROJO, siempreLibre);
			assertTrue(tramo.esPosicionLibre(siempreLibre));
		}
		laRed.situaTren(ROJO, 10);
		assertFalse(tramo.esPosicionLibre(10));
		laRed.borraTren(ROJO, 10);
		assertTrue(tramo.esPosicionLibre(10));

		// The tunnel covers cells 36 to 61 inclusive.
		assertFalse(tramo.enTunel(35));
		assertTrue(tramo.enTunel(36) && tramo.enTunel(61));
		assertFalse(tramo.enTunel(62));
		// Both ends, 0 and 96, count as the centre.
		assertTrue(tramo.enCentroRegulacion(0) && tramo.enCentroRegulacion(96));
		assertFalse(tramo.enCentroRegulacion(1) || tramo.enCentroRegulacion(95));
	}

	@Test
	void unTrenNoPasaAUnaCeldaOcupada() {
		// Cell 3 is occupied before the train starts, so it must stop at 2.
		laRed.situaTren(AZUL, 3);
		Tren azul = new Tren(AZUL, laRed, 10);
		Ayudante.esperaA(() -> azul.get_posicion() == 2, 5, "el azul llega a la celda 2");
		// A second without moving shows the train is blocked, not slow.
		Ayudante.duerme(1000);
		assertEquals(2, azul.get_posicion());
		laRed.borraTren(AZUL, 3);
		Ayudante.esperaA(() -> azul.get_posicion() > 3, 5, "el azul sigue cuando la celda 3 queda libre");
	}
}
