/*
 * Opens the barcodes dialog for the order item currently selected; with no order item selected,
 * nothing happens.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.dialogs.BarcodesDialog;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class ShowBarcodesHandler {

	@Execute
	public void execute(Shell shell,
						@Optional @Named(IServiceConstants.ACTIVE_SELECTION) OrderItem item,
						IItemService itemService) {
		if(item != null) {
			// The dialog receives the item service together with the item, and open() blocks until
			// the dialog closes.
			BarcodesDialog wd = new BarcodesDialog(shell, itemService, item);
			wd.open();
		}
	}

}
