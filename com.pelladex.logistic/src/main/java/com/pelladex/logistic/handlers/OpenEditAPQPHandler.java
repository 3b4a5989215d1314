/*
 * Opens the APQP editor part loaded with the selected APQP, stored in the part's transient data
 * under "actualData", and activates it. canExecute requires both a selected APQP and the right
 * named by ID.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.model.APQP;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class OpenEditAPQPHandler {

	public static final String ID = "com.pelladex.logistic.handler.editapqp";
	
	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) APQP sheet, 
						Shell shell, 
						EPartService partService) {
		try {
			MPart part = partService.createPart("com.pelladex.logistic.apqpedit.part");
			part.getTransientData().put("actualData", sheet);
			partService.showPart(part, EPartService.PartState.ACTIVATE);
		} catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di editing APQP", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) APQP inst,
			 				  IEnvService envSrv) {
		// The ternary yields the condition itself: true only when the selection is an APQP and
		// checkAuth(ID) passes.
		return inst != null && envSrv.checkAuth(ID) ? true : false;
	}
}
