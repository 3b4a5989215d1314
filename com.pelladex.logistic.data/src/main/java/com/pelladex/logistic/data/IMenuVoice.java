/*
 * Describes one menu entry: texts, id, enabled and auto-open flags, a color, and an optional
 * perspective id that defaults to null.
 */
package com.pelladex.logistic.data;

/** entry-point for every menu */
public interface IMenuVoice {
	boolean isEnabled();
	boolean isAutoopen();
	String getMenuText();
	String getTitle();
	String getId();
	
	int getVoiceColor();
	void setVoiceColor(int c);
	
	default String getPerspectiveId() {
		return null;
	}
}
