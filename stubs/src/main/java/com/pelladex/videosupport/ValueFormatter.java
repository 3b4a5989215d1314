// Stand-in for the maker's UI support library (com.pelladex.videosupport): written from its callers in this project.
package com.pelladex.videosupport;

/**
 * Turns a column value into the text shown in the cell, and the text typed or chosen in an editor
 * back into a value.
 */
public interface ValueFormatter {

	String format(Object object);

	Object parse(String text);
}
