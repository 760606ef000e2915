import java.util.concurrent.ScheduledFuture;

/**
 * Simula el comportamiento de los trenes
 * Se asocia a una RedFerroviaria para localizar y gestionar su TramoFerroviario,
 * su Tunel y su CentroRegulacion
 * 
 */
public class Tren implements Runnable{
	
	
	private enum EstadoTren{EN_CENTRO_REGULACION, LLEGO_AL_TUNEL, HACIA_TUNEL, EN_ACCESO_TUNEL, EN_TUNEL, HACIA_CENTRO_REGULACION};
	
	
	// este atributo es el nombre con el que se le identificará. Cada tren tiene que tener uno diferente.
	private TramoFerroviario.Tramos tramo;
	
	// la velocidad con la que quiere avanzar el tren
	private int velocidad;	
	
	private EstadoTren estado;	
	
	// su posición dentro del tramo asignado
	private int posicion;
	
	// son la red asignada en la que tiene que simular su avance, así como los elementos
	// particulares de dicha red que utilizará en el avance. 
	private RedFerroviaria laRed;
	private TramoFerroviario elTramo;
	private CentroRegulacion elCentro;
	private Tunel elTunel;
	
	
	// para poder indicarle que pare
	private boolean no_volver_a_salir=false;
	// para poder recuperar el futuro cuando se tenga que reprogramar
	private ScheduledFuture futurible;
	
	
	/**
	 * Constructor de la clase. Genera un tren
	 * @param tramo 				--> su nombre
	 * @param laRed 				--> la red en la que se mueve
	 * @param velocidad 			--> su velocidad
	 */
	public Tren(TramoFerroviario.Tramos tramo, RedFerroviaria laRed, int velocidad) 
	{
		//Asignamos valores a los atributos del tren
		this.tramo=tramo;
		this.laRed=laRed;
		this.velocidad=velocidad;
		
		//Obtenemos los atributos por medio de los métodos de la clase RedFerroviaria
		elTramo = laRed.getTramoFerroviario(tramo);
		elCentro = elTramo.getCentroRegulacion(); 
		elTunel = laRed.getTunel();

		// A new train starts registered in its regulation centre, at position 0.
		futurible = elCentro.entro(this);
		estado = EstadoTren.EN_CENTRO_REGULACION;
		posicion = 0;
	}
	
	/**
	 * Método run de la implementación de Runnable
	 */
	public void run(){
		// The loop runs one lap only. Once the train is back in the regulation centre, run ends on
		// the next pass.
		boolean he_dado_la_vuelta=false;
		while(true){
			if(he_dado_la_vuelta){
				return;
			}
			try{
				// Each state step is paced TIEMPO_ACTUALIZACION_MS (200 ms) apart.
				Thread.sleep(ProgramaPrincipal.TIEMPO_ACTUALIZACION_MS);
			}catch (InterruptedException e){
				e.printStackTrace();
			}
			
			switch (estado) {
				case EN_CENTRO_REGULACION: 
					if (no_volver_a_salir || this.elCentro.dime_si_termino ()) {
						return;
					}
					this.elCentro.salgo();
					estado = EstadoTren.HACIA_TUNEL;
					posicion = 0;
					avanza();
					
					break;
					
			case HACIA_TUNEL: 
				if (elTramo.enTunel(posicion)) //ha llegado al tunel
				{
					// Locking the tunnel makes the authorization check and the entry one step, so
					// two trains cannot both be authorized before either has entered.
					synchronized(this.elTunel) //Comprobar si puede entrar
					{
						if (this.elTunel.autorizadoEntrar(tramo)) //si puede entrar pasa a estado EN_TUNEL y entra
						{
							estado = EstadoTren.EN_TUNEL;
							this.elTunel.entro(tramo);
							avanza();
						}
						else //sino pasa a estado EN_ACCESO_TUNEL, se borra de la red y queda estacionado en el tunel
						{
							estado = EstadoTren.EN_ACCESO_TUNEL;
							// While parked at the tunnel the train is taken off the track, so it
							// does not hold a position there.
							this.laRed.borraTren(tramo, posicion);
							elTunel.estaciono (tramo);
						}
					}
				}
				else
				{
					avanza();
				}
				break;
			
			case EN_ACCESO_TUNEL: 
				elTunel.entro(tramo);
				
				estado = EstadoTren.EN_TUNEL;
				avanza();
				
				break;
				
			case EN_TUNEL: 
				// The tunnel is released on the first step the position is outside it, before the
				// train advances.
				if (!this.elTramo.enTunel(posicion))
				{
					estado = EstadoTren.HACIA_CENTRO_REGULACION;
					this.elTunel.salgo();
				}
				avanza();
				break;
				
			case HACIA_CENTRO_REGULACION: 
				if(this.elTramo.enCentroRegulacion(posicion)) //si está en el centro de regulación entra en él
				{
					estado = EstadoTren.EN_CENTRO_REGULACION;	
					// Entering the centre again returns a new future, which replaces the one
					// stored earlier.
					futurible=this.elCentro.entro(this);
					// The train is removed from the track as it enters the centre, and its
					// position goes back to 0.
					this.laRed.borraTren(tramo, posicion);
					posicion=0;
					he_dado_la_vuelta=true;
				}
				else
				{
					avanza();
				}
				break;
			}
		}
	}
	
	/**
	 * Método para obtener la velocidad actual del tren
	 */
	public int velocidad(){
		return velocidad;
	}
	
	/**
	 * Método para obtener la posición actual del tren dentro de su tramo
	 */
	public int get_posicion(){
		return posicion;
	}
	
	/**
	 * Marca para que se termine su comportamiento
	 */
	public void termina(){
		this.no_volver_a_salir=true;
	}
	
	/**
	 * Avanza el tren una posición si la siguiente está libre
	 */
	private void avanza(){
		// The lock on the section makes "is the next position free" and the move one step, so two
		// trains cannot take the same position.
		synchronized (elTramo)
		{
			// If the next position is taken the train does not move and tries again on the next
			// cycle.
			if(this.laRed.getTramoFerroviario(tramo).esPosicionLibre(posicion+1))
			{
				laRed.borraTren(tramo, posicion);
				posicion=posicion+1;
				laRed.situaTren(tramo, posicion);
			}
		}
	}
	
}// end class
