/*
 * Opens the newmodifypartedit part with the selected ItemNewSheetModify stored under "actualData"
 * and activates it; OpenAddItemNewSheetModifyHandler opens the same part empty. canExecute needs a
 * selected sheet and the right for ID.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.model.ItemNewSheetModify;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class OpenEditItemNewSheetModifyHandler {
	/**
	 * This ID uses the command prefix rather than the handler prefix and is exactly what checkAuth
	 * receives, so rights must be granted under this string.
	 */
	public final static String ID = "com.pelladex.logistic.command.edititemnewsheetmodify";

	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) ItemNewSheetModify sheet, 
						Shell shell, 
						EPartService partService) {
		try {
			MPart part = partService.createPart("com.pelladex.logistic.newmodifypartedit.part");
			part.getTransientData().put("actualData", sheet);
			partService.showPart(part, EPartService.PartState.ACTIVATE);
		} catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di editing scheda di modifica", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) ItemNewSheetModify inst,
	        				  IEnvService envSrv) {
		return inst != null && envSrv.checkAuth(ID) ? true : false;
	}
}
