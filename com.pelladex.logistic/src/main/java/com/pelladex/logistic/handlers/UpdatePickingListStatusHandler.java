/*
 * Sets the selected picking list to the status given by the new_status command parameter, after
 * confirmation. The command is enabled only when the environment service authorises this handler's
 * ID for that status.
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

public class UpdatePickingListStatusHandler {

	public static final String ID = "com.pelladex.logistic.handler.forcepickinglist";

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list, Shell shell, IOrderService orderService,
			@Named("new_status") String newStatus) {

		if (!MessageDialog.openConfirm(shell, "Procedere con l'aggiornamento?", "Procedere con l'aggiornamento dello stato della lista?")) {
			return;
		}

		try {

			// valueOf needs the exact constant name; an unknown or misspelled value throws
			// IllegalArgumentException, which the catch below shows as an error.
			PickingListStatus sts = PickingListStatus.valueOf(newStatus);

			// The selected object's status is changed first, then the same status is handed to the
			// order service.
			list.changeStatus(sts);
			orderService.updatePickingListStatus(list, sts);

		} catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di aggiornamento stato", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list, IEnvService envSrv,
			@Named("new_status") String newStatus) {
		if (list != null && envSrv.checkAuth(ID, newStatus)) {
			return true;
		}
		return false;
	}
}
