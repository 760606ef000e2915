import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class ProgramaPrincipalTest {

	@Test
	@Timeout(150)
	void arrancaEligeYTermina() {
		Ayudante.responde(null, "r+", "e");
		String texto = Ayudante.salidaDe(() -> ProgramaPrincipal.main(new String[0]));
		// Tras el shutdown, el tren rojo acaba su vuelta y no se le puede volver a programar.
		int desde = 0;
		for (String linea : new String[] { "No se sabe lo que se ha elegido", "Se ha elegido nuevo rojo",
				"Se ha elegido finaliza", "Schedule rechazado.  Executor ya en shutdown",
				"Los threads de trenes han terminado" }) {
			int donde = texto.indexOf(linea, desde);
			assertTrue(donde >= 0, "Falta, o sale fuera de orden: " + linea + "\n" + texto);
			desde = donde + linea.length();
		}
	}
}
