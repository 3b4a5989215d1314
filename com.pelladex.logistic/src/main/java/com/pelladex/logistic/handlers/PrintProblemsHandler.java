/*
 * E4 command handler that prints the production problems of the selected production list. It asks
 * the machine service for the problems of the list's source, hands them to ProblemPrint and opens
 * each returned file with the platform's associated program. The command is enabled only when a
 * production list is selected and the environment service authorises this handler's ID.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.parts.machine.IProdListable;
import com.pelladex.machine.parts.print.ProblemPrint;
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

public class PrintProblemsHandler {
	/**
	 * Key passed to IEnvService.checkAuth, so changing it changes which permission enables the
	 * command.
	 */
	public static final String ID = "com.pelladex.logistic.handler.printproblems";

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) IProdListable list,
			Shell shell,
			IMachineService machineService) {
		try {
			ProblemPrint psp = new ProblemPrint();
			// Each path returned by the printer is launched separately through its
			// operating-system file association, so several files open several windows.
			for(Path p : psp.printProblems(machineService.getProductionProblems(list.getSource()))) {
				Program.launch(p.toString());
			}
		} catch (Exception e) {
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
