/*
 * Asks for a non-zero whole adjustment and keeps it for the caller after OK. okPressed reads the
 * text field built in createDialogArea. It refuses blank, unreadable, fractional, out-of-range or
 * zero input with a message in the title area. Only on success does it store the value and close.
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

/**
 * Asks for the quantity of a finished product adjustment: a whole number, negative to decrease,
 * never zero. getDeltaQty returns 0 until OK succeeds.
 */
public class DeltaDialog extends TitleAreaDialog {

	private Text delta;
	/**
	 * Grouping pattern with no decimals; the separator characters come from the default locale.
	 */
	private NumberFormat deltaFormat = new DecimalFormat("#,###");
	/**
	 * Zero means not confirmed. okPressed never stores zero, so the caller can tell a cancelled
	 * dialog from an adjustment.
	 */
	private int deltaQty = 0;

	public DeltaDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		var container = (Composite) super.createDialogArea(parent);
		var c = new Composite(container, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		c.setLayout(new GridLayout(2, false));
		var l = new Label(c, SWT.NONE);
		l.setText("Quantità da rettificare");
		delta = new Text(c, SWT.BORDER | SWT.RIGHT);
		delta.setToolTipText("Indicare una quantità negativa per diminuire");
		GridData gd;
		delta.setLayoutData(gd = new GridData());
		gd.widthHint = 200;
		return container;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Rettifica prodotto finito");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		if (delta.getText().isBlank()) {
			setErrorMessage("Inserire il dato");
			return;
		}
		var text = delta.getText().trim();
		var pp = new ParsePosition(0);
		// parse gives a Long for a whole number that fits in a long and a Double otherwise, and
		// leaves pp at the first character it could not read. For example, "-15" gives Long -15
		// with pp at 3.
		var parsed = deltaFormat.parse(text, pp);
		// Rejects trailing characters such as "12a" and decimals such as "1.5", and anything
		// beyond the int range.
		if (pp.getIndex() < text.length() || !(parsed instanceof Long)
				|| parsed.longValue() != (int) parsed.longValue()) {
			setErrorMessage("Numero inserito non valido");
			return;
		}
		if (parsed.longValue() == 0) {
			setErrorMessage("La quantità deve essere diversa da zero");
			return;
		}
		// intValue keeps the whole value here, because the check above refused any long that
		// differs from its int cast, as 3000000000 does.
		deltaQty = parsed.intValue();
		super.okPressed();
	}

	/**
	 * Returning false makes Escape and the window's close button do nothing, so only the buttons
	 * end the dialog.
	 */
	@Override
	protected boolean canHandleShellCloseEvent() {
		return false;
	}

	public int getDeltaQty() {
		return deltaQty;
	}
}
