/*
 * Hosts an ItemLotPart in a plain, resizable dialog, so the lots view can be opened over another
 * window. createDialogArea builds the part into the dialog area with the order item, item and
 * service it was given. The title names whichever code applies.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.parts.ItemLotPart;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the lots of an order item, or of an item when the order item is null, inside a dialog.
 * The flag is handed to ItemLotPart unchanged. It returns nothing to the caller.
 */
public class LotDialog extends Dialog {

	private final IItemService itemService;
	private final OrderItem orderItem;
	private final Item item;
	private final boolean net;

	public LotDialog(Shell parentShell, IItemService itemService, OrderItem orderItem, Item item, boolean net) {
		super(parentShell);
		this.itemService = itemService;
		this.orderItem = orderItem;
		this.item = item;
		this.net = net;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		ItemLotPart lotPart = new ItemLotPart(net);
		lotPart.createComposite(container, orderItem, item, itemService);
		return container;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// At least one of orderItem and item must be non-null, because the title reads item's code
		// whenever orderItem is null.
		newShell.setText("Lotti " + (orderItem != null ? orderItem.getCode() : item.getCode()));
	}

	@Override
	protected Point getInitialSize() {
		// Fixed starting size in pixels, which the user can then change.
		return new Point(800, 500);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
}
