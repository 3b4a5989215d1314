/*
 * Provides the form for editing one measuring instrument, or for creating one, either blank or
 * prefilled from another instrument. At construction, loadData reads the part's transient data
 * into actualData or copyData. buildHead then builds the form and fills it from whichever of the
 * two is set, and buildBotton adds a calibration table only when an existing instrument is edited.
 * buildListeners runs last, so that every later edit marks the part dirty. Saving goes through the
 * @Persist method save: it asks for confirmation, checks the required fields in a fixed order,
 * copies every control into actualData and passes it to the instrument service. For a new
 * instrument that has a calibration master, save then selects it and runs the calibration editing
 * command.
 */
package com.pelladex.logistic.parts.instruments;

import com.pelladex.logistic.data.IInstrumentService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.ControlQuoteInstrFamily;
import com.pelladex.logistic.data.model.Instrument;
import com.pelladex.logistic.data.model.InstrumentCalibration;
import com.pelladex.logistic.data.model.InstrumentCertificationType;
import com.pelladex.logistic.data.model.InstrumentCheckType;
import com.pelladex.logistic.data.model.InstrumentDataExit;
import com.pelladex.logistic.data.model.InstrumentPowerSupply;
import com.pelladex.logistic.data.model.InstrumentRelationType;
import com.pelladex.logistic.data.model.InstrumentType;
import com.pelladex.logistic.data.model.Position;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.editingsupport.SaveAction;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.Persist;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.widgets.ButtonFactory;
import org.eclipse.jface.widgets.LabelFactory;
import org.eclipse.jface.widgets.TextFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Keeps every form control as a field, so that buildHead can create and fill the controls,
 * buildListeners can attach change tracking to them afterwards, and save can read them back.
 */
public class EditInstrumentPart extends APart {
	
	public static final String ID = "com.pelladex.logistic.instrumentedit.part";
		
	/**
	 * Used by both Conferma buttons to run save through savePart, and by all four buttons to close
	 * the part with hidePart.
	 */
	@Inject
	EPartService partService;

	/**
	 * Set true by every change listener and by a file drop. Cleared by either Annulla button, by
	 * the third button of the save dialog and by a successful save.
	 */
	@Inject
	MDirtyable dirty;
	
	/**
	 * Points at the description field once buildHead has run. save uses its shell as the parent of
	 * every dialog and onFocus focuses it, so neither may run before buildHead.
	 */
	private Control dftw;
	
	/**
	 * Supplies the two position lists offered by the production and stock combos.
	 */
	@Inject
	IItemService itemService;
	
	/**
	 * Loads the instrument being edited, supplies the family list and new ids, and stores the
	 * result.
	 */
	@Inject
	IInstrumentService instrumentService;
	
	/**
	 * Used, together with handlerService, only after a new instrument is saved, to start the
	 * calibration editing command.
	 */
	@Inject
	ECommandService commandService;
	
	@Inject
	EHandlerService handlerService;
	
	/**
	 * Receives the newly saved instrument just before the calibration command runs.
	 */
	@Inject
	ESelectionService selectionService;
	
	/**
	 * Passed to savePart and hidePart by the buttons; postConstruct reads the transient data
	 * through its own MPart parameter.
	 */
	@Inject
	MPart mpart;
	
	/**
	 * Instrument being edited, reloaded from instrumentService; null while creating. save assigns
	 * a new Instrument here when it is null, so after that the form writes into that object.
	 */
	private Instrument actualData;
	
	/**
	 * Template for a new instrument. buildHead copies its descriptive fields but not its id,
	 * positions, dates, status flags or serial, and the template itself is never saved.
	 */
	private Instrument copyData;
	
	/**
	 * Instrument number. It is disabled when editing. When creating it starts at
	 * instrumentService.getNewId(), and its value becomes the id of the new record.
	 */
	Spinner id;

	Text description;

	Text drawing;

	Text min;

	ComboViewer relationType;

	Text max;

	Text location;

	/**
	 * Read-only path field, filled only from the source instrument or by dropping a file on it.
	 */
	Text calibrationMaster;
	/**
	 * When ticked, lets save accept an empty calibration master.
	 */
	Button noCalibrationMaster;

	/**
	 * Production position; an empty selection is saved as null.
	 */
	ComboViewer position;
	/**
	 * Stock position; an empty selection is saved as null.
	 */
	ComboViewer positionStock;

	/**
	 * Always written to the instrument on save, even if the user never touched it.
	 */
	DateTime buildDate;
	DateTime pickDate;
	/**
	 * Decides whether pickDate is stored or saved as null, and also enables or disables that
	 * picker.
	 */
	Button pickDateEnabled;

	DateTime calibrationDate;
	/**
	 * Same role as pickDateEnabled, for calibrationDate.
	 */
	Button calibrationDateEnabled;

	/**
	 * Calibration validity in months; save rejects 0, which is both its minimum and its starting
	 * value.
	 */
	Spinner calibrationValidity;

	Text serial;

	ComboViewer family;
	
	ComboViewer type;
	
	Text supplier;
	
