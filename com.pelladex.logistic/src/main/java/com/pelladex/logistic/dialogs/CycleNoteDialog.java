/*
 * Shows a label and a scrolling multi-line box in a resizable dialog. The note passed in fills the
 * box, and OK copies the box back into the same field that getNote reads.
 */
package com.pelladex.logistic.dialogs;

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

/**
 * Edits the note of a cycle row, one line per order note. getNote returns the edited text after OK
 * and the starting note otherwise.
 */
public class CycleNoteDialog extends Dialog {

	/**
	 * Holds the starting note until OK overwrites it, which is why a cancelled dialog still
	 * returns it.
	 */
	private String note;
	private Text noteText;

	public CycleNoteDialog(Shell parentShell, String note) {
		super(parentShell);
		this.note = note;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		var container = (Composite) super.createDialogArea(parent);
		container.setLayout(new GridLayout(2, false));
		var l = new Label(container, SWT.NONE);
		l.setText("Annotazioni");
		// Without SWT.WRAP, long lines scroll sideways instead of wrapping, so each typed line
		// stays visibly one line.
		noteText = new Text(container, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		// A null note is shown as an empty box.
		noteText.setText(note == null ? "" : note);
		// The 400 by 300 hint sets the box's starting size, and grab lets it grow with the dialog.
		GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).hint(new Point(400, 300))
				.applyTo(noteText);
		return container;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Note lavorazione");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		// Empty text is returned as null, so clearing the box removes the note.
		note = noteText.getText().isEmpty() ? null : noteText.getText();
		super.okPressed();
	}

	public String getNote() {
		return note;
	}
}
