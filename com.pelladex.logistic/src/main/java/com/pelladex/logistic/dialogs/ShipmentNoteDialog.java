/*
 * Edits up to three free-text notes for a shipment: a customer note that is always shown, plus a
 * group note and an address note, each shown only when its flag is on. createDialogArea fills each
 * field from the matching model object, or leaves it empty when that object is null. okPressed
 * copies the texts into fields that the caller reads through the three getters after OK. The model
 * objects are only read here, so storing the texts is up to the caller.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.model.ShipmentNoteCategory;
import com.pelladex.logistic.data.model.ShipmentNoteCust;
import com.pelladex.logistic.data.model.ShipmentNoteCustAddr;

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

public class ShipmentNoteDialog extends Dialog {

	private Text note1;
	private Text note2;
	private Text note3;
	private final ShipmentNoteCust sn;
	private final ShipmentNoteCategory snc;
	/**
	 * When false, note2 is never created, so every read of note2 is guarded by this flag.
	 */
	private final boolean catEnabled;
	private final ShipmentNoteCustAddr snca;
	/**
	 * When false, note3 is never created; okPressed checks this before reading it.
	 */
	private final boolean addrEnabled;
	/**
	 * Set only in okPressed, so all three results are null after Cancel. noteTextCat and
	 * noteTextAddr also stay null when their flag is off.
	 */
	private String noteText;
	private String noteTextCat;
	private String noteTextAddr;


	public ShipmentNoteDialog(Shell shell, ShipmentNoteCust sn, ShipmentNoteCategory snc, boolean catEnabled, ShipmentNoteCustAddr snca, boolean addrEnabled) {
		super(shell);
		this.sn = sn;
		this.snc = snc;
		this.catEnabled = catEnabled;
		this.snca = snca;
		this.addrEnabled = addrEnabled;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		// Two columns pair each label with its text area; the rows come in the order group,
		// customer, address.
		container.setLayout(new GridLayout(2, false));

		if (catEnabled) {
			Label l2 = new Label(container, SWT.NONE);
			l2.setText("Annotazioni gruppo");

			note2 = new Text(container, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
			// A null category shows an empty field instead of failing on getNote.
			note2.setText(snc != null ? snc.getNote() : "");
			GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).hint(new Point(500, 100)).applyTo(note2);		
		}

		Label l = new Label(container, SWT.NONE);
		l.setText("Annotazioni cliente");

		note1 = new Text(container, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
		note1.setText(sn != null ? sn.getNote() : "");
		GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).hint(new Point(500, 100)).applyTo(note1);		
		
		if (addrEnabled) {
			Label l3 = new Label(container, SWT.NONE);
			l3.setText("Annotazioni CDA");

			note3 = new Text(container, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
			note3.setText(snca != null ? snca.getNote() : "");
			GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).hint(new Point(500, 100)).applyTo(note3);		
		}
		
		return container;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Note cliente");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		noteText = note1.getText();
		if (catEnabled) {
			// note2 exists only when catEnabled, so reading it without this check would throw
			// NullPointerException.
			noteTextCat = note2.getText();
		}
		if (addrEnabled) {
			noteTextAddr = note3.getText();
		}
		super.okPressed();
	}

	public String getNoteText() {
		return noteText;
	}

	public String getNoteTextCat() {
		return noteTextCat;
	}

	public String getNoteTextAddr() {
		return noteTextAddr;
	}
}
