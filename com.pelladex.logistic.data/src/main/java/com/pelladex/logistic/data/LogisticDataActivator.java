/*
 * Runs as the OSGi bundle activator: start stores the bundle context in a static field for
 * getContext, then takes the event broker from the Eclipse service context and registers it as an
 * OSGi service under IEventBroker; stop clears the field.
 */
package com.pelladex.logistic.data;

import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class LogisticDataActivator implements BundleActivator {

	public static final String PLUGIN_ID = "com.pelladex.logistic.data";

	private static BundleContext context;

	/**
	 * Package-private; returns null before start and after stop.
	 */
	static BundleContext getContext() {
		return context;
	}

	/**
	 * Called when bundle is started
	 */
	public void start(BundleContext bundleContext) throws Exception {
		LogisticDataActivator.context = bundleContext;

		// to be accessible from other plugin
		IEclipseContext eclipseCtx = EclipseContextFactory.getServiceContext(context);
		IEventBroker eventBroker = eclipseCtx.get(IEventBroker.class);
		context.registerService(IEventBroker.class, eventBroker, null);
	}

	public void stop(BundleContext bundleContext) throws Exception {
		LogisticDataActivator.context = null;
	}

}
