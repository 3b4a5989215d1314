/*
 * Supplies the approval tree: top-level rows are the elements of the input list, and each
 * preorder's components are its children. getParent and hasChildren give the viewer navigation and
 * expand arrows that agree with getChildren.
 */
package com.pelladex.logistic.parts.approval;

import com.pelladex.logistic.data.model.trans.Preorder;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

public class OrderContentProvider implements ITreeContentProvider {

    @Override
    public boolean hasChildren(Object element) {
        Preorder pe = (Preorder) element;
        return !pe.getComponents().isEmpty();
    }

    @Override
    public Object getParent(Object element) {
        Preorder pe = (Preorder) element;
        return pe.getParent();
    }

    @Override
    public Object[] getElements(Object inputElement) {
        return ArrayContentProvider.getInstance().getElements(inputElement);
    }

    @Override
    public Object[] getChildren(Object parentElement) {
        Preorder pe = (Preorder) parentElement;
        // Returns null instead of an empty array when there are no components. hasChildren already
        // reports false in that case.
        if (pe.getComponents().isEmpty())
            return null;
        return pe.getComponents().toArray();
    }

}
