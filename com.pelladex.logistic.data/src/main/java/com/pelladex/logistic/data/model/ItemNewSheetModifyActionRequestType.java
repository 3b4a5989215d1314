/*
 * Three-state request status whose toString returns its label, so YES displays as "Fatto".
 */
package com.pelladex.logistic.data.model;

public enum ItemNewSheetModifyActionRequestType {
	YES("Fatto"), NO("Da fare"), NA("NA");

	private final String label;
	
	private ItemNewSheetModifyActionRequestType(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
