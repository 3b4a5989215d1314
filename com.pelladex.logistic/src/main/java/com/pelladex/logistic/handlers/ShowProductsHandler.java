/*
 * Opens an item dialog showing the products that the order service implodes from a selected order
 * item or preorder. The item or preorder can be selected alone or within a multiple selection.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.data.model.trans.Preorder;
import com.pelladex.logistic.dialogs.ItemDialog;

import jakarta.inject.Named;

import java.util.List;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class ShowProductsHandler {

	@Execute
	public void execute(Shell shell, @Optional @Named(IServiceConstants.ACTIVE_SELECTION) OrderItem orderItem,
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) Preorder preorder,
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List list,

			IOrderService orderService) {

		// Stays null when nothing usable is selected, and the dialog is then opened with null.
		List<Item> products = null;

		if (orderItem != null) {
			products = orderService.implode(orderItem.getCode());
		}

		if (preorder != null) {
			products = orderService.implode(preorder.getItem().getCode());
		}

		// Each matching element replaces the previous result, so with two order items selected
		// only the last one's products are shown.
		if (list != null && !list.isEmpty()) {
			for (Object o : list) {
				if (o instanceof OrderItem oi) {
					products = orderService.implode(oi.getCode());
				} else if (o instanceof Preorder po) {
					products = orderService.implode(po.getItem().getCode());
				}
			}
		}

		ItemDialog id = new ItemDialog(shell, products);
		id.open();

	}

}
