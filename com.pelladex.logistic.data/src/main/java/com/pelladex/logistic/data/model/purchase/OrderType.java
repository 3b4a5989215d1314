/*
 * Lists three single-letter order types: C, F and P.
 */
package com.pelladex.logistic.data.model.purchase;

public enum OrderType {
    C,
    F,
    P,
}
