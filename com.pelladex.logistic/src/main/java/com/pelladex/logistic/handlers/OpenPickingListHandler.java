/*
 * Command handler that opens the picking-list editing part for the selected PickingList.
 * canExecute requires a list whose status is ordered before WIP and a positive checkAuth for ID.
 * execute stores the list under "actualList" in a new part's transient data and activates it.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.PickingListStatus;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.EPartService.PartState;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class OpenPickingListHandler {

	public static final String ID="com.pelladex.logistic.handler.openpickinglist";
	
	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list,Shell shell,EPartService partService) {
		if(list!=null) {
			try {
				// A packing list holding at least one pack means preparation has started, so the
				// user is warned, but the part still opens.
				if(list.getPackingList()!=null && list.getPackingList().stream().filter(p->p.getPacks().size()>0).count()!=0l) {
					MessageDialog.openWarning(shell, "Attenzione", "La lista di picking in corso di apertura è già in di preparazione");
				}
				MPart part=partService.createPart("com.pelladex.logistic.neworder.part");
				part.getTransientData().put("actualList", list);
				partService.showPart(part, PartState.ACTIVATE);
				
			}catch (Exception e) {
				MessageDialog.openError(shell, "Errore in fase di modifica della lista", e.getMessage());
			}
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list,IEnvService envSrv) {
		// Statuses are compared by their ordering, so WIP and every status after it disable the
		// command.
		if(list!=null && list.getStatus().compareTo(PickingListStatus.WIP)<0 && envSrv.checkAuth(ID)) {
			return true;
		}
		return false;
	}
}
