/*
 * Toggles the logistic lock of the selected picking list through the order service after the user
 * confirms. The command is enabled only for authorised users on lists whose status comes before
 * WIP.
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

public class TogglePickingListLockHandler {

	public static final String ID = "com.pelladex.logistic.handler.togglepickinglistlock";

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list, Shell shell,
			IOrderService orderService) {

		// The prompt is chosen from the current lock state: an unlock prompt when the list is
		// locked, a lock prompt otherwise. Cancelling leaves the list untouched.
		if (!MessageDialog.openConfirm(shell, "Procedere?", list.isLogisticLock() ? "Procedere con lo sblocco della lista?" : "Procedere con il blocco della lista?")) {
			return;
		}

		try {

			orderService.togglePickingListLock(list);

		} catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di blocco", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list, IEnvService envSrv) {
		// Enum compareTo follows declaration order, so any status declared before WIP passes.
		if (list != null && list.getStatus().compareTo(PickingListStatus.WIP) < 0 && envSrv.checkAuth(ID)) {
			return true;
		}
		return false;
	}
}
