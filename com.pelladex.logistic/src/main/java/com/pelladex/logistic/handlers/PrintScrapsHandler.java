/*
 * E4 command handler that exports the scraps of the selected production list. It reads both the
 * scraps and the production sheets of the list's source from the machine service, lets ScrapPrint
 * build the output files and opens each one with its associated program. The command is enabled
 * only with a production list selected and this handler's ID authorised.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.parts.machine.IProdListable;
import com.pelladex.machine.parts.print.ScrapPrint;
import com.pelladex.machine.services.IMachineService;

import jakarta.inject.Named;

import java.nio.file.Path;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;

public class PrintScrapsHandler {
	public static final String ID = "com.pelladex.logistic.handler.printscrap";

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) IProdListable list,
			Shell shell,
			IMachineService machineService) {
		try {
			ScrapPrint psp = new ScrapPrint();
			// ScrapPrint needs the scraps and the sheets of the same source, so the service is
			// queried twice with list.getSource().
			for(Path p : psp.printScraps(machineService.getProductionScraps(list.getSource()), 
					machineService.getProductionSheets(list.getSource()))) {
				Program.launch(p.toString());
			}
		} catch (Exception e) {
			// Any exception is logged and shown in an error dialog; nothing is rethrown.
			e.printStackTrace();
			MessageDialog.openError(shell, "Errore in fase di esportazione scarti", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) IProdListable list,
							IEnvService envSrv) {	
		if (list != null && 
				envSrv.checkAuth(ID)) {
			return true;
		}
		return false;
	}
}
