/*
 * After a yes/no confirmation, removes a pending setup request by unloading the selected row's
 * machine tool. The command is enabled only for authorised users and for rows in SET_UP status
 * whose condition is WAITING_OK; errors are printed and shown in a dialog.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.model.ToolProdCondition;
import com.pelladex.logistic.data.model.ToolProdStatus;
import com.pelladex.logistic.parts.machine.MachineTmpQueryData;
import com.pelladex.machine.services.IMachineService;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class CloseSetupHandler  {
	public static final String ID = "com.pelladex.logistic.handler.closeSetup";
	
	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) MachineTmpQueryData list, Shell shell,
			IMachineService machineService) {
		try {
			// Answering no returns before any service call.
			if(!MessageDialog.openQuestion(shell, "Conferma", "Procedere con la rimozione della richiesta di setup?")) return;
			machineService.unloadMachine(list.getTool());
		} catch(Exception e) {
			e.printStackTrace();
			MessageDialog.openError(shell, "Errore in fase di rimozione setup", e.getMessage());
		}
		
	}
	
	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) MachineTmpQueryData list,
			IEnvService envSrv) {
		if(list != null && envSrv.checkAuth(ID) && 
				list.getStatus() == ToolProdStatus.SET_UP && list.getCondition() == ToolProdCondition.WAITING_OK) return true;
		return false;
	}
}
