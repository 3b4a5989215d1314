/*
 * Records a quantity correction for the last content line of the selected pack and reports it
 * through the environment service. From the single selected TmpPackContent the handler takes the
 * last detail, asks DeltaDialog for the delta quantity and finds a barcode in that detail's inner
 * content. It then calls buildDelta, and only on success fires MAIL_DELTA_QTY with an IMailDelta
 * giving item, lot, barcode and quantity.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IEnvService.Action;
import com.pelladex.logistic.data.IEnvService.IMailDelta;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.trans.TmpPackContent;
import com.pelladex.logistic.data.model.trans.TmpPackContentDtl;
import com.pelladex.logistic.dialogs.DeltaDialog;

import jakarta.inject.Named;

import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class EmailDeltaHandler {

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List packs, 
			Shell shell, IEnvService envService, IOrderService orderService) {
		if (packs == null || packs.size() != 1)
			return;

		try {
			TmpPackContent pack = (TmpPackContent) packs.get(0);
			// Index of the last detail; it is -1 when the pack has no detail, which ends the
			// command silently.
			int idx = pack.getDetail().size() - 1;
			if(idx < 0) {
				return;
			}
			TmpPackContentDtl detail = pack.getDetail().get(idx);
			int idx1 = detail.getInnerDtl().getContent().size();
			if(idx1 == 0) {
				return;
			}
			
			DeltaDialog dialog = new DeltaDialog(shell);
			
			if(dialog.open() != Dialog.OK) {
				return;
			}

			String barcode = null;
			// Walks the content backwards from the last entry and stops at the first non-null
			// barcode. With three entries where only index 0 has a barcode, i takes the values 2,
			// 1, 0.
			for(int i = idx1 -1; i >= 0 && barcode == null; i--) {
				barcode = detail.getInnerDtl().getContent().get(i).getBarcode();
			}
			
			if(barcode == null) {
				MessageDialog.openError(shell, "Impossibile procedere", "Non è stato reperito il barcode su cui fare rettifiche");
				return;
			}
			
			if(orderService.buildDelta(barcode, dialog.getDeltaQty())) {
				// Effectively final copy that the anonymous class can capture, because barcode
				// itself is reassigned in the loop.
				String constBarcode = barcode;
				envService.executedAction(Action.MAIL_DELTA_QTY, new IMailDelta() {
					
					@Override
					public Item getItem() {
						return pack.getItem();
					}
					
					@Override
					public String getLot() {
						// The lot always comes from the last content entry, even when the barcode
						// was found on an earlier one.
						return detail.getInnerDtl().getContent().get(idx1 - 1).getLot();
					}
					
					@Override
					public String getBarcode() {
						return constBarcode;
					}
					
					@Override
					public int getQty() {
						return dialog.getDeltaQty();
					}
				});
			} else {
				MessageDialog.openError(shell, "Attenzione!", "Non è stato possibile creare la rettifica a sistema");
			}
		} catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase invio mail", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List pack) {
		if (pack != null && pack.size() == 1 && pack.get(0) instanceof TmpPackContent) {
			return true;
		} else {
			return false;
		}
	}
}
