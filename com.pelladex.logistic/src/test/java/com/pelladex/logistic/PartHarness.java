/*
 * Builds one injection context for tests in a fixed order: the constructor first makes sure an X
 * server answers on DISPLAY, since Display.getDefault must connect to one, then plugs in the
 * preference supplier, creates the shell and fills the context with the shell, inert workbench
 * services, a recording event broker and the given services. make injects from that context, and
 * flush runs what the display has queued.
 */
package com.pelladex.logistic;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.internal.preferences.PreferencesService;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.di.internal.extensions.PreferencesObjectSupplier;
import org.eclipse.e4.core.di.suppliers.ExtendedObjectSupplier;
import org.eclipse.e4.core.internal.di.osgi.ProviderHelper;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Makes a part or handler of this bundle the way the workbench does (E4 dependency injection,
 * @PostConstruct with its parent composite) on a shell of an Xvfb display, with the real data
 * services given by the test. The workbench services a part only hands on (part, menu, selection,
 * command and handler services, MPart) are inert stand-ins; the event broker records its topics.
 * The @Preference values come from the real preference supplier over the instance scope, which
 * StandInDb keeps in memory.
 */
public final class PartHarness {

	public final Display display;
	public final Shell shell;
	/**
	 * Shared by every make; a later set under the same key replaces the earlier value.
	 */
	public final IEclipseContext context = EclipseContextFactory.create("test");
	/** the topics posted or sent on the event broker */
	public final List<String> topics = new ArrayList<>();

	public PartHarness(Object... services) throws Exception {
		// Without DISPLAY the server goes on :97; substring(1) drops the colon for the socket and
		// lock names, e.g. :97 gives X97 and .X97-lock.
		String screen = System.getenv().getOrDefault("DISPLAY", ":97");
		java.io.File socket = new java.io.File("/tmp/.X11-unix/X" + screen.substring(1));
		java.io.File lock = new java.io.File("/tmp/.X" + screen.substring(1) + "-lock");
		// a socket left by a server that has ended is no display: the lock names the running server
		if (!lock.exists() || !new java.io.File("/proc/" + java.nio.file.Files.readString(lock.toPath()).trim()).exists()) {
			socket.delete();
			new ProcessBuilder("Xvfb", screen, "-screen", "0", "1280x1024x24", "-nolisten", "tcp").start();
			// Waits at most 50 × 100 ms, five seconds, for the new socket, and goes on even if
			// none appears.
			for (int i = 0; i < 50 && !socket.exists(); i++)
				Thread.sleep(100);
		}
		preferenceSupplier();
		display = Display.getDefault();
		shell = new Shell(display);
		context.set(Shell.class, shell);
		context.set(Composite.class, shell);
		for (Class<?> c : List.of(EPartService.class, EMenuService.class, ESelectionService.class, ECommandService.class,
				EHandlerService.class, MPart.class))
			context.set(c.getName(), inert(c));
		context.set(IEventBroker.class, (IEventBroker) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IEventBroker.class }, (p, m, a) -> a != null && a.length > 0 && a[0] instanceof String t && topics.add(t)));
		for (Object s : services)
			for (Class<?> i : s.getClass().getInterfaces())
				context.set(i.getName(), s);
	}

	/** A part or handler made by dependency injection, its @PostConstruct run on the shell. */
	public <T> T make(Class<T> type) {
		return ContextInjectionFactory.make(type, context);
	}

	/** Runs the pending UI events, e.g. the asyncExec a part queued. */
	public void flush() {
		// Stops as soon as the queue is empty; timers not yet due stay pending.
		while (display.readAndDispatch()) {
			// dispatching
		}
	}

	/**
	 * Outside OSGi the injector finds no @Preference supplier (it looks for one among the OSGi
	 * services), so the real one is put in the injector's cache of suppliers.
	 */
	@SuppressWarnings("unchecked")
	private static void preferenceSupplier() throws Exception {
		// The cache is static, so one supplier serves every harness in the JVM and putIfAbsent
		// keeps the first.
		Field cache = ProviderHelper.class.getDeclaredField("extendedSuppliers");
		cache.setAccessible(true);
		PreferencesObjectSupplier supplier = new PreferencesObjectSupplier();
		supplier.setPreferencesService(PreferencesService.getDefault());
		((Map<String, ExtendedObjectSupplier>) cache.get(null)).putIfAbsent(Preference.class.getName(), supplier);
	}

	private static Object inert(Class<?> type) {
		return Proxy.newProxyInstance(PartHarness.class.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			Class<?> r = m.getReturnType();
			return r == boolean.class ? false : r.isPrimitive() && r != void.class ? 0 : null;
		});
	}
}
