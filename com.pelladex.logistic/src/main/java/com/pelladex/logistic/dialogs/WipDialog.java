/*
 * Shows an ItemWipPart for one OrderItem inside a resizable dialog titled with the item's code.
 * createDialogArea builds the part in the dialog area and passes it the item and the item service.
 * getInitialSize opens the dialog at 1000 by 800 pixels.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.parts.ItemWipPart;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class WipDialog extends Dialog {

	private final IItemService itemService;
	private final OrderItem item;

	public WipDialog(Shell parentShell, IItemService itemService, OrderItem item) {
		super(parentShell);
		this.itemService = itemService;
		this.item = item;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		ItemWipPart wipPart = new ItemWipPart();
		wipPart.createComposite(container, item, itemService);
		return container;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Dettaglio avanzamento " + item.getCode());
	}

	@Override
	protected Point getInitialSize() {
		// Fixed opening size in place of the computed one; the user can still resize because
		// isResizable returns true.
		return new Point(1000, 800);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
}
