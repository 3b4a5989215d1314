/*
 * Edits one pack's height and weight in a small form and writes them into the pack only on a valid
 * OK. createDialogArea fills the two fields from the pack with the formats below. okPressed reads
 * them back through parse, which accepts only text read to its end, then rounds to the stored
 * scales before calling the pack setters. Cancel leaves the pack as it was.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.model.PackingPack;

import java.math.BigDecimal;
import java.math.RoundingMode;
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
 * Edits the height and the weight of one pack. The pack is changed only when OK is pressed: the
 * height is required and greater than zero, an empty weight clears it.
 */
public class HeightDialog extends TitleAreaDialog {

	private final PackingPack pack;
	private Text height;
	private Text weight;
	/**
	 * One decimal for the height and four for the weight, as the pack stores them.
	 */
	private final DecimalFormat heightFormat = new DecimalFormat("#,##0.0");
	private final DecimalFormat weightFormat = new DecimalFormat("#,##0.0###");

	public HeightDialog(Shell parentShell, PackingPack pack) {
		super(parentShell);
		this.pack = pack;
		// Makes parse return BigDecimal, which the cast in parse relies on and which keeps every
		// typed digit until the rounding in okPressed.
		heightFormat.setParseBigDecimal(true);
		weightFormat.setParseBigDecimal(true);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		var container = (Composite) super.createDialogArea(parent);
		var c = new Composite(container, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		c.setLayout(new GridLayout(2, false));

		var l = new Label(c, SWT.NONE);
		l.setText("Altezza (cm)");
		height = new Text(c, SWT.BORDER | SWT.RIGHT);
		// A missing or zero height leaves the field empty, so the user has to type a value.
		if (pack.getHeight() != null && pack.getHeight().compareTo(BigDecimal.ZERO) != 0)
			height.setText(heightFormat.format(pack.getHeight()));
		GridData gd;
		height.setLayoutData(gd = new GridData());
		gd.widthHint = 200;

		l = new Label(c, SWT.NONE);
		l.setText("Peso (kg)");
		weight = new Text(c, SWT.BORDER | SWT.RIGHT);
		// A null weight leaves the field empty, which okPressed turns back into null.
		if (pack.getWeight() != null)
			weight.setText(weightFormat.format(pack.getWeight()));
		weight.setLayoutData(gd = new GridData());
		gd.widthHint = 200;

		return container;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Impostazione altezza e peso collo " + pack.getPackNo());
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		if (height.getText().isBlank()) {
			setErrorMessage("Inserire l'altezza");
			return;
		}
		BigDecimal h = parse(heightFormat, height.getText());
		// Null from parse covers text that is not a number; zero and negatives are refused because
		// the height is required.
		if (h == null || h.compareTo(BigDecimal.ZERO) <= 0) {
			setErrorMessage("Altezza inserita non valida");
			return;
		}
		BigDecimal w = null;
		if (!weight.getText().isBlank()) {
			w = parse(weightFormat, weight.getText());
			// Zero passes here; only a negative weight is refused.
			if (w == null || w.compareTo(BigDecimal.ZERO) < 0) {
				setErrorMessage("Peso inserito non valido");
				return;
			}
		}
		// Rounded half up to the stored scales: a typed height of 12.35 is saved as 12.4 and a
		// weight of 1.23456 as 1.2346.
		pack.setHeight(h.setScale(1, RoundingMode.HALF_UP));
		pack.setWeight(w == null ? null : w.setScale(4, RoundingMode.HALF_UP));
		super.okPressed();
	}

	/**
	 * Null when the text holds anything the format cannot read, e.g. "12a".
	 */
	private BigDecimal parse(DecimalFormat format, String text) {
		var pp = new ParsePosition(0);
		var parsed = (BigDecimal) format.parse(text.trim(), pp);
		// When nothing can be read the index stays at 0, so any trimmed text that does not parse
		// to its end gives null. Text that is empty after trimming never reaches here, since
		// okPressed checks isBlank first.
		if (pp.getIndex() < text.trim().length())
			return null;
		return parsed;
	}

	/**
	 * Escape and the window close button do nothing. Only the OK and Cancel buttons close the
	 * dialog.
	 */
	@Override
	protected boolean canHandleShellCloseEvent() {
		return false;
	}
}
