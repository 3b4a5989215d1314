/*
 * Builds an Eclipse part where the user picks an item, either by text search or by scanning a
 * cycle-row barcode, plus a drawing version, an optional customer and shipping address, a print
 * type and a control type. Load asks the item service for the cycle rows, shows them in a
 * CycleDialog, builds a ControlPlan and fills a checkbox table with its detail rows. The table
 * supports filtering and drag-and-drop reordering. The two print buttons send the checked rows to
 * ControlPlanSupport. The listeners share the cycleRow and currentControlPlan fields, and any
 * change to item, customer or address discards the loaded plan, so Load must run again before
 * printing.
 */
package com.pelladex.logistic.parts.controlplan;

import com.pelladex.logistic.data.IAccountService;
import com.pelladex.logistic.data.IApprovalService;
import com.pelladex.logistic.data.IInstrumentService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.inner.LogisticPreferences;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.AccountAddress;
import com.pelladex.logistic.data.model.ControlQuoteControlType;
import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.trans.ControlPlan;
import com.pelladex.logistic.data.model.trans.ControlPlanDetail;
import com.pelladex.logistic.dialogs.CycleDialog;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.jfacesupport.DnDSortingSupport;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Widgets are kept as fields so that listeners created in buildBody can reach controls created
 * later or in buildBottom; GridLayout places children in creation order, so reordering constructor
 * calls moves them on screen.
 */
public class ControlPlanPart extends APart {
	/**
	 * Control focused by setFocus; it stays null until buildBody ends and then holds the item
	 * combo.
	 */
	private Control dftControl;

	@Inject
	IItemService itemService;
	@Inject
	IApprovalService approvalService;
	@Inject
	IInstrumentService instService;
	@Inject
	IAccountService accountService;

	private ComboViewer item;
	private ComboViewer itemVersion;
	private Combo type;
	/** from {@link ControlQuoteControlType} */
	private Combo controlType;
	private Button language;
	private Button selectAll;
	private ComboViewer cust;
	private ComboViewer addr;
	/** Video cycle row, if set generate control plan for the single row */
	private CycleCRow cycleRow;

	/** Current control plan built by the load button */
	private ControlPlan currentControlPlan = null;
	/**
	 * The last grouping interval sets the group size to five digits, so 1234567 formats as
	 * "12,34567" when the default locale uses a comma separator.
	 */
	private NumberFormat accountFormat = new DecimalFormat("###,#####");
	private Text note;
	private Text barcode;
	/**
	 * Created once per part instance and passed to every print call.
	 */
	private final LogisticPreferences preferences = new LogisticPreferences();
	/**
	 * Checked state decides both which rows are printed and, when the hide option is on, which
	 * rows are visible.
	 */
	private CheckboxTableViewer data;
	/**
	 * Holds the list that drag and drop reorders; every place that changes the table input also
	 * updates it with the same list.
	 */
	private DnDSortingSupport.ListDataManipulator<ControlPlanDetail> dataManipulator;
	private ControlPlanSupport controlPlanSupport = new ControlPlanSupport();

	/**
	 * Create contents of the part.
	 */
	@PostConstruct
	public void createComposite(Composite parent) {
		// buildBody registers listeners that call clearData, which uses data and dataManipulator
		// from buildBottom; those listeners run only on user events, after both builders have
		// finished.
		parent.setLayout(new GridLayout(1, false));
		buildBody(parent);
		buildBottom(parent);
	}

