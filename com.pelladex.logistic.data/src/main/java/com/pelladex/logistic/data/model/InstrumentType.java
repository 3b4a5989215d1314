/*
 * Two instrument categories, each with a display label that toString returns in place of the
 * constant name.
 */
package com.pelladex.logistic.data.model;

public enum InstrumentType {
    PRIMARY_SAMPLE("Campione primario"), INSTRUMENT("Strumento secondario");

    private final String description;

    private InstrumentType(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
