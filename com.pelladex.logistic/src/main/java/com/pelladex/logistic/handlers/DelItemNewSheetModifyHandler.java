/*
 * Deletes the selected new-item modification sheet after the user confirms. The command is enabled
 * only when such a sheet is selected and the environment service grants the permission keyed by
 * this handler's ID. On execution the handler asks a yes/no question, passes the sheet to the item
 * modify service and shows any failure in an error dialog.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IItemModifyService;
import com.pelladex.logistic.data.model.ItemNewSheetModify;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class DelItemNewSheetModifyHandler {
	
	/**
	 * Permission key checked in canExecute, where it is written out as an equal string literal.
	 */
	public static final String ID = "com.pelladex.logistic.handler.delitemnewsheetmodify";
	
	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) ItemNewSheetModify sheet, Shell shell, EPartService partService, IItemModifyService modifyService) {
		
		if (!MessageDialog.openQuestion(shell, "Conferma", "Procedere alla concellazione della scheda di modifica?")) {
			return;
		}

		try {
			modifyService.delItemNew(sheet);

		} catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di cancellazione scheda di modifica", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) ItemNewSheetModify inst, IEnvService envSrv) {
		if (inst != null && envSrv.checkAuth("com.pelladex.logistic.handler.delitemnewsheetmodify")) {
			return true;
		} else {
			return false;
		}
	}

}
