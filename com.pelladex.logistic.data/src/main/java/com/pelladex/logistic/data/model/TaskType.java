/*
 * Single-letter task kinds that Task persists by constant name.
 */
package com.pelladex.logistic.data.model;

public enum TaskType {
	I, 
	E,
	A,
	M, 
	O,
	P,
	C;
}
