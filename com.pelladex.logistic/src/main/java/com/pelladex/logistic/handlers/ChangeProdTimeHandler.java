/*
 * Lets an authorised user change the ideal production time of the selected machine row's cycle,
 * then posts an update event carrying the row so that subscribers can refresh. The command is
 * enabled only for a selected row that has a cycle, and only when the check for ID passes.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.dialogs.ProdTimeDialog;
import com.pelladex.logistic.parts.machine.MachineTmpQueryData;
import com.pelladex.machine.services.IMachineService;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class ChangeProdTimeHandler  {
	/**
	 * Key passed to checkAuth; changing it changes which users get the command.
	 */
	public static final String ID = "com.pelladex.logistic.handler.changeProdTime";
	
	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) MachineTmpQueryData list, Shell shell,
			IMachineService machineService,
			IEventBroker eventBroker) {
		try {
			// The dialog starts with the cycle's current production time.
			ProdTimeDialog dialog = new ProdTimeDialog(shell, list.getCycle().getProdTime());
			if(dialog.open() == Dialog.OK) {
				machineService.updateProdTime(list.getCycle(), dialog.getProdTime());
				// post delivers the event asynchronously; subscribers must listen on this exact
				// topic string.
				eventBroker.post("TOPIC_MACHINES/MACHINES/UPDATED", list);
			}
		} catch(Exception e) {
			e.printStackTrace();
			// Any failure, including one from the service, is printed and shown to the user
			// instead of propagating.
			MessageDialog.openError(shell, "Errore in fase di aggiornamento tempo ideale", e.getMessage());
		}
		
	}
	
	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) MachineTmpQueryData list,
			IEnvService envSrv) {
		if(list != null && envSrv.checkAuth(ID) && list.getCycle() != null) return true;
		return false;
	}
}
