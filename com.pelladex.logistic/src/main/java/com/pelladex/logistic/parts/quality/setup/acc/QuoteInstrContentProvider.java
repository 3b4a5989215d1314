/*
 * Supplies the quote/instrument tree: the input gives the root elements through
 * ArrayContentProvider, and a QuoteInstr's children are its visible instruments. hasChildren also
 * counts hidden instruments, so a row whose children are all hidden can still show an expand
 * marker.
 */
package com.pelladex.logistic.parts.quality.setup.acc;

import java.util.stream.Collectors;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

public class QuoteInstrContentProvider implements ITreeContentProvider {

	@Override
	public boolean hasChildren(Object element) {
		if ((element instanceof QuoteInstr) && !((QuoteInstr) element).getInstruments()
				.isEmpty())
			return true;
		return false;
	}

	@Override
	public Object getParent(Object element) {
		return ((QuoteInstr) element).getParent();
	}

	@Override
	public Object[] getElements(Object inputElement) {
		return ArrayContentProvider.getInstance().getElements(inputElement);
	}

	@Override
	public Object[] getChildren(Object element) {
		if (element instanceof QuoteInstr) {

			return (((QuoteInstr) element).getInstruments().stream().filter(QuoteInstr::isVisible)
					.collect(Collectors.toList())).toArray();
		}

		// Elements that are not QuoteInstr give null, not an empty array.
		return null;
	}

}
