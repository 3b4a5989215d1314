/*
 * Lets order-item cells open a text editor showing the item's code while the item stays unchanged,
 * because setValue ignores the edited text.
 */
package com.pelladex.logistic.parts.edit;

import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.parts.IDirtable;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;

public class FakeEditingSupport extends EditingSupport {
	private final CellEditor editor;

	public FakeEditingSupport(CheckboxTreeViewer viewer, IDirtable dirtable) {
		super(viewer);
		editor = new TextCellEditor(viewer.getTree());
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return editor;
	}

	/**
	 * Only OrderItem rows are editable, and getValue's cast relies on that.
	 */
	@Override
	protected boolean canEdit(Object element) {
		if (element instanceof OrderItem) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected Object getValue(Object element) {
		return ((OrderItem)element).getCode();
	}

	/**
	 * The edited text is dropped; the viewer is neither refreshed nor marked dirty.
	 */
	@Override
	protected void setValue(Object element, Object userInputValue) {
	}
}
