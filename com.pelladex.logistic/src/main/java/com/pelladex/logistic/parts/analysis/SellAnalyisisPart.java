/*
 * Shows the sold quantities of the selected item, totalled per month, or per week when the weekly
 * check box is on, within a chosen date range. An item-selected event stores the item and reloads
 * the table. The Reload button and the check box both re-query the order service through loadData.
 * loadData fetches grouped sales rows, turns each sale date into a period key, and sums quantities
 * per key into SellAnalysisData rows in first-seen order. Column layout is restored from and saved
 * to the part's preference node.
 */
package com.pelladex.logistic.parts.analysis;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.trans.SellGroupedData;
import com.pelladex.logistic.parts.analysis.acc.SellAnalysisData;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.math.BigDecimal;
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
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.osgi.service.prefs.BackingStoreException;

public class SellAnalyisisPart extends APart
{
	public static final String ID = "com.pelladex.logistic.analysis.sell.part";

	/**
	 * Set only in buildHead, so focus goes to the start date widget.
	 */
	private Control dftControl;
	
	@Inject
	IItemService itemService;
	@Inject
	IOrderService orderService;

	private TableViewer data;
	/**
	 * Raw rows from the latest query, replaced on each loadData call that has an item.
	 */
	private List<SellGroupedData> source;
	private DateTime start;
	private DateTime due;
	private Button weekAnalysis;
	private Item item;
	
	@PostConstruct
	public void createComposite(Composite parent, MPart mpart, IEventBroker broker, @Preference(nodePath = ID) IEclipsePreferences prefs)
	{
		parent.setLayout(new GridLayout(3, false));
		ResourceManager resMgr = new LocalResourceManager(JFaceResources.getResources(), parent);
		parent.setBackground(resMgr.createColor(new RGB(20, 209, 179)));
		
		buildHead(parent);
		buildBody(parent);
		buildBottom(parent);
		
		restoreLayout(data, prefs);
	}
	
	@Inject @Optional
	private void subscribeTopicFieldUpdated(@UIEventTopic("TOPIC_ITEM/ITEM/SELECTED") ItemBroadcastData itemData)
	{
		this.item = itemData.getItem();
		
		// A missing control counts as not disposed, so the reload is skipped only for a null
		// viewer or a disposed table.
		if (data != null && !(Boolean) java.util.Optional.ofNullable(data.getControl()).map(c -> c.isDisposed()).orElse(false))
		{
			data.setInput(loadData());
			data.refresh();
		}
	}

	private void buildBottom(Composite comp)
	{
	}

	private void buildBody(Composite comp)
	{
		Composite tableShell = new Composite(comp, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		
		data = new TableViewer(tableShell, SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL|SWT.FULL_SELECTION);
		data.setContentProvider(ArrayContentProvider.getInstance());
		
		data.getTable().setHeaderVisible(true);
		data.getTable().setLinesVisible(true);
		
		try
		{
			// Columns follow SellAnalysisData, the aggregated row type, not the SellGroupedData
			// rows fetched from the service.
			ATableBuilder.get(data, null, null, SellAnalysisData.class, false, true, false, null, null).init();
		}
		catch (Exception e)
		{
			showErrMsg(e, data.getTable().getShell());
			return;
		}
	}

	private void buildHead(Composite parent)
	{
		Listener lis = li ->
		{
			data.setInput(loadData());
			data.refresh();
		};
		Label l = new Label(parent, SWT.NONE);
		l.setText("Da data");

		start = new DateTime(parent, SWT.DATE | SWT.SHORT);

		weekAnalysis = new Button(parent, SWT.CHECK);   
		weekAnalysis.setText("Analisi settimanale");
		weekAnalysis.setToolTipText("Abilitare l'analisi settimanale");
		weekAnalysis.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		l = new Label(parent, SWT.NONE);
		l.setText("A data");

		due = new DateTime(parent, SWT.DATE | SWT.SHORT);
		
		LocalDate now = LocalDate.now();
		// Month 0 is January in SWT, so the range starts on January 1 of the current year.
		start.setDate(now.getYear(), 0, 1);
		
		dftControl = start;

		Button reload = new Button(parent, SWT.PUSH);
		reload.setText("Ricarica");
		reload.addListener(SWT.Selection, lis);

		// Toggling the check box runs the same listener as Reload, so it queries the service again
		// rather than only regrouping source.
		weekAnalysis.addListener(SWT.Selection, lis);
	}

	private List<SellAnalysisData> loadData()
	{
		if (item == null)
		{
			// No item means no query and an empty table. A null service result below also yields
			// an empty list.
			return new ArrayList<>();
		}
		
		source = orderService.getSellGroupedData(item.getCode(), LocalDate.of(start.getYear(), start.getMonth()+1, start.getDay()),LocalDate.of(due.getYear(), due.getMonth()+1, due.getDay()));
		List<SellAnalysisData> orders = new ArrayList<>();
		
		// LinkedHashMap keeps keys in the order they are first met, so periods appear in the order
		// the service returned their sales.
		Map<String, SellAnalysisData> map = new LinkedHashMap<>();
		
		if (source == null)
		{
			return orders;
		}
		
		DateTimeFormatter dateFormat = null;
		
		// Group sales either by week or by month
		if (weekAnalysis.getSelection())
		{
			// Uses the week of the week-based year with the week-based year, both locale
			// dependent, so a late-December date can key to week 1 of the next year and week and
			// year stay consistent.
			dateFormat = DateTimeFormatter.ofPattern("ww-YYYY");
		}
		else
		{
			// Full month name in the default locale; for example, 15 March 2024 keys as March-2024
			// with an English locale.
			dateFormat = DateTimeFormatter.ofPattern("MMMM-yyyy");
		}
		
		for (SellGroupedData ogd : source)
		{
			// Sales with date 0, or with a date the service cannot convert, all fall into the
			// single "-" row.
			String key = "-";
			
			if (ogd.getSellDate() != 0)
			{
				LocalDate c = orderService.fromSystemDate(ogd.getSellDate());
				if (c != null)
				{
					key = dateFormat.format(c);
				}
			}
			
			// The first sale of a period creates its row with quantity zero, and each sale then
			// adds to it; for example, 5 and 3 in the same month give 8.
			SellAnalysisData oad = map.computeIfAbsent(key, k ->
			{
				SellAnalysisData o = new SellAnalysisData();
				o.setShift(k);
				o.setQuantity(BigDecimal.ZERO);
				return o;
			});
			// BigDecimal is immutable, so the sum must be stored back with setQuantity.
			oad.setQuantity(oad.getQuantity().add(ogd.getQuantity()));
		}
		
		orders.addAll(map.values());
		
		return orders;
	}

	@Focus
	public void setFocus()
	{
		if (dftControl != null)
			dftControl.setFocus();
	}
	
	@PersistState
	public void storeState(@Preference(nodePath = ID) IEclipsePreferences prefs)
	{
		// Saves only once the table exists. Flush failures are just printed.
		if (data != null)
		{
			storeLayout(data, prefs);
			
			try
			{
				prefs.flush();
			}
			catch (BackingStoreException e)
			{
				e.printStackTrace();
			}
		}
	}
}
