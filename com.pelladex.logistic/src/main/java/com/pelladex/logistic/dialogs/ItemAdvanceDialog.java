/*
 * Shows a read-only, filterable table of ItemAdvanceGroupedData rows in a dialog. The columns come
 * from ATableBuilder for that class, and the search field is handed to it as a supplier of its
 * current text. Every key released in the field refreshes the viewer, so the table is drawn again
 * against the new text.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.model.trans.ItemAdvanceGroupedData;
import com.pelladex.videosupport.ATableBuilder;

import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows the grouped advance rows of an item and task, with a text filter. It returns nothing to
 * the caller.
 */
public class ItemAdvanceDialog extends TitleAreaDialog {

	/**
	 * Kept as given and handed to the viewer as input once the table is built.
	 */
	private final List<ItemAdvanceGroupedData> rows;

	public ItemAdvanceDialog(Shell parentShell, List<ItemAdvanceGroupedData> rows) {
		super(parentShell);
		this.rows = rows;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(new GridLayout(1, false));

		// SWT.SEARCH gives the field the platform's search look; setMessage is the hint shown
		// while the field is empty.
		Text filterText = new Text(container, SWT.BORDER | SWT.SEARCH);
		filterText.setMessage("Indicare il testo da cercare");
		filterText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		Composite tableArea = new Composite(container, SWT.NONE);
		tableArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tableArea.setLayout(new TableColumnLayout());

		TableViewer advanceViewer = new TableViewer(tableArea,
				SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
		advanceViewer.getTable().setHeaderVisible(true);
		advanceViewer.getTable().setLinesVisible(true);
		advanceViewer.setContentProvider(ArrayContentProvider.getInstance());
		// If the builder fails, the message goes to the title area and the area is returned with
		// no filter listener and no input, so the table stays empty.
		try {
			ATableBuilder.get(advanceViewer, filterText::getText, null, ItemAdvanceGroupedData.class, null).init();
		} catch (Exception e) {
			setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
			return area;
		}
		filterText.addListener(SWT.KeyUp, evt -> advanceViewer.refresh());
		advanceViewer.setInput(rows);
		return area;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Avanzamento lavorazione");
	}

	@Override
	protected Point getInitialSize() {
		// Fixed starting size in pixels; isResizable lets the user change it.
		return new Point(1200, 600);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
}
