/*
 * An inline editor for a packing list's transport number in a table. The validator limits the text
 * to 255 characters. The value is then written back to the packing list and handed to the owning
 * part through updateTransportNo, and the row is redrawn.
 */
package com.pelladex.logistic.parts.edit;

import com.pelladex.logistic.data.model.PackingList;
import com.pelladex.logistic.parts.packaging.MgrPackingsPart;

import java.util.Optional;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

public class PackingTransportNoEditingSupport extends EditingSupport {

	private final TableViewer viewer;
	private final CellEditor editor;
	private final MgrPackingsPart part;

	public PackingTransportNoEditingSupport(TableViewer viewer, MgrPackingsPart part) {
		super(viewer);
		this.viewer = viewer;
		this.part = part;
		editor = new TextCellEditor(viewer.getTable());
		editor.setValidator(new ICellEditorValidator() {
			@Override
			public String isValid(Object value) {
				// A null value passes; only the length is checked.
				if (value != null && (value.toString().length() > 255)) {
					return "Il campo non può superare i 255 caratteri";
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
		if (element instanceof PackingList) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected Object getValue(Object element) {
		// A missing number shows as an empty string, since the text editor works with strings.
		return Optional.ofNullable(((PackingList)element).getTransportNo()).orElse("");
	}

	@Override
	protected void setValue(Object element, Object userInputValue) {
		PackingList packing = (PackingList)element;
		// Blank or whitespace-only input is stored as null, so clearing the cell removes the
		// number and getValue later shows "".
		packing.setTransportNo(userInputValue.toString().isBlank() ? null : userInputValue.toString());
		part.updateTransportNo(packing);
		viewer.update(element, null);
	}
}
