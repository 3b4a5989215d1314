/*
 * Production states of a tool; each constant carries a display label, and toString returns that
 * label instead of the constant name.
 */
package com.pelladex.logistic.data.model;

public enum ToolProdStatus{
	STOP("Stop"),
	SET_UP("Set up"),
	PROD("Produzione"),
	QUALITY_WAIT("Attesa benestare"),
	QUALITY_START("Benestare in corso"),
	QUALITY_OK("Benestare positivo"),
	QUALITY_KO("Benestare negativo");
	
	private final String text;
	
	private ToolProdStatus(String text){
		this.text = text;
	}
	
	@Override
	public String toString(){
		return text;
	}
}
