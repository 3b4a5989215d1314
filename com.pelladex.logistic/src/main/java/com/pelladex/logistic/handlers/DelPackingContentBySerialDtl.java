/*
 * Removes from a pack the one detail whose serial number the user types in. After SerialDialog
 * closes with OK, the selected TmpPackContentDtl elements are scanned in order. The first one
 * whose inner detail id equals the entered number is passed to delPackDetail. If none matches, an
 * information dialog says the serial is not in the selection. The busy state inherited from APart
 * is set after the dialog and cleared in finally on every exit.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.trans.TmpPackContentDtl;
import com.pelladex.logistic.dialogs.SerialDialog;
import com.pelladex.videosupport.APart;

import jakarta.inject.Named;

import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Rimuove i seriali presenti in un imballo in base al numero di serie indicato
 *
 */
public class DelPackingContentBySerialDtl extends APart {

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List packs, Shell shell,
			IOrderService orderService) {

		try {
			SerialDialog dialog = new SerialDialog(shell);
			if(dialog.open() != Dialog.OK) {
				return;
			}
			
			setBusy();

			for (Object o : packs) {
				if (o instanceof TmpPackContentDtl) {
					TmpPackContentDtl pack = (TmpPackContentDtl) o;
					if (pack.getInnerDtl().getId() == dialog.getSerialNo()) {
						orderService.delPackDetail(pack.getInnerDtl());
						// Returning here skips the not-found message; finally still calls setIdle.
						return;
					}
				} 
			}
			
			MessageDialog.openInformation(shell, "Seriale non trovato", "Il seriale indicato non è incluso nella selezione");

		} catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di rimozione dell'imballo", e.getMessage());
			e.printStackTrace();
		} finally {
			setIdle();
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List pack) {
		if (pack != null && !pack.isEmpty() && pack.get(0) instanceof TmpPackContentDtl) {
			return true;
		} else {
			return false;
		}
	}
}
