/*
 * Shows a read-only, searchable table of the SupplOrderDetailData rows given to the constructor,
 * and hands nothing back to the caller. buildBody places a search field above a single-selection
 * table, and typing in the field refreshes the table. The dialog is resizable and keeps the
 * default button bar of the JFace Dialog.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.model.trans.SupplOrderDetailData;
import com.pelladex.videosupport.ATableBuilder;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SupplOrderDetailDialog extends Dialog {

	/**
	 * Rows shown in the table; used only as viewer input.
	 */
	private final List<SupplOrderDetailData> data;

	public SupplOrderDetailDialog(Shell parentShell, List<SupplOrderDetailData> list) {
		super(parentShell);
		data = list;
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
		// No height hint here, so the table's starting height comes from the dialog's computed
		// size.
		tableArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		TableColumnLayout tl = new TableColumnLayout();
		tableArea.setLayout(tl);

		TableViewer toolViewer = new TableViewer(tableArea, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER);
		toolViewer.getTable().setHeaderVisible(true);
		toolViewer.getTable().setLinesVisible(true);

		toolViewer.setContentProvider(ArrayContentProvider.getInstance());
		try {
			// The builder receives filterText::getText, so each refresh from the listener below
			// redraws the table against what has been typed.
			ATableBuilder.get(toolViewer, filterText::getText, null, SupplOrderDetailData.class, null).init();
		} catch (Exception e) {
			// Setup failure returns silently: no message is shown, no filter listener is added and
			// no input is set, so the table stays empty.
			return;
		}
		// Added only after setup succeeds, and set before setInput so that typing refreshes the
		// filled table.
		filterText.addListener(SWT.KeyUp, evt -> toolViewer.refresh());
		toolViewer.setInput(data);
		
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Storico ordini");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
}
