/*
 * Eclipse 4 command handler that opens an editor part for the selected ItemSheetModify. canExecute
 * enables the command only for a selection of that type and a positive checkAuth for ID. execute
 * creates the part, passes the sheet through its transient data under "actualData", and activates
 * it, showing any exception in an error dialog.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.model.ItemSheetModify;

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

public class OpenEditItemSheetModifyHandler {

	public static final String ID="com.pelladex.logistic.handler.edititemsheetmodify";
	
	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) ItemSheetModify sheet,Shell shell,EPartService partService) {
		try {
			MPart part=partService.createPart("com.pelladex.logistic.modifypartedit.part");
			// Transient data is not persisted with the application model, so the sheet reaches
			// only this in-memory part instance.
			part.getTransientData().put("actualData", sheet);
			partService.showPart(part, PartState.ACTIVATE);
		}catch (Exception e) {
			MessageDialog.openError(shell,"Errore in fase di editing scheda di modifica", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) ItemSheetModify inst,IEnvService envSrv) {
		if(inst!=null && envSrv.checkAuth(ID)) {
			return true;
		}
		return false;
	}
}
