/*
 * Sets the selected picking list directly to the status named by the command parameter new_status,
 * through updatePickingListStatus. The command is enabled only when a list is selected and the
 * user holds the permission ID.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.PickingListStatus;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class ForcePickingListStatusHandler {

	public static final String ID = "com.pelladex.logistic.handler.forcepickinglist";
	
	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list, Shell shell,
			IOrderService orderService, @Named("new_status") String newStatus) {
		
		try {
			// valueOf must match a PickingListStatus constant name exactly. An unmatched name
			// throws before the service is called, and the catch reports it as an update error.
			orderService.updatePickingListStatus(list, PickingListStatus.valueOf(newStatus));
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(shell, "Errore in fase di aggiornamento della lista", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list, IEnvService envSrv) {
		if (list != null && envSrv.checkAuth(ID)) {
			return true;
		} else {
			return false;
		}		
	}
}
