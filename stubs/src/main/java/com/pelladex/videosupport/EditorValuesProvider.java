// Stand-in for the maker's UI support library (com.pelladex.videosupport): written from its callers in this project.
package com.pelladex.videosupport;

/**
 * Choices offered by the drop-down editor of a column. getValues is asked for each row when its
 * cell is edited (null means no choice); the formatter maps the chosen text to the value set on
 * the row and the current value to the text to preselect.
 */
public interface EditorValuesProvider {

	String[] getValues(Object instance);

	ValueFormatter getValueFormatter();
}
