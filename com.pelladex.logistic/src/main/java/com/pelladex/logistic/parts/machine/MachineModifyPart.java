/*
 * Lists production jobs within a chosen date range so they can be edited, wrapping each
 * ToolProdJob in a MachineTmpModifyData row. The table builder receives modifyModel as its row
 * callback, which writes the row's source job back through updateData. Selections go to the
 * workbench selection service, and a "mod" popup menu is attached to the table. Construction runs
 * header, body, then load, since loadData reads the pickers and the viewer. The list also reloads
 * whenever a production-job-deleted event arrives, using the dates the pickers currently show.
 */
package com.pelladex.logistic.parts.machine;

import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.model.ToolProdJob;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.di.UIEventTopic;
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
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

public class MachineModifyPart extends APart {
	private TableViewer tableViewer;
	private Control dftControl;
	@Inject
	ESelectionService selectionService;
	@Inject
	EMenuService menuService;
	private String filter = null;
	private DateTime from, to;

	@Inject
	IMachineLogisticService machineService;

	@PostConstruct
	public void createComposite(Composite parent,
			@Preference(nodePath = "com.pelladex.logistic.machinemodify.part") IEclipsePreferences prefs) {
		parent.setLayout(new GridLayout(5, false));
		buildHeader(parent);
		buildBody(parent, prefs);
		buildEvents();
		loadData();
	}

	private void buildBody(Composite parent, IEclipsePreferences prefs) {
		Text txtSearch = new Text(parent, SWT.BORDER);
		dftControl = txtSearch;
		txtSearch.setMessage("Filtro");
		txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 5, 1));
		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1));
		tableViewer = new TableViewer(tableShell, SWT.SINGLE | SWT.FULL_SELECTION);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		// Return is the only key that applies the filter; upper-casing the text makes entries that
		// differ only in letter case give the same filter.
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
			// The cast in the callback assumes the builder passes back row objects of the type
			// given as the fourth argument.
			ATableBuilder
					.get(tableViewer, () -> filter, o -> modifyModel((MachineTmpModifyData) o),
							MachineTmpModifyData.class, null)
					.init();
		} catch (Exception e) {
			showErrMsg(e, tableViewer.getTable().getShell());
			return;
		}
		// Runs only after a successful table setup, so a failed init leaves the table with neither
		// a context menu nor selection forwarding.
		bindData();
		restoreLayout(tableViewer, prefs);
	}

	private void bindData() {
		menuService.registerContextMenu(tableViewer.getControl(), "com.pelladex.logistic.popupmenu.mod");
		// getFirstElement yields null for an empty selection, so clearing the table selection also
		// clears the workbench selection.
		tableViewer.addSelectionChangedListener(sc -> {
			IStructuredSelection selection = tableViewer.getStructuredSelection();
			selectionService.setSelection(selection.getFirstElement());
		});
	}

	/**
	 * Saves only the row's underlying ToolProdJob; no reload follows, so the table keeps its
	 * current rows. A service error is shown on the search box's shell, and the busy state is
	 * cleared either way.
	 */
	private void modifyModel(MachineTmpModifyData data) {
		try {
			setBusy();
			machineService.updateData(ToolProdJob.class, data.getSource());
		} catch (Exception e) {
			showErrMsg(e, dftControl.getShell());
		} finally {
			setIdle();
		}
	}

	private void buildHeader(Composite parent) {
		Label l = new Label(parent, SWT.NONE);
		l.setText("Da Data");
		from = new DateTime(parent, SWT.DATE | SWT.DROP_DOWN);
		l = new Label(parent, SWT.NONE);
		l.setText("A Data");
		to = new DateTime(parent, SWT.DATE | SWT.DROP_DOWN);
		Button refresh = new Button(parent, SWT.PUSH);
		refresh.setText("Aggiorna");
		refresh.setToolTipText("Aggiorna i dati per la variazione");
		refresh.addListener(SWT.Selection, s -> {
			try {
				setBusy();
				loadData();
			} catch (Exception e) {
				showErrMsg(e, parent.getShell());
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
			@Preference(nodePath = "com.pelladex.logistic.machinemodify.part") IEclipsePreferences prefs) {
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
	}

	private void loadData() {
		setBusy();
		try {
			// The month is shifted by one because SWT months start at 0. The end is set to
			// 23:59:59.999999999, so jobs on the last chosen day are included.
			List<ToolProdJob> datas = machineService
					.getMachineJobs(
							LocalDate.of(from.getYear(), from.getMonth() + 1, from.getDay()).atStartOfDay(),
							LocalDate.of(to.getYear(), to.getMonth() + 1, to.getDay()).atTime(23, 59, 59, 999999999));
			tableViewer
					.setInput(datas.stream().map(s -> new MachineTmpModifyData(s, machineService)).collect(Collectors.toList()));
		} finally {
			setIdle();
		}
	}

	@PreDestroy
	void cleanup() {

	}
	
	/**
	 * UIEventTopic delivers each event on the UI thread, so loadData can touch the widgets
	 * directly. The payload is ignored; the whole list is refetched for the dates in the pickers.
	 */
	@Inject
	@Optional
	private void subscribeTopicProdJobDeleted(
			@UIEventTopic("TOPIC_ORDERS/PRODJOB/DELETED") final ToolProdJob item) {
		loadData();
	}
}
