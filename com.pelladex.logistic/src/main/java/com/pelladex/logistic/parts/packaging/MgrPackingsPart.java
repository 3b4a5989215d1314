/*
 * Shows a sortable table that mixes picking lists awaiting packing with packing lists fetched from
 * the order service, filtered by the header's tax-date range and packing number. createComposite
 * builds the header controls and then the table, loads the first rows, and restores column order
 * and widths saved by storeState. Rows reload when the Reload button is pressed, when Enter is
 * pressed in the packing-number field, or when the order service reports a "packingList" property
 * change; cleanup removes that listener. Double-clicking a row publishes it as the selection and
 * runs the open-packing-list command. Edits to the transport-number column go back through
 * updateTransportNo.
 */
package com.pelladex.logistic.parts.packaging;

import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.PackingList;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.PickingListStatus;
import com.pelladex.logistic.parts.accs.MgrPackingsSorter;
import com.pelladex.logistic.parts.edit.PackingTransportNoEditingSupport;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.NumericText;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Its property-change listener registration is tied to the part's lifecycle: it is added in
 * buildEvents and removed in cleanup.
 */
public class MgrPackingsPart extends APart implements PropertyChangeListener {

	private TableViewer tableViewer;
	private Control dftControl;
	
	@Inject
	IOrderService orderService;

	@Inject
	ESelectionService selectionService;

	@Inject
	ECommandService commandService;
	@Inject
	EHandlerService handlerService;
	@Inject
	EMenuService menuService;
	@Inject
	EPartService partService;

