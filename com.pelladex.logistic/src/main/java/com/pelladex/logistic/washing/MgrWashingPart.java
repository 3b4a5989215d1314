/*
 * An Eclipse e4 view part that shows a live snapshot of a washing plant taken from
 * IWashingService: status indicators, the tray in the chamber and four buffered trays,
 * temperatures, vacuum readings and a list of active alarm messages. createComposite builds every
 * widget inside a scrollable body, loads data once, then starts a Timer. Every minute the timer
 * posts loadData to the SWT UI thread through the Display of dftControl. loadData stores the
 * fetched WashingRealTime in the data field, and loadBodyData blanks the value labels and status
 * colours before filling them from that snapshot. cleanup cancels the timer when the part is
 * destroyed.
 */
package com.pelladex.logistic.washing;

import com.pelladex.logistic.data.IWashingService;
import com.pelladex.logistic.data.model.WashingRealTime;
import com.pelladex.videosupport.APart;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.text.DecimalFormat;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class MgrWashingPart extends APart {

	/**
	 * Public constant holding this part's identifier string, available to other code without an
	 * instance.
	 */
	public static final String ID = "com.pelladex.logistic.washing.part"; //$NON-NLS-1$
	
	/**
	 * Control used both as the source of the Display for timer callbacks and as the focus target;
	 * it stays null until buildBody ends by assigning the alarm text to it, which is why the timer
	 * task and setFocus check for null.
	 */
	private Control dftControl;
	
	@Inject
	IWashingService washingService;
	
	/**
	 * Created in buildTimers and cancelled in cleanup; it is null only if createComposite failed
	 * before reaching buildTimers, hence the null check in cleanup.
	 */
	private Timer  timer;
	
	/**
	 * Latest snapshot from the service, replaced on every load; it may be null, in which case
	 * loadBodyData leaves every value blank.
	 */
	private WashingRealTime data;
	
	/**
	 * Multi-line read-only text that receives one line per active alarm flag; it is rewritten on
	 * every load, including with an empty string.
	 */
	private Text alarm;
	/**
	 * Status indicators: statoImpianto gets its text from the numeric plant state, while the
	 * following seven labels keep fixed captions and only change background colour.
	 */
	private Label statoImpianto;
	private Label ciclo;
	private Label marcia;
	private Label warning;
	private Label allarm;
	private Label asciugatura;
	private Label distillazione;
	private Label strippaggio;
	/**
	 * Article and phase of the tray currently in the chamber.
	 */
	private Label articolo;
	private Label lavorazione;
	/**
	 * Shows the snapshot's update time in the localized medium date-time style.
	 */
	private Label ultimoAgg;
	/**
	 * Right-aligned temperature readings, formatted with the default locale's number format.
	 */
	private Label tebollitore;
	private Label tfrigo;
	private Label tserbatoio;
	private Label tstrippaggio;
	/**
	 * Right-aligned vacuum readings, converted from raw values before display.
	 */
	private Label vcamera;
	private Label vebollitore;
	private Label vserbatoio;
	private Label vstrippaggio;
	/**
	 * Article and phase label pairs for buffer trays 1 to 4, each pair filling two rows of the
	 * buffer group.
	 */
	private Label vart1;
	private Label vlav1;
	private Label vart2;
	private Label vlav2;
	private Label vart3;
	private Label vlav3;
	private Label vart4;
	private Label vlav4;
	
	@PostConstruct
	public void createComposite(Composite parent) {
		// A FillLayout makes the single scrolled composite occupy the whole part area.
		parent.setLayout(new FillLayout());
		ScrolledComposite scroll = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
	    // Both expand flags are needed for setMinSize to take effect; with them the body fills the
	    // viewport until it would be smaller than the minimum size, and only then do scroll bars
	    // appear.
	    scroll.setExpandHorizontal(true);
	    scroll.setExpandVertical(true);
	    scroll.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	    
	    Composite body = new Composite(scroll, SWT.NONE);
	    scroll.setContent(body);
	    
	    // On every resize the minimum size is recomputed at the current client width. For example,
	    // with an 800 px wide viewport the body's preferred height at 800 px becomes the minimum
	    // height, so a vertical scroll bar appears only when the content is taller than the
	    // viewport.
	    body.addControlListener(new ControlAdapter() {
	        @Override
	        public void controlResized(ControlEvent e) {
	          Rectangle r = scroll.getClientArea();
	          scroll.setMinSize(body.computeSize(r.width, SWT.DEFAULT));
	        }
	      });
	    
	    // Four columns, one for each top-level child buildBody adds (status group, trays pane,
	    // measures pane, alarms group), so they sit side by side on one row.
	    body.setLayout(new GridLayout(4, false));
	    
	    // Widgets must exist before loadData, because loadBodyData writes into every label field
	    // without null checks.
	    buildBody(body);
	    
	    // The first load runs directly on the UI thread during creation and is not wrapped in a
	    // catch, so a service failure here escapes createComposite before the timer is created.
	    loadData();
	    
	    buildTimers();
	}
	
	private void buildTimers() {
	    // Timer(String) starts a named non-daemon thread; it keeps running until cleanup cancels
	    // it.
	    this.timer = new Timer("AggiornaDati");

	    // The timer thread must not touch SWT widgets, so each tick only hands the work to the UI
	    // thread with asyncExec and returns at once.
	    this.timer.schedule(new TimerTask() {
	      @Override
	      public void run() {
	        if (dftControl != null) {
	          dftControl.getDisplay().asyncExec(() -> {
	            try {
	              loadData();
	            } catch (Exception e) {
	              return;
	            } finally {
	              setIdle();
	            }
	          });
	        }
	      }
	    }, 60000, 60000);

	 }
	
	private void buildBody(Composite parent) {
		
		Label l;
		Group statusg;
		GridData gd;
		
		// Vertical FillLayout gives every status label the same height, and widthHint fixes the
		// group at 200 px wide.
		statusg = new Group(parent, SWT.BORDER);
		statusg.setText("Stato");
		statusg.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		gd.widthHint = 200;
		statusg.setLayout(new FillLayout(SWT.VERTICAL));
		statoImpianto = new Label(statusg, SWT.CENTER | SWT.BORDER);
		statoImpianto.setText("");
		ciclo = new Label(statusg, SWT.CENTER | SWT.BORDER);
		ciclo.setText("Ciclo in corso");
		marcia = new Label(statusg, SWT.CENTER | SWT.BORDER);
		marcia.setText("Marcia");
		warning = new Label(statusg, SWT.CENTER | SWT.BORDER);
		warning.setText("Warning");
		allarm = new Label(statusg, SWT.CENTER | SWT.BORDER);
		allarm.setText("Allarm");
		asciugatura = new Label(statusg, SWT.CENTER | SWT.BORDER);
		asciugatura.setText("Asciugatura filtro");
		distillazione = new Label(statusg, SWT.CENTER | SWT.BORDER);
		distillazione.setText("Distillazione totale");
		strippaggio = new Label(statusg, SWT.CENTER | SWT.BORDER);
		strippaggio.setText("Strippaggio in corso");
		// Caption and value for the last update time sit at the bottom of the status stack.
		l = new Label(statusg, SWT.NONE);
		l.setText("Ultimo aggiornamento:");
		ultimoAgg = new Label(statusg, SWT.BORDER);
		ultimoAgg.setText("");
		
		Composite vassoiPane = new Composite(parent, SWT.NONE);
		vassoiPane.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		vassoiPane.setLayout(new GridLayout(1, false));
		
		// Two-column grid of caption and value; the second row's caption label gets no text, so
		// the phase value lines up under the article value.
		Group vassoic = new Group(vassoiPane, SWT.BORDER);
		vassoic.setText("Vassoio in camera");
		vassoic.setLayout(new GridLayout(2, false));
		vassoic.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		l = new Label(vassoic, SWT.NONE);
		l.setText("Vassoio  ");
		articolo = new Label(vassoic, SWT.BORDER);
		articolo.setLayoutData(gd = new GridData());
		gd.widthHint = 150;
		l = new Label(vassoic, SWT.NONE);
		lavorazione = new Label(vassoic, SWT.BORDER);
		lavorazione.setLayoutData(gd = new GridData());
		gd.widthHint = 150;
		
		// Each buffer tray takes two rows: "Vassoio n" with the article, then an empty caption
		// with the phase, all values fixed at 150 px wide.
		Group vassoig = new Group(vassoiPane, SWT.BORDER);
		vassoig.setText("Buffer vassoi");
		vassoig.setLayout(new GridLayout(2, false));
		vassoig.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		l = new Label(vassoig, SWT.NONE);
		l.setText("Vassoio 1");
		vart1 = new Label(vassoig, SWT.BORDER);
		vart1.setLayoutData(gd = new GridData());
		gd.widthHint = 150;
		l = new Label(vassoig, SWT.NONE);
		l.setText("");
		vlav1 = new Label(vassoig, SWT.BORDER);
		vlav1.setLayoutData(gd = new GridData());
		gd.widthHint = 150;
		l = new Label(vassoig, SWT.NONE);
		l.setText("Vassoio 2");
		vart2 = new Label(vassoig, SWT.BORDER);
		vart2.setLayoutData(gd = new GridData());
		gd.widthHint = 150;
		l = new Label(vassoig, SWT.NONE);
		l.setText("");
		vlav2 = new Label(vassoig, SWT.BORDER);
		vlav2.setLayoutData(gd = new GridData());
		gd.widthHint = 150;
		l = new Label(vassoig, SWT.NONE);
		l.setText("Vassoio 3");
		vart3 = new Label(vassoig, SWT.BORDER);
		vart3.setLayoutData(gd = new GridData());
		gd.widthHint = 150;
		l = new Label(vassoig, SWT.NONE);
		l.setText("");
		vlav3 = new Label(vassoig, SWT.BORDER);
		vlav3.setLayoutData(gd = new GridData());
		gd.widthHint = 150;
		l = new Label(vassoig, SWT.NONE);
		l.setText("Vassoio 4");
		vart4 = new Label(vassoig, SWT.BORDER);
		vart4.setLayoutData(gd = new GridData());
		gd.widthHint = 150;
		l = new Label(vassoig, SWT.NONE);
		l.setText("");
		vlav4 = new Label(vassoig, SWT.BORDER);
		vlav4.setLayoutData(gd = new GridData());
		gd.widthHint = 150;
		
		Composite misurePane = new Composite(parent, SWT.NONE);
		misurePane.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		misurePane.setLayout(new GridLayout(1, false));
		
		// Measure values are 100 px wide and right-aligned so the numbers line up.
		Group tempg = new Group(misurePane, SWT.BORDER);
		tempg.setText("Temperature \u00B0C");
		tempg.setLayout(new GridLayout(2, false));
		tempg.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		l = new Label(tempg, SWT.NONE);
		l.setText("Ebollitore");
		tebollitore = new Label(tempg, SWT.RIGHT | SWT.BORDER);
		tebollitore.setLayoutData(gd = new GridData());
		gd.widthHint = 100;
		l = new Label(tempg, SWT.NONE);
		l.setText("Frigo");
		tfrigo = new Label(tempg, SWT.RIGHT | SWT.BORDER);
		tfrigo.setLayoutData(gd = new GridData());
		gd.widthHint = 100;
		l = new Label(tempg, SWT.NONE);
		l.setText("Serbatoio pulito");
		tserbatoio = new Label(tempg, SWT.RIGHT | SWT.BORDER);
		tserbatoio.setLayoutData(gd = new GridData());
		gd.widthHint = 100;
		l = new Label(tempg, SWT.NONE);
		l.setText("Strippaggio");
		tstrippaggio = new Label(tempg, SWT.RIGHT | SWT.BORDER);
		tstrippaggio.setLayoutData(gd = new GridData());
		gd.widthHint = 100;
		
		// Vacuum readings appear in the unit given in the group title after the conversion in
		// loadBodyData.
		Group vuotig = new Group(misurePane, SWT.BORDER);
		vuotig.setText("Vuoti e pressioni mbar");
		vuotig.setLayout(new GridLayout(2, false));
		vuotig.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		l = new Label(vuotig, SWT.NONE);
		l.setText("Vuoto in camera");
		vcamera = new Label(vuotig, SWT.RIGHT | SWT.BORDER);
		vcamera.setLayoutData(gd = new GridData());
		gd.widthHint = 100;
		l = new Label(vuotig, SWT.NONE);
		l.setText("Vuoto in ebollitore");
		vebollitore = new Label(vuotig, SWT.RIGHT | SWT.BORDER);
		vebollitore.setLayoutData(gd = new GridData());
		gd.widthHint = 100;
		l = new Label(vuotig, SWT.NONE);
		l.setText("Vuoto in serbatoio");
		vserbatoio = new Label(vuotig, SWT.RIGHT | SWT.BORDER);
		vserbatoio.setLayoutData(gd = new GridData());
		gd.widthHint = 100;
		l = new Label(vuotig, SWT.NONE);
		l.setText("Vuoto in strippaggio");
		vstrippaggio = new Label(vuotig, SWT.RIGHT | SWT.BORDER);
		vstrippaggio.setLayoutData(gd = new GridData());
		gd.widthHint = 100;
		
		Group alarms = new Group(parent, SWT.BORDER);
		alarms.setText("Allarmi");
		// The text is created before the group's layout data is set; the group fills its column
		// horizontally with a fixed 100 px height hint, and its FillLayout stretches the text over
		// the whole group.
		alarm = new Text(alarms, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		alarms.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, false));
		gd.heightHint = 100;
		alarms.setLayout(new FillLayout());
		
		// This assignment enables the timer refreshes and focus handling, both of which skip their
		// work while dftControl is null.
		dftControl = alarm;
	}
	
	private void loadData() {
		
		// setBusy and setIdle, inherited from APart, bracket the fetch; finally ensures setIdle
		// runs even when the service call or the widget update throws, and the exception still
		// propagates to the caller.
		setBusy();

	    try {
	        // Carica i dati reali
	    	data = washingService.getWahingData();
	    	
	    	// The widgets are updated only after data has been replaced, so they always show the
	    	// snapshot just fetched, or blanks when it is null.
	    	loadBodyData();
	    	
	    } finally {
	      setIdle();
	    }   
	}
	
	/**
	 * Runs on the UI thread and first resets, then fills; this order ensures values from a
	 * previous snapshot never remain when a field is missing, the state code is unknown or data is
	 * null.
	 */
	private void loadBodyData() {
		String empty = "";
		StringBuilder sb = new StringBuilder();
		
		// Only value labels are cleared; the status indicators below keep their captions and are
		// reset through their background colour instead.
		statoImpianto.setText(empty);
		articolo.setText(empty);
		lavorazione.setText(empty);
		ultimoAgg.setText(empty);
		tebollitore.setText(empty);
		tfrigo.setText(empty);
		tserbatoio.setText(empty);
		tstrippaggio.setText(empty);
		
		vcamera.setText(empty);
		vebollitore.setText(empty);
		vserbatoio.setText(empty);
		vstrippaggio.setText(empty);
		vart1.setText(empty);
		vlav1.setText(empty);
		vart2.setText(empty);
		vlav2.setText(empty);
		vart3.setText(empty);
		vlav3.setText(empty);
		vart4.setText(empty);
		vlav4.setText(empty);
	
		// Every status label goes back to the default widget colour, so a highlight from the
		// previous refresh is cleared when its flag is now false; all colours are taken from
		// marcia's Display, which is the same for every widget in this part.
		ciclo.setBackground(marcia.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		marcia.setBackground(marcia.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		warning.setBackground(marcia.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		allarm.setBackground(marcia.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		asciugatura.setBackground(marcia.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		distillazione.setBackground(marcia.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		strippaggio.setBackground(marcia.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		
		if(data!=null)
		{
			// Optional.ofNullable turns a null string from the snapshot into an empty label
			// instead of passing null to setText.
			articolo.setText(Optional.ofNullable(data.getArticoloInCorso()).orElse(""));
			lavorazione.setText(Optional.ofNullable(data.getFaseInCorso()).orElse(""));
			// The value from getUpdateTime must be non-null and carry both date and time fields,
			// since a localized date-time formatter needs both to format it.
			ultimoAgg.setText(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).format(data.getUpdateTime()));
			
			// DecimalFormat.getInstance uses the default locale, so for example 85.5 is shown as
			// "85,5" under an Italian locale.
			tebollitore.setText(DecimalFormat.getInstance().format(data.getTempEbollitore()));
			tfrigo.setText(DecimalFormat.getInstance().format(data.getTempFrigo()));
			tserbatoio.setText(DecimalFormat.getInstance().format(data.getTempSerbPulito()));
			tstrippaggio.setText(DecimalFormat.getInstance().format(data.getTempStrippaggio()));
			
			// conversione del valore grezzo del vuoto in mbar
			vcamera.setText(DecimalFormat.getIntegerInstance().format(((data.getVuotoInCamera()-6600)/21f)-1000));
			vebollitore.setText(DecimalFormat.getIntegerInstance().format(((data.getVuotoInEbollitore()-6600)/21f)-1000));
			vserbatoio.setText(DecimalFormat.getIntegerInstance().format(((data.getVuotoInSerbatoio()-6600)/21f)-1000));
			vstrippaggio.setText(DecimalFormat.getIntegerInstance().format(((data.getVuotoInStrippaggio()-6600)/21f)-1000));
			
			vart1.setText(Optional.ofNullable(data.getVassoio1ArticoloInCorso()).orElse(""));
			vlav1.setText(Optional.ofNullable(data.getVassoio1FaseInCorso()).orElse(""));
			vart2.setText(Optional.ofNullable(data.getVassoio2ArticoloInCorso()).orElse(""));
			vlav2.setText(Optional.ofNullable(data.getVassoio2FaseInCorso()).orElse(""));
			vart3.setText(Optional.ofNullable(data.getVassoio3ArticoloInCorso()).orElse(""));
			vlav3.setText(Optional.ofNullable(data.getVassoio3FaseInCorso()).orElse(""));
			vart4.setText(Optional.ofNullable(data.getVassoio4ArticoloInCorso()).orElse(""));
			vlav4.setText(Optional.ofNullable(data.getVassoio4FaseInCorso()).orElse(""));
			
			// Only codes 0 to 5 have a text; any other code leaves statoImpianto blank because it
			// was cleared above.
			switch(data.getStatoImpianto())
			{
				case 0: statoImpianto.setText("Spento"); break;
				case 1: statoImpianto.setText("Acceso"); break;
				case 2: statoImpianto.setText("Pronto"); break;
				case 3: statoImpianto.setText("In ciclo"); break;
				case 4: statoImpianto.setText("In distillazione"); break;
				case 5: statoImpianto.setText("In allarme"); break;
			}
			
			// A true flag overrides the reset colour: green for cycle and running, red for alarm,
			// yellow for warning and the three process phases; a false flag keeps the default
			// background.
			if(data.isCicloInCorso()) ciclo.setBackground(marcia.getDisplay().getSystemColor(SWT.COLOR_GREEN));
			if(data.isMarcia()) marcia.setBackground(marcia.getDisplay().getSystemColor(SWT.COLOR_GREEN));
			if(data.isWarning()) warning.setBackground(marcia.getDisplay().getSystemColor(SWT.COLOR_YELLOW));
			if(data.isAllarm()) allarm.setBackground(marcia.getDisplay().getSystemColor(SWT.COLOR_RED));
			if(data.isAsciugaturaFiltroInCorso()) asciugatura.setBackground(marcia.getDisplay().getSystemColor(SWT.COLOR_YELLOW));
			if(data.isStrippaggioInCorso()) strippaggio.setBackground(marcia.getDisplay().getSystemColor(SWT.COLOR_YELLOW));
			if(data.isDistillazioneTotaleInCorso()) distillazione.setBackground(marcia.getDisplay().getSystemColor(SWT.COLOR_YELLOW));
			
			
			// L'ALLARME CAMBIA OGNI VOLTA IN BASE AL FUNZIONAMENTO
			if(data.isAllarmeAcquaRiscaldamentoFiltri()) {sb.append("Allarme Acqua Riscaldamento Filtri");sb.append("\n");}
			if(data.isAllarmeCaricareOlioOliatura()) {sb.append("Allarme Caricare Olio Oliatura");sb.append("\n");}
			if(data.isAllarmeCaricareSolvente()) {sb.append("Allarme Caricare Solvente");sb.append("\n");}
			if(data.isAllarmeChiller()) {sb.append("Allarme Chiller");sb.append("\n");}
			if(data.isAllarmeGrilletto()) {sb.append("Allarme Grilletto");sb.append("\n");}
			if(data.isAllarmeGuastoRotazazioneCesto()) {sb.append("Allarme Guasto Rotazazione Cesto");sb.append("\n");}
			if(data.isAllarmeLivMinimoEbollitore()) {sb.append("Allarme Liv Minimo Ebollitore");sb.append("\n");}
			if(data.isAllarmeLivMinimoOliatura()) {sb.append("Allarme Liv Minimo Oliatura");sb.append("\n");}
			if(data.isAllarmePorta()) {sb.append("Allarme Porta");sb.append("\n");}
			if(data.isAllarmeScaricareCondensati()) {sb.append("Allarme Scaricare Condensati");sb.append("\n");}
			if(data.isAllarmeScaricareStrippaggio()) {sb.append("Allarme Scaricare Strippaggio");sb.append("\n");}
			if(data.isAllarmeSequenziatore()) {sb.append("Allarme Sequenziatore");sb.append("\n");}
			if(data.isAllarmeSerbScaricoPieno()) {sb.append("Allarme Serb Scarico Pieno");sb.append("\n");}
			if(data.isAllarmeSolventeInquinato()) {sb.append("Allarme Solvente Inquinato");sb.append("\n");}
			if(data.isAllarmeSovratemResistenze()) {sb.append("Allarme Sovratem Resistenze");sb.append("\n");}
			if(data.isAllarmeSovratemperaturaSerbatoi()) {sb.append("Allarme Sovratemperatura Serbatoi");sb.append("\n");}
			if(data.isAllarmeSovratemperaturaStrippaggio()) {sb.append("Allarme Sovratemperatura Strippaggio");sb.append("\n");}
			if(data.isAllarmeSpintore()) {sb.append("Allarme Spintore");sb.append("\n");}
			if(data.isAllarmeTemperatureBasse()) {sb.append("Allarme Temperature Basse");sb.append("\n");}
			if(data.isAllarmeTimeOutCicloDiLavaggio()) {sb.append("Allarme TimeOut Ciclo Di Lavaggio");sb.append("\n");}
			if(data.isAllarmeTimeOutPompe()) {sb.append("Allarme TimeOut Pompe");sb.append("\n");}
			if(data.isAllarmeTimeOutVuoto()) {sb.append("Allarme TimeOut Vuoto");sb.append("\n");}
			if(data.isAllarmeTroppoSolvente()) {sb.append("Allarme Troppo Solvente");sb.append("\n");}
			if(data.isAllarmeVuotoBassoEbollitoreSerbatoi()) {sb.append("Allarme Vuoto Basso Ebollitore Serbatoi");sb.append("\n");}
			if(data.isAllarmeVuotoBassoStrippaggio()) {sb.append("Allarme Vuoto Basso Strippaggio");sb.append("\n");}
			if(data.isAllarmeVuotoCamera()) {sb.append("Allarme Vuoto Camera");sb.append("\n");}
			if(data.isAltaTemperaturaSuPompaAnelloLiquido()) {sb.append("Alta Temperatura Su Pompa Anello Liquido");sb.append("\n");}
			if(data.isBatteriaScaricoCondense()) {sb.append("Batteria Scarico Condense");sb.append("\n");}
			if(data.isCestoNonRiconusciuto()) {sb.append("Cesto Non Riconusciuto");sb.append("\n");}
			if(data.isControllareImpiantoAria()) {sb.append("Controllare Impianto Aria");sb.append("\n");}
			if(data.isControllareLivelloOlioPompe()) {sb.append("Controllare Livello Olio Pompe");sb.append("\n");}
			if(data.isControlloRaffrEstero()) {sb.append("Controllo Raffr Estero");sb.append("\n");}
			if(data.isFareAnalisiSolvente()) {sb.append("Fare Analisi Solvente");sb.append("\n");}
			if(data.isFarePuliziaStrippatore()) {sb.append("Fare Pulizia Strippatore");sb.append("\n");}
			if(data.isFiltro1Pieno()) {sb.append("Filtro 1 Pieno");sb.append("\n");}
			if(data.isFiltro1Pulito()) {sb.append("Filtro 1 Pulito");sb.append("\n");}
			if(data.isFiltro2Pieno()) {sb.append("Filtro 2 Pieno");sb.append("\n");}
			if(data.isFiltro2Pulito()) {sb.append("Filtro 2 Pulito");sb.append("\n");}
			if(data.isFiltro3Pieno()) {sb.append("Filtro 3 Pieno");sb.append("\n");}
			if(data.isFiltro3Pulito()) {sb.append("Filtro 3 Pulito");sb.append("\n");}
			if(data.isFiltroIntasato()) {sb.append("Filtro Intasato");sb.append("\n");}
			if(data.isFunzionamentoLampade()) {sb.append("Funzionamento Lampade");sb.append("\n");}
			if(data.isGuarnizioneFiltriDaSostituire()) {sb.append("Guarnizione Filtri Da Sostituire");sb.append("\n");}
			if(data.isGuarnizioneTenutaVuotoCameraDaSostituire()) {sb.append("Guarnizione Tenuta Vuoto Camera Da Sostituire");sb.append("\n");}
			if(data.isGuastoSuRotCesto()) {sb.append("Guasto Su Rot Cesto");sb.append("\n");}
			if(data.isLivMinimoOliatura()) {sb.append("Liv Minimo Oliatura");sb.append("\n");}
			if(data.isLivelloMinimoOlioPompaPalette()) {sb.append("Livello Minimo Olio Pompa Palette");sb.append("\n");}
			if(data.isMancaCircolazioneAcqua()) {sb.append("Manca Circolazione Acqua");sb.append("\n");}
			if(data.isMancanzaAusiliari()) {sb.append("Mancanza Ausiliari");sb.append("\n");}
			if(data.isMancanzaPressAriaCompressa()) {sb.append("Mancanza Press Aria Compressa");sb.append("\n");}
			if(data.isManutenzionePeriodicaImpianto()) {sb.append("Manutenzione Periodica Impianto");sb.append("\n");}
			if(data.isPresenzaLivelloMinimoCamera()) {sb.append("Presenza Livello Minimo Camera");sb.append("\n");}
			if(data.isPressFrigo()) {sb.append("Press Frigo");sb.append("\n");}
			if(data.isPulireGrigliaCamera()) {sb.append("Pulire Griglia Camera");sb.append("\n");}
			if(data.isPuliziaFrigoInterno()) {sb.append("Pulizia Frigo Interno");sb.append("\n");}
			if(data.isResiduoVuotoInCamera()) {sb.append("Residuo Vuoto In Camera");sb.append("\n");}
			if(data.isScaricareFiltroGenerico()) {sb.append("Scaricare Filtro Generico");sb.append("\n");}
			if(data.isSelezioneFiltroNonValido()) {sb.append("Selezione Filtro Non Valido");sb.append("\n");}
			if(data.isSicurezzaCentralinaU221()) {sb.append("Sicurezza Centralina U22.1");sb.append("\n");}
			if(data.isSicurezzaInverter()) {sb.append("Sicurezza Inverter");sb.append("\n");}
			if(data.isSicurezzaPortaLavatrice()) {sb.append("Sicurezza Porta Lavatrice");sb.append("\n");}
			if(data.isSostituireOlioFiltriPompaPalette()) {sb.append("Sostituire Olio Filtri Pompa Palette");sb.append("\n");}
			if(data.isSostiureFiltroOliatura()) {sb.append("Sostiure Filtro Oliatura");sb.append("\n");}
			// The spare flags are checked in the order written, so Spare10 and Spare11 appear
			// before Spare2 when several are set.
			if(data.isSpare1()) {sb.append(("Spare1"));sb.append("\n");}
			if(data.isSpare10()) {sb.append(("Spare10"));sb.append("\n");}
			if(data.isSpare11()) {sb.append(("Spare11"));sb.append("\n");}
			if(data.isSpare2()) {sb.append(("Spare2"));sb.append("\n");}
			if(data.isSpare3()) {sb.append(("Spare3"));sb.append("\n");}
			if(data.isSpare4()) {sb.append(("Spare4"));sb.append("\n");}
			if(data.isSpare5()) {sb.append(("Spare5"));sb.append("\n");}
			if(data.isSpare6()) {sb.append(("Spare6"));sb.append("\n");}
			if(data.isSpare7()) {sb.append(("Spare7"));sb.append("\n");}
			if(data.isSpare8()) {sb.append(("Spare8"));sb.append("\n");}
			if(data.isSpare9()) {sb.append(("Spare9"));sb.append("\n");}
			if(data.isTenutaVuotoImpianto()) {sb.append("Tenuta Vuoto Impianto");sb.append("\n");}
			if(data.isTermicoCcattatoImpianto()) {sb.append("Termico Scattato Impianto");sb.append("\n");}
			if(data.isValvolaF3NonChiusa()) {sb.append("Valvola F3 Non Chiusa");sb.append("\n");}
			if(data.isValvolaF5NonChiusa()) {sb.append("Valvola F5 Non Chiusa");sb.append("\n");}
			if(data.isValvolaF7NonChiusa()) {sb.append("Valvola F7 Non Chiusa");sb.append("\n");}
	
			
		}
		// Outside the null check so that the alarm list is always replaced, becoming empty when
		// data is null.
		alarm.setText(sb.toString());
	}
	
	/**
	 * e4 calls this when the part gets focus; focus is forwarded to the alarm text, or ignored if
	 * the widgets have not been built yet.
	 */
	@Focus
	public void setFocus() {
		if (dftControl != null) {
			dftControl.setFocus();
		}
	}
	
	/**
	 * Called by e4 when the part is disposed; cancelling the timer stops further ticks and ends
	 * its thread, so no new refreshes are posted for the disposed widgets.
	 */
	@PreDestroy
    void cleanup() {
        if (this.timer != null) {
          this.timer.cancel();
        }
	}
}
