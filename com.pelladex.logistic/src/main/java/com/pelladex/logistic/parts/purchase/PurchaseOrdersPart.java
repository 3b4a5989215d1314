/*
 * Lists purchase orders (OrderTmp) from IPurchaseOrderService in a table built by ATableBuilder. A
 * text filter is applied on Return, and an order-type combo narrows the cached list without
 * fetching again. loadData(false) fetches into the data field, and on the first load only it fills
 * the combo with a blank entry plus the distinct sorted types; loadData(true) refilters the cached
 * list. Edits go back to the service through an IModelModifyListener, the column layout is stored
 * in preferences under ID, and UI events on the order topics trigger a full reload.
 */
package com.pelladex.logistic.parts.purchase;

import com.pelladex.logistic.data.IPurchaseOrderService;
import com.pelladex.logistic.data.model.purchase.OrderDetail;
import com.pelladex.logistic.data.model.purchase.OrderTmp;
import com.pelladex.logistic.parts.accs.IExportablePart;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.ColorProvider;
import com.pelladex.videosupport.jfacesupport.IModelModifyListener;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.Persist;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.widgets.LabelFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

public class PurchaseOrdersPart extends APart implements IExportablePart {
	public static final String ID = "com.pelladex.logistic.purchaseorders.part";
	@Inject
	IPurchaseOrderService orderService;
	private TableViewer tableViewer;
	private Control dftControl;
	/**
	 * Upper-cased search text, read by the supplier given to ATableBuilder each time the table
	 * refreshes.
	 */
	private String filter = null;
	private ComboViewer cType;
	/**
	 * True until the first full load has filled the type combo; while true, filterOrders returns
	 * the list unfiltered.
	 */
	private boolean first = true;
	/**
	 * Full result of the last fetch, reused for type filtering and scanned by modelUpdate.
	 */
	private List<OrderTmp> data = null;

	@Inject
	private EMenuService menuService;

	@Inject
	private ESelectionService selectionService;

	@Inject
	private MPart part;

	@PostConstruct
	public void createComposite(Composite parent,
			@Preference(nodePath = PurchaseOrdersPart.ID) IEclipsePreferences prefs) {
		parent.setLayout(new GridLayout(1, false));
		buildHeader(parent);
		buildBody(parent, prefs);
		// The first load needs both the combo from buildHeader and the table from buildBody, so it
		// runs last.
		loadData(false);
	}

	@PersistState
	public void storeState(@Preference(nodePath = PurchaseOrdersPart.ID) IEclipsePreferences prefs) {
		// The layout is flushed right away so it survives a shutdown; a store failure is only
		// printed.
		if (tableViewer != null) {
			storeLayout(tableViewer, prefs);
			try {
				prefs.flush();
			} catch (BackingStoreException e) {
				e.printStackTrace();
			}
		}
	}

	@Persist
	public void save() {
		// Saving only clears the dirty flag, since edits are already written to the service in
		// modelUpdate.
		part.setDirty(false);
	}

	private void buildBody(Composite parent, IEclipsePreferences prefs) {
		Text txtSearch = new Text(parent, SWT.BORDER);
		txtSearch.setMessage("Filtro dati");
		txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		dftControl = txtSearch;
		tableViewer = new TableViewer(tableShell, SWT.FULL_SELECTION | SWT.SINGLE);

		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		txtSearch.addTraverseListener(ev -> {
			if (ev.detail != SWT.TRAVERSE_RETURN)
				return;
			// Upper-casing matches the filter to upper-case data whatever the user types; the
			// refresh reapplies it through the supplier.
			filter = txtSearch.getText().toUpperCase();
			try {
				tableViewer.refresh();
			} catch (Exception ex) {
				showErrMsg(ex, txtSearch.getShell());
			} finally {
				setIdle();
			}
		});
		IModelModifyListener ml = new IModelModifyListener() {
			@Override
			public Object modelRefresh(Object model) {
				// OrderTmp rows are reloaded from the service; any other model takes the
				// interface's default behaviour.
				if (model != null && model instanceof OrderTmp cwd) {
					return orderService.refreshOrder(cwd);
				} else {
					return IModelModifyListener.super.modelRefresh(model);
				}
			}

			@Override
			public void modelUpdate(Object model) {
				if (model != null && model instanceof OrderTmp cwd) {
					orderService.updateOrder(cwd);
					// When the service marks the order, the table is redrawn and the flag is
					// cleared so later updates do not redraw again.
					if (cwd.isNeedRefresh()) {
						for (OrderTmp order : data) {
							if (order.getSourceh().equals(cwd.getSourceh())) {
								order.setSourceh(cwd.getSourceh());
							}
						}
						tableViewer.refresh();
						cwd.setNeedRefresh(false);
					}
				}
			}
		};
		try {
			final ColorProvider cp = new ColorProvider() {
				@Override 
				public int getBackground(Object object, Method m) {
					if (object != null && object instanceof OrderTmp cwd) {
						// Orders whose header is unconfirmed get a yellow background; everything
						// else returns SWT.NONE.
						if(cwd.getSourceh().isUnconfirmed()) {
							return SWT.COLOR_YELLOW;
						}
					}
					return SWT.NONE;
				}
				@Override 
				public int getForeground(Object object, Method m) {
					return SWT.NONE;
				}
			};
			// Columns are derived from the OrderTmp class. If this throws, the error is shown and
			// the method returns, so layout restore, the context menu and selection tracking are
			// skipped.
			ATableBuilder.get(tableViewer, () -> filter, ml, OrderTmp.class, cp).init();

			ColumnViewerToolTipSupport.enableFor(tableViewer);
		} catch (Exception e) {
			showErrMsg(e, tableViewer.getTable().getShell());
			return;
		}
		restoreLayout(tableViewer, prefs);
		menuService.registerContextMenu(tableViewer.getControl(), "com.pelladex.orders.popupmenu.0");
		registerSelectionService(tableViewer, selectionService);
	}

