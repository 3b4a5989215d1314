/*
 * Deletes empty packs from the current selection after a single confirmation. Enabling looks only
 * at the first selected element, which must be a TmpPack with no detail. Execution then walks the
 * whole selection and calls delPack only for TmpPack elements whose detail list is empty, silently
 * skipping every other element.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.trans.TmpPack;

import jakarta.inject.Named;

import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class DelPacking {

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List packs, Shell shell,
			IOrderService orderService) {

		if (packs == null || packs.isEmpty())
			return;
		
		if (MessageDialog.openQuestion(shell, "Conferma cancellazione", "Procedere con la cancellazione di questa voce?")) {

			try {
				// The first exception ends the loop, so later packs in the selection are not
				// attempted, and that exception's message goes to the error dialog.
				for (Object o : packs) {
					if(o instanceof TmpPack) {
						TmpPack pack = (TmpPack) o;
						if(pack.getDetail().isEmpty()) {
							orderService.delPack(pack.getPack());
						}
					}
				}				
			} catch (Exception e) {
				MessageDialog.openError(shell, "Errore in fase di rimozione dell'imballo", e.getMessage());
				e.printStackTrace();
			}
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List pack) {
		if(pack != null && !pack.isEmpty() && pack.get(0) instanceof TmpPack && ((TmpPack)pack.get(0)).getDetail().isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
}
