public class UsoDelSelector {
  /**
   * Each call builds its own selector and reads a single event, so only one choice is handled per
   * call.
   */
  public void ejemplo() {
    SwingSelector selector=new SwingSelector();
      
    SwingSelector.evento e=selector.obten_evento();
      
    // Every case ends in break, so no choice falls through into the next message.
    switch (e) {
    case NUEVO_ROJO: // Crear nueva locomotora de color rojo
        System.out.println("Se ha elegido nuevo rojo");
	break; // Se sale del switch
    case QUITA_ROJO: // Destruir una locomotora roja
        System.out.println("Se ha elegido quitar el rojo");
	break;
    case NUEVO_AZUL: // Crear nueva locomotora de color azul
        System.out.println("Se ha elegido nuevo azul");
	break;
     case QUITA_AZUL: // Destruir una locomotora azul
        System.out.println("Se ha elegido quitar el azul");
	break;
     case FINALIZA: // Finalizar el programa
        System.out.println("Se ha elegido finaliza");
	break;
    case ERROR: // Evento erróneo
		System.out.println("No se sabe lo que se ha elegido");
	break; // No hacemos nada
  }
}
}
