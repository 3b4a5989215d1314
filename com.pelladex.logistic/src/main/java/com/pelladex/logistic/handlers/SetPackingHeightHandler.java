/*
 * E4 command handler that edits the height of a single selected pack. It opens HeightDialog on the
 * PackingPack wrapped by the selected TmpPack. On OK it merges that pack through the order service
 * in PACK scope, then copies the height and weight back through the wrapper. It is enabled only
 * when exactly one TmpPack is selected.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.PackingPack;
import com.pelladex.logistic.data.model.trans.TmpPack;
import com.pelladex.logistic.dialogs.HeightDialog;

import jakarta.inject.Named;

import java.util.Arrays;
import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class SetPackingHeightHandler {

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List packs,
						Shell shell,
						IOrderService orderService) {
		// Empty or multiple selections do nothing; canExecute already blocks them, and execute
		// checks again.
		if(packs != null && packs.size() == 1) {
			try {
				// A non-TmpPack element raises a ClassCastException, which the catch below turns
				// into an error dialog.
				TmpPack pack = (TmpPack) packs.get(0);
				PackingPack pp = pack.getPack();
				HeightDialog dialog = new HeightDialog(shell, pp);
				if(dialog.open() == IDialogConstants.OK_ID) {
					// The pack is persisted only when the dialog returns OK; cancelling leaves
					// both storage and wrapper unchanged.
					orderService.mergeData(Arrays.asList(pp), IOrderService.OrderScope.PACK);
					// The height and weight of pp are written back through pack.getPack() after
					// the merge has succeeded.
					pack.getPack().setHeight(pp.getHeight());
					pack.getPack().setWeight(pp.getWeight());

				}
			} catch (Exception e) {
				MessageDialog.openError(shell, "Errore in fase di impostazione dell'altezza", e.getMessage());
			}
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List pack) {
		// Requires exactly one selected element, and it must be a TmpPack.
		if(pack != null && pack.size() == 1 && pack.get(0) instanceof TmpPack) {
			return true;
		}
		return false;
	}
}
