/*
 * Shows production jobs whose dates fall within a chosen range in an Eclipse e4 table, with header
 * date pickers, a refresh button and a text filter. When built, it lays out the header and the
 * table, restores the column layout from preferences and loads the data; the layout is written
 * back when the workbench persists state. Loading asks the logistic service for the jobs in the
 * range and merges jobs with equal row keys into one row. Edits made in the table are saved as job
 * updates, and a job-deleted event triggers a reload.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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

public class ProdHistoryPart extends APart {

	private TableViewer tableViewer;
	private Control dftControl;
	@Inject
	ESelectionService selectionService;
	@Inject
	EMenuService menuService;

	/**
	 * Upper-cased search text read by the table builder's filter supplier; it stays null until the
	 * user first presses Enter.
	 */
	private String filter = null;

	private DateTime from;

	private DateTime to;

	@Inject
	IMachineLogisticService machineService;

	/**
	 * The order matters: loading reads the date pickers created by the header and fills the table
	 * created by the body.
	 */
	@PostConstruct
	public void createComposite(Composite parent,
			@Preference(nodePath = "com.pelladex.logistic.prodhistory.part") IEclipsePreferences prefs) {
		// Five columns fit the header's two labels, two date pickers and refresh button in one
		// row; the search field and table span all five.
		parent.setLayout(new GridLayout(5, false));
		buildHeader(parent);
		buildBody(parent, prefs);
		buildEvents();
		loadData();
	}

	private void buildBody(Composite parent, IEclipsePreferences prefs) {
		final Text txtSearch = new Text(parent, SWT.BORDER);
		this.dftControl = txtSearch;
		txtSearch.setMessage("Filtro");
		txtSearch.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 5, 1));
		// table
		final Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 5, 1));
		tableViewer = new TableViewer(tableShell, SWT.FULL_SELECTION | SWT.SINGLE);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		// events
		txtSearch.addTraverseListener(traverseEvent -> {
			// Only Enter applies the filter, so typing by itself does not refresh the table.
			if (traverseEvent.detail != SWT.TRAVERSE_RETURN) {
				return;
			}
			this.filter = txtSearch.getText().toUpperCase();
			try {
				tableViewer.refresh();
			} catch (final Exception ex) {
				showErrMsg(ex, txtSearch.getShell());
			} finally {
				setIdle();
			}
		});
		try {
			ATableBuilder.get(tableViewer, () -> filter, item -> modifyModel((MachineTmpModifyData) item),
					ProdTmpQueryData.class, null).init();
		} catch (final Exception ex) {
			showErrMsg(ex, tableViewer.getTable().getShell());
			// When the table builder fails, the context menu, selection binding and saved layout
			// are skipped, though the data is still loaded.
			return;
		}
		bindData();
		restoreLayout(tableViewer, prefs);
	}

	private void bindData() {
		menuService.registerContextMenu(tableViewer.getControl(), "com.pelladex.logistic.popupmenu.listprod");
		// The table is single-select, so the first element is the whole selection forwarded to the
		// workbench.
		tableViewer.addSelectionChangedListener(sc -> {
			final IStructuredSelection selection = tableViewer.getStructuredSelection();
			selectionService.setSelection(selection.getFirstElement());
		});

	}

	/**
	 * Table edits have already been written into the row's job by its setters, so only the job
	 * needs saving here.
	 */
	private void modifyModel(MachineTmpModifyData data) {
		try {
			setBusy();
			machineService.updateData(ToolProdJob.class, data.getSource());
		} catch (final Exception ex) {
			showErrMsg(ex, dftControl.getShell());
		} finally {
			setIdle();
		}
	}

	private void buildHeader(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText("Da Data");
		from = new DateTime(parent, SWT.DATE | SWT.DROP_DOWN);
		label = new Label(parent, SWT.NONE);
		label.setText("A Data");
		to = new DateTime(parent, SWT.DATE | SWT.DROP_DOWN);
		final Button refresh = new Button(parent, SWT.PUSH);
		refresh.setText("Aggiorna");
		refresh.setToolTipText("Aggiorna i dati per la variazione");
		refresh.addListener(SWT.Selection, event -> {
			try {
				setBusy();
				loadData();
			} catch (final Exception ex) {
				showErrMsg(ex, parent.getShell());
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
			@Preference(nodePath = "com.pelladex.logistic.prodhistory.part") IEclipsePreferences prefs) {
		// Nothing is stored if the table was never created; a failed flush is printed and not
		// rethrown.
		if (tableViewer != null) {
			storeLayout(tableViewer, prefs);
			try {
				prefs.flush();
			} catch (final BackingStoreException e) {
				e.printStackTrace();
			}
		}
	}

	private void buildEvents() {
	}

	private void loadData() {
		setBusy();
		try {

			// SWT months are zero-based, hence the +1; the range runs from the start of the first
			// day to the last nanosecond of the last day.
			final List<ToolProdJob> datas = machineService.getMachineJobs(
					LocalDate.of(from.getYear(), from.getMonth() + 1, from.getDay()).atStartOfDay(),
					LocalDate.of(to.getYear(), to.getMonth() + 1, to.getDay()).atTime(23, 59, 59, 999999999));
			// The map keeps insertion order, so rows appear in the order in which the service
			// returned their first job.
			final Map<ProdTmpQueryData, ProdTmpQueryData> rows = new LinkedHashMap<>();
			for (final ToolProdJob data : datas) {
				// The new row is inserted as its own value when no equal key exists; otherwise the
				// existing row is reused, so jobs with equal keys merge into one row.
				final ProdTmpQueryData tmp = rows.computeIfAbsent(new ProdTmpQueryData(data), existing -> existing);
				// Each job overwrites the dates and source of its row, so a merged row shows the
				// last of its jobs in list order.
				tmp.setFrom(data.getStartDate());
				tmp.setTo(data.getDueDate());
				tmp.setSource(data);
			}
			tableViewer.setInput(rows.entrySet().stream().map(entry -> entry.getValue()).collect(Collectors.toList()));
		} finally {
			setIdle();
		}
	}

	@PreDestroy
	void cleanup() {
	}

	@Inject
	@Optional
	private void subscribeTopicProdJobDeleted(@UIEventTopic("TOPIC_ORDERS/PRODJOB/DELETED") ToolProdJob item) {
		loadData();
	}
}
