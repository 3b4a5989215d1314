/*
 * E4 command handler that prints tool sheets for the selected production list. It passes the
 * production sheets of the list's source, together with the machine service itself, to ToolPrint
 * and opens every returned file with its associated program. The command is enabled only when a
 * production list is selected and this handler's ID is authorised.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.parts.machine.IProdListable;
import com.pelladex.machine.parts.print.ToolPrint;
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

public class PrintToolHandler {
	public static final String ID = "com.pelladex.logistic.handler.printTool";

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) IProdListable list,
			Shell shell,
			IMachineService machineService) {
		try {
			ToolPrint psp = new ToolPrint();
			// Unlike the other print handlers, ToolPrint is also given the machine service as a
			// second argument.
			for(Path p : psp.printSheets(machineService.getProductionSheets(list.getSource()), machineService)) {
				Program.launch(p.toString());
			}
		} catch (Exception e) {
			// Errors are logged and shown to the user rather than propagated.
			e.printStackTrace();
			MessageDialog.openError(shell, "Errore in fase di stampa dei fogli di produzione", e.getMessage());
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