	private MgrPackingsSorter comparator;
	/**
	 * Localized SHORT formats: dateFormatter is used for plain dates such as DDT, tax and limit
	 * dates, and timeFormatter for the packing and pickup timestamps.
	 */
	private DateTimeFormatter dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
	private DateTimeFormatter timeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT);
	private Button bShowAll;
	private DateTime dFromDate;
	private DateTime dToDate;
	private NumericText sPackNo;
	/**
	 * Created in buildBody through a resource manager bound to the parent, so it is freed with the
	 * parent and must exist before any row is painted.
	 */
	private Color orange;

	@PostConstruct
	public void createComposite(Composite parent,
			@Optional @Preference(nodePath = "com.pelladex.logistic.mgrpackings.part", value = "colOrder") String colOrder,
			@Optional @Preference(nodePath = "com.pelladex.logistic.mgrpackings.part", value = "colWidth") String colWidth

	) {
		parent.setLayout(new GridLayout(1, false));
		// The header must come before the body, because buildBody registers the property listener,
		// and its reload reads bShowAll, the date pickers and sPackNo.
		buildHeader(parent);
		buildBody(parent);

		// The first load uses the checkbox's initial checked state with today as both bounds and
		// no packing-number filter.
		loadData(true, LocalDate.now(), LocalDate.now(), 0);
		// Runs after buildBody so that the columns it reorders and resizes already exist.
		restoreLayout(colOrder, colWidth);
		handleEvents();
	}

	private void handleEvents() {

	}

	private void buildBody(Composite parent) {
	    // Tying the manager to parent disposes the created colour together with the parent widget.
	    ResourceManager resManager = new LocalResourceManager(JFaceResources.getResources(), parent);
        orange = resManager.createColor(new RGB(232, 127, 36));
        
        
		tableViewer = new TableViewer(parent, SWT.SINGLE | SWT.FULL_SELECTION);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The sorter is created before the columns, whose header-click adapters drive it, and is
		// installed as the viewer comparator afterwards.
		comparator = new MgrPackingsSorter();
		buildColumns();
		tableViewer.getTable().setLayout(new TableLayout());
		tableViewer.setComparator(comparator);

		menuService.registerContextMenu(tableViewer.getControl(), "com.pelladex.logistic.popupmenu.plist");

		buildEvents();
	}

	private void buildEvents() {

		tableViewer.addSelectionChangedListener(e -> {
			IStructuredSelection selection = (IStructuredSelection) tableViewer.getStructuredSelection();
			// getFirstElement gives null when the selection is empty, so clearing the table
			// selection also clears the published selection.
			selectionService.setSelection(selection.getFirstElement());
		});

		tableViewer.addDoubleClickListener(l -> {
			IStructuredSelection selection = (IStructuredSelection) tableViewer.getStructuredSelection();
			// The row is published again before the command runs, so the selection service holds
			// the double-clicked row when the handler executes.
			selectionService.setSelection(selection.getFirstElement());
			Map<String, String> parms = new HashMap<>();
			parms.put("multipack", "NO");
			ParameterizedCommand command = commandService.createCommand("com.pelladex.logistic.command.openpackinglist",
					parms);
			handlerService.executeHandler(command);
		});

		// Balanced by cleanup; without that, the service would keep calling propertyChange on a
		// disposed part.
		orderService.addPropertyChangeListener(this);

	}

	private void buildColumns() {
		// The input list holds only the two row types that loadData adds, so every label provider
		// treats anything that is not a PickingList as a PackingList.
		TableViewerColumn col = buildTableColumn(50, "Id packing", 0);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof PickingList) {
					PickingList c = (PickingList) element;
					return Long.toString(c.getId());
				} else {
					PackingList c = (PackingList) element;
					return Long.toString(c.getId());
				}
			}

			@Override
			public Color getBackground(Object element) {
				if(element instanceof PickingList)
					return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_RED);
				else {
					PackingList c = (PackingList) element;
					if(c.getShipTime() != null)
						return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_GREEN);
					else if(c.isClosed())
						return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_YELLOW);
					else if(c.getTaxDate().compareTo(LocalDate.now()) <= 0)
						return orange;
					else
						return super.getBackground(element);
				}
			}
		});

		col = buildTableColumn(300, "Cliente", 1);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof PickingList) {
					PickingList c = (PickingList) element;
					return c.getAccount().getCompanyName();
				} else {
					PackingList c = (PackingList) element;
					return c.getAccount().getCompanyName();
				}
			}
			@Override
			public Color getBackground(Object element) {
				if(element instanceof PickingList)
					return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_RED);
				else {
					PackingList c = (PackingList) element;
					if(c.getShipTime() != null)
						return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_GREEN);
					else if(c.isClosed())
						return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_YELLOW);
					else if(c.getTaxDate().compareTo(LocalDate.now()) <= 0)
						return orange;
					else
						return super.getBackground(element);
				}
			}
		});
		col = buildTableColumn(60, "Ind.Sped.", 2);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof PickingList) {
					PickingList c = (PickingList) element;
					return (c.getAddress() != null) ? c.getAddress().getKey().getCode() : "--";
				} else {
					PackingList c = (PackingList) element;
					return (c.getAddress() != null) ? c.getAddress().getKey().getCode() : "--";
				}
			}
			@Override
			public Color getBackground(Object element) {
				if(element instanceof PickingList)
					return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_RED);
				else {
					PackingList c = (PackingList) element;
					if(c.getShipTime() != null)
						return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_GREEN);
					else if(c.isClosed())
						return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_YELLOW);
					else if(c.getTaxDate().compareTo(LocalDate.now()) <= 0)
						return orange;
					else
						return super.getBackground(element);
				}
			}
		});
		col = buildTableColumn(90, "Nr DDT", 3);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof PickingList) {
					return "";
				} else {
					PackingList c = (PackingList) element;
					// A DDT number of 0 means no DDT has been issued, and the DDT type and date
					// columns show "--" in that case too.
					return (c.getDdtNo() != 0) ? Integer.toString(c.getDdtNo()) : "--";
				}
			}
		});

		col = buildTableColumn(40, "Tipo DDT", 4);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof PickingList) {
					return "";
				} else {
					PackingList c = (PackingList) element;
					return (c.getDdtNo() != 0) ? c.getDdtType() : "--";
				}
			}
		});

		col = buildTableColumn(100, "Data DDT", 5);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof PickingList) {
					return "";
				} else {
					PackingList c = (PackingList) element;
					return (c.getDdtNo() != 0) ? dateFormatter.format(c.getDdtDat()) : "--";
				}
			}
		});

		col = buildTableColumn(100, "Inizio packing", 6);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof PickingList) {
					return "";
				} else {
					PackingList c = (PackingList) element;
					return timeFormatter.format(c.getStartPack());

				}
			}
		});
		col = buildTableColumn(100, "Fine packing", 7);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof PickingList) {
					return "";
				} else {
					PackingList c = (PackingList) element;
					if (c.getDuePack() == null) {
						return "";
					} else
						return timeFormatter.format(c.getDuePack());
				}
			}
		});
		col = buildTableColumn(100, "Data Tax", 8);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof PickingList) {
					PickingList c = (PickingList) element;
					return dateFormatter.format(c.getTaxDate());
				} else {
					PackingList c = (PackingList) element;
					// earliest tax date among the packed picking lists
					LocalDate tax = c.getPickingList().stream()
							.map(p -> p.getTaxDate())
							.reduce((a,b) -> (a.compareTo(b) < 0) ? a : b)
							.orElse(null);
					if(tax == null)
						return "";
					else
						return dateFormatter.format(tax);
				}
			}
		});

		col = buildTableColumn(100, "Data Limite", 9);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof PickingList) {
					PickingList c = (PickingList) element;
					return dateFormatter.format(c.getLimitDate());
				} else {
					PackingList c = (PackingList) element;
					// Same earliest-date reduction as the tax column, applied to the limit dates
					// of the packed picking lists.
					LocalDate tax = c.getPickingList().stream()
							.map(p -> p.getLimitDate())
							.reduce((a,b) -> (a.compareTo(b) < 0) ? a : b)
							.orElse(null);
					if(tax == null)
						return "";
					else
						return dateFormatter.format(tax);
				}
			}
		});

		col = buildTableColumn(120, "Data Ritiro", 10);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof PickingList) {
					return "";
				} else {
					PackingList c = (PackingList) element;
					if (c.getShipTime() == null)
						return "";
					else
						return timeFormatter.format(c.getShipTime());
				}
			}
		});

		col = buildTableColumn(120, "Dip.Car.Merce", 11);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof PickingList) {
					return "";
				} else {
					PackingList c = (PackingList) element;
					if (c.getShipUser() == 0)
						return "";
					else
						return Integer.toString(c.getShipUser());
				}
			}
		});
		
		col = buildTableColumn(170, "Nr.ordine trasporto \u270E", 12);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof PickingList) {
					return "";
				} else {
					PackingList c = (PackingList) element;
					if (c.getTransportNo() == null)
						return "";
					else
						return c.getTransportNo();
				}
			}
		});

		// The editing support receives this part, which is how an edited transport number reaches
		// updateTransportNo.
		col.setEditingSupport(new PackingTransportNoEditingSupport(this.tableViewer, this));
		
		layoutColumns(tableViewer);
	}

	/**
	 * Every column is resizable and movable, which is why restoreLayout and storeState keep both
	 * order and widths; index is the sort key passed to the sorter on a header click.
	 */
	private TableViewerColumn buildTableColumn(int width, String text, int index) {
		TableViewerColumn col = new TableViewerColumn(tableViewer, SWT.NONE);
		col.getColumn().setWidth(width);
		col.getColumn().setResizable(true);
		col.getColumn().setMoveable(true);
		col.getColumn().setText(text);
		col.getColumn().addSelectionListener(getSelectionAdapter(col.getColumn(), index));
		return col;
	}

	private SelectionAdapter getSelectionAdapter(TableColumn column, int index) {
		SelectionAdapter selectionAdapter = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The direction is read back from the sorter after setColumn and mirrored in the
				// header's sort arrow before refresh re-sorts the rows.
				comparator.setColumn(index);
				int dir = comparator.getDirection();
				tableViewer.getTable().setSortDirection(dir);
				tableViewer.getTable().setSortColumn(column);
				tableViewer.refresh();
			}
		};
		return selectionAdapter;
	}

	/**
	 * Turns each column's current pixel width into a relative weight, so columns of 50 and 300
	 * share the available width in a 1:6 ratio.
	 */
	private void layoutColumns(TableViewer table) {

		TableLayout layout = new TableLayout();
		for (TableColumn tc : table.getTable().getColumns()) {
			layout.addColumnData(new ColumnWeightData(tc.getWidth()));
		}
		table.getTable().setLayout(layout);

	}

	private void buildHeader(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// Eight grid columns fit the checkbox, the three label-and-field pairs and the Reload
		// button on one row.
		c.setLayout(new GridLayout(8, false));

		bShowAll = new Button(c, SWT.CHECK);
		bShowAll.setText("Visualizzare anche le liste di packing chiuse?");
		bShowAll.setSelection(true);

		Label lFrom = new Label(c, SWT.NONE);
		lFrom.setText("Da data tax");
		dFromDate = new DateTime(c, SWT.DATE | SWT.DROP_DOWN);
		dFromDate.setEnabled(true);

		Label lTo = new Label(c, SWT.NONE);
		lTo.setText("A data tax");
		dToDate = new DateTime(c, SWT.DATE | SWT.DROP_DOWN);
		dToDate.setEnabled(true);

		Label lPackNo = new Label(c, SWT.NONE);
		lPackNo.setText("Numero packing");
		sPackNo = new NumericText(c, SWT.NONE, 20, 0);
		sPackNo.setEnabled(true);
		GridData gd = new GridData();
		gd.minimumWidth = 100; 
		sPackNo.setLayoutData(gd);

		Button bReload = new Button(c, SWT.PUSH);
		bReload.setText("Ricarica");
		bReload.setToolTipText("Ricarica l'elenco delle liste di packing");

		// Shared by the Reload button and by Enter in the packing-number field. An empty packing
		// number becomes 0, and a failure shows an error dialog; the return inside catch still
		// runs the finally block, so the busy state is always cleared.
		Listener list = l -> {
			try {
				setBusy();
				loadData(bShowAll.getSelection(), toLocalDate(dFromDate), toLocalDate(dToDate),
						(sPackNo.getValue() != null) ? sPackNo.getValue().intValue() : 0);
			} catch (Exception e) {
				showErrMsg(e, dToDate.getShell());
				return;
			} finally {
				setIdle();
			}
		};

		// The date and number filters are enabled only while the box is checked, because loadData
		// ignores them when it is unchecked.
		bShowAll.addListener(SWT.Selection, l -> {
			dFromDate.setEnabled(bShowAll.getSelection());
			dToDate.setEnabled(bShowAll.getSelection());
			sPackNo.setEnabled(bShowAll.getSelection());
		});

		bReload.addListener(SWT.Selection, list);
		sPackNo.addListener(SWT.DefaultSelection, list);
	}

	private LocalDate toLocalDate(DateTime source) {
		// SWT DateTime months are zero-based, so January's 0 becomes month 1 here.
		return LocalDate.of(source.getYear(), source.getMonth() + 1, source.getDay());
	}

	private void loadData(boolean all, LocalDate from, LocalDate to, int packNo) {
		LocalDate today = LocalDate.now();

		// picking lists already due that have no packing yet
		List<PickingList> list1 = orderService.getPickingLists(false, null, null).stream()
				.filter(p -> p.getPackingList() != null && p.getPackingList().size() == 0)
				.filter(p -> p.getTaxDate().compareTo(today) <= 0)
				.filter(p -> p.getStatus() != PickingListStatus.DEL)
				.collect(Collectors.toList());

		// When all is false, the date bounds are passed as null and the packing number as 0,
		// whatever the header holds.
		List<PackingList> list2 = orderService.getPackingLists(all, (!all) ? null : from, (!all) ? null : to,
				(!all) ? 0 : packNo);

		// Waiting picking lists come first in the input; the comparator then decides the displayed
		// order.
		List<Object> listall = new ArrayList<>();
		listall.addAll(list1);
		listall.addAll(list2);

		tableViewer.setInput(listall);
	}

	@Focus
	public void setFocus() {
		if (dftControl != null)
			dftControl.setFocus();
	}

	@PreDestroy
	void cleanup() {
		orderService.removePropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only "packingList" events trigger a reload, and only after the table exists. The reload
		// reuses the header's current filters but, unlike the Reload button, sets no busy state
		// and shows no error dialog.
		if (evt.getPropertyName().equals("packingList") && this.tableViewer != null) {
			loadData(bShowAll.getSelection(), toLocalDate(dFromDate), toLocalDate(dToDate),
					(sPackNo.getValue() != null) ? sPackNo.getValue().intValue() : 0);
			tableViewer.refresh();
		}
	}

	private void restoreLayout(String colOrder, String colWidth) {
		// Any exception ends the whole restore, so a column order that cannot be applied also
		// leaves the saved widths unapplied.
		try {
			if (colOrder != null) {
					tableViewer.getTable().setColumnOrder(fromString(colOrder));
			}

			if (colWidth != null) {
					int[] widths = fromString(colWidth);
					TableColumn[] cols = tableViewer.getTable().getColumns();
					// Widths are matched to columns by creation index rather than display order,
					// and the loop stops at the shorter of the two arrays.
					for (int i = 0; i < widths.length && i < cols.length; i++) {
						cols[i].setWidth(widths[i]);
					}
			}
		} catch (Exception e) {
			return;
		}
	}

	// parses the "[a, b, c]" form written by Arrays.toString
	private int[] fromString(String colOrder) {
		// "[2, 0, 1]" becomes {2, 0, 1}. A string with an empty element, such as "[]", makes
		// parseInt throw NumberFormatException, which restoreLayout catches.
		String[] data = colOrder.replace("[", "").replace("]", "").split(",");
		int[] result = new int[data.length];
		for (int i = 0; i < data.length; i++)
			result[i] = Integer.parseInt(data[i].trim());
		return result;
	}

	@PersistState
	public void storeState(@Preference(nodePath = "com.pelladex.logistic.mgrpackings.part") IEclipsePreferences prefs) {
		if (tableViewer != null) {

					// The order is saved as display positions, and the widths in creation order,
					// which is the same pairing restoreLayout reads back.
					int[] colOrder = tableViewer.getTable().getColumnOrder();
					prefs.put("colOrder", Arrays.toString(colOrder));
					prefs.put("colWidth", Arrays.toString(Arrays.asList(tableViewer.getTable().getColumns()).stream()
							.map(c -> c.getWidth())
							.collect(Collectors.toList())
							.toArray(new Integer[0])));
		} else {
			// With no table, the saved keys are removed so that the next start uses the default
			// layout.
			prefs.remove("colOrder");
			prefs.remove("colWidth");
		}
		try {
			// Flushing writes the preferences to the backing store; a failure is only printed, so
			// the layout may not be saved.
			prefs.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	public void updateTransportNo(PackingList oi) {
		// The stored packing list is loaded again by id, so only the edited transport number is
		// copied from the row object before the merge with PACK scope.
		PackingList pl = (PackingList) orderService.find(PackingList.class, oi.getId());
		pl.setTransportNo(oi.getTransportNo());
		orderService.mergeData(Arrays.asList(pl), IOrderService.OrderScope.PACK);
	}

}
