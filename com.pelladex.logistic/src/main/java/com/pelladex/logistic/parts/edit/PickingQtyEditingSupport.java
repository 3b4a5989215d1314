/*
 * An inline editor for an order item's picking-list quantity in a checkbox tree, open only for
 * rows that are in picking and not locked. The text is parsed with the default locale's
 * NumberFormat both when validating and when saving. Each save marks the owner dirty and redraws
 * the row.
 */
package com.pelladex.logistic.parts.edit;

import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.parts.IDirtable;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TextCellEditor;

public class PickingQtyEditingSupport extends EditingSupport  {
	private NumberFormat numberFormat = NumberFormat.getInstance();

	private final CheckboxTreeViewer viewer;
	private final CellEditor editor;
	private final IDirtable dirtable;

	public PickingQtyEditingSupport(CheckboxTreeViewer viewer, IDirtable dirtable) {
		super(viewer);
		this.viewer = viewer;
		this.dirtable = dirtable;
		editor = new TextCellEditor(viewer.getTree());
		editor.setValidator(new ICellEditorValidator() {
			@Override
			public String isValid(Object value) {
				if (value == null) {
					return null;
				}
				// Text is valid only when the parse consumes all of it. "12x" stops at index 2 and
				// fails, while the empty string has nothing to consume and passes.
				ParsePosition pp = new ParsePosition(0);
				numberFormat.parse(value.toString(), pp);
				if (pp.getIndex() < value.toString().length()) {
					return "Il numero inserito non è valido";
				}
				return null;
			}
		});
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return editor;
	}

	@Override
	protected boolean canEdit(Object element) {
		if (element instanceof OrderItem && ((OrderItem)element).isInPicking() && !((OrderItem)element).isLocked()) {
			return true;
		} else {
			return false;
		}
	}


	@Override
	protected Object getValue(Object element) {
		// The quantity is shown in the default locale's number format, for example with grouping
		// separators.
		return numberFormat.format(((OrderItem)element).getPickingListQty());
	}


	@Override
	protected void setValue(Object element, Object userInputValue) {
		OrderItem item = (OrderItem)element; 
		try {
			// The parsed Number goes through its string form into a BigDecimal. Empty text passes
			// validation but fails here, which sets the quantity to zero.
			item.setPickingListQty(new BigDecimal(numberFormat.parse(userInputValue.toString()).toString()));
		} catch (ParseException e) {
			((OrderItem)element).setPickingListQty(BigDecimal.ZERO);
		}
		dirtable.setDirty();
		viewer.update(element, null);
	}

}
