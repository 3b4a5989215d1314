/*
 * Declares no methods and marks the cycle, drawing and FMEA row types in this package.
 */
package com.pelladex.logistic.data.model.trans;

public interface ITransient {

}
