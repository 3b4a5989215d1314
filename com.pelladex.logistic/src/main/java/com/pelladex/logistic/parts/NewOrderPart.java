/*
 * Runs an Eclipse e4 part where the user builds a shipping picking list for one customer and then
 * prints it, optionally storing it as well. postConstruct creates the header controls and the
 * checkbox tree of order rows, hooks up the context menu and selection forwarding, and restores
 * the column layout. initHead then preloads values passed in the part's transient data ("account",
 * "date", "actualList") and runs the Carica load directly. Carica fills the shared pickingList
 * through orderService, and checkbox and cell edits mark rows in picking and set the part dirty.
 * Stampa copies the header values into pickingList, prints it (storing and notifying envService
 * when the user agrees), clears dirty and hides the part; actList, when present, makes the result
 * a variation of an earlier list.
 */
package com.pelladex.logistic.parts;

import com.pelladex.logistic.data.IAccountService;
import com.pelladex.logistic.data.ICertificateService;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IEnvService.Action;
import com.pelladex.logistic.data.IEnvService.IMailPackingList;
import com.pelladex.logistic.data.IEnvService.IPrintPackingList;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.AccountAddress;
import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.data.model.OrderItemDetail;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.ShippingPolicy;
import com.pelladex.logistic.data.model.ShippingPolicy.ShippingPolicyType;
import com.pelladex.logistic.data.model.trans.AccountToken;
import com.pelladex.logistic.data.model.trans.CurrentPickingList;
import com.pelladex.logistic.parts.acc.NewOrderSorter;
import com.pelladex.logistic.parts.accs.OrderContentProvider;
import com.pelladex.logistic.parts.edit.FakeEditingSupport;
import com.pelladex.logistic.parts.edit.PickingQtyEditingSupport;
import com.pelladex.logistic.parts.print.PickingListPrint;
import com.pelladex.videosupport.APart;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.Persist;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ExpandEvent;
import org.eclipse.swt.events.ExpandListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.openpdf.text.DocumentException;

/**
 * Implements IDirtable and passes itself as this to both editing supports built in buildColumns,
 * so setDirty is the shared way to flag a change and redraw the tree.
 */
public class NewOrderPart extends APart implements IDirtable {

	/**
	 * Same string as the preference node path on prefs below, so the part's column layout is kept
	 * under its own id.
	 */
	public static final String ID = "com.pelladex.logistic.neworder.part";

	@Inject
	MDirtyable dirty;

	@Inject
	EPartService partService;

	@Inject
	IEnvService envService;

	/**
	 * Kept from postConstruct because the customer and address selection listeners rename the tab
	 * and the print flow hides this part once it finishes.
	 */
	private MPart mpart;

	/**
	 * Holds the customer search field: onFocus moves focus there, and the Carica error path uses
	 * its shell to parent the error message.
	 */
	private Control dftw;

	@Inject
	IAccountService accountService;

	@Inject
	IItemService itemService;

	@Inject
	IOrderService orderService;

	@Inject
	ICertificateService certService;

	private CheckboxTreeViewer ordersView;

