/*
 * Opens the calibration editor part for the selected instrument, stored under "actualData", but
 * only when the instrument has a calibration master; otherwise it tells the user to link a master
 * first. Two ids are kept: ID names the command, and HANDLER_ID is the one canExecute checks,
 * along with requiring a selected instrument.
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

public class OpenEditCalibrationHandler {

	public final static String ID = "com.pelladex.logistic.command.editcalibration";
	
	/**
	 * HANDLER_ID, not ID, is the key passed to checkAuth, so rights must be granted under this
	 * string.
	 */
	public final static String HANDLER_ID = "com.pelladex.logistic.handler.editcalibration";
	
	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) Instrument data, 
						Shell shell, 
						EPartService partService) {
		// A null or an empty master both count as missing, so the part never opens for such an
		// instrument; data itself is not null-checked here because canExecute requires it.
		if (data.getCalibrationMaster() != null && !data.getCalibrationMaster().isEmpty()) {
			try {
				MPart part = partService.createPart("com.pelladex.logistic.quality.editcalibration.part");
				part.getTransientData().put("actualData", data);
				partService.showPart(part, EPartService.PartState.ACTIVATE);
			} catch (Exception e) {
				MessageDialog.openError(shell, "Errore in fase di calibrazione strumento", e.getMessage());
			}
		} else {
			MessageDialog.openError(shell, "Attenzione", "Non \u00e8 stato associato un master allo strumento, associarlo prima di continuare");
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) Instrument data, 
			 				  IEnvService envSrv) {
		// True only when the selection is an Instrument and checkAuth(HANDLER_ID) passes.
		return data != null && envSrv.checkAuth(HANDLER_ID) ? true : false;
	}
}
