/*
 * Opens AddMessageDialog with the user list from the environment service and the message service,
 * enabled only when checkAuth accepts ID. Any exception while building or showing the dialog is
 * reported in an error dialog.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IMessageService;
import com.pelladex.logistic.dialogs.AddMessageDialog;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class OpenAddMessageHandler {
	public final static String ID = "com.pelladex.logistic.handler.addmessage";
	
	@Execute
	public void execute(Shell shell, IEnvService envService, IMessageService messaageService) {
		try {
			// getUsers runs before the dialog is built, so a failure fetching users shows the
			// error dialog and no message dialog appears.
			AddMessageDialog dialog = new AddMessageDialog(shell, 
					envService.getUsers(),
					messaageService);
			dialog.open();
		} catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di editing shceda di modifica", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(IEnvService inst) {
		return inst.checkAuth(ID);
	}
}
