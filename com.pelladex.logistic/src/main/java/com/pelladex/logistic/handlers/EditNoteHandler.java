/*
 * Opens a note dialog on the selected order item and, if the user confirms with OK, marks the
 * active part dirty when its object implements IDirtable. With no order item selected nothing
 * happens, and cancelling the dialog leaves the part's dirty state unchanged.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.dialogs.NoteDialog;
import com.pelladex.logistic.parts.IDirtable;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class EditNoteHandler {
	@Execute
	public void execute(Shell shell,
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION)OrderItem item,
			@Named(IServiceConstants.ACTIVE_PART) MPart part) {
		
		if(item != null) {
			NoteDialog wd = new NoteDialog(shell, item);
			
			if(wd.open() == Window.OK) {
				if(part.getObject() instanceof IDirtable) {
					((IDirtable)part.getObject()).setDirty();
				}
			}
		}
	}
}
