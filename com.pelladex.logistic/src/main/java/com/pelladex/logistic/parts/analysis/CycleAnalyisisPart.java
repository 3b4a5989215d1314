/*
 * Shows the working cycle of the item selected elsewhere in the application as an editable table.
 * Each selection event on the item topic reloads the cycle rows from the item service, wraps each
 * in a CycleAnalysisData and feeds them to the table. Edits made through the table builder are
 * written back through the item service. Write rights read at creation decide what can be edited:
 * full write allows every column, partial write only time and time type. Column layout is restored
 * from the part's preference node and saved back to it.
 */
package com.pelladex.logistic.parts.analysis;

import com.pelladex.logistic.data.IApprovalService;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.CycleRow;
import com.pelladex.logistic.dialogs.ItemAdvanceDialog;
import com.pelladex.logistic.dialogs.ToolDialog;
import com.pelladex.logistic.parts.analysis.acc.CycleAnalysisData;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.jfacesupport.IModelModifyListener;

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
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

public class CycleAnalyisisPart extends APart {

	public static final String ID = "com.pelladex.logistic.analysis.cycle.part";
	private Control dftControl;

	@Inject
	IItemService itemService;

	@Inject
	IApprovalService approvalService;

	private TableViewer data;
	private List<CycleRow> source;
	private boolean readOnly;
	private boolean partial;

	@PostConstruct
	public void createComposite(Composite parent, MPart mpart, IEventBroker broker,
			@Preference(nodePath = ID) IEclipsePreferences prefs, IEnvService envService) {
		// Both flags are set only here, and the editing listener and the context menu read them
		// later, so rights are not re-checked while the part lives.
		readOnly = !envService.checkAuth(ID, new String[] { "WRITE" });
		partial = envService.checkAuth(ID, new String[] { "WRITE_PARTIAL" });
		ResourceManager resMgr  = new LocalResourceManager(JFaceResources.getResources(), parent);
		parent.setBackground(resMgr.createColor(new RGB(230, 255, 255)));
		parent.setLayout(new GridLayout(2, false));
		buildHead(parent);
		buildBody(parent);
		buildBottom(parent);
		// Must follow buildBody, which creates the table viewer whose layout is restored.
		restoreLayout(data, prefs);
	}
	
	@Inject
	@Optional
	private void subscribeTopicFieldUpdated(@UIEventTopic("TOPIC_ITEM/ITEM/SELECTED") ItemBroadcastData item) {
		// The row list is kept even before the table exists, but it is pushed to the viewer only
		// while its control is not disposed.
		source = itemService.getCycle(item.getItem());
		if (data != null && !java.util.Optional.ofNullable(data.getControl())
				.map(c -> c.isDisposed()).orElse(false)) {
			data.setInput(loadData());
			data.refresh();
		}
	}


	private void buildBottom(Composite comp) {
		
	}

	private void buildBody(Composite comp) {

		Text filterText = new Text(comp, SWT.BORDER);
		GridData gd;
		// The filter box spans both grid columns with a width hint of 400 and becomes the control
		// that gets focus.
		filterText.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 2, 1));
		gd.widthHint = 400;
		dftControl = filterText;

		Composite tableShell = new Composite(comp, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		data = new TableViewer(tableShell,
				SWT.MULTI | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		data.setContentProvider(ArrayContentProvider.getInstance());
		data.getTable().setHeaderVisible(true);
		data.getTable().setLinesVisible(true);

		IModelModifyListener modifyListener = new IModelModifyListener() {

			@Override
			public void modelUpdate(Object e) {
				// Changes are saved only for users with full or partial write, and only for rows
				// wrapped by this table.
				if ((!readOnly || partial) && e != null && e instanceof CycleAnalysisData) {
					itemService.modelUpdate(((CycleAnalysisData) e).getSource());
				}
			}

			@Override
			public boolean isEditable(Object model, Method method) {
				// Partial rights override the missing write right: with readOnly and partial both
				// true, only getTime and getTimeType stay editable.
				if (readOnly && !partial) {
					return false;
				}
				if (partial) {
					if (!method.getName().equals("getTime")
							&& !method.getName().equals("getTimeType")) {
						return false;
					}
					return true;
				}
				return true;
			}
		};

		try {
			// The supplier reads the filter text each time the table filters. If building fails,
			// an error is shown and neither the menu nor the filter listener is added.
			ATableBuilder.get(data, () -> filterText.getText(), modifyListener, CycleAnalysisData.class, 
					false, true, false, null, null).init();
		} catch (Exception e) {
			showErrMsg(e, data.getTable().getShell());
			return;
		}

		addCycleMenu(data);
		
		// Filtering is not live: the table refreshes only when Enter is pressed in the filter box.
		filterText.addTraverseListener(e1 -> {
			if (e1.detail != SWT.TRAVERSE_RETURN) {
				return;
			}
			data.refresh();
		});

	}

	/**
	 * Menu contestuale della tabella del ciclo: avanzamento e cambio macchina
	 * 
	 * @param tableViewer
	 */
	private void addCycleMenu(TableViewer tableViewer) {
		Table table = tableViewer.getTable();
		Menu menuTable = new Menu(table);
		table.setMenu(menuTable);
		MenuItem miAdv = new MenuItem(menuTable, SWT.NONE);
		miAdv.setText("Visualizza avanzamento");
		miAdv.addListener(SWT.Selection, l -> {
			// Only the first selected row is used, even with multiple selection. Its item code and
			// task code fetch the grouped advance data.
			if (data.getSelection().isEmpty()) {
				return;
			}
			StructuredSelection ss = (StructuredSelection) data.getSelection();
			CycleRow row = ((CycleAnalysisData)ss.getFirstElement()).getSource();
			ItemAdvanceDialog td = new ItemAdvanceDialog(table.getShell(),
					itemService.getAdvanceGroupedData(row.getKey().getItemCode(), row.getTask().getCode()));
			td.open();
		});
		// The machine-change entry needs the write right; partial rights alone do not add it.
		if (!readOnly) {
			MenuItem miTool = new MenuItem(menuTable, SWT.NONE);
			miTool.setText("Cambia macchina");
			miTool.addListener(SWT.Selection, l -> {
				if (data.getSelection().isEmpty()) {
					return;
				}
				StructuredSelection ss = (StructuredSelection) data.getSelection();
				CycleRow row = ((CycleAnalysisData)ss.getFirstElement()).getSource();
				// Rows that have an account are skipped without any message.
				if (row.getAccount() != null) {
					return;
				}
				ToolDialog td = new ToolDialog(table.getShell(), approvalService.getTools());
				// The tool is saved and the table refreshed only when the dialog is confirmed.
				if (td.open() == Window.OK) { 
					row.setTool(td.getTool());
					itemService.modelUpdate(row);
					data.refresh();
				}
			});
		}
	}

	private void buildHead(Composite parent) {
	}

	private List<CycleAnalysisData> loadData() {
		// Before any selection arrives, the table input is null.
		if (source == null) {
			return null;
		}
		return source.stream().map(CycleAnalysisData::new).collect(Collectors.toList());
	}

	@Focus
	public void setFocus() {
		if (dftControl != null) {
			dftControl.setFocus();
		}
	}

	@PersistState
	public void storeState(@Preference(nodePath = ID) IEclipsePreferences prefs) {
		// Layout is stored only if the table was built. A failed preference flush is printed and
		// otherwise ignored.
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
