/*
 * Shows the current status of each machine, wrapping every ToolProdData from getMachineStatus in a
 * MachineTmpQueryData row. A Reload button, a text filter applied on Return and a "query" popup
 * menu are provided. A timer refetches the status every minute on its own thread and hands the new
 * list to the UI thread; cleanup cancels that timer. Events on TOPIC_MACHINES_UPDATE only redraw
 * the existing rows and do not refetch them. The first selected row is forwarded to the selection
 * service.
 */
package com.pelladex.logistic.parts.machine;

import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.model.ToolProdData;
import com.pelladex.machine.services.IMachineService;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.EventTopic;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

public class MachineQueryPart extends APart {
	private TableViewer tableViewer;
	private Control dftControl;
	@Inject
	ESelectionService selectionService;
	private String filter = null;

	@Inject
	IMachineLogisticService machineService;
	@Inject
	IMachineService machService;

	@PostConstruct
	public void createComposite(Composite parent,
			@Preference(nodePath = "com.pelladex.logistic.machinequery.part") IEclipsePreferences prefs) {
		// One column stacks the header composite, the search box and the table vertically.
		parent.setLayout(new GridLayout(1, false));
		buildHeader(parent);
		buildBody(parent, prefs);
		buildEvents();
		loadData();
	}

	private void buildBody(Composite parent, IEclipsePreferences prefs) {
		Text txtSearch = new Text(parent, SWT.BORDER);
		dftControl = txtSearch;
		txtSearch.setMessage("Filtro");
		txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tableViewer = new TableViewer(tableShell, SWT.SINGLE | SWT.FULL_SELECTION);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		txtSearch.addTraverseListener(e -> {
			if (e.detail != SWT.TRAVERSE_RETURN) {
				return;
			}
			filter = txtSearch.getText().toUpperCase();
			try {
				tableViewer.refresh();
			} catch (Exception e1) {
				showErrMsg(e1, txtSearch.getShell());
			} finally {
				setIdle();
			}
		});
		try {
			ATableBuilder.get(tableViewer, () -> filter, null, MachineTmpQueryData.class, null).init();
		} catch (Exception e) {
			showErrMsg(e, tableViewer.getTable().getShell());
			return;
		}
		// Both layout restore and binding are skipped when table setup fails, because of the
		// return above.
		restoreLayout(tableViewer, prefs);
		bindData();
	}

	private void bindData() {
		menuService.registerContextMenu(tableViewer.getControl(), "com.pelladex.logistic.popupmenu.query");
		tableViewer.addSelectionChangedListener(sc -> {
			IStructuredSelection selection = tableViewer.getStructuredSelection();
			selectionService.setSelection(selection.getFirstElement());
		});
	}

	private void buildHeader(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		c.setLayout(new GridLayout(2, false));
		Button bReload = new Button(c, SWT.PUSH);
		bReload.setText("Ricarica");
		bReload.setToolTipText("Ricarica l'elenco");
		bReload.addListener(SWT.Selection,
				l -> {
					try {
						// loadData sets the busy state itself; any service error is shown on the
						// button's shell.
						loadData();
					} catch (Exception e) {
						showErrMsg(e, bReload.getShell());
					} finally {
						setIdle();
					}
				});
	}

	@Focus
	public void setFocus() {
		if (dftControl != null) {
			dftControl.setFocus();
		}
	}

	@PersistState
	public void storeState(
			@Preference(nodePath = "com.pelladex.logistic.machinequery.part") IEclipsePreferences prefs) {
		if (tableViewer != null) {
			storeLayout(tableViewer, prefs);
			try {
				prefs.flush();
			} catch (BackingStoreException e) {
				e.printStackTrace();
			}
		}
	}

	private void buildEvents() {
		// Reload the machine status every minute
		timer = new Timer("AggiornaDati");
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// dftControl is only set once buildBody has run, so a run before that does
				// nothing.
				if (dftControl == null)
					return;
				final List<MachineTmpQueryData> datas;
				try {
					// The service call runs on the timer thread, so the UI stays responsive while
					// the data is fetched.
					datas = machineService.getMachineStatus().stream()
							.map(m -> new MachineTmpQueryData(m, machineService, machService))
							.collect(Collectors.toList());
				} catch (Exception e) {
					// Keeps the timer alive; the next run tries again.
					e.printStackTrace();
					return;
				}
				// Widgets may only be touched on the UI thread, so setInput is posted there with
				// the already-built list.
				dftControl.getDisplay().asyncExec(() -> {
					try {
						tableViewer.setInput(datas);
					} catch (Exception e) {
					}
				});
			}
		}, 60000l, 60000l);
	}

	private void loadData() {
		setBusy();
		try {
			List<ToolProdData> datas = machineService.getMachineStatus();
			tableViewer.setInput(datas.stream().map(m -> new MachineTmpQueryData(m, machineService, machService))
					.collect(Collectors.toList()));
		} finally {
			setIdle();
		}
	}

	private Timer timer;

	@PreDestroy
	void cleanup() {
		if (timer != null)
			timer.cancel();
	}

	@Inject
	Display display;

	@Inject
	public void getUpdate(
			@Optional @EventTopic(MachineEvents.TOPIC_MACHINES_UPDATE) final MachineTmpQueryData data) {
		try {
			display.asyncExec(() -> {
				if (tableViewer != null && tableViewer.getControl() != null
						&& !tableViewer.getControl().isDisposed()) {
					tableViewer.refresh();
				}
			});
		} catch (Exception e) {
		}
	}
	@Inject
	EMenuService menuService;
}
