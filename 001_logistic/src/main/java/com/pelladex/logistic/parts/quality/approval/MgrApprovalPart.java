package com.pelladex.logistic.parts.quality.approval;

import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.model.ToolProdData;
import com.pelladex.logistic.data.model.ToolProdStatus;
import com.pelladex.logistic.handlers.OpenEditApprovalHandler;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Lists the machine status entries waiting for a quality approval or with one in progress. A
 * double click opens the approval of the selected entry. It reloads on the Reload button, on
 * service property changes, and every ten minutes, and alerts the user when new entries appear.
 */
public class MgrApprovalPart extends APart implements PropertyChangeListener {

	public static final String ID = "com.pelladex.logistic.quality.approvalquery.part";

	private TableViewer tableViewer;
	private Control dftControl;

	@Inject
	ESelectionService selectionService;

	@Inject
	ECommandService commandService;

	@Inject
	EHandlerService handlerService;

	private String filter = null;

	@Inject
	IMachineLogisticService machineService;

	private Timer timer;

	List<ToolProdData> prvData;

	List<ToolProdData> actData;

	@Inject
	Shell shell;

	@PostConstruct
	public void createComposite(Composite parent, @Preference(nodePath = ID) IEclipsePreferences prefs) {
		parent.setLayout(new GridLayout(1, false));

		buildHeader(parent);
		buildBody(parent, prefs);

		buildEvents();

		loadData();

		// The first load is the baseline: the timer alerts only on entries that appear later.
		prvData = actData;

		handleEvents();
	}

	private void handleEvents() {
		timer = new Timer("AggiornaDati");
		// Every ten minutes, on the display thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (tableViewer == null)
					return;
				tableViewer.getTable().getDisplay().asyncExec(() -> {
					try {
						setBusy();
						loadData();
						tableViewer.refresh();

						boolean chg = false;
						if (prvData != null) {
							for (ToolProdData data : actData) {
								if (!prvData.contains(data)) {
									chg = true;
									break;
								}
							}
						}

						prvData = actData;

						if (chg) {
							if (shell != null) {
								shell.setVisible(true);
								shell.setActive();
								shell.setMinimized(false);
								shell.setMaximized(true);
							}
							MessageDialog.openInformation(tableViewer.getTable().getShell(), "Attenzione!",
									"E' stato trovato un nuovo benestare da gestire");
						}
					} catch (Exception e) {
						// errors during the periodic refresh are ignored
					} finally {
						setIdle();
					}
				});
			}
		}, 10 * 60 * 1000, 10 * 60 * 1000);
	}

	private void buildBody(Composite parent, IEclipsePreferences prefs) {
		Text txtSearch = new Text(parent, SWT.BORDER);
		txtSearch.setMessage("Filtro benestare");
		txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		dftControl = txtSearch;

		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		tableViewer = new TableViewer(tableShell, SWT.SINGLE | SWT.FULL_SELECTION);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);

		tableViewer.setContentProvider(ArrayContentProvider.getInstance());

		txtSearch.addTraverseListener(e -> {
			if (e.detail != SWT.TRAVERSE_RETURN)
				return;
			filter = txtSearch.getText().toUpperCase();
			try {
				tableViewer.refresh();
			} catch (Exception ex) {
				showErrMsg(ex, txtSearch.getShell());
			} finally {
				setIdle();
			}
		});

		try {
			ATableBuilder.get(tableViewer, () -> filter, null, ToolProdData.class, null).init();
		} catch (Exception e) {
			showErrMsg(e, tableViewer.getTable().getShell());
			return;
		}

		restoreLayout(tableViewer, prefs);
	}

	private void buildHeader(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		c.setLayout(new GridLayout(2, false));

		Button bReload = new Button(c, SWT.PUSH);
		bReload.setText("Ricarica");
		bReload.setToolTipText("Ricarica l'elenco");

		bReload.addListener(SWT.Selection, event -> {
			try {
				loadData();
			} catch (Exception e) {
				showErrMsg(e, bReload.getShell());
			} finally {
				setIdle();
			}
		});
	}

	/**
	 * Keeps the entries waiting for the approval or with the approval started. Exceptions from the
	 * service go to the caller.
	 */
	private void loadData() {
		setBusy();
		try {
			List<ToolProdData> actList = machineService.getMachineStatus();
			tableViewer.setInput(actData = actList.stream()
					.filter(p -> p.getStatus() == ToolProdStatus.QUALITY_WAIT
							|| p.getStatus() == ToolProdStatus.QUALITY_START)
					.collect(Collectors.toList()));
		} finally {
			setIdle();
		}
	}

	@Focus
	public void setFocus() {
		if (dftControl != null)
			dftControl.setFocus();
	}

	@PersistState
	public void storeState(@Preference(nodePath = ID) IEclipsePreferences prefs) {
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
		tableViewer.addSelectionChangedListener(e -> {
			IStructuredSelection selection = tableViewer.getStructuredSelection();
			selectionService.setSelection(selection.getFirstElement());
		});

		tableViewer.addDoubleClickListener(event -> {
			IStructuredSelection selection = tableViewer.getStructuredSelection();
			selectionService.setSelection(selection.getFirstElement());

			Map<String, String> parms = new HashMap<>();
			ParameterizedCommand command = commandService.createCommand(OpenEditApprovalHandler.ID, parms);
			handlerService.executeHandler(command);
		});

		// Removed again in cleanup.
		machineService.addPropertyChangeListener(this);
	}

	@PreDestroy
	void cleanup() {
		machineService.removePropertyChangeListener(this);
		if (timer != null)
			timer.cancel();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (tableViewer != null) {
			loadData();
			tableViewer.refresh();
		}
	}
}
