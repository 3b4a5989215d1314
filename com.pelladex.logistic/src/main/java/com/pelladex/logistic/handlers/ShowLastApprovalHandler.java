/*
 * E4 command handler that shows the last quality approval for the selected production list. It
 * builds QualityApprovalDialog from the machine service and the list's tool and cycle, and reports
 * any failure in an error dialog. It is enabled only with a production list selected and this
 * handler's ID authorised.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.dialogs.qualityapproval.QualityApprovalDialog;
import com.pelladex.logistic.parts.machine.IProdListable;
import com.pelladex.machine.services.IMachineService;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class ShowLastApprovalHandler {
	public static final String ID = "com.pelladex.logistic.handler.showLastApproval";

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) IProdListable list,
			Shell shell,
			IMachineService machineService) {
		try {
			// Tool and cycle both come from the selected list, so the dialog covers that tool and
			// cycle pairing.
			QualityApprovalDialog psd = new QualityApprovalDialog(shell, machineService, 
					list.getTool(),
					list.getCycle());
			psd.open();
		} catch (Exception e) {
			// Errors raised while building or opening the dialog are logged and shown, not
			// rethrown.
			e.printStackTrace();
			MessageDialog.openError(shell, "Errore in fase di visualizzazione ultima approvazione qualit\u00e0", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) IProdListable list,
							IEnvService envSrv) {
		// Only the presence of a selection and the permission are checked here; the tool and the
		// cycle are not.
		if (list != null && 
				envSrv.checkAuth(ID)) {
			return true;
		}
		return false;
	}
}
