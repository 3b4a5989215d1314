/*
 * Deletes the selected APQP after a yes/no confirmation. The command is enabled only when an APQP
 * is selected and the check for ID passes; service errors are shown in a dialog.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IAPQPService;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.model.APQP;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class DelAPQPHandler {
	public static final String ID = "com.pelladex.logistic.handler.delapqp";

	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) APQP sheet, Shell shell,
			EPartService partService,
			IAPQPService modifyService) {

		// The confirmation comes before the try block, so answering no never reaches the service.
		if(!MessageDialog.openQuestion(shell, "Conferma", "Procedere alla concellazione dell'APQP?")) return;
		try {
			modifyService.delItemNew(sheet);
		}catch(Exception e) {
			MessageDialog.openError(shell, "Errore in fase di cancellazione APQP", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) APQP inst, IEnvService envSrv) {

		if(inst != null && envSrv.checkAuth(ID)) return true;
		return false;
	}
}
