/*
 * Lets the user view and edit the picking-list note of one OrderItem in a resizable multi-line
 * text box. The note is read from the item when the dialog area is built and written back only on
 * OK, so cancelling leaves the item unchanged.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.model.OrderItem;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NoteDialog extends Dialog {

	private final OrderItem item;
	private Text note;

	public NoteDialog(Shell parentShell, OrderItem item) {
		super(parentShell);
		this.item = item;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		var container = (Composite) super.createDialogArea(parent);
		container.setLayout(new GridLayout(2, false));
		var l = new Label(container, SWT.NONE);
		l.setText("Annotazioni");
		note = new Text(container, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		// A null note is shown as an empty box, so the text widget never receives null.
		note.setText(item.getPickingListNote() == null ? "" : item.getPickingListNote());
		GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).hint(new Point(400, 300))
				.applyTo(note);
		return container;

	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Note picking " + item.getCode());
	};

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		// This is the reverse of the load step: an empty box is saved as null, so a note the user
		// clears is removed rather than stored as an empty string.
		item.setPickingListNote(note.getText().isEmpty() ? null : note.getText());
		super.okPressed();
	}

}
