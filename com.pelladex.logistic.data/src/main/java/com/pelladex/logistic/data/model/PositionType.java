package com.pelladex.logistic.data.model;

/**
 * Position type codes, as stored in column TIPLAR.
 */
public enum PositionType {
	P,
	A,
	G,
	B,
	R,
	U,
	Q,
	S
}
