import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class TrenTest {
	static final RedFerroviaria laRed = new RedFerroviaria();
	static final TramoFerroviario.Tramos ROJO = TramoFerroviario.Tramos.TRAMO_ROJO, AZUL = TramoFerroviario.Tramos.TRAMO_AZUL;

	@Test
	void rojoYAzulDanSuVueltaSinCoincidirEnElTunel() {
		Tren rojo = new Tren(ROJO, laRed, 10), azul = new Tren(AZUL, laRed, 10);
		// Por cada tren: 0 en su centro, 1 ya salió, 2 pasó el túnel, 3 volvió al centro, 4 salió otra vez.
		int[] etapa = new int[2];
		Ayudante.esperaA(() -> {
			int[] pos = { rojo.get_posicion(), azul.get_posicion() };
			assertFalse(dentroDelTunel(pos[0]) && dentroDelTunel(pos[1]), "Rojo en " + pos[0] + " y azul en " + pos[1]);
			for (int i = 0; i < 2; i++) {
				boolean siguiente = etapa[i] == 1 ? pos[i] > laRed.TUNNEL_LEFT_POSITION : etapa[i] == 2 ? pos[i] == 0 : pos[i] > 0;
				if (etapa[i] < 4 && siguiente)
					etapa[i]++;
			}
			return etapa[0] == 4 && etapa[1] == 4;
		}, 90, "los dos trenes dan la vuelta y vuelven a salir");
	}

	@Test
	void unTrenQueTerminaSeQuedaEnSuCentro() {
		Tren marcado = new Tren(ROJO, laRed, 10), otro = new Tren(ROJO, laRed, 10);
		Ayudante.esperaA(() -> marcado.get_posicion() > 0, 15, "sale el marcado");
		marcado.termina();
		Ayudante.seQuedaEnSuCentro(marcado, otro);
	}

	/**
	 * La celda 36 es la boca del túnel, donde espera el tren al que aún no se deja entrar.
	 */
	private static boolean dentroDelTunel(int posicion) {
		return posicion >= laRed.TUNNEL_RIGHT_POSITION && laRed.getTramoFerroviario(ROJO).enTunel(posicion);
	}
}
