// Stand-in for the maker's UI support library (com.pelladex.videosupport): written from its callers in this project.
package com.pelladex.videosupport;

import java.lang.reflect.Method;

/**
 * Colours of a table cell. Both methods get the row object and the getter of the column being
 * painted, and return an SWT.COLOR_* constant; 0 keeps the default colour.
 */
public interface ColorProvider {

	int getBackground(Object object, Method method);

	int getForeground(Object object, Method method);
}
