/*
 * Lets run.sh --prepare build the run folder, clears the old workspace, copies config.ini, makes
 * sure an X server is up, then starts the framework on its own thread. It polls through await and
 * service until the workbench and the SWT display exist, closes start-up messages and compares the
 * menu table with the menu service's voices. It then checks, off the starting thread, that the
 * print libraries load. Bundle objects are reached only through call and ui, and the finally block
 * closes the workbench.
 */
package com.pelladex.logistic.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Starts the program the way launch/run.sh does (its config.ini, its bundles), in this JVM on the
 * Xvfb display surefire names, and checks that the main window shows the menu part with the voices
 * of the menu service. The workbench lives in the bundles' class loaders, so it is read by reflection.
 */
class StartTest {

	private static final String MENU_PART = "com.pelladex.logistic.part.menu";

	@Test
	@Timeout(300)
	void theMenuPartShowsTheMenuVoices() throws Exception {
		Path base = Path.of("").toAbsolutePath();
		// The script must end with 0 before anything is read from target/run.
		assertEquals(0, new ProcessBuilder("bash", "run.sh", "--prepare").inheritIO().start().waitFor());
		Path run = base.resolve("target/test-run");
		// a workspace of an earlier run would bring back its menu order
		if (Files.exists(run.resolve("workspace")))
			try (var old = Files.walk(run.resolve("workspace"))) {
				// Reverse order deletes the files before the folders holding them, since
				// File.delete leaves a non-empty folder in place.
				old.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		Files.createDirectories(run.resolve("configuration"));
		Files.copy(base.resolve("target/run/configuration/config.ini"), run.resolve("configuration/config.ini"),
				StandardCopyOption.REPLACE_EXISTING);

		// DISPLAY must be set; with ":99" the lock is /tmp/.X99-lock and the socket
		// /tmp/.X11-unix/X99.
		String screen = System.getenv("DISPLAY");
		// a socket left by a server that has ended is no display: the lock names the running server
		Path lock = Path.of("/tmp/.X" + screen.substring(1) + "-lock");
		// The lock holds the server's process id, and /proc has a folder for it only while that
		// process lives.
		boolean running = Files.exists(lock) && Files.exists(Path.of("/proc", Files.readString(lock).trim()));
		if (!running)
			Files.deleteIfExists(Path.of("/tmp/.X11-unix/X" + screen.substring(1)));
		// xvfb stays null when a server already runs, so the finally block ends only a server this
		// test started.
		Process xvfb = running ? null
				: new ProcessBuilder("Xvfb", screen, "-screen", "0", "1280x1024x24", "-nolisten", "tcp").start();
		Thread app = new Thread(() -> {
			try {
				// EclipseStarter.run returns only when the application ends, so it runs on its own
				// thread, the one whose display findDisplay looks up below.
				EclipseStarter.run(new String[] { "-configuration", run.resolve("configuration").toString(), "-clean",
						"-data", run.resolve("workspace").toString(), "-product", "com.pelladex.logistic.product",
						"-consoleLog" }, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, "workbench");
		app.start();
		Object workbench = null;
		Object swt = null;
		try {
			workbench = await(() -> service("org.eclipse.e4.ui.workbench.IWorkbench"));
			Object window = ((List<?>) call(call(workbench, "getApplication"), "getChildren")).get(0);
			// Display is loaded through the SWT bundle, not this class path, so findDisplay is
			// asked of the class the workbench really uses.
			Class<?> displays = Arrays.stream(EclipseStarter.getSystemBundleContext().getBundles())
					.filter(b -> "org.eclipse.swt".equals(b.getSymbolicName())).findFirst().get()
					.loadClass("org.eclipse.swt.widgets.Display");
			swt = await(() -> displays.getMethod("findDisplay", Thread.class).invoke(null, app));
			Object display = swt;
			Object menuPart = null;
			for (Object element : (List<?>) call(window, "getSharedElements")) {
				if (MENU_PART.equals(call(element, "getElementId"))) {
					menuPart = element;
				}
			}
			Object part = menuPart;
			// the parts that open at start may stop on a message (no data yet): those dialogs are closed
			Object menu = await(() -> {
				ui(display, () -> {
					for (Object s : (Object[]) call(display, "getShells")) {
						if (call(s, "getParent") != null) {
							call(s, "close");
						}
					}
				});
				return call(part, "getObject");
			});

			List<String> expected = new ArrayList<>();
			for (Object voice : (List<?>) call(service("com.pelladex.logistic.data.IMenuService"), "getMenuVoices")) {
				expected.add((String) call(voice, "getMenuText"));
			}
			Field viewer = menu.getClass().getDeclaredField("tableViewer");
			viewer.setAccessible(true);
			List<String> shown = new ArrayList<>();
			// The rows are read on the display thread, since SWT widgets may be touched only
			// there.
			ui(display, () -> {
				for (Object item : (Object[]) call(call(viewer.get(menu), "getTable"), "getItems")) {
					shown.add((String) call(item, "getText"));
				}
			});
			// Without this, two empty lists would pass the comparison, which also checks the order
			// of the voices.
			assertFalse(expected.isEmpty());
			assertEquals(expected, shown);
			// off the thread that started the bundles, as the parts print (with the display thread's
			// context class loader); a lock never released fails it after two minutes
			CompletableFuture.runAsync(() -> {
				try {
					Thread.currentThread().setContextClassLoader(app.getContextClassLoader());
					printsWork();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}).get(2, TimeUnit.MINUTES);
		} finally {
			if (swt != null) {
				Object wb = workbench, display = swt;
				if (!(Boolean) call(display, "isDisposed")) {
					ui(display, () -> call(wb, "close"));
				}
				// messages still queued at the end (e.g. the update check's) are closed too
				for (int i = 0; i < 600 && app.isAlive(); i++) {
					try {
						call(display, "asyncExec", (Runnable) () -> {
							try {
								for (Object s : (Object[]) call(display, "getShells")) {
									call(s, "close");
								}
							} catch (Exception e) {
								// disposed meanwhile
							}
						});
					} catch (Exception disposed) {
						// the display is gone: the application is ending
					}
					// Each round waits up to 100 ms for the workbench thread, so 600 rounds give
					// it at most a minute to end.
					app.join(100);
				}
			}
			// A server that was already running is left alone, and so is one the application may
			// still be using.
			if (xvfb != null && !app.isAlive()) {
				xvfb.destroy();
			}
		}
	}

	/**
	 * What the prints of the parts need works: jxls-poi's builder (packages
	 * split with jxls), POI's OOXML workbook (its provider found by POI's service loader, its logger
	 * behind log4j-api's startup lock) and commons-logging (the log of jxls' expressions).
	 */
	private static void printsWork() throws Exception {
		assertNotNull(bundle("com.pelladex.logistic").loadClass("org.jxls.transform.poi.JxlsPoiTemplateFillerBuilder")
				.getMethod("newInstance").invoke(null));
		assertEquals("XSSFWorkbook", bundle("poi").loadClass("org.apache.poi.ss.usermodel.WorkbookFactory")
				.getMethod("create", boolean.class).invoke(null, true).getClass().getSimpleName());
		assertNotNull(bundle("org.apache.commons.commons-logging").loadClass("org.apache.commons.logging.LogFactory")
				.getMethod("getLog", String.class).invoke(null, "print"));
	}

	private static Bundle bundle(String name) {
		return Arrays.stream(EclipseStarter.getSystemBundleContext().getBundles())
				.filter(b -> name.equals(b.getSymbolicName())).findFirst().get();
	}

	private static Object service(String name) throws Exception {
		// all references: this class path has its own copy of the service types
		BundleContext context = EclipseStarter.getSystemBundleContext();
		// context is null until the framework is up, and a null result makes await poll again; of
		// several services the first reference is taken.
		ServiceReference<?>[] refs = context == null ? null : context.getAllServiceReferences(name, null);
		return refs == null ? null : context.getService(refs[0]);
	}

	private static Object await(Callable<Object> value) throws Exception {
		// 1200 tries 100 ms apart give the two minutes of the message; an exception from value
		// stops the wait at once.
		for (int i = 0; i < 1200; i++) {
			Object v = value.call();
			if (v != null) {
				return v;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("not there after two minutes");
	}

	interface UiWork {
		void run() throws Exception;
	}

	/** Runs on the display's thread; an exception there fails the test. */
	private static void ui(Object display, UiWork work) throws Exception {
		// The array carries the exception out of the Runnable, which cannot throw it; syncExec
		// waits, so it is set before being read.
		Exception[] failure = new Exception[1];
		call(display, "syncExec", (Runnable) () -> {
			try {
				work.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	private static Object call(Object target, String name, Object... args) throws Exception {
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length && fits(m.getParameterTypes(), args)) {
				m.setAccessible(true); // the voices are anonymous classes
				return m.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(target.getClass().getName() + "." + name);
	}

	private static boolean fits(Class<?>[] types, Object[] args) {
		for (int i = 0; i < types.length; i++) {
			// A primitive parameter fits only when it is int and the argument an Integer; a null
			// argument fits no parameter.
			if (!(types[i].isPrimitive() ? types[i] == int.class && args[i] instanceof Integer : types[i].isInstance(args[i]))) {
				return false;
			}
		}
		return true;
	}
}
