/*
 * Starts a background job that checks the order service's picking lists for any in BUILD status.
 * If one is found, it shows a notice on the UI thread, then runs again one hour after each check.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.PickingListStatus;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class ValidateMonitorHandler {

	public static final String ID = "com.pelladex.logistic.validatemonitor";

	@Execute
	public void execute(IOrderService orderService, Shell shell, UISynchronize sync, IWorkbench workbench) {

		Job validateJob = new Job("Liste da valiare") {

			@Override
			protected IStatus run(IProgressMonitor monitor) {

				IStatus status = checkForList(orderService, shell, sync, workbench, monitor);

				// Rescheduling from inside run makes the job repeat 3600000 ms, one hour, after
				// every run. An exception from the check skips this line and ends the cycle.
				schedule(3600000);

				return status;
			}

		};

		validateJob.schedule();
	}

	private IStatus checkForList(IOrderService orderService, Shell shell, UISynchronize sync, IWorkbench workbench,
			IProgressMonitor monitor) {

		if (orderService.getPickingLists(false, null, null).stream()
				.anyMatch(p -> p.getStatus() == PickingListStatus.BUILD)) {
			// syncExec runs the dialog on the UI thread and blocks the job until the user closes
			// it.
			sync.syncExec(() -> {
				MessageDialog.openInformation(shell, "Attenzione trovate liste da validare", "Sono state trovate nuove liste da validare");
			});
		}

		return Status.OK_STATUS;
	}
}
