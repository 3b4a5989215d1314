/*
 * Deletes the selected item certificate after a yes/no confirmation; the command is enabled
 * whenever a certificate is selected, with no authorisation check.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.ICertificateService;
import com.pelladex.logistic.data.model.ItemCertificate;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class DelCertificate {

	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) ItemCertificate cert, Shell shell,
			ICertificateService certificateSrv) {
		// Answering no does nothing; an exception from the service is caught and shown in an error
		// dialog.
		if(MessageDialog.openQuestion(shell, "Conferma cancellazione", "Procedere con la cancellazione di questa voce?")) {
			try {
				certificateSrv.delCertificate(cert);
			} catch (Exception e) {
				MessageDialog.openError(shell, "Errore in fase di rimozione dell'imballo", e.getMessage());
			}
		}
	}
	
	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) ItemCertificate cert) {
		if(cert != null) return true;
		return false;
	}
	
}
