/*
 * Opens a resizable 1000 by 700 dialog titled with the packing list id, whose area is filled by a
 * new DDTPreviewPart built for that packing list. The dialog holds only the packing list and gives
 * no result back.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.model.PackingList;
import com.pelladex.logistic.parts.packing.acc.DDTPreviewPart;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the DDT preview of a packing list, with its excel export, inside a dialog. It returns
 * nothing to the caller.
 */
public class DDTPreviewDialog extends Dialog {

	private final PackingList packingList;

	public DDTPreviewDialog(Shell parentShell, PackingList packingList) {
		super(parentShell);
		this.packingList = packingList;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		// The part is created afresh each time the area is built, so no state carries over between
		// openings.
		DDTPreviewPart previewPart = new DDTPreviewPart();
		previewPart.createComposite(container, packingList);
		return container;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Anteprima DDT packing list " + packingList.getId());
	}

	@Override
	protected Point getInitialSize() {
		return new Point(1000, 700);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
}
