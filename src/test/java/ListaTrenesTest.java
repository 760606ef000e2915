/*
 * Checks that ListaTrenes hands out the train furthest along, removing it each time, and gives
 * null once empty.
 */
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ListaTrenesTest {
	static final RedFerroviaria laRed = new RedFerroviaria();
	static final TramoFerroviario.Tramos AZUL = TramoFerroviario.Tramos.TRAMO_AZUL;

	@Test
	void daElMasAvanzadoYLoSaca() {
		ListaTrenes lista = new ListaTrenes(laRed.getTramoFerroviario(AZUL));
		// An empty list yields null.
		assertNull(lista.buscaTrenMasAvanzado());
		Tren primero = new Tren(AZUL, laRed, 10);
		Ayudante.esperaA(() -> primero.get_posicion() > 0, 5, "sale el primero");
		// Los otros dos no pueden salir hasta 3200 ms después del primero: siguen en la posición 0.
		Tren segundo = new Tren(AZUL, laRed, 10), tercero = new Tren(AZUL, laRed, 10);
		// Added out of order, so the first result cannot come from insertion order.
		lista.add(segundo);
		lista.add(primero);
		lista.add(tercero);
		assertSame(primero, lista.buscaTrenMasAvanzado());
		// Second and third both sit at position 0; the test expects them to come out in the order
		// added.
		assertSame(segundo, lista.buscaTrenMasAvanzado());
		assertSame(tercero, lista.buscaTrenMasAvanzado());
		assertNull(lista.buscaTrenMasAvanzado());
	}
}
