/*
 * Opens a resizable 800 by 500 dialog titled with the item's code, whose area is filled by an
 * ItemBarcodesPart built for that item. The dialog keeps no result; it only passes the item and
 * the item service on to the part.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.parts.ItemBarcodesPart;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the barcodes of one order item inside a dialog. It returns nothing to the caller.
 */
public class BarcodesDialog extends Dialog {

	private final IItemService itemService;
	private final OrderItem item;

	public BarcodesDialog(Shell parentShell, IItemService itemService, OrderItem item) {
		super(parentShell);
		this.itemService = itemService;
		this.item = item;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		// A new part is made each time the area is built, so nothing is kept between openings.
		ItemBarcodesPart barcodesPart = new ItemBarcodesPart();
		barcodesPart.createComposite(container, item, itemService);
		return container;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Barcode " + item.getCode());
	}

	@Override
	protected Point getInitialSize() {
		return new Point(800, 500);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
}
