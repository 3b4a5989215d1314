/*
 * Prints the selected PickingList. A CurrentPickingList is rebuilt through IOrderService from the
 * list's account, address, limit date and notes, and its tax date, notes and id are copied onto
 * it. PickingListPrint renders it, each produced file is opened, and the list is finally passed
 * back to updatePickingList.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.ICertificateService;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.trans.AccountToken;
import com.pelladex.logistic.data.model.trans.CurrentPickingList;
import com.pelladex.logistic.parts.print.PickingListPrint;

import jakarta.inject.Named;

import java.nio.file.Path;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;

public class PrintPickingListHandler {

	public static final String ID="com.pelladex.logistic.handler.printPicking";
	
	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list,Shell shell,IOrderService orderService,IItemService itemService,ICertificateService certService) {
		try {
			final CurrentPickingList cList=orderService.loadPickingList(new AccountToken(list.getAccount(), list.getAddress()), list.getLimitDate(), list.getNote(), list.isDdtNote(), list);
			cList.setTax(list.getTaxDate());
			cList.setNote(list.getNote());
			cList.setDdtNote(list.isDdtNote());
			cList.setId(list.getId());

			final PickingListPrint plp=new PickingListPrint(itemService);
			// Each path returned by printList is opened through its canonical path with the
			// system's default program.
			for(Path ph:plp.printList(cList,true,false,0l,certService)) {
				Program.launch(ph.toFile().getCanonicalPath());
			}
			
			// updatePickingList runs only after every file has been launched. A failure earlier
			// skips it and shows the error dialog instead.
			orderService.updatePickingList(list);
		}catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(shell, "Errore in fase di stampa della lista", e.getMessage());
		}
		
	}
	
	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list,IEnvService envSrv) {
		if(list!=null && envSrv.checkAuth(ID)) {
			return true;
		}
		return false;
	}
}
