/**
 * Holds one section's occupancy flags for cells 0..96 plus its regulation centre, and answers cell
 * queries using the tunnel and end positions from RedFerroviaria.
 */
class TramoFerroviario {
  
	public enum Tramos {
		TRAMO_ROJO, TRAMO_AZUL
	}
	
	static final int LONGITUD_TRAMO = 96; 
  
	public boolean[]  posicionLibre;
	private RedFerroviaria laRed;
	private CentroRegulacion elCentroRegulacion;
	Tramos tramo;

	public TramoFerroviario(Tramos t, RedFerroviaria r){
		int  i;
		laRed=r;
		tramo = t;
    
		posicionLibre = new boolean[longitudTramoFerroviario() + 1];
    
		elCentroRegulacion = new CentroRegulacion(r,t);
    
		for(i = 0; i <= longitudTramoFerroviario(); i++)	
			posicionLibre[i] = true;
	}

	public boolean esPosicionLibre(int p){
		// Cells 0, 36 and 96 always report free, whatever the array holds.
		if (p==0 | p==laRed.TUNNEL_RIGHT_POSITION-1 | p==laRed.LAST_POSITION)
			return true;
		else
			return (posicionLibre[p]);
	}

	public CentroRegulacion getCentroRegulacion(){
		return(elCentroRegulacion);
	}


	public int longitudTramoFerroviario(){
		return (LONGITUD_TRAMO);
	}

	public boolean enTunel(int p){
		 // True for cells 36..61, which covers red's tunnel cells 37..60 and blue's 36..59, drawn
		 // mirrored as 60..37.
		 if ((p >= laRed.TUNNEL_RIGHT_POSITION-1) & (p <= laRed.TUNNEL_LEFT_POSITION))
			 return (true);
		 else
			 return (false);
	}

	public boolean enCentroRegulacion(int p){
		if ((p==0) | (p==laRed.LAST_POSITION))		  
			return (true);
		else
			return (false);
	}

}
