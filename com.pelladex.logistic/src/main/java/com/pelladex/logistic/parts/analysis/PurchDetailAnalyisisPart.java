/*
 * Shows purchase detail rows for the item most recently sent on the item-selected UI event topic,
 * over a range chosen in two date widgets. Selecting an item stores it and, once the table exists,
 * reloads rows from the order service. The Reload button reloads with the current dates. A filter
 * box supplies its text to the table builder. Column layout is restored from the part's preference
 * node on creation and saved there when state is persisted.
 */
package com.pelladex.logistic.parts.analysis;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.trans.PurchDetailData;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.time.LocalDate;
import java.util.List;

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
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

public class PurchDetailAnalyisisPart extends APart
{
	public static final String ID = "com.pelladex.logistic.analysis.purchdetail.part";

	/**
	 * Control that gets focus when the part is activated. buildHead sets it to the start date, but
	 * buildBody runs afterwards and replaces it with the filter box, so the filter box is the one
	 * used.
	 */
	private Control dftControl;
	
	@Inject
	IItemService itemService;
	@Inject
	IOrderService orderService;

	private TableViewer data;
	private DateTime start;
	private DateTime due;
	private Item item;
	
	@PostConstruct
	public void createComposite(Composite parent, MPart mpart, IEventBroker broker, @Preference(nodePath = ID) IEclipsePreferences prefs)
	{
		parent.setLayout(new GridLayout(3, false));
		ResourceManager resMgr = new LocalResourceManager(JFaceResources.getResources(), parent);
		parent.setBackground(resMgr.createColor(new RGB(10, 190, 179)));
		
		buildHead(parent);
		buildBody(parent);
		buildBottom(parent);
		
		restoreLayout(data, prefs);
	}
	
	@Inject @Optional
	private void subscribeTopicFieldUpdated(@UIEventTopic("TOPIC_ITEM/ITEM/SELECTED") ItemBroadcastData itemData)
	{
		// The item is kept even when the table is not ready yet, so a later Reload still queries
		// for it.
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
		Text filterText = new Text(comp, SWT.BORDER);
		filterText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 3, 1));
		dftControl = filterText;
				
		Composite tableShell = new Composite(comp, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		
		data = new TableViewer(tableShell, SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL|SWT.FULL_SELECTION);
		data.setContentProvider(ArrayContentProvider.getInstance());
		
		data.getTable().setHeaderVisible(true);
		data.getTable().setLinesVisible(true);
		
		try
		{
			// The filter text is passed as a lambda, so each call reads the box's current contents
			// rather than its text at build time.
			ATableBuilder.get(data, () -> filterText.getText(), null, PurchDetailData.class, false, true, false, null, null).init();
		}
		catch (Exception e)
		{
			showErrMsg(e, data.getTable().getShell());
			// Returning here leaves the Enter listener below uninstalled.
			return;
		}

		// Enter in the filter field re-applies the filter
		filterText.addTraverseListener(e ->
		{
			if (e.detail != SWT.TRAVERSE_RETURN)
			{
				return;
			}
			
			// This only refreshes the viewer and does not query the order service again, so a
			// changed date range still needs Reload.
			data.refresh();
		});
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
		
		new Label(parent, SWT.NONE);

		l = new Label(parent, SWT.NONE);
		l.setText("A data");

		due = new DateTime(parent, SWT.DATE | SWT.SHORT);
		
		LocalDate now = LocalDate.now();
		// SWT months are zero-based, so month 0 and day 1 start the range on January 1 of the
		// current year. The due date keeps the widget's default value.
		start.setDate(now.getYear(), 0, 1);
		
		dftControl = start;

		Button reload = new Button(parent, SWT.PUSH);
		reload.setText("Ricarica");
		reload.addListener(SWT.Selection, lis);
	}

	private List<PurchDetailData> loadData()
	{
		if (item == null)
		{
			// Without a selected item the table shows no rows and the service is not called.
			return List.of();
		}
		
		// getMonth()+1 turns SWT's zero-based month into LocalDate's 1-based month; for example,
		// widget month 0 becomes January (1).
		return orderService.getPurchDetailData(item.getCode(), LocalDate.of(start.getYear(), start.getMonth()+1, start.getDay()),LocalDate.of(due.getYear(), due.getMonth()+1, due.getDay()));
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
		// Nothing is saved if the table was never built. A failed flush is only printed, so the
		// layout may not persist.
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
