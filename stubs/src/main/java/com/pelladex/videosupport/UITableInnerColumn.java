// Stand-in for the maker's UI support library (com.pelladex.videosupport): written from its callers in this project.
package com.pelladex.videosupport;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter whose returned bean is shown through its own {@link UITableColumn} columns. They
 * take the place of columnOrder in the row's columns, keeping their own order among themselves.
 * colorProvider colours all of them, and is asked with the row object.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UITableInnerColumn {

	int columnOrder();

	/** ColorProvider.class itself means none. */
	Class<? extends ColorProvider> colorProvider() default ColorProvider.class;
}
