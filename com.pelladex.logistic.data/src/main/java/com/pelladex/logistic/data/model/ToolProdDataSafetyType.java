/*
 * Kinds of safety check, each printed through toString by its display label instead of its
 * constant name.
 */
package com.pelladex.logistic.data.model;

public enum ToolProdDataSafetyType {
	CHECKLIST("Checklist sicurezza"), LPA("LPA");

	private final String name;

	private ToolProdDataSafetyType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
