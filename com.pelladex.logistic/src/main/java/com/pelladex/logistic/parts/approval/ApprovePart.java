/*
 * Builds an Eclipse e4 editor part that turns a preorder into an order, or varies an existing
 * production order, and persists the result through the approval service. postConstruct first
 * reads the part's transient data in loadData, either an "order" entry or a "preorder" and
 * "orderType" pair. It then builds the header fields, the optional bill-of-materials table, the
 * cycle table and the optional drawing table. Edits to the drawing version, the quantity or the
 * first cycle supplier feed back into the shared preorder, cycleRows and list price. The @Persist
 * save method validates bill, lots, price and cycle, copies the form into the preorder and calls
 * approveOrder.
 */
package com.pelladex.logistic.parts.approval;

import com.pelladex.logistic.data.IAccountService;
import com.pelladex.logistic.data.IApprovalService;
import com.pelladex.logistic.data.ICustomService;
import com.pelladex.logistic.data.IItemModifyService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.Drawing;
import com.pelladex.logistic.data.model.IPriceProvider;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemBarcode;
import com.pelladex.logistic.data.model.ItemNewSheetModify;
import com.pelladex.logistic.data.model.ItemType;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.OrderType;
import com.pelladex.logistic.data.model.OrderTypeCust;
import com.pelladex.logistic.data.model.OrderTypeProd;
import com.pelladex.logistic.data.model.PhaseType;
import com.pelladex.logistic.data.model.ProdOrder;
import com.pelladex.logistic.data.model.ProdOrderNote;
import com.pelladex.logistic.data.model.ProdOrderPhase;
import com.pelladex.logistic.data.model.Task;
import com.pelladex.logistic.data.model.TaskType;
import com.pelladex.logistic.data.model.trans.BillTmpRow;
import com.pelladex.logistic.data.model.trans.CycleTmpRow;
import com.pelladex.logistic.data.model.trans.CycleTmpRowProto;
import com.pelladex.logistic.data.model.trans.CycleTmpRowReworking;
import com.pelladex.logistic.data.model.trans.Preorder;
import com.pelladex.logistic.data.model.trans.QtyAddTmp;
import com.pelladex.logistic.data.model.trans.TmpItemLot;
import com.pelladex.logistic.dialogs.CycleNoteDialog;
import com.pelladex.logistic.dialogs.SupplOrderDetailDialog;
import com.pelladex.logistic.dialogs.SupplierDialog;
import com.pelladex.logistic.dialogs.TaskDialog;
import com.pelladex.logistic.dialogs.ToolDialog;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.editingsupport.SaveAction;
import com.pelladex.videosupport.jfacesupport.DnDSortingSupport;
import com.pelladex.videosupport.jfacesupport.IModelModifyListener;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.Persist;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.services.IStylingEngine;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class ApprovePart extends APart {

	/**
	 * With setParseBigDecimal on, priceFormatter.parse returns BigDecimal values, which save casts
	 * directly. The short localized style is used for the list price start date.
	 */
	public ApprovePart() {
		priceFormatter.setParseBigDecimal(true);
		dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
	}

	public static final String ID = "com.pelladex.logistic.approve.part";

	/**
	 * Grouped two-decimal pattern. For example 1234.5 formats as "1,234.50" in an English locale;
	 * the separators follow the default locale.
	 */
	private DecimalFormat priceFormatter = new DecimalFormat("#,###.00");
	private ScrolledComposite scrollComposite;
	private final ILog logger = Platform.getLog(getClass());
	private DateTimeFormatter dateFormatter;

	@Inject
	EPartService partService;
	@Inject
	MDirtyable dirty;
	private MPart mpart;
	/**
	 * The header's first label. It supplies the shell for the save dialogs and error messages, and
	 * it receives focus in onFocus.
	 */
	private Control dftw;
	@Inject
	ICustomService customService;
	@Inject
	IApprovalService approvalService;
	@Inject
	IOrderService orderService;
	@Inject
	IItemService itemService;
	@Inject
	IAccountService accountService;
	@Inject
	IStylingEngine engine;
	@Inject
	IItemModifyService sheetService;
	/**
	 * Price bands of the first phase supplier, loaded by the last decodePrice call. It stays null
	 * until a first-phase supplier exists, and the "Prz/qtà" button reads it.
	 */
	private List<IPriceProvider> prices;

	/**
	 * Working preorder edited by the form: a clone of the one passed in, or one built from the
	 * order being varied.
	 */
	private Preorder preorder;
	/**
	 * Order being varied. It is null when a new order is approved from a preorder, and the code
	 * tests it to choose labels, preselections and the cycle source.
	 */
	private ProdOrder order;
	private Item item;
	/**
	 * One list instance shared by cyclePart and the drag-and-drop manipulator. reloadCycle clears
	 * and refills it in place, so both keep pointing at the same rows.
	 */
	private List<CycleTmpRow> cycleRows;
	private OrderType orderType;
	private CheckboxTableViewer billPart;
	private CheckboxTableViewer drawingPart;
	private TableViewer cyclePart;
	private Spinner quantity;
	/**
	 * quantityAdd and dueDateAdd are parallel lists: index i of one pairs with index i of the
	 * other. Both stay empty until the additional due dates are shown.
	 */
	private List<Spinner> quantityAdd;
	private DateTime dueDate;
	private List<DateTime> dueDateAdd;
	private Text note;
	private Text noteMail;
	private Text esp1;
	private Label sheet;
	private Text ourRef;
	private Text ourOrder;
	private Text price;
	private Label proposalPrice;
	private Label proposalPriceDate;
	/**
	 * Ship-to supplier chosen with "Cerca" or loaded from the preorder. Null maps to code 0 on
	 * save.
	 */
	private Account shipToAccount;
	private Label shipTo;
	private Button sendMail;
	private Button sendInnerMail;
	private Button multiple;
	private Button updatePrice;
	/**
	 * True for a real, internal production order type with no bill level. It selects the reworking
	 * row class and the reworking checks in save.
	 */
	private boolean reworking;
	/**
	 * Set from the item type in loadData. When true, the cycle menu keeps only the note editor and
	 * clicks on bill checkboxes are undone.
	 */
	private boolean cycleLocked;
	private boolean en9100;
	private boolean cyclePartialLocked;
	private List<Drawing> drawings;
	/**
	 * Comes only from a passed preorder and stays null when an order is varied. It is handed
	 * unchanged to approveOrder.
	 */
	private ItemBarcode reworkBarcode;

	@PostConstruct
	public void postConstruct(MPart mpart, Composite father, EMenuService menuService) {
		this.scrollComposite = new ScrolledComposite(father, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		Composite parent = new Composite(scrollComposite, SWT.NONE);
		this.mpart = mpart;
		// loadData must run before the builders, because they read orderType, item, preorder and
		// the lock flags that it sets.
		loadData(mpart.getTransientData());
		parent.setLayout(new GridLayout(1, false));
		// The head is built before the body so that esp1, quantity and the price labels already
		// exist when buildCyclePart calls getVersion and decodePrice.
		buildHead(parent);
		buildBody(parent);
		buildListeners();
		scrollComposite.setContent(parent);
		scrollComposite.setExpandVertical(true);
		scrollComposite.setExpandHorizontal(true);
		ControlAdapter ca = new ControlAdapter() {

			@Override
			public void controlResized(ControlEvent e) {
				// The height follows the content's preferred height, while the minimum width is
				// pinned at 1024 pixels. Windows narrower than that scroll horizontally.
				Point p = parent.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				p.x = 1024;
				scrollComposite.setMinSize(p);
			}

		};
		scrollComposite.addControlListener(ca);
	}

	private Composite buildBody(Composite parent) {
		// The bill table exists only when the bill level is above zero. Otherwise billPart stays
		// null, and reloadBill, save and the quantity listener skip it.
		if (orderType.getBillLevel() > 0) {
			buildBillPart(parent);
		}
		buildCyclePart(parent);
		// The drawing table exists only for external order types. Otherwise drawingPart stays
		// null, and save sends an empty drawing list.
		if (orderType.isExternal()) {
			buildDrawingPart(parent);
		}
		return parent;
	}

	/**
	 * Fills a checkbox table with component rows from approvalService.getBill. When an order is
	 * varied, rows matching its materials are checked and their lots preselected; for a new order
	 * every non-alternative row is checked.
	 */
	private void buildBillPart(Composite parent) {
		Composite tableArea = new Composite(parent, SWT.NULL);
		GridData gd;
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		gd.heightHint = 200;
		TableColumnLayout tl = new TableColumnLayout();
		tableArea.setLayout(tl);
		billPart = new CheckboxTableViewer(new Table(tableArea,
				SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.CHECK | SWT.SINGLE));
		billPart.getTable().setHeaderVisible(true);
		billPart.getTable().setLinesVisible(true);
		billPart.setContentProvider(ArrayContentProvider.getInstance());
		try {
			// The row callback given to the table builder runs checkChangeVersion on the row it
			// receives, so a changed version reloads that row's lots.
			ATableBuilder.get(billPart, null, r -> {
				checkChangeVersion((BillTmpRow) r);
			}, BillTmpRow.class, null).init();
		} catch (Exception e) {
			// If the builder fails, the error is shown and the table is left with no input and no
			// check listener.
			showErrMsg(e, billPart.getTable().getShell());
			return;
		}
		List<BillTmpRow> rows = approvalService.getBill(preorder);
		billPart.setInput(rows);
		// A row is checked when its code equals the material code of any material on the order.
		if (order != null && order.getMaterials() != null && !order.getMaterials().isEmpty()) {
			billPart.setCheckedElements(rows.stream()
					.filter(t -> order.getMaterials().stream().anyMatch(b -> b.getMaterial().equals(t.getCode())))
					.toList().toArray());
			Arrays.asList(billPart.getCheckedElements()).forEach(t -> {
				BillTmpRow b = (BillTmpRow) t;
				for (TmpItemLot lot : b.getLots()) {
					// A lot matches in one of two ways. If the material has a lot, that lot must
					// equal the lot key of the lot's item lot; a lot without an item lot compares
					// as "". If the material's lot is blank, the lot's order summary must match
					// the material's order type, year and number and the row item's code. The
					// first match becomes the current lot.
					if (order.getMaterials().stream().anyMatch(m -> m.getMaterial().equals(b.getCode())
							&& ((!m.getLot().isBlank()
									&& m.getLot().equals(Optional.ofNullable(lot.getItemLot())
											.map(f -> f.getKey().getLot()).orElse("")))
									|| (m.getLot().isBlank()
											&& Optional.ofNullable(lot.getOrderSummary()).isPresent()
											&& lot.getOrderSummary().getType().equals(m.getTipordof())
											&& lot.getOrderSummary().getItem().equals(b.getItem().getCode())
											&& lot.getOrderSummary().getYear() == m.getAnnordof()
											&& lot.getOrderSummary().getNumber() == m.getNumordof())))) {
						b.setCurrentLot(lot);
						break;
					}
				}
			});
			// Refreshes the table so the preselected current lots are displayed.
			billPart.refresh();
		} else {
			// New order: every main row is checked and alternatives start unchecked.
			billPart.setCheckedElements(
					rows.stream().filter(t -> !t.isAlternative()).collect(Collectors.toList()).toArray());
		}
		billPart.addCheckStateListener(new ICheckStateListener() {

			@Override
			public void checkStateChanged(CheckStateChangedEvent event) {
				BillTmpRow e = (BillTmpRow) event.getElement();
				// On a locked cycle the click is reverted by restoring the opposite of the new
				// state.
				if (cycleLocked) {
					billPart.setChecked(e, !event.getChecked());
					return;
				}
				// Rows form groups of one main row followed by its alternatives. Toggling any row,
				// on or off, unchecks the alternatives after it. Toggling an alternative also
				// unchecks upward through its group's main row. Example with [A, A1, A2, B]:
				// toggling A2 unchecks A1 and A, and B is untouched.
				for (int i = 0; i < rows.size(); i++) {
					if (rows.get(i).equals(e)) {
						// disabilito fino a prossima riga non alternativa
						for (int x = i + 1; x < rows.size(); x++) {
							if (rows.get(x).isAlternative()) {
								billPart.setChecked(rows.get(x), false);
							} else {
								break;
							}
						}
						if (e.isAlternative()) {
							// tolgo check a quello principale
							for (int x = i - 1; x >= 0; x--) {
								BillTmpRow r = rows.get(x);
								billPart.setChecked(r, false);
								if (!r.isAlternative()) {
									break;
								}
							}
						}
						break;
					}
				}
			}
		});
	}

	/**
	 * Acts only when the row's version differs from the version last loaded. It records the new
	 * version and rebuilds the lot list: the supplier's lots for that code and version, wrapped as
	 * TmpItemLot, followed by the old lots tied to an order summary. The current lot is cleared
	 * because it was chosen from the previous list.
	 */
	private void checkChangeVersion(BillTmpRow a) {
		if (!a.getVersion().equals(a.getOriginalVersion())) {
			a.setOriginalVersion(a.getVersion());
			List<TmpItemLot> olot = a.getLots().stream().filter(p -> p.getOrderSummary() != null).toList();
			List<TmpItemLot> lots = new ArrayList<>();
			lots.addAll(itemService.getLots(preorder.getSupplier(), a.getCode(), a.getVersion(), true).stream()
					.map(TmpItemLot::new).toList());
			lots.addAll(olot);
			a.setLots(lots);
			a.setCurrentLot(null);
			billPart.refresh(a);
		}
	}

	/**
	 * Builds the drawing table and fills it with the drawings of the current version, without
	 * reloading the cycle.
	 */
	private void buildDrawingPart(Composite parent) {
		Composite tableArea = new Composite(parent, SWT.NULL);
		GridData gd;
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		gd.heightHint = 150;
		TableColumnLayout tl = new TableColumnLayout();
		tableArea.setLayout(tl);
		drawingPart = new CheckboxTableViewer(new Table(tableArea,
				SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.CHECK | SWT.SINGLE));
		drawingPart.getTable().setHeaderVisible(true);
		drawingPart.getTable().setLinesVisible(true);
		drawingPart.setContentProvider(ArrayContentProvider.getInstance());
		try {
			ATableBuilder.get(drawingPart, () -> "", null, Drawing.class, null).init();
		} catch (Exception e) {
			showErrMsg(e, drawingPart.getTable().getShell());
			return;
		}
		setDrawingPartInput(false);
	}

	/**
	 * Looks up a modify sheet for the item at the current version. If one is found, the sheet
	 * label shows a warning style and the sheet's current and new version; if none is found, the
	 * label is cleared with the default style. A blank version leaves the label as it was.
	 */
	private void checkEsp() {
		String v = getVersion();
		if (!v.isBlank()) {
			ItemNewSheetModify c = sheetService.getSheet(item, v);
			if (c == null) {
				engine.setClassname(sheet, "dataDefault");
				sheet.setText("");
			} else {
				engine.setClassname(sheet, "dataWarning");
				sheet.setText(MessageFormat.format("Attenzione presenza sk modifica da versione {0} a {1}",
						c.getCurrentVersion(), c.getNewVersion()));
			}
		}
	}

	/**
	 * With reload true, called from every esp1 modification, it also refreshes the cycle from the
	 * service. checkEsp runs before the null check, so the sheet label is updated even for order
	 * types without a drawing table.
	 */
	private void setDrawingPartInput(boolean reload) {
		checkEsp();
		if (drawingPart == null) {
			return;
		}
		String v = getVersion();
		// Exact string match on the uppercased version. For example, typing "b" lists only
		// drawings whose version is "B".
		drawingPart.setInput(drawings.stream().filter(d -> d.getVersion().equals(v)).toList());
		drawingPart.refresh();
		if (reload) {
			reloadCycle();
		}
	}

	private void buildCyclePart(Composite parent) {
		Composite tableArea = new Composite(parent, SWT.NULL);
		GridData gd;
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true));
		gd.heightHint = 180;
		TableColumnLayout tl = new TableColumnLayout();
		tableArea.setLayout(tl);
		cyclePart = new TableViewer(tableArea,
				SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		cyclePart.getTable().setHeaderVisible(true);
		cyclePart.getTable().setLinesVisible(true);
		cyclePart.setContentProvider(ArrayContentProvider.getInstance());
		// The row class decides which columns the builder creates. Proto types take precedence
		// over reworking, and otherwise the plain row class is used. loadCycle and the "Aggiungi
		// fase" action repeat the same choice.
		Class<? extends CycleTmpRow> cl = customService.isProto(orderType) ? CycleTmpRowProto.class
				: (reworking ? CycleTmpRowReworking.class : CycleTmpRow.class);
		IModelModifyListener mml = new IModelModifyListener() {
			@Override
			public boolean isEditable(Object model, Method method) {
				// The isRenforcedCntrl column is editable only on rows that have a supplier
				// account. Every other property falls back to the interface's default answer.
				if (method.getName().equals("isRenforcedCntrl")) {
					if (((CycleTmpRow) model).getAccount() != null) {
						return true;
					} else {
						return false;
					}
				}
				return IModelModifyListener.super.isEditable(model, method);
			}

			@Override
			public void modelUpdate(Object model) {
			}
		};
		try {
			ATableBuilder.get(cyclePart, null, mml, cl, null).init();
		} catch (Exception e) {
			showErrMsg(e, cyclePart.getTable().getShell());
			return;
		}
		// When an order is varied, its stored phases are converted. Otherwise the cycle comes from
		// the service for the preorder, the current version and the reworking and proto flags.
		if (this.order != null) {
			this.cycleRows = loadCycle(this.order.getTasks());
		} else {
			this.cycleRows = approvalService.getCycle(preorder, getVersion(), reworking,
					customService.isProto(orderType));
		}
		cyclePart.setInput(cycleRows);
		// Runs after cycleRows is set, because decodePrice reads the first row's supplier.
		decodePrice();
		addCycleMenu(cyclePart);
		// Drag-and-drop reordering changes cycleRows directly through the list manipulator. It is
		// not installed on a locked cycle.
		if (!cycleLocked && !cyclePartialLocked) {
			DnDSortingSupport.addDnDSortingSupport(cyclePart, new DnDSortingSupport.ListDataManipulator(cycleRows));
		}
		if (cyclePartialLocked) {
			ApprovalDnDSortingSupport.addDnDSortingSupport(cyclePart,
					new DnDSortingSupport.ListDataManipulator(cycleRows));
		}
	}

	/**
	 * Converts each stored order phase into a cycle row of the class buildCyclePart chose. Rework
	 * code 1 marks a reworking phase on reworking rows, and code 2 sets the reinforced control on
	 * proto rows. Supplier, task and tool are looked up only when set: supplier 0 and blank or
	 * null codes mean none.
	 */
	private List<CycleTmpRow> loadCycle(List<ProdOrderPhase> tasks) {
		List<CycleTmpRow> rows = new ArrayList<>();
		for (ProdOrderPhase task : tasks) {
			Object o = customService.isProto(orderType) ? new CycleTmpRowProto()
					: (reworking ? new CycleTmpRowReworking() : new CycleTmpRow());
			if (task.getSupplier() != 0) {
				((CycleTmpRow) o).setAccount(accountService.getAccount(task.getSupplier()));
			}
			if (task.isRework() == 1 && o instanceof CycleTmpRowReworking rew) {
				rew.setPhaseRew(true);
			}
			if (task.isRework() == 2 && o instanceof CycleTmpRowProto rew) {
				rew.setRenforcedCntrl(true);
			}
			((CycleTmpRow) o).setNeedCertificate(task.isCertif());
			// Non-blank notes are joined, each followed by CRLF. For example, notes "a", "" and
			// "b" give "a\r\nb\r\n".
			if (task.getNotes() != null) {
				StringBuilder sb = new StringBuilder();
				for (ProdOrderNote s : task.getNotes()) {
					if (!s.getNote().isBlank()) {
						sb.append(s.getNote()).append("\r\n");
					}
				}
				((CycleTmpRow) o).setNote(sb.toString());
			}
			((CycleTmpRow) o).setPhaseType(PhaseType.valueOf(task.getTaskType()));
			((CycleTmpRow) o).setPrg(task.getSequence());
			// Optional maps a null task code to "", so null and blank codes are both skipped.
			if (!Optional.ofNullable(task.getTask()).orElse("").isBlank()) {
				((CycleTmpRow) o).setTask(itemService.find(Task.class, task.getTask()));
			}
			((CycleTmpRow) o).setTime(task.getToolTime());
			((CycleTmpRow) o).setTimeType(task.getToolTimeType());
			if (!Optional.ofNullable(task.getTool()).orElse("").isBlank()) {
				((CycleTmpRow) o).setTool(itemService.find(MachineTool.class, task.getTool()));
			}
			rows.add((CycleTmpRow) o);
		}
		return rows;
	}

	/**
	 * Adds a context menu to the cycle table. On a locked cycle only the note editor is added.
	 * Actions that change one row use the first selected row, while "Cancella fase" removes every
	 * selected row.
	 */
	private void addCycleMenu(TableViewer tableViewer) {
		Table table = tableViewer.getTable();
		Menu menuTable = new Menu(table);
		table.setMenu(menuTable);
		if (!cycleLocked) {
			MenuItem miAdd = new MenuItem(menuTable, 0);
			miAdd.setText("Aggiungi fase");
			miAdd.addListener(SWT.Selection, l -> {
				// New rows use the same class choice as buildCyclePart, so they fit the table's
				// columns.
				this.cycleRows.add(customService.isProto(orderType) ? new CycleTmpRowProto()
						: (reworking ? new CycleTmpRowReworking() : new CycleTmpRow()));
				this.cyclePart.refresh();
			});
		}
		if (!cycleLocked) {
			MenuItem miDel = new MenuItem(menuTable, 0);
			miDel.setText("Cancella fase");
			miDel.addListener(SWT.Selection, event -> {
				if (cyclePart.getSelection().isEmpty()) {
					return;
				}
				StructuredSelection ss = (StructuredSelection) cyclePart.getSelection();
				Iterator<?> i = ss.iterator();
				// Removes every selected row from the shared list and logs each one, then
				// refreshes the table once.
				while (i.hasNext()) {
					Object object = i.next();
					this.cycleRows.remove(object);
					logger.info("Rimozione riga ordine " + object);
				}
				this.cyclePart.refresh();
			});
		}
		if (!cycleLocked) {
			MenuItem miTask = new MenuItem(menuTable, 0);
			miTask.setText("Cambia fase");
			miTask.addListener(SWT.Selection, l -> {
				if (cyclePart.getSelection().isEmpty()) {
					return;
				}
				StructuredSelection ss = (StructuredSelection) cyclePart.getSelection();
				CycleTmpRow row = (CycleTmpRow) ss.getFirstElement();
				if (cyclePartialLocked && row.getTask() != null && row.getTask().getTaskType() != TaskType.P) {
					return;
				}
				List<Task> tasks = approvalService.getTasks();
				if (cyclePartialLocked) {
					tasks = tasks.stream().filter(t -> t.getTaskType() == TaskType.P).collect(Collectors.toList());
				}
				TaskDialog td = new TaskDialog(table.getShell(), tasks);
				if (td.open() == IDialogConstants.OK_ID) {
					row.setTask(td.getTask());
					cyclePart.refresh();
				}
			});
		}
		if (!cycleLocked && !cyclePartialLocked) {
			MenuItem miSupplier = new MenuItem(menuTable, 0);
			miSupplier.setText("Cambia fornitore");
			miSupplier.addListener(SWT.Selection, l -> {
				if (cyclePart.getSelection().isEmpty()) {
					return;
				}
				// getSuppliers receives true only when the selected row is at index 0, the first
				// phase, together with the item type's en9100 flag.
				SupplierDialog td = new SupplierDialog(table.getShell(), approvalService
						.getSuppliers(cyclePart.getTable().getSelectionIndex() == 0, en9100));
				if (td.open() == IDialogConstants.OK_ID) {
					StructuredSelection ss = (StructuredSelection) cyclePart.getSelection();
					CycleTmpRow row = (CycleTmpRow) ss.getFirstElement();
					row.setAccount(td.getAccount());
					row.setTool(null);
					cyclePart.refresh();
					List<CycleTmpRow> rows = this.cycleRows;
					// Only the first phase's supplier becomes the preorder supplier, which reloads
					// the bill. decodePrice then recomputes the list price for the new first-phase
					// supplier.
					if (rows.indexOf(row) == 0) {
						changeSupplier(td.getAccount());
					}
					decodePrice();
				}
			});
			MenuItem miSupplierR = new MenuItem(menuTable, 0);
			miSupplierR.setText("Cancella fornitore");
			miSupplierR.addListener(SWT.Selection, l -> {
				if (cyclePart.getSelection().isEmpty()) {
					return;
				}
				StructuredSelection ss = (StructuredSelection) cyclePart.getSelection();
				CycleTmpRow row = (CycleTmpRow) ss.getFirstElement();
				List<CycleTmpRow> rows = this.cycleRows;
				// External orders must keep a supplier on the first phase; save checks the same
				// rule before approving.
				if (rows.indexOf(row) == 0 && orderType.isExternal()) {
					MessageDialog.openInformation(table.getShell(), "Impossibile rimuovere fornitore",
							"Non è possibile rimuovere il fornitore dalla prima fase per ordini di tipo esterno.");
					return;
				}
				row.setAccount(null);
				cyclePart.refresh();
			});
		}
		if (!cycleLocked) {
			MenuItem miTool = new MenuItem(menuTable, 0);
			miTool.setText("Cambia macchina");
			miTool.addListener(SWT.Selection, l -> {
				if (cyclePart.getSelection().isEmpty()) {
					return;
				}
				StructuredSelection ss = (StructuredSelection) cyclePart.getSelection();
				CycleTmpRow row = (CycleTmpRow) ss.getFirstElement();
				if (cyclePartialLocked && row.getTool() != null) {
					return;
				}
				ToolDialog td = new ToolDialog(table.getShell(), approvalService.getTools());
				if (td.open() == IDialogConstants.OK_ID) {
					row.setTool(td.getTool());
					cyclePart.refresh();
				}
			});
			MenuItem miToolR = new MenuItem(menuTable, 0);
			miToolR.setText("Cancella macchina");
			miToolR.addListener(SWT.Selection, l -> {
				if (cyclePart.getSelection().isEmpty()) {
					return;
				}
				StructuredSelection ss = (StructuredSelection) cyclePart.getSelection();
				CycleTmpRow row = (CycleTmpRow) ss.getFirstElement();
				if (cyclePartialLocked && row.getTool() != null) {
					return;
				}
				row.setTool(null);
				cyclePart.refresh();
			});
		}
		// The note editor is added even on a locked cycle, so notes stay editable there.
		MenuItem miNote = new MenuItem(menuTable, 0);
		miNote.setText("Editor note");
		miNote.addListener(SWT.Selection, l -> {
			if (cyclePart.getSelection().isEmpty()) {
				return;
			}
			StructuredSelection ss = (StructuredSelection) cyclePart.getSelection();
			CycleTmpRow row = (CycleTmpRow) ss.getFirstElement();
			CycleNoteDialog td = new CycleNoteDialog(table.getShell(), row.getNote());
			if (td.open() == IDialogConstants.OK_ID) {
				row.setNote(td.getNote());
				cyclePart.refresh();
			}
		});
	}

	/**
	 * A null account maps to supplier code 0; otherwise the account code is narrowed to int. The
	 * bill is then reloaded for the new supplier.
	 */
	private void changeSupplier(Account account) {
		if (account == null) {
			preorder.setSupplier(0);
		} else {
			preorder.setSupplier((int) account.getCode());
		}
		reloadBill();
	}

	/**
	 * The bill is fetched even when no bill table exists. When there is a table, earlier checks
	 * and chosen lots are discarded and every main row is checked again.
	 */
	private void reloadBill() {
		List<BillTmpRow> rows = approvalService.getBill(preorder);
		if (billPart == null) {
			return;
		}
		billPart.setInput(rows);
		billPart.setCheckedElements(rows.stream().filter(t -> !t.isAlternative()).collect(Collectors.toList()).toArray());
		billPart.refresh();
	}

	/**
	 * Replaces the cycle contents in place, dropping manual edits. The first row's supplier, or
	 * none when the list is empty, then becomes the preorder supplier; this reloads the bill
	 * before the list price is recomputed.
	 */
	private void reloadCycle() {
		this.cycleRows.clear();
		this.cycleRows.addAll(approvalService.getCycle(preorder, getVersion(), reworking, customService.isProto(orderType)));
		this.cyclePart.refresh();
		Account a = null;
		if (cycleRows.size() > 0) {
			a = cycleRows.get(0).getAccount();
		}
		changeSupplier(a);
		decodePrice();
	}

	/**
	 * Returns the field text, or the item's registered version when the field is blank, in upper
	 * case. For example, an empty field and item version "a2" give "A2".
	 */
	private String getVersion() {
		String txt = esp1.getText();
		if (txt.isBlank()) {
			txt = item.getVersion();
		}
		return txt.toUpperCase();
	}

	/**
	 * Resets the price state first, so every early return leaves the list price labels empty and
	 * the "Prz/qtà" button disabled. It stops early when the price widgets were not built or the
	 * first phase has no supplier. Otherwise getPrice picks a band for the main spinner's value,
	 * and the button is enabled when the supplier has more than one band.
	 */
	private void decodePrice() {
		this.prices = null;
		if (multiple != null) {
			engine.setClassname(multiple, "dataDefault");
			multiple.setEnabled(false);
		}
		if (proposalPrice == null) {
			return;
		}
		proposalPrice.setText("");
		proposalPriceDate.setText("");
		if (cyclePart == null) {
			return;
		}
		List<CycleTmpRow> rows = this.cycleRows;
		if (rows.isEmpty() || rows.get(0).getAccount() == null) {
			return;
		}
		IPriceProvider p = getPrice(prices = itemService.getAccountPrices(item, rows.get(0).getAccount()), quantity.getSelection());
		if (p == null) {
			return;
		}
		if (multiple != null) {
			if (prices.size() > 1) {
				engine.setClassname(multiple, "dataWarning");
				multiple.setEnabled(true);
			}
		}
		proposalPrice.setText(priceFormatter.format(p.getPrice()));
		if (p.getStartDate() != null) {
			proposalPriceDate.setText(dateFormatter.format(p.getStartDate()));
		}
	}

	/**
	 * An "order" entry means the order is varied: its item and order type are looked up, and a
	 * preorder is built from it. An order type code that is not found throws. Otherwise the passed
	 * preorder is cloned and edited as the working copy, and the order type, item and rework
	 * barcode come from it.
	 */
	private void loadData(Map<String, Object> transientData) {
		reworkBarcode = null;
		this.order = (ProdOrder) transientData.get("order");
		if (order != null) {
			this.item = itemService.getItem(order.getProduct());
			this.orderType = approvalService.getOrderTypes().stream()
					.filter(p -> p.getCode().equals(order.getTipord())).findFirst()
					.orElseThrow(() -> new RuntimeException("Tipo di ordine non trovato"));
			preorder = buildPreorder(order);
		} else {
			this.preorder = (Preorder) ((Preorder) transientData.get("preorder")).clone();
			this.orderType = (OrderType) transientData.get("orderType");
			this.item = preorder.getItem();
			this.reworkBarcode = preorder.getReworkBarcode();
		}
		mpart.setLabel((order != null ? "Variazione ordine " : "Approvazione preordine ") + preorder.getType()
				+ "-" + preorder.getYear() + "-" + preorder.getNumber());
		// Same rule that save recomputes locally: a real, internal production type with a bill
		// level of zero.
		reworking = orderType instanceof OrderTypeProd && orderType.isReal() && !orderType.isExternal()
				&& orderType.getBillLevel() == 0;
		this.drawings = itemService.getDrawings(item);
		// The flags are reset before the item type is read, so an item without a type code or a
		// known type leaves the cycle unlocked and en9100 off.
		cycleLocked = false;
		en9100 = false;
		cyclePartialLocked = false;
		// The item type adds its description to the part label and supplies cycleLocked for this
		// order type code and the en9100 flag. Reworking orders are never left locked.
		if (!item.getItemTypeCode().isBlank()) {
			ItemType itemType = itemService.find(ItemType.class, item.getItemTypeCode());
			if (itemType != null) {
				mpart.setLabel(mpart.getLabel() + " " + itemType.getDescription());
				cycleLocked = itemType.checkLocked(orderType.getCode());
				en9100 = itemType.isEn9100();
				if (cycleLocked && reworking) {
					cycleLocked = false;
				}
			}
		}
	}

	/**
	 * Copies the order's header fields into a new preorder. The supplier defaults to 0 and takes
	 * the first phase's supplier when phases exist, which matches how changeSupplier ties the
	 * preorder supplier to the first phase.
	 */
	private Preorder buildPreorder(ProdOrder ord) {
		Preorder pr = new Preorder();
		pr.setType(ord.getTipord());
		pr.setYear(ord.getAnnord());
		pr.setNumber(ord.getNumord());
		pr.setItem(item);
		pr.setQuantity(ord.getQuantity());
		pr.setOrderDate(ord.getBuildDate());
		pr.setDueDate(ord.getDueDate());
		pr.setSupplier(0);
		if (ord.getTasks() != null && ord.getTasks().size() > 0) {
			pr.setSupplier(ord.getTasks().get(0).getSupplier());
		}
		pr.setEsp1(ord.getEsp1());
		pr.setNote(ord.getNote());
		pr.setNoteMail(ord.getNoteMail());
		pr.setOurRef(ord.getOurRef());
		pr.setOurOrder(ord.getOurOrder());
		pr.setPrice(ord.getPrice());
		pr.setShipTo(ord.getShipTo());
		return pr;
	}

	/**
	 * Marks the part dirty at once, so the confirm button's savePart reaches save even when
	 * nothing was edited. The cancel button clears the flag before hiding the part.
	 */
	private void buildListeners() {
		dirty.setDirty(true);
	}

	/**
	 * Builds a five-column grid of header widgets filled from the preorder. The widgets are kept
	 * in fields that decodePrice and save read later.
	 */
	private Composite buildHead(Composite p) {
		Composite parent = new Composite(p, SWT.NONE);
		parent.setLayout(new GridLayout(5, false));
		parent.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		Label l = new Label(parent, SWT.NONE);
		l.setText("Conferma con tipo ordine: " + orderType.getCode() + " - " + orderType.getDescription());
		dftw = l;
		l.setLayoutData(new GridData(SWT.TOP, SWT.TOP, false, false, 5, 1));
		l = new Label(parent, SWT.NONE);
		l.setText("Prodotto");
		Text tl = new Text(parent, SWT.READ_ONLY);
		tl.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 2, 1));
		tl.setText(item.getCode() + " (" + item.getVersion() + ")");
		Composite c1 = new Composite(parent, SWT.NONE);
		c1.setLayout(new GridLayout(3, false));
		c1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		l = new Label(c1, SWT.NONE);
		l.setText("Versione disegno");
		esp1 = new Text(c1, SWT.BORDER);
		esp1.setToolTipText("Indicare la versione disegno specifica qualora diversa da quella anagrafica");
		// The version is limited to 6 characters, and the verify listener uppercases typed text.
		// Each modification calls setDrawingPartInput(true); the initial setText runs before the
		// listener is added, so it triggers nothing.
		esp1.setTextLimit(6);
		esp1.setText(preorder.getEsp1());
		esp1.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 1, 1));
		esp1.addVerifyListener(t -> {
			t.text = t.text.toUpperCase();
		});
		esp1.addListener(SWT.Modify, e -> {
			setDrawingPartInput(true);
		});
		sheet = new Label(c1, 0);
		GridData gg;
		sheet.setLayoutData(gg = new GridData());
		gg.widthHint = 400;
		l = new Label(parent, SWT.NONE);
		l.setText("Descrizione");
		l = new Label(parent, SWT.NONE);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 4, 1));
		l.setText(item.getDescription());
		// Items with a special attribute get special styles on the title, product and description,
		// and the attribute's description is appended.
		if (item.getSpecialAttribute() != null) {
			engine.setClassname(dftw, "specialLabel");
			engine.setClassname(tl, "specialText");
			engine.setClassname(l, "specialLabel");
			l.setText(l.getText() + " - " + item.getSpecialAttribute().getDescription());
		}
		quantityAdd = new ArrayList<>();
		dueDateAdd = new ArrayList<>();
		l = new Label(parent, SWT.NONE);
		l.setText("Quantità");
		quantity = new Spinner(parent, SWT.BORDER);
		// The quantity is kept between 1 and 9,999,999. It starts at the integer part of the
		// preorder quantity.
		quantity.setMinimum(1);
		quantity.setMaximum(9999999);
		quantity.setSelection(preorder.getQuantity().intValue());
		GridData gd;
		quantity.setLayoutData(gd = new GridData());
		gd.widthHint = 150;
		l = new Label(parent, SWT.NONE);
		l.setText("Data consegna");
		dueDate = new DateTime(parent, SWT.DATE);
		// SWT months are zero based, so the LocalDate month (1 to 12) is shifted down by one here
		// and added back in save.
		dueDate.setDate(preorder.getDueDate().getYear(), preorder.getDueDate().getMonthValue() - 1,
				preorder.getDueDate().getDayOfMonth());
		// Writes the total quantity into the preorder: the main spinner plus every additional
		// spinner. For example, 100 with additional 20 and 30 gives 150. It then refreshes the
		// bill table and recomputes the list price.
		Listener listener = slt -> {
			preorder.setQuantity(new BigDecimal(quantity.getSelection()).add(quantityAdd.stream()
					.map(q -> q.getSelection()).map(BigDecimal::new).reduce(BigDecimal.ZERO, (a, b) -> a.add(b))));
			if (billPart != null) {
				billPart.refresh();
			}
			decodePrice();
		};
		quantity.addListener(SWT.Selection, listener);
		// Only production types whose open code is "A" get the button for additional due dates.
		// Otherwise an empty label fills that grid cell.
		if (orderType != null && orderType instanceof OrderTypeProd
				&& ((OrderTypeProd) orderType).getOpen().equals("A")) {
			Button add = new Button(parent, SWT.PUSH);
			add.setText("Visualizza le scadenze addizionali");
			add.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
			add.addListener(SWT.Selection, list -> {
				// The button disables itself, so the ten quantity and date pairs are created only
				// once. Each spinner starts at 0 and shares the total-quantity listener.
				add.setEnabled(false);
				Group g = new Group(parent, SWT.BORDER);
				g.setText("Scsadenze addizionali");
				g.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 5, 1));
				g.setLayout(new GridLayout(8, false));
				for (int i = 0; i < 10; i++) {
					Label l1 = new Label(g, SWT.NONE);
					l1.setText("Quantità");
					Spinner qty = new Spinner(g, SWT.BORDER);
					qty.setMinimum(0);
					qty.setSelection(0);
					qty.setMaximum(9999999);
					GridData gd1;
					qty.setLayoutData(gd1 = new GridData());
					gd1.widthHint = 150;
					l1 = new Label(g, SWT.NONE);
					l1.setText("Data consegna");
					DateTime due = new DateTime(g, SWT.DATE);
					due.setDate(preorder.getDueDate().getYear(), preorder.getDueDate().getMonthValue() - 1,
							preorder.getDueDate().getDayOfMonth());
					qty.addListener(SWT.Selection, listener);
					quantityAdd.add(qty);
					dueDateAdd.add(due);
				}
				// The new group enlarges the content, so layout and pack run again and the scroll
				// minimum size is reset to the content's new preferred size.
				Control c = scrollComposite.getContent();
				p.layout(true);
				p.pack(true);
				c.pack(true);
				Point point = c.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				scrollComposite.setMinSize(point);
			});
		} else {
			new Label(parent, SWT.NONE);
		}
		l = new Label(parent, SWT.NONE);
		l.setText("Spedire a fornitore");
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, true, false, 4, 1));
		c.setLayout(new GridLayout(2, false));
		shipTo = new Label(c, SWT.NONE);
		gd = new GridData();
		gd.widthHint = 300;
		shipTo.setLayoutData(gd);
		Button but = new Button(c, SWT.PUSH);
		but.setText("Cerca");
		but.setToolTipText("Cerca il fornitore a cui inviare la merce");
		// Cancelling the dialog also clears the ship-to supplier.
		but.addListener(SWT.Selection, ls -> {
			SupplierDialog td = new SupplierDialog(c.getShell(), approvalService.getSuppliers(true, false));
			if (td.open() == IDialogConstants.OK_ID) {
				shipToAccount = td.getAccount();
				shipTo.setText(shipToAccount.getCompanyName());
			} else {
				shipToAccount = null;
				shipTo.setText("");
			}
		});
		// A ship-to code of 0 means none. For other codes the account is looked up, and its name
		// is shown only if an account is found.
		if (preorder.getShipTo() != 0) {
			this.shipToAccount = accountService.getAccount(preorder.getShipTo());
			if (shipToAccount != null) {
				shipTo.setText(shipToAccount.getCompanyName());
			}
		}
		l = new Label(parent, SWT.NONE);
		l.setText("Note");
		note = new Text(parent, SWT.BORDER);
		note.setTextLimit(1024);
		note.setText(preorder.getNote());
		note.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 4, 1));
		l = new Label(parent, SWT.NONE);
		// For reworking, the labels read "original order reference" and "operator", but the values
		// still go to ourRef and ourOrder.
		l.setText(reworking ? "Rif.Ordine Originale" : "Ns.Rif.");
		ourRef = new Text(parent, SWT.BORDER);
		ourRef.setTextLimit(15);
		ourRef.setText(preorder.getOurRef());
		ourRef.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 4, 1));
		gd.widthHint = 150;
		l = new Label(parent, SWT.NONE);
		l.setText(reworking ? "Operatore" : "Vs.Rif.");
		ourOrder = new Text(parent, SWT.BORDER);
		ourOrder.setTextLimit(24);
		ourOrder.setText(preorder.getOurOrder());
		ourOrder.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 4, 1));
		gd.widthHint = 150;
		// The price widgets exist only in this branch. When it is skipped, price, multiple,
		// updatePrice and the proposal labels stay null; decodePrice then returns early and save
		// stores a zero price.
		if (orderType.isPriceMandatory() || orderType instanceof OrderTypeCust
				|| (orderType instanceof OrderTypeProd && ((OrderTypeProd) orderType).isExt())) {
			l = new Label(parent, SWT.NONE);
			l.setText("Prezzo (1000)" + (orderType instanceof OrderTypeProd ? " se diverso listino" : ""));
			Composite pc = new Composite(parent, SWT.NONE);
			pc.setLayout(new GridLayout(3, false));
			price = new Text(pc, SWT.BORDER | SWT.RIGHT);
			price.setText(priceFormatter.format(preorder.getPrice()));
			price.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
			gd.widthHint = 150;
			price.addVerifyListener(new VerifyListener() {

				@Override
				public void verifyText(VerifyEvent e) {
					// Parses the text as it was before the pending edit. An error index of zero or
					// more means the text did not parse from its start, and it is replaced by "0".
					// For example, "12x" parses 12 and is kept, while "x" becomes "0".
					String v = price.getText();
					if (v.isEmpty()) {
						return;
					}
					ParsePosition pp = new ParsePosition(0);
					priceFormatter.parse(v, pp);
					if (pp.getErrorIndex() >= 0) {
						price.setText("0");
					}
				}
			});
			Button bp = new Button(pc, SWT.PUSH);
			bp.setText("Ordini");
			bp.setToolTipText("Cliccare per visualizzare lo storico ordini per l'articolo");
			bp.addListener(SWT.Selection, lsn -> {
				SupplOrderDetailDialog td = new SupplOrderDetailDialog(pc.getShell(),
						orderService.getSupplOrderDetailData(item.getCode()));
				td.open();
			});
			multiple = new Button(pc, SWT.PUSH);
			multiple.setText("Prz/qtà");
			multiple.setToolTipText("Cliccare per visualizzare gli scaglioni quantità");
			// Shows every price band of the first phase supplier from the last decodePrice call,
			// one line per band through toPriceRow.
			multiple.addListener(SWT.Selection, lsn -> {
				if (prices == null || prices.isEmpty()) {
					return;
				}
				MessageDialog.openInformation(pc.getShell(), "Scaglioni",
						"Da qtà\t A qtà\tPrezzo\r\n" + prices.stream().map(this::toPriceRow).collect(Collectors.joining("\r\n")));
			});
			Composite cm = new Composite(parent, SWT.NONE);
			cm.setLayout(new GridLayout(5, false));
			cm.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 3, 1));
			updatePrice = new Button(cm, SWT.CHECK);
			updatePrice.setText("Imposta/aggiorna listino a sistema");
			// Updating the system price list is only offered for external order types.
			updatePrice.setEnabled(orderType.isExternal());
			l = new Label(cm, SWT.NONE);
			l.setText("Listino");
			proposalPrice = new Label(cm, SWT.BORDER | SWT.RIGHT);
			proposalPrice.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
			gd.widthHint = 150;
			l = new Label(cm, SWT.NONE);
			l.setText("Data inizio validità");
			proposalPriceDate = new Label(cm, SWT.BORDER);
			proposalPriceDate.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
			gd.widthHint = 100;
		}
		l = new Label(parent, SWT.NONE);
		sendMail = new Button(parent, SWT.CHECK);
		sendMail.setText("Invio mail approntamento materia prima");
		// The raw-material mail is preselected when there is a bill and the type is internal, and
		// also for production types that are not ext.
		sendMail.setSelection(orderType.getBillLevel() > 0 && !orderType.isExternal());
		sendMail.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 1, 1));
		if (orderType.getBillLevel() > 0) {
			sendMail.setVisible(true);
			if (orderType instanceof OrderTypeProd && !((OrderTypeProd) orderType).isExt()) {
				sendMail.setSelection(true);
			}
		}
		Composite c11 = new Composite(parent, SWT.NONE);
		c11.setLayout(new GridLayout(3, false));
		c11.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 3, 1));
		l = new Label(c11, SWT.NONE);
		l.setText("Testo mail");
		l.setVisible(orderType.getBillLevel() > 0);
		noteMail = new Text(c11, SWT.BORDER);
		noteMail.setTextLimit(1024);
		noteMail.setText(preorder.getNoteMail());
		noteMail.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 1, 1));
		noteMail.setVisible(orderType.getBillLevel() > 0);
		sendInnerMail = new Button(c11, SWT.CHECK);
		sendInnerMail.setText("Invio solo mail interna (NO al fornitore)");
		// && binds before ||, so inner-only mail is preselected for internal types with a bill,
		// and always when an existing order is varied.
		sendInnerMail.setSelection(orderType.getBillLevel() > 0 && !orderType.isExternal() || order != null);
		sendInnerMail.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 1, 1));
		sendInnerMail.addListener(SWT.Selection, lis -> {
			if (sendInnerMail.getSelection()) {
				MessageDialog.openWarning(sendInnerMail.getShell(), "Attenzione!",
						"Selezionando questa voce le mail NON saranno inviate al fornitore ma solo internamente");
			}
		});
		Composite bot = new Composite(parent, SWT.NONE);
		bot.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false, 5, 1));
		bot.setLayout(new GridLayout(4, false));
		Button confirm = new Button(bot, SWT.PUSH);
		confirm.setText(this.order != null ? "Varia ordine" : "Crea ordine");
		confirm.setToolTipText("Cliccare per creare ordine");
		confirm.addListener(SWT.Selection, ls -> {
			// savePart runs save() without a prompt, and the part is hidden only when savePart
			// returns true.
			if (partService.savePart(mpart, false)) {
				partService.hidePart(mpart, true);
			}
		});
		confirm.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		Button delete = new Button(bot, SWT.PUSH);
		delete.setText(this.order != null ? "Annulla variazione" : "Annulla ordine");
		delete.setToolTipText("Cliccare per annullare l'ordine");
		delete.addListener(SWT.Selection, ls -> {
			dirty.setDirty(false);
			partService.hidePart(mpart, true);
		});
		delete.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		Button reload = new Button(bot, SWT.PUSH);
		reload.setText("Ricarica distinta");
		reload.setToolTipText("Cliccare per ricaricare la distinta base dal gestionale");
		// Reloads the bill for the first phase's supplier and leaves the cycle and list price
		// untouched.
		reload.addListener(SWT.Selection, ls -> {
			Account a = null;
			if (cycleRows.size() > 0) {
				a = cycleRows.get(0).getAccount();
			}
			changeSupplier(a);
		});
		reload.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		Button reload1 = new Button(bot, SWT.PUSH);
		reload1.setText("Ricarica ciclo");
		reload1.setToolTipText("Cliccare per ricaricare il ciclo dal gestionale");
		reload1.addListener(SWT.Selection, ls -> {
			reloadCycle();
		});
		reload1.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// Run here because the esp1 modify listener does not fire for the initial text, which was
		// set before the listener was added.
		checkEsp();
		return parent;
	}

	/**
	 * Validation runs in a fixed order and stops at the first failure with CANCEL, leaving the
	 * part open. The checks are bill selection, drawing version, bill locks and lots, price,
	 * reworking notes, cycle rows, then the custom service's verifyOrder. Only after all pass are
	 * the form values copied into the preorder and approveOrder called; an exception there is
	 * shown and also yields CANCEL.
	 */
	@Persist
	public SaveAction save() {
		// Button 0 ("Si") continues, 1 ("Esci") returns NO, and 2 ("Modifica") or closing the
		// dialog (-1) returns CANCEL so editing can go on.
		switch (MessageDialog.open(MessageDialog.QUESTION_WITH_CANCEL, dftw.getShell(), "Conferma",
				order != null ? "Modificare l'ordine?" : "Approvare l'ordine?", SWT.NONE, "Si", "Esci", "Modifica")) {
		case 1:
			return SaveAction.NO;
		case -1:
		case 2:
			return SaveAction.CANCEL;
		}
		// rows stays null when there is no bill table and is passed as null to verifyOrder and
		// approveOrder.
		List<BillTmpRow> rows = null;
		if (billPart != null) {
			rows = Arrays.asList(billPart.getCheckedElements()).stream().map(r -> (BillTmpRow) r)
					.collect(Collectors.toList());
			if (rows.isEmpty()) {
				MessageDialog.openError(billPart.getTable().getShell(), "Nessun componente selezionato",
						"Occorre selezionare almeno un componente, impossibile continuare");
				return SaveAction.CANCEL;
			}
		}
		// When a bill exists, or the type is external and real, a non-blank version with no
		// registered drawing asks whether to go on.
		if (billPart != null || (this.orderType.isExternal() && this.orderType.isReal())) {
			String txt = this.getVersion();
			if (!txt.isBlank()) {
				String sTxt = txt;
				if (!this.drawings.stream().anyMatch(d -> d.getVersion().equals(sTxt))
						&& !MessageDialog.openQuestion(esp1.getShell(), "Disegno mancante",
								"Attenzione! A sistema non è presente il disegno per la versione indicata in ordine, procedere comunque?")) {
					return SaveAction.CANCEL;
				}
			}
		}
		// For real types, each checked row must be unlocked. Rows whose item manages lots also
		// need a chosen lot with enough quantity.
		if (rows != null && this.orderType.isReal()) {
			for (BillTmpRow r : rows) {
				if (r.isLocked()) {
					MessageDialog.openError(billPart.getTable().getShell(), "Distinta da validare",
							"Distinta base da validare, impossibile continuare");
					return SaveAction.CANCEL;
				}
				if (!r.getItem().isManageLots()) {
					continue;
				}
				if (r.getCurrentLot() == null) {
					MessageDialog.openError(billPart.getTable().getShell(), "Occorre indicare il lotto", MessageFormat
							.format("Per il componente {0} occorre indicare il lotto da utilizzare", r.getItem().getCode()));
					return SaveAction.CANCEL;
				}
				if (r.getCurrentLot().getItemLot() != null) {
					// Sums the net quantity of every item lot sharing the chosen lot key. For
					// example, two entries of lot L1 with 40 and 30 give 70, which covers a need
					// of 60 but not 80.
					BigDecimal qty = r.getLots().stream().filter(l -> l.getItemLot() != null).map(l -> l.getItemLot())
							.filter(l -> l.getKey().getLot().equals(r.getCurrentLot().getItemLot().getKey().getLot()))
							.map(l -> l.getNetQty()).reduce(BigDecimal.ZERO, (a, b) -> a.add(b));
					if (qty.compareTo(r.getQuantity()) < 0) {
						MessageDialog.openError(billPart.getTable().getShell(), "Quantità non suff.",
								MessageFormat.format("Per il componente {0} e lotto {1} la quantità è inferiore alla necessaria",
										r.getItem().getCode(), r.getCurrentLot().getItemLot().getKey().getLot()));
						return SaveAction.CANCEL;
					}
				}
				// A lot tied to an order summary needs that order's quantity to be at least the
				// row quantity.
				if (r.getCurrentLot().getOrderSummary() != null
						&& r.getCurrentLot().getOrderSummary().getQty().compareTo(r.getQuantity()) < 0) {
					MessageDialog.openError(billPart.getTable().getShell(), "Quantità non suff.",
							MessageFormat.format("Per il componente {0} e ordine {1} la quantità è inferiore alla necessaria",
									r.getItem().getCode(), r.getCurrentLot().getOrderSummary().toString()));
					return SaveAction.CANCEL;
				}
			}
		}
		if (this.orderType.isPriceMandatory()) {
			BigDecimal pr = BigDecimal.ZERO;
			// price is not null here, because isPriceMandatory also makes buildHead create the
			// price widgets. A blank field counts as zero; unparsable text makes parse return
			// null.
			if (!price.getText().isEmpty()) {
				ParsePosition pp = new ParsePosition(0);
				pr = (BigDecimal) priceFormatter.parse(price.getText(), pp);
			}
			// A zero price falls back to the first phase supplier's list price, only for ext
			// production types or for customer types with custSup "F" on a WIP item. A price that
			// is still zero, or null, blocks saving.
			if (pr != null && pr.compareTo(BigDecimal.ZERO) == 0 && ((orderType instanceof OrderTypeProd
					&& ((OrderTypeProd) orderType).isExt() && cyclePart != null)
					|| (orderType instanceof OrderTypeCust && ((OrderTypeCust) orderType).getCustSup().equals("F")
							&& cyclePart != null && item.isWip()))) {
				List<CycleTmpRow> r = this.cycleRows;
				if (!r.isEmpty() && r.get(0).getAccount() != null) {
					IPriceProvider itc = getPrice(itemService.getAccountPrices(item, r.get(0).getAccount()),
							quantity.getSelection());
					if (itc != null) {
						pr = itc.getPrice();
					}
				}
			}
			if (pr == null || pr.compareTo(BigDecimal.ZERO) == 0) {
				MessageDialog.openError(cyclePart.getTable().getShell(), "Prezzo non indicato",
						"Occorre indicare un prezzo, non è stato trovato un listino valido");
				return SaveAction.CANCEL;
			}
		}
		// Numbering starts at the source phase's cyclePrg when the preorder has one, and at 0
		// otherwise. Each row that passes the checks gets the next multiple of 100: a base of 300
		// gives 400, 500, 600.
		int cnt = 0;
		if (preorder != null && preorder.getSourcePhase() != null) {
			cnt = preorder.getSourcePhase().getCyclePrg();
		}
		boolean reworking = orderType instanceof OrderTypeProd && orderType.isReal() && !orderType.isExternal()
				&& orderType.getBillLevel() == 0;
		if (reworking && note.getText().isBlank()) {
			MessageDialog.openError(cyclePart.getTable().getShell(), "Annotazione obbligatoria",
					"E' obligatorio inserire una annotazione per i reworking");
			return SaveAction.CANCEL;
		}
		if (cycleRows.isEmpty()) {
			MessageDialog.openError(cyclePart.getTable().getShell(), "Ciclo mancante",
					"E' obligatorio inserire una fase di ciclo");
			return SaveAction.CANCEL;
		}
		if (reworking && !cycleRows.isEmpty() && cycleRows.get(0).getNote().isBlank()) {
			MessageDialog.openError(cyclePart.getTable().getShell(), "Annotazione su prima fase obbligatoria",
					"E' obligatorio inserire una annotazione per la prima fase per i reworking");
			return SaveAction.CANCEL;
		}
		if (orderType.isExternal() && !cycleRows.isEmpty() && cycleRows.get(0).getAccount() == null) {
			MessageDialog.openError(cyclePart.getTable().getShell(), "Fornitore obbligatorio",
					"E' obligatorio indicare il fornitore in prima fase per gli ordini esterni");
			return SaveAction.CANCEL;
		}
		// A reworking order needs at least one row flagged as an added reworking phase.
		if (reworking) {
			boolean ok = false;
			for (CycleTmpRow tmp : cycleRows) {
				if (((CycleTmpRowReworking) tmp).isPhaseRew()) {
					ok = true;
					break;
				}
			}
			if (!ok) {
				MessageDialog.openError(cyclePart.getTable().getShell(), "Indicare fase reworking",
						"Occorre indicare quali siano le fasi aggiunte per reworking");
				return SaveAction.CANCEL;
			}
		}
		// Locked rows block non-reworking orders, and every row needs a task. Suppliers that
		// request a note need a row note. On EN9100 items, every task that is not of type P needs
		// a supplier or a tool.
		for (CycleTmpRow tmp : this.cycleRows) {
			if (!reworking && tmp.isLocked()) {
				MessageDialog.openError(cyclePart.getTable().getShell(), "Ciclo da validare", "ciclo da validare, impossibile continuare");
				return SaveAction.CANCEL;
			}
			if (tmp.getTask() == null) {
				MessageDialog.openError(cyclePart.getTable().getShell(), "Lavorazione non indicata",
						"Non è stata indicata la lavorazione su ciclo");
				return SaveAction.CANCEL;
			}
			if (tmp.getAccount() != null && tmp.getAccount().isRequestNote() && tmp.getNote().isBlank()) {
				MessageDialog.openError(cyclePart.getTable().getShell(), "Annotazione non indicata",
						MessageFormat.format("Per il fornitore {0} è obbligatorio indicare una annotazione su ciclo",
								tmp.getAccount().getCompanyName()));
				return SaveAction.CANCEL;
			}
			if (this.en9100 && tmp.getTask().getTaskType() != TaskType.P && tmp.getAccount() == null
					&& tmp.getTool() == null) {
				MessageDialog.openError(cyclePart.getTable().getShell(), "ciclo non completo", "Per un articolo EN9100 è necessario indicare tutte le macchine produttive e tutti i fornitori per poter procedere");
				return SaveAction.CANCEL;
			}
			cnt += 100;
			tmp.setPrg(cnt);
		}
		try {
			if (this.price != null) {
				this.preorder.setPrice(price.getText().isEmpty() ? BigDecimal.ZERO
						: (BigDecimal) priceFormatter.parse(price.getText()));
				this.preorder.setUpdatePrice(updatePrice.getSelection());
			} else {
				this.preorder.setPrice(BigDecimal.ZERO);
				this.preorder.setUpdatePrice(false);
			}
			// A result that is not a warning blocks the save. A warning asks for confirmation, and
			// answering no cancels.
			ICustomService.VerifyResult msg = customService.verifyOrder(preorder, orderType, rows, cycleRows);
			if (msg != null && !msg.isWarning()) {
				MessageDialog.openError(cyclePart.getTable().getShell(), "Attenzione", msg.getMessage());
				return SaveAction.CANCEL;
			}
			if (msg != null && msg.isWarning()) {
				if (!MessageDialog.openQuestion(cyclePart.getTable().getShell(), "Attenzione", msg.getMessage())) {
					return SaveAction.CANCEL;
				}
			}
			// Only checked drawings are sent. Without a drawing table the list is empty.
			List<Drawing> drawings = new ArrayList<>();
			if (this.drawingPart != null) {
				for (Object dt : drawingPart.getCheckedElements()) {
					drawings.add((Drawing) dt);
				}
			}
			preorder.setDueDate(LocalDate.of(this.dueDate.getYear(), this.dueDate.getMonth() + 1, this.dueDate.getDay()));
			// Same total as the quantity listener: the main spinner plus all additional spinners.
			this.preorder.setQuantity(new BigDecimal(quantity.getSelection()).add(quantityAdd.stream()
					.map(q -> q.getSelection()).map(BigDecimal::new).reduce(BigDecimal.ZERO, (a, b) -> a.add(b))));
			this.preorder.setNote(this.note.getText());
			this.preorder.setNoteMail(this.noteMail.getText());
			this.preorder.setEsp1(getVersion());
			this.preorder.setOurRef(ourRef.getText());
			this.preorder.setShipTo(shipToAccount == null ? 0L : shipToAccount.getCode());
			this.preorder.setOurOrder(ourOrder.getText());
			List<QtyAddTmp> add = new ArrayList<>();
			// Additional deliveries with quantity 0 are skipped. The others pair the spinner with
			// the date at the same index and turn SWT's zero-based month back into 1 to 12.
			for (int i = 0; i < quantityAdd.size(); i++) {
				if (quantityAdd.get(i).getSelection() != 0) {
					QtyAddTmp tmp = new QtyAddTmp();
					tmp.setDueDate(LocalDate.of(dueDateAdd.get(i).getYear(), dueDateAdd.get(i).getMonth() + 1,
							dueDateAdd.get(i).getDay()));
					tmp.setQty(new BigDecimal(quantityAdd.get(i).getSelection()));
					add.add(tmp);
				}
			}
			approvalService.approveOrder(preorder, orderType, rows, cycleRows, drawings, add,
					sendMail.getSelection(), sendInnerMail.getSelection(), order, reworkBarcode);
		} catch (Exception e) {
			showErrMsg(e, dftw.getShell());
			return SaveAction.CANCEL;
		}
		// Cleared only after approveOrder returns, so any failure leaves the part dirty and open.
		this.dirty.setDirty(false);
		return SaveAction.YES;
	}

	/**
	 * First returns the first band whose bounds are both set and contain the quantity inclusively.
	 * Failing that, it returns the first band with both bounds missing as the default. A band with
	 * only one bound is never chosen. For example, with bands 1-99, 100-499 and an unbounded one,
	 * 100 picks 100-499 and 600 picks the unbounded band.
	 */
	private IPriceProvider getPrice(List<IPriceProvider> accountPrices, int quantity) {
		if (accountPrices == null || accountPrices.isEmpty()) {
			return null;
		}
		for (IPriceProvider p : accountPrices) {
			if (p.fromQty() == null || p.toQty() == null) {
				continue;
			}
			if (p.fromQty().intValue() <= quantity && p.toQty().intValue() >= quantity) {
				return p;
			}
		}
		for (IPriceProvider p : accountPrices) {
			if (p.fromQty() == null && p.toQty() == null) {
				return p;
			}
		}
		return null;
	}

	@Focus
	public void onFocus() {
		if (this.dftw != null) {
			this.dftw.setFocus();
		}
	}

	/**
	 * Builds one tab-separated line matching the dialog header's three columns, with "----" for a
	 * missing bound. For example, from 100, no upper bound and 12.5 give "100    \t----
	 * \t12.50\t" in an English locale.
	 */
	private String toPriceRow(IPriceProvider pp) {
		StringBuilder sb = new StringBuilder();
		sb.append(pp.fromQty() == null ? "----" : pp.fromQty().intValue()).append("    ").append('\t');
		sb.append(pp.toQty() == null ? "----" : pp.toQty().intValue()).append("    ").append('\t');
		sb.append(priceFormatter.format(pp.getPrice())).append('\t');
		return sb.toString();
	}

}
