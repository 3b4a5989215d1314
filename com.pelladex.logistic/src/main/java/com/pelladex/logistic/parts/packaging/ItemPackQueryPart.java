/*
 * Shows item packagings from the injected item service in a single-selection table, each record
 * wrapped as an ItemPackDetail row. A search field and a reload button both run loadData, which
 * reads the shared filter and the accessory checkbox at call time and sets the new viewer input
 * between setBusy and setIdle. Column layout is restored from and stored to the same preference
 * node. getContent exports what the table shows as string rows for IExportablePart.
 */
package com.pelladex.logistic.parts.packaging;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.parts.accs.IExportablePart;
import com.pelladex.logistic.parts.packaging.acc.ItemPackDetail;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.util.ArrayList;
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
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

public class ItemPackQueryPart extends APart implements IExportablePart {
	private TableViewer tableViewer;
	private Control dftControl;
	@Inject IItemService itemService;
	@Inject ESelectionService selectionService;
	/**
	 * Stays null until Return is first pressed in the search field, and holds the last applied
	 * value, so the reload button reuses it even if the field text was edited since.
	 */
	private String filter = null;
	private Button onlyAcc;

	@PostConstruct
	public void createComposite(Composite parent, @Preference(nodePath="com.pelladex.logistic.packaging.itempackquery.part") IEclipsePreferences prefs) {
		parent.setLayout(new GridLayout(1,  false));
		buildHeader(parent);
		buildBody(parent, prefs);
	}

	private void buildBody(Composite parent, IEclipsePreferences prefs) {
		Text txtSearch = new Text(parent, SWT.BORDER);
		txtSearch.setMessage("Filtro imballi");
		txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		tableViewer = new TableViewer(tableShell, SWT.SINGLE | SWT.FULL_SELECTION);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		txtSearch.addTraverseListener(event -> {
			if (event.detail != SWT.TRAVERSE_RETURN) {return;} 
			// Clearing the field and pressing Return sets an empty string here, not null.
			filter = txtSearch.getText().toUpperCase();
			try {
				loadData();
				tableViewer.refresh();
			} catch (Exception e) {
				showErrMsg(e, txtSearch.getShell());
			} finally {
				setIdle();
			}
		});

		try {
			// Builds the table columns from ItemPackDetail; if this fails, the early return also
			// skips restoreLayout.
			ATableBuilder.get(tableViewer, null, null, ItemPackDetail.class, null).init();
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
		onlyAcc = new Button(c, SWT.CHECK);
		onlyAcc.setText("Mostra imballi di soli accessori");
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

	private void loadData() {
		setBusy();
		try {
			// The checkbox is read here, so changing it has no effect until the next reload or
			// search.
			tableViewer.setInput(itemService.getItemPacking(filter, onlyAcc.getSelection(), 0L)
					.stream()
					.map(ItemPackDetail::new)
					.collect(Collectors.toList()));	
		} finally {
			// Runs even when the service call throws, so the busy state is cleared before the
			// caller's catch shows the error.
			setIdle();
		}
	}

	@Focus
	public void setFocus() {
		if (dftControl != null) {
			dftControl.setFocus();
		}
	}

	@PreDestroy
	void cleanup() {
	}

	@PersistState
	public void storeState(@Preference(nodePath="com.pelladex.logistic.packaging.itempackquery.part") IEclipsePreferences prefs) {
		// tableViewer is null when createComposite has not run, and then nothing is stored or
		// flushed.
		if (tableViewer != null) {
			storeLayout(tableViewer, prefs);
			try {
				prefs.flush();
			} catch (BackingStoreException e) {
				// A failed flush is only printed, so the layout may not persist.
				e.printStackTrace();
			}
		}
	}

	@Override
	public String[][] getContent() {
		// Returns null when the part has no viewer yet.
		if (tableViewer != null) {
			List<String[]> content = new ArrayList<>();
			// With 3 columns and 2 table items the result is 3 arrays of length 3: the headers
			// first, then one per item in table order.
			int columnCount = tableViewer.getTable().getColumnCount();
			// first row holds the column headers
			String [] row = new String[columnCount];
			content.add(row);
			for (int i = 0; i < row.length; i++) {
				row[i] = tableViewer.getTable().getColumn(i).getText();
			}
			for (TableItem ti : tableViewer.getTable().getItems()) {
				row = new String[columnCount];
				content.add(row);
				for (int col = 0; col < row.length; col++) {
					// Reads each cell's displayed text, so the export matches what the columns
					// render rather than the underlying ItemPackDetail values.
					row[col] = ti.getText(col);
				}
			}
			return content.toArray(new String[0][0]);
		} else
			return null;
	}
}
