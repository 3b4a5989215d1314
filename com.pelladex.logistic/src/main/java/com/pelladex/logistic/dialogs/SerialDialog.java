/*
 * Asks for a label serial number and accepts OK only when the whole text parses with a grouping
 * DecimalFormat. The parsed value is then available from getSerialNo, which returns 0 until an OK
 * succeeds.
 */
package com.pelladex.logistic.dialogs;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SerialDialog extends TitleAreaDialog {

	private Text serial;
	private NumberFormat serialFormat = new DecimalFormat("#,###");
	private long serialNo = 0;

	public SerialDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		var container = (Composite) super.createDialogArea(parent);
		var c = new Composite(container, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		c.setLayout(new GridLayout(2, false));
		var l = new Label(c, SWT.NONE);
		l.setText("Numero seriale etichetta da gestire");
		serial = new Text(c, SWT.BORDER | SWT.RIGHT);
		GridData gd;
		serial.setLayoutData(gd = new GridData());
		gd.widthHint = 200;

		return container;

	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Richiesta seriale etichetta da gestire");
	};

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		if (serial.getText().isEmpty()) {
			setErrorMessage("Inserire il dato");
			return;
		}
		var pp = new ParsePosition(0);
		var parsed = serialFormat.parse(serial.getText(), pp);
		// Partial parses are refused, e.g. "12a" stops at index 2 of 3. Text starting with a
		// non-digit leaves the index at 0, so parsed is non-null past this point.
		if (pp.getIndex() < serial.getText().length()) {
			setErrorMessage("Numero inserito non valido");
			return;
		}
		// longValue drops any fractional part the format accepted.
		serialNo = parsed.longValue();
		super.okPressed();
	}

	@Override
	protected boolean canHandleShellCloseEvent() {
		return false;
	}

	public long getSerialNo() {
		return serialNo;
	}
}
