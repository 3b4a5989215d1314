/*
 * Deletes the selected picking list through delPickingList after the user confirms. The command is
 * enabled only for a selected list whose status compares lower than PickingListStatus.WIP, and
 * only when the user holds the permission ID. Errors are shown in a dialog and printed to the
 * standard error stream.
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

public class DelPickingListHandler {

	public static final String ID = "com.pelladex.logistic.handler.delpickinglist";
	
	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list, Shell shell,
			IOrderService orderService) {

		if (list == null)
			return;
		
		if (MessageDialog.openQuestion(shell, "Conferma cancellazione", "Procedere con la cancellazione della lista di picking?")) {

			try {

				orderService.delPickingList(list);

			} catch (Exception e) {
				MessageDialog.openError(shell, "Errore in fase di rimozione della lista", e.getMessage());
				e.printStackTrace();
			}
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list, IEnvService envSrv) {
		// The status test runs before checkAuth, so the permission is looked up only for lists in
		// a status ordered before WIP. A list at WIP or later cannot be deleted here.
		if(list != null && list.getStatus().compareTo(PickingListStatus.WIP) < 0 && envSrv.checkAuth(ID)) {
			return true;
		} else {
			return false;
		}
	}
	
}
