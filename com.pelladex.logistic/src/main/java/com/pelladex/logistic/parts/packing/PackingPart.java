/*
 * Drives the screen where an operator packs the items of one or more picking lists into outer
 * packs and inner packings, then closes the packing list into a shipping document. postConstruct
 * takes the packing list from the part's transient data, builds the header controls, the pack tree
 * and the picking table, restores saved column layouts, and finally refreshes the data through the
 * order service. Choosing an item, whether by clicking a picking row, scanning a barcode or
 * selecting pack content in the tree, ends in loadValidPacks, which fills the outer and inner
 * packing combos. The buttons then ask the order service to add packs and details. The order
 * service reports changes through "packingList" property events, and propertyChange reloads both
 * viewers while the noEvt flag holds back the picking selection listener.
 */
package com.pelladex.logistic.parts.packing;

import com.pelladex.logistic.data.ICertificateService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemBarcode;
import com.pelladex.logistic.data.model.ItemCertificate;
import com.pelladex.logistic.data.model.ItemCustData;
import com.pelladex.logistic.data.model.ItemPacking;
import com.pelladex.logistic.data.model.ItemPackingPack;
import com.pelladex.logistic.data.model.ItemWeight;
import com.pelladex.logistic.data.model.OrderTypeCust;
import com.pelladex.logistic.data.model.PackingList;
import com.pelladex.logistic.data.model.PackingPack;
import com.pelladex.logistic.data.model.PackingPackDetail;
import com.pelladex.logistic.data.model.PickingListDetail;
import com.pelladex.logistic.data.model.PickingListDetailStatus;
import com.pelladex.logistic.data.model.ShipmentNoteCategory;
import com.pelladex.logistic.data.model.ShipmentNoteCust;
import com.pelladex.logistic.data.model.ShipmentNoteCustAddr;
import com.pelladex.logistic.data.model.ShipmentNoteCustAddrPk;
import com.pelladex.logistic.data.model.trans.ItemBarcodeGroup;
import com.pelladex.logistic.data.model.trans.TmpPack;
import com.pelladex.logistic.data.model.trans.TmpPackContent;
import com.pelladex.logistic.data.model.trans.TmpPackContentDtl;
import com.pelladex.logistic.dialogs.CustomItemPackDialog;
import com.pelladex.logistic.dialogs.DDTPreviewDialog;
import com.pelladex.logistic.dialogs.OthListDialog;
import com.pelladex.logistic.dialogs.ShipmentNoteDialog;
import com.pelladex.logistic.dialogs.WeightDialog;
import com.pelladex.logistic.parts.accs.PackingContentDnD;
import com.pelladex.logistic.parts.accs.PackingContentProvider;
import com.pelladex.videosupport.APart;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Also acts as a PropertyChangeListener on the order service; buildEvents registers it and cleanup
 * removes it.
 */
public class PackingPart extends APart implements PropertyChangeListener {
	/**
	 * Also serves as the preference node path, so the column layouts injected in postConstruct and
	 * written by storeState live under this key.
	 */
	public static final String ID = "com.pelladex.logistic.partdescriptor.packinglist";

	/**
	 * Data key used to exempt a control from setReadOnly. Any non-null value under it keeps the
	 * control enabled; in this class only the preview button sets it.
	 */
	private static final String SKIP_RO = "SKIP_RO";
	/**
	 * Holds the barcode field. onFocus sends focus here, and its shell is the parent for several
	 * error dialogs.
	 */
	private Control dftw;
	@Inject
	IOrderService orderService;
	@Inject
	IItemService itemService;
	@Inject
	EMenuService menuService;
	@Inject
	ESelectionService selectionService;
	@Inject
	EPartService partService;
	@Inject
	ICertificateService certService;
	@Inject
	Display display;

	/**
	 * Kept in a field because the key-down filter is attached to the Display, which outlives the
	 * part, so cleanup has to remove this same instance.
	 */
	private Listener list;
	private TreeViewer packingView;
	private TableViewer pickingView;
	private PackingList packingList;
	/**
	 * Flattened and status-sorted details of every picking list. It is the picking table's input
	 * and the list that getVersion, selectItem and the pack-tree listener search for an item.
	 */
	private List<PickingListDetail> pickingListDtl;
	/**
	 * Order types that are still open, read once in load. addToPack lets a quantity exceed the
	 * residual only when the detail's order type code is among them.
	 */
	private List<OrderTypeCust> openTypes;
	/**
	 * Formats quantities with grouping and no fraction digits. It also parses tQty and tMaxQty, so
	 * the display pattern and the parsing rule stay tied together.
	 */
	private NumberFormat qtyFormatter = new DecimalFormat("#,###");
	private NumberFormat weightFormatter = new DecimalFormat("#,###.00");
	private ComboViewer epack = null, ipack = null;
	private Button bUpdatePack;
	/**
	 * The generic packing lists are filled lazily on the first loadValidPacks call and then reused
	 * for every item; the custom-pack dialogs append new entries to genericPackings.
	 */
	private List<ItemPacking> genericPackings;
	private List<ItemPacking> genericCustPackings;
	private List<ItemPacking> genericCustAddrPackings;
	private List<ItemCustData> genericCustData;
	private Button bOnlyCustomerPacks;
	private Text tBarcode = null;
	private Text tLot = null;
	private Text tQty = null;
	private Spinner sPackNo = null;
	private Text tMaxQty = null;
	private Composite cPackViewExt;
	private Composite cPackViewInt;
	/**
	 * Together with the two flags that follow, records the item and checkbox states the combos
	 * were last built for. loadValidPacks skips rebuilding the combos when all three match.
	 */
	private Item loadedItem = null;
	private boolean loadedOnlyAcc = false;
	private boolean loadedOnlyCustomerPacks = false;
	/**
	 * Set while propertyChange resets the picking selection, so that restoring the row does not
	 * re-run item validation and loadValidPacks.
	 */
	private boolean noEvt = false;
	/**
	 * Barcode groups of the loaded item. initItemData sums them into the preparable quantity, and
	 * they are passed to addPackDetail and iterated by print.
	 */
	private Collection<ItemBarcodeGroup> loadedItemBarcodes;
	private MPart mpart;
	private DateTimeFormatter dateFormat = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
	/**
	 * Account code fragment computed in load; loadDocsFiles keeps only document files whose name
	 * contains it.
	 */
	private String accountFilter;

	private CTabFolder folder;

	private Button bOnlyAcc;
	/**
	 * Taken from the packing list's closed state. It disables buttons and combos, picks the
	 * read-only context menu and blocks the update-pack button.
	 */
	private boolean readOnly;
	/**
	 * True while loadValidPacks runs, so that pack-tree selection changes made during loading do
	 * not ask the operator to switch item.
	 */
	private boolean onLoad;

	/**
	 * The order of these steps matters. load must come first because buildHead and buildBody read
	 * packingList and readOnly. The layouts can only be restored once the columns exist, and init
	 * sets the viewer inputs last. Each preference string uses the "[a, b, ...]" form written by
	 * storeState.
	 */
	@PostConstruct
	public void postConstruct(MPart mpart, Composite parent,
			@Optional @Preference(nodePath = ID, value = "colOrder") String colOrder,
			@Optional @Preference(nodePath = ID, value = "colWidth") String colWidth,
			@Optional @Preference(nodePath = ID, value = "colOrder1") String colOrder1,
			@Optional @Preference(nodePath = ID, value = "colWidth1") String colWidth1) {
		this.mpart = mpart;
		parent.setLayout(new GridLayout(1, false));
		this.load(mpart.getTransientData());
		this.buildHead(parent);
		this.buildBody(parent);
		this.restoreLayout(colOrder, colWidth);
		this.restorePackingLayout(colOrder1, colWidth1);
		this.init(parent);
	}

	/**
	 * Reads the list under "actualList" and titles the part with the ids of its picking lists; for
	 * example, ids 12 and 15 give "(12-15)".
	 */
	private void load(Map<String, Object> td) {
		this.packingList = (PackingList) td.get("actualList");
		if (this.packingList != null && !packingList.getPickingList().isEmpty())
			mpart.setLabel("Lista di packing, picking (" + this.packingList.getPickingList().stream()
					.map(p -> Long.toString(p.getId())).reduce((a, b) -> a != null ? a + "-" + b : b).orElse("") + ")");
		// The pattern pads to at least five integer digits, so code 10 becomes "00010". The loop
		// below then removes the "0" at index 4, leaving "0001".
		NumberFormat nf = new DecimalFormat("###,00000");
		// account code used to filter document file names: zeros after the 4th char are stripped
		String t = nf.format(this.packingList.getAccount().getCode());
		// Each pass drops the character at index 4 while it is "0" and the string is longer than
		// four characters.
		while (t.length()>4 && t.substring(4,5).equals("0"))
			t=t.substring(0,4)+t.substring(5);
		this.accountFilter =t;
		this.readOnly = packingList.isClosed();
		// Fetched once when the part opens; later refreshes do not reload the open order types.
		this.openTypes=this.orderService.getOpenOrderTypes();
	}

	/**
	 * pickingListDtl must be set before any selection event, because getVersion and selectItem
	 * iterate over it. The list the opener hands in was read apart; the order service's own copy
	 * replaces it, so the DDT checks see the labels printed here, and the first change event does
	 * not merge the old copy back over them.
	 */
	private void init(Composite parent) {
		this.packingList = orderService.refreshData(Arrays.asList(packingList), IOrderService.OrderScope.PACK).get(0);
		this.packingView.setInput(packingList.getPacks());
		this.pickingView.setInput(this.pickingListDtl = buildPickingDetail());
		if (this.readOnly)
			this.setReadOnly(parent);
	}
	/**
	 * Reloads the packing list through the order service and resets both viewer inputs. The
	 * picking details are rebuilt from the packingList field by buildPickingDetail.
	 */
	private void refresh() {
		List<PackingList> pl = orderService.refreshData(Arrays.asList (packingList), IOrderService.OrderScope.PACK);
		this.packingView.setInput(pl.get(0).getPacks());
		this.pickingView.setInput(this.pickingListDtl = buildPickingDetail());
	}

