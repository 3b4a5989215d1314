// Stand-in for the maker's UI support library (com.pelladex.videosupport): written from its callers in this project.
package com.pelladex.videosupport;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Text field that accepts only a non-negative number of at most precision digits, scale of them
 * after the decimal separator ('.' and ',' both type the local separator). Its value is read and
 * written as a BigDecimal; an empty field has no value.
 */
public class NumericText extends Text {

	private final int scale;
	private final char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();

	public NumericText(Composite parent, int style, int precision, int scale) {
		super(parent, style | SWT.SINGLE | SWT.RIGHT);
		this.scale = scale;
		int intDigits = Math.max(1, precision - scale);
		String pattern = "\\d{0," + intDigits + "}" + (scale > 0 ? "(" + java.util.regex.Pattern.quote(String.valueOf(separator)) + "\\d{0," + scale + "})?" : "");
		addListener(SWT.Verify, e -> {
			if (scale > 0) {
				e.text = e.text.replace('.', separator).replace(',', separator);
			}
			String current = getText();
			String next = current.substring(0, e.start) + e.text + current.substring(e.end);
			e.doit = next.matches(pattern);
		});
	}

	/** The number shown, or null when the field is empty. */
	public BigDecimal getValue() {
		String text = getText().trim();
		if (text.isEmpty() || text.equals(String.valueOf(separator))) {
			return null;
		}
		return new BigDecimal(text.replace(separator, '.'));
	}

	/** Shows value with the field's decimals; null empties the field. */
	public void setValue(BigDecimal value) {
		setText(value == null ? "" : value.setScale(scale, RoundingMode.HALF_UP).toPlainString().replace('.', separator));
	}

	@Override
	protected void checkSubclass() {
		// a Text with a verify rule only; nothing of the native widget is changed
	}
}
