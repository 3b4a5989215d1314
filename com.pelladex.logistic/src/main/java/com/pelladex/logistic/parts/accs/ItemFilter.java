package com.pelladex.logistic.parts.accs;

import com.pelladex.logistic.data.model.Item;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

import java.util.regex.Pattern;

/**
 * Filtro per la lista articoli
 * 
 *
 */
public class ItemFilter extends ViewerFilter {

	private String textFilter = null;

	/**
	 * Imposta i filtro testuale, filtra codice e descrizione dell'articolo
	 * 
	 * @param textFilter
	 */
	public void setTextFilter(String textFilter) {
		// The text is inserted into a regular expression as a literal, so any regex metacharacters
		// it contains are matched as plain characters.
		this.textFilter = textFilter;

	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		Item voice = (Item) element;
		// A null or empty filter accepts every item. Otherwise the code must start with the text
		// and the description must contain it, ignoring case.
		if ((textFilter == null || textFilter.isEmpty())
				|| voice.getCode().matches("(?i:" + Pattern.quote(textFilter) + ".*)")
				|| voice.getDescription().matches("(?i:.*" + Pattern.quote(textFilter) + ".*)")) {
			return true;
		}
		return false;
	}

}
