/*
 * Opens the approval editor part for the selected ToolProdData, stored under "actualData" in the
 * part's transient data, and activates it. canExecute enables the command only when such data is
 * selected and checkAuth accepts ID.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.model.ToolProdData;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class OpenEditApprovalHandler {

	public final static String ID = "com.pelladex.logistic.handler.editapproval";
	
	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) ToolProdData data, 
						Shell shell, 
						EPartService partService) {
		try {
			MPart part = partService.createPart("com.pelladex.logistic.quality.editapproval.part");
			// execute makes no null check of its own and relies on canExecute to require a
			// selection.
			part.getTransientData().put("actualData", data);
			partService.showPart(part, EPartService.PartState.ACTIVATE);
		} catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di editing approvazione benestare", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) ToolProdData data, 
			 				  IEnvService envSrv) {
		// True only when the selection is a ToolProdData and checkAuth(ID) passes; a selection of
		// any other type is injected as null and gives false.
		return data != null && envSrv.checkAuth(ID) ? true : false;
	}
}
