/*
 * Runs a railway simulation driven by events picked in a Swing selector. It builds a
 * RedFerroviaria, then loops: each pass asks a new SwingSelector for an event. That event starts a
 * Tren on the red or blue section, or asks that section's CentroRegulacion to remove a train.
 * FINALIZA shuts down both sections' executors and leaves the loop, after which the program waits
 * for them to terminate.
 */
import java.util.concurrent.TimeUnit;

public class ProgramaPrincipal {
    static final long TIEMPO_DE_EJECUCION_MS = 60*1000;
    static final int TIEMPO_ACTUALIZACION_MS = 200;
    /**
     * Works out to 60000 / 3 = 20000 ms, one third of the run time.
     */
    static final long PORCENTAJE = TIEMPO_DE_EJECUCION_MS/3;

    public static Tren[] listaTrenesRojos, listaTrenesAzules;

    public static void main(String[] args) {

        // Crea la red ferroviaria
        RedFerroviaria laRed = new RedFerroviaria();

        // Espera un poco
        try {
            // Pauses one second after the network is built and before the first event is
            // requested; an interruption just ends the pause early.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }

        boolean salir_del_bucle = false;

        // Bucle principal del programa, en el que seleccionaremos eventos
        do {
            // Pone el Selector
            SwingSelector selector = new SwingSelector();
            // Obtiene un evento
            SwingSelector.evento evento1 = selector.obten_evento();
            // Ejecuta lo que toque
            switch (evento1) {
                // The new Tren is not stored here; it is reached only through what its constructor
                // does with laRed.
                case NUEVO_ROJO:
                    System.out.println("Se ha elegido nuevo rojo");
                    new Tren(TramoFerroviario.Tramos.TRAMO_ROJO, laRed, 10);
                    break;
                case QUITA_ROJO:
                    System.out.println("Se ha elegido quitar el rojo");
                    laRed.getTramoFerroviario(TramoFerroviario.Tramos.TRAMO_ROJO).
                            getCentroRegulacion().
                            quitame_un_tren();
                    break;
                case NUEVO_AZUL:
                    System.out.println("Se ha elegido nuevo azul");
                    new Tren(TramoFerroviario.Tramos.TRAMO_AZUL, laRed, 10);
                    break;
                case QUITA_AZUL:
                    System.out.println("Se ha elegido quitar el azul");
                    laRed.getTramoFerroviario(TramoFerroviario.Tramos.TRAMO_AZUL).
                            getCentroRegulacion().
                            quitame_un_tren();
                    break;
                case FINALIZA:
                    System.out.println("Se ha elegido finaliza");
                    // Only this event sets the exit flag, and both executors must be shut down
                    // before the termination waits below can finish.
                    laRed.getTramoFerroviario(TramoFerroviario.Tramos.TRAMO_AZUL).
                            getCentroRegulacion().
                            executor.shutdown();
                    laRed.getTramoFerroviario(TramoFerroviario.Tramos.TRAMO_ROJO).
                            getCentroRegulacion().
                            executor.shutdown();
                    salir_del_bucle = true;
                    break;
                // An unrecognised event only prints a message, and the loop asks for another.
                case ERROR:
                    System.out.println("No se sabe lo que se ha elegido");
                    break;
            }

        } while (!salir_del_bucle);


        //Esperaremos a que los threads de los trenes finalicen
        try {
            // Each wait can last up to two minutes, so exiting may take up to four; a timeout ends
            // the wait without an error, and the final message still prints.
            laRed.getTramoFerroviario(TramoFerroviario.Tramos.TRAMO_AZUL).
                    getCentroRegulacion().
                    executor.awaitTermination(2, TimeUnit.MINUTES);
            laRed.getTramoFerroviario(TramoFerroviario.Tramos.TRAMO_ROJO).
                    getCentroRegulacion().
                    executor.awaitTermination(2, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // An interruption during the blue wait skips the red wait, since both share this try.
            e.printStackTrace();
        }

        // Fin del cotarro
        System.out.println("Los threads de trenes han terminado");
    }
}
