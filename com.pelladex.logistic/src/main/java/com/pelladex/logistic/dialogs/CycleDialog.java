/*
 * Copies the cycle's rows into TmpCycleRow objects shown in a single-selection table. The change
 * button and a double click open ToolDialog on the selected row, the remove button clears its
 * machine, and each action refreshes the table. Rows worked by a supplier are kept out of both
 * actions by getSelectedRow. At OK the copies are matched with the cycle's rows by position.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.ICycleRow;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.dialogs.acc.TmpCycleRow;
import com.pelladex.videosupport.ATableBuilder;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the rows of a default cycle so the machines can be checked before a plan is built from
 * it. Machines are changed on TmpCycleRow copies; OK puts each copy whose machine changed in place
 * of its row in the cycle, Cancel leaves the cycle untouched.
 */
public class CycleDialog extends TitleAreaDialog {

	private final IItemService.DftCycle dftCycle;
	private final List<MachineTool> tools;
	/**
	 * Null when the table could not be built, which okPressed checks before touching the cycle.
	 */
	private List<TmpCycleRow> rows;
	private TableViewer cycleViewer;

	public CycleDialog(Shell parentShell, IItemService.DftCycle dftCycle, List<MachineTool> tools) {
		super(parentShell);
		this.dftCycle = dftCycle;
		this.tools = tools;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(new GridLayout(2, false));

		Composite tableArea = new Composite(container, SWT.NONE);
		GridData gd;
		// The table spans both grid columns, so the two buttons below it share the next row.
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		gd.heightHint = 400;
		tableArea.setLayout(new TableColumnLayout());

		cycleViewer = new TableViewer(tableArea,
				SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER);
		cycleViewer.getTable().setHeaderVisible(true);
		cycleViewer.getTable().setLinesVisible(true);
		cycleViewer.setContentProvider(ArrayContentProvider.getInstance());
		try {
			// On failure the error is shown and no rows or buttons are created, which leaves only
			// OK and Cancel.
			ATableBuilder.get(cycleViewer, null, null, TmpCycleRow.class, null).init();
		} catch (Exception e) {
			setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
			return area;
		}
		// The copies have the same order and count as getRowsC, and the index match in okPressed
		// depends on that, so the cycle must not change while the dialog is open.
		rows = dftCycle.getRowsC().stream().map(TmpCycleRow::new).collect(Collectors.toList());
		cycleViewer.setInput(rows);
		cycleViewer.addDoubleClickListener(e -> changeTool());

		Button bChange = new Button(container, SWT.PUSH);
		bChange.setText("Cambia macchina");
		bChange.setToolTipText("Cambia la macchina della lavorazione selezionata");
		bChange.addListener(SWT.Selection, e -> changeTool());
		Button bRemove = new Button(container, SWT.PUSH);
		bRemove.setText("Cancella macchina");
		bRemove.setToolTipText("Toglie la macchina dalla lavorazione selezionata");
		bRemove.addListener(SWT.Selection, e -> {
			TmpCycleRow row = getSelectedRow();
			if (row == null)
				return;
			// If the cycle's row had a machine, the null tool now differs from it, and at OK the
			// copy replaces that row.
			row.setTool(null);
			cycleViewer.refresh();
		});
		return area;
	}

	/**
	 * Null when no row is selected or the row is worked by a supplier, whose machine is not ours to
	 * change.
	 */
	private TmpCycleRow getSelectedRow() {
		TmpCycleRow row = (TmpCycleRow) cycleViewer.getStructuredSelection().getFirstElement();
		// A non-null account marks the row as worked outside, so both actions silently do nothing
		// on it.
		if (row == null || row.getAccount() != null)
			return null;
		return row;
	}

	private void changeTool() {
		TmpCycleRow row = getSelectedRow();
		if (row == null)
			return;
		ToolDialog td = new ToolDialog(getShell(), tools);
		// Cancelling ToolDialog leaves the row as it was.
		if (td.open() == Window.OK) {
			row.setTool(td.getTool());
			cycleViewer.refresh();
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Verifica macchine del ciclo");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		if (rows != null) {
			List<ICycleRow> source = dftCycle.getRowsC();
			// Rows keep their position; only those with a different machine are replaced, so the
			// untouched rows stay the cycle's own objects.
			for (int i = 0; i < rows.size(); i++) {
				// Objects.equals also covers null machines; a machine that was changed and then
				// set back to the original compares equal, so the cycle keeps its own row.
				if (!Objects.equals(rows.get(i).getTool(), source.get(i).getTool()))
					source.set(i, rows.get(i));
			}
		}
		super.okPressed();
	}
}
