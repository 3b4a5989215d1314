/*
 * Lets the user set an item's unit weight in grams, while the item stores it in units of a
 * thousand grams. createDialogArea shows the current gross value times 1000, and okPressed parses
 * the typed grams, divides them by 1000 and writes the result into both gross and net of the item
 * passed in. The item changes only when OK succeeds, and closing the shell from the title bar or
 * with Escape does not close the dialog.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.model.ItemWeight;

import java.math.BigDecimal;
import java.math.RoundingMode;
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

public class WeightDialog extends TitleAreaDialog {

	private final ItemWeight item;
	private Text weight;
	/**
	 * The pattern has no fraction digits, so the shown value is rounded to whole grams, with
	 * grouping following the default locale; parsing still accepts a decimal part.
	 */
	private NumberFormat weightFormat = new DecimalFormat("#,###");
	/**
	 * Grams per stored unit, used both to display and to store the weight.
	 */
	private BigDecimal THOUSAND = new BigDecimal("1000");

	public WeightDialog(Shell parentShell, ItemWeight item) {
		super(parentShell);
		this.item = item;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		
		Composite c = new Composite(container, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		c.setLayout(new GridLayout(2, false));
			
		Label l = new Label(c, SWT.NONE);
		l.setText("Peso in grammi");

		weight = new Text(c, SWT.BORDER | SWT.RIGHT);
		// compareTo rather than equals, so a zero at any scale, such as 0.000, leaves the field
		// empty.
		if (item.getGross().compareTo(BigDecimal.ZERO) != 0) {
			// Example: gross 1.2345 becomes 1234.5, shown as 1,234 under comma grouping, because
			// DecimalFormat rounds half-even by default.
			weight.setText(weightFormat.format(item.getGross().multiply(THOUSAND)));			
		}
		GridData gd = new GridData();
		gd.widthHint = 200;
		weight.setLayoutData(gd);
		
		return container;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Impostazione peso unitario per " + item.getCode());
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {

		if (weight.getText().isEmpty()) {
			setErrorMessage("Inserire il dato");
			return;
		}
		ParsePosition pp = new ParsePosition(0);
		Number nets = weightFormat.parse(weight.getText(), pp);
		// Parsing stops at the first character it cannot use, and the text is rejected unless that
		// is the end. A complete failure leaves the index at 0, so nets is non-null after this
		// check; for example "12a" stops at 2, which is less than 3.
		if (pp.getIndex() < weight.getText().length()) {
			setErrorMessage("Numero inserito non valido");
			return;
		}
		BigDecimal net = new BigDecimal(nets.toString());
		
		// Dividing by 1000 always terminates, so divide cannot throw here. Example: 1250 gives
		// 1.250, and 12.5 gives 0.0125, whose tie HALF_DOWN rounds to 0.012.
		item.setGross(net.divide(THOUSAND).setScale(3, RoundingMode.HALF_DOWN));
		// Net is set equal to the new gross, so both end with the same value and scale 3.
		item.setNet(item.getGross());
		
		super.okPressed();
	}
	
	@Override
	protected boolean canHandleShellCloseEvent() {
		// Returning false makes the shell ignore its close event, so the title-bar close button
		// and Escape do nothing and only the buttons end the dialog.
		return false;
	}
}
