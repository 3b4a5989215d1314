/*
 * Shows numbers through the default-locale NumberFormat, turning zero and any non-number into an
 * empty string, and parses text back with that format.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.ValueFormatter;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Specific implementation for format a number, showing zero as an empty string
 */
public class EmptyNumberValueFormatter implements ValueFormatter {

	@Override
	public String format(final Object object) {
		if (object instanceof Number) {
			// Compared as a double, so 0, 0L and 0.0 all give "".
			if (((Number) object).doubleValue() == 0.0) {
				return "";
			} else {
				return NumberFormat.getInstance().format(object);
			}
		}
		return "";
	}

	@Override
	public Object parse(final String object) {
		try {
			return NumberFormat.getInstance().parse(object);
		} catch (ParseException ex) {
			// Unparseable text gives null rather than throwing.
			return null;
		}

	}
}