	private void buildHeader(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		c.setLayout(new GridLayout(3, false));
		Button bReload = new Button(c, SWT.PUSH);
		bReload.setText("Ricarica");
		bReload.setToolTipText("Ricarica l'elenco");
		bReload.addListener(SWT.Selection, l -> loadData(false));
		LabelFactory.newLabel(SWT.NONE).text("Tipo ordine").create(c);
		cType = new ComboViewer(c, SWT.DROP_DOWN | SWT.READ_ONLY);
		cType.setContentProvider(ArrayContentProvider.getInstance());
		cType.setLabelProvider(LabelProvider.createTextProvider(v -> v.toString()));
		// Changing the type only refilters the cached data; it does not call the service.
		cType.addSelectionChangedListener(s -> loadData(true));
	}

	private void loadData(boolean onlyFilter) {
		setBusy();
		try {
			if (onlyFilter) {
				// Relies on data from an earlier full load; the combo has no entries to select
				// before that load.
				tableViewer.setInput(filterOrders(data));
				tableViewer.refresh();
				return;
			}
			tableViewer.setInput(filterOrders(data = orderService.getOrders()));
			tableViewer.refresh();
			// Types are collected once, so types that first appear in a later reload are not
			// offered. For example, loaded types B, A, B give the entries "", "A", "B".
			if (first) {
				List<String> types = new ArrayList<>();
				types.add("");
				types.addAll(data.stream().map(o -> o.getType()).distinct().sorted().collect(Collectors.toList()));
				cType.setInput(types);
				cType.refresh();
				first = false;
			}
		} finally {
			setIdle();
		}
	}

	private List<OrderTmp> filterOrders(List<OrderTmp> orders) {
		// No filtering before the first load, with nothing selected, or with the blank entry
		// selected; otherwise only orders whose type equals the selected text are kept.
		if (first || cType.getSelection().isEmpty()
				|| cType.getStructuredSelection().getFirstElement().toString().isBlank()) {
			return orders;
		}
		return orders.stream()
				.filter(o -> o.getType().equals(cType.getStructuredSelection().getFirstElement().toString()))
				.collect(Collectors.toList());
	}

	@Focus
	public void setFocus() {
		if (dftControl != null)
			dftControl.setFocus();
	}

	@Override
	public String[][] getContent() {
		if (tableViewer != null) {
			List<String[]> content = new ArrayList<>();
			int cc = tableViewer.getTable().getColumnCount();
			String[] r = new String[cc];
			content.add(r);
			for (int i = 0; i < r.length; i++) {
				r[i] = tableViewer.getTable().getColumn(i).getText();
			}
			for (TableItem ti : tableViewer.getTable().getItems()) {
				r = new String[cc];
				content.add(r);
				for (int i = 0; i < r.length; i++) {
					r[i] = ti.getText(i);
				}
			}
			return content.toArray(new String[0][0]);
		}
		return null;
	}

	@Inject
	@Optional
	private void subscribeTopicOrderUpdated(@UIEventTopic("TOPIC_ORDERS/ORDERS/UPDATED") OrderDetail item) {
		if (item != null) {
			try {
				setBusy();
				loadData(false);
			} finally {
				setIdle();
			}
		}
	}

	@Inject
	@Optional
	private void subscribeTopics(@UIEventTopic("TOPIC_ORDER/*") Object item) {
		if (item != null) {
			try {
				setBusy();
				loadData(false);
			} finally {
				setIdle();
			}
		}
	}
}
