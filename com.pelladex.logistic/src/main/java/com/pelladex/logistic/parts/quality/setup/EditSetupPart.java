/*
 * Drives the quality-setup editor for one machine and its production data. It shows the tool,
 * order and operator, saves the SPC program name, and lists the drawing's control quotes in a
 * tree, each with the gauges that can check it. On open, loadData(Map) claims the record through
 * the machine service and learns whether it is read-only. buildHead then builds the widgets, and
 * buildControlQuotePart fills the tree through loadData(). The OK and KO buttons record the
 * outcome and close the part, setting noclear so that cleanup() leaves the edit status alone.
 * Instrument-update events recount associations on the already-loaded quotes.
 */
package com.pelladex.logistic.parts.quality.setup;

import com.pelladex.logistic.data.IAccountService;
import com.pelladex.logistic.data.IApprovalService;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IInstrumentService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.inner.LogisticPreferences;
import com.pelladex.logistic.data.model.AControlQuote;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.AccountAddress;
import com.pelladex.logistic.data.model.Employee;
import com.pelladex.logistic.data.model.Instrument;
import com.pelladex.logistic.data.model.InstrumentControlQuote;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.MachineToolType;
import com.pelladex.logistic.data.model.ToolProdData;
import com.pelladex.logistic.data.model.trans.ControlPlan;
import com.pelladex.logistic.dialogs.CycleDialog;
import com.pelladex.logistic.dialogs.SetupKoNoteDialog;
import com.pelladex.logistic.parts.controlplan.ControlPlanSupport;
import com.pelladex.logistic.parts.quality.setup.acc.QuoteInstr;
import com.pelladex.logistic.parts.quality.setup.acc.QuoteInstrContentProvider;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.jfacesupport.IFilter;
import com.pelladex.videosupport.jfacesupport.IFilterTreePatternProvider;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

@SuppressWarnings("restriction")
public class EditSetupPart extends APart {
	public static final String ID = "com.pelladex.logistic.quality.editsetup.part";
	
	@Inject
	EPartService partService;
	@Inject
	EMenuService menuService;
	@Inject
	ESelectionService selectionService;
	@Inject
	IInstrumentService instrService;
	@Inject
	IEnvService envService;
	@Inject
	IAccountService accountService;

	@Inject
	MDirtyable dirty;
	private Control dftw;

	@Inject
	IItemService itemService;
	@Inject
	IApprovalService approvalService;
	@Inject
	IMachineLogisticService machineService;
	@Inject
	MPart mpart;
	@Inject
	Display display;
	ComboViewer employee;
	
	/**
	 * Preferences handed to the control-plan printer when the operator asks to print the plan on
	 * setup OK.
	 */
	private final LogisticPreferences preferences = new LogisticPreferences();
	/**
	 * Item version resolved by loadData() and reused by loadCP(), so the printed plan matches the
	 * quotes shown in the tree.
	 */
	private String version;
	
	/**
	 * The record being edited, as returned by editStatus; almost every widget and action reads it.
	 */
	ToolProdData actualData;
	private Button showAll;
	/**
	 * Upper-cased search text, read lazily by the table builder's filter supplier each time the
	 * tree refreshes.
	 */
	private String filter;
	private TreeViewer data;
	/**
	 * True when editStatus reports another holder; it disables the action buttons and closes the
	 * part.
	 */
	private boolean ro;
	private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
	/**
	 * Grouped tree roots after merging equal quotes; each carries its occurrence count and
	 * associated count, which the OK check compares.
	 */
	private List<QuoteInstr> quotes;
	/**
	 * Every control quote with a non-zero ballooned-drawing value, before the instrument-family
	 * filtering that produces quotes.
	 */
	private List<?extends AControlQuote> allQuotes;
	/**
	 * Set after a successful OK or KO so cleanup() does not clear the edit status.
	 */
	private boolean noclear = false;
	@PostConstruct
	public void postConstruct(MPart mpart, Composite parent, EMenuService menuService) {
		// Order matters: buildHead dereferences actualData, so loadData must run first, and
		// buildListeners needs the tree viewer that buildHead creates.
		parent.setLayout(new GridLayout(1, false));
		loadData(mpart.getTransientData());
		buildHead(parent);
		buildListeners();
	}

