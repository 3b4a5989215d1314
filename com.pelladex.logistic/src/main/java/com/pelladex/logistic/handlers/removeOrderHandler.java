/*
 * Removes the selected preorder, or every preorder in a multiple selection, through the approval
 * service after the user confirms. The part is marked busy while this runs, and setIdle in the
 * finally block clears that state on success and on failure.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IApprovalService;
import com.pelladex.logistic.data.model.trans.Preorder;
import com.pelladex.videosupport.APart;

import jakarta.inject.Named;

import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class removeOrderHandler extends APart {

	@Execute
	public void execute(Shell shell, @Optional @Named(IServiceConstants.ACTIVE_SELECTION) Preorder preorder,
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List list, IApprovalService approvalService) {

		// The plural question is used whenever a non-empty list is selected, the singular one
		// otherwise.
		if (!MessageDialog.openQuestion(shell, "Conferma",
				list != null && !list.isEmpty() ? "Procedere alla cancellazione di questi ordini?"
						: "Procedere alla cancellazione di questo ordine?")) {
			return;
		}

		try {

			setBusy();
			if (preorder != null) {
				approvalService.removeOrder(preorder);
			}

			if (list != null && !list.isEmpty()) {

				// Non-preorder elements are skipped. Because the loop is inside the try, the first
				// failing removal stops the remaining ones and is reported.
				for (Object o : list) {
					if (o instanceof Preorder po) {
						approvalService.removeOrder(po);
					}
				}
			}

		} catch (Exception e) {
			showErrMsg(e, shell);
		} finally {
			setIdle();
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) Preorder preorder,
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List list) {

		// A single preorder needs a positive number; a list only needs to be non-empty, whatever
		// its elements.
		if ((preorder != null && preorder.getNumber() > 0) || (list != null && !list.isEmpty())) {
			return true;
		}
		return false;
	}
}
