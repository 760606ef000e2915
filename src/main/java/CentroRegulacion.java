/*
 * Regulates trains on one track section. entro schedules each Tren to run after 200 ms and counts
 * it in. salgo holds a train until the departure gap has passed, then counts it out. Both report
 * the current count to the RedFerroviaria. A separate counter lets termination requests be posted
 * and then consumed one at a time.
 */
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class CentroRegulacion {
	private int numTrenes;
	private long proximaPartida;
	public long tiempo_entre_salidas=-1;
	private RedFerroviaria laRed;
	TramoFerroviario.Tramos tramo;
	ScheduledThreadPoolExecutor executor;
	
	public CentroRegulacion( RedFerroviaria laRed,TramoFerroviario.Tramos tramo )	{
		numTrenes=0;
		proximaPartida=0;
		this.tramo=tramo;
		this.laRed=laRed;
		executor = new ScheduledThreadPoolExecutor(5);
	}
	
	public void calcula_tiempo_entre_salidas() {
		// Example: a section length of 1000 with a maximum of 12 trains gives 1000/10*100 = 10000
		// ms. salgo waits with this value, so this must run before salgo.
		tiempo_entre_salidas = 
				( laRed.getTramoFerroviario(tramo).longitudTramoFerroviario()  / (RedFerroviaria.numMaxTrenesPorTramo()-2) ) 
				*100;
	}

	public synchronized ScheduledFuture entro(Tren elTren) {
		//Programa el tren y actualiza el número de trenes en el tramo
		ScheduledFuture res = null;
		try { 
			res = executor.schedule(elTren, 200, TimeUnit.MILLISECONDS); 
		} catch( RejectedExecutionException e ) {
			System.out.println("Schedule rechazado.  Executor ya en shutdown" ); 
		}
		// The count rises even when the executor rejects the train and null is returned.
		numTrenes++;
		laRed.situaCentroRegulacion(tramo,numTrenes);
		return res;
	}
	
	private long num_trenes_pendientes_terminar=0;
	public synchronized void quitame_un_tren() {
		num_trenes_pendientes_terminar++;
	}
	
	public synchronized boolean dime_si_termino() {
		// Each call consumes at most one posted request, so two quitame_un_tren calls make exactly
		// two calls return true.
		if ( num_trenes_pendientes_terminar > 0 ) {
			num_trenes_pendientes_terminar--;
			return true;
		} else
			return false;
	}
	public synchronized void salgo() {
		while ( ! permisoSalida() ) //dormido hasta proxima salida
			try {
				// The wait is bounded, so the loop rechecks the clock even though this class never
				// calls notify.
				wait( tiempo_entre_salidas );
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		numTrenes--;
		// Moving proximaPartida forward makes the next waiting train sleep for at least one full
		// gap.
		proximaPartida= System.currentTimeMillis()+tiempo_entre_salidas;
		laRed.situaCentroRegulacion( tramo, numTrenes);
	}
	
	public synchronized boolean permisoSalida() {
		if ( System.currentTimeMillis()>proximaPartida)
			return true;
		else
			return false;
	}		
}
