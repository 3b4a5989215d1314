/*
 * Each constant carries the code stored in the column and an Italian label; fromRaw turns a stored
 * code back into a constant.
 */
package com.pelladex.logistic.data.model;

/**
 * Kind of a sampling frequency (ControlQuoteFrequence.type), stored as a one-character code by
 * ControlQuoteFrequenceTypeConverter; a blank code means no type.
 */
public enum ControlQuoteFrequenceType {
	PIECES("P", "Ogni n pezzi"),
	TIME("T", "Ogni n ore"),
	SETUP("S", "All'avviamento");

	private final String value;
	private final String description;

	ControlQuoteFrequenceType(String value, String description) {
		this.value = value;
		this.description = description;
	}

	public String getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The constant stored as the given code, or null for a blank or unknown code.
	 */
	public static ControlQuoteFrequenceType fromRaw(String raw) {
		if (raw == null)
			return null;
		for (ControlQuoteFrequenceType t : values()) {
			// The raw code is trimmed before comparing, so "P " matches PIECES; case still
			// matters, so "p" gives null.
			if (t.value.equals(raw.trim()))
				return t;
		}
		return null;
	}
}
