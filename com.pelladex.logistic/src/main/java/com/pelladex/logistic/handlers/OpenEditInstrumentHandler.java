/*
 * Opens the instrument editor part with the selected instrument stored under "actualData" and
 * activates it, using the same part id as OpenAddInstrumentHandler. canExecute enables it only
 * when an instrument is selected and checkAuth accepts ID.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.model.Instrument;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class OpenEditInstrumentHandler {

	public final static String ID = "com.pelladex.logistic.handler.editinstrument";
	
	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) Instrument instrument, 
						Shell shell, 
						EPartService partService) {
		try {
			MPart part = partService.createPart("com.pelladex.logistic.instrumentedit.part");
			// The key is "actualData", whereas OpenAddInstrumentHandler stores a copy source under
			// "copyData" for the same part.
			part.getTransientData().put("actualData", instrument);
			partService.showPart(part, EPartService.PartState.ACTIVATE);
		} catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di editing strumenti", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) Instrument inst,
			 				  IEnvService envSrv) {
		// True only when the selection is an Instrument and the right is granted; the ternary adds
		// nothing to the condition.
		return inst != null && envSrv.checkAuth(ID) ? true : false;
	}
}