	@SuppressWarnings("unchecked")
	private void loadData(Map<String, Object> transientData) {
		if (!transientData.containsKey("actualData")) {
			actualData = null;
		} else {
			// Passing true asks the service to take the edit status; the returned composite
			// carries the possibly refreshed record and whether it is read-only.
			IMachineLogisticService.CompositeToolProdData v = machineService.editStatus((ToolProdData) transientData.get("actualData"), true);
			this.actualData = v.data;
			this.ro = v.readonly;
		}
		
	}
	private void buildListeners() {
		// Publishes the first selected tree element to the workbench selection service, so
		// commands such as the registered context menu can act on it.
		data.addSelectionChangedListener(e -> {
			IStructuredSelection selection = (IStructuredSelection) data.getStructuredSelection();
			QuoteInstr qi = (QuoteInstr) selection.getFirstElement();
			if (qi == null || qi.getId() == 0)
				selectionService.setSelection(null);
			selectionService.setSelection(qi);
		});
		
	}
	
	private Composite buildHead(Composite p) {
		Composite parent = new Composite(p, SWT.NONE);
		parent.setLayout(new GridLayout(2, false));
		parent.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// Blocked setups get a full-width warning line spanning both grid columns above the normal
		// rows.
		if (actualData.isSetupLocked()) {
			Label lab = new Label(parent, SWT.NONE);
			lab.setText("SETUP BLOCCATO PER PROBLEMATICHE CON CICLO DI CONTROLLO");
			lab.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false, 2, 1));
		}
		Label l= new Label(parent, SWT.NONE);
		l.setText("Macchina:");
		l = new Label(parent, SWT.NONE);
		l.setText(actualData.getTool().getCode() + " " + actualData.getTool().getDescription());
		
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(3, false));
		c.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false, 2, 1));
		Button setupOk = new Button(c, SWT.PUSH);
		setupOk.setText("Preparazione completata");
		setupOk.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false, 1, 1));
		Button setupKo = new Button(c, SWT.PUSH);
		setupKo.setText("Preparazione KO per CP");
		setupKo.setBackground(p.getDisplay().getSystemColor(SWT.COLOR_RED));
		setupKo.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false, 1, 1));
		Button refresh = new Button(c, SWT.PUSH);
		refresh.setText("Aggiorna dati");
		refresh.setLayoutData(new GridData(SWT.BEGINNING, GridData.FILL, false, false, 1, 1));
		// Reloads quotes and instruments with loadData(); it does not re-run editStatus or rebuild
		// the header labels.
		refresh.addListener(SWT.Selection, ls -> loadData());
		
		l= new Label(parent, SWT.NONE);
		l.setText("Operatore:");
		employee = new ComboViewer(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
		employee.setContentProvider(ArrayContentProvider.getInstance());
		employee.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof Employee) {
					final Employee acc = (Employee) element;
					return acc.getUserName();
				}
				return super.getText(element);
			}
		});
		// The operator combo is filled only with the quality employees from the machine service;
		// the label provider shows each one's user name.
		employee.setInput(machineService.getQualityEmpoloyees());

		l= new Label(parent, SWT.NONE);
		l.setText("Programma SPC");
		// Machines of type M do not need an SPC program, so their field starts disabled and a
		// third grid column holds an enable checkbox.
		boolean nospc = actualData.getTool().getMachineType() == MachineToolType.M;
		Composite cspc = new Composite(parent, SWT.NONE);
		cspc.setLayout(new GridLayout(nospc ? 3 : 2, false));
		Text spc = new Text(cspc, SWT.BORDER);
		String cycleSpc = actualData.getCycle().getSpc();
		spc.setText(cycleSpc != null ? cycleSpc : "");
		GridData gd = new GridData();
		gd.widthHint = 300;
		spc.setLayoutData(gd);
		// Caps the SPC name at 75 characters.
		spc.setTextLimit(75);
		Button bspc  = new Button(cspc, SWT.PUSH);
		bspc.setText("Salva");
		bspc.setToolTipText("Salva il programma SPC");
		bspc.addListener(SWT.Selection, ls -> {
			// Empty names are refused here. The OK handler also saves the name, but only when the
			// field is non-empty.
			if (spc.getText().isEmpty()) {
				MessageDialog.openError(parent.getShell(), "Indicare il programma", "Indicare il programma SPC da salvare");
				return;
			}
			try {
				machineService.saveSpc(actualData, spc.getText());
			} catch (Exception e) {
				showErrMsg(e, p);
			}
		});
		
		
		if (nospc) {
			spc.setEnabled(false);
			bspc.setEnabled(false);
			Button bnospc  = new Button(cspc, SWT.CHECK);
			bnospc.setText("Abilitare programma SPC");
			bnospc.addListener(SWT.Selection, ls -> {
				spc.setEnabled(bnospc.getSelection());
				bspc.setEnabled(bnospc.getSelection());
			});
			bnospc.setEnabled(!ro);
		}

		setupOk.addListener(SWT.Selection, ls -> {
			// Checks run in order and stop at the first failure. Any quote with fewer associated
			// gauges than occurrences blocks OK; for example, a group with no 3 and assNo 2 stops
			// here.
			if (quotes != null && quotes.stream().anyMatch(q -> q.getAssNo() < q.getNo())) {
				MessageDialog.openError(setupOk.getShell(), "Attenzione", "Occorre associare tutte le quote");
				return;
			}
			if (allQuotes == null || allQuotes.isEmpty()) {
				MessageDialog.openError(setupOk.getShell(), "Attenzione", "Non esistono quote pallinate nel piano di controllo, impossibile continuare");
				return;
			}
			// Reads the SPC stored on the cycle, not the text field, and waives the check for type
			// M machines.
			if ((actualData.getCycle().getSpc() == null || actualData.getCycle().getSpc().isEmpty()) && actualData.getTool().getMachineType() != MachineToolType.M) {
				MessageDialog.openError(setupOk.getShell(), "Attenzione", "Occorre indicare il nome del programma");
				spc.setFocus();
				return;
			}
			if (employee.getSelection().isEmpty()) {
				MessageDialog.openError(setupKo.getShell(), "Attenzione", "Occorre indicare l'operatore");
				employee.getCombo().setFocus();
				return;
			}
			boolean printcp = MessageDialog.openQuestion(setupOk.getShell(), "Conferma", "Si desidera stampare il ciclo di controllo?");
			try {
				// setBusy is paired with setIdle in the finally block, so the busy state is
				// cleared even when printing or saving throws.
				setBusy();
				if (printcp) {
					ControlPlan cp = loadCP();
					ControlPlanSupport cps = new ControlPlanSupport();
					final String barcode = actualData.getCycle().getBarcode();
					// Prints only the plan detail rows whose barcode equals the cycle's barcode.
					cps.printCP(false, cp, itemService, preferences, cp.getDetail().stream().filter(d -> d.getBarcode().equals(barcode)).toList(), false, setupOk.getShell(), "");
				}
				if (!spc.getText().isEmpty())
					machineService.saveSpc(actualData, spc.getText());
				machineService.setPrepared(actualData);
				// A null note and true record a positive outcome; the KO branch passes the dialog
				// annotation and false.
				machineService.storePreparedLog(actualData, (Employee)((IStructuredSelection)employee.getSelection()).getFirstElement(), null, true);
				// Set before hiding so that the PreDestroy cleanup triggered by hidePart skips
				// clearEditStatus.
				noclear = true;
				partService.hidePart(mpart, true);
			} catch (Exception e) {
				showErrMsg(e, p);
			} finally {
				setIdle();
			}
		});
		setupKo.addListener(SWT.Selection, ls -> {
			// Manual tools cannot be rejected; the operator is sent back to finish preparing the
			// control cycle.
			if (actualData.getTool().isManual()) {
				MessageDialog.openWarning(setupKo.getShell(), "Attenzione", "Non è possibile rifiutare il setup per le gabbie, procedere con la preparazione del ciclo di controllo");
				return;
			}
			if (!MessageDialog.openQuestion(setupKo.getShell(), "Attenzione", "Rifiutare il setup?")) {
				return;
			}
			if (employee.getSelection().isEmpty()) {
				MessageDialog.openError(setupKo.getShell(), "Attenzione", "Occorre indicare l'operatore");
				employee.getCombo().setFocus();
				return;
			}
			// The dialog receives every ballooned quote, and its annotation becomes the logged
			// note and the mail note.
			SetupKoNoteDialog skond = new SetupKoNoteDialog(setupKo.getShell(), allQuotes);
			if (skond.open() != Window.OK) {
				return;
			}
			// The refusal is logged before the try block, then the setup is locked and a
			// missing-control-plan mail action is raised.
			machineService.storePreparedLog(actualData, (Employee)((IStructuredSelection)employee.getSelection()).getFirstElement(), skond.getAnnotation(), false);
			try {
				machineService.toggleLocked(actualData, true);
				// The anonymous adapter reads the order, process, product, phase, operator and
				// note only when the environment service calls its getters.
				envService.executedAction(IEnvService.Action.MAIL_MISSING_CONTROL_PLAN, new IEnvService.IMailMissingControlPlan() {
					@Override
					public String getOrder() {
						return actualData.getCycle().getKey().toOrderString();
					}
					
					@Override
					public int getPrc() {
						return actualData.getCycle().getKey().getPrc();
					}
					
					@Override
					public Employee getEmployee() {
						return (Employee)((IStructuredSelection)employee.getSelection()).getFirstElement();
					}
					
					@Override
					public Item getItem() {
						return actualData.getCycle().getProduct();
					}
					
					@Override
					public String getPhase() {
						return actualData.getCycle().getTask().getCode();
					}
					@Override
					public String getNote() {
						return skond.getAnnotation();
					}
				});
				noclear=true;
				partService.hidePart(mpart, true);
			} catch (Exception e) {
				showErrMsg(e, p);
			}
		});
		// Read-only sessions can view the data, but neither button can record an outcome.
		setupOk.setEnabled(!ro);
		setupKo.setEnabled(!ro);
		
		l= new Label(parent, SWT.NONE);
		l.setText("Condizione:");
		Label condition = new Label(parent, SWT.NONE);
		// The remaining rows fill the two-column grid in label/value pairs.
		condition.setText(actualData.getStatus().toString());
		
		if (actualData.getCycle() != null) {
			l= new Label(parent, SWT.NONE);
			l.setText("Ordine:");
			l = new Label(parent, SWT.NONE);
			l.setText(actualData.getCycle().getKey().toString());
			
			l= new Label(parent, SWT.NONE);
			l.setText("Prodotto:");
			l = new Label(parent, SWT.NONE);
			l.setText(actualData.getCycle().getProduct().getCode());

			l= new Label(parent, SWT.NONE);
			l.setText("Fase:");
			l = new Label(parent, SWT.NONE);
			l.setText(actualData.getCycle().getTask().getCode());
		}
		if (actualData.getMovUser() != null) {
			l= new Label(parent, SWT.NONE);
			l.setText("Dipendente:");
			l = new Label(parent, SWT.NONE);
			l.setText(actualData.getMovUser().getUserName());
		}
		l= new Label(parent, SWT.NONE);
		l.setText("Data rilevazione:");
		l = new Label(parent, SWT.NONE);
		// A missing detection date shows as an empty value instead of throwing.
		l.setText(actualData.getMovDate() != null ? actualData.getMovDate().format(formatter) : "");
		
		buildControlQuotePart(parent);
		
		if (ro) {
			// The message names the user currently holding the setup.
			MessageDialog.openError(parent.getShell(), "Attenzione", "Operazione già in corso da altro utente " + actualData.getSetupUser());
			// another user is editing: close the part shortly after the message
			Timer timer = new Timer();
			// The timer task runs off the UI thread, so hiding the part is posted through
			// display.asyncExec.
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					display.asyncExec(() -> {
						try {
							partService.hidePart(mpart, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					});
				}
			}, 500);
		}
		
		return parent;
	}

	/**
	 * Builds a production control plan for the cycle's product. It uses the first account linked
	 * to the item (or null when none exists) and no address. The cycle dialog is opened on the
	 * default rows before the plan is built, and its return code is not checked. The version comes
	 * from the last loadData() call.
	 */
	private ControlPlan loadCP() {
		AccountAddress address = null;
		Account account;
		Item it = actualData.getCycle().getProduct();
		account = (Account) accountService.getAccountsByItem(it)
				.stream().findFirst().orElse(null);
		IItemService.DftCycle dftCycle = itemService.getCycleRows(it, account, actualData.getCycle(), version);
		CycleDialog cd = new CycleDialog(employee.getControl().getShell(), dftCycle, approvalService.getTools());
		cd.open();
		return itemService.buildControlPlan(it, account, address, dftCycle,
				actualData.getCycle(),
				ControlPlan.ControlPlanType.PRODUCTION,
				false,
				"",
				null,
				instrService,
				version);
	}

	private void buildControlQuotePart(Composite comp) {
		Composite c = new Composite(comp, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1));
		Text txtSearch = new Text(c, SWT.BORDER);
		// The search box becomes the widget focused when the part gains focus.
		dftw = txtSearch;
		txtSearch.setMessage("Filtro valori");
		txtSearch.setLayoutData(new GridData(GridData.FILL, SWT.UP, true, false, 1, 1));
		txtSearch.addTraverseListener(e1 -> {
			// Filtering applies only when Return is pressed, not on each keystroke.
			if (e1.detail != SWT.TRAVERSE_RETURN)
				return;
			filter = txtSearch.getText().toUpperCase();
			try {
				// A non-empty filter collapses the tree first so that refresh and expandAll
				// rebuild it from a clean state.
				if (!filter.isEmpty()) {
					data.collapseAll();
				}
				data.refresh();
				data.expandAll();
			} catch (Exception ex) {
				showErrMsg(ex, txtSearch.getShell());
			} finally {
				setIdle();
			}
		});
		// Toggling reloads everything, because the showAll flag is passed to each child QuoteInstr
		// when it is created in loadData().
		showAll = new Button(c, SWT.CHECK);
		showAll.setText("Mostra tutto");
		showAll.setToolTipText("Mostra anche gli strumenti con misure non corrispondenti");
		showAll.addListener(SWT.Selection, l -> {
			this.loadData();
		});
		Group parent = new Group(comp, SWT.NONE);
		parent.setText("Quote di controllo e strumenti");
		GridLayout layout = new GridLayout(1, false);
		parent.setLayout(layout);
		GridData gd = null;
		parent.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		// Fixes the group's preferred height at 500 pixels so the tree does not size itself to its
		// content.
		gd.heightHint = 500;
		Composite tableArea = new Composite(parent, SWT.NONE);
		tableArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		data = new TreeViewer(tableArea, SWT.MULTI | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		data.setContentProvider(new QuoteInstrContentProvider());
		data.getTree().setHeaderVisible(true);
		data.getTree().setLinesVisible(true);

		try {
			IFilterTreePatternProvider prov = new IFilterTreePatternProvider() {

				@Override
				public boolean hasLeafs(Object element) {
					if (!(element instanceof QuoteInstr)) {
						return true;
					}
					if (((QuoteInstr) element).getInstruments().size() > 0) {
						return true;
					}
					return false;
				}

				@Override
				public void filterLeafs(Object element, IFilter filter) {
					QuoteInstr qi = (QuoteInstr) element;
					// Each child's visibility is set from the filter, so the shown children match
					// the current text after every refresh.
					for (QuoteInstr leaf : qi.getInstruments()) {
						leaf.setVisible(filter.filter(leaf));
					}
				}
			};
			// The filter is supplied as a lambda, so later edits to the field take effect on the
			// next refresh without rebuilding the table.
			ATableBuilder.get(data, () -> filter, prov, o -> data.refresh(), QuoteInstr.class, null).init();
		} catch (Exception e) {
			showErrMsg(e, data.getTree().getShell());
			// If the table builder fails, the context menu is not registered and no data is
			// loaded.
			return;
		}

		menuService.registerContextMenu(data.getControl(), "com.pelladex.logistic.popupmenu.instrument2");
		loadData();
	}

	@Focus
	public void onFocus() {
		dftw.setFocus();
	}

	/**
	 * Rebuilds the tree input in five steps: fetch the gauge-to-quote links for the tool, keep the
	 * ballooned quotes, wrap those with an instrument family and a measure type other than "3",
	 * merge equal quotes, and attach candidate instruments to each group. The tree viewer must
	 * already exist, because the method ends with setInput.
	 */
	private void loadData() {
		List<InstrumentControlQuote> instQuotes = instrService.getInstrumentQuotes(actualData.getTool());
		version = itemService.getVersion(actualData.getCycle().getProduct(), actualData.getCycle());
		// compareTo is used instead of equals so that any zero scale, such as 0.00, also counts as
		// not ballooned.
		allQuotes = itemService.getControlQuotes(actualData.getCycle().getProduct(), actualData.getCycle().getTask(), actualData.getTool(), actualData.isQualityGate(), version).stream().filter(c -> c.getBallunedDrawing().compareTo(BigDecimal.ZERO) != 0).collect(Collectors.toList());
		quotes = allQuotes.stream().filter(c -> c.getInstrFamily() != null).filter(c -> !"3".equals(c.getInstrFamily().getMeasureType()))
				.map(m -> new QuoteInstr(m, actualData.getTool())).collect(Collectors.toList());
		 quotes.forEach(q -> {
			for (final InstrumentControlQuote instQuote : instQuotes) {
				// A quote is marked associated when any instrument quote for this tool refers to
				// it; later matches only set the flag again.
				if (q.getInnerQuote().equals(instQuote.getControlQuote())) {
					q.setAssociated(true);
				}
			}
		});
		// merge equal quotes into one entry, counting occurrences and associations
		Map<QuoteInstr, QuoteInstr> quoteTmp = new LinkedHashMap<>();
		for (final QuoteInstr q : quotes) {
			// computeIfAbsent maps a key to itself, so the first of each run of equal quotes
			// becomes the representative. addNo then adds every member, the first included, to its
			// count and associated tally.
			quoteTmp.computeIfAbsent(q, g -> g).addNo(q.getInnerQuote(), q.isAssociated());
		}
		quotes = new ArrayList<>(quoteTmp.values());
		// Lost, obsolete and master instruments are never offered as candidates.
		List<Instrument> insts = instrService.getInstruments(false, false, false, false).stream()
				.filter(s -> !s.isLost() && !s.isObsolete() && !s.isMaster())
				.collect(Collectors.toList());
		for (final QuoteInstr qi : quotes) {
			for (final Instrument inst : insts) {
				if (inst.getFamily() == null) {
					continue;
				}
				// Instruments with no position are kept. Those with a position are kept only when
				// its code equals the tool's default position.
				if (inst.getPosition() != null && !inst.getPosition().getCode().equals(actualData.getTool().getDftPosition()))
					continue;
				new QuoteInstr(inst, qi, actualData.getTool(), showAll.getSelection());
			}
			// The first sort puts undated instruments first, then later due dates before earlier
			// ones.
			qi.getInstruments().sort((a, b) -> {
				if (a.getDueDate() == null && b.getDueDate() == null)
					return 0;
				if (a.getDueDate() == null)
					return -1;
				if (b.getDueDate() == null)
					return 1;
				return b.getDueDate().compareTo(a.getDueDate());
			});
			// List.sort is stable, so this position sort (nulls last) keeps the due-date order
			// within each position. Two gauges at the same position therefore stay later-due
			// first, ahead of any gauge with no position.
			qi.getInstruments().sort((a,b)->{
				if (b.getPosition() == null && a.getPosition() == null)
					return 0;
				if (a.getPosition() == null)
					return 1;
				if (b.getPosition() == null)
					return -1;
				return a.getPosition().compareTo(b.getPosition());
			});
		}
		data.setInput(quotes);
	}

	@Inject
	@Optional
	private void subscribeTopicInstrumentUpdated(@UIEventTopic("TOPIC_INSTRUMENT/INSTRUMENT/UPDATE") Instrument instrument) {
		// Events arriving before the first load are ignored.
		if (quotes == null)
			return;
		quotes.forEach(q -> {
			// Rows with an id are compared directly; rows with id 0 are group nodes whose children
			// are searched instead. The return inside the lambda skips only that group.
			if (q.getId() != 0l) {
				if (q.getId() == instrument.getId()) {
					q.updateInstrument(instrument);
					// After an instrument changes, the owning group's association count is
					// recomputed against fresh data from the instrument service.
					countAssociation(q);
				}
			} else {
				if (q.getInstruments() == null)
					return;
				for (final QuoteInstr q1 : q.getInstruments()) {
					if (q1.getId() == instrument.getId()) {
						q1.updateInstrument(instrument);
						countAssociation(q);
					}
				}
			}
		});
		data.setInput(quotes);
		data.refresh();
	}
	
	@PreDestroy
	public void cleanup() {
		// Without a completed OK or KO, closing the part releases the edit status taken in
		// loadData(Map).
		if (!noclear)
			machineService.clearEditStatus(actualData, true);
	}

	/**
	 * Recomputes assNo from scratch. Each member quote counts at most once, whatever the number of
	 * matching instrument quotes, thanks to the break. For example, a group of three where two
	 * have links ends with assNo 2. Links without a control quote are skipped.
	 */
	private void countAssociation(QuoteInstr q) {
		if (q == null)
			return;
		List<InstrumentControlQuote> instQuotes = instrService.getInstrumentQuotes(actualData.getTool());
		q.setAssNo(0);
		for (final AControlQuote cc : q.getQuotes()) {
			for (final InstrumentControlQuote instQuote : instQuotes) {
				if (instQuote.getControlQuote() == null || !instQuote.getControlQuote().equals(cc)) {
					continue;
				}
				q.setAssNo(q.getAssNo() + 1);
				break;
			}
		}
	}
}
