/*
 * Shows recorded production history for a date range picked in two date pickers. Each
 * ToolProdDataHistory returned by the logistic service is wrapped in a MachineTmpHistoryData row.
 * createComposite builds the header, then the body, then loads; the order matters because loadData
 * reads both the pickers and the table viewer. Pressing Return in the search box stores the
 * upper-cased text in filter and refreshes the table, whose builder is given a lambda reading that
 * field. The column layout is restored from the same preference node that storeState writes to.
 */
package com.pelladex.logistic.parts.machine;

import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.model.ToolProdDataHistory;
import com.pelladex.machine.services.IMachineService;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.ArrayContentProvider;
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

public class MachineHistoryPart extends APart {
	private TableViewer tableViewer;
	private Control dftControl;
	@Inject
	ESelectionService selectionService;
	private String filter = null;
	private DateTime from, to;

	@Inject
	IMachineLogisticService machineService;
	@Inject
	IMachineService machService;

	@PostConstruct
	public void createComposite(Composite parent,
			@Preference(nodePath = "com.pelladex.logistic.machinehistory.part") IEclipsePreferences prefs) {
		// Five columns fit the header row exactly (two label/picker pairs plus the refresh
		// button); the search box and the table then span all five.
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
		// Only the Return key applies the filter, so typing alone never touches the table;
		// upper-casing makes "abc" and "ABC" store the same filter.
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
			// No row callback is passed here, so this table is display-only.
			ATableBuilder.get(tableViewer, () -> filter, null, MachineTmpHistoryData.class, null).init();
		} catch (Exception e) {
			showErrMsg(e, tableViewer.getTable().getShell());
			// If the table cannot be set up, the saved layout is not applied to it.
			return;
		}
		restoreLayout(tableViewer, prefs);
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
		refresh.setToolTipText("Aggiorna i dati da interrogare");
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
			@Preference(nodePath = "com.pelladex.logistic.machinehistory.part") IEclipsePreferences prefs) {
		// tableViewer is null only if buildBody never ran, and then nothing is written.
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
			// SWT months are zero-based, hence the +1: a picker on March reports getMonth() 2,
			// which becomes month 3. The range runs from midnight of the start day to the last
			// nanosecond of the end day, so both days count in full. The pickers start on today,
			// so the first load covers only the current day.
			List<ToolProdDataHistory> datas = machineService.getMachineHistory(LocalDate
					.of(from.getYear(), from.getMonth() + 1, from.getDay()).atStartOfDay(), LocalDate
							.of(to.getYear(), to.getMonth() + 1, to.getDay()).atTime(23, 59, 59, 999999999));
			tableViewer
					.setInput(datas.stream().map(m -> new MachineTmpHistoryData(m, machineService, machService))
							.collect(Collectors.toList()));
		} finally {
			setIdle();
		}
	}

	@PreDestroy
	void cleanup() {

	}
}
