/*
 * Filters the menu voices shown in a JFace viewer, keeping only enabled voices whose menu text
 * holds the filter text.
 */
package com.pelladex.logistic.parts.accs;

import com.pelladex.logistic.data.IMenuVoice;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filtro per la navigazione nelle voci di menù
 * 
 *
 */
public class MenuPartFilter extends ViewerFilter {

	private String textFilter = null;

	public void setTextFilter(String textFilter) {
		this.textFilter = textFilter;

	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		IMenuVoice voice = (IMenuVoice) element;
		// Case-sensitive substring match; a null or empty filter keeps every enabled voice.
		if (voice.isEnabled()
				&& (textFilter == null || textFilter.isEmpty() || voice.getMenuText().contains(textFilter))) {
			return true;
		}
		return false;
	}

}