	Text mu;
	
	Text resolution;
	
	ComboViewer supply;
	
	ComboViewer dataExit;
	
	Text note;
	
	Text primarySamples;
	
	ComboViewer checkType;
	
	ComboViewer certType;
	
	/**
	 * The status check boxes are loaded only when editing, so for a copy they start unticked.
	 */
	Button scrap;
	
	Button lost;
	
	Button master;
	
	Button obsolete;
	
	Button held;
	
	Button simpleValidation;

	@PostConstruct
	public void postConstruct(MPart mpart, Composite father, EMenuService menuService) {
		// Places the form in a scrolled container so that all of it stays reachable when the part
		// is smaller than the form.
		var scrollComposite = new ScrolledComposite(father, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		var parent =  new Composite(scrollComposite, SWT.NONE);
		parent.setLayout(new GridLayout(1, false));
		parent.setLayout(new GridLayout(1, false));
		// Must run before buildHead and buildBotton, which read actualData and copyData to fill
		// the form and to decide whether the calibration table exists.
		this.loadData(mpart.getTransientData());
		this.buildHead(parent);
		this.buildBotton(parent);
		scrollComposite.setContent(parent);
		scrollComposite.setExpandVertical(true);
		scrollComposite.setExpandHorizontal(true);
		// On every resize, the minimum size is recomputed from the form's preferred size (-1 is
		// SWT.DEFAULT). Scroll bars then appear when the part is smaller than the form, instead of
		// the form being squeezed.
		var ca = new ControlAdapter() {

			@Override
			public void controlResized(ControlEvent e) {
				var p = parent.computeSize(-1,  -1);
				scrollComposite.setMinSize(p);
			}
		};
		scrollComposite.addControlListener(ca);
		// Registered last, after buildHead has filled the controls. setText and setSelection send
		// modify and selection events, so registering earlier would mark a freshly opened part
		// dirty.
		this.buildListeners();
	}

	/**
	 * Chooses the mode from the transient data. A copyData entry wins and means creating from a
	 * template; an actualData entry means editing; neither means a blank new instrument.
	 */
	private void loadData(Map<String, Object> transientData) {
		if (transientData.containsKey("copyData")) {
			this.copyData = (Instrument) transientData.get("copyData");
			this.actualData = null;
			return;
		}
		this.copyData = null;
		if (!transientData.containsKey("actualData")) {
			this.actualData = null;
			return;
		}
		// Only the id of the passed instrument is used; the record itself is loaded again from
		// instrumentService.
		this.actualData = instrumentService.getInstrument(((Instrument)transientData.get("actualData")).getId());
	}

	/**
	 * Ties each editable control to the dirty flag. The shared listener l1 serves text fields,
	 * check boxes and the spinner, combo viewers get their own lambdas, and the three date pickers
	 * get comparisons.
	 */
	private void buildListeners() {
		Listener l1 = l -> dirty.setDirty(true);
		this.description.addListener(SWT.Modify, l1);
		this.drawing.addListener(SWT.Modify, l1);
		this.min.addListener(SWT.Modify, l1);
		this.relationType.addSelectionChangedListener(l -> dirty.setDirty(true));
		this.max.addListener(SWT.Modify, l1);
		this.position.addSelectionChangedListener(l -> dirty.setDirty(true));
		this.positionStock.addSelectionChangedListener(l -> dirty.setDirty(true));
		this.location.addListener(SWT.Modify, l1);
		// A date change marks the part dirty only when there is no stored instrument or no stored
		// date, or when the picked date differs from it. SWT counts months from 0 and LocalDate
		// from 1, hence the + 1: a picker showing March returns getMonth() 2, which gives
		// LocalDate month 3, equal to a stored March, so the part stays clean.
		this.buildDate.addListener(SWT.Selection, ls -> {
			if (this.actualData == null 
					|| this.actualData.getBuildDate() == null 
					|| this.actualData.getBuildDate().compareTo(LocalDate.of(buildDate.getYear(), buildDate.getMonth() + 1, buildDate.getDay())) != 0)
				dirty.setDirty(true) ;
		});
		this.pickDate.addListener(SWT.Selection, ls -> {
			if (this.actualData == null 
					|| this.actualData.getPickDate() == null 
					|| this.actualData.getPickDate().compareTo(LocalDate.of(pickDate.getYear(), pickDate.getMonth() + 1, pickDate.getDay())) != 0)
				dirty.setDirty(true);
		});
		this.calibrationDate.addListener(SWT.Selection, ls -> {
			if (this.actualData == null 
					|| this.actualData.getCalibrationDate() == null 
					|| this.actualData.getCalibrationDate().compareTo(LocalDate.of(calibrationDate.getYear(), calibrationDate.getMonth() + 1, calibrationDate.getDay())) != 0)
				dirty.setDirty(true);
		});
		this.pickDateEnabled.addListener(SWT.Selection, l1);
		this.calibrationDateEnabled.addListener(SWT.Selection, l1);
		this.calibrationValidity.addListener(SWT.Selection, l1);
		this.serial.addListener(SWT.Modify, l1);
		this.family.addSelectionChangedListener(l -> dirty.setDirty(true));
		this.type.addSelectionChangedListener(l -> dirty.setDirty(true));
		this.supplier.addListener(SWT.Modify, l1);
		this.mu.addListener(SWT.Modify, l1);
		this.resolution.addListener(SWT.Modify, l1);
		this.supply.addSelectionChangedListener(l -> dirty.setDirty(true));
		this.dataExit.addSelectionChangedListener(l -> dirty.setDirty(true));
		this.note.addListener(SWT.Modify, l1);
		this.primarySamples.addListener(SWT.Modify, l1);
		this.checkType.addSelectionChangedListener(l -> dirty.setDirty(true));
		this.certType.addSelectionChangedListener(l -> dirty.setDirty(true));
		this.scrap.addListener(SWT.Selection, l1);
		this.lost.addListener(SWT.Selection, l1);
		this.master.addListener(SWT.Selection, l1);
		this.obsolete.addListener(SWT.Selection, l1);
		this.held.addListener(SWT.Selection, l1);
		this.simpleValidation.addListener(SWT.Selection, l1);
	}

	/**
	 * Builds the two-column label/control form, fills it from actualData or copyData, and returns
	 * the form composite.
	 */
	private Composite buildHead(Composite par) {
		// fac gives short fields a 100 pixel width hint and fac1 gives longer fields 350 pixels;
		// both align the field to the top left.
		var fac = GridDataFactory.fillDefaults().hint(100, -1).align(SWT.BEGINNING, SWT.BEGINNING).grab(true, false);
		var fac1 = GridDataFactory.fillDefaults().hint(350, -1).align(SWT.BEGINNING, SWT.BEGINNING).grab(true, false);

		Composite p = new Composite(par, SWT.NONE);
		p.setLayout(new GridLayout(2, false));
		p.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		LabelFactory.newLabel(SWT.NONE).text("Matricola").create(p);
		var p1 = new Composite(p, SWT.NONE);
		p1.setLayout(new GridLayout(3, false));
		p1.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		this.id = new Spinner(p1, SWT.BORDER);
		// Range 0 to Integer.MAX_VALUE, with a step and page of 10; the setSelection calls further
		// down replace the starting 0.
		this.id.setValues(0, 0, Integer.MAX_VALUE, 0, 10, 10);

		var top = new Composite(p1, SWT.NONE);
		top.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		top.setLayout(new GridLayout(2, false));
		var confirmt = new Button(top, SWT.PUSH);
		confirmt.setText("Conferma");
		confirmt.setToolTipText("Conferma la modifica");
		// savePart with confirm false runs save through the workbench. The part is hidden only
		// when savePart returns true, so a failed validation leaves the form open.
		confirmt.addListener(SWT.Selection, ls -> {
			if (partService.savePart(mpart, false)) {
				partService.hidePart(mpart, true);
			}
		});
		confirmt.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		var deletet = new Button(top, SWT.PUSH);
		deletet.setText("Annulla");
		deletet.setToolTipText("Cliccare per annullare la modifica");
		// Discards the edits: dirty is cleared before hidePart, and nothing is copied into the
		// instrument.
		deletet.addListener(SWT.Selection, ls -> {
			dirty.setDirty(false);
			partService.hidePart(mpart, true);
		});
		deletet.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		LabelFactory.newLabel(SWT.NONE).text("Descrizione").create(p);
		this.description = TextFactory.newText(SWT.BORDER).limitTo(50).create(p);
		fac1.applyTo(this.description);

		LabelFactory.newLabel(SWT.NONE).text("Part number associato").create(p);
		this.drawing = TextFactory.newText(SWT.BORDER).limitTo(60).create(p);
		fac1.applyTo(this.drawing);

		LabelFactory.newLabel(SWT.NONE).text("Famiglia strumento").create(p);
		this.family = new ComboViewer(p, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.family.setContentProvider(ArrayContentProvider.getInstance());
		// Families are model objects, so each one is shown by its description; any other element
		// falls back to the default LabelProvider text.
		this.family.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof ControlQuoteInstrFamily)
					return ((ControlQuoteInstrFamily)element).getDescription();
				return super.getText(element);
			}
		});
		this.family.setInput(instrumentService.getControlQuoteInstrFamilies());
		
		Group g = new Group(p, SWT.BORDER);
		g.setText("Campo di misura");
		g.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 2, 1));
		g.setLayout(new GridLayout(5, false));
		LabelFactory.newLabel(SWT.NONE).text("Min/Diametro").create(g);
		this.min = TextFactory.newText(SWT.BORDER).limitTo(20).create(g);
		fac.applyTo(this.min);
		this.relationType = new ComboViewer(g, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.relationType.setContentProvider(ArrayContentProvider.getInstance());
		this.relationType.setLabelProvider(new LabelProvider());
		// Enum combos list every constant of their enum and show it with the default LabelProvider
		// text.
		this.relationType.setInput(InstrumentRelationType.values());
		LabelFactory.newLabel(SWT.NONE).text("Max/Passo").create(g);
		this.max = TextFactory.newText(SWT.BORDER).limitTo(20).create(g);
		fac.applyTo(this.max);

		LabelFactory.newLabel(SWT.NONE).text("Master per taratura").create(p);
		// Read-only, so the path can arrive only from the loaded instrument or through the drop
		// target created next.
		this.calibrationMaster = TextFactory.newText(SWT.BORDER | SWT.READ_ONLY).limitTo(1024).create(p);
		this.calibrationMaster.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		this.createDropTarget(this.calibrationMaster);
		LabelFactory.newLabel(SWT.NONE).text("Master per taratura non necessario").create(p);
		this.noCalibrationMaster = ButtonFactory.newButton(SWT.CHECK).create(p);

		LabelFactory.newLabel(SWT.NONE).text("Ubicazione prod.").create(p);
		var content = new Composite(p, SWT.NONE);
		content.setLayout(new GridLayout(2, false));
		this.position = new ComboViewer(content, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.position.setContentProvider(ArrayContentProvider.getInstance());
		this.position.setLabelProvider(new LabelProvider());
		// The production combo lists loadPositions(true); the stock combo below uses
		// loadPositions(false).
		this.position.setInput(loadPositions(true));
		var bClr1 = new Button(content, SWT.PUSH);
		bClr1.setText("\u232b");
		bClr1.setToolTipText("Rimuovi");
		// Clearing sets an empty selection, which save stores as a null position.
		bClr1.addListener(SWT.Selection, s -> position.setSelection(new StructuredSelection()));

		LabelFactory.newLabel(SWT.NONE).text("Ubicazione stock").create(p);
		content = new Composite(p, SWT.NONE);
		content.setLayout(new GridLayout(2, false));
		this.positionStock = new ComboViewer(content, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.positionStock.setContentProvider(ArrayContentProvider.getInstance());
		this.positionStock.setLabelProvider(new LabelProvider());
		this.positionStock.setInput(loadPositions(false));
		var bClr2 = new Button(content, SWT.PUSH);
		bClr2.setText("\u232b");
		bClr2.setToolTipText("Rimuovi");
		bClr2.addListener(SWT.Selection, s -> positionStock.setSelection(new StructuredSelection()));

		LabelFactory.newLabel(SWT.NONE).text("Posizione in mag.").create(p);
		this.location = TextFactory.newText(SWT.BORDER).limitTo(20).create(p);
		fac.applyTo(this.location);
		
		LabelFactory.newLabel(SWT.NONE).text("Data codifica").create(p);
		this.buildDate = new DateTime(p, SWT.DATE | SWT.MEDIUM | SWT.DROP_DOWN);

		LabelFactory.newLabel(SWT.NONE).text("Data prelievo").create(p);
		this.pickDate = new DateTime(p, SWT.DATE | SWT.MEDIUM | SWT.DROP_DOWN);
		LabelFactory.newLabel(SWT.NONE).create(p);
		this.pickDateEnabled = new Button(p, SWT.CHECK);
		this.pickDateEnabled.setText("Data abilitata");
		
		LabelFactory.newLabel(SWT.NONE).text("Data taratura").create(p);
		this.calibrationDate = new DateTime(p, SWT.DATE | SWT.MEDIUM | SWT.DROP_DOWN);
		LabelFactory.newLabel(SWT.NONE).create(p);
		this.calibrationDateEnabled = new Button(p, SWT.CHECK);
		this.calibrationDateEnabled.setText("Data abilitata");
		
		// Both pickers start disabled. When editing, they are enabled according to whether a
		// stored date exists, and the listeners added near the end keep them in step with their
		// check boxes.
		this.pickDate.setEnabled(false);
		this.calibrationDate.setEnabled(false);

		LabelFactory.newLabel(SWT.NONE).text("Validità taratura (mesi)").create(p);
		this.calibrationValidity = new Spinner(p, SWT.BORDER);
		// Step and page of one month; save rejects the starting 0.
		this.calibrationValidity.setValues(0, 0, Integer.MAX_VALUE, 0, 1, 1);

		LabelFactory.newLabel(SWT.NONE).text("Seriale").create(p);
		this.serial = TextFactory.newText(SWT.BORDER).limitTo(30).create(p);
		fac.applyTo(this.serial);
		
		LabelFactory.newLabel(SWT.NONE).text("Risoluzione o errore").create(p);
		this.resolution = TextFactory.newText(SWT.BORDER).limitTo(50).create(p);
		fac1.applyTo(this.resolution);
		
		LabelFactory.newLabel(SWT.NONE).text("Unità di misura").create(p);
		this.mu = TextFactory.newText(SWT.BORDER).limitTo(50).create(p);
		fac.applyTo(this.mu);
		
		LabelFactory.newLabel(SWT.NONE).text("Fornitore").create(p);
		this.supplier = TextFactory.newText(SWT.BORDER).limitTo(50).create(p);
		fac1.applyTo(this.supplier);
		
		LabelFactory.newLabel(SWT.NONE).text("Classificazione").create(p);
		this.type = new ComboViewer(p, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.type.setContentProvider(ArrayContentProvider.getInstance());
		this.type.setLabelProvider(new LabelProvider());
		this.type.setInput(InstrumentType.values());
		
		LabelFactory.newLabel(SWT.NONE).text("Alimentazione").create(p);
		this.supply = new ComboViewer(p, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.supply.setContentProvider(ArrayContentProvider.getInstance());
		this.supply.setLabelProvider(new LabelProvider());
		this.supply.setInput(InstrumentPowerSupply.values());
		
		LabelFactory.newLabel(SWT.NONE).text("Uscita dati").create(p);
		this.dataExit = new ComboViewer(p, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.dataExit.setContentProvider(ArrayContentProvider.getInstance());
		this.dataExit.setLabelProvider(new LabelProvider());
		this.dataExit.setInput(InstrumentDataExit.values());
		
		LabelFactory.newLabel(SWT.NONE).text("Note").create(p);
		this.note = TextFactory.newText(SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL).create(p);
		GridData gd;
		this.note.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		gd.heightHint = 150;

		LabelFactory.newLabel(SWT.NONE).text("Campioni primari di riferimento").create(p);
		this.primarySamples = TextFactory.newText(SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL).create(p);
		this.primarySamples.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		gd.heightHint = 150;
		
		LabelFactory.newLabel(SWT.NONE).text("Taratura").create(p);
		this.checkType = new ComboViewer(p, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.checkType.setContentProvider(ArrayContentProvider.getInstance());
		this.checkType.setLabelProvider(new LabelProvider());
		this.checkType.setInput(InstrumentCheckType.values());
		
		LabelFactory.newLabel(SWT.NONE).text("Tipo certificato").create(p);
		this.certType = new ComboViewer(p, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.certType.setContentProvider(ArrayContentProvider.getInstance());
		this.certType.setLabelProvider(new LabelProvider());
		this.certType.setInput(InstrumentCertificationType.values());
		
		var c = new Composite(p, SWT.NONE);
		c.setLayout(new GridLayout(6, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1));
		this.scrap = new Button(c, SWT.CHECK);
		this.scrap.setText("Strumento rottamato");
		this.lost = new Button(c, SWT.CHECK);
		this.lost.setText("Strumento smarrito");
		this.held = new Button(c, SWT.CHECK);
		this.held.setText("Strumento congelato");
		this.master = new Button(c, SWT.CHECK);
		this.master.setText("Particolare master");
		this.obsolete = new Button(c, SWT.CHECK);
		this.obsolete.setText("Particolare non più in uso");
		this.simpleValidation = new Button(c, SWT.CHECK);
		this.simpleValidation.setText("Validazione al prelievo");
		
		// Picks which instrument fills the form: the edited one first, otherwise the copy
		// template.
		Instrument source = null;
		if (this.actualData != null)
			source = this.actualData;
		else if (this.copyData != null)
			source = this.copyData;

		if (source != null) {
			// Fields tied to one physical instrument (id, positions, dates, status flags, serial)
			// come only from an edited instrument; a copy gets a new id instead.
			if (this.actualData != null) {
				this.id.setSelection((int) this.actualData.getId());
				// The id of an existing instrument cannot be changed.
				this.id.setEnabled(false);
				if (this.actualData.getPosition() != null)
					position.setSelection(new StructuredSelection(this.actualData.getPosition()));
				if (this.actualData.getPositionStock() != null)
					positionStock.setSelection(new StructuredSelection(this.actualData.getPositionStock()));	
				if (this.actualData.getBuildDate() != null)
					buildDate.setDate(actualData.getBuildDate().getYear(), actualData.getBuildDate().getMonthValue() - 1, actualData.getBuildDate().getDayOfMonth());
				if (this.actualData.getPickDate() != null)
					pickDate.setDate(actualData.getPickDate().getYear(), actualData.getPickDate().getMonthValue() - 1, actualData.getPickDate().getDayOfMonth());
				if (this.actualData.getCalibrationDate() != null)
					calibrationDate.setDate(actualData.getCalibrationDate().getYear(), actualData.getCalibrationDate().getMonthValue() - 1, actualData.getCalibrationDate().getDayOfMonth());
				// A check box is ticked exactly when its stored date exists, and the picker is
				// enabled to match. A missing date leaves the picker showing its default value,
				// but disabled.
				this.pickDateEnabled.setSelection(this.actualData.getPickDate() != null);
				this.calibrationDateEnabled.setSelection(this.actualData.getCalibrationDate() != null);
				this.pickDate.setEnabled(this.pickDateEnabled.getSelection());
				this.calibrationDate.setEnabled(this.calibrationDateEnabled.getSelection());
				this.scrap.setSelection(this.actualData.isScrap());
				this.lost.setSelection(this.actualData.isLost());
				this.master.setSelection(this.actualData.isMaster());
				this.obsolete.setSelection(this.actualData.isObsolete());
				this.held.setSelection(this.actualData.isHeld());
				this.simpleValidation.setSelection(this.actualData.isSimpleValidation());
				this.serial.setText(this.actualData.getSerial());
			} else
				this.id.setSelection((int)instrumentService.getNewId());
			// Fields shared by both sources. Only drawing, location, family and calibration master
			// are tested for null before they are shown.
			this.description.setText(source.getDescription());
			this.drawing.setText(source.getDrawing() == null ? "" : source.getDrawing());
			this.min.setText(source.getMin());
			this.relationType.setSelection(new StructuredSelection(source.getRelationType()));
			this.max.setText(source.getMax());
			this.location.setText(Optional.ofNullable(source.getLocation()).orElse(""));
			this.calibrationValidity.setSelection(source.getCalibrationValidity());
			if (source.getFamily() != null)
				this.family.setSelection(new StructuredSelection(source.getFamily()));
			this.type.setSelection(new StructuredSelection(source.getType()));
			this.supplier.setText(source.getSupplier());
			this.mu.setText(source.getMu());
			this.resolution.setText(source.getResolution());
			this.supply.setSelection(new StructuredSelection(source.getSupply()));
			this.dataExit.setSelection(new StructuredSelection(source.getDataExit()));
			this.note.setText(source.getNote());
			this.primarySamples.setText(source.getPrimarySamples());
			this.checkType.setSelection(new StructuredSelection(source.getCheckType()));
			this.certType.setSelection(new StructuredSelection(source.getCertType()));
			// When a master path is stored, the exemption box is cleared. Without one, the box is
			// ticked only when editing, so a copy must get a dropped file or have the box ticked
			// before save accepts it.
			if (source.getCalibrationMaster() != null && !source.getCalibrationMaster().isEmpty()) {
				this.noCalibrationMaster.setSelection(false);
				this.calibrationMaster.setText(source.getCalibrationMaster());
			} else {
				this.noCalibrationMaster.setSelection(this.actualData != null);
			}
		} else {
			// Blank new instrument: only the id is prefilled.
			this.id.setSelection((int)instrumentService.getNewId());
		}

		
		// Added after filling, so the enablement set from the stored dates is left as it is; from
		// here on, each check box enables or disables its picker.
		pickDateEnabled.addListener(SWT.Selection, l -> pickDate.setEnabled(pickDateEnabled.getSelection()));
		calibrationDateEnabled.addListener(SWT.Selection, l -> calibrationDate.setEnabled(calibrationDateEnabled.getSelection()));
		// Set here because save and onFocus depend on it.
		this.dftw = this.description;
		// A second Conferma/Annulla pair at the foot of the form, behaving like the pair next to
		// the id.
		var bot = new Composite(p, SWT.NONE);
		bot.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false, 2, 1));
		bot.setLayout(new GridLayout(2, false));
		var confirm = new Button(bot, SWT.PUSH);
		confirm.setText("Conferma");
		confirm.setToolTipText("Conferma la modifica");
		confirm.addListener(SWT.Selection, ls -> {
			if (partService.savePart(mpart, false)) {
				partService.hidePart(mpart, true);
			}
		});
		confirm.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		var delete = new Button(bot, SWT.PUSH);
		delete.setText("Annulla");
		delete.setToolTipText("Cliccare per annullare la modifica");
		delete.addListener(SWT.Selection, ls -> {
			dirty.setDirty(false);
			partService.hidePart(mpart, true);
		});
		delete.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		return p;
	}
	
	/**
	 * Makes targetText accept files dropped from the system, with either the copy or the move
	 * operation.
	 */
	private void createDropTarget(Text targetText) {

        // accept dropped files and put the first path into the text
        final FileTransfer ft = FileTransfer.getInstance();
        Transfer[] types = new Transfer[] { ft };
        DropTarget dropTarget = new DropTarget(targetText, DND.DROP_COPY | DND.DROP_MOVE);
        dropTarget.setTransfer(types);
        dropTarget.addDropListener(new DropTargetListener() {
             
            @Override
            public void dragEnter(DropTargetEvent event) {}
 
            @Override
            public void dragLeave(DropTargetEvent event) {}
 
            @Override
            public void dragOperationChanged(DropTargetEvent event) {}
 
            @Override
            public void dragOver(DropTargetEvent event) {}
 
            @Override
            public void drop(DropTargetEvent event) {
                // Only the file transfer was registered, so event.data is the array of dropped
                // paths.
                if(ft.isSupportedType(event.currentDataType)){
                    String []files = (String[]) event.data;
                     if(files != null && files.length > 0){
                    		// Only the first path is kept. dirty is set directly because
                    		// buildListeners gives calibrationMaster no modify listener.
                    		targetText.setText(files[0]);
        					dirty.setDirty(true);
                     }
                    
                }
            }
 
            @Override
            public void dropAccept(DropTargetEvent event) {}
        });
         
    }

	/**
	 * Returns the production positions when prod is true and the quality positions otherwise, both
	 * from itemService.
	 */
	private List<Position> loadPositions(boolean prod) {
		if (prod)
			return itemService.getProdPositions();
		return itemService.getQualPositions();
	}

	/**
	 * Runs when the workbench saves the part, which includes both Conferma buttons. It returns
	 * CANCEL to keep the part open with dirty unchanged, NO when the edits are dropped, and YES
	 * after storing the instrument.
	 */
	@Persist
	public SaveAction save() {
		// Button indexes follow the label order: 0 "Si", 1 "No", 2 "Annulla". Index 1, or -1 when
		// the dialog is closed without a button, returns CANCEL. Index 2 clears the dirty flag and
		// returns NO. Index 0 goes on to validation and saving.
		var ret =
				MessageDialog.open(
						MessageDialog.QUESTION_WITH_CANCEL, dftw.getShell(), "Conferma", "Confermare le modifiche?",
						SWT.NONE, "Si", "No", "Annulla");
		switch (ret) {
		case -1:
		case 1:
			return SaveAction.CANCEL;
		case 2:
			this.dirty.setDirty(false);
			return SaveAction.NO;
		// Validation stops at the first missing required value: it shows one error, moves focus to
		// that control and returns CANCEL without touching actualData. Drawing, max, positions,
		// location and dates are optional.
		default:

			if (this.description.getText().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Descrizione obbligatoria");
				this.description.setFocus();
				return SaveAction.CANCEL;
			}
			if (this.min.getText().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Valore minimo obbligatorio");
				this.min.setFocus();
				return SaveAction.CANCEL;
			}
			if (this.relationType.getSelection().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Relazione tra i valori obbligatiria");
				this.relationType.getControl().setFocus();
				return SaveAction.CANCEL;
			}
			// The spinner's lowest value, 0, counts as not set.
			if (this.calibrationValidity.getSelection() == 0) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Validità taratura obbligatoria");
				this.calibrationValidity.setFocus();
				return SaveAction.CANCEL;
			}
			if (this.serial.getText().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Seriale obbligatorio");
				this.serial.setFocus();
				return SaveAction.CANCEL;
			}
			if (this.family.getSelection().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Famiglia strumenti obbligatoria");
				this.family.getControl().setFocus();
				return SaveAction.CANCEL;
			}
			if (this.type.getSelection().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Classificazione obbligatoria");
				this.type.getControl().setFocus();
				return SaveAction.CANCEL;
			}
			if (this.supplier.getText().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Fornitore obbligatorio");
				this.supplier.setFocus();
				return SaveAction.CANCEL;
			}
			if (this.mu.getText().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "UM obbligatoria");
				this.mu.setFocus();
				return SaveAction.CANCEL;
			}
			if (this.resolution.getText().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Risoluzione obbligatoria");
				this.resolution.setFocus();
				return SaveAction.CANCEL;
			}
			if (this.supply.getSelection().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Tipologia alimentazione obbligatoria");
				this.supply.getControl().setFocus();
				return SaveAction.CANCEL;
			}
			if (this.dataExit.getSelection().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Uscita dati obbligatoria");
				this.dataExit.getControl().setFocus();
				return SaveAction.CANCEL;
			}
			if (this.note.getText().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Annotazioni obbligatorie");
				this.note.setFocus();
				return SaveAction.CANCEL;
			}
			if (this.primarySamples.getText().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Campioni primari obbligatori");
				this.primarySamples.setFocus();
				return SaveAction.CANCEL;
			}
			if (this.checkType.getSelection().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Taratura obbligatoria");
				this.checkType.getControl().setFocus();
				return SaveAction.CANCEL;
			}
			if (this.certType.getSelection().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Tipo certificato obbligatorio");
				this.certType.getControl().setFocus();
				return SaveAction.CANCEL;
			}
			// An empty master path passes only when the exemption box is ticked.
			if (this.calibrationMaster.getText().isEmpty()
					&& !this.noCalibrationMaster.getSelection()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Non è stato indicato il master di calibratura");
				this.calibrationMaster.setFocus();
				return SaveAction.CANCEL;
			}
			try {
				boolean newI = false;
				// Creating: the id comes from the spinner, which holds
				// instrumentService.getNewId() unless the user changed it.
				if (this.actualData == null) {
					this.actualData = new Instrument();
					this.actualData.setId(this.id.getSelection());
					newI = true;
				}
				this.actualData.setDescription(description.getText());
				this.actualData.setDrawing(this.drawing.getText());
				this.actualData.setMin(this.min.getText());
				// The required combos were checked above, so each getFirstElement here returns a
				// selected constant.
				this.actualData.setRelationType(((InstrumentRelationType)((StructuredSelection)relationType.getSelection()).getFirstElement()));
				this.actualData.setMax(this.max.getText());
				// An empty selection is stored as null, which is how the clear buttons take
				// effect.
				if (position.getSelection().isEmpty())
					this.actualData.setPosition(null);
				else
					this.actualData.setPosition(((Position)((StructuredSelection)position.getSelection()).getFirstElement()));
				if (positionStock.getSelection().isEmpty())
					this.actualData.setPositionStock(null);
				else
					this.actualData.setPositionStock(((Position)((StructuredSelection)positionStock.getSelection()).getFirstElement()));
				this.actualData.setLocation(this.location.getText());
				this.actualData.setCalibrationMaster(this.calibrationMaster.getText());
				// The build date is always stored from the picker; for example, month index 11 in
				// the picker is stored as month 12.
				this.actualData.setBuildDate(LocalDate.of(buildDate.getYear(), buildDate.getMonth() + 1, buildDate.getDay()));
				// The pick and calibration dates are stored only when their check box is ticked,
				// and otherwise set to null whatever the picker shows.
				if (this.pickDateEnabled.getSelection())
					this.actualData.setPickDate(LocalDate.of(pickDate.getYear(), pickDate.getMonth() + 1, pickDate.getDay()));
				else
					this.actualData.setPickDate(null);
				if (this.calibrationDateEnabled.getSelection())
					this.actualData.setCalibrationDate(LocalDate.of(calibrationDate.getYear(), calibrationDate.getMonth() + 1, calibrationDate.getDay()));
				else
					this.actualData.setCalibrationDate(null);
				this.actualData.setCalibrationValidity(this.calibrationValidity.getSelection());
				this.actualData.setSerial(this.serial.getText());
				this.actualData.setFamily((ControlQuoteInstrFamily)((StructuredSelection)this.family.getSelection()).getFirstElement());
				this.actualData.setType((InstrumentType)((StructuredSelection)this.type.getSelection()).getFirstElement());
				this.actualData.setSupplier(this.supplier.getText());
				this.actualData.setMu(this.mu.getText());
				this.actualData.setResolution(this.resolution.getText());
				this.actualData.setSupply((InstrumentPowerSupply)((StructuredSelection)this.supply.getSelection()).getFirstElement());
				this.actualData.setDataExit((InstrumentDataExit)((StructuredSelection)this.dataExit.getSelection()).getFirstElement());
				this.actualData.setNote(this.note.getText());
				this.actualData.setPrimarySamples(this.primarySamples.getText());
				this.actualData.setCheckType((InstrumentCheckType)((StructuredSelection)this.checkType.getSelection()).getFirstElement());
				this.actualData.setCertType((InstrumentCertificationType)((StructuredSelection)this.certType.getSelection()).getFirstElement());
				this.actualData.setScrap(this.scrap.getSelection());
				this.actualData.setLost(this.lost.getSelection());
				this.actualData.setMaster(this.master.getSelection());
				this.actualData.setObsolete(this.obsolete.getSelection());
				this.actualData.setHeld(this.held.getSelection());
				this.actualData.setSimpleValidation(this.simpleValidation.getSelection());
				// Stores the instrument before the calibration step, so the record exists before
				// the command starts.
				instrumentService.saveInstrument(this.actualData);
				// Only a brand-new instrument with a master path starts the calibration command;
				// edits of existing instruments do not.
				if (newI && this.actualData.getCalibrationMaster() != null && !this.actualData.getCalibrationMaster().isEmpty()) {
					// The instrument is made the current selection first, because the command is
					// created with an empty parameter map.
					this.selectionService.setSelection(actualData);
					ParameterizedCommand command = this.commandService.createCommand("com.pelladex.logistic.command.editcalibration", new HashMap<>());
		            this.handlerService.executeHandler(command);
				}
			} catch (Exception e) {
				MessageDialog.openError(dftw.getShell(), "Errore", e.getMessage() != null ? e.getMessage() : e.toString());
				e.printStackTrace();
				return SaveAction.CANCEL;
			}
			// Reached only after the instrument is stored; dirty is cleared so the workbench no
			// longer sees pending changes.
			this.dirty.setDirty(false);
			return SaveAction.YES;
		}
	}
	
	/**
	 * Adds a table of the instrument's calibrations under the form, and returns without it when
	 * creating.
	 */
	private void buildBotton(Composite container) {
		if (this.actualData == null)
			return;
		var tableArea = new Composite(container, SWT.NONE);
		GridData gd;
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true,true));
		// Fixed 200 pixel height hint; the TableColumnLayout set next sizes the columns to the
		// width of the area.
		gd.heightHint = 200;
		TableColumnLayout tl;
		tableArea.setLayout(tl = new TableColumnLayout());
		TableViewer toolViewer = new TableViewer(tableArea, SWT.SINGLE | SWT.V_SCROLL |SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		toolViewer.getTable().setHeaderVisible(true);
		toolViewer.getTable().setLinesVisible(true);
		toolViewer.setContentProvider(ArrayContentProvider.getInstance());
		// Column setup is handed to ATableBuilder for InstrumentCalibration rows. If it throws,
		// the error is shown and the table never receives input.
		try {
			var tb = ATableBuilder.
					get(toolViewer, ()->null , null,
							InstrumentCalibration.class, null);
			tb.init();
		} catch (Exception e1) {
			showErrMsg(e1, tableArea.getShell());
			return;
		}
		// The rows come from the instrument as loaded when the part opened.
		toolViewer.setInput(this.actualData.getCalibrations());
			
	}

	/**
	 * Gives focus to the description field whenever the part is activated.
	 */
	@Focus
	public void onFocus() {
		dftw.setFocus();
	}

}
