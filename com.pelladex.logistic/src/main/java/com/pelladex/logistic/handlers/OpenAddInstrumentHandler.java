/*
 * Opens a new instrument editor part. When an instrument is selected, the user is asked whether to
 * copy it, and on yes it is handed to the part under "copyData" in its transient data. The command
 * is enabled whenever the user holds the right named by ID, with or without a selection.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.model.Instrument;

import jakarta.inject.Named;

import java.text.MessageFormat;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class OpenAddInstrumentHandler {
	public final static String ID = "com.pelladex.logistic.handler.addinstrument";

	@Execute
	public void execute(Shell shell, EPartService partService, @Optional @Named(IServiceConstants.ACTIVE_SELECTION) Instrument instrument) {
		try {
			MPart part = partService.createPart("com.pelladex.logistic.instrumentedit.part");
			// With no selection, or when the user answers no, the part opens empty; getPrintId
			// names the source instrument in the question.
			if (instrument != null) {
				if (MessageDialog.openQuestion(shell, 
						"Copia strumento",
						MessageFormat.format("Copiare lo strumento di misura dalla matricola {0}",
								instrument.getPrintId()))) {
					// This key differs from the "actualData" that OpenEditInstrumentHandler uses
					// for the same part id.
					part.getTransientData().put("copyData", instrument);
				}
			}
			partService.showPart(part, EPartService.PartState.ACTIVATE);
		} catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di editing strumenti", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(IEnvService envSrv) {
		return envSrv.checkAuth(ID);
	}
}
