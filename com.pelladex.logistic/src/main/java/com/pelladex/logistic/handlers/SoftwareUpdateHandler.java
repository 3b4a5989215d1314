/*
 * Runs a p2 update check in a background Job and guides the user through it with message dialogs.
 * checkForUpdates runs on the job's thread, so every dialog goes through UISynchronize. It uses
 * syncExec where an answer is needed or the job should wait, and asyncExec in inform. The resolve
 * step and fetching the provisioning job share one progress monitor. The install itself is
 * scheduled as a separate job, whose listener reports the result and offers a restart.
 */
package com.pelladex.logistic.handlers;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.operations.ProvisioningJob;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.operations.UpdateOperation;
import org.eclipse.equinox.p2.repository.IRepositoryManager;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Checks in a background job for updates in the p2 repositories the application knows. Installing
 * them is asked first, and a restart is offered once they are in. With no repository, nothing new
 * or an error, the user is told and the application goes on.
 */
public class SoftwareUpdateHandler {

	@Execute
	public void execute(IProvisioningAgent agent, Shell shell, UISynchronize sync, IWorkbench workbench) {
		// Without p2 or the UI there is nothing to check and no one to tell.
		if (agent == null || sync == null)
			return;
		Job updateJob = new Job("Ricerca aggiornamenti") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				return checkForUpdates(agent, shell, sync, workbench, monitor);
			}
		};
		updateJob.schedule();
	}

	private IStatus checkForUpdates(IProvisioningAgent agent, Shell shell, UISynchronize sync, IWorkbench workbench,
			IProgressMonitor monitor) {
		IMetadataRepositoryManager manager = agent.getService(IMetadataRepositoryManager.class);
		if (manager == null || manager.getKnownRepositories(IRepositoryManager.REPOSITORIES_ALL).length == 0) {
			inform(shell, sync, "Nessun sito di aggiornamento configurato");
			return Status.OK_STATUS;
		}
		// 200 units: 100 for resolving the updates and 100 for getting the provisioning job.
		SubMonitor sub = SubMonitor.convert(monitor, "Ricerca aggiornamenti", 200);
		UpdateOperation operation = new UpdateOperation(new ProvisioningSession(agent));
		IStatus status = operation.resolveModal(sub.split(100));
		// Checked by status code, before the severity tests below.
		if (status.getCode() == UpdateOperation.STATUS_NOTHING_TO_UPDATE) {
			inform(shell, sync, "Nessun aggiornamento disponibile");
			return Status.OK_STATUS;
		}
		if (status.getSeverity() == IStatus.CANCEL)
			return Status.CANCEL_STATUS;
		if (status.getSeverity() == IStatus.ERROR) {
			sync.syncExec(() -> MessageDialog.openError(shell, "Aggiornamento",
					"Errore nella ricerca degli aggiornamenti: " + status.getMessage()));
			// The user has already been told, so the job ends with OK rather than with an error
			// status.
			return Status.OK_STATUS;
		}
		// A one-element array lets the lambda on the UI thread hand back the answer, since a
		// captured local must be effectively final.
		boolean[] install = new boolean[1];
		sync.syncExec(() -> install[0] = MessageDialog.openQuestion(shell, "Aggiornamento",
				"Sono disponibili aggiornamenti, installarli ora?"));
		// Declining ends the job as cancelled, with no further message.
		if (!install[0])
			return Status.CANCEL_STATUS;
		ProvisioningJob provisioningJob = operation.getProvisioningJob(sub.split(100));
		// A null job is reported with the operation's resolution details.
		if (provisioningJob == null) {
			sync.syncExec(() -> MessageDialog.openError(shell, "Aggiornamento",
					"Impossibile installare gli aggiornamenti: " + operation.getResolutionDetails()));
			return Status.OK_STATUS;
		}
		provisioningJob.addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				if (event.getResult().isOK()) {
					sync.syncExec(() -> {
						if (MessageDialog.openQuestion(shell, "Aggiornamento",
								"Aggiornamenti installati, riavviare ora l'applicazione?") && workbench != null)
							workbench.restart();
					});
				} else {
					sync.syncExec(() -> MessageDialog.openError(shell, "Aggiornamento",
							"Errore nell'installazione degli aggiornamenti: " + event.getResult().getMessage()));
				}
			}
		});
		provisioningJob.schedule();
		// Returned as soon as the install is scheduled; the listener above reports its outcome
		// later.
		return Status.OK_STATUS;
	}

	private void inform(Shell shell, UISynchronize sync, String message) {
		// asyncExec, so the job does not wait for the user to close this message.
		sync.asyncExec(() -> MessageDialog.openInformation(shell, "Aggiornamento", message));
	}
}