	/**
	 * Walks the widget tree depth-first with an explicit stack. Buttons and combos are disabled
	 * unless tagged with SKIP_RO, composites (the tab folder included) are expanded, and all other
	 * controls such as texts, the spinner, the tree and the table stay enabled.
	 */
	private void setReadOnly(Composite parent) {
		Stack<Control> c = new Stack<>();
		c.add(parent);
		while (!c.empty()) {
			Control cnt = c.pop();
			if (cnt instanceof Button) {
				if (cnt.getData(SKIP_RO) == null)
					((Button) cnt).setEnabled(false);
			} else if (cnt instanceof Combo) {
				if (cnt.getData(SKIP_RO) == null)
					cnt.setEnabled(false);
			} else if (cnt instanceof Composite) {
				for (Control child : ((Composite) cnt).getChildren())
					c.push(child);
			}
		}
	}

	/**
	 * Concatenates the details of every picking list and sorts them by status. Because the stream
	 * sort is stable, details with equal status keep their picking-list order.
	 */
	private List<PickingListDetail> buildPickingDetail() {
		return this.packingList.getPickingList().stream().flatMap(pl -> pl.getDetail().stream())
				.sorted((p1, p2) -> p1.getStatus().compareTo(p2.getStatus())).collect(Collectors.toList());
	}

	/**
	 * Uses a two-column equal grid: the pack tree and the right-hand panel share the first row,
	 * and the picking table spans both columns below. buildEvents runs last because it wires
	 * viewers built here and widgets built by buildHead.
	 */
	private void buildBody(Composite p) {
		Composite parent = new Composite(p, SWT.BORDER);
		parent.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		parent.setLayout(new GridLayout(2, true));
		this.buildPackingView(parent);
		this.buildPickingView(parent);
		this.buildEvents();
	}

