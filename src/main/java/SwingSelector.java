/*
 * Asks the user once, in a modal Swing dialog, to pick an action, and turns that choice into an
 * evento value.
 */
import javax.swing.JOptionPane;

public class SwingSelector {
	
	/**
	 * As a field initializer, this shows the dialog during construction, before the empty
	 * constructor body runs; every later obten_evento call maps this same choice.
	 */
	private Object seleccion = JOptionPane.showInputDialog(null, "Seleccione opcion", "Selector de opciones", JOptionPane.QUESTION_MESSAGE, null, new Object[] {
		    "r+", "b+", "r-", "b-", "e"}, "r+");

	public enum evento{
		NUEVO_ROJO,
		QUITA_ROJO,
		NUEVO_AZUL,
		QUITA_AZUL,
		FINALIZA,
		ERROR
	}
	
	SwingSelector() {	  
	}
	
	public evento obten_evento(){
		
		// seleccion is null when the dialog is cancelled
		if ("r+".equals(seleccion)) {
		  return evento.NUEVO_ROJO;
		}
		else if ("b+".equals(seleccion)) {
		  return evento.NUEVO_AZUL;
		}
		else if ("r-".equals(seleccion)) {
		  return evento.QUITA_ROJO;
		}
		else if ("b-".equals(seleccion)) {
		  return evento.QUITA_AZUL;
		}
		else if ("e".equals(seleccion)) {
		  return evento.FINALIZA;
		}
		else { 
		  return evento.ERROR;
		}

	}

}
