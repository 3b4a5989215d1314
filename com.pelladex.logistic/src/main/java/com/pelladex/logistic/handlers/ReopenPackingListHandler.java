/*
 * E4 command handler that reopens a closed packing list through the order service. After a
 * confirmation, a second question decides whether the DDT number stays reserved. The command is
 * enabled only for a closed packing list with no ship time, and only when this handler's ID is
 * authorised.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.PackingList;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class ReopenPackingListHandler {
	public static final String ID = "com.pelladex.logistic.handler.reopenpackinglist";

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PackingList list,
						Shell shell,
						IOrderService orderService) {
		if(list != null) {
			// The first question guards the whole operation; answering no leaves the list
			// untouched.
			if (MessageDialog.openQuestion(shell, "Conferma cancellazione", 
					"Procedere con la cancellazione del DDT?")) {
				try {					
					// The answer to the second question is passed straight through as the boolean:
					// yes keeps the DDT number locked and no releases it, as the message text
					// states. That dialog opens before the service call runs.
					orderService.reopenPackingList(list, MessageDialog
							.openQuestion(shell, "Conferma",
							"Si desidera mantenere bloccato il numero DDT?\n"
							+ "Se no verr\u00e0 liberato il numero associato alla lista"));	
				} catch (Exception e) {
					MessageDialog.openError(shell, "Errore in fase di cancellazione DDT", e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}
	
	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PackingList list,
							IEnvService envSrv) {	
		// A packing list that already has a ship time cannot be reopened, even when it is closed
		// and the user is authorised.
		if (list != null && 
				list.isClosed() &&
				envSrv.checkAuth(ID) && 
				list.getShipTime() == null) {
			return true;
		}
		return false;
	}
}
