/*
 * Deletes every selected pack content detail after confirmation, with a second warning when labels
 * were already printed. Details are gathered from the selection before anything is deleted, so the
 * printed check covers all of them. Each inner detail then goes to delPackDetail while the part
 * shows busy.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.PackingPackDetail;
import com.pelladex.logistic.data.model.trans.TmpPackContentDtl;
import com.pelladex.videosupport.APart;

import jakarta.inject.Named;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class DelPackingContentDtl extends APart {

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List packs, Shell shell,
			IOrderService orderService) {

		if (packs == null || packs.isEmpty())
			return;
		
		if (MessageDialog.openQuestion(shell, "Conferma cancellazione", "Procedere con la cancellazione di questa voce?")) {

			try {
				// Collected before deleting so that one printed warning covers the whole
				// selection.
				List<PackingPackDetail> rmv = new ArrayList<PackingPackDetail>();
				boolean printed = false;

				for (Object o : packs) {
					if(o instanceof TmpPackContentDtl) {
						TmpPackContentDtl pack = (TmpPackContentDtl) o;
						rmv.add(pack.getInnerDtl());
						// ORs the printed flags together: with three details of which only one is
						// printed, printed ends true and the warning appears.
						printed |= pack.getInnerDtl().isPrinted();
					}
				}

				if (printed) {
					if (!MessageDialog.openQuestion(shell, "Attenzione!", "Le etichette sono già state stampate, procedere comunque?\nSe si ricordarsi di rimuovere le etichette attuali")) {
						return;
					}
				}
				
				setBusy();
				// Deletes in selection order, and an exception stops the rest and is reported
				// below. finally clears the busy state, including after the user declines the
				// printed warning.
				rmv.forEach(orderService::delPackDetail);

			} catch (Exception e) {
				MessageDialog.openError(shell, "Errore in fase di rimozione dell'imballo", e.getMessage());
				e.printStackTrace();
			} finally {
				setIdle();
			}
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
