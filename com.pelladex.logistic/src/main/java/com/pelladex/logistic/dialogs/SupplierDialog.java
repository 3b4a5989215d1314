/*
 * Lets the user pick one supplier Account from a searchable table and hands it back through
 * getAccount. buildBody connects the search field, the table and a selection listener that keeps
 * supplier in step with the selected row. okPressed refuses to close while nothing is selected.
 * When the search narrows the table to a single row, that row is selected automatically, so typing
 * a unique fragment and pressing OK is enough.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.model.Account;
import com.pelladex.videosupport.ATableBuilder;

import java.util.List;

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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SupplierDialog extends TitleAreaDialog {

	/**
	 * Mirrors the current table selection; it is null while no row is selected, and OK is refused
	 * in that state.
	 */
	private Account supplier;
	private final List<Account> suppliers;

	public SupplierDialog(Shell parentShell, List<Account> suppliers) {
		super(parentShell);
		this.suppliers = suppliers;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(1, false);
		container.setLayout(layout);

		buildBody(container);
		
		return container;
	}
	
	private void buildBody(Composite container) {
		Text filterText = new Text(container, SWT.BORDER | SWT.SEARCH);
		filterText.setMessage("Indicare il testo da cercare");
		filterText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		Composite tableArea = new Composite(container, SWT.NONE);
		GridData gd;
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true));
		// Preferred height of 400 pixels for the table area; it can still grow when the dialog is
		// resized.
		gd.heightHint = 400;
		TableColumnLayout tl = new TableColumnLayout();
		tableArea.setLayout(tl);

		TableViewer toolViewer = new TableViewer(tableArea, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER);
		toolViewer.getTable().setHeaderVisible(true);
		toolViewer.getTable().setLinesVisible(true);

		toolViewer.setContentProvider(ArrayContentProvider.getInstance());
		try {
			ATableBuilder.get(toolViewer, filterText::getText, null, Account.class, null).init();
		} catch (Exception e) {
			// Falls back to toString when the exception has no message, so the title area still
			// shows some text.
			setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
			// Returning here skips the listeners and setInput, so the table stays empty, supplier
			// stays null and OK is always refused.
			return;
		}
		filterText.addListener(SWT.KeyUp, evt -> {
			toolViewer.refresh();
			// Example: for rows A, B and C and a search text matching only B, the refresh leaves
			// one row, B is selected and the listener below stores it. Two or more matches clear
			// the selection, and no matches make no explicit change.
			if (toolViewer.getTable().getItemCount() == 1) {
				toolViewer.setSelection(new StructuredSelection(toolViewer.getElementAt(0)));
			} else if (toolViewer.getTable().getItemCount() > 1) {
				toolViewer.setSelection(new StructuredSelection());
			}
		});
		toolViewer.setInput(suppliers);
		toolViewer.addSelectionChangedListener(event -> {
			// getFirstElement returns null on an empty selection, so clearing the selection also
			// resets supplier.
			supplier = (Account) event.getStructuredSelection().getFirstElement();
		});
		
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Selezione fornitore");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		// Covers both "never selected" and "selection cleared by a search with several matches".
		if (supplier == null) {
			setErrorMessage("Occorre selezionare il fornitore");
			return;
		}
		super.okPressed();
	}

	public Account getAccount() {
		return supplier;
	}

}
