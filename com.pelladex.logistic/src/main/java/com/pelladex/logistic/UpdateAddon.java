/*
 * Runs the software update check once the workbench reports that startup is complete. It passes
 * the injected provisioning agent, shell, UI synchronizer and workbench to a new
 * SoftwareUpdateHandler. Every argument is optional, so any of them may reach the handler as null.
 */
package com.pelladex.logistic;

import com.pelladex.logistic.handlers.SoftwareUpdateHandler;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.e4.ui.workbench.UIEvents.UILifeCycle;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.swt.widgets.Shell;
import org.osgi.service.event.Event;

public class UpdateAddon {

	@Inject
	@Optional
	public void applicationStarted(@UIEventTopic(UILifeCycle.APP_STARTUP_COMPLETE) Event event,
			@Optional IProvisioningAgent agent, @Optional Shell shell, @Optional UISynchronize sync, @Optional IWorkbench workbench) {
		new SoftwareUpdateHandler().execute(agent, shell, sync, workbench);
	}
	
}
