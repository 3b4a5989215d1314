/*
 * Puts a search field and a single-selection table of CycleCRow rows in one dialog. Enter in the
 * field fills the table from itemService.getCycleRows, each selection change copies the picked row
 * into cycleRow, and OK or a double click closes the dialog only when a row is chosen.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.videosupport.ATableBuilder;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Looks up the order cycle rows of the items whose code contains the typed text, and lets the
 * user pick one. The choice is read with getCycleRow after OK.
 */
public class CycleFindDialog extends TitleAreaDialog {

	private final IItemService itemService;
	/**
	 * Mirrors the table's current selection and is the value getCycleRow returns.
	 */
	private CycleCRow cycleRow;

	public CycleFindDialog(Shell parentShell, IItemService itemService) {
		super(parentShell);
		this.itemService = itemService;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(new GridLayout(2, false));

		Label l = new Label(container, SWT.NONE);
		l.setText("Articolo");
		Text itemText = new Text(container, SWT.BORDER | SWT.SEARCH);
		itemText.setMessage("Indicare il codice articolo e premere invio");
		itemText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		Composite tableArea = new Composite(container, SWT.NONE);
		GridData gd;
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		gd.heightHint = 400;
		tableArea.setLayout(new TableColumnLayout());

		TableViewer cycleViewer = new TableViewer(tableArea,
				SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER);
		cycleViewer.getTable().setHeaderVisible(true);
		cycleViewer.getTable().setLinesVisible(true);
		cycleViewer.setContentProvider(ArrayContentProvider.getInstance());
		try {
			ATableBuilder.get(cycleViewer, null, null, CycleCRow.class, null).init();
		} catch (Exception e) {
			// If the table cannot be built, the search is never wired, so OK can only report that
			// no cycle was selected.
			setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
			return area;
		}
		// The search runs on Enter, upper-cased and trimmed. A single row found is selected at once.
		itemText.addTraverseListener(e -> {
			if (e.detail != SWT.TRAVERSE_RETURN)
				return;
			// Return must not press the default OK button.
			e.doit = false;
			// Typing " ab12 " searches for "AB12"; a field of only spaces is trimmed to empty and
			// refused.
			String code = itemText.getText().toUpperCase().trim();
			if (code.isEmpty()) {
				setErrorMessage("Indicare il codice articolo da cercare");
				return;
			}
			setErrorMessage(null);
			// Each search replaces the table's input; a null result leaves the table empty.
			var rows = itemService.getCycleRows(code);
			cycleViewer.setInput(rows);
			// Selecting in code fires the selection listener below, so cycleRow is already set and
			// pressing OK is enough.
			if (rows != null && rows.size() == 1)
				cycleViewer.setSelection(new StructuredSelection(rows.get(0)));
		});
		// An empty selection makes cycleRow null again, and OK is then refused.
		cycleViewer.addSelectionChangedListener(event -> {
			cycleRow = (CycleCRow) event.getStructuredSelection().getFirstElement();
		});
		// A double click goes through okPressed, so it is refused in the same way when nothing is
		// selected.
		cycleViewer.addDoubleClickListener(event -> okPressed());
		return area;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Ricerca ciclo");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		// Checked here instead of by disabling OK, so the reason is shown in the title area.
		if (cycleRow == null) {
			setErrorMessage("Occorre selezionare il ciclo");
			return;
		}
		super.okPressed();
	}

	/**
	 * Null if the dialog was cancelled.
	 */
	public CycleCRow getCycleRow() {
		return cycleRow;
	}
}
