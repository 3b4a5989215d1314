/*
 * Shows, for the item broadcast on the item-selected topic, incoming and outgoing order quantities
 * grouped by month or week of due date, with a progressive availability starting from current
 * stock. The subscriber fetches grouped order data and stock rows by item code and keeps them in
 * fields. loadData turns these into rows when an event arrives or a checkbox changes. The
 * checkboxes choose the grouping and what counts toward the progressive, and the label shows the
 * stock total.
 */
package com.pelladex.logistic.parts.analysis;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.ItemStock;
import com.pelladex.logistic.data.model.trans.OrderGroupedData;
import com.pelladex.logistic.parts.analysis.acc.OrderAnalysisData;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.osgi.service.prefs.BackingStoreException;

public class OrderAnalyisisPart extends APart {
	public static final String ID = ("com.pelladex.logistic.analysis.order.part");
	private Control dftControl;

	@Inject
	IItemService itemService;

	@Inject
	IOrderService orderService;

	private TableViewer data;
	/**
	 * Grouped orders and stock rows for the last broadcast item; loadData returns no rows while
	 * source is still null.
	 */
	private List<OrderGroupedData> source;
	private List<ItemStock> stocks;
	private Button excludeWip;
	private Button excludeOrder;
	private Button weekAnalysis;
	private Label lStock;

	@PostConstruct
	public void createComposite(Composite parent, MPart mpart, IEventBroker broker,
			@Preference(nodePath = ID) IEclipsePreferences prefs) {
		// Five columns: the head puts three checkboxes, a caption and the stock label in one row,
		// and the body spans all five.
		parent.setLayout(new GridLayout(5, false));
		ResourceManager resMgr = new LocalResourceManager(JFaceResources.getResources(), parent);
		parent.setBackground(resMgr.createColor(new RGB(255, 209, 179)));
		buildHead(parent);
		buildBody(parent);
		buildBottom(parent);
		restoreLayout(data, prefs);
	}

	@Inject
	@Optional
	private void subscribeTopicFieldUpdated(@UIEventTopic("TOPIC_ITEM/ITEM/SELECTED") ItemBroadcastData item) {
		// The fields are updated even when the table is missing or disposed, so a later checkbox
		// change can still build rows from them.
		source = orderService.getOrderGroupedData(item.getItem().getCode());
		stocks = itemService.getStocks(item.getItem().getCode());
		// The Optional chain treats a missing control as not disposed; only a live table gets new
		// input.
		if (data != null
				&& !(Boolean) java.util.Optional.ofNullable(data.getControl()).map(c -> c.isDisposed()).orElse(false)) {
			data.setInput(loadData());
			data.refresh();
		}
	}

	private void buildBottom(Composite comp) {

	}

	private void buildBody(Composite comp) {
		Composite tableShell = new Composite(comp, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1));
		data = new TableViewer(tableShell, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		data.setContentProvider(ArrayContentProvider.getInstance());
		data.getTable().setHeaderVisible(true);
		data.getTable().setLinesVisible(true);
		try {
			ATableBuilder.get(data, null, null, OrderAnalysisData.class, false, true, false, null, null).init();
		} catch (Exception e) {
			showErrMsg(e, data.getTable().getShell());
			return;
		}
	}

	private void buildHead(Composite parent) {
		// One listener for all three checkboxes: any toggle rebuilds the rows from the stored data
		// without calling the services.
		Listener list = l1 -> {
			data.setInput(loadData());
			data.refresh();
		};
		excludeWip = new Button(parent, SWT.CHECK);
		excludeWip.setText("Escludere dep.semilavorati");
		excludeWip.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		excludeWip.setToolTipText("Vengono esclusi dal calcolo tutti i depositi di semilavorato");
		weekAnalysis = new Button(parent, SWT.CHECK);
		weekAnalysis.setText("Analisi settimanale");
		weekAnalysis.setToolTipText("Abilitare l'analisi settimanale");
		weekAnalysis.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		excludeOrder = new Button(parent, SWT.CHECK);
		excludeOrder.setText("Escludere ord. da dispon.");
		excludeOrder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		excludeOrder.setToolTipText("Vengono esclusi gli ordini dal calcolo della disponibilità");

		excludeWip.addListener(SWT.Selection, list);
		weekAnalysis.addListener(SWT.Selection, list);
		excludeOrder.addListener(SWT.Selection, list);
		Label l = new Label(parent, SWT.NONE);
		l.setText("Giacenza");
		lStock = new Label(parent, SWT.BORDER | SWT.RIGHT);
		GridData gd = new GridData();
		gd.widthHint = 100;
		lStock.setLayoutData(gd);
		this.dftControl = excludeWip;
	}

