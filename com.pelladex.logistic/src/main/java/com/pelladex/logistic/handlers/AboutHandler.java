/*
 * Shows an information box with the application name and the version of the bundle that holds this
 * handler, read from OSGi on every call.
 */
package com.pelladex.logistic.handlers;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Version;

public class AboutHandler {

	@Execute
	public void execute(Shell shell) {
		Version version = FrameworkUtil.getBundle(getClass()).getVersion();
		MessageDialog.openInformation(shell, "About", "App Vela Logistica " + version.toString());
	}
}
