/*
 * Command handler that opens the setup editing part for the selected ToolProdData. It is enabled
 * whenever such a selection exists, with no permission check. execute stores the selection under
 * "actualData" in the new part's transient data before activating it, and shows any exception in
 * an error dialog.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.model.ToolProdData;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.EPartService.PartState;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class OpenEditSetupHandler {

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) ToolProdData data,Shell shell,EPartService partService) {
		try {
			MPart part=partService.createPart("com.pelladex.logistic.quality.editsetup.part");
			part.getTransientData().put("actualData", data);
			partService.showPart(part, PartState.ACTIVATE);
		}catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di editing setup", e.getMessage());
		}
	}
	
	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) ToolProdData data) {
		// When the active selection has another type, the @Optional parameter is injected as null,
		// which disables the command.
		if(data!=null) {
			return true;
		}
		return false;
	}
}