	/**
	 * The tree has a fixed 350-pixel height hint and is top-aligned. A single PackingContentDnD
	 * instance acts as both the drag listener and the drop listener, using text transfer, for move
	 * and copy.
	 */
	private void buildPackingView(Composite p) {
		Composite parent = new Composite(p, SWT.NONE);
		GridData gd = new GridData(GridData.FILL, SWT.TOP, true, false);
		gd.heightHint = 350;
		parent.setLayoutData(gd);
		TreeColumnLayout tl = new TreeColumnLayout();
		parent.setLayout(tl);
		this.packingView = new TreeViewer(parent, SWT.MULTI | SWT.FULL_SELECTION);
		packingView.getTree().setHeaderVisible(true);
		packingView.getTree().setLinesVisible(true);
		packingView.setContentProvider(new PackingContentProvider(this.itemService));
		PackingContentDnD dndSupp = new PackingContentDnD(packingView, orderService);
		packingView.addDragSupport(DND.DROP_MOVE | DND.DROP_COPY, new Transfer[] { TextTransfer.getInstance() },
				dndSupp);
		packingView.addDropSupport(DND.DROP_MOVE | DND.DROP_COPY, new Transfer[] { TextTransfer.getInstance() },
				dndSupp);
		ColumnViewerToolTipSupport.enableFor(packingView, ToolTip.NO_RECREATE);
		// The label providers below expect the content provider to yield TmpPack, TmpPackContent
		// and TmpPackContentDtl elements, and they answer per element type.
		buildPackingColumns(tl);
		Composite right = new Composite(p, SWT.NONE);
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		right.setLayoutData(gd);
		right.setLayout(new GridLayout(1, false));
		Label l = new Label(right, SWT.READ_ONLY);
		// The address code is appended directly after the company name, with no separator between
		// them.
		StringBuilder sb = new StringBuilder("Cliente: ").append(this.packingList.getAccount().getCompanyName());
		if (this.packingList.getAddress() != null)
			sb.append(this.packingList.getAddress().getKey().getCode() + " - "
					+ this.packingList.getAddress().getCompanyName());
		l.setText(sb.toString());
		l.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false, 1, 1));
		// The first tab, "Imballi", holds the outer-packing panel above the inner-packing panel.
		// showPack rebuilds both panels and adds closable document tabs tagged with a "TYPE"
		// value.
		folder = new CTabFolder(right, SWT.BORDER);
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		folder.setLayoutData(gd);
		CTabItem tabItem = new CTabItem(folder, SWT.NONE);
		Composite cPackView = new Composite(folder, SWT.BORDER);
		tabItem.setText("Imballi");
		tabItem.setControl(cPackView);
		cPackView.setLayoutData(gd);
		cPackView.setLayout(new GridLayout(1, false));
		cPackViewExt = new Composite(cPackView, SWT.NONE);
		cPackViewExt.setLayoutData(new GridData(GridData.FILL, SWT.BEGINNING, true, false));
		cPackViewInt = new Composite(cPackView, SWT.NONE);
		cPackViewInt.setLayoutData(new GridData(GridData.FILL, SWT.BEGINNING, true, false));
		cPackViewExt.setLayout(new GridLayout(3, false));
		cPackViewInt.setLayout(new GridLayout(3, false));
		folder.setSelection(0);
	}

	/**
	 * The same seven columns show different data per row level. Pack rows show number, outer
	 * packing, gross and net; content rows show item code, count, quantity, gross and net; detail
	 * rows show quantity, inner packing and barcodes.
	 */
	private void buildPackingColumns(TreeColumnLayout tl) {
		TreeViewerColumn tvc = buildTreeColumn("No Collo", 50, this.packingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof TmpPack) {
					return Integer.toString(((TmpPack) element).getPack().getPackNo());
				}
				return "";
			}
		});
		tvc = buildTreeColumn("Tipologia", 200, this.packingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof TmpPack) {
					return java.util.Optional.ofNullable(((TmpPack) element).getPack().getOuterPacking())
							.map(i -> java.util.Optional.ofNullable(i.getDescription()).orElse("Nessun imballo"))
							.orElse("Nessun imballo");
				}
				return "";
			}
		});
		tvc = buildTreeColumn("Prodotto", 100, this.packingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof TmpPackContent) {
					return ((TmpPackContent) element).getItem().getCode();
				}
				return "";
			}
		});
		tvc = buildTreeColumn("Nr.Conf.", 50, this.packingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof TmpPackContent) {
					return Integer.toString(((TmpPackContent) element).getNo());
				}
				return "";
			}
		});
		tvc = buildTreeColumn("Quantità", 100, this.packingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof TmpPackContent) {
					return qtyFormatter.format(((TmpPackContent) element).getQty());
				}
				// A detail row's quantity is the sum of the quantities in its inner detail
				// content, and it is zero when that content is empty.
				if (element instanceof TmpPackContentDtl) {
					return qtyFormatter
							.format(((TmpPackContentDtl) element).getInnerDtl().getContent().stream()
									.map(m -> m.getQuantity()).reduce(BigDecimal.ZERO, (a, b) -> a.add(b)));
				}
				return "";
			}

			// Detail rows are grayed in the quantity column, while content rows are grayed in the
			// gross column below, so each level's secondary figures stand apart.
			@Override
			public Color getForeground(Object element) {
				if (element instanceof TmpPackContentDtl)
					return packingView.getTree().getDisplay()
							.getSystemColor(SWT.COLOR_GRAY);
				return super.getForeground(element);
			}
		});
		tvc = buildTreeColumn("Imballo/Lordo", 130, this.packingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof TmpPackContentDtl) {
					return java.util.Optional
							.ofNullable(((TmpPackContentDtl) element).getInnerDtl().getInnerPacking())
							.map(i -> java.util.Optional.ofNullable(i.getDescription()).orElse("Nessun imballo"))
							.orElse("Nessun imballo");
				}
				if (element instanceof TmpPack t) {
					return weightFormatter.format(t.getGross());
				}
				if (element instanceof TmpPackContent t) {
					return weightFormatter.format(t.getGross());
				}
				return "";
			}

			@Override
			public Color getForeground(Object element) {
				if (element instanceof TmpPackContent)
					return packingView.getTree().getDisplay()
							.getSystemColor(SWT.COLOR_GRAY);
				return super.getForeground(element);
			}
		});
		tvc = buildTreeColumn("Barcode/Netto", 100, this.packingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof TmpPackContentDtl) {
					// Joins the non-empty barcodes with "-", so "B1", "" and "B2" read "B1-B2".
					return ((TmpPackContentDtl) element).getInnerDtl().getContent().stream()
							.filter(d -> d.getBarcode() != null && !d.getBarcode().isEmpty()).map(m -> m.getBarcode())
							.reduce("", (a, b) -> "".equals(a) ? b : a + "-" + b);
				}
				if (element instanceof TmpPack t) {
					return weightFormatter.format(t.getNet());
				}
				if (element instanceof TmpPackContent t) {
					return weightFormatter.format(t.getNet());
				}
				return "";
			}
		});
	}

	/**
	 * The given width is both the weight and the minimum width of the ColumnWeightData. The layout
	 * therefore shares space in proportion to those widths and never narrows a column below them.
	 * Columns are movable, and storeState persists their order.
	 */
	private TreeViewerColumn buildTreeColumn(String text, int width, TreeViewer view, TreeColumnLayout tl) {
		TreeViewerColumn tvc = new TreeViewerColumn(view, SWT.NONE);
		TreeColumn tc = tvc.getColumn();
		tc.setText(text);
		tc.setWidth(width);
		tc.setResizable(true);
		tc.setMoveable(true);
		tl.setColumnData(tc, new ColumnWeightData(width, width, true));
		return tvc;
	}

	/**
	 * Spans both grid columns. Single selection guarantees that the listeners' getFirstElement is
	 * the only selected row.
	 */
	private void buildPickingView(Composite p) {
		Composite parent = new Composite(p, SWT.NONE);
		TableColumnLayout tl = new TableColumnLayout();
		parent.setLayout(tl);
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1);
		parent.setLayoutData(gd);
		this.pickingView = new TableViewer(new Table(parent, SWT.SINGLE | SWT.FULL_SELECTION));
		pickingView.getTable().setHeaderVisible(true);
		pickingView.getTable().setLinesVisible(true);
		pickingView.setContentProvider(ArrayContentProvider.getInstance());
		ColumnViewerToolTipSupport.enableFor(pickingView, ToolTip.NO_RECREATE);
		buildPickingColumns(tl);
	}

	/**
	 * Picking selection first validates the item against the account code, using 0 when that code
	 * is null. On success it loads packings for that row's version; otherwise it shows the
	 * service's message and leaves the combos unchanged.
	 */
	private void buildEvents() {
		pickingView.addSelectionChangedListener((l) -> {
			if (noEvt)
				return;
			IStructuredSelection s = l.getStructuredSelection();
			if (!s.isEmpty()) {
				PickingListDetail pld = (PickingListDetail) s.getFirstElement();
				Item i = pld.getItem();
				String msg = this.itemService.validateItem(i.getCode(),
						java.util.Optional.ofNullable(packingList.getAccount().getCode()).orElse(0l));
				if (msg != null) {
					MessageDialog.openError(pickingView.getTable().getShell(), "Errore", msg);
				} else {
					loadValidPacks(pld.getItem(), pld.getVersion());
				}
			}
		});
		// The context menu id depends on readOnly, so a closed list gets the read-only menu.
		if (this.readOnly)
			this.menuService.registerContextMenu(this.packingView.getControl(), "com.pelladex.logistic.popupmenu.packro");
		else
			this.menuService.registerContextMenu(this.packingView.getControl(), "com.pelladex.logistic.popupmenu.pack");
		// Publishes the tree selection as a list for menu handlers and re-evaluates the update
		// button. A single content row for another item switches at once when nothing is loaded;
		// otherwise the operator is asked first. The switch selects that item's first picking row,
		// which fires the picking listener above.
		packingView.addSelectionChangedListener((sc) -> {
			IStructuredSelection st = packingView.getStructuredSelection();
			selectionService.setSelection(st.toList());
			enableUpdatePack();
			if (st.size() == 1 && st.getFirstElement() instanceof TmpPackContent && !this.onLoad) {
				TmpPackContent c = (TmpPackContent) st.getFirstElement();
				if (!c.getItem().equals(loadedItem) && (loadedItem == null
						|| MessageDialog.openQuestion(pickingView.getTable().getShell(),
								"Passare a nuovo articolo?",
								MessageFormat.format("Passare alla preparazione del codice {0} dal codice {1}?",
										c.getItem().getCode(), loadedItem.getCode())))) {
					for (PickingListDetail dtl : pickingListDtl) {
						if (dtl.getItem().equals(c.getItem())) {
							this.pickingView.setSelection(new StructuredSelection(dtl));
							break;
						}
					}
				}
			}
		});
		// Registered only after both viewers exist; propertyChange still checks the viewers for
		// null.
		orderService.addPropertyChangeListener(this);
	}

	/**
	 * The button is disabled first so that every early return leaves it off. It ends enabled only
	 * for an editable list with exactly one tree row that is either a pack with an outer packing
	 * chosen, or a content row of the loaded item with an inner packing chosen.
	 */
	private void enableUpdatePack() {
		bUpdatePack.setEnabled(false);
		if (this.readOnly)
			return;
		IStructuredSelection selection = packingView.getStructuredSelection();
		if (selection.size() != 1)
			return;
		if ((selection.getFirstElement() instanceof TmpPack) && !epack.getStructuredSelection().isEmpty()) {
			bUpdatePack.setEnabled(true);
		}
		if ((selection.getFirstElement() instanceof TmpPackContent) && !ipack.getStructuredSelection().isEmpty()
				&& ((TmpPackContent) selection.getFirstElement()).getItem().equals(loadedItem))
			bUpdatePack.setEnabled(true);
	}

	/**
	 * After confirmation, a pack row receives the chosen outer packing. A content row passes the
	 * inner details of all its detail rows with the chosen inner packing.
	 */
	private void updatePack() {
		if (!MessageDialog.openQuestion(bUpdatePack.getShell(), "Conferma",
				"Procedere con l'aggiornamento dell'imballo?\nATTENZIONE in caso di imballo esterno verificare nuovamente l'altezza"))
			return;
		IStructuredSelection selection = packingView.getStructuredSelection();
		if ((selection.getFirstElement() instanceof TmpPack) && !epack.getStructuredSelection().isEmpty()) {
			orderService.updatePack(((TmpPack) selection.getFirstElement()).getPack(),
					(ItemPacking) epack.getStructuredSelection().getFirstElement());
		}
		if ((selection.getFirstElement() instanceof TmpPackContent) && !ipack.getStructuredSelection().isEmpty()) {
			orderService.updatePack(((TmpPackContent) selection.getFirstElement()).getDetail().stream()
					.map(t -> t.getInnerDtl()).collect(Collectors.toList()),
					(ItemPacking) ipack.getStructuredSelection().getFirstElement());
		}
	}

	/**
	 * Barcodes, lot and preparable quantity are refreshed on every call. The combos are rebuilt
	 * only when the item or either checkbox changed since the last load. The finally block clears
	 * onLoad even on an early return or an exception.
	 */
	private void loadValidPacks(Item item, String version) {
		this.onLoad = true;
		try {
			this.tBarcode.setText("");
			this.tQty.setText("0");
			this.loadedItemBarcodes = this.itemService.getItemBarcodes(item.getCode(), false, false, true, version);
			this.initItemData();
			if (item.equals(this.loadedItem) && bOnlyAcc.getSelection() == this.loadedOnlyAcc
					&& bOnlyCustomerPacks.getSelection() == this.loadedOnlyCustomerPacks)
				return;
			// The three generic lists (account plus address, account only, and no account) are
			// loaded once for this packing list, with a null item, and reused for every later
			// item.
			if (genericPackings == null) {
				synchronized (this) {
					genericPackings = new ArrayList<>();
					genericCustPackings = new ArrayList<>();
					genericCustAddrPackings = new ArrayList<>();
					genericCustPackings.addAll(this.itemService.getItemPacking(null, packingList.getAccount(), null,
							false, false, packingList.getId()));
					genericCustAddrPackings.addAll(this.itemService.getItemPacking(null, packingList.getAccount(),
							packingList.getAddress(), false, false, packingList.getId()));
					genericPackings.addAll(this.itemService.getItemPacking(null, null, null, false, false,
							packingList.getId()));
					genericCustData = this.itemService.getItemCustCustData(packingList.getAccount());
				}
			}
			// Candidates are gathered from most to least specific: item with account and address,
			// item with account, item alone, then the generic address, account and global lists.
			// The order matters because the first entry that survives filtering may become the
			// preselected choice.
			List<ItemPacking> ps = new ArrayList<>();
			List<ItemPacking> p;
			ps.addAll(this.itemService.getItemPacking(item, packingList.getAccount(), packingList.getAddress(), false,
					false, packingList.getId()));
			ps.addAll(this.itemService.getItemPacking(item, packingList.getAccount(), null, false, false,
					packingList.getId()));
			ps.addAll(this.itemService.getItemPacking(item, null, null, false, false, packingList.getId()));
			ps.addAll(genericCustAddrPackings);
			ps.addAll(genericCustPackings);
			ps.addAll(genericPackings);
			// Keeps entries that have an outer pack code, and empty entries. Empty and
			// account-bound entries always pass. When "only customer packs" is checked, a generic
			// entry passes only if some customer data row with a non-blank customer code has an
			// item key equal to its outer pack code.
			epack.setInput(p = ps.stream().filter(i -> {
				boolean found = (i.getOuterPack() != null && i.getOuterPack()
						.getPackCode() != null) || i.isEmpty();
				if (!found)
					return false;
				if (i.isEmpty())
					return true;
				if (i.getAccount() != null)
					return true;
				if (!bOnlyCustomerPacks.getSelection())
					return true;
				String outer = java.util.Optional.ofNullable(i.getOuterPack()).map(a -> a.getPackCode())
						.map(a -> a.getCode()).orElse(null);
				return genericCustData.stream().anyMatch(cust -> !cust.getCustCode().isBlank()
						&& cust.getKey().getItem().equals(outer));
			}).collect(Collectors.toList()));
			// The first candidate is preselected unless it has neither account nor item; in that
			// case, and when the list is empty, the selection is cleared so the operator must
			// choose. Setting the selection fires the combo listener from buildHead.
			if (p.isEmpty() || (p.get(0).getAccount() == null && p.get(0).getItem() == null))
				epack.setSelection(new StructuredSelection());
			else
				epack.setSelection(new StructuredSelection(p.get(0)));
			// Uses the same rules as the outer filter but tests the inner pack code, and also
			// keeps only entries whose accessory-only flag equals the checkbox.
			ipack.setInput(p = ps.stream().filter(i -> {
				boolean found = (i.getInnerPack() != null && i.getInnerPack()
						.getPackCode() != null) || i.isEmpty();
				if (!found)
					return false;
				if (i.isEmpty())
					return true;
				if (i.getAccount() != null)
					return true;
				if (!bOnlyCustomerPacks.getSelection())
					return true;
				String inner = java.util.Optional.ofNullable(i.getInnerPack()).map(a -> a.getPackCode())
						.map(a -> a.getCode()).orElse(null);
				return genericCustData.stream().anyMatch(cust -> !cust.getCustCode().isBlank()
						&& cust.getKey().getItem().equals(inner));
			}).filter(i -> i.isOnlyAcc()==bOnlyAcc.getSelection()).collect(Collectors.toList()));
			if (p.isEmpty() || (p.get(0).getAccount() == null && p.get(0).getItem() == null))
				ipack.setSelection(new StructuredSelection());
			else
				ipack.setSelection(new StructuredSelection(p.get(0)));
			// The loaded state is recorded before checkWeight, because a cancelled weight dialog
			// resets loadedItem to null and forces a reload on the next selection.
			loadedItem = item;
			loadedOnlyAcc = this.bOnlyAcc.getSelection();
			loadedOnlyCustomerPacks = this.bOnlyCustomerPacks.getSelection();
			this.checkWeight(item);
			this.enableUpdatePack();
		} finally {
			this.onLoad = false;
		}
	}

	/**
	 * An item without a stored weight gets a new record of type "CE" with zero weights. A zero
	 * gross opens WeightDialog: OK saves the weight, while cancel clears the picking selection and
	 * the loaded item.
	 */
	private void checkWeight(Item item) {
		ItemWeight iw = (ItemWeight) this.itemService.getWeight(item.getCode());
		if (iw == null) {
			iw = new ItemWeight();
			iw.setType("CE");
			iw.setCode(item.getCode());
			iw.setGross(BigDecimal.ZERO);
			iw.setNet(BigDecimal.ZERO);
		}
		if (iw.getGross().compareTo(BigDecimal.ZERO) == 0) {
			WeightDialog wd = new WeightDialog(packingView.getTree().getShell(), iw);
			if (wd.open() == Window.OK) {
				this.itemService.updateWeight(iw);
			} else {
				this.pickingView.setSelection(new StructuredSelection());
				this.loadedItem = null;
			}
		}
	}

	/**
	 * Builds the preparable quantity and the distinct lots in first-seen order, dropping null
	 * lots. For example, groups (L1, 100), (L2, 50) and (L1, 30) give lot "L1-L2" and quantity
	 * 180. With no barcodes loaded, both fields are blanked.
	 */
	private void initItemData() {
		if (loadedItemBarcodes == null) {
			this.tLot.setText("");
			this.tMaxQty.setText("");
		} else {
			Set<String> il = new LinkedHashSet<>();
			BigDecimal iq = BigDecimal.ZERO;
			for (ItemBarcodeGroup ibg : this.loadedItemBarcodes) {
				iq = iq.add(ibg.getTotalQuantity());
				il.add(ibg.getItemLot());
			}
			tLot.setText(il.stream().filter(l -> l != null).reduce((a, b) -> a != null ? a + "-" + b : b).orElse(""));
			tMaxQty.setText(qtyFormatter.format(iq));
		}
	}

	/**
	 * Every provider casts its element to PickingListDetail, which is the type of every entry in
	 * the input list.
	 */
	private void buildPickingColumns(TableColumnLayout tl) {
		TableViewerColumn tvc = buildColumn("Articolo", 130, this.pickingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (((PickingListDetail) element).getStatus() == PickingListDetailStatus.YES_CRT)
					return ((PickingListDetail) element).getItem().getCode() + " (CRT)";
				return ((PickingListDetail) element).getItem().getCode();
			}

			@Override
			public Color getBackground(Object element) {
				// Colors the item cell green, cyan or yellow for the three certificate statuses;
				// any other status keeps the default background.
				switch (((PickingListDetail) element).getStatus()) {
				case NO_CRT:
					return Display.getCurrent().getSystemColor(SWT.COLOR_GREEN);
				case YES_CRT:
					return Display.getCurrent().getSystemColor(SWT.COLOR_CYAN);
				case UNDEF_CRT:
					return Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW);
				}
				return super.getBackground(element);
			}

			@Override
			public String getToolTipText(Object element) {
				return ((PickingListDetail) element).getNote();
			}
		});
		tvc = buildColumn("Vers.", 40, this.pickingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				PickingListDetail dtl = (PickingListDetail) element;
				// A version set on the detail overrides the item's version and is marked in cyan,
				// so overridden versions stand out.
				return dtl.getVersion() != null ? dtl.getVersion() : dtl.getItem().getVersion();
			}

			@Override
			public Color getBackground(Object element) {
				if (((PickingListDetail) element).getVersion() != null)
					return Display.getCurrent().getSystemColor(SWT.COLOR_CYAN);
				return super.getBackground(element);
			}

			@Override
			public String getToolTipText(Object element) {
				return ((PickingListDetail) element).getNote();
			}
		});
		tvc = buildColumn("Certificato", 100, this.pickingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				PickingListDetail detail = (PickingListDetail) element;
				// Looks up the certificate valid today each time the cell is rendered, for both
				// its text and its tooltip.
				ItemCertificate it = certService.getCertificate(packingList.getAccount(), detail.getItem(),
						LocalDate.now());
				if (it != null) {
					return it.getCertificateType().toString();
				}
				return "";
			}

			@Override
			public String getToolTipText(Object element) {
				return getText(element);
			}
		});
		tvc = buildColumn("Descrizione", 250, this.pickingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				PickingListDetail dtl = (PickingListDetail) element;
				return dtl.getItem().getDescription();
			}

			@Override
			public String getToolTipText(Object element) {
				return ((PickingListDetail) element).getNote();
			}

			@Override
			public Color getBackground(Object element) {
				// Rows whose labels were printed get a dark gray description cell.
				if (((PickingListDetail) element).isPrinted())
					return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
				return super.getBackground(element);
			}
		});
		tvc = buildColumn("Totale qtà da preparare", 150, this.pickingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				return qtyFormatter.format(((PickingListDetail) element).getQuantity());
			}
		});
		tvc = buildColumn("Qtà già preparata", 150, this.pickingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				return qtyFormatter.format(((PickingListDetail) element).getPreparedQuantity());
			}
		});
		tvc = buildColumn("Qtà residua", 150, this.pickingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				PickingListDetail dtl = (PickingListDetail) element;
				return qtyFormatter.format(dtl.getToPrepareQty());
			}
		});
		tvc = buildColumn("Barcode", 100, this.pickingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				PickingListDetail pld = (PickingListDetail) element;
				// Worked example: with a residual of 100 and groups totalling 60, 50 and 40, the
				// loop below lists the first two (100 - 60 = 40, then 40 - 50 = -10) and stops
				// before the third.
				BigDecimal totQty = pld.getToPrepareQty();
				ItemBarcodeGroup[] l = this.getBarcode(pld);
				// among the groups with the oldest build date, prefer a single barcode matching the residual quantity
				if (l != null && l.length != 0 && !l[0].getBarcodes().isEmpty()) {
					LocalDate base = l[0].getBuildDate();
					// The scan stops at the first group whose build date differs from the first
					// group's date.
					groups: for (ItemBarcodeGroup ib : l) {
						if (!base.equals(ib.getBuildDate()))
							break;
						for (ItemBarcode b : ib.getBarcodes()) {
							if (b.getRemainingQty().compareTo(totQty) == 0) {
								ItemBarcodeGroup tmp = new ItemBarcodeGroup(ib.getItemLot(), ib.getPosition(),
										ib.getBuildDate());
								tmp.addBarcode(b);
								l = new ItemBarcodeGroup[] { tmp };
								break groups;
							}
						}
					}
				}
				StringBuilder sb = new StringBuilder();
				for (ItemBarcodeGroup ib : l) {
					if (totQty.compareTo(BigDecimal.ZERO) <= 0)
						break;
					if (sb.length() != 0)
						sb.append(" - ");

					// Each barcode is rendered as "id(position)" with leading "A" characters
					// removed while more than one character remains, so "AA12(3)" shows as
					// "12(3)". Entries are joined with " - ".
					sb.append(ib.getBarcodes().stream().map(ibc -> ibc.getId() + "(" + ibc.getPosition() + ")")
							.map(a -> {
								while (a.length() > 1 && a.substring(0, 1).equals("A"))
									a = a.substring(1);
								return a;
							})
							.reduce("",
									(v, x) -> v.isEmpty() ? x : (v + " - " + x)));
					totQty = totQty.subtract(ib.getTotalQuantity());
				}
				return sb.toString();
			}

			@Override
			public String getToolTipText(Object element) {
				return this.getText(element);
			}

			// Queries the service on every render and tooltip; the version comes from the detail,
			// and it is null when none is set.
			private ItemBarcodeGroup[] getBarcode(PickingListDetail pld) {
				return itemService
						.getItemBarcodes(pld.getItem().getCode(), false, false, false, pld.getVersion())
						.toArray(new ItemBarcodeGroup[0]);
			}
		});
		tvc = buildColumn("Annotazioni", 300, this.pickingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				return ((PickingListDetail) element).getNote();
			}

			@Override
			public String getToolTipText(Object element) {
				return ((PickingListDetail) element).getNote();
			}
		});
		tvc = buildColumn("Ordine", 90, this.pickingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				return ((PickingListDetail) element).getOrder();
			}

			@Override
			public String getToolTipText(Object element) {
				return ((PickingListDetail) element).getOrder();
			}
		});
		tvc = buildColumn("Riferimento", 150, this.pickingView, tl);
		tvc.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				return ((PickingListDetail) element).getReference() != null
						? ((PickingListDetail) element).getReference()
						: "";
			}

			@Override
			public String getToolTipText(Object element) {
				return ((PickingListDetail) element).getReference() != null
						? ((PickingListDetail) element).getReference()
						: "";
			}
		});
	}

	/**
	 * Mirrors buildTreeColumn for the table: the width is both the weight and the minimum, and
	 * columns can be resized and moved.
	 */
	private TableViewerColumn buildColumn(String text, int width, TableViewer view, TableColumnLayout tl) {
		TableViewerColumn tvc = new TableViewerColumn(view, SWT.NONE);
		TableColumn tc = tvc.getColumn();
		tc.setText(text);
		tc.setWidth(width);
		tc.setResizable(true);
		tc.setMoveable(true);
		tl.setColumnData(tc, new ColumnWeightData(width, width, true));
		return tvc;
	}

	/**
	 * Builds an 11-column header: scan and quantity fields, the packing combos with their
	 * custom-pack buttons, and the action buttons. Most listeners are attached at the end, once
	 * every widget they touch exists.
	 */
	private void buildHead(Composite p) {
		// F9-F12 bring the focus back to the barcode field
		list = (f) -> {
			if (f.keyCode == SWT.F12 || f.keyCode == SWT.F11 || f.keyCode == SWT.F10
					|| f.keyCode == SWT.F9)
				tBarcode.setFocus();
		};
		// A Display filter sees key presses anywhere in the application while the part lives, not
		// only inside this part.
		display.addFilter(SWT.KeyDown, list);
		GridDataFactory gdf = GridDataFactory.fillDefaults().hint(120, SWT.DEFAULT).align(SWT.BEGINNING, SWT.CENTER)
				.grab(false, false);
		GridDataFactory gdfb = GridDataFactory.fillDefaults().hint(130, SWT.DEFAULT).align(SWT.BEGINNING, SWT.CENTER)
				.grab(false, false);
		GridDataFactory gdfb1 = GridDataFactory.fillDefaults().minSize(300, SWT.DEFAULT).align(SWT.FILL, SWT.CENTER)
				.grab(true, false);
		Composite parent = new Composite(p, SWT.NONE);
		parent.setLayoutData(new GridData(GridData.FILL, SWT.NONE, true, false));
		parent.setLayout(new GridLayout(11, false));
		Label l = new Label(parent, SWT.NONE);
		l.setText("Barcode prodotto (F9-12)");
		this.tBarcode = new Text(parent, SWT.BORDER);
		this.tBarcode.setMessage("Inserire il barcode");
		this.dftw = tBarcode;
		gdf.applyTo(this.tBarcode);
		// The limit matches the modify listener, which acts only once the text reaches exactly 15
		// characters.
		tBarcode.setTextLimit(15);
		l = new Label(parent, SWT.NONE);
		l.setText("Qtà Confezione");
		this.tQty = new Text(parent, SWT.TRAIL | SWT.BORDER);
		// Tests the text already in the field: if the current text does not parse fully with
		// qtyFormatter, the incoming edit is replaced by empty text.
		tQty.addVerifyListener(vl -> {
			if (tQty.getText().isEmpty())
				return;
			String txt = tQty.getText();
			ParsePosition pp = new ParsePosition(0);
			this.qtyFormatter.parse(txt, pp);
			if (pp.getIndex() != txt.length()) {
				vl.text = "";
			}
		});
		gdf.applyTo(this.tQty);
		l = new Label(parent, SWT.NONE);
		l.setText("Nr Confezioni");
		this.sPackNo = new Spinner(parent, SWT.BORDER);
		// The minimum of 1 keeps the pack count positive; addToPack resets the spinner to 1 after
		// each addition.
		sPackNo.setMinimum(1);
		sPackNo.setMaximum(Integer.MAX_VALUE);
		l = new Label(parent, SWT.NONE);
		l.setText("Lotto");
		this.tLot = new Text(parent, SWT.READ_ONLY | SWT.BORDER);
		gdf.applyTo(this.tLot);
		l = new Label(parent, SWT.NONE);
		l.setText("Quantità preparabile");
		this.tMaxQty = new Text(parent, SWT.TRAIL | SWT.BORDER | SWT.READ_ONLY);
		gdf.applyTo(this.tMaxQty);
		this.bUpdatePack = new Button(parent, SWT.PUSH);
		this.bUpdatePack.setText("Cambia Imballo");
		bUpdatePack.setToolTipText("Cambia l'imballo della riga selezionata");
		gdfb.applyTo(this.bUpdatePack);
		this.bUpdatePack.setEnabled(false);
		Composite row = new Composite(parent, SWT.NONE);
		row.setLayoutData(new GridData(GridData.FILL, SWT.NONE, true, false, 11, 1));
		row.setLayout(new GridLayout(5, false));
		Button bl = new Button(row, SWT.PUSH);
		bl.setText("Imballo esterno");
		bl.setToolTipText("Premere per creare un imballo esterno personalizzato");
		// Opens the outer custom-pack dialog seeded with the current outer choice. The new packing
		// joins genericPackings, when loaded, so later rebuilds keep it, and it joins the combo's
		// current list before being selected.
		bl.addListener(SWT.Selection, (list) -> {
			CustomItemPackDialog cipp = new CustomItemPackDialog(row.getShell(), this.itemService, this.packingList,
					(ItemPacking) epack.getStructuredSelection().getFirstElement(), true);
			if (cipp.open() == Window.OK) {
				ItemPacking ip = cipp.getPack();
				if (genericPackings != null)
					genericPackings.add(ip);
				if (epack.getInput() == null)
					epack.setInput(new ArrayList<ItemPacking>());
				((List<ItemPacking>) epack.getInput()).add(ip);
				epack.refresh();
				epack.setSelection(new StructuredSelection(ip));
			}
		});
		this.epack = new ComboViewer(row, SWT.READ_ONLY | SWT.DROP_DOWN);
		epack.setContentProvider(ArrayContentProvider.getInstance());
		epack.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((ItemPacking) element).getDescription();
			}
		});
		epack.setInput(null);
		gdfb1.applyTo(epack.getCombo());
		bl = new Button(row, SWT.PUSH);
		bl.setText("Imballo interno");
		bl.setToolTipText("Premere per creare un imballo interno personalizzato");
		// Inner counterpart of the outer button: the false flag tells the dialog to build an inner
		// packing.
		bl.addListener(SWT.Selection, (list) -> {
			CustomItemPackDialog cipp = new CustomItemPackDialog(row.getShell(), this.itemService, this.packingList,
					(ItemPacking) ipack.getStructuredSelection().getFirstElement(), false);
			if (cipp.open() == Window.OK) {
				ItemPacking ip = cipp.getPack();
				if (this.genericPackings != null)
					this.genericPackings.add(ip);
				if (ipack.getInput() == null)
					ipack.setInput(new ArrayList<ItemPacking>());
				((List<ItemPacking>) ipack.getInput()).add(ip);
				ipack.refresh();
				ipack.setSelection(new StructuredSelection(ip));
			}
		});
		this.ipack = new ComboViewer(row, SWT.READ_ONLY | SWT.DROP_DOWN);
		ipack.setContentProvider(ArrayContentProvider.getInstance());
		ipack.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((ItemPacking) element).getDescription();
			}
		});
		ipack.setInput(null);
		gdfb1.applyTo(ipack.getCombo());
		bOnlyCustomerPacks = new Button(row, SWT.CHECK);
		bOnlyCustomerPacks.setText("Solo imballi cliente");
		bOnlyCustomerPacks.setToolTipText("Se selezionato vengono mostrati solo gli imballi codificati per il cliente");
		// Checked by default. Toggling it makes the checkbox state differ from
		// loadedOnlyCustomerPacks, so loadValidPacks rebuilds the combos for the loaded item.
		bOnlyCustomerPacks.setSelection(true);
		bOnlyCustomerPacks.addListener(SWT.Selection, (ls) -> {
			if (loadedItem != null)
				loadValidPacks(loadedItem, this.getVersion(loadedItem));
		});
		Composite buttonRow = new Composite(parent, SWT.NONE);
		buttonRow.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false, 11, 1));
		buttonRow.setLayout(new GridLayout(11, false));
		Button bAddPack = new Button(buttonRow, SWT.PUSH);
		bAddPack.setText("+ Collo");
		bAddPack.setToolTipText("Aggiunta nuovo collo");
		gdfb.applyTo(bAddPack);
		Button bAdd = new Button(buttonRow, SWT.PUSH);
		bAdd.setText("\u2A01 Pallet");
		bAdd.setToolTipText("Aggiunta a packing list");
		gdfb.applyTo(bAdd);
		Button bPrint = new Button(buttonRow, SWT.PUSH);
		bPrint.setText("Stampa reso");
		bPrint.setToolTipText("Stampo i cartelli rimasti");
		gdfb.applyTo(bPrint);
		Button bClose = new Button(buttonRow, SWT.PUSH);
		bClose.setText("Crea DDT");
		bClose.setToolTipText("Genera il DDT");
		gdfb.applyTo(bClose);
		l = new Label(buttonRow, SWT.BORDER);
		Label limitLabel = new Label(buttonRow, SWT.BORDER);
		// Shows the earliest tax date and earliest limit date across the picking lists; both
		// labels stay empty when the list has no picking lists.
		if (!this.packingList.getPickingList().isEmpty()) {
			l.setText("Data tax " + this.dateFormat
					.format(this.packingList.getPickingList().stream()
							.sorted((a, b) -> a.getTaxDate().compareTo(b.getTaxDate()))
							.findFirst().get().getTaxDate()));
			limitLabel.setText("Data limite " + this.dateFormat
					.format(this.packingList.getPickingList().stream()
							.sorted((a, b) -> a.getLimitDate().compareTo(b.getLimitDate()))
							.findFirst().get().getLimitDate()));
		}
		Button bAddImb = new Button(buttonRow, SWT.PUSH);
		bAddImb.setText("+ Collo vuoto/Acc");
		bAddImb.setToolTipText("Aggiunta collo vuoto");
		gdfb.applyTo(bAddImb);
		bOnlyAcc = new Button(buttonRow, SWT.CHECK);
		bOnlyAcc.setText("Imballi solo accessori");
		bOnlyAcc.addListener(SWT.Selection, ls -> {
			if (loadedItem != null)
				this.loadValidPacks(loadedItem, this.getVersion(loadedItem));
		});
		Button bPreview = new Button(buttonRow, SWT.PUSH);
		bPreview.setText("Anteprima");
		bPreview.setToolTipText("Anteprima DDT");
		// The tag keeps the preview usable after setReadOnly, so a closed list can still be
		// viewed.
		bPreview.setData(SKIP_RO, "true");
		gdfb.applyTo(bPreview);
		bPreview.addListener(SWT.Selection, (list)->{
			DDTPreviewDialog dialog = new DDTPreviewDialog(bPreview.getShell(), packingList);
			dialog.open();
		});
		Button bRefresh = new Button(buttonRow, SWT.PUSH);
		bRefresh.setText("Aggiorna");
		bRefresh.setToolTipText("Aggiorna i dati del video");
		gdfb.applyTo(bRefresh);
		bRefresh.addListener(SWT.Selection, (list)->{
			try {
				setBusy();
				refresh();
			} catch (Exception e) {
				showErrMsg(e, dftw.getShell());
			} finally {
				setIdle();
			}
		});
		Button bCustNote = new Button(buttonRow, SWT.PUSH);
		bCustNote.setText("Note cliente");
		bCustNote.setToolTipText("Note specifiche del cliente");
		gdfb.applyTo(bCustNote);
		// Edits notes at three levels: the account, the account's category (only when the category
		// is non-blank) and the delivery address (only when the list has one). An existing note is
		// saved with whatever the dialog returns; a missing one is created only for non-blank
		// text.
		bCustNote.addListener(SWT.Selection, (event)->{
			try {
				boolean okCat = !this.packingList.getAccount().getCategory().isBlank();
				boolean okAddr = this.packingList.getAddress() != null;
				ShipmentNoteCust sn = (ShipmentNoteCust)this.itemService.find(ShipmentNoteCust.class,packingList.getAccount().getCode());
				ShipmentNoteCategory snc = !okCat?null:(ShipmentNoteCategory)this.itemService.find(ShipmentNoteCategory.class, packingList.getAccount().getCategory());
				ShipmentNoteCustAddr snca = null;
				if (okAddr) {
					ShipmentNoteCustAddrPk pk = new ShipmentNoteCustAddrPk();
					pk.setId(packingList.getAddress().getKey().getAccount());
					pk.setAddr(packingList.getAddress().getKey().getCode());
					snca =(ShipmentNoteCustAddr)this.itemService.find(ShipmentNoteCustAddr.class, pk);
				}
				ShipmentNoteDialog snd = new ShipmentNoteDialog(bCustNote.getShell(), sn,snc, okCat, snca, okAddr);
				if (snd.open() == Window.OK) {
					String note = snd.getNoteText();
					if (sn == null && !note.isBlank()) {
						sn = new ShipmentNoteCust();
						sn.setId(packingList.getAccount().getCode());
						sn.setNote(note);
						itemService.modelUpdate(sn);
					} else if (sn != null) {
						sn.setNote(note);
						itemService.modelUpdate(sn);
					}
					if (okAddr) {
						note = snd.getNoteTextAddr();
						if (snca == null && !note.isBlank()) {
							snca = new ShipmentNoteCustAddr();
							ShipmentNoteCustAddrPk pk = new ShipmentNoteCustAddrPk();
							pk.setId(packingList.getAddress().getKey().getAccount());
							pk.setAddr(packingList.getAddress().getKey().getCode());
							snca.setId(pk);
							snca.setNote(note);
							itemService.modelUpdate(snca);
						} else if (snca != null) {
							snca.setNote(note);
							itemService.modelUpdate(snca);
						}
					}
					if (okCat) {
						note = snd.getNoteTextCat();
						if (snc == null && !note.isBlank()) {
							snc = new ShipmentNoteCategory();
							snc.setId(packingList.getAccount().getCategory());
							snc.setNote(note);
							itemService.modelUpdate(snc);
						} else if (snc != null) {
							snc.setNote(note);
							itemService.modelUpdate(snc);
						}
					}
				}
			} catch (Exception e) {
				showErrMsg(e, dftw.getShell());
			}
		});
		// Fires on every edit but acts only at 15 characters. It checks the format, drops the
		// first three characters to look up the barcode, then reselects the text so the next scan
		// overwrites it.
		this.tBarcode.addModifyListener((e) -> {
			String txt = tBarcode.getText();
			if (txt.length() < 15)
				return;
			if (!ItemBarcode.isValidUDM(txt)) {
				MessageDialog.openError(tBarcode.getShell(), "Attenzione", "Barcode non correttamente formattato");
				tBarcode.setSelection(0, 15);
				return;
			}
			selectItem(this.itemService.getBarcode(txt.substring(3)));
			tBarcode.setSelection(0, 15);
			tBarcode.setFocus();
		});
		// on Enter a short code starting with "(" is expanded to the full "(P)" barcode padded with "A"
		this.tBarcode.addTraverseListener((e) -> {
			if (e.detail == SWT.TRAVERSE_RETURN) {
				String txt = this.tBarcode.getText();
				if (txt == null || txt.length() >= 15 || txt.length() <= 0 || !txt.startsWith("("))
					return;
				txt = "(P)" + txt.substring(1);
				while (txt.length() < 15)
					txt = txt.substring(0, 3) + "A" + txt.substring(3);
				this.tBarcode.setText(txt);
			}
		});
		// Fills the quantity from the packing's pieces per pack, or 0, and the count from its pack
		// number, which the spinner clamps to its minimum of 1. It then rebuilds the inner panel;
		// an empty selection only clears that panel.
		this.ipack.addSelectionChangedListener((i) -> {
			StructuredSelection ss = (StructuredSelection) i.getSelection();
			if (ss.isEmpty()) {
				showPack(null, cPackViewInt, false);
				this.enableUpdatePack();
				return;
			}
			ItemPacking ip = (ItemPacking) ss.getFirstElement();
			if (ip.getPcsPerPack() != null)
				this.tQty.setText(this.qtyFormatter.format(ip.getPcsPerPack()));
			else
				this.tQty.setText(this.qtyFormatter.format(BigDecimal.ZERO));
			this.sPackNo.setSelection(ip.getPackNo());
			showPack(ip, cPackViewInt, false);
			this.enableUpdatePack();
		});
		this.bUpdatePack.addListener(SWT.Selection, (s) -> {
			updatePack();
		});
		// The outer combo affects only the outer panel and the update button; quantity fields are
		// driven by the inner combo alone.
		this.epack.addSelectionChangedListener((i) -> {
			StructuredSelection ss = (StructuredSelection) i.getSelection();
			ItemPacking ip = ss.isEmpty() ? null : (ItemPacking) ss.getFirstElement();
			showPack(ip, cPackViewExt, true);
			this.enableUpdatePack();
		});
		// Creates a new outer pack from the chosen outer packing without adding any content.
		bAdd.addListener(SWT.Selection, (ls) -> {
			try {
				setBusy();
				this.addExternalPack();
			} catch (Exception e1) {
				showErrMsg(e1, dftw.getShell());
			} finally {
				setIdle();
			}
		});
		bAddPack.addListener(SWT.Selection, (ls) -> {
			try {
				setBusy();
				addToPack(false);
			} catch (Exception e) {
				MessageDialog.openError(tBarcode.getShell(), "Errore", e.getMessage());
			} finally {
				setIdle();
			}
		});
		// Asks for confirmation using the spinner count, then adds empty packs; addToPack rejects
		// a non-zero quantity in this mode.
		bAddImb.addListener(SWT.Selection, (ls) -> {
			if (!MessageDialog.openQuestion(bAddImb.getShell(), "Conferma", MessageFormat
					.format("Si desidera aggiungere {0} colli vuoti a questo collo?", sPackNo.getSelection())))
				return;
			try {
				setBusy();
				addToPack(true);
			} catch (Exception e) {
				MessageDialog.openError(tBarcode.getShell(), "Errore", e.getMessage());
			} finally {
				setIdle();
			}
		});
		bPrint.addListener(SWT.Selection, (ls) -> {
			try {
				setBusy();
				print();
			} catch (Exception e) {
				showErrMsg(e, dftw.getShell());
			} finally {
				setIdle();
			}
		});
		// Allocated barcodes are listed before the busy cursor is set, because the listing may
		// open a dialog.
		bClose.addListener(SWT.Selection, (ls) -> {
			try {
				this.listAllocatedBarcodes();
				setBusy();
				buildDDT();
			} catch (Exception e) {
				showErrMsg(e, dftw.getShell());
			} finally {
				setIdle();
			}
		});
	}

	/**
	 * Returns the version of the first detail for the item, or null when the item is not in the
	 * list or the detail has no version.
	 */
	private String getVersion(Item item) {
		for (PickingListDetail pld : this.pickingListDtl) {
			if (pld.getItem().equals(item))
				return pld.getVersion();
		}
		return null;
	}

	/**
	 * The listing is informational only: it returns nothing and never stops the document from
	 * being built.
	 */
	private void listAllocatedBarcodes() {
		List<ItemBarcode> bcs = this.itemService.listAllocatedBarcodes();
		if (bcs.isEmpty())
			return;
		String text = bcs.stream().map(ib -> ib.getId() + "\t" + ib.getItemCode())
				.reduce("Elenco barcode allocati alla postazione\n", (a, b) -> a + "\n" + b);
		MessageDialog.openInformation(tBarcode.getShell(), "Elenco Barcodes allocati alla macchina", text);
	}

	/**
	 * Checks run in a fixed order, and each failure stops with a message. The packs must not be
	 * empty; outer packs need a non-zero height; positive-quantity details must be printed; no
	 * pack may be empty; and picked details with an inner packing need an inner pack. Only after
	 * these checks and a confirmation does the list close and the part hide.
	 */
	private void buildDDT() {
		if (this.packingList.getPacks().isEmpty()) {
			MessageDialog.openError(tBarcode.getShell(), "Errore", "Il DDT da generare risulta vuoto");
			return;
		}
		Set<String> notPrt = packingList.getPacks().stream().flatMap(p -> p.getDetail().stream())
				.filter(p -> !p.isPrinted()).filter(p -> p.getQuantity().compareTo(BigDecimal.ZERO) > 0)
				.map(p -> p.getPickingDtl().getItem().getCode())
				.collect(Collectors.toSet());
		List<Integer> noHeight = packingList.getPacks().stream().filter(p-> p.getOuterPacking() != null && !p.getOuterPacking().isEmpty())
				.filter(p -> p.getHeight() == null || p.getHeight().compareTo(BigDecimal.ZERO) == 0)				
				.map(p -> p.getPackNo()).collect(Collectors.toList());
		if (!noHeight.isEmpty()) {				
			// The list of pack numbers starts from an empty string with " - " before each number,
			// so packs 3 and 7 read " - 3 - 7".
			MessageDialog.openError(tBarcode.getShell(), "Altezza pedane mancante",
					"Attenzione! non \u00e8 stata imputata l'altezza per le pedane " + noHeight.stream()
							.map(p -> Integer.toString(p)).reduce("", (a, b) -> a + " - " + b));
			return;
		}
		if (!notPrt.isEmpty()) {
			MessageDialog.openError(tBarcode.getShell(), "Etichette non stampate",
					"Attenzione! non sono state stampate le etichette per i codici: "
							+ notPrt.stream().reduce("", (a, b) -> a + " - " + b));
			return;
		}
		if (packingList.getPacks().stream().filter(p -> p.getDetail().isEmpty()).findAny().isPresent()) {
			MessageDialog.openError(tBarcode.getShell(), "Imballo esterno vuoto",
					"Attenzione! \u00e8 stato trovato un imballo esterno vuoto, impossibile continuare");
			return;
		}
		for (PackingPack p : packingList.getPacks()) {
			for (PackingPackDetail d : p.getDetail()) {
				if (d.getPickingDtl() == null)
					continue; 
				if (d.getInnerPacking()==null)
					continue;
				if (d.getInnerPacking().getInnerPack() != null)
					continue; 
				MessageDialog.openError(tBarcode.getShell(),
						"Trovato imballo interno senza imballo principale", MessageFormat.format(
								"Attenzione! per l''articolo {0} \u00e8 stato trovato un imballo interno senza imballo principale, impossibile continuare",
								d.getPickingDtl().getItem().getCode()));
				return;
			}
		}
		// Stays 0 unless some pack's outer packing is flagged isOthPack. In that case
		// OthListDialog must supply the number, and cancelling it aborts.
		long oth=0l;
		if (packingList.getPacks().stream().filter(p -> p.getOuterPacking() != null && p.getOuterPacking().isOthPack()).findFirst().isPresent()) {
			OthListDialog dialog = new OthListDialog(tBarcode.getShell(), this.orderService, packingList.getAccount(), this.packingList.getAddress());
			if (dialog.open() == Window.OK) {
				oth = dialog.getPackNo();
			} else {
				return;
			}
		}
		if (!MessageDialog.openQuestion(tBarcode.getShell(), "Conferma generazione DDT",
				"Procedere con la chiusura del packing list e conseguente generazione del DDT?"))
			return;
		this.orderService.closePackingList(packingList, oth);
		this.partService.hidePart(this.mpart);
	}

	/**
	 * Returns null when no outer packing is chosen. addToPack calls it only after checking that a
	 * choice exists. Selecting the new pack fires the tree listener.
	 */
	private StructuredSelection addExternalPack() {
		StructuredSelection ePackSel = (StructuredSelection) epack.getStructuredSelection();
		if (ePackSel.isEmpty()) {
			MessageDialog.openWarning(tBarcode.getShell(), "Indicare l'imballo esterno",
					"Occorre selezionare un imballo esterno dalla lista per continuare");
			epack.getCombo().setFocus();
			return null;
		}
		StructuredSelection sel = new StructuredSelection(this.orderService.addPack(this.packingList,
				(ItemPacking) ePackSel.getFirstElement()));
		this.packingView.setSelection(sel);
		return sel;
	}

	/**
	 * Worked example: quantity 50 with 3 packs gives 150. Against a preparable 120 the operator
	 * must confirm forcing it; against a residual of 100 the detail's order type must also be open
	 * and a second confirmation is needed.
	 */
	private void addToPack(boolean empty) {
		StructuredSelection pickSel = (StructuredSelection) pickingView.getStructuredSelection();
		if (pickSel.isEmpty()) {
			MessageDialog.openWarning(tBarcode.getShell(), "Selezionare l'articolo",
					"Occorre selezionare l'articolo su cui operare");
			pickingView.getTable().setFocus();
			return;
		}
		if (tQty.getText().isEmpty() && !empty) {
			MessageDialog.openWarning(tBarcode.getShell(), "Indicare la quantità", "Occorre indicare la quantità");
			tQty.setFocus();
			return;
		}
		PickingListDetail pld = (PickingListDetail) pickSel.getFirstElement();
		ParsePosition pp = new ParsePosition(0);
		// An empty field counts as zero, which is what empty-pack mode requires.
		BigDecimal qty = this.tQty.getText().isEmpty() ? BigDecimal.ZERO
				: new BigDecimal(this.qtyFormatter.parse(tQty.getText(), pp).toString());
		if (empty && qty.compareTo(BigDecimal.ZERO) != 0) {
			MessageDialog.openWarning(tBarcode.getShell(), "Non indicare la qtà",
					"Per aggiungere un collo vuoto non si deve indicare la quantità");
			tQty.setFocus();
			return;
		}
		if (!empty && qty.compareTo(BigDecimal.ZERO) == 0) {
			MessageDialog.openWarning(tBarcode.getShell(), "Indicare la qtà",
					"Per aggiungere un collo occorre indicare la quantità");
			tQty.setFocus();
			return;
		}
		BigDecimal packNo = new BigDecimal(this.sPackNo.getSelection());
		pp = new ParsePosition(0);
		BigDecimal maxQty = new BigDecimal(this.qtyFormatter.parse(tMaxQty.getText(), pp).toString());
		String barcode = this.tBarcode.getText();
		if (barcode != null && !barcode.isEmpty())
			barcode = barcode.substring(3);
		if (qty.multiply(packNo).compareTo(maxQty) > 0) {
			if (!MessageDialog.openQuestion(tBarcode.getShell(), "Quantità indicata troppo alta",
					MessageFormat.format(
							"La quantità indicata {0} è maggiore di quanto preparabile {1}, forzare la spedizione?",
							qtyFormatter.format(qty.multiply(packNo)), qtyFormatter.format(maxQty)))) {
				tQty.setFocus();
				return;
			}
		}
		if (qty.multiply(packNo).compareTo(pld.getToPrepareQty())>0) {
			if (!this.openTypes.stream().anyMatch(t->t.getCode().equals(pld.getoType()))) {
				MessageDialog.openError(tBarcode.getShell(), "Quantità indicata troppo alta",
						"La quantità indicata è maggiore di quanto previsto da preparare, impossibile procedere con ordine chiuso");
				tQty.setFocus();
					return;
			}
			if (!MessageDialog.openQuestion(tBarcode.getShell(), "Quantità indicata troppo alta",
						"La quantità indicata è maggiore di quanto previsto da preparare, procedere comunque?")) {
					tQty.setFocus();
					return;
				}
		}
		StructuredSelection iPackSel = (StructuredSelection) this.ipack.getStructuredSelection();
		StructuredSelection ePackSel = (StructuredSelection) this.epack.getStructuredSelection();
		StructuredSelection packSel = (StructuredSelection) this.packingView.getStructuredSelection();
		// An inner packing is required even for empty packs.
		if (iPackSel.isEmpty()) {
			MessageDialog.openWarning(tBarcode.getShell(), "Indicare l'imballo interno",
					"Occorre indicare l'imballo interno su cui operare");
			this.ipack.getCombo().setFocus();
			return;
		}
		if (packSel.isEmpty() && ePackSel.isEmpty()) {
			MessageDialog.openWarning(tBarcode.getShell(), "Indicare l'imballo esterno",
					"Occorre selezionare un imballo esterno oppure creare uno nuovo");
			this.epack.getCombo().setFocus();
			return;
		}
		// With no tree row selected but an outer packing chosen, the operator may create a new
		// pack on the spot, and it becomes the target.
		if (packSel.isEmpty() && !ePackSel.isEmpty()) {
			if (!MessageDialog.openQuestion(tBarcode.getShell(), "Imballo esterno mancante",
					"Non \u00e8 stato selezionato l'imballo esterno da utilizzare, crearne uno nuovo?"))
				return;
			packSel = addExternalPack();
		}
		// Resolves the target pack from whichever tree level is selected: the pack itself, the
		// parent of a content row, or the grandparent of a detail row.
		PackingPack packp = null;
		if (packSel.getFirstElement() instanceof TmpPack) {
			packp = ((TmpPack) packSel.getFirstElement()).getPack();
		} else if (packSel.getFirstElement() instanceof TmpPackContent) {
			packp = ((TmpPackContent) packSel.getFirstElement()).getParent().getPack();
		} else if (packSel.getFirstElement() instanceof TmpPackContentDtl) {
			packp = ((TmpPackContentDtl) packSel.getFirstElement()).getParent().getParent().getPack();
		} else if (packSel.getFirstElement() instanceof PackingPack) {
			packp = (PackingPack) packSel.getFirstElement();
		}
		ItemPacking ip = (ItemPacking) iPackSel.getFirstElement();
		this.orderService.addPackDetail(packp, pld, ip, qty, packNo, loadedItemBarcodes);
		// Only the pack count is reset; the quantity stays for the next addition of the same item.
		sPackNo.setSelection(1);
	}

	/**
	 * Marks the selected detail as printed before checking the barcodes, so the mark is set even
	 * when nothing is printed. It then prints every barcode of the loaded item that is not CLOSED.
	 */
	private void print() {
		StructuredSelection pickSel = (StructuredSelection) pickingView.getStructuredSelection();
		if (pickSel.isEmpty()) {
			MessageDialog.openWarning(tBarcode.getShell(), "Selezionare l'articolo",
					"Occorre selezionare l'articolo su cui operare");
			pickingView.getTable().setFocus();
			return;
		}
		orderService.setPrintedElement((PickingListDetail) pickSel.getFirstElement());
		if (loadedItemBarcodes.isEmpty()) {
			MessageDialog.openWarning(tBarcode.getShell(), "Barcode non trovati",
					"Non vi sono cartelli per l'articolo selezionato");
			pickingView.getTable().setFocus();
			return;
		}
		boolean found = false;
		for (ItemBarcodeGroup ibg : loadedItemBarcodes) {
			for (ItemBarcode ib : ibg.getBarcodes()) {
				if (ib.getBarcodeStatus() != ItemBarcode.BarcodeStatus.CLOSED) {
					this.itemService.printBarcode(ib);
					found = true;
				}
			}
		}
		if (!found) {
			MessageDialog.openInformation(tBarcode.getShell(), "Cartelli non trovati",
					"Non sono stati trovati cartelli da stampare");
			pickingView.getTable().setFocus();
		}
	}

	/**
	 * Clears the panel and the document tabs tagged for this side ("true" for outer, "false" for
	 * inner), so the outer and inner documents coexist. It then rebuilds the panel: a pack code
	 * and document button row, optional notes, and accessory rows.
	 */
	private void showPack(ItemPacking ip, Composite parent, boolean external) {
		for (Control c : parent.getChildren()) {
			c.dispose();
		}
		for (CTabItem item : folder.getItems()) {
			if (item.getData("TYPE") != null && item.getData("TYPE").equals(Boolean.toString(external)))
				item.dispose();
		}
		if (ip != null) {
			Label l = new Label(parent, SWT.NONE);
			l.setText("Imballo");
			ItemPackingPack packingPack = external ? ip.getOuterPack() : ip.getInnerPack();
			l = new Label(parent, SWT.NONE);
			l.setText((packingPack != null && packingPack.getPackCode() != null)
					? packingPack.getPackCode().toString()
					: "");
			GridData gd;
			l.setLayoutData(gd = new GridData(GridData.FILL, SWT.CENTER, true, false, 1, 1));
			gd.widthHint = 130;
			Button b = new Button(parent, SWT.PUSH);
			b.setText("Visual.Doc.");
			b.setEnabled(ip.getDocPath() != null && !ip.getDocPath().isEmpty());
			b.addListener(SWT.Selection, (e) -> {
				try {
					List<Path> paths = loadDocsFiles(ip.getDocPath());
					paths.forEach(pth -> {
						Program.launch(pth.toString());
					});
				} catch (IOException e1) {
					showErrMsg(e1, parent.getShell());
				}
			});
			b.setLayoutData(new GridData(SWT.END, SWT.FILL, true, false));
			if (ip.getNote() != null) {
				l = new Label(parent, SWT.NONE);
				l.setText("Note");
				Text note = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
				note.setText(ip.getNote());
				gd = new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1);
				gd.heightHint = 60;
				note.setLayoutData(gd);
			}
			boolean first = true;
			// Each accessory fills the panel's three grid cells. The first-column label is blank
			// after the first accessory, which keeps the rows aligned.
			for (ItemPackingPack ipp : (external ? ip.getOuterAccessories() : ip.getInnerAccessories())) {
				l = new Label(parent, SWT.NONE);
				if (first) {
					l.setText("Access.");
					first = false;
				}
				l = new Label(parent, SWT.NONE);
				l.setText(ipp.getPackCode().toString());
				l = new Label(parent, SWT.TRAIL);
				l.setText(qtyFormatter.format(ipp.getPackNo()));
				GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
				gridData.widthHint = 100;
				l.setLayoutData(gridData);
			}
			buildBrowsers(ip.getDocPath(), external);
		}
		parent.pack(true);
		parent.getParent().layout(true);
		folder.redraw();
		folder.layout(true);
	}

	/**
	 * A null or empty path gives no files. A directory yields its regular files whose name
	 * contains accountFilter, or, if none match, every regular file except "Thumbs.db". Any other
	 * path is returned as a single entry without checking that it exists.
	 */
	private List<Path> loadDocsFiles(String docPath) throws IOException {
		if (docPath == null || docPath.isEmpty())
			return new ArrayList<>();
		Path p = Paths.get(docPath);
		if (Files.isDirectory(p)) {
			List<Path> files = Files.list(p).filter(path -> Files.isRegularFile(path))
					.filter(p1->p1.getFileName().toString().contains(this.accountFilter)).collect(Collectors.toList());
			if (files.isEmpty())
				files = Files.list(p).filter(path -> Files.isRegularFile(path))
						.filter(f -> !f.getFileName().toString().equals("Thumbs.db")).collect(Collectors.toList());
			return files;
		}
		return java.util.Arrays.asList(p);
	}

	/**
	 * Opens one closable tab per file, each showing a Browser pointed at the file's URL and tagged
	 * with the side, so showPack can remove them later.
	 */
	private void buildBrowsers(String path, boolean external) {
		try {
			List<Path> paths = loadDocsFiles(path);
			for (Path p : paths) {
				CTabItem item = new CTabItem(folder, SWT.CLOSE);
				item.setData("TYPE", Boolean.toString(external));
				Browser b = new Browser(folder, SWT.BORDER);
				b.setUrl(p.toUri().toURL().toString());
				item.setText(p.getFileName().toString());
				item.setControl(b);
			}
		} catch (IOException e1) {
			showErrMsg(e1, cPackViewExt.getShell());
		}
	}

	/**
	 * Rejects barcodes that are unknown, closed, not passed by quality, or carry a bol number. It
	 * then finds the item in the list and checks the barcode against that detail's version. Only a
	 * valid barcode is allocated, and its row is selected, which runs the picking listener.
	 */
	private void selectItem(ItemBarcode ibc) {
		if (ibc == null) {
			MessageDialog.openError(tBarcode.getShell(), "Attenzione", "Il barcode indicato non esiste");
			tBarcode.setFocus();
			return;
		} else if (ibc.getBarcodeStatus() == ItemBarcode.BarcodeStatus.CLOSED) {
			MessageDialog.openError(tBarcode.getShell(), "Attenzione", "Il barcode indicato risulta evaso");
			tBarcode.setFocus();
			return;
		} else if (ibc.getQualityStatus() != ItemBarcode.BarcodeQual.OK) {
			MessageDialog.openError(tBarcode.getShell(), "Attenzione", "Il barcode indicato risulta bloccato dalla qualità");
			tBarcode.setFocus();
			return;
		} else if (ibc.getBolNo() != null && !ibc.getBolNo().isEmpty()) {
			MessageDialog.openError(tBarcode.getShell(), "Attenzione", "Il barcode indicato è un semilavorato");
			tBarcode.setFocus();
			return;
		}
		PickingListDetail detail = null;
		for (PickingListDetail pld : this.pickingListDtl) {
			if (pld.getItem().equals(ibc.getItemCode())) {
				// No break here, so when an item appears in several details the last match wins.
				detail = pld;
			}
		}
		if (detail != null) {
			IItemService.CheckBarcodeResult res = this.itemService.checkBarcode(ibc, true, detail.getVersion());
			if (!res.valid()) {				
				MessageDialog.openError(tBarcode.getShell(), "Attenzione", res.locked()?"Il ciclo ordine relativo è stato inibito alla vendita":
					"La versione del disegno ordine non è conforme con la versione disegno dell'anagrafica,\nimpossibile spedire");
				this.tBarcode.setFocus();
				return;
			}
			allocBarcode(ibc);
			this.pickingView.setSelection(new StructuredSelection(detail));
			return;
		}
		MessageDialog.openError(tBarcode.getShell(), "Articolo non associato", MessageFormat
				.format("Il barcode indicato fa riferimento all''articolo {0} non previsto per questa lista", ibc.getItemCode()));
		tBarcode.setFocus();
	}

	private void allocBarcode(ItemBarcode ibc) {
		this.itemService.allocItemBarcode(ibc);
	}

	@PreDestroy
	void cleanup() {
		// Removes the same filter instance added in buildHead and detaches from the order service,
		// so no events reach a disposed part.
		if (this.list != null && display != null) {
			display.removeFilter(SWT.KeyDown, this.list);
		}
		this.orderService.removePropertyChangeListener(this);
	}

	@Focus
	public void onFocus() {
		dftw.setFocus();
	}

	/**
	 * Only "packingList" events matter. An event carrying a different PackingList is ignored,
	 * while a null or non-PackingList value still triggers the reload. Barcodes, quantities, the
	 * tree (keeping its selection and expansion) and the picking list are refreshed, and noEvt is
	 * cleared in finally.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		try {
			if (evt.getPropertyName().equals("packingList")) {
				if (evt.getNewValue() != null && evt.getNewValue() instanceof PackingList) {
					PackingList pp = (PackingList) evt.getNewValue();
					if (!pp.equals(packingList))
						return;
				}
				noEvt = true;
				if (loadedItem != null) {
					loadedItemBarcodes = this.itemService.getItemBarcodes(loadedItem.getCode(), false, false, true,
							this.getVersion(loadedItem));
				}
				initItemData();
				if (packingView != null) {
					ITreeSelection sel = this.packingView.getStructuredSelection();
					Object[] elem = this.packingView.getExpandedElements();
					this.packingList = orderService
							.refreshData(Arrays.asList(packingList), IOrderService.OrderScope.PACK).get(0);
					packingView.setInput(packingList.getPacks());
					packingView.setSelection(sel);
					packingView.setExpandedElements(elem);
				}
				if (pickingView != null) {
					IStructuredSelection sel = pickingView.getStructuredSelection();
					pickingListDtl = orderService.refreshData(pickingListDtl, IOrderService.OrderScope.PACK);
					pickingView.setInput(pickingListDtl);
					pickingView.setSelection(sel);
				}
			}
		} finally {
			noEvt = false;
		}
	}

	/**
	 * Runs only when this part is the element brought to top. It refreshes the picking details and
	 * keeps their selection, but leaves the pack tree alone.
	 */
	@Inject
	@Optional
	public void handleBringToTop(
			@UIEventTopic(UIEvents.UILifeCycle.BRINGTOTOP) org.osgi.service.event.Event event) {
		if (this.mpart == event.getProperty(UIEvents.EventTags.ELEMENT) && pickingView != null) {
			IStructuredSelection sel = pickingView.getStructuredSelection();
			this.pickingListDtl = orderService.refreshData(pickingListDtl, IOrderService.OrderScope.PACK);
			pickingView.setInput(pickingListDtl);
			pickingView.setSelection(sel);
		}
	}

	/**
	 * Any exception here, such as an unparsable value or an order whose length differs from the
	 * column count, is swallowed, so the default layout stays.
	 */
	private void restoreLayout(String colOrder, String colWidth) {
		try {
			if (colOrder != null) {
				this.pickingView.getTable().setColumnOrder(fromString(colOrder));
			}
			if (colWidth != null) {
				int[] widths = fromString(colWidth);
				TableColumn[] cols = this.pickingView.getTable().getColumns();
				// Widths are applied only up to the shorter of the stored list and the column
				// count.
				for (int i = 0; i < widths.length && i < cols.length; i++)
					cols[i].setWidth(widths[i]);
			}
		} catch (Exception e) {

		}
	}

	private void restorePackingLayout(String colOrder, String colWidth) {
		if (colOrder != null) {
			this.packingView.getTree().setColumnOrder(fromString(colOrder));
		}
		if (colWidth != null) {
			int[] widths = fromString(colWidth);
			TreeColumn[] cols = this.packingView.getTree().getColumns();
			for (int i = 0; i < widths.length && i < cols.length; i++)
				cols[i].setWidth(widths[i]);
		}
	}

	/**
	 * Parses the Arrays.toString form: "[2, 0, 1]" becomes {2, 0, 1}. An empty string makes
	 * parseInt throw NumberFormatException.
	 */
	private int[] fromString(String colOrder) {
		String[] data = colOrder.replace("[", "").replace("]", "").split(",");
		int[] result = new int[data.length];
		for (int i = 0; i < data.length; i++)
			result[i] = Integer.parseInt(data[i].trim());
		return result;
	}

	/**
	 * Writes the column order and widths in Arrays.toString form, for example "[0, 1, 2]", which
	 * fromString reads back. Keys are removed when a viewer was never built, and a failed flush is
	 * only printed.
	 */
	@PersistState
	public void storeState(@Preference(nodePath = ID) IEclipsePreferences prefs) {
		if (this.pickingView != null) {
			int[] colOrder = this.pickingView.getTable().getColumnOrder();
			prefs.put("colOrder", Arrays.toString(colOrder));
			prefs.put("colWidth", Arrays
					.toString(Arrays.asList(this.pickingView.getTable().getColumns()).stream().map(c -> c.getWidth())
							.collect(Collectors.toList()).toArray(new Integer[0])));
		} else {
			prefs.remove("colOrder");
			prefs.remove("colWidth");
		}
		if (this.packingView != null) {
			int[] colOrder = this.packingView.getTree().getColumnOrder();
			prefs.put("colOrder1", Arrays.toString(colOrder));
			prefs.put("colWidth1", Arrays
					.toString(Arrays.asList(this.packingView.getTree().getColumns()).stream().map(c -> c.getWidth())
							.collect(Collectors.toList()).toArray(new Integer[0])));
		} else {
			prefs.remove("colOrder1");
			prefs.remove("colWidth1");
		}
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
}
