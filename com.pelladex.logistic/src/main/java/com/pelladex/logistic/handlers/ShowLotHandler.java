/*
 * Shows lot dialogs for the selected order items or preorders. A single selected OrderItem or
 * Preorder is injected directly, while a multiple selection arrives as a List and is walked
 * element by element. Each matching element opens its own modal LotDialog, one after another.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.data.model.trans.Preorder;
import com.pelladex.logistic.dialogs.LotDialog;

import jakarta.inject.Named;

import java.util.List;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class ShowLotHandler {

	@Execute
	public void execute(Shell shell,
						@Optional @Named(IServiceConstants.ACTIVE_SELECTION) OrderItem orderItem,
						@Optional @Named(IServiceConstants.ACTIVE_SELECTION) Preorder preorder,
						@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List list,
						IItemService itemService) {
		
		// Runs first with the directly injected objects; when both are null, show does nothing.
		show(shell, orderItem, preorder, itemService);

		if(list != null && !list.isEmpty()) {
			// Elements that are neither OrderItem nor Preorder are skipped silently.
			for(Object o : list) {
				if(o instanceof OrderItem) {
					show(shell, (OrderItem) o, null, itemService);
				} else if(o instanceof Preorder) {
					show(shell, null, (Preorder) o, itemService);

				}
			}
		}
	}

	/**
	 * Opens one modal dialog for the order item and another for the preorder's item, in that
	 * order. The last flag is false for an order item and true for a preorder item.
	 */
	private void show(Shell shell, OrderItem orderItem, Preorder preorder, IItemService itemService) {
		if(orderItem != null) {
			LotDialog wd = new LotDialog(shell, itemService, orderItem, null, false);
			wd.open();
		}
		if(preorder != null) {
			LotDialog wd = new LotDialog(shell, itemService, null, preorder.getItem(), true);
			wd.open();
		}
	}
}
