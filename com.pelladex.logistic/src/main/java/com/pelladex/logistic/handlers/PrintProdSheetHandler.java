/*
 * E4 command handler that prints the production sheets of the selected production list. It fetches
 * the sheets for the list's source from the machine service and passes them to one of two
 * printers, chosen by the injected "type" parameter. It then opens every produced file with its
 * associated program. The command is enabled only when a production list is selected and the user
 * is authorised for this handler's ID.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.parts.machine.IProdListable;
import com.pelladex.machine.parts.print.ProdSheetPrint;
import com.pelladex.machine.parts.print.ProdSheetXlsx;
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

public class PrintProdSheetHandler {
	/**
	 * Permission key checked by canExecute through IEnvService.checkAuth.
	 */
	public static final String ID = "com.pelladex.logistic.handler.printProdSheet";

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) IProdListable list,
			Shell shell,
			IMachineService machineService,
			@Named("type") String type) {
		try {
			// Exactly "xlsx" selects the spreadsheet output and any other value, null included,
			// selects ProdSheetPrint; calling equals on the literal keeps a null type from
			// throwing.
			if("xlsx".equals(type)) {
				ProdSheetXlsx psp = new ProdSheetXlsx();
				for(Path p : psp.printSheets(machineService.getProductionSheets(list.getSource()))) {
					Program.launch(p.toString());
				}
			} else {
				ProdSheetPrint psp = new ProdSheetPrint();
				for(Path p : psp.printSheets(machineService.getProductionSheets(list.getSource()))) {
					Program.launch(p.toString());
				}
			}
		} catch (Exception e) {
			// Failures from the service, the printer or the launch are logged and reported in a
			// dialog instead of propagating.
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