	private DateTimeFormatter dateFormat = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);

	private NumberFormat numberFormat = NumberFormat.getIntegerInstance();

	/**
	 * The last grouping interval in the pattern sets a group size of five, so code 1234567890
	 * prints as 12345,67890 with the default locale's grouping separator.
	 */
	private NumberFormat accountFormat = new DecimalFormat("###,#####");

	/**
	 * Always prints two decimals: 1234.5 becomes 1,234.50 with US symbols, and 0.5 becomes .50
	 * because the integer part is optional.
	 */
	private NumberFormat weightFormat = new DecimalFormat("#,###.00");

	/**
	 * Null until a Carica load succeeds; the check-all box returns early while it is null, and the
	 * Stampa button stays disabled until a load has set it.
	 */
	private CurrentPickingList pickingList;

	private ComboViewer cust;

	private ComboViewer custAddr;

	private ComboViewer carriedBy;

	private ComboViewer portType;

	private DateTime timeLimit;

	private DateTime taxLimit;

	private Button confirm;

	/**
	 * The earlier list passed in as "actualList", or null for a brand new list; every load uses it
	 * as a base, and at print time a non-null value turns the output into a variation carrying its
	 * id.
	 */
	PickingList actList;

	private StyledText note;

	private Button ddtNote;

	private ExpandItem item0;

	/**
	 * Shared between the tree and each column header listener, which sets the sort column on it
	 * before refreshing.
	 */
	private NewOrderSorter comparator;

	/**
	 * Node where storeState saves the tree's column layout and where postConstruct restores it.
	 */
	@Inject
	@Preference(nodePath = "com.pelladex.logistic.neworder.part")
	IEclipsePreferences prefs;

	/**
	 * The order matters: the controls must exist before bindData and restoreLayout touch the tree,
	 * and before initHead fills them. buildHeadEvents runs last, so text that initHead puts into
	 * note or ddtNote does not mark the new part dirty.
	 */
	@PostConstruct
	public void postConstruct(MPart mpart, Composite parent, EMenuService menuService, ESelectionService selectionService) {
		this.mpart = mpart;
		this.mpart.setLabel("Nuovo ordine di Spedizione");
		parent.setLayout(new GridLayout(1, false));
		buildHead(parent);
		buildBody(parent);
		bindData(menuService, selectionService);
		restoreLayout(ordersView, prefs);
		initHead(getAccountParm(mpart.getTransientData()), getDueParm(mpart.getTransientData()), getPickingList(mpart.getTransientData()));
		buildHeadEvents();
	}

	private void buildHeadEvents() {
		// Any edit to the note text flags unsaved changes and refreshes the tree through setDirty.
		note.addListener(SWT.Modify, l -> {
			setDirty();
		});
		ddtNote.addListener(SWT.Modify, l -> {
			setDirty();
		});

	}

	/**
	 * Returns null when the key is absent, which initHead treats as a new list; a value of another
	 * type fails with ClassCastException.
	 */
	private PickingList getPickingList(Map<String, Object> transientData) {
		if (transientData.containsKey("actualList")) {
			return (PickingList) transientData.get("actualList");
		}
		return null;
	}

	/**
	 * Data from an existing list wins: when oldList is set, its limit date and its account and
	 * address replace the passed-in date and accToken, and its tax date, note, DDT flag and
	 * shipping policies fill the header. SWT DateTime months are zero-based, so a LocalDate in
	 * June (month 6) is set as month 5.
	 */
	private void initHead(AccountToken accToken, LocalDate date, PickingList oldList) {
		ShippingPolicy iCarriedBy = null;
		ShippingPolicy iPortType = null;
		this.actList = oldList;
		if (oldList != null) {
			date = actList.getLimitDate();
			accToken = new AccountToken(oldList.getAccount(), oldList.getAddress());
			taxLimit.setDate(actList.getTaxDate().getYear(), actList.getTaxDate().getMonthValue() - 1, actList.getTaxDate().getDayOfMonth());
			// The notes panel is opened only when the earlier list really has text, so a new list
			// starts with it collapsed.
			if (actList.getNote() != null && !actList.getNote().isEmpty()) {
				note.setText(actList.getNote());
				item0.setExpanded(true);
			}
			ddtNote.setSelection(actList.isDdtNote());
			iCarriedBy = actList.getCarriedBy();
			iPortType = actList.getPortType();
		}
		// The limit date must be in place before the load below, because the Carica listener reads
		// timeLimit to build the load date.
		if (date != null) {
			timeLimit.setDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		}
		if (accToken != null) {
			// Limits the customer combo to this one account. Selecting it fires the customer
			// listener, which sets the address input, preselects the first address and applies the
			// account's default policies.
			cust.setInput(Collections.singletonList(accToken.getAccount()));
			cust.setSelection(new StructuredSelection(accToken.getAccount()));
			// Overrides the first-address default chosen by the customer listener with the address
			// carried in the token.
			if (accToken.getAddress() != null) {
				this.custAddr.setSelection(new StructuredSelection(accToken.getAddress()));
			}
			// Policies are decoded from the account only when the earlier list did not supply
			// them.
			if (iCarriedBy == null)
				iCarriedBy = this.accountService.decodeShippingPolicy(accToken.getAccount().getCarriedBy(), ShippingPolicyType.CARRIED_BY);
			if (iPortType == null)
				iPortType = this.accountService.decodeShippingPolicy(accToken.getAccount().getPortType(), ShippingPolicyType.PORT_TYPE);
			// Runs each selection listener of the Carica button with a null event, which performs
			// the load at once. The load listener built in buildHead never reads its event, so the
			// null is harmless.
			for (Listener l : this.confirm.getListeners(SWT.Selection)) {
				l.handleEvent(null);
			}
		}
		// Applied after the load so the chosen policies override the defaults that the customer
		// listener set during selection.
		if (iCarriedBy != null) {
			this.carriedBy.setSelection(new StructuredSelection(iCarriedBy));
		}
		if (iPortType != null) {
			this.portType.setSelection(new StructuredSelection(iPortType));
		}

	}

	private AccountToken getAccountParm(Map<String, Object> transientData) {
		if (transientData.containsKey("account")) {
			return (AccountToken) transientData.get("account");
		}
		return null;
	}

	private LocalDate getDueParm(Map<String, Object> transientData) {
		if (transientData.containsKey("date")) {
			return (LocalDate) transientData.get("date");
		}
		return null;
	}

	/**
	 * Registers the part's popup menu on the tree and forwards the first selected element to the
	 * e4 selection service; an empty selection forwards null.
	 */
	private void bindData(EMenuService menuService, ESelectionService selectionService) {
		menuService.registerContextMenu(this.ordersView.getControl(), "com.pelladex.logistic.popupmenu.neworder");
		this.ordersView.addSelectionChangedListener(sc -> {
			IStructuredSelection selection = this.ordersView.getStructuredSelection();
			selectionService.setSelection(selection.getFirstElement());
		});
	}

	/**
	 * The bordered composite grabs all space left under the header, and FillLayout makes the tree
	 * fill that composite.
	 */
	private void buildBody(Composite p) {
		Composite parent = new Composite(p, SWT.BORDER);
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		parent.setLayout(new FillLayout());
		this.ordersView = new CheckboxTreeViewer(parent, SWT.FULL_SELECTION);
		this.ordersView.getTree().setHeaderVisible(true);
		this.ordersView.getTree().setLinesVisible(true);
		this.ordersView.setContentProvider(new OrderContentProvider());
		this.ordersView.setComparator(comparator = new NewOrderSorter());
		ColumnViewerToolTipSupport.enableFor(this.ordersView);
		buildColumns();
		buildEvents();
	}

	/**
	 * Each header click passes the column's creation index to the shared comparator, copies the
	 * comparator's current direction onto the header's sort indicator, and refreshes the tree so
	 * the rows are sorted again.
	 */
	private SelectionAdapter getSelectionAdapter(final TreeColumn column, final int index) {
		SelectionAdapter selectionAdapter = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				comparator.setColumn(index);
				int dir = comparator.getDirection();
				ordersView.getTree().setSortDirection(dir);
				ordersView.getTree().setSortColumn(column);
				ordersView.refresh();
			}
		};
		return selectionAdapter;
	}

	/**
	 * Only unlocked OrderItem rows can be checked; detail rows and locked items are unchecked
	 * again at once. A valid check writes the state into the item's inPicking flag and calls
	 * setDirty, which refreshes the colours.
	 */
	private void buildEvents() {
		ordersView.addCheckStateListener(e -> {
			if (!(e.getElement() instanceof OrderItem) || ((OrderItem) e.getElement()).isLocked()) {
				e.getCheckable().setChecked(e.getElement(), false);
			} else {
				OrderItem oi = (OrderItem) e.getElement();
				oi.setInPicking(e.getChecked());
				setDirty();
			}
		});

	}

	/**
	 * i increases once per column, so the 21 columns get comparator indices 0 to 20 in creation
	 * order; for example "Qtà in picking" is index 9. Moving a column does not change the index
	 * its header sends.
	 */
	private void buildColumns() {
		int i = 0;
		TreeViewerColumn tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		TreeColumn tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Ordine");
		tc.setWidth(125);
		tvc.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return oi.getType() + " - " + oi.getNumber();
				else
					return "";
			}

			@Override
			public Color getBackground(Object element) {
				// Cyan marks items that are in picking and carry a picking-list note; the tooltip
				// below shows that note, through the tooltip support enabled in buildBody.
				if (element instanceof OrderItem oi && oi.isInPicking() && oi.getPickingListNote() != null)
					return ordersView.getTree().getDisplay().getSystemColor(SWT.COLOR_CYAN);
				return super.getBackground(element);
			}

			@Override
			public String getToolTipText(Object element) {
				if (element instanceof OrderItem oi && oi.isInPicking() && oi.getPickingListNote() != null)
					return oi.getPickingListNote();
				return super.getToolTipText(element);
			}

		});
		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Articolo");
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setWidth(125);
		tvc.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return oi.getCode();
				else
					return "";
			}

			@Override
			public Color getBackground(Object element) {
				// The article cell is coloured by certificate status: green, cyan or yellow. A
				// missing picking-list data object or a null status falls back to the default
				// background.
				if (element instanceof OrderItem oi && oi.getPickingListData() != null && oi.getPickingListData().getStatus() != null) {
					switch (oi.getPickingListData().getStatus()) {
					case NO_CRT:
						return Display.getCurrent().getSystemColor(SWT.COLOR_GREEN);
					case YES_CRT:
						return Display.getCurrent().getSystemColor(SWT.COLOR_CYAN);
					case UNDEF_CRT:
						return Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW);
					}
				}
				return super.getBackground(element);
			}

		});
		// Attached to the Articolo column, with this part passed so the support can reach the
		// part.
		FakeEditingSupport supf = new FakeEditingSupport(ordersView, this);
		tvc.setEditingSupport(supf);
		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Descrizione");
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setWidth(200);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// Locked items get the uppercase warning prefix written directly before the
				// description and a red background below.
				if (element instanceof OrderItem oi)
					return (oi.isLocked() ? "ARTICOLO INIBITO" : "") + oi.getDescription();
				else
					return "";
			}

			@Override
			public Color getBackground(Object element) {
				if (element instanceof OrderItem oi && oi.isLocked())
					return Display.getCurrent().getSystemColor(SWT.COLOR_RED);
				return super.getBackground(element);
			}
		});

		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Rif.Ordine");
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setWidth(125);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return oi.getCustRef();
				else
					return "";
			}

			@Override
			public Color getBackground(Object element) {
				// Red only when both the order port type and the customer port type are non-empty
				// and differ; an empty value on either side leaves the default colour.
				if (element instanceof OrderItem oi && !oi.getPortType().equals(oi.getCustPortType()) && !oi.getPortType().isEmpty()
						&& !oi.getCustPortType().isEmpty())
					return ordersView.getTree().getDisplay().getSystemColor(SWT.COLOR_RED);
				return super.getBackground(element);
			}

			@Override
			public String getToolTipText(Object element) {
				if (element instanceof OrderItem oi && !oi.getPortType().equals(oi.getCustPortType()) && !oi.getPortType().isEmpty()
						&& !oi.getCustPortType().isEmpty())
					return MessageFormat.format("Porto cliente {0} diverso da porto ordine {1}", oi.getCustPortType(), oi.getPortType());
				return super.getToolTipText(element);
			}

		});

		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Vers.O.C.");
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setWidth(40);
		tc.setAlignment(SWT.RIGHT);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem)
					return ((OrderItem) element).getVersion();
				else
					return "";
			}

		});

		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Qtà richiesta");
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setWidth(100);
		tc.setAlignment(SWT.RIGHT);
		tvc.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				// Parent OrderItem rows show totals, while child OrderItemDetail rows show their
				// own ordered amount; any other element is blank.
				if (element instanceof OrderItem oi)
					return numberFormat.format(oi.getTotQty());
				else if (element instanceof OrderItemDetail oi)
					return numberFormat.format(oi.getOrdered());
				return "";
			}

		});
		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setText("Qtà già in picking");
		tc.setWidth(100);
		tc.setAlignment(SWT.RIGHT);
		tvc.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return numberFormat.format(oi.getSameOrderPickQty());
				return "";
			}

		});
		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setText("Qtà consegnata");
		tc.setWidth(100);
		tc.setAlignment(SWT.RIGHT);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return numberFormat.format(oi.getDeliveredQty());
				else if (element instanceof OrderItemDetail oi)
					return numberFormat.format(oi.getDelivered());
				return "";
			}

		});
		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setText("Qtà da consegnare");
		tc.setWidth(100);
		tc.setAlignment(SWT.RIGHT);
		tvc.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return numberFormat.format(oi.getToConsignQty());
				else if (element instanceof OrderItemDetail oi)
					return numberFormat.format(oi.getToConsign());
				return "";
			}

			@Override
			public Color getBackground(Object element) {
				// Highlights items that need more than is available; for example 120 still to
				// consign against 100 available is shown in red.
				if (element instanceof OrderItem oi && (oi.getToConsignQty().compareTo(oi.getAvailQty()) > 0))
					return ordersView.getTree().getDisplay().getSystemColor(SWT.COLOR_RED);
				return super.getBackground(element);
			}
		});

		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Qtà in picking");
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setWidth(100);
		tc.setAlignment(SWT.RIGHT);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public void update(ViewerCell cell) {
				if (cell.getElement() instanceof OrderItem) {
					OrderItem oi = (OrderItem) cell.getElement();
					cell.setText(numberFormat.format(oi.getPickingListQty()));
					if (oi.isInPicking())
						cell.setBackground(ordersView.getTree().getDisplay().getSystemColor(SWT.COLOR_GREEN));
					else
						cell.setBackground(null);
				}
			}
		});
		// Makes "Qtà in picking" the editable quantity column, with this part passed so the
		// support can reach the part.
		PickingQtyEditingSupport sup = new PickingQtyEditingSupport(ordersView, this);
		tvc.setEditingSupport(sup);
		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Impegno altre liste pick");
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setWidth(100);
		tc.setAlignment(SWT.RIGHT);
		tvc.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return numberFormat.format(oi.getOtherOrdersPickQty());
				return "";
			}

		});
		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Giac.disponibile");
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setWidth(100);
		tc.setAlignment(SWT.RIGHT);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return numberFormat.format(oi.getAvailStock());
				return "";
			}

		});
		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Giac. WIP");
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setWidth(100);
		tc.setAlignment(SWT.RIGHT);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return numberFormat.format(oi.getWipStock());
				return "";
			}

		});
		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Giac. Esterna");
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setWidth(100);
		tc.setAlignment(SWT.RIGHT);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return numberFormat.format(oi.getExtStock());
				return "";
			}

		});
		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Data scadenza");
		tc.setWidth(100);
		tc.setMoveable(true);
		tc.setResizable(true);
		tvc.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				// A detail row shows its own due date; an item row shows the date of its first
				// detail; an item with no details stays blank.
				if (element instanceof OrderItemDetail oid)
					return dateFormat.format(oid.getDueDate());
				else if (element instanceof OrderItem oi && oi.getDetail().size() > 0)
					return dateFormat.format(oi.getDetail().get(0).getDueDate());
				return "";

			}
		});

		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Imballo");
		tc.setWidth(100);
		tc.setMoveable(true);
		tc.setResizable(true);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return oi.getPackCode();
				return "";
			}

		});
		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Qtà Imballo");
		tc.setWidth(100);
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setAlignment(SWT.RIGHT);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return numberFormat.format(oi.getPackQty());
				return "";
			}

		});
		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Colli");
		tc.setWidth(100);
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setAlignment(SWT.RIGHT);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return numberFormat.format(oi.getTotalPackNo());
				return "";
			}

		});
		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Peso netto");
		tc.setWidth(100);
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setAlignment(SWT.RIGHT);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return weightFormat.format(oi.getTotalNetWeight());
				return "";
			}

		});
		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Peso lordo");
		tc.setWidth(100);
		tc.setMoveable(true);
		tc.setResizable(true);
		tc.setAlignment(SWT.RIGHT);
		tvc.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return weightFormat.format(oi.getTotalGrossWeight());
				return "";
			}

		});
		tvc = new TreeViewerColumn(ordersView, SWT.NONE);
		tc = tvc.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, i++));
		tc.setText("Pos.Mg.");
		tc.setWidth(60);
		tc.setMoveable(true);
		tc.setResizable(true);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof OrderItem oi)
					return oi.getPosition();
				return "";
			}
		});

	}

	/**
	 * Lays out a five-column grid: customer and address combos with Carica, the search field, the
	 * date row and Stampa, then the shipping-policy row and the notes panel. The listeners created
	 * here refer to portType, carriedBy, note and ddtNote, which are created further down; that
	 * works because none of these listeners runs before the method returns.
	 */
	private Composite buildHead(Composite p) {
		Composite parent = new Composite(p, SWT.NONE);
		parent.setLayout(new GridLayout(5, false));
		parent.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		Label clabel = new Label(parent, SWT.NONE);
		clabel.setText("Cliente");
		cust = new ComboViewer(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		cust.setContentProvider(ArrayContentProvider.getInstance());
		cust.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof Account acc)
					return acc.getCompanyName() + " - " + accountFormat.format(acc.getCode());
				return super.getText(element);
			}
		});
		// The customer combo starts empty and is filled only by a search or by initHead.
		cust.setInput(null);
		GridDataFactory.fillDefaults().hint(300, 0).applyTo(cust.getCombo());
		Label labelAddr = new Label(parent, SWT.NONE);
		labelAddr.setText("Indirizzo di spedizione");
		custAddr = new ComboViewer(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		custAddr.setContentProvider(ArrayContentProvider.getInstance());
		custAddr.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof AccountAddress addr)
					return addr.getCompanyName() + " - " + addr.getKey().getCode();
				return super.getText(element);
			}
		});
		custAddr.setInput(null);
		GridDataFactory.fillDefaults().hint(300, 0).applyTo(custAddr.getCombo());
		confirm = new Button(parent, SWT.PUSH);
		confirm.setText("Carica");
		confirm.setToolTipText("Conferma e carica i dati");
		GridDataFactory.fillDefaults().span(1, 1).align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(confirm);
		Label custS = new Label(parent, SWT.NONE);
		custS.setText("Cerca cliente");
		final Text custSearch = new Text(parent, SWT.BORDER);
		this.dftw = custSearch;
		custSearch.setLayoutData(new GridData(SWT.FILL, SWT.NONE, false, false));
		custSearch.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				// On Enter the typed text is uppercased before the search, so "rossi" searches for
				// "ROSSI". The first match is then selected, which fires the customer listener.
				if (e.keyCode == '\r') {
					List<Account> input = null;
					cust.setInput(input = accountService.getAccounts(custSearch.getText().toUpperCase()));
					cust.refresh();
					if (input != null && !input.isEmpty())
						cust.setSelection(new StructuredSelection(input.get(0)));
				}
			}

		});

		// Applies to the same address combo as the earlier hint, so its final width hint is 400.
		GridDataFactory.fillDefaults().hint(400, 0).applyTo(custAddr.getControl());
		cust.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Both policy combos are cleared first, so a customer whose policy does not decode
				// does not keep the previous customer's selection. The tab label takes the combo
				// text, and the addresses become the address combo's input.
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				carriedBy.setSelection(new StructuredSelection());
				portType.setSelection(new StructuredSelection());
				if (selection.size() > 0) {
					Account a = (Account) selection.getFirstElement();
					mpart.setLabel(cust.getCombo().getText());
					custAddr.setInput(a.getAddresses());
					ShippingPolicy iCarriedBy = accountService.decodeShippingPolicy(a.getCarriedBy(), ShippingPolicyType.CARRIED_BY);
					ShippingPolicy iPortType = accountService.decodeShippingPolicy(a.getPortType(), ShippingPolicyType.PORT_TYPE);
					if (iCarriedBy != null)
						carriedBy.setSelection(new StructuredSelection(iCarriedBy));
					if (iPortType != null)
						portType.setSelection(new StructuredSelection(iPortType));
				}
				// The first address is preselected only when exactly one account is selected and
				// it has at least one address.
				if (selection.size() == 1 && ((Account) selection.getFirstElement()).getAddresses().size() > 0) {
					custAddr.setSelection(new StructuredSelection(((Account) selection.getFirstElement()).getAddresses().get(0)));
				}
			}
		});

		custAddr.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// The tab shows the address's company name when it is non-empty; clearing the
				// address puts back the customer text.
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				if (selection.size() > 0) {
					AccountAddress aa = (AccountAddress) selection.getFirstElement();
					if (!aa.getCompanyName().isEmpty()) {
						mpart.setLabel(aa.getCompanyName());
					}
				} else {
					mpart.setLabel(cust.getCombo().getText());
				}
			}
		});

		Composite c = new Composite(parent, SWT.NONE);
		// Holds the limit date, the tax date and the check-all box in two cells of the head grid.
		GridDataFactory.fillDefaults().span(2, 1).applyTo(c);
		c.setLayout(new GridLayout(5, false));
		Label dateLabel = new Label(c, SWT.NONE);
		dateLabel.setText("Data sino a");
		this.timeLimit = new DateTime(c, SWT.DATE | SWT.DROP_DOWN);
		Label sep = new Label(c, SWT.NONE);
		sep.setText("Data Tax");
		taxLimit = new DateTime(c, SWT.DATE | SWT.DROP_DOWN);
		Button checkOrders = new Button(c, SWT.CHECK);
		checkOrders.setText("Seleziona il dettaglio");
		// Sets every loaded item to the box's state, but locked items always end up unchecked.
		// Only items whose flag differs are touched, and d makes sure setDirty runs only when at
		// least one item changed.
		checkOrders.addListener(SWT.Selection, l -> {
			if (this.pickingList == null) {
				return;
			}
			boolean d = false;
			for (OrderItem oi : pickingList.getItems(false)) {
				if (oi.isInPicking() != checkOrders.getSelection()) {
					oi.setInPicking(checkOrders.getSelection() && !oi.isLocked());
					d = true;
					ordersView.setChecked(oi, checkOrders.getSelection() && !oi.isLocked());
				}
			}
			if (d)
				setDirty();
		});
		Button print = new Button(parent, SWT.PUSH);
		print.setText("Stampa");
		print.setToolTipText("Stampa la lista di picking");
		GridDataFactory.fillDefaults().span(1, 1).align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(print);
		print.setEnabled(false);
		// Carica: a customer is always required, and an address is required only when the address
		// combo offers any. On success the tree shows the loaded items and Stampa is enabled; on
		// any exception the message is shown and the busy state is cleared in finally.
		Listener list = l -> {
			if (this.cust.getStructuredSelection().isEmpty()) {
				MessageDialog.openWarning(confirm.getShell(), "Attenzione", "Occorre selezionare un cliente prima di procedere");
				cust.getCombo().setFocus();
				return;
			}
			if (custAddr.getCombo().getItemCount() > 0 && custAddr.getStructuredSelection().isEmpty()) {
				MessageDialog.openWarning(confirm.getShell(), "Attenzione", "Occorre selezionare un indirizzo prima di procedere");
				custAddr.getCombo().setFocus();
				return;
			}
			try {
				setBusy();
				Account account = (Account) this.cust.getStructuredSelection().getFirstElement();
				AccountAddress accountAdr = custAddr.getStructuredSelection().isEmpty() ? null
						: (AccountAddress) custAddr.getStructuredSelection().getFirstElement();
				// DateTime months start at 0, so the +1 turns a January pick (0) into LocalDate
				// month 1.
				LocalDate cal = LocalDate.of(timeLimit.getYear(), timeLimit.getMonth() + 1, timeLimit.getDay());
				pickingList = this.orderService.loadPickingList(new AccountToken(account, accountAdr), cal, note.getText(), ddtNote.getSelection(),
						actList);
				// When building on an earlier list, checkChecked then copies each item's inPicking
				// flag onto its checkbox, since setInput does not set the checkboxes itself.
				this.ordersView.setInput(pickingList.getItems(false));
				if (actList != null)
					checkChecked();
				print.setEnabled(true);

			} catch (Exception e) {
				showErrMsg(e, dftw.getShell());
			} finally {
				setIdle();
			}
		};
		confirm.addListener(SWT.Selection, list);
		print.addListener(SWT.Selection, l -> {
			PickingListPrint plp = new PickingListPrint(itemService);
			// The tax date may be today but not earlier: compareTo below zero only rejects past
			// days.
			LocalDate cal = LocalDate.of(taxLimit.getYear(), taxLimit.getMonth() + 1, taxLimit.getDay());
			if (cal.compareTo(LocalDate.now()) < 0) {
				MessageDialog.openWarning(confirm.getShell(), "Attenzione", "Non è possibile indicare una data tassativa precedente al giorno di elaborazione");
				taxLimit.setFocus();
				return;
			}
			// Header values are copied onto pickingList before the empty check, so they are kept
			// even if printing stops.
			pickingList.setTax(cal);
			if (carriedBy.getSelection().isEmpty())
				pickingList.setCarriedBy(null);
			else
				pickingList.setCarriedBy((ShippingPolicy) ((StructuredSelection) carriedBy.getSelection()).getFirstElement());

			if (portType.getSelection().isEmpty())
				pickingList.setPortType(null);
			else
				pickingList.setPortType((ShippingPolicy) ((StructuredSelection) portType.getSelection()).getFirstElement());

			pickingList.setNote(note.getText());
			pickingList.setDdtNote(ddtNote.getSelection());
			try {

				// Printing needs at least one item from getItems(true) whose picking quantity is
				// not zero. This early return still passes through finally, so setIdle runs.
				if (!pickingList.getItems(true).stream().anyMatch(oi -> oi.getPickingListQty().compareTo(BigDecimal.ZERO) != 0)) {
					MessageDialog.openWarning(ordersView.getTree().getShell(), "Attenzione", "Lista di picking vuota, impossibile procedere");
					return;
				}
				setBusy();
				boolean memo = MessageDialog.openQuestion(ordersView.getTree().getShell(), "Memorizzare la lista",
						"Memorizzare la lista a sistema oltre a stamparla?");
				// A variation exists only when an earlier list was loaded; otherwise its id is
				// passed as 0.
				var variation = actList != null;
				long variationId = variation ? actList.getId() : 0L;
				if (memo) {
					// If storing returns more than one list, each stored list is loaded into its
					// own CurrentPickingList with its tax date, note and id put back. For zero or
					// one stored list, the edited pickingList itself is printed.
					List<PickingList> lists = orderService.storePickingList(pickingList);
					List<CurrentPickingList> cLists = lists.size() > 1 ? new ArrayList<>() : Arrays.asList(pickingList);
					if (lists.size() > 1) {
						for (var ls : lists) {
							var cList = orderService.loadPickingList(new AccountToken(ls.getAccount(), ls.getAddress()), ls.getLimitDate(), ls.getNote(),
									ls.isDdtNote(), ls);
							cList.setTax(ls.getTaxDate());
							cList.setNote(ls.getNote());
							cList.setId(ls.getId());
							cLists.add(cList);
						}
					}
					for (var ls : cLists) {
						var first = true;
						// Each file produced is opened with the system's default program. The
						// first file of each list is reported as PRINT_PACKING_LIST and any later
						// ones as PRINT_MISSING_LIST, because first is reset for every list.
						for (Path ph : plp.printList(ls, !memo, variation, variationId, certService)) {
							Program.launch(ph.toFile().getCanonicalPath());
							envService.executedAction(first ? Action.PRINT_PACKING_LIST : Action.PRINT_MISSING_LIST, new IPrintPackingList() {

								@Override
								public Path getPrint() {
									return ph;
								}

								@Override
								public PickingList getPickingList() {
									return ls.getSource();
								}

								@Override
								public boolean isVariation() {
									return variation;
								}

								@Override
								public long variationId() {
									return variationId;
								}
							});
							first = false;
						}
						// After its files are printed, each list triggers one mail action, which
						// also carries the earlier list (null for a new one).
						envService.executedAction(Action.MAIL_QUAL_PACKING_LIST, new IMailPackingList() {

							@Override
							public PickingList getPickingList() {
								return ls.getSource();
							}

							@Override
							public boolean isVariation() {
								return variation;
							}

							@Override
							public long variationId() {
								return variationId;
							}

							@Override
							public PickingList getPrvPickingList() {
								return actList;
							}
						});
					}
				} else {
					// Without storing, the list is printed as a non-variation with id 0, and
					// envService is not notified.
					for (Path ph : plp.printList(pickingList, !memo, false, 0L, certService)) {
						Program.launch(ph.toFile().getCanonicalPath());
					}
				}
				// Reached only after printing succeeds: the part is marked clean and then hidden.
				// On a print or document error the dialog is shown and the part stays open.
				this.dirty.setDirty(false);
				this.partService.hidePart(mpart, true);
			} catch (IOException | DocumentException e1) {
				MessageDialog.openError(print.getShell(), "Errore in stampa", e1.getMessage());
			} finally {
				setIdle();
			}

		});
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(4, false));
		// The policy row spans all five columns; both combos get their choices once, from
		// accountService.
		GridDataFactory.fillDefaults().span(5, 1).align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(comp);
		Label labelPort = new Label(comp, SWT.NONE);
		labelPort.setText("Porto");
		portType = new ComboViewer(comp, SWT.DROP_DOWN | SWT.READ_ONLY);
		portType.setContentProvider(ArrayContentProvider.getInstance());
		portType.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof ShippingPolicy)
					return ((ShippingPolicy) element).getDescription();
				return super.getText(element);
			}
		});
		portType.setInput(accountService.getPortType());
		GridDataFactory.fillDefaults().hint(300, 0).applyTo(portType.getCombo());
		Label labelCarriedBy = new Label(comp, SWT.NONE);
		labelCarriedBy.setText("Trasporto a mezzo");
		carriedBy = new ComboViewer(comp, SWT.DROP_DOWN | SWT.READ_ONLY);
		carriedBy.setContentProvider(ArrayContentProvider.getInstance());
		carriedBy.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof ShippingPolicy)
					return ((ShippingPolicy) element).getDescription();
				return super.getText(element);
			}
		});
		carriedBy.setInput(accountService.getCarriedBy());
		GridDataFactory.fillDefaults().hint(300, 0).applyTo(carriedBy.getCombo());
		final ExpandBar bar = new ExpandBar(parent, SWT.V_SCROLL);
		GridDataFactory.fillDefaults().span(5, 1).align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(bar);
		Composite composite = new Composite(bar, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);

		ddtNote = new Button(composite, SWT.CHECK);
		ddtNote.setText("Note su DDT");
		ddtNote.setLayoutData(new GridData(SWT.TOP, SWT.LEFT, false, false));
		// New lists default to putting the notes on the DDT; initHead overwrites this from an
		// earlier list.
		ddtNote.setSelection(true);
		note = new StyledText(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).hint(SWT.DEFAULT, 100).applyTo(note);
		note.addModifyListener(m -> {
			note.setStyleRanges(new StyleRange[] {}); // remove all previous styles
			String text = note.getText();

			int i = text.length();
			for (int j = 0; j < i; j += 70) {
				// colour the first 35 characters of every 70-character block
				StyleRange range = new StyleRange();
				range.start = j;
				// For a 100-character note, j=0 gives a range of length 35 and j=70 gives min(35,
				// 30) = 30, so the last range never runs past the end of the text.
				range.length = Math.min(35, i - j);
				range.foreground = note.getDisplay().getSystemColor(SWT.COLOR_BLUE);
				note.setStyleRange(range);
			}
		});
		// The notes panel is inserted at index 0 with a fixed height of 100 and starts collapsed.
		item0 = new ExpandItem(bar, SWT.NONE, 0);
		item0.setText("Annotazioni");
		item0.setHeight(100);
		item0.setControl(composite);
		item0.setExpanded(false);
		// Expanding or collapsing changes how tall the bar is, so the whole part is laid out
		// again; asyncExec defers that layout until after the expand event has been handled.
		bar.addExpandListener(new ExpandListener() {

			@Override
			public void itemCollapsed(ExpandEvent e) {
				bar.getDisplay().asyncExec(() -> {
					p.layout(true);
				});
			}

			@Override
			public void itemExpanded(ExpandEvent e) {
				bar.getDisplay().asyncExec(() -> {
					p.layout(true);
				});
			}

		});
		return parent;

	}

	/**
	 * Walks only the tree's top-level items and checks exactly those OrderItems whose inPicking
	 * flag is set; detail rows are left as they are.
	 */
	private void checkChecked() {
		for (TreeItem ti : this.ordersView.getTree().getItems()) {
			ti.setChecked(ti.getData() instanceof OrderItem && ((OrderItem) ti.getData()).isInPicking());
		}
	}

	@Focus
	public void onFocus() {
		dftw.setFocus();
	}

	/**
	 * Marks the part dirty for the workbench and refreshes the whole tree, so colours and
	 * quantities that depend on picking state are redrawn.
	 */
	@Override
	public void setDirty() {
		dirty.setDirty(true);
		this.ordersView.refresh();
	}

	/**
	 * Nothing is written when the workbench saves; lists are stored only from Stampa when the user
	 * answers yes.
	 */
	@Persist
	public void save() {
	}

	/**
	 * Saves the tree's column layout into prefs, skipping the call if the tree was never created.
	 */
	@PersistState
	public void storeState() {
		if (this.ordersView != null)
			storeLayout(this.ordersView, prefs);
	}

}
