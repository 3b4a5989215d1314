// Stand-in for the maker's UI support library (com.pelladex.videosupport): written from its callers in this project.
package com.pelladex.videosupport.jfacesupport;

import java.lang.reflect.Method;

/**
 * Told by the table builder about edits made in a table's cells.
 */
@FunctionalInterface
public interface IModelModifyListener {

	/** Called with the row object after one of its values was changed in the table. */
	void modelUpdate(Object model);

	/** Whether the column read by method may be edited on this row; every editable column by default. */
	default boolean isEditable(Object model, Method method) {
		return true;
	}

	/**
	 * Called before an edit is written: returns the current state of the row, on which the edit is
	 * then made. When another object is returned it takes the row's place in the table input.
	 */
	default Object modelRefresh(Object model) {
		return model;
	}
}
