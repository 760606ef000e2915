/*
 * Draws two looping tracks in an SWT window, red above and blue below, joined by a shared tunnel
 * strip, and moves train dots along them. The class is a thread. Its run method creates the window
 * and canvas, paints the circuit, builds both sections and the tunnel, then runs the event loop
 * until the window closes; every repaint draws the circuit and dots again. Other threads call
 * situaTren, borraTren, muestraEstacionados and situaCentroRegulacion. These queue drawing onto
 * the UI thread through asyncExec, and situaTren and borraTren also update a section's
 * posicionLibre. Each section numbers its track cells 0 to 96, its regulation centre 97 to 101 and
 * its parking 102 to 106.
 */
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class RedFerroviaria extends Thread{
	
	/**
	 * Top-left corner of the drawing in canvas pixels; every shape and dot is offset from it.
	 */
	private final int [] ORIGIN = new int[] {10,10};
	
	private final int ROAD_WIDTH = 20;
	private final int WIDTH = 1000;
	private final int HEIGHT = 250;
	private final int TUNNEL = 600;
	/**
	 * Pixel spacing between neighbouring cells; each position constant below is a pixel length
	 * divided by this.
	 */
	private final int STEP = 25;
	
	private final int PARKING_WIDTH = 30;
	private final int PARKING_HEIGHT = 125;

	private final int FIRST_POSITION = 0;
	/**
	 * These are the exclusive ends of the red loop's stretches, by integer division: cells 0-19
	 * are the right half of the top road, 20-28 the right side, 29-36 the bottom right, 37-60 the
	 * tunnel, 61-67 the bottom left, 68-76 the left side and 77-96 the left half of the top road.
	 */
	private final int UPPER_TOP_RIGHT_POSITION = WIDTH / 2 / STEP;
	private final int UPPER_BOTTOM_RIGHT_POSITION = UPPER_TOP_RIGHT_POSITION + ( HEIGHT - ROAD_WIDTH ) / STEP;
	/**
	 * Protected so TramoFerroviario can read the tunnel bounds 37 and 61 and LAST_POSITION.
	 */
	protected final int TUNNEL_RIGHT_POSITION = UPPER_BOTTOM_RIGHT_POSITION + ( ( WIDTH - TUNNEL ) / 2 ) / STEP;
	protected final int TUNNEL_LEFT_POSITION = TUNNEL_RIGHT_POSITION + TUNNEL / STEP;
	private final int UPPER_BOTTOM_LEFT_POSITION = TUNNEL_LEFT_POSITION + ( ( WIDTH - TUNNEL ) / 2 - ROAD_WIDTH ) / STEP;
	private final int UPPER_TOP_LEFT_POSITION = UPPER_BOTTOM_LEFT_POSITION + ( HEIGHT - ROAD_WIDTH ) / STEP;
	
	/**
	 * The lower loop's boundaries come out at 20, 29, 68 and 77, the same values as the upper
	 * ones, so the blue branch of getCoordinatesFromPosition, which tests the UPPER_ constants,
	 * splits at the same cells.
	 */
	private final int LOWER_BOTTOM_RIGHT_POSITION = WIDTH / 2 / STEP;
	private final int LOWER_TOP_RIGHT_POSITION = LOWER_BOTTOM_RIGHT_POSITION + ( HEIGHT - ROAD_WIDTH ) / STEP;
	private final int LOWER_TOP_LEFT_POSITION = LOWER_TOP_RIGHT_POSITION + ( ( WIDTH - TUNNEL ) / 2 ) / STEP + TUNNEL / STEP + ( ( WIDTH - TUNNEL ) / 2 - ROAD_WIDTH ) / STEP;
	private final int LOWER_BOTTOM_LEFT_POSITION = LOWER_TOP_LEFT_POSITION + ( HEIGHT - ROAD_WIDTH ) / STEP;
	/**
	 * 77 + 480 / 25 = 96, the last track cell; it equals TramoFerroviario.LONGITUD_TRAMO, so
	 * posicionLibre has one entry per cell 0..96.
	 */
	protected final int LAST_POSITION = LOWER_BOTTOM_LEFT_POSITION + ( WIDTH / 2 - ROAD_WIDTH ) / STEP;
	
	/**
	 * Cells past the track: 97 to 101 hold the regulation centre and 102 to 106 the parking,
	 * CAPACITY slots each.
	 */
	private final int FIRST_POSITION_CENTRE = LAST_POSITION + 1;
	private final int CAPACITY = 5;
	private final int FIRST_POSITION_PARKING = FIRST_POSITION_CENTRE + CAPACITY;
	
	/**
	 * Static, so every instance sees the sections and tunnel that run assigns.
	 */
	private static TramoFerroviario tramoAzul; 
	private static TramoFerroviario tramoRojo;
	private static Tunel elTunel;
	
	private final int RADIO = 10;
	
	/**
	 * Returned by numMaxTrenesPorTramo; it has the same value as CAPACITY, the slots drawn per
	 * centre or parking.
	 */
	static final int NUM_MAX_TRENES_POR_TRAMO = 5;
	
	private Shell sShell = null;
	private Canvas cv_global = null;
	
	private Display display = null;
	
	/**
	 * One graphics context on the canvas, created in drawCircuit and reused by every queued
	 * drawing runnable, so it is only touched on the UI thread.
	 */
	private GC gc = null;
	
	/**
	 * Opened by run once the display, sections and tunnel exist.
	 */
	private final CountDownLatch preparada = new CountDownLatch(1);
	
	/**
	 * The last counts drawn in the parkings (red, blue) and in each centre (by the section's
	 * ordinal), which a repaint draws again.
	 */
	private int [] estacionados = new int[2];
	private int [] enCentro = new int[2];
	
	public RedFerroviaria() {
		
		// All SWT work happens in run on the new thread. The constructor waits until run has built
		// the display, sections and tunnel, however long that takes, so the getters never return
		// null; it stops waiting if run dies first. An interrupt only cuts the wait short.
		this.start();
		
		try {
			while (!preparada.await(100, TimeUnit.MILLISECONDS) && isAlive())
				;
		} catch (InterruptedException e) {
			;
		}
		
	}
	
	static public int numMaxTrenesPorTramo() {
		return NUM_MAX_TRENES_POR_TRAMO;
	}
	
	public Tunel getTunel() {
		return elTunel;
	}
	
	/**
	 * Any value other than TRAMO_AZUL, null included, returns the red section.
	 */
	public TramoFerroviario getTramoFerroviario(TramoFerroviario.Tramos tramo) {
		if ( tramo == TramoFerroviario.Tramos.TRAMO_AZUL )
			return tramoAzul;
		else
			return tramoRojo;
	}
	
	/**
	 * Drawing is queued for later, but the cell is marked taken at once. posicionLibre is indexed
	 * by the logical position, not the mirrored index that blue uses for drawing.
	 */
	public void situaTren(TramoFerroviario.Tramos t, int posicion) {
		setTrainPosition(t, posicion);
		switch ( t ) {
		case TRAMO_ROJO:
			tramoRojo.posicionLibre[posicion] = false;
			break;
		case TRAMO_AZUL:
			tramoAzul.posicionLibre[posicion] = false;
		}
		
	}
	
	/**
	 * Counterpart of situaTren: queues the erase and frees the cell immediately.
	 */
	public void borraTren(TramoFerroviario.Tramos t, int posicion) {
		deleteTrain(t, posicion);
		switch ( t ) {
			case TRAMO_ROJO:
				tramoRojo.posicionLibre[posicion] = true;
				break;
			case TRAMO_AZUL:
				tramoAzul.posicionLibre[posicion] = true;
		}
		
	}
	
	/**
	 * Counts are clamped to 0..5 before drawing; for example rojos = 8 shows five red dots.
	 */
	public void muestraEstacionados(int rojos, int azules) {
		estacionados = new int[] {rojos, azules};
		updateParkings(rojos, azules);
	}
	
	public void situaCentroRegulacion(TramoFerroviario.Tramos t, int trenesEnCentro) {
		enCentro[t.ordinal()] = trenesEnCentro;
		updateRegulationCentre(t, trenesEnCentro);
	}
	
	/**
	 * This method initializes cv_global	
	 *
	 */
	private void createCv_global() {
		cv_global = new Canvas(sShell, SWT.NONE);
		cv_global.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GREEN));
	}

	/**
	 * This method initializes sShell
	 */
	private void createSShell() {
		// 1040 by 560 fits the drawing, which spans x 10..1010 and y 10..510.
		sShell = new Shell(SWT.CLOSE);
		sShell.setText("Trains overview");
		sShell.setSize(new Point(1040, 560));
		sShell.setLayout(new FillLayout());
		createCv_global();
	}

	public void run() {
		// Display.getDefault creates the display here if none exists, which ties it to this
		// thread; all later drawing therefore goes through display.asyncExec.
		display = Display.getDefault();
		createSShell();
		sShell.open();
		// The shell's first paint fills the canvas with its background, so it runs before the
		// circuit is drawn over it.
		while (display.readAndDispatch())
			;
		drawCircuit();
		
		// The static sections and tunnel are assigned here, on the UI thread; this is what the
		// constructor waits for.
		tramoAzul=new TramoFerroviario(TramoFerroviario.Tramos.TRAMO_AZUL, this);
		tramoRojo=new TramoFerroviario(TramoFerroviario.Tramos.TRAMO_ROJO, this);
		tramoAzul.getCentroRegulacion().calcula_tiempo_entre_salidas();
		tramoRojo.getCentroRegulacion().calcula_tiempo_entre_salidas();
		elTunel = new Tunel(this);
		
		// A repaint (the window covered, minimized or restored) fills the canvas with its
		// background; once it is done the circuit, the dots on both tracks and the centre and
		// parking counts are drawn again.
		cv_global.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				display.asyncExec(new Runnable() {
					public void run() {
						drawCircuit();
						for (TramoFerroviario.Tramos t : TramoFerroviario.Tramos.values()) {
							for (int i = FIRST_POSITION; i <= LAST_POSITION; i++)
								if (!getTramoFerroviario(t).posicionLibre[i])
									setTrainPosition(t, i);
							updateRegulationCentre(t, enCentro[t.ordinal()]);
						}
						updateParkings(estacionados[0], estacionados[1]);
					}
				});
			}
		});
		preparada.countDown();

		// This loop also executes the runnables queued by asyncExec, so nothing moves on screen
		// unless it is running. Closing the window ends it and disposes the display.
		while (!sShell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		synchronized (this) {
			display.dispose();
		}
	}
	
	/**
	 * Maps a drawing index to the top-left pixel of a RADIO-sized dot. Red walks its loop
	 * clockwise from the middle of the top road; blue arrives here already mirrored. Positions
	 * outside 0..106 match no branch and yield {0, 0}.
	 */
	private int [] getCoordinatesFromPosition(TramoFerroviario.Tramos tramo, int position) {
		
		int[] coordinates = new int[2];
		
		if ( tramo == TramoFerroviario.Tramos.TRAMO_ROJO ) {
			if ( position >= FIRST_POSITION && position < UPPER_TOP_RIGHT_POSITION ) {		// top right upper
				// Example: red cell 5 gives x = 10 + 10 + 500 - 25 + 125 - 5 = 615 and y = 10 + 10
				// - 5 = 15. Cell 0 gives x = 490, the same point as cell 96, which closes the
				// loop.
				coordinates[0] = ORIGIN[0] + ROAD_WIDTH / 2 + WIDTH / 2 - STEP + position * STEP - RADIO / 2; 
				coordinates[1] = ORIGIN[1] + ROAD_WIDTH / 2 - RADIO / 2;
			}
			else if ( position < UPPER_BOTTOM_RIGHT_POSITION ) {							// bottom right upper
				coordinates[0] = ORIGIN[0] + WIDTH - ROAD_WIDTH / 2 - RADIO / 2;
				coordinates[1] = ORIGIN[1] + ROAD_WIDTH / 2 + ( position - UPPER_TOP_RIGHT_POSITION ) * STEP - RADIO / 2;
			}
			else if ( position < TUNNEL_RIGHT_POSITION ) { 									// tunnel right
				coordinates[0] = ORIGIN[0] + WIDTH - ROAD_WIDTH / 2 - ( position - UPPER_BOTTOM_RIGHT_POSITION ) * STEP - RADIO / 2;
				coordinates[1] = ORIGIN[1] + HEIGHT - ROAD_WIDTH / 2 - RADIO / 2;
			}
			
			else if ( position < TUNNEL_LEFT_POSITION ) { 									// tunnel left
				// Both loops use these tunnel cells. x runs from 790 at cell 37 down to 215 at
				// cell 60, and y = 255 puts the dot inside the black strip for either colour.
				coordinates[0] = ORIGIN[0] + (WIDTH - TUNNEL) / 2 + TUNNEL - ( position - TUNNEL_RIGHT_POSITION ) * STEP - ROAD_WIDTH;
				coordinates[1] = ORIGIN[1] + HEIGHT - RADIO / 2;
			}
			else if ( position < UPPER_BOTTOM_LEFT_POSITION ) { 							// bottom left upper
				coordinates[0] = ORIGIN[0] + (WIDTH - TUNNEL) / 2 - ( position - TUNNEL_LEFT_POSITION ) * STEP - ROAD_WIDTH;
				coordinates[1] = ORIGIN[1] + HEIGHT - ROAD_WIDTH / 2 - RADIO / 2;
			}
			else if ( position < UPPER_TOP_LEFT_POSITION ) { 								// top left upper
				coordinates[0] = ORIGIN[0] + ROAD_WIDTH / 2 - RADIO / 2;
				coordinates[1] = ORIGIN[1] + HEIGHT - ROAD_WIDTH / 2 - (  position - UPPER_BOTTOM_LEFT_POSITION ) * STEP - RADIO / 2;
			}
			else if ( UPPER_TOP_LEFT_POSITION <= position && position <= LAST_POSITION ) {
				// Red cell 96 gives x = 10 + 10 + 19 * 25 - 5 = 490 and y = 15.
				coordinates[0] = ORIGIN[0] + ROAD_WIDTH / 2 + (  position - UPPER_TOP_LEFT_POSITION ) * STEP - RADIO / 2;
				coordinates[1] = ORIGIN[1] + ROAD_WIDTH / 2 - RADIO / 2;
			}
			else if ( position < FIRST_POSITION_CENTRE ) {
				coordinates[0] = ORIGIN[0] + ROAD_WIDTH / 2 - RADIO / 2;
				coordinates[1] = ORIGIN[1] + HEIGHT - ROAD_WIDTH / 2 - (  position - UPPER_TOP_LEFT_POSITION ) * STEP - RADIO / 2;
			}
			else if ( position < FIRST_POSITION_PARKING ) { 								// regulation centre 
				// Red centre slots stack downward from y = 40 in steps of 25, inside the box at x
				// 480..510, y 30..155.
				coordinates[0] = ORIGIN[0] + WIDTH / 2 - PARKING_WIDTH / 2 - RADIO / 2;
				coordinates[1] = ORIGIN[1] + ROAD_WIDTH + ( position - FIRST_POSITION_CENTRE ) * STEP + RADIO;
			}
			else if ( position < FIRST_POSITION_PARKING + CAPACITY ) {						// parking 
				// Red parking slots go from y = 230 at cell 102 up to y = 130 at cell 106, inside
				// the box at x 780..810.
				coordinates[0] = ORIGIN[0] + (WIDTH - TUNNEL) / 2  + TUNNEL - PARKING_WIDTH / 2 - RADIO / 2;
				coordinates[1] = ORIGIN[1] + HEIGHT - ROAD_WIDTH / 2 - (  position - FIRST_POSITION_CENTRE - CAPACITY ) * STEP - ROAD_WIDTH;
			}
		}
		
		else {
			if ( position >= FIRST_POSITION && position < LOWER_BOTTOM_RIGHT_POSITION ) {
				coordinates[0] = ORIGIN[0] + ROAD_WIDTH / 2 + WIDTH / 2 - STEP + position * STEP - RADIO / 2; 
				// The lower loop uses y = 495 for its bottom road and HEIGHT + ROAD_WIDTH / 2 for
				// the road under the tunnel.
				coordinates[1] = ORIGIN[1] + 2 * HEIGHT - ROAD_WIDTH / 2 - RADIO / 2;
			}
			else if ( position < UPPER_BOTTOM_RIGHT_POSITION ) {
				coordinates[0] = ORIGIN[0] + WIDTH - ROAD_WIDTH / 2 - RADIO / 2;
				coordinates[1] = ORIGIN[1] + 2 * HEIGHT - ROAD_WIDTH / 2 - ( position - UPPER_TOP_RIGHT_POSITION ) * STEP - RADIO / 2;
			}
			else if ( position < TUNNEL_RIGHT_POSITION ) { 									// tunnel right
				coordinates[0] = ORIGIN[0] + WIDTH - ROAD_WIDTH / 2 - ( position - UPPER_BOTTOM_RIGHT_POSITION ) * STEP - RADIO / 2;
				coordinates[1] = ORIGIN[1] + HEIGHT + ROAD_WIDTH / 2 - RADIO / 2;
			}	
			else if ( position < TUNNEL_LEFT_POSITION ) { 									// tunnel left
				coordinates[0] = ORIGIN[0] + (WIDTH - TUNNEL) / 2 + TUNNEL - ( position - TUNNEL_RIGHT_POSITION ) * STEP - ROAD_WIDTH;
				coordinates[1] = ORIGIN[1] + HEIGHT - RADIO / 2;
			}
			else if ( position < UPPER_BOTTOM_LEFT_POSITION ) {
				coordinates[0] = ORIGIN[0] + (WIDTH - TUNNEL) / 2 - ( position - TUNNEL_LEFT_POSITION ) * STEP - ROAD_WIDTH;
				coordinates[1] = ORIGIN[1] + HEIGHT + ROAD_WIDTH / 2 - RADIO / 2;
			}
			else if ( position < UPPER_TOP_LEFT_POSITION ) {
				coordinates[0] = ORIGIN[0] + ROAD_WIDTH / 2 - RADIO / 2;
				coordinates[1] = ORIGIN[1] + HEIGHT + ROAD_WIDTH / 2 + ( position - UPPER_BOTTOM_LEFT_POSITION ) * STEP - RADIO / 2;
			}
			else if ( UPPER_TOP_LEFT_POSITION <= position && position <= LAST_POSITION ) {
				// Blue logical position 10 is drawn as index 86, giving x = 10 + 10 + 9 * 25 - 5 =
				// 240 and y = 495. Logical 0 and 1 land at x = 490 and 465, so blue dots travel
				// leftward along the bottom.
				coordinates[0] = ORIGIN[0] + ROAD_WIDTH / 2 + (  position - UPPER_TOP_LEFT_POSITION ) * STEP - RADIO / 2;
				coordinates[1] = ORIGIN[1] + 2 * HEIGHT - ROAD_WIDTH / 2 - RADIO / 2;
			}
			else if ( position < FIRST_POSITION_CENTRE ) {
				coordinates[0] = ORIGIN[0] + ROAD_WIDTH / 2 - RADIO / 2;
				coordinates[1] = ORIGIN[1] + HEIGHT + ROAD_WIDTH / 2 + (  position - UPPER_BOTTOM_LEFT_POSITION ) * STEP - RADIO / 2;
			}
			else if ( position < FIRST_POSITION_PARKING ) { 								// regulation centre 
				// Blue centre slots stack upward from y = 470 to y = 370, inside the box at y
				// 365..490.
				coordinates[0] = ORIGIN[0] + WIDTH / 2 - PARKING_WIDTH + RADIO;
				coordinates[1] = ORIGIN[1] + 2 * HEIGHT - ROAD_WIDTH - ( position - FIRST_POSITION_CENTRE ) * STEP - 2 * RADIO;
			}
			else if ( position < FIRST_POSITION_PARKING + CAPACITY ) {						// parking 
				// Blue parking slots descend from y = 280 at cell 102, inside the box at x
				// 210..240.
				coordinates[0] = ORIGIN[0] + (WIDTH - TUNNEL) / 2 + PARKING_WIDTH / 2 - RADIO / 2;
				coordinates[1] = ORIGIN[1] + HEIGHT + ROAD_WIDTH + (  position - FIRST_POSITION_CENTRE - CAPACITY ) * STEP;
			}
		}	
	
	return coordinates;
	
	}
	
	/**
	 * Queues drawing for the UI thread. Once the window is closed the display is disposed and
	 * nothing is drawn; this method and the disposal hold this object's lock, so nothing is queued
	 * halfway through.
	 */
	private synchronized void queueDrawing(Runnable drawing) {
		if ( !display.isDisposed() )
			display.asyncExec(drawing);
	}
	
	private void drawCircuit() {
		
		// Paints the circuit: a dark gray upper loop, a white lower loop, a black tunnel strip at
		// y 250..271 between them, and four gray boxes. deleteTrain erases by repainting with
		// these exact colours. The first call creates the GC that later repaints reuse.
		if ( gc == null )
			gc = new GC(cv_global); 
		
		gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
		
//		top road
		gc.fillRectangle(ORIGIN[0], ORIGIN[1], WIDTH + 1, ROAD_WIDTH + 1);
		
//		left road
		gc.fillRectangle(ORIGIN[0], ORIGIN[1], ROAD_WIDTH + 1, HEIGHT + 1);
		
//		bottom road 
		gc.fillRectangle(ORIGIN[0], ORIGIN[1] + HEIGHT - ROAD_WIDTH, ( WIDTH - TUNNEL ) / 2 + 1, ROAD_WIDTH + 1);
		
//		right road
		gc.fillRectangle(ORIGIN[0] + WIDTH - ROAD_WIDTH, ORIGIN[1], ROAD_WIDTH + 1, HEIGHT + 1);
		
//		bottom right road
		gc.fillRectangle(ORIGIN[0] + ( WIDTH - TUNNEL ) / 2 + TUNNEL, ORIGIN[1] + HEIGHT - ROAD_WIDTH, ( WIDTH - TUNNEL ) / 2 + 1, ROAD_WIDTH + 1);
		
//        TUNNEL
		gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));		
		gc.fillRectangle(ORIGIN[0] + ( WIDTH - TUNNEL ) / 2 , ORIGIN[1] + HEIGHT - ROAD_WIDTH / 2, TUNNEL + 1, ROAD_WIDTH + 1);
		
