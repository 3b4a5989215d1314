/*
 * Shows a message listing the code and description of every detail of the selected picking list
 * whose status is anything other than NO_CRT. The command is enabled only for lists in BUILD
 * status.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.PickingListDetail;
import com.pelladex.logistic.data.model.PickingListDetailStatus;
import com.pelladex.logistic.data.model.PickingListStatus;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class ShowUndefCrtHandler {
	public static final String ID = "com.pelladex.logistic.handler.validatepickinglist";

	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list, Shell shell,
			IOrderService orderService) {
		try {

			StringBuilder sb = new StringBuilder();

			for (PickingListDetail d : list.getDetail()) {
				if (d.getStatus() != PickingListDetailStatus.NO_CRT) {

					// A newline goes before every entry except the first, giving one line per
					// detail with code and description separated by a tab. With no matching detail
					// the message is empty.
					if (!sb.isEmpty()) {
						sb.append("\n");
					}

					sb.append(d.getItem().getCode());
					sb.append("\t");
					sb.append(d.getItem().getDescription());

				}
			}

			MessageDialog.openInformation(shell, "Elenco particolari con certificato da definire/con certificato", sb.toString());

		} catch (Exception e) {

			// Any exception raised while reading the details is reported in an error dialog with
			// its message.
			MessageDialog.openError(shell, "Errore in fase di reperimento articoli da certificare", e.getMessage());
		}
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PickingList list) {
		if (list != null && list.getStatus().compareTo(PickingListStatus.BUILD) == 0) {
			return true;
		}
		return false;
	}
}
