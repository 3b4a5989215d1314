// Stand-in for the maker's UI support library (com.pelladex.videosupport): written from its callers in this project.
package com.pelladex.videosupport.jfacesupport;

/**
 * Lets a tree decide itself which leaves of a node stay visible under the filter. A node with
 * leaves is shown when it matches the filter or keeps at least one visible child.
 */
public interface IFilterTreePatternProvider {

	boolean hasLeafs(Object element);

	/** Called on every filtering, also with an empty filter, which every element matches. */
	void filterLeafs(Object element, IFilter filter);
}
