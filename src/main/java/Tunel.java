/**
 * A tunnel shared by red and blue trains: while it is occupied only the colour of the last train
 * to enter may join, and an empty tunnel admits either colour.
 */
class Tunel {
  private int numCirculando = 0;
  private boolean autorizadosRojos = true;

  // Indica si hay locos rojos o azules estacionados esperando su turno
  private int rojosEstacionados = 0;
  private int azulesEstacionados = 0;
  
  private RedFerroviaria laRed;

  public Tunel(RedFerroviaria laRed) {
    this.laRed=laRed;
  }

  /**
   * Every caller of entro must call this once on leaving; notifyAll wakes all waiters so each
   * rechecks its own colour against the new count.
   */
  public synchronized void salgo() {
    // Cuando sale un tren, decremento el número de trenes en el túnel
    
    numCirculando--;
    notifyAll();
  }

  public synchronized void estaciono(TramoFerroviario.Tramos tramo) {
    // Si un tren escoge parar sin circular, queda parado a la espera.

    if (tramo==TramoFerroviario.Tramos.TRAMO_ROJO)
      rojosEstacionados++;
    else
      azulesEstacionados++;
    laRed.muestraEstacionados (rojosEstacionados,azulesEstacionados);
  }

  /**
   * Caller must hold the monitor, as entro does, since the count and colour flag may change
   * between a separate check and entry.
   */
  public synchronized boolean autorizadoEntrar(TramoFerroviario.Tramos tramo) {
    if (numCirculando>0) { // Hay trenes circulando: sólo entran los del mismo color
      if (tramo == TramoFerroviario.Tramos.TRAMO_ROJO && autorizadosRojos ||
          tramo == TramoFerroviario.Tramos.TRAMO_AZUL && !autorizadosRojos) 
        return true;
      else
        return false;
    } else
      return true; // Túnel vacío: se admite cualquier tren
  }
  
  public synchronized void entro(TramoFerroviario.Tramos tramo) {
    // Si el último loco al entrar es rojo (azul), sólo se admiten más rojos (azules)
    // en el túnel. Se permite entrar a los siguientes, de la misma prioridad

    while (!autorizadoEntrar(tramo)) {
      // An interrupt is printed and swallowed, so the loop keeps waiting until the tunnel admits
      // this colour.
      try { wait(); } // A la espera de otro tren que le deje pasar
      catch (InterruptedException e) { e.printStackTrace(); }
    }
    
    // Incrementa el número de trenes circulando por el túnel
    numCirculando++;

    // Priorización de rojos y azules indicando no estacionados
    if (tramo==TramoFerroviario.Tramos.TRAMO_ROJO) {
      autorizadosRojos = true; // Máxima prioridad, sólo rojos
      // A parked count never drops below zero, even for a train that entered without parking.
      if (rojosEstacionados>0) {
      	rojosEstacionados--;
        laRed.muestraEstacionados (rojosEstacionados,azulesEstacionados);
      }
    } else {
      autorizadosRojos = false; // Máxima prioridad, sólo azules
      if (azulesEstacionados>0) {
      	azulesEstacionados--;
        laRed.muestraEstacionados (rojosEstacionados,azulesEstacionados);
      }
    }
  }
}
