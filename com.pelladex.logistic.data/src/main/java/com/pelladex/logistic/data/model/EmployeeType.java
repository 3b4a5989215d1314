/*
 * Enumerates employee categories as one-letter constants, each carrying a display description that
 * toString returns in place of the constant name.
 */
package com.pelladex.logistic.data.model;

public enum EmployeeType {

    N("Produttivo"),
    S("Qualità"),
    D("Dismesso"),
    V("Produttivo+Attrexxista+Qualità"),
    X("Manutentore Esterno"),
    R("Responsabile"),
    A("Attrezzista"),
    C("Conduttore"),
    F("Fittizio"),
    U("Operatore Automatico"),
    M("Manutentore"),
    E("Elettricista");

    private final String description;

    private EmployeeType(final String description) {
        this.description = description;
    }

    /**
     * Gives the description, so name() is what yields the bare letter.
     */
    @Override
    public String toString() {
        return description;
    }
}
