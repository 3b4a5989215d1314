// Stand-in for the maker's UI support library (com.pelladex.videosupport): written from its callers in this project.
package com.pelladex.videosupport.jfacesupport;

/**
 * The current filter of a table: true when the element matches it.
 */
@FunctionalInterface
public interface IFilter {

	boolean filter(Object element);
}
