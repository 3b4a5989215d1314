/*
 * Opens a fresh APQP editor part and activates it, enabled only when the user holds the right
 * named by ID. Any failure while creating or showing the part is reported in an error dialog with
 * the exception message.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class OpenAddAPQPHandler {
	public final static String ID = "com.pelladex.logistic.handler.addapqp";
	
	@Execute
	public void execute(Shell shell, EPartService partService) {
		try {
			// No "actualData" entry is put into the transient data, unlike in OpenEditAPQPHandler,
			// so the part opens with nothing loaded.
			MPart part = partService.createPart("com.pelladex.logistic.apqpedit.part");
			partService.showPart(part, EPartService.PartState.ACTIVATE);
		} catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di editing APQP", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(IEnvService inst) {
		return inst.checkAuth(ID);
	}
}