	private void buildBottom(Composite comp) {
		// Three columns: select-all check, search text and hide-unchecked check on the first row,
		// then the table spanning all three.
		Group parent = new Group(comp, SWT.NONE);
		parent.setText("Dettaglio control plan");
		GridLayout layout = new GridLayout(3, false);
		parent.setLayout(layout);
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		selectAll = new Button(parent, SWT.CHECK);
		// Only sets the check marks and does not refresh the viewer, so the hide-unchecked filter
		// is applied again only on the next refresh.
		selectAll.addListener(SWT.Selection, ls -> data.setAllChecked(selectAll.getSelection()));
		selectAll.setText("Seleziona tutto");
		Text filterText = new Text(parent, SWT.BORDER | SWT.SEARCH);
		filterText.setMessage("Indicare il testo da cercare");
		filterText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// Refreshes on each key release so the viewer re-evaluates its rows against the current
		// search text.
		filterText.addListener(SWT.KeyUp, e1 -> data.refresh());
		Button hideOther = new Button(parent, SWT.CHECK);
		hideOther.setText("Nascondi quote non selezionate");
		// Starts on, so after Load only the rows whose detail is marked checked are visible.
		hideOther.setSelection(true);
		hideOther.addListener(SWT.Selection, ls -> data.refresh());
		Composite tableArea = new Composite(parent, SWT.NONE);
		tableArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		TableColumnLayout tl = new TableColumnLayout();
		tableArea.setLayout(tl);
		data = new CheckboxTableViewer(new Table(tableArea,
		        SWT.CHECK | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER));
		data.getTable().setHeaderVisible(true);
		data.getTable().setLinesVisible(true);
		data.setContentProvider(ArrayContentProvider.getInstance());
		try {
			// The search text is passed as a supplier, so whatever reads it gets the text current
			// at that moment rather than the empty starting value.
			ATableBuilder.get(data, () -> filterText.getText(), null, ControlPlanDetail.class, null).init();
		} catch (Exception e) {
			showErrMsg(e, data.getTable().getShell());
			// On failure the drag-and-drop support and the hide filter below are not installed.
			return;
		}
		/** Managing data */
		dataManipulator = new DnDSortingSupport.ListDataManipulator<>(Collections.emptyList());
		DnDSortingSupport.addDnDSortingSupport(data, dataManipulator);
		data.addFilter(new ViewerFilter() {

			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// With the hide option off every row passes; checking or unchecking a row does not
				// refresh, so the row stays visible until the next refresh.
				if (!hideOther.getSelection())
					return true;
				return data.getChecked(element);
			}
		});
	}

	private void buildBody(Composite parent) {
		Label l;
		Composite content = new Composite(parent, SWT.NONE);
		// Five columns; each label, field and button below fills the next cell in order.
		content.setLayout(new GridLayout(5, false));
		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		l = new Label(content, SWT.NONE);
		l.setText("Articolo");
		item = new ComboViewer(content, SWT.READ_ONLY | SWT.DROP_DOWN);
		item.setContentProvider(ArrayContentProvider.getInstance());
		item.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// Shown as "code - description".
				if (element instanceof Item acc)
					return acc.getCode() + " - " + acc.getDescription();
				return super.getText(element);
			}
		});
		item.setInput(null);
		// Empty selections are ignored. Otherwise it loads the item's customers, empties
		// addresses, versions and the scanned row, preselects the first customer (whose listener
		// then fills the addresses) and recomputes the versions; the clearData listener added
		// later also fires.
		item.addSelectionChangedListener(isl -> {
			if (isl.getSelection().isEmpty())
				return;
			setBusy();
			List<Account> input;
			cust.setInput(
			        input = accountService.getAccountsByItem((Item) ((StructuredSelection) isl.getSelection()).getFirstElement()));
			cust.refresh();
			addr.setInput(null);
			// A manual item choice drops any scanned row, so the plan covers the whole item.
			cycleRow = null;
			itemVersion.setInput(null);
			if (input != null && !input.isEmpty())
				cust.setSelection(new StructuredSelection(input.get(0)));
			findVersion();
			setIdle();
		});
		GridDataFactory.fillDefaults().hint(450, -1).span(2, 1).applyTo(item.getCombo());
		l = new Label(content, SWT.NONE);
		l.setText("Cerca");
		Text itemSearch = new Text(content, SWT.BORDER);
		itemSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		itemSearch.addTraverseListener(e -> {
			if (e.detail == SWT.TRAVERSE_RETURN) {
				setBusy();
				List<Item> input = null;
				// Search text is upper-cased and trimmed; selecting the first result starts the
				// item listener chain.
				item.setInput(input = itemService.getItems(itemSearch.getText().toUpperCase().trim()));
				item.refresh();
				if (input != null && !input.isEmpty())
					item.setSelection(new StructuredSelection(input.get(0)));
				setIdle();
			}
		});
		GridDataFactory.fillDefaults().hint(300, 0).applyTo(itemSearch);
		/** Scan the barcode for current row */
		l = new Label(content, SWT.NONE);
		l.setText("Barcode");
		barcode = new Text(content, SWT.BORDER);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).hint(450, -1).span(4, 1).grab(false, false)
		        .applyTo(barcode);
		// Return looks the barcode up as a cycle row and narrows the item list to that row's
		// product.
		barcode.addTraverseListener(e -> {
			if (e.detail == SWT.TRAVERSE_RETURN) {
				setBusy();
				CycleCRow tmp;
				// Assigned before the null check, so a failed scan also clears any previously
				// scanned row.
				cycleRow = tmp = itemService.getCycleRow(barcode.getText().toUpperCase().trim());
				setIdle();
				if (cycleRow == null) {
					MessageDialog.openError(barcode.getShell(), "Errore", "Barcode non trovato");
					return;
				}
				// Selecting the product fires the item listener, which sets cycleRow to null and
				// computes versions without the row.
				item.setInput(Arrays.asList(cycleRow.getProduct()));
				item.refresh();
				item.setSelection(new StructuredSelection(cycleRow.getProduct()));
				// the item selection listener resets the cycle row
				cycleRow = tmp;
				// Recomputed now that the row is restored, so its version is added and selected.
				findVersion();
			}
		});
		Composite row = new Composite(content, SWT.NONE);
		row.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false, 5, 1));
		row.setLayout(new GridLayout(7, false));
		l = new Label(row, SWT.NONE);
		l.setText("Versione disegno");
		// Filled by findVersion; loadCP reads the viewer selection and refuses to load when it is
		// empty.
		itemVersion = new ComboViewer(row, SWT.DROP_DOWN);
		itemVersion.setContentProvider(ArrayContentProvider.getInstance());
		itemVersion.setLabelProvider(new LabelProvider());
		GridData gd = null;
		itemVersion.getControl().setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		gd.widthHint = 100;
		l = new Label(row, SWT.NONE);
		l.setText("Tipo di stampa");
		type = new Combo(row, SWT.READ_ONLY | SWT.DROP_DOWN);
		// Entries follow enum order, so loadCP maps the selected index back with values()[index].
		for (ControlPlan.ControlPlanType cpt : ControlPlan.ControlPlanType.values()) {
			type.add(cpt.toString());
		}
		type.select(0);
		l = new Label(row, SWT.NONE);
		l.setText("Tipo controllo");
		controlType = new Combo(row, SWT.READ_ONLY | SWT.DROP_DOWN);
		// This first entry has no data attached, so loadCP passes null as the control type when it
		// is chosen.
		controlType.add("Tutto");
		for (ControlQuoteControlType cpt : ControlQuoteControlType.values()) {
			if (!cpt.isVisible())
				continue;
			// The description is both the visible text and the data key used by loadCP; only types
			// whose isVisible is true are offered.
			controlType.setData(cpt.getDescription(), cpt);
			controlType.add(cpt.getDescription());
		}
		controlType.select(0);
		language = new Button(row, SWT.CHECK);
		language.setText("Stampa in lingua");
		l = new Label(content, SWT.NONE);
		l.setText("Cliente");
		cust = new ComboViewer(content, SWT.READ_ONLY | SWT.DROP_DOWN);
		cust.setContentProvider(ArrayContentProvider.getInstance());
		cust.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof Account acc)
					return acc.getCompanyName() + " - " + accountFormat.format(acc.getCode());
				return super.getText(element);
			}
		});
		cust.setInput(null);
		GridDataFactory.fillDefaults().hint(450, 0).applyTo(cust.getCombo());
		Button bClr1 = new Button(content, SWT.PUSH);
		bClr1.setText("⌫");
		bClr1.setToolTipText("Rimuovi codice");
		Label custS = new Label(content, SWT.NONE);
		custS.setText("Cerca cliente");
		Text custSearch = new Text(content, SWT.BORDER);
		custSearch.setLayoutData(new GridData(SWT.FILL, SWT.NONE, false, false));
		// Return replaces the customer list with the search result, clears the addresses and
		// preselects the first customer, whose listener refills the addresses.
		custSearch.addTraverseListener(e -> {
			List<Account> input;
			if (e.detail == SWT.TRAVERSE_RETURN) {
				setBusy();
				input = null;
				cust.setInput(input = accountService.getAccounts(custSearch.getText().toUpperCase().trim()));
				cust.refresh();
				addr.setInput(null);
				if (input != null && !input.isEmpty())
					cust.setSelection(new StructuredSelection(input.get(0)));
				setIdle();
			}
		});
		GridDataFactory.fillDefaults().hint(300, -1).applyTo(custSearch);

		l = new Label(content, SWT.NONE);
		l.setText("Ind.Sped.");
		addr = new ComboViewer(content, SWT.READ_ONLY | SWT.DROP_DOWN);
		addr.setContentProvider(ArrayContentProvider.getInstance());
		addr.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof AccountAddress accAdd)
					return accAdd.getKey().getCode() + " - " + accAdd.getCompanyName();
				return super.getText(element);
			}
		});
		addr.setInput(null);
		GridDataFactory.fillDefaults().hint(450, 0).applyTo(addr.getCombo());
		Button bClr2 = new Button(content, SWT.PUSH);
		bClr2.setText("⌫");
		bClr2.setToolTipText("Rimuovi codice");
		// Two empty labels fill the remaining cells of this five-column row, so the next control
		// starts a new row.
		new Label(content, SWT.NONE);
		new Label(content, SWT.NONE);
		// Fills the addresses from the selected account, or empties them when the customer is
		// cleared.
		cust.addSelectionChangedListener(event -> {
			if (event.getSelection().isEmpty()) {
				addr.setInput(null);
				addr.refresh();
			} else {
				addr.setInput(((Account) ((StructuredSelection) event.getSelection()).getFirstElement()).getAddresses());
				addr.refresh();
			}
		});
		Composite buttonArea = new Composite(content, SWT.NONE);
		buttonArea.setLayout(new GridLayout(3, true));
		buttonArea.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 5, 1));
		Button load = new Button(buttonArea, SWT.PUSH);
		load.setText("Carica");
		GridDataFactory.fillDefaults().hint(-1, -1).grab(true, false).applyTo(load);

		Button print = new Button(buttonArea, SWT.PUSH);
		print.setText("Stampa control plan");
		GridDataFactory.fillDefaults().hint(-1, -1).grab(true, false).applyTo(print);
		// Both print buttons stay disabled until a Load returns a plan, so the print handlers
		// always receive a non-null currentControlPlan.
		print.setEnabled(false);
		Button printCc = new Button(buttonArea, SWT.PUSH);
		printCc.setText("Stampa ciclo di controllo");
		GridDataFactory.fillDefaults().hint(-1, -1).grab(true, false).applyTo(printCc);
		printCc.setEnabled(false);
		l = new Label(content, SWT.NONE);
		l.setText("Note");
		note = new Text(content, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false, 4, 1);
		gd.heightHint = 100;
		note.setLayoutData(gd);
		// Clearing customer or address fires their selection listeners, which empties the
		// addresses or discards the loaded plan.
		bClr1.addListener(SWT.Selection, ls -> cust.setSelection(new StructuredSelection()));
		bClr2.addListener(SWT.Selection, ls -> addr.setSelection(new StructuredSelection()));
		load.addListener(SWT.Selection, ls -> {
			// A failed or refused load stores null, disables printing and empties the table.
			currentControlPlan = loadCP();
			print.setEnabled(currentControlPlan != null);
			printCc.setEnabled(currentControlPlan != null);
			loadVideoData();
		});
		print.addListener(SWT.Selection, ls -> {
			try {
				setBusy();
				// The first argument selects the control-plan print; the rows passed are the
				// checked elements as the viewer returns them.
				controlPlanSupport.printCP(true, currentControlPlan, itemService, preferences,
				        Arrays.asList(data.getCheckedElements()), language.getSelection(), print.getShell(), note.getText());
			} catch (Exception e) {
				showErrMsg(e, print.getShell());
				return;
			} finally {
				setIdle();
			}
		});
		printCc.addListener(SWT.Selection, ls -> {
			try {
				setBusy();
				// Same call with false, which prints the control cycle instead.
				controlPlanSupport.printCP(false, currentControlPlan, itemService, preferences,
				        Arrays.asList(data.getCheckedElements()), language.getSelection(), print.getShell(), note.getText());
			} catch (Exception e) {
				showErrMsg(e, print.getShell());
				return;
			} finally {
				setIdle();
			}

		});
		dftControl = item.getControl();

		// Any change to item, customer or address discards the loaded plan so nothing is printed
		// from a plan built for other choices.
		item.addSelectionChangedListener(sl -> clearData(print, printCc));
		cust.addSelectionChangedListener(sl -> clearData(print, printCc));
		addr.addSelectionChangedListener(sl -> clearData(print, printCc));
	}

	private void clearData(Button print, Button printCc) {
		// Empties both the table and the drag-and-drop list so the two stay in sync.
		currentControlPlan = null;
		data.setInput(null);
		dataManipulator.updateData(Collections.emptyList());
		print.setEnabled(false);
		printCc.setEnabled(false);
	}

	/**
	 * Set or reset the browse data when a control plan is generated
	 */
	private void loadVideoData() {
		// Filters are removed while the input is replaced because the hide filter would otherwise
		// hide the still-unchecked rows, and check marks can only be set on rows present in the
		// table.
		ViewerFilter[] filters = data.getFilters();
		data.resetFilters();
		// Only sets the checkbox state: ticked for a whole-item plan, unticked for a scanned row;
		// the rows themselves are checked from each detail's isChecked flag.
		selectAll.setSelection(cycleRow == null);
		if (currentControlPlan == null) {
			data.setInput(null);
			dataManipulator.updateData(Collections.emptyList());
		} else {
			data.setInput(currentControlPlan.getDetail());
			data.setCheckedElements(currentControlPlan.getDetail().stream().filter(ControlPlanDetail::isChecked).toArray());
			dataManipulator.updateData(currentControlPlan.getDetail());
		}
		data.refresh();
		// Restoring the filters refreshes the viewer again, now hiding unchecked rows if the
		// option is on.
		data.setFilters(filters);
	}

	/**
	 * Action of load button
	 */
	private ControlPlan loadCP() {
		// Returns null after showing an error when no item or version is selected or when any step
		// throws; the finally block restores the idle state on every path, including the early
		// returns.
		try {
			setBusy();
			Account account = null;
			AccountAddress address = null;
			Item it = null;
			IStructuredSelection selection = item.getStructuredSelection();
			if (selection.isEmpty()) {
				MessageDialog.openError(note.getShell(), "Errore", "Occorre indicare l'articolo da stampare");
				return null;
			}
			if (itemVersion.getSelection().isEmpty()) {
				MessageDialog.openError(note.getShell(), "Errore", "Occorre indicare la versione disegno");
				return null;
			}
			it = (Item) selection.getFirstElement();
			selection = cust.getStructuredSelection();
			// Customer and address are optional and stay null when not selected.
			if (!selection.isEmpty()) {
				account = (Account) selection.getFirstElement();
			}
			selection = addr.getStructuredSelection();
			if (!selection.isEmpty())
				address = (AccountAddress) selection.getFirstElement();
			// The version string comes from the selected element's toString.
			String version = itemVersion.getStructuredSelection().getFirstElement().toString();
			// A non-null cycleRow limits the cycle to the scanned row.
			IItemService.DftCycle dftCycle = itemService.getCycleRows(it, account, cycleRow, version);
			/** check data */
			CycleDialog cd = new CycleDialog(note.getShell(), dftCycle, approvalService.getTools());
			cd.open();
			return itemService.buildControlPlan(it, account, address, dftCycle, cycleRow,
			        ControlPlan.ControlPlanType.values()[type.getSelectionIndex()], language.getSelection(), note.getText(),
			        (ControlQuoteControlType) controlType.getData(controlType.getText()), instService, version);
		} catch (Exception e) {
			showErrMsg(e, note.getShell());
			return null;
		} finally {
			setIdle();
		}
	}

	@Focus
	public void setFocus() {
		// Guards against focus requests before the part has been built.
		if (dftControl != null)
			dftControl.setFocus();
	}

	/**
	 * Collect available versions
	 */
	private void findVersion() {
		// Cleared first so that a missing item leaves no stale versions.
		itemVersion.setInput(null);
		IStructuredSelection selection = item.getStructuredSelection();
		if (selection.isEmpty())
			return;
		Item i = (Item) selection.getFirstElement();
		// Maps each version record to its key's version and drops duplicates while keeping the
		// service's order.
		List<String> vs = itemService.getItemVersions(i).stream().map(v -> v.getKey().getVersion()).distinct()
		        .collect(Collectors.toList());
		// Empty by default, meaning no version is preselected.
		StructuredSelection verSel = new StructuredSelection();

		// The item's own version goes first and is preselected when the service list lacks it. A
		// cycle row version is inserted ahead of it and takes the selection. Example: services
		// give [B, C], the item has A and the row has D, giving [D, A, B, C] with D selected. If
		// the item version is already listed and no row is scanned, nothing is selected and Load
		// reports a missing version.
		if (!i.getVersion().isBlank() && !vs.contains(i.getVersion())) {
			vs.add(0, i.getVersion());
			verSel = new StructuredSelection(i.getVersion());
		}
		if (cycleRow != null) {
			// The row version is inserted only when absent, but the selection moves to it in
			// either case.
			if (!vs.contains(cycleRow.getVersion()))
				vs.add(0, cycleRow.getVersion());
			verSel = new StructuredSelection(cycleRow.getVersion());
		}
		itemVersion.setInput(vs);
		// The selection is applied after the input so that it refers to entries already in the
		// list.
		itemVersion.setSelection(verSel);
		itemVersion.refresh();
	}

}
