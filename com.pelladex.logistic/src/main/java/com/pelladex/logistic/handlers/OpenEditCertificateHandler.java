/*
 * Opens the certificate editor part either empty or loaded with the selected certificate, chosen
 * by the "new_edit" command parameter. When the parameter parses as true, the selected certificate
 * is passed under "actualCert"; otherwise the part opens empty even if a certificate is selected.
 * canExecute blocks only the edit case with nothing selected.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.model.ItemCertificate;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class OpenEditCertificateHandler {

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) ItemCertificate cert, 
						Shell shell, 
						EPartService partService,
						@Named("new_edit") String edit) {
		try {
			MPart part = partService.createPart("com.pelladex.logistic.editcertificate.part");
			// Boolean.parseBoolean is true only for "true" in any letter case, so values such as
			// "1", "yes" or null all open a new certificate.
			if (cert != null && Boolean.parseBoolean(edit)) {
				part.getTransientData().put("actualCert", cert);
			}
			partService.showPart(part, EPartService.PartState.ACTIVATE);
		} catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di editing certificato", e.getMessage());
		}
	}
	
	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) ItemCertificate cert,
							  @Named("new_edit") String edit) {
		// Example: new_edit "true" with no certificate selected gives false, while "false" with
		// nothing selected gives true and opens an empty editor; no authorization check is made
		// here.
		if (Boolean.parseBoolean(edit) && cert == null) {
			return false;
		}
		return true;
	}
	
}
