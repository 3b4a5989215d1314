/*
 * Power source options for an instrument; toString returns each constant's display label rather
 * than its name.
 */
package com.pelladex.logistic.data.model;

public enum InstrumentPowerSupply {
    AC("Rete"), BATTERY("Batteria"), NONE("Nessuna");

    private final String description;

    private InstrumentPowerSupply(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
