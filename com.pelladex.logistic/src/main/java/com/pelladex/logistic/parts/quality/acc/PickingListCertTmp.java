/*
 * Declares an empty class with no fields or methods.
 */
package com.pelladex.logistic.parts.quality.acc;

public class PickingListCertTmp {
}
