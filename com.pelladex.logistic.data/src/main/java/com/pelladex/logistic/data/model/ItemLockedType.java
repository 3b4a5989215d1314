/*
 * Lock kinds, each carrying a description; toString returns that description, while
 * EnumType.STRING mappings persist the constant name.
 */
package com.pelladex.logistic.data.model;

public enum ItemLockedType {
    I("Inibiti"),
    U("Urgenti"),
    Q("Quality Gate"),
    D("Quality Gate con Deposito"),
    P("PPAP"),
    C("Controllo rinforzato");

    private final String description;

    ItemLockedType(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
