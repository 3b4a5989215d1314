/*
 * Lists an instrument's kinds of data output, and toString returns each Italian label instead of
 * the constant name.
 */
package com.pelladex.logistic.data.model;

public enum InstrumentDataExit {
	ANALOGIC("Analogica"),
	DIGITAL("Digitale"),
	NONE("Nessuna");

	private final String description;
	
	private InstrumentDataExit(String description) {
		this.description = description;
	}
	
	@Override
	public String toString() {
		return description;
	}
}
