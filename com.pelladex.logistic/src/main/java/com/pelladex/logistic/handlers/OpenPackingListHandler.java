/*
 * Opens packing-list parts from one of three selections: a single PickingList, a PackingList, or a
 * List of picking lists. A multi-selection is validated and merged into one packing list through
 * IOrderService, which is then opened directly. A single picking list opens its open packing
 * lists, adding a new one when none exists or when multipack is "YES". Both opening paths first
 * collect the lists already shown in visible packing-list parts and skip those, so the same list
 * is not opened twice.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.IOrderService.OrderScope;
import com.pelladex.logistic.data.model.PackingList;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.PickingListStatus;

import jakarta.inject.Named;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.EPartService.PartState;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class OpenPackingListHandler {

	public static final String ID="com.pelladex.logistic.handler.openpackinglist";
	
	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list,
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PackingList packList,
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List listPick,Shell shell,
			EPartService partService,IOrderService orderService,
			@Named("multipack") String multipack) {
		
		List<PickingList> pickls=new ArrayList<>();
		if(listPick!=null) {
			PickingList firstPl=null;
			for(Object o:listPick) {
				if(o instanceof PickingList pl) {
					// Each PickingList element must be VALIDATED and not yet linked to a packing
					// list, and one failing element aborts the whole command. Elements of other
					// types are skipped.
					if(pl.getStatus()==PickingListStatus.VALIDATED && pl.getPackingList().isEmpty()) {
						if(pl.isLogisticLock()) {
							MessageDialog.openError(shell, "Errore!", "Lista di picking bloccata dalla logistica");
							return;
						}
						if(firstPl==null) {
							firstPl=pl;
						}else {
							// The first accepted list is the reference, and every later one must
							// match its account and address. Null addresses match only each other,
							// so lists with address X and with null are rejected.
							if(!pl.getAccount().equals(firstPl.getAccount())) {
								MessageDialog.openError(shell, "Errore!", "Selezione multipla con liste su clienti diversi");
								return;
							}
							if((pl.getAddress()==null && firstPl.getAddress()!=null) ||
									(pl.getAddress()!=null && !pl.getAddress().equals(firstPl.getAddress()))) {
								MessageDialog.openError(shell, "Errore!", "Selezione multipla con liste su indirizzi di destinazion diversi");
								return;
							}
						}
						pickls.add(pl);
					}else {
						MessageDialog.openError(shell, "Errore!", "Selezione multipla valida solo per liste in stato validato");
						return;
					}
				}
			}
			// The accepted lists are reloaded with the PACK scope and merged into one packing
			// list, which replaces any injected PackingList selection.
			pickls=orderService.refreshData(pickls, OrderScope.PACK);
			packList=orderService.loadPackingList(false, pickls.toArray(new PickingList[0]));
		}
		
		if(list!=null) {
			list=orderService.refreshData(Arrays.asList(list), OrderScope.PACK).get(0);
		}
		
		// Runs only when no packing list is known, so a multi-selection that produced one goes
		// straight to the direct-open path below.
		if(packList==null && list!=null) {
			if(list.isLogisticLock()) {
				MessageDialog.openError(shell, "Errore!", "Lista di picking bloccata dalla logistica");
				return;
			}
			if(list.getStatus().compareTo(PickingListStatus.VALIDATED)<0) {
				MessageDialog.openError(shell, "Errore!", "La lista non è stata validata dalla qualità");
				return;
			}
			
			final List<PackingList> pls=orderService.refreshData(list.getPackingList(), OrderScope.PACK)
				.stream().filter(p-> !p.isClosed())
				.collect(Collectors.toList());
			
			// Adds a new packing list when none is open, or always when multipack is "YES". The
			// flag is true only if open lists already exist: two open lists with "YES" pass true
			// and yield three lists to show.
			if(pls.size()==0 || "YES".equals(multipack)) {
				pls.add(orderService.loadPackingList(pls.size()!=0,list));
			}
			
			final Collection<MPart> parts=partService.getParts();
			List<MPart> pm=parts.stream()
					.filter(p->p.isVisible())
					.filter(p->p.getElementId().equals("com.pelladex.logistic.partdescriptor.packinglist"))
					.map(m->m)
					.filter(m->m.isVisible())
					.filter(m->m.isToBeRendered())
					.collect(Collectors.toList());
			
			final List<PackingList> listObj=pm
					.stream()
					.map(val->(PackingList)val.getTransientData().get("actualList"))
					.filter(d->d!=null && d instanceof PackingList)
					.collect(Collectors.toList());
			// contains relies on PackingList.equals, so only lists not equal to a displayed one
			// get a new part, and each part is activated in turn.
			pls.stream().filter(l->!listObj.contains(l)).forEach(p->{
				MPart part2=partService.createPart("com.pelladex.logistic.partdescriptor.packinglist");
				part2.getTransientData().put("actualList", p);
				partService.showPart(part2, PartState.ACTIVATE);
			});
			return;
		}
		if(packList==null) {
			MessageDialog.openError(shell, "Errore!", "Non è stata indicata la lista di packing da aprire");
			return;
		}
		try {
			final Collection<MPart> parts=partService.getParts();
			List<MPart> pm=parts.stream()
					.filter(p->p.isVisible())
					.filter(p->p.getElementId().equals("com.pelladex.logistic.partdescriptor.packinglist"))
					.map(m->m)
					.filter(m->m.isVisible())
					.filter(m->m.isToBeRendered())
					.collect(Collectors.toList());
			
			final List<PackingList> listObj=pm
					.stream()
					.map(val->(PackingList)val.getTransientData().get("actualList"))
					.filter(d->d!=null && d instanceof PackingList)
					.collect(Collectors.toList());
			
			if(!listObj.contains(packList)) {
				MPart part=partService.createPart("com.pelladex.logistic.partdescriptor.packinglist");
				part.getTransientData().put("actualList", packList);
				partService.showPart(part, PartState.ACTIVATE);
			}
		}catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di creazione lista di packing", e.getMessage());
		}
	}
	
	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list,
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) List listl,
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PackingList packList,
			IEnvService envSrv) {
		// Enabled by a picking list whose status is not locked, by a packing list when checkAuth
		// passes, or by a non-empty list whose first element is a validated, unlocked picking
		// list. Only that first element is checked here, and execute validates the rest.
		if((list!=null && !list.getStatus().isLocked()) ||
				(packList!=null && envSrv.checkAuth(ID)) ||
				(listl!=null && !listl.isEmpty() && 
					listl.get(0) instanceof PickingList p && p.getStatus()==PickingListStatus.VALIDATED && !p.isLogisticLock())) {
			return true;
		}
		return false;
	}
}