//		TUNNEL ROADS
		gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		// White marks the blue loop; deleteTrain repaints blue cells with the same white.
		gc.fillRectangle(ORIGIN[0], ORIGIN[1] + HEIGHT, ( WIDTH - TUNNEL ) / 2 + 1, ROAD_WIDTH + 1);
		gc.fillRectangle(ORIGIN[0] + ( WIDTH - TUNNEL ) / 2 + TUNNEL, ORIGIN[1] + HEIGHT, ( WIDTH - TUNNEL ) / 2 + 1, ROAD_WIDTH + 1);
		
//		BACK TO ORIGIN
		gc.fillRectangle(ORIGIN[0], ORIGIN[1] + HEIGHT, ROAD_WIDTH + 1, HEIGHT + 1);
		gc.fillRectangle(ORIGIN[0] + WIDTH - ROAD_WIDTH, ORIGIN[1] + HEIGHT, ROAD_WIDTH + 1, HEIGHT + 1);
		gc.fillRectangle(ORIGIN[0], ORIGIN[1] + 2 * HEIGHT - ROAD_WIDTH, WIDTH + 1, ROAD_WIDTH + 1);

//		draw parkings
		
		gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
		gc.drawRectangle(ORIGIN[0] + (WIDTH - TUNNEL) / 2 + TUNNEL - PARKING_WIDTH, ORIGIN[1] + HEIGHT - ROAD_WIDTH / 2 - PARKING_HEIGHT, PARKING_WIDTH, PARKING_HEIGHT);
		gc.drawRectangle(ORIGIN[0] + (WIDTH - TUNNEL) / 2 , ORIGIN[1] + HEIGHT + ROAD_WIDTH / 2, PARKING_WIDTH, PARKING_HEIGHT);
		// Regulation-centre boxes, red at y 30..155 and blue at y 365..490; the two boxes above
		// are the parkings.
		gc.drawRectangle(ORIGIN[0] + WIDTH / 2 - PARKING_WIDTH, ORIGIN[1] + ROAD_WIDTH, PARKING_WIDTH, PARKING_HEIGHT);
		gc.drawRectangle(ORIGIN[0] + WIDTH / 2 - PARKING_WIDTH, ORIGIN[1] + 2 * HEIGHT - PARKING_HEIGHT - ROAD_WIDTH, PARKING_WIDTH, PARKING_HEIGHT);
		
		gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
		gc.fillRectangle(ORIGIN[0] + (WIDTH - TUNNEL) / 2 + TUNNEL - PARKING_WIDTH, ORIGIN[1] + HEIGHT - ROAD_WIDTH / 2 - PARKING_HEIGHT, PARKING_WIDTH + 1, PARKING_HEIGHT + 1);
		gc.fillRectangle(ORIGIN[0] + (WIDTH - TUNNEL) / 2 , ORIGIN[1] + HEIGHT + ROAD_WIDTH / 2, PARKING_WIDTH + 1, PARKING_HEIGHT + 1);
		gc.fillRectangle(ORIGIN[0] + WIDTH / 2 - PARKING_WIDTH, ORIGIN[1] + ROAD_WIDTH, PARKING_WIDTH + 1, PARKING_HEIGHT + 1);
		gc.fillRectangle(ORIGIN[0] + WIDTH / 2 - PARKING_WIDTH, ORIGIN[1] + 2 * HEIGHT - PARKING_HEIGHT - ROAD_WIDTH, PARKING_WIDTH + 1, PARKING_HEIGHT + 1);
		
	}
	
	private void setTrainPosition(TramoFerroviario.Tramos SEC,  int POS) {
		
		// Blue runs the track the other way, so its logical cells 0..96 become drawing indices
		// 96..0. Centre and parking cells above 96 are left unchanged.
		if ( SEC == TramoFerroviario.Tramos.TRAMO_AZUL && POS <= LAST_POSITION ) 
			POS = LAST_POSITION - POS;
		
		final int POSC = POS;
		final TramoFerroviario.Tramos SECC = SEC;
		
		// asyncExec queues the drawing for the UI thread and returns at once, so callers on other
		// threads never block. Runnables run in queue order, so a delete queued before a set is
		// painted first.
		queueDrawing(new Runnable() {
			
			public void run() {
				
				if ( SECC == TramoFerroviario.Tramos.TRAMO_ROJO )
					gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
				else
					gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));

				int x = getCoordinatesFromPosition(SECC, POSC)[0];
				int y = getCoordinatesFromPosition(SECC, POSC)[1];
				
				gc.fillOval(x, y, RADIO, RADIO);

			}
			
		});
		
	}
	
	private void deleteTrain(TramoFerroviario.Tramos SEC,  int POS) {
		
		if ( SEC == TramoFerroviario.Tramos.TRAMO_AZUL && POS <= LAST_POSITION ) 
			POS = LAST_POSITION - POS;
		
		final int POSC = POS;
		final TramoFerroviario.Tramos SECC = SEC;
		
		queueDrawing(new Runnable() {
			
			public void run() {
				
				// The erase colour matches what drawCircuit painted under the dot: black for
				// tunnel cells 37..60, gray for cells from 97 up, and otherwise dark gray for red
				// or white for blue.
				if ( POSC >= TUNNEL_RIGHT_POSITION && POSC < TUNNEL_LEFT_POSITION )
					gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
				else if ( POSC >= FIRST_POSITION_CENTRE )
					gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
				else if ( SECC == TramoFerroviario.Tramos.TRAMO_ROJO )
					gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
				else
					gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

				int x = getCoordinatesFromPosition(SECC, POSC)[0];
				int y = getCoordinatesFromPosition(SECC, POSC)[1];
				
				gc.fillOval(x, y, RADIO, RADIO);

			}
			
		});
		
	}
	
	private void updateParkings(int REDS, int BLUES) {
		
		// Clamped to 0..CAPACITY so the loops below never go past slot 106.
		if ( REDS < 0 )
			REDS = 0;
		else if ( REDS > CAPACITY)
			REDS = CAPACITY;
		
		if ( BLUES < 0 )
			BLUES = 0;
		else if ( BLUES > CAPACITY)
			BLUES = CAPACITY;
		
		final int REDSC = REDS;
		final int BLUESC = BLUES;
		
		queueDrawing(new Runnable() {
			
			public void run() {
			
				// situa los trenes en los parking
				for ( int i = FIRST_POSITION_PARKING; i < FIRST_POSITION_PARKING + CAPACITY; i++ ) {
					// This runs on the UI thread but calls the asyncExec helpers, so it only
					// queues more runnables. All ten parking slots are erased first, then the
					// first REDSC red and BLUESC blue slots are redrawn; for example 2 and 0
					// redraw cells 102 and 103 in red only.
					deleteTrain(TramoFerroviario.Tramos.TRAMO_ROJO, i);
					deleteTrain(TramoFerroviario.Tramos.TRAMO_AZUL, i);
				}
				
				for ( int i = FIRST_POSITION_PARKING; i < FIRST_POSITION_PARKING + REDSC; i++ )
					setTrainPosition(TramoFerroviario.Tramos.TRAMO_ROJO, i);
				
				for ( int i = FIRST_POSITION_PARKING; i < FIRST_POSITION_PARKING + BLUESC; i++ )
					setTrainPosition(TramoFerroviario.Tramos.TRAMO_AZUL, i);
			}
		});
		
	}
	
	private void updateRegulationCentre(TramoFerroviario.Tramos SEC,  int TRAINS ) {
		
		// Clamped the same way as in updateParkings; only this section's centre cells 97..101 are
		// cleared and refilled.
		if ( TRAINS < 0 )
			TRAINS = 0;
		else if ( TRAINS > CAPACITY)
			TRAINS = CAPACITY;
		
		final int TRAINSC = TRAINS;
		final TramoFerroviario.Tramos SECC = SEC;
		
		queueDrawing(new Runnable() {
			
			public void run() {
				
				// situa los trenes en el centro de regulacion
				for ( int i = FIRST_POSITION_CENTRE; i < FIRST_POSITION_CENTRE + CAPACITY; i++ )
					deleteTrain(SECC, i);
				
				for ( int i = FIRST_POSITION_CENTRE; i < FIRST_POSITION_CENTRE + TRAINSC; i++ )
					setTrainPosition(SECC, i); 
				
			}
		});
		
	}

}
