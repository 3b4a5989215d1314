// Stand-in for the maker's UI support library (com.pelladex.videosupport): written from its callers in this project.
package com.pelladex.videosupport;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter as a column of the tables that {@link ATableBuilder} builds for its class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UITableColumn {

	String label() default "";

	/** Position of the column; columns are laid out in ascending order. */
	int columnOrder();

	/** Initial width in pixels. */
	int columnSize() default 100;

	/** Clicking the header sorts the rows by this column, a second click reverses the order. */
	boolean sortable() default false;

	/** The filter text is searched in this column. */
	boolean filterable() default false;

	/** The cell can be edited; the value is written with the matching setter. */
	boolean editable() default false;

	/** Text editor on several lines (Ctrl+Enter confirms). */
	boolean multiLineEdit() default false;

	/** Decimal digits shown for numbers; -1 shows the value as it is. */
	int scale() default -1;

	/** Part of the code that identifies the bean; key columns come first among equal orders. */
	boolean keyColumn() default false;

	/** The describing column of the bean, next after the key ones among equal orders. */
	boolean mainColumn() default false;

	/** The cell text can be copied: Ctrl+C copies these cells of the selected rows. */
	boolean selectable() default false;

	/** ColorProvider.class itself means none. */
	Class<? extends ColorProvider> colorProvider() default ColorProvider.class;

	/** ValueFormatter.class itself means the built-in formatting. */
	Class<? extends ValueFormatter> valueFormatter() default ValueFormatter.class;

	/** Drop-down editor choices; EditorValuesProvider.class itself means none. */
	Class<? extends EditorValuesProvider> editorValuesProvider() default EditorValuesProvider.class;
}
