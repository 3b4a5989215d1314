/*
 * Each constant pairs an Italian description with a visibility flag; only O and H are visible, so
 * a print filter built from isVisible never offers D.
 */
package com.pelladex.logistic.data.model;

/**
 * Who checks a control quote, stored by constant name in QGRIGL. Control plan and FMEA prints can
 * be filtered by the visible types; quotes of type D are left out of both prints.
 */
public enum ControlQuoteControlType {
	O("Operatore", true),
	H("HMI macchina", true),
	D("Escluso dalle stampe", false);

	private final String description;
	private final boolean visible;

	ControlQuoteControlType(String description, boolean visible) {
		this.description = description;
		this.visible = visible;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Whether the type is offered as a print filter.
	 */
	public boolean isVisible() {
		return visible;
	}
}
