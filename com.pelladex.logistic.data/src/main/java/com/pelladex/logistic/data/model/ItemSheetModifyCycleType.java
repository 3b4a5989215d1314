/*
 * Kinds of change for a cycle row, each printing its Italian label through toString.
 */
package com.pelladex.logistic.data.model;

public enum ItemSheetModifyCycleType {

    NEW("Nuovo"), MODIFIED("Modificato"), DELETED("Cancellato");
    private final String label;

    ItemSheetModifyCycleType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
