/*
 * Asks for a cycle time in seconds, prefilled from the value passed in, and keeps the result in
 * prodTime. okPressed refuses blank, unreadable or negative text with a message in the title area.
 * Only on success does it overwrite prodTime and close, so getProdTime is read after open returns.
 */
package com.pelladex.logistic.dialogs;

import java.math.BigDecimal;
import java.text.DecimalFormat;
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
 * Edits the ideal cycle time in seconds, starting from the current one. getProdTime returns the
 * new time after OK and the starting one otherwise.
 */
public class ProdTimeDialog extends TitleAreaDialog {

	private Text time;
	/**
	 * Shown with two decimals. Parsing returns BigDecimal, as set in the constructor, so the cast
	 * in okPressed holds.
	 */
	private final DecimalFormat timeFormat = new DecimalFormat("#,##0.00");
	private BigDecimal prodTime;

	public ProdTimeDialog(Shell parentShell, BigDecimal prodTime) {
		super(parentShell);
		this.prodTime = prodTime;
		timeFormat.setParseBigDecimal(true);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		var container = (Composite) super.createDialogArea(parent);
		var c = new Composite(container, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		c.setLayout(new GridLayout(2, false));
		var l = new Label(c, SWT.NONE);
		l.setText("Tempo ciclo ideale (s)");
		time = new Text(c, SWT.BORDER | SWT.RIGHT);
		// A null starting time leaves the field empty, and OK then demands a value.
		if (prodTime != null)
			time.setText(timeFormat.format(prodTime));
		GridData gd;
		time.setLayoutData(gd = new GridData());
		gd.widthHint = 200;
		return container;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Modifica tempo ciclo ideale");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		if (time.getText().isBlank()) {
			setErrorMessage("Inserire il dato");
			return;
		}
		var text = time.getText().trim();
		var pp = new ParsePosition(0);
		var parsed = (BigDecimal) timeFormat.parse(text, pp);
		// Text that cannot be read at all leaves the index at 0, so it is refused here before
		// parsed, then null, is used.
		if (pp.getIndex() < text.length()) {
			setErrorMessage("Numero inserito non valido");
			return;
		}
		if (parsed.compareTo(BigDecimal.ZERO) < 0) {
			setErrorMessage("Il tempo non può essere negativo");
			return;
		}
		// Kept as parsed and not rounded: "1.234" is stored as 1.234 although the prefill uses two
		// decimals. Zero is accepted.
		prodTime = parsed;
		super.okPressed();
	}

	@Override
	protected boolean canHandleShellCloseEvent() {
		return false;
	}

	public BigDecimal getProdTime() {
		return prodTime;
	}
}
