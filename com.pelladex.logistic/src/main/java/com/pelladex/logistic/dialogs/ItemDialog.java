/*
 * Shows the Item list it is given in a read-only, filterable table. ATableBuilder builds the
 * columns for Item and reads the filter through filterText::getText. Each key released in the
 * search field refreshes the viewer against the current text. Nothing is handed back when the
 * dialog closes.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.model.Item;
import com.pelladex.videosupport.ATableBuilder;

import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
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

/**
 * Lists the products that use a material, with a text filter. A null list shows an empty table.
 * It returns nothing to the caller.
 */
public class ItemDialog extends TitleAreaDialog {

	private final List<Item> items;

	public ItemDialog(Shell parentShell, List<Item> items) {
		super(parentShell);
		this.items = items;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(new GridLayout(1, false));

		Text filterText = new Text(container, SWT.BORDER | SWT.SEARCH);
		filterText.setMessage("Indicare il testo da cercare");
		filterText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		Composite tableArea = new Composite(container, SWT.NONE);
		GridData gd;
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true));
		// With no getInitialSize override, this hint is what gives the table its starting height
		// of 400 pixels.
		gd.heightHint = 400;
		tableArea.setLayout(new TableColumnLayout());

		TableViewer itemViewer = new TableViewer(tableArea,
				SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
		itemViewer.getTable().setHeaderVisible(true);
		itemViewer.getTable().setLinesVisible(true);
		itemViewer.setContentProvider(ArrayContentProvider.getInstance());
		// If the builder fails, the error goes to the title area and the area returns without the
		// filter listener or input, leaving an empty table.
		try {
			ATableBuilder.get(itemViewer, filterText::getText, null, Item.class, null).init();
		} catch (Exception e) {
			setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
			return area;
		}
		// Added only after init succeeded, so typing never refreshes a table that failed to build.
		filterText.addListener(SWT.KeyUp, evt -> itemViewer.refresh());
		itemViewer.setInput(items);
		return area;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Prodotti che utilizzano il materiale");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
}
