/*
 * Tool production states whose toString returns an Italian label instead of the constant name.
 */
package com.pelladex.logistic.data.model;

public enum ToolProdCondition {
	WORKING("Lavoro in corso"),
	WAITING_OK("Attesa ripresa"),
	WORKING_KO("Attesa per problema macchina"),
	STOPPED("Nessuna operazione in corso");
	
	private final String text;
	
	ToolProdCondition(String text) {
		this.text = text;
	}
	
	public String toString() {
		return this.text;
	}
}
