/*
 * Enumerates five machine tool types, each named by a single letter.
 */
package com.pelladex.logistic.data.model;

public enum MachineToolType {
    N, 
    M, 
    F,
    S,
    U;
}
