/*
 * An Eclipse e4 view part that lists tool production entries in SET_UP status whose setup is not
 * yet completable, and alerts the user when new ones appear. Construction builds a search box, a
 * reload button and a table through ATableBuilder. It wires selection and double click to the
 * selection and command services, registers as a property change listener on the machine service,
 * loads the list once and starts a timer. The timer reloads every ten minutes on the UI thread,
 * and service change events reload at once. Subclasses can change the listed entries, the alert
 * text and the edit command through the three protected hooks.
 */
package com.pelladex.logistic.parts.quality.setup;

import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.model.ToolProdData;
import com.pelladex.logistic.data.model.ToolProdStatus;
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

public class MgrSetupPart extends APart implements PropertyChangeListener {

	private TableViewer tableViewer;
	private Control dftControl;
	/** the filter of the list */
	protected Text txtSearch;

	@Inject
	ESelectionService selectionService;

	@Inject
	ECommandService commandService;

	@Inject
	EHandlerService handlerService;

	/**
	 * Upper-cased search text, read by the table builder through a supplier on each refresh; it
	 * stays null until the user first presses Return in the search box.
	 */
	private String filter = null;

	@Inject
	IMachineLogisticService machineService;

	private Timer timer;

	/**
	 * Snapshot from the previous timer tick, compared with actData to detect entries that were not
	 * there before.
	 */
	List<ToolProdData> prvData;

	/**
	 * The list that loadData last set as the table input.
	 */
	List<ToolProdData> actData;

	@Inject
	Shell shell;

	@PostConstruct
	public void createComposite(Composite parent,
			@Preference(nodePath = "com.pelladex.logistic.quality.setupquery.part") IEclipsePreferences prefs) {
		parent.setLayout(new GridLayout(1, false));

		buildHeader(parent);
		buildBody(parent, prefs);

		buildEvents();

		loadData();

		// Seeding the snapshot with the first load means the first timer tick alerts only on
		// entries that appeared after the part opened.
		prvData = actData;

		handleEvents();
	}

	private void handleEvents() {
		timer = new Timer("AggiornaDati");
		// The first run is after 600000 ms and then every 600000 ms, on the Timer's own background
		// thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (tableViewer == null)
					return;
				// SWT widgets may be touched only on the display thread, so all the work is posted
				// there.
				tableViewer.getTable().getDisplay().asyncExec(() -> {
					try {
						setBusy();
						loadData();
						tableViewer.refresh();

						// An entry counts as new when prvData does not contain it under
						// ToolProdData.equals; removed entries never raise the alert. Example:
						// prvData [A,B] and actData [B,C] gives chg true because of C.
						boolean chg = false;
						if (prvData != null) {
							for (ToolProdData data : actData) {
								if (!prvData.contains(data)) {
									chg = true;
									break;
								}
							}
						}

						// Updated before the dialog opens, so the next tick compares against this
						// list.
						prvData = actData;

						if (chg) {
							if (shell != null) {
								shell.setVisible(true);
								shell.setActive();
								shell.setMinimized(false);
								shell.setMaximized(true);
							}
							MessageDialog.openInformation(tableViewer.getTable().getShell(), "Attenzione!",
									newEntryMessage());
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
		txtSearch = new Text(parent, SWT.BORDER);
		txtSearch.setMessage("Filtro benestare");
		txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		tableViewer = new TableViewer(tableShell,
				SWT.SINGLE | SWT.FULL_SELECTION);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);

		tableViewer.setContentProvider(ArrayContentProvider.getInstance());

		txtSearch.addTraverseListener(e ->
			{

				// Other traversal keys are ignored, so the filter applies only on Return.
				if (e.detail != SWT.TRAVERSE_RETURN)
					return;
				filter = txtSearch.getText().toUpperCase();

				try {
					// refresh re-applies the filter to the current input without fetching again
					// from the service.
					tableViewer.refresh();
				} catch (Exception ex) {
					showErrMsg(ex, txtSearch.getShell());
				} finally {
					setIdle();
				}
			});

		try {
			// The supplier lets the builder see each new filter value without being rebuilt; if
			// init throws, the error is shown and the layout restore below is skipped.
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
	 * Fetches every machine status, keeps the entries accepted by isListed, and makes that list
	 * both the table input and actData. An exception from the service propagates to the caller,
	 * but setIdle still runs.
	 */
	private void loadData() {
		setBusy();

		try {
			List<ToolProdData> actList = machineService.getMachineStatus();

			tableViewer.setInput(actData = actList.stream().filter(this::isListed).collect(Collectors.toList()));
		} finally {
			setIdle();
		}
	}

	/** The entries the part lists: those in SET_UP whose setup is not yet completable. */
	protected boolean isListed(ToolProdData p) {
		// An entry in SET_UP with isSetupCompletable true is left out, as is any entry in another
		// status.
		return p.getStatus() == ToolProdStatus.SET_UP && !p.isSetupCompletable();
	}

	/** What the alert of the timer says when new entries appear. */
	protected String newEntryMessage() {
		return "E' stato trovato un nuovo setup da gestire";
	}

	/** The command a double click runs on the selected entry. */
	protected String editCommand() {
		return "com.pelladex.logistic.quality.editsetup";
	}

	@Focus
	public void setFocus() {
		if (dftControl != null)
			dftControl.setFocus();
	}

	@PersistState
	public void storeState(
			@Preference(nodePath = "com.pelladex.logistic.quality.setupquery.part") IEclipsePreferences prefs) {
		// With no table there is no layout to save, so nothing is stored or flushed.
		if (tableViewer != null) {
			storeLayout(tableViewer, prefs);

			try {
				// Writes the preference node to its backing store; a failure is only printed.
				prefs.flush();
			} catch (BackingStoreException e) {
				e.printStackTrace();
			}
		}
	}

	private void buildEvents() {

		tableViewer.addSelectionChangedListener(e -> {
			IStructuredSelection selection = tableViewer.getStructuredSelection();

			// getFirstElement gives null for an empty selection, so clearing the table selection
			// publishes null.
			selectionService.setSelection(selection.getFirstElement());
		});

		tableViewer.addDoubleClickListener(event -> {
			IStructuredSelection selection = tableViewer.getStructuredSelection();

			selectionService.setSelection(selection.getFirstElement());

			// The command carries no parameters; the chosen entry is only published to the
			// selection service on the line above.
			Map<String, String> parms = new HashMap<>();

			ParameterizedCommand command = commandService
					.createCommand(editCommand(), parms);

			handlerService.executeHandler(command);
		});

		// Registered here and removed in cleanup, so events stop once the part is destroyed.
		machineService.addPropertyChangeListener(this);

	}

	@PreDestroy
	void cleanup() {
		machineService.removePropertyChangeListener(this);

		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (tableViewer != null) {

			// Every event reloads, whatever property it names.
			loadData();
			tableViewer.refresh();

		}
	}
}
