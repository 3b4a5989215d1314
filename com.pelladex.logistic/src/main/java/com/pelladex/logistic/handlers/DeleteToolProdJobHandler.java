/*
 * Removes the production progress record behind the selected machine modification row, after a
 * warning question. The row's source object goes to the machine service together with the event
 * broker. Failures are printed and shown in an error dialog. Enabling requires a selected row, the
 * permission ID and a non-null due date on the source.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.parts.machine.MachineTmpModifyData;
import com.pelladex.machine.services.IMachineService;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class DeleteToolProdJobHandler {
	
	public static final String ID = "com.pelladex.logistic.handler.deleteToolProdJob";
	
	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) MachineTmpModifyData list, Shell shell, IMachineService machineService, IEventBroker broker) {
			
		if (!MessageDialog.openQuestion(shell, "Attenzione", "Procedere con la rimozione dell'avanzamento?")) {
			return;
		}
		
		try {
			
			// The injected event broker is passed through to the service; this handler posts no
			// events itself.
			machineService.delToolProdJob(list.getSource(), broker);
			
		} 
		catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(shell, "Errore in fase di eliminazione rapportino", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) MachineTmpModifyData list, IEnvService envSrv) {
		if(list != null && envSrv.checkAuth(ID) && list.getSource().getDueDate() != null) {
			return true;
		} else {
			return false;
		}
		
	}
}
