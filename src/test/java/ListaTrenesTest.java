import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ListaTrenesTest {
	static final RedFerroviaria laRed = new RedFerroviaria();
	static final TramoFerroviario.Tramos AZUL = TramoFerroviario.Tramos.TRAMO_AZUL;

	@Test
	void daElMasAvanzadoYLoSaca() {
		ListaTrenes lista = new ListaTrenes(laRed.getTramoFerroviario(AZUL));
		assertNull(lista.buscaTrenMasAvanzado());
		Tren primero = new Tren(AZUL, laRed, 10), segundo = new Tren(AZUL, laRed, 10), tercero = new Tren(AZUL, laRed, 10);
		// El primero sale; los otros dos siguen en la posición 0 otros 3200 ms.
		Ayudante.esperaA(() -> primero.get_posicion() > 0, 5, "sale el primero");
		lista.add(segundo);
		lista.add(primero);
		lista.add(tercero);
		assertSame(primero, lista.buscaTrenMasAvanzado());
		assertSame(segundo, lista.buscaTrenMasAvanzado());
		assertSame(tercero, lista.buscaTrenMasAvanzado());
		assertNull(lista.buscaTrenMasAvanzado());
	}
}
