/*
 * Deletes the selected item modification sheet through the item modify service's delItem once the
 * user confirms. The command is enabled only while a sheet is selected and the environment service
 * authorizes ID. A failed deletion shows the exception message in an error dialog instead of
 * propagating.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IItemModifyService;
import com.pelladex.logistic.data.model.ItemSheetModify;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class DelItemSheetModifyHandler {
	
	/**
	 * Permission key passed to checkAuth, so the command is enabled only for users who hold it.
	 */
	public static final String ID = "com.pelladex.logistic.handler.delitemsheetmodify";
	
	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) ItemSheetModify sheet, Shell shell, EPartService partService, IItemModifyService modifyService) {
		
		// Answering no leaves the sheet untouched and calls no service.
		if (!MessageDialog.openQuestion(shell, "Conferma", "Procedere alla concellazione della scheda di modifica?")) {
			return;
		}
		 
		try {
			
			modifyService.delItem(sheet);
			
		} catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di cancellazione scheda di modifica", e.getMessage());
		}
	}

	
	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) ItemSheetModify inst, IEnvService envSrv) {
		if(inst != null && envSrv.checkAuth(ID)) {
			return true;
		} else {
			return false;
		}
	}

}
