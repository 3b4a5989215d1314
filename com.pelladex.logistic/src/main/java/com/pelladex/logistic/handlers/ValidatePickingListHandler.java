/*
 * Validates the selected picking list through the order service once the user confirms and reports
 * any failure in an error dialog. The command is enabled only for authorised users on lists whose
 * status is declared before WIP.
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

public class ValidatePickingListHandler {

	public static final String ID = "com.pelladex.logistic.handler.validatepickinglist";

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list, Shell shell,
			IOrderService orderService) {
		// Declining the confirmation returns without calling the service.
		if (!MessageDialog.openConfirm(shell, "Procedere con la validazione?", "Procedere con la validazione della lista?")) {
			return;
		}

		try {

			orderService.validatePickingList(list);
		} catch (Exception e) {

			MessageDialog.openError(shell, "Errore in fase di validazione", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list, IEnvService envSrv) {
		// Needs a non-null selection, a status before WIP in enum declaration order, and a
		// positive permission check for this ID.
		if (list != null && list.getStatus().compareTo(PickingListStatus.WIP) < 0 && envSrv.checkAuth(ID)) {
			return true;
		}
		return false;
	}
}
