package com.pelladex.logistic.parts.analysis;

import com.pelladex.logistic.data.model.trans.ItemBillTree;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Adapts ItemBillTree nodes for the tree viewer; children come from getSons in list order, and
 * hasChildren and getChildren both read that list.
 */
public class ItemSelectorContentProvider implements ITreeContentProvider {

	/**
	 * Ritorna true se ci sono figli
	 */
	@Override
	public boolean hasChildren(Object element) {
		ItemBillTree node = (ItemBillTree) element;
		return !node.getSons().isEmpty();
	}

	/**
	 * Ritorna il padre dell'elemento
	 */
	@Override
	public Object getParent(Object element) {
		ItemBillTree node = (ItemBillTree) element;
		return node.getParent();
	}

	/**
	 * Ritorna gli elementi radice dell'input
	 */
	@Override
	public Object[] getElements(Object inputElement) {
		return ArrayContentProvider.getInstance().getElements(inputElement);
	}

	/**
	 * Ritorna tutti i figli dell'elemento
	 */
	@Override
	public Object[] getChildren(Object parentElement) {
		ItemBillTree node = (ItemBillTree) parentElement;
		// A node with no sons yields null rather than an empty array.
		if (node.getSons().isEmpty())
			return null;
		return node.getSons().toArray();
	}

}
