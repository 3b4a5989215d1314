/*
 * Shows the rows returned by getAdvanceDetailedData in a single-selection table, with a search
 * box, a reload button and a background timer that reloads every ten minutes. The table builder
 * reads the search filter through a supplier, so each refresh applies it again, and row edits
 * reach storeAdvanceNote through a model listener. createComposite builds the header, then the
 * body, which creates tableViewer, then loads data, then starts the timer; loadData needs the
 * viewer to exist first. Column layout is restored from and saved to the part's preference node,
 * and getContent exports the shown table as strings.
 */
package com.pelladex.logistic.part.wip;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.trans.ItemAdvanceDetailedData;
import com.pelladex.logistic.parts.accs.IExportablePart;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.jfacesupport.IModelModifyListener;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

public class MgrWipPart  extends APart implements IExportablePart {
	public static final String ID = "com.pelladex.logistic.wip.part";
	
	private TableViewer tableViewer;
	private Control dftControl;
	
	@Inject ESelectionService selectionService;
	@Inject EMenuService menuService;
	@Inject ECommandService commandService;
	@Inject EHandlerService handlerService;
	
	/**
	 * Uppercased search text; stays null until the user first presses Return in the search box.
	 */
	private String filter=null;
	
	@Inject IItemService itemService;
	@Inject IOrderService orderService;
	
	/**
	 * Last list loaded by loadData; the same list is also the viewer's input.
	 */
	List<ItemAdvanceDetailedData> data;
	/**
	 * Created in buildTimers and cancelled in cleanup.
	 */
	private Timer timer;
	
	@PostConstruct
	public void createComposite(Composite parent,
			@Preference(nodePath = MgrWipPart.ID) IEclipsePreferences prefs) {
		parent.setLayout(new GridLayout(1, false));
		buildHeader(parent);
		buildBody(parent, prefs);
		loadData();		
		buildTimers();
	}			
	
	private void buildTimers() {
		// Timer tasks run on the timer's own thread, so the reload is handed to the SWT display
		// thread with asyncExec; dftControl supplies the display and is null-checked in case the
		// body was never built. The first run comes after 10*60*1000 = 600000 ms and then every
		// 600000 ms, so no extra reload happens at startup, since createComposite has already
		// loaded once.
		timer = new Timer("AggiornaDati");
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (dftControl!=null) {
					dftControl.getDisplay().asyncExec(()->{
						try { loadData();} catch(Exception e) {}
					});			
				}
			}
		}, 10*60*1000, 10*60*1000);
	}
	
	private void buildBody(Composite parent, IEclipsePreferences prefs) {
		Text txtSearch = new Text(parent, SWT.BORDER);
		txtSearch.setMessage("Filtro dati");
		txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// The search box is the control that takes focus in setFocus and whose display the timer
		// uses.
		dftControl=txtSearch;
		
		tableViewer = new TableViewer(tableShell, SWT.SINGLE | SWT.FULL_SELECTION);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
						
		// Only the Return key applies the filter; other traversals return early. An empty box
		// gives an empty filter string rather than null.
		txtSearch.addTraverseListener(
			event->{
				 if (event.detail != SWT.TRAVERSE_RETURN) 
					 	return;
				
				filter=txtSearch.getText().toUpperCase();
				try {
					tableViewer.refresh();
				} catch (Exception ex) {
					showErrMsg(ex, txtSearch.getShell());
				} finally {
					setIdle();
				}
			
			}
		);
		
		// Receives a changed row model; only ItemAdvanceDetailedData instances are written back,
		// passing the row's fields and note to storeAdvanceNote, and any other object is ignored.
		IModelModifyListener modelListener=new IModelModifyListener() {
			@Override
			public void modelUpdate(Object model) {
				if (model!=null && model instanceof ItemAdvanceDetailedData) {
					ItemAdvanceDetailedData cwd = (ItemAdvanceDetailedData )model;										
					itemService.storeAdvanceNote(cwd.getTiprie(),cwd.getStaart(), cwd.getStatip(), cwd.getStaann(), cwd.getStanum(),cwd.getStaprg(), cwd.getStaprc(), 
							cwd.getStabrc(), cwd.getStabrc(), cwd.getStalav(), cwd.getNote());
					
				}
				
			}
		};
		try {
			// The supplier lambda reads the field on each call, so later changes to filter take
			// effect without rebuilding the table.
			ATableBuilder.get(tableViewer, ()->filter, modelListener, ItemAdvanceDetailedData.class, null).init();
			
			ColumnViewerToolTipSupport.enableFor(tableViewer);
					
			menuService.registerContextMenu(tableViewer.getControl(), "com.pelladex.wip.popupmenu.0");			
			registerSelectionService(tableViewer, selectionService);			
						
		} catch (Exception e1) {
			showErrMsg(e1, tableViewer.getTable().getShell());
			return;
		}
		restoreLayout(tableViewer, prefs);		
	}
	
	private void buildHeader(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		c.setLayout(new GridLayout(1, false));

		Button bReload = new Button(c, SWT.PUSH);
		bReload.setText("Ricarica");
		bReload.setToolTipText("Ricarica l'elenco");
		bReload.addListener(SWT.Selection,l->loadData());
	}
	
	private void loadData() {
		// setIdle in finally restores the idle state even when the service call throws.
		setBusy();
		try {			
			tableViewer.setInput(
					data=itemService.getAdvanceDetailedData());
			tableViewer.refresh();
		} finally {
			setIdle();
		}
	}
	
	@Focus
	public void setFocus() {
		if (dftControl!=null)
			dftControl.setFocus();
	}

	@PersistState
	public void storeState(@Preference(nodePath = MgrWipPart.ID) IEclipsePreferences prefs) {
		// Nothing is stored if the body was never built; flush persists the node, and a
		// BackingStoreException is only printed.
		if (tableViewer != null) {		
			storeLayout(tableViewer, prefs);
			
			try {
				prefs.flush();
			} catch (BackingStoreException e) {
				e.printStackTrace();
			}
		}		
	}
	
	@PreDestroy
	void cleanup() {
		// Cancelling stops further scheduled reloads once the part is destroyed.
		if (timer!=null)
			timer.cancel();
	}
	
	@Override
	public String[][] getContent() {
		String[] row;
		if (tableViewer!=null) {
			List<String[]> content = new ArrayList<>();

			int columnCount = tableViewer.getTable().getColumnCount();
			
			row = new String[columnCount];
			content.add(row);
	
			for (int i = 0; i < row.length; i++) {

				row[i] = tableViewer.getTable().getColumn(i).getText();

			}
	
			for (TableItem ti : tableViewer.getTable().getItems()) {

				row = new String[columnCount];
				content.add(row);
	
				for (int col = 0; col < row.length; col++) {

					row[col] = ti.getText(col);
	
				}
			}
	
			return content.toArray(new String[0][0]);
		}
		return null;
	}

}
