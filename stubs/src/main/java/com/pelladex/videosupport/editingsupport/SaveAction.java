// Stand-in for the maker's UI support library (com.pelladex.videosupport): written from its callers in this project.
package com.pelladex.videosupport.editingsupport;

/**
 * Result of a part's @Persist method, read by the save handler of {@link E4EditorLifeCycle}:
 * YES saved, NO closed without saving, CANCEL stays open for further editing.
 */
public enum SaveAction {
	YES, NO, CANCEL
}
