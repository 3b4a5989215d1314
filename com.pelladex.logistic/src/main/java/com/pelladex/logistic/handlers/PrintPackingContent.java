/*
 * Sends pack labels from the selection to IOrderService.printPacks. The "printed" parameter
 * chooses between a first print and a reprint. Detail rows and whole pack contents are scanned,
 * and the matching label ids and detail objects are collected. The ids are then sorted and
 * printed, and the details are marked as printed.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.PackingPackDetail;
import com.pelladex.logistic.data.model.trans.TmpPackContent;
import com.pelladex.logistic.data.model.trans.TmpPackContentDtl;
import com.pelladex.logistic.dialogs.SerialDialog;

import jakarta.inject.Named;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class PrintPackingContent {

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List packs,Shell shell,IOrderService orderService,@Named("printed") String printed) {
		try {
			final boolean prt=Boolean.parseBoolean(printed);
			
			List<Long> ids=new ArrayList<Long>();
			List<PackingPackDetail> detail=new ArrayList<>();
			for(Object o: packs) {
				if(o instanceof TmpPackContentDtl pack) {
					// First print: a detail row is taken only if its label has not been printed
					// yet.
					if(!prt) {
						if(!pack.getInnerDtl().isPrinted()) {
							ids.add(pack.getInnerDtl().getId());
							detail.add(pack.getInnerDtl());
							
						}
					}else {
						// A reprint asks for a serial and takes the detail, among the parent's
						// details, whose id equals it. A wrong serial shows an error and the loop
						// goes on to the next element.
						SerialDialog dialog=new SerialDialog(shell);
						if(dialog.open()==Window.OK) {
							final java.util.Optional<TmpPackContentDtl> opt=
								pack.getParent().getDetail().stream().filter(p->p.getInnerDtl().getId()==dialog.getSerialNo())
								.findFirst();
							if(opt.isPresent()) {
								ids.add(opt.get().getInnerDtl().getId());
								detail.add(opt.get().getInnerDtl());
								
							}else {
								MessageDialog.openError(shell, "Seriale non corretto", "Il seriale inserito non corrisponde a nessuna etichetta");
							}
						}
					}
				};
						
				// A whole pack content adds every detail whose printed flag equals the parameter,
				// so printed=false takes only the unprinted labels.
				if(o instanceof TmpPackContent pack) {
					pack.getDetail().stream()
						.filter(d->d.getInnerDtl().isPrinted()==prt)
						.map(d->d.getInnerDtl())
						.forEach(inner->{
							ids.add(inner.getId());
							detail.add(inner);
					});
				}
			}
			Collections.sort(ids);
			if(ids.size()>0) {
				orderService.printPacks(ids);
				// Details are flagged only after printPacks returns, so if printing throws, none
				// are marked.
				detail.forEach(d->d.setPrinted(true));
			}else {
				MessageDialog.openWarning(shell, "Attenzione", "Nella selezione indicata non sono state trovate etichette da stampare");
			}
		}catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di stampa", e.getMessage());
			e.printStackTrace();
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List pack) {
		if(pack!=null && !pack.isEmpty() && (pack.get(0) instanceof TmpPackContentDtl 
				|| pack.get(0) instanceof TmpPackContent)) {
			return true;
		}
		return false;
	}
}
