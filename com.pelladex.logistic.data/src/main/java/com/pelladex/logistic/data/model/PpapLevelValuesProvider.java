/*
 * Supplies editor choices for an ItemCertificate from its getPpapLevels array, with a formatter
 * that passes text through unchanged.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.EditorValuesProvider;
import com.pelladex.videosupport.ValueFormatter;

public class PpapLevelValuesProvider implements EditorValuesProvider {

	@Override
	public String[] getValues(Object instance) {
		// Throws ClassCastException for any other instance type.
		ItemCertificate ic = (ItemCertificate) instance;
		return ic.getPpapLevels();
	}

	@Override
	public ValueFormatter getValueFormatter() {
		return new ValueFormatter() {
			public Object parse(String text) {
				return text;
			}
			public String format(Object value) {
				if (value == null) return ""; else return value.toString();
			}
		};
	}

}
