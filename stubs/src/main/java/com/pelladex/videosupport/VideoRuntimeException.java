// Stand-in for the maker's UI support library (com.pelladex.videosupport): written from its callers in this project.
package com.pelladex.videosupport;

/**
 * Unchecked error whose message is meant to be shown to the user as it is.
 */
public class VideoRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public VideoRuntimeException(String message) {
		super(message);
	}
}
