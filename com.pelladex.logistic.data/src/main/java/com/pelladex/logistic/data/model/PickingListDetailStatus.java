/*
 * Status of a picking list detail; toString returns the display label each constant is built with
 * rather than the constant name.
 */
package com.pelladex.logistic.data.model;

public enum PickingListDetailStatus {
	NO_CRT("Non necessita certificato"),
	YES_CRT("Necessita certificato"),
	UNDEF_CRT("Certificato da def.");
	
	private final String value;

    private PickingListDetailStatus(String value) {
    	this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
