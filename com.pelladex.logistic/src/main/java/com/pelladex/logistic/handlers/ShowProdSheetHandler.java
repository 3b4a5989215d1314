/*
 * Opens a production sheet dialog for the selected item that can list production. The command runs
 * only when such a selection exists and the environment service grants permission for this
 * handler's ID.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.parts.machine.IProdListable;
import com.pelladex.machine.dialogs.prodSheet.ProdSheetDialog;
import com.pelladex.machine.services.IMachineService;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class ShowProdSheetHandler {

	public static final String ID = "com.pelladex.logistic.handler.showProdSheet";

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) IProdListable list, Shell shell,
			IMachineService machineService) {

		try {
			// The dialog is built from the selection's source and limit. Any exception from
			// building or opening it is printed and then shown to the user with its message.
			ProdSheetDialog psd = new ProdSheetDialog(shell, machineService, list.getSource(), list.getLimit());
			psd.open();

		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(shell, "Errore in fase di visualizzazione dei fogli di produzione", e.getMessage());
		}

	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) IProdListable list,
			IEnvService envSrv) {
		if (list != null && envSrv.checkAuth(ID)) {
			return true;
		}
		return false;
	}
}
