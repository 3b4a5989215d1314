/*
 * At workbench startup, starts the validation monitor for users who hold the matching permission,
 * passing the order service, shell, UI synchronizer and workbench to a new ValidateMonitorHandler.
 */
package com.pelladex.logistic;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.handlers.ValidateMonitorHandler;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.e4.ui.workbench.UIEvents.UILifeCycle;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.swt.widgets.Shell;
import org.osgi.service.event.Event;

public class ValidateAddon {

	@Inject
	@Optional
	public void applicationStarted(@UIEventTopic(UILifeCycle.APP_STARTUP_COMPLETE) Event event,
			@Optional IProvisioningAgent agent, @Optional Shell shell, @Optional UISynchronize sync, @Optional IWorkbench workbench,
			IOrderService orderService, IEnvService envService) {
		
		// Without this permission nothing runs.
		if(envService.checkAuth("com.pelladex.logistic.validatemonitor")) {
			new ValidateMonitorHandler().execute(orderService, shell, sync, workbench);
		}
	}
}
