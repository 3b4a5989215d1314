/*
 * Opens a WIP dialog for the selected order item, passing it the item service; when the selection
 * is not an order item nothing happens.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.dialogs.WipDialog;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class ShowWipHandler {

	@Execute
	public void execute(Shell shell, @Optional @Named(IServiceConstants.ACTIVE_SELECTION) OrderItem item,
			IItemService itemService) {

		if (item != null) {
			WipDialog wd = new WipDialog(shell, itemService, item);
			wd.open();
		}

	}

}