	private List<OrderAnalysisData> loadData() {

		List<OrderAnalysisData> orders = new ArrayList<>();
		Map<String, OrderAnalysisData> map = new LinkedHashMap<>();
		// Before any item is broadcast there is nothing to group, so an empty list is returned and
		// the stock label keeps its text.
		if (source == null)
			return orders;
		DateTimeFormatter dateFormat = null;
		if (weekAnalysis.getSelection()) {
			// ww and YYYY are week-of-week-based-year and week-based-year, so a late-December date
			// may key into week 01 of the next year; the month pattern uses the default locale's
			// month name.
			dateFormat = DateTimeFormatter.ofPattern("ww-YYYY");
		} else {
			dateFormat = DateTimeFormatter.ofPattern("MMMM-yyyy");
		}

		for (OrderGroupedData ogd : source) {
			// Orders with no due date (0), or one the service cannot convert, share the "-" group.
			String key = "-";
			if (ogd.getDueDate() != 0) {
				LocalDate c = orderService.fromSystemDate(ogd.getDueDate());
				if (c != null)
					key = dateFormat.format(c);
			}
			// Groups follow the order in which their first order appears in source, which is also
			// the order the progressive runs in.
			OrderAnalysisData oad = map.computeIfAbsent(key, k -> {
				OrderAnalysisData o = new OrderAnalysisData();
				o.setShift(k);
				o.setIn(BigDecimal.ZERO);
				o.setOut(BigDecimal.ZERO);
				o.setPrg(BigDecimal.ZERO);
				return o;
			});
			oad.setIn(oad.getIn().add(ogd.getIn()));
			oad.setOut(oad.getOut().add(ogd.getOut()));
		}

		orders.addAll(map.values());
		// Stock rows whose exclude is "S" never count; with excludeWip checked, only rows with a
		// blank warehouse type count. The total is shown as a locale-formatted integer before the
		// progressive starts from it.
		BigDecimal stock = stocks.stream().filter(s -> !"S".equals(s.getExclude()))
				.filter(s -> !excludeWip.getSelection() || s.getWhtype().trim().isEmpty()).map(s -> s.getStock())
				.reduce(BigDecimal.ZERO, (total, value) -> total.add(value));
		lStock.setText(NumberFormat.getIntegerInstance().format(stock));
		// Running balance per group. Example: stock 100 and a group with in 20 and out 50 gives
		// 70; with excludeOrder checked incoming orders are ignored, giving 50, and the next group
		// starts from that value.
		for (OrderAnalysisData d : orders) {
			if (excludeOrder.getSelection()) {
				stock = stock.subtract(d.getOut());
			} else {
				stock = stock.add(d.getIn()).subtract(d.getOut());
			}

			d.setPrg(stock);
		}
		return orders;
	}

	@Focus
	public void setFocus() {
		if (dftControl != null)
			dftControl.setFocus();
	}

	@PersistState
	public void storeState(@Preference(nodePath = ID) IEclipsePreferences prefs) {
		// Only a built table has a layout to store; flush writes the preferences at once, and a
		// failure is printed rather than raised.
		if (data != null) {
			storeLayout(data, prefs);
			try {
				prefs.flush();
			} catch (BackingStoreException e) {
				e.printStackTrace();
			}
		}
	}

}
