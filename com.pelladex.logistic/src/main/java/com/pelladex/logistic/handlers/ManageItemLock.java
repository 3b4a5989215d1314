/*
 * Handles a command on the selected item-lock providers, gathering them from the active selection,
 * either as an array adapted through adaptArraySelection or as a single provider, and handling
 * each in turn. With level "4" it fetches that item's type U locks from the service, and each lock
 * the user confirms is marked unlocked with today's date and the current user, then saved. Any
 * other level opens ItemUrgentDialog for each item. canExecute applies the same selection test and
 * requires the "CLOSE" right for level "4" and the plain right otherwise.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IItemLockedService;
import com.pelladex.logistic.data.model.ItemLockProvider;
import com.pelladex.logistic.data.model.ItemLocked;
import com.pelladex.logistic.data.model.ItemLockedType;
import com.pelladex.logistic.dialogs.ItemUrgentDialog;
import com.pelladex.videosupport.APart;

import jakarta.inject.Named;

import java.text.MessageFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class ManageItemLock extends APart {

	/**
	 * ID is the key passed to envSrv.checkAuth, both on its own and together with "CLOSE".
	 */
	public static final String ID = "com.pelladex.logistic.handler.manageitemlock";
	
	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) Object[] items,
			 			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) ItemLockProvider item,
			 			Shell shell,
						IItemLockedService lockedService,
			 			@Optional @Named("level") String level,
			 			IEnvService envSrv) {

		ItemLockProvider[] selected = (ItemLockProvider[]) adaptArraySelection(ItemLockProvider.class, items);
		// If neither form of the selection is present the handler returns without doing anything.
		if (selected == null && item == null) {
			return;
		}
		
		// Array entries come first, then the single item; when both are present they are merged
		// without removing duplicates.
		List<ItemLockProvider> itemsArray = new ArrayList<>();
		if (selected != null) {
			itemsArray.addAll(Arrays.asList(selected));
		}
		if (item != null) {
			itemsArray.add(item);
		}
		try {
			for(ItemLockProvider actualItem : itemsArray) {
				if ("4".equals(level)) {
					List<ItemLocked> lockedItems = lockedService.getItemLocked(true, actualItem.getItem(), ItemLockedType.U);
					for(ItemLocked locked : lockedItems) {
						// Each lock gets its own yes/no question; answering no leaves that lock
						// unchanged and moves on to the next.
						if (MessageDialog.openQuestion(shell,
								"Rimuovere urgenza",
								MessageFormat.format("Vuoi rimuovere l''urgenza per l''articolo {0}, lavorazione {1} ed ordine {2}?", 
										locked.getId().getItem(),
										locked.getId().getOperation(),
										locked.getId().getOrderType()+"-"+locked.getId().getOrderYear()+"-"+locked.getId().getOrderNo()))) {
							// All closing fields are set before saveItem, so one save stores the
							// unlocked state, due date and user together.
							locked.setLocked(false);
							locked.setLockDue(LocalDate.now());
							locked.setUserDue(lockedService.getIUser());
							lockedService.saveItem(locked);
						}
						
					}
				} else {
					// The last argument tells the dialog whether the user holds the "CLOSE" right
					// for this handler.
					ItemUrgentDialog iud = new ItemUrgentDialog(shell, actualItem, lockedService, level, envSrv.checkAuth(ID, "CLOSE"));
					iud.open();
				}
			}
		} catch (Exception e) {
			showErrMsg(e, shell);
			e.printStackTrace();
		}
		
	}
	
	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) Object[] items,
							 @Optional @Named(IServiceConstants.ACTIVE_SELECTION) ItemLockProvider item,
			 				 IEnvService envSrv,
			 				 @Optional @Named("level") String level) {
		ItemLockProvider[] selected = (ItemLockProvider[]) adaptArraySelection(ItemLockProvider.class, items);
		// Since && binds tighter than ||, each right is paired with its level. Example: level "4"
		// with one item selected needs checkAuth(ID, "CLOSE"), while level "2" or null needs
		// checkAuth(ID). An empty array with no single item gives false.
		if ((envSrv.checkAuth(ID) && !"4".equals(level) ||
				envSrv.checkAuth(ID, "CLOSE") && "4".equals(level)) &&
				(item != null ||
						(selected != null && selected.length > 0))) {
			return true;
		}
		return false;
	}
}
