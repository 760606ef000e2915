/*
 * Checks two behaviours of a regulation centre on a real network. Removing a train leaves it
 * parked at its centre with nothing left scheduled. Departures from one centre are spaced by its
 * interval. Both tests start live trains and poll their positions through Ayudante.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CentroRegulacionTest {
	/**
	 * Static, so both tests share this network and its centres.
	 */
	static final RedFerroviaria laRed = new RedFerroviaria();
	static final TramoFerroviario.Tramos ROJO = TramoFerroviario.Tramos.TRAMO_ROJO, AZUL = TramoFerroviario.Tramos.TRAMO_AZUL;

	@Test
	void quitarUnTrenLoDejaEnSuCentro() {
		CentroRegulacion centroRojo = laRed.getTramoFerroviario(ROJO).getCentroRegulacion();
		Tren rojo = new Tren(ROJO, laRed, 10), azul = new Tren(AZUL, laRed, 10);
		// Waits until red is on the track, so the removal acts on a running train.
		Ayudante.esperaA(() -> rojo.get_posicion() > 0, 5, "el rojo sale");
		centroRojo.quitame_un_tren();
		Ayudante.seQuedaEnSuCentro(rojo, azul);
		// An empty queue with no active task means nothing is left scheduled for red.
		assertTrue(centroRojo.executor.getQueue().isEmpty() && centroRojo.executor.getActiveCount() == 0, "el rojo sigue programado");
	}

	@Test
	void lasSalidasDeUnCentroSeEspacian() {
		CentroRegulacion centroAzul = laRed.getTramoFerroviario(AZUL).getCentroRegulacion();
		assertEquals(3200, centroAzul.tiempo_entre_salidas);
		Tren primero = new Tren(AZUL, laRed, 10), segundo = new Tren(AZUL, laRed, 10);
		long[] salida = new long[2];
		Ayudante.esperaA(() -> {
			Tren[] trenes = { primero, segundo };
			for (int i = 0; i < 2; i++)
				if (salida[i] == 0 && trenes[i].get_posicion() > 0)
					salida[i] = System.currentTimeMillis();
			return salida[0] > 0 && salida[1] > 0;
		}, 15, "salen los dos");
		// Cada salida se ve, como mucho, una vuelta de sondeo (20 ms) tarde.
		assertTrue(Math.abs(salida[1] - salida[0]) >= centroAzul.tiempo_entre_salidas - 50, "Salieron con " + (salida[1] - salida[0]) + " ms");
	}
}
