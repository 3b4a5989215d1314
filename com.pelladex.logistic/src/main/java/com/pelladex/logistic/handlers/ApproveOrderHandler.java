/*
 * Approves the selected preorder, or each preorder in a multi-selection, opening one approval
 * dialog per preorder. When the chosen order type is real, the approval is handed to a new part
 * that receives the preorder and the type through transient data; otherwise the service approves
 * directly, with the other options passed as null or false. Both selection parameters are bound to
 * the active selection, so each one is filled only when the selection has its type.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IApprovalService;
import com.pelladex.logistic.data.ICustomService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.OrderType;
import com.pelladex.logistic.data.model.trans.Preorder;
import com.pelladex.logistic.dialogs.ApprovalDialog;
import com.pelladex.videosupport.APart;

import jakarta.inject.Named;

import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class ApproveOrderHandler extends APart {

	@SuppressWarnings("unchecked")
	@Execute
	public void execute(Shell shell,
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) Preorder preorder,
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List list,
			IApprovalService approvalService,
			IItemService itemService,
			EPartService partService,
			ICustomService customService) {
		if(preorder != null) approve(shell, preorder, approvalService, itemService, partService, customService);
		// Entries that are not Preorder are skipped silently.
		if(list != null && !list.isEmpty()) {
			for(Object o: list) {
				if(o instanceof Preorder) {
					Preorder po = (Preorder)o;
					approve(shell, po, approvalService, itemService, partService, customService);
				}
			}
		}
	}
	
	private void approve(Shell shell, Preorder preorder, IApprovalService approvalService, IItemService itemService, EPartService partService,
			ICustomService customService) {
		ApprovalDialog approvalDialog = new ApprovalDialog(shell, approvalService, itemService, preorder, false, customService);
		// Cancel leaves the preorder untouched and moves on to the next one.
		if(approvalDialog.open() == Dialog.OK) {
			OrderType ot = approvalDialog.getNewType();
			if(ot.isReal()) {
				MPart part = partService.createPart("com.pelladex.logistic.approve.part");
				part.getTransientData().put("preorder", preorder);
				part.getTransientData().put("orderType", ot);
				partService.showPart(part, EPartService.PartState.ACTIVATE);
				// The part carries out this approval, so the direct service call below must not
				// run as well.
				return;
			}
			try {
				// setIdle sits in finally, so the busy state is cleared even when the approval
				// throws.
				setBusy();
				approvalService.approveOrder(preorder, approvalDialog.getNewType(), null, null, null, null, false, false, null, null);
			} catch(Exception e) {
				showErrMsg(e, shell);
			} finally {
				setIdle();
			}
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) Preorder preorder,
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List list) {
		// A single preorder needs a positive number; a non-empty list enables the command whatever
		// its elements are.
		if((preorder != null && preorder.getNumber() > 0) || (list != null && !list.isEmpty())) return true;
		return false;
	}
}
