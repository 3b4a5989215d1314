/*
 * Supplies a two-level JFace tree. The input's elements are the top rows, each order item's
 * children are its detail entries, and each detail entry reports its order item as parent.
 */
package com.pelladex.logistic.parts.accs;

import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.data.model.OrderItemDetail;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Content provider per il content dell'ordine
 * 
 *
 */
public class OrderContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return ArrayContentProvider.getInstance().getElements(inputElement);
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		// Only order items expand; any other element, details included, has no children and gets
		// null.
		if (parentElement instanceof OrderItem) {
			return ArrayContentProvider.getInstance()
					.getElements(((OrderItem) parentElement).getDetail());
		}
		return null;
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof OrderItemDetail) {
			return ((OrderItemDetail) element).getParent();
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return element instanceof OrderItem;
	}

}
