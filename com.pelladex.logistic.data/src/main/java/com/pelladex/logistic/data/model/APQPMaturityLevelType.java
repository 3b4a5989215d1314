/*
 * Seven maturity levels, ML0 to ML6, whose ordinals follow declaration order.
 */
package com.pelladex.logistic.data.model;

/**
 * Maturity levels
 */

public enum APQPMaturityLevelType {
    ML0, ML1, ML2, ML3, ML4, ML5, ML6
}
