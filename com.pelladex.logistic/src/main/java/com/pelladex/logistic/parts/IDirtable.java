/*
 * Declares setDirty, for parts that can be flagged as changed.
 */
package com.pelladex.logistic.parts;

public interface IDirtable {
	public void setDirty();
}
