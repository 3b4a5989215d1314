/*
 * Lists the units of the selected item, hiding scrapped, suspended and waiting units unless their
 * check boxes are ticked, and picks a background value for each row from its quality and lock
 * status. An item-selected event fetches the units from the item service into source. loadData
 * then only filters that cached list, so ticking a box refilters without a new query. The three
 * box states and the column layout are restored from the part's preference node on creation and
 * written back when state is persisted.
 */
package com.pelladex.logistic.parts.analysis;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.trans.UdmData;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.ColorProvider;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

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
import org.eclipse.swt.widgets.Listener;
import org.osgi.service.prefs.BackingStoreException;

public class UdmAnalyisisPart extends APart
{
	public static final String ID = "com.pelladex.logistic.analysis.udm.part";

	private Control dftControl;
	
	@Inject
	IItemService itemService;

	private TableViewer data;
	/**
	 * Unfiltered units of the last selected item. It stays null until the first item event, which
	 * makes loadData return an empty list.
	 */
	private List<UdmData> source;
	private Button okScrap;
	private Button okSusp;
	private Button okWait;

	@PostConstruct
	public void createComposite(Composite parent, MPart mpart, IEventBroker broker, @Preference(nodePath = ID) IEclipsePreferences prefs)
	{
		parent.setLayout(new GridLayout(3, false));
		ResourceManager resMgr = new LocalResourceManager(JFaceResources.getResources(), parent);
		parent.setBackground(resMgr.createColor(new RGB(245, 128, 14)));
		
		buildHead(parent);
		buildBody(parent);
		buildBottom(parent);
		
		restoreLayout(data, prefs);
		
		// Restored after the widgets exist. setSelection fires no Selection event, so the table
		// stays as it is until the next item event.
		okScrap.setSelection(prefs.getBoolean("okScrap", false));
		okSusp.setSelection(prefs.getBoolean("okSusp", false));
		okWait.setSelection(prefs.getBoolean("okWait", false));
	}
	
	@Inject @Optional
	private void subscribeTopicFieldUpdated(@UIEventTopic("TOPIC_ITEM/ITEM/SELECTED") ItemBroadcastData item)
	{
		// Fetched here rather than in loadData, so check box changes reuse this list.
		source = itemService.getUdm(item.getItem().getCode());
		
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
			ATableBuilder.get(data, null, null, UdmData.class, new ColorProvider()
			{
				@Override
				public int getForeground(Object object, Method m)
				{
					return 0;
				}
				
				@Override
				public int getBackground(Object object, Method m)
				{
					if (! (object instanceof UdmData ud))
						return 0;
					
					// The checks run in order, so qualsts 2 gives 3 whatever locksts is. Qualsts 1
					// gives 13 with locksts 1 and 7 otherwise. Any other status, or an object that
					// is not UdmData, gets 0.
					if (ud.getQualsts() == 2)
					{
						return 3;
					}
					else if (ud.getLocksts() == 1 && ud.getQualsts() == 1)
					{
						return 13;
					}
					else if (ud.getQualsts() == 1)
					{
						return 7;
					}
					
					return 0;
				}
			}).init();
		}
		catch (Exception e)
		{
			showErrMsg(e, data.getTable().getShell());
			return;
		}
	}

	private void buildHead(Composite parent)
	{
		Listener list = l ->
		{
			data.setInput(loadData());
			data.refresh();
		};
		
		okScrap = new Button(parent, SWT.CHECK);   
		okScrap.setText("Includere scarti");
		
		okSusp = new Button(parent, SWT.CHECK);   
		okSusp.setText("Includere sospesi");
		
		okWait = new Button(parent, SWT.CHECK);   
		okWait.setText("Includere attesa");
		
		okScrap.addListener(SWT.Selection, list);
		okSusp.addListener(SWT.Selection, list);		
		okWait.addListener(SWT.Selection, list);
		
		// The first check box takes focus when the part is activated.
		dftControl = okScrap;
	}

	/**
	 * Each filter keeps a unit when its box is ticked or when the unit is outside that box's
	 * category. For example, with every box off, qualsts 1 with locksts 1 is dropped by the second
	 * filter, while qualsts 1 with locksts 2 passes all three. The boxes are read on each call, so
	 * the result follows their current state.
	 */
	private List<UdmData> loadData()
	{
		if (source == null)
		{
			return List.of();
		}
		
		// Hide scrapped (qualsts 2), suspended (qualsts 1, locksts 1) and waiting (qualsts 1, locksts 0) units unless requested
		return source.stream()
				.filter(v -> okScrap.getSelection() || v.getQualsts() != 2)
				.filter(v -> okSusp.getSelection() || (v.getQualsts() != 1 || v.getLocksts() != 1))
				.filter(v -> okWait.getSelection() || (v.getQualsts() != 1 || v.getLocksts() != 0))
				.collect(Collectors.toList());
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
		// Skips saving if the table was never built. The check box keys match those read in
		// createComposite, and a failed flush is only printed.
		if (data != null)
		{
			prefs.putBoolean("okScrap", okScrap.getSelection());
			prefs.putBoolean("okSusp", okSusp.getSelection());
			prefs.putBoolean("okWait", okWait.getSelection());
			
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
