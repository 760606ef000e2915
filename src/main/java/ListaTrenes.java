/*
 * Holds the trains of one section and hands them out most advanced first. buscaTrenMasAvanzado
 * picks the highest position, removes that train and returns it, or returns null when the list is
 * empty.
 */
import java.util.ArrayList;
import java.util.Iterator;

public class ListaTrenes {
	private ArrayList<Tren> listaTrenes = new ArrayList<Tren>();
	private TramoFerroviario elTramo;
	
	ListaTrenes ( TramoFerroviario elTramo ) {
		this.elTramo=elTramo;
	}
	
	public void add( Tren elTren ) {
		listaTrenes.add(elTren);
	}
	
	public Tren buscaTrenMasAvanzado() {
		Tren res=null;
		int pos_max=-1;
		// The scan and removal run under the section's monitor. Because the comparison is strict,
		// the earliest train on an equal position wins.
		synchronized( elTramo ) {
			Iterator<Tren> itr=listaTrenes.iterator(); 
			while( itr.hasNext() ) { 
				Tren elTren= itr.next();
				int pos=elTren.get_posicion();
				if ( pos>pos_max ) {
					res=elTren;
					pos_max=pos;
				}
			}
			if ( res!=null )
				listaTrenes.remove(res);
			return res;
		}
	}
}
