/*
 * Instrument relation kinds; toString returns each one's operator symbol instead of its name.
 */
package com.pelladex.logistic.data.model;

public enum InstrumentRelationType {
    MINUS("-"), 
    DIV("\u00f7"), 
    MULT("x"), 
    /**
     * NONE renders as an empty string.
     */
    NONE(""); 

    private final String description;

    private InstrumentRelationType(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }    
}
