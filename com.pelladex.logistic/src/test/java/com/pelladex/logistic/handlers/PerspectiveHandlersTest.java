/*
 * Builds an E4 window model by hand and runs the three perspective handlers on it through
 * injection. The model is an application with one trimmed window, the menu part among the window's
 * shared elements, and a stack of two perspectives, each holding a placeholder for that part and
 * then a part stack. The EPartService proxy acts only on switchPerspective, selecting the given
 * perspective in the stack, so switching shows in the stack's selection. The instance area points
 * at a JUnit temp dir, where the saved files go. After both perspectives are saved their layouts
 * are changed, and loading must replace both with the saved copies, one dialog each, with their
 * placeholders pointing at the shared menu part again.
 */
package com.pelladex.logistic.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi.Dialogs;
import com.pelladex.logistic.data.StandInDb;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.internal.workbench.ModelServiceImpl;
import org.eclipse.e4.ui.model.application.MApplicationFactory;
import org.eclipse.e4.ui.internal.workbench.PlaceholderResolver;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.EPlaceholderResolver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Perspectives menu: switch to the next perspective, save the active one, load the saved files
 * back, on a window model like the application's (the menu part shared by both perspectives).
 */
class PerspectiveHandlersTest {

	static {
		StandInDb.NAME.length(); // the preferences in memory, for the harness
	}

	@Test
	void savedPerspectivesLoadBackWithTheirLayout(@TempDir Path dir) throws Exception {
		// Set at the start of the test; the check below expects the saved files under
		// dir/.appperspective.
		System.setProperty("osgi.instance.area.default", dir.toUri().toString());
		PartHarness h = new PartHarness();
		IEclipseContext ctx = h.context;
		MWindow window = MBasicFactory.INSTANCE.createTrimmedWindow();
		// The window gets an application as its parent in the model.
		MApplicationFactory.INSTANCE.createApplication().getChildren().add(window);
		// A child of the harness context belongs to the window; the placeholder resolver is set on
		// it.
		window.setContext(ctx.createChild());
		window.getContext().set(EPlaceholderResolver.class, new PlaceholderResolver());
		MPart menu = MBasicFactory.INSTANCE.createPart();
		menu.setElementId("com.pelladex.logistic.part.menu");
		// Shared by the window, so the placeholders of both perspectives refer to this single
		// part.
		window.getSharedElements().add(menu);
		MPerspectiveStack stack = MAdvancedFactory.INSTANCE.createPerspectiveStack();
		window.getChildren().add(stack);
		// main holds the parts a and b, analysis holds c; in each, child 0 is the placeholder and
		// child 1 the part stack.
		MPerspective main = perspective(stack, menu, "com.pelladex.logistic.perspective.main", "a", "b");
		MPerspective analysis = perspective(stack, menu, "com.pelladex.logistic.perspective.analysis", "c");
		stack.setSelectedElement(main);
		ctx.set(MWindow.class, window);
		// Every method of this registry answers null.
		ctx.set(IExtensionRegistry.class, (IExtensionRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IExtensionRegistry.class }, (p, m, a) -> null));
		// A real ModelServiceImpl over the harness context, also used for the find below.
		ctx.set(EModelService.class, new ModelServiceImpl(ctx));
		ctx.set(EPartService.class, (EPartService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { EPartService.class }, (p, m, a) -> {
					// Only a switchPerspective with an MPerspective argument changes anything;
					// every call answers false when it returns boolean and null otherwise.
					if (m.getName().equals("switchPerspective") && a[0] instanceof MPerspective persp)
						stack.setSelectedElement(persp);
					return m.getReturnType() == boolean.class ? false : null;
				}));
		// One label that is never popped answers every dialog the handlers open.
		Dialogs dialogs = new Dialogs(h, "OK");

		// From main the switch goes to analysis.
		run(ctx, SwitchPerspectiveHandler.class);
		assertSame(analysis, stack.getSelectedElement());
		// Saves analysis, the perspective now active.
		run(ctx, SavePerspectiveHandler.class);
		run(ctx, SwitchPerspectiveHandler.class); // the last one wraps to the first
		assertSame(main, stack.getSelectedElement());
		run(ctx, SavePerspectiveHandler.class);
		// Only main's file is checked here; analysis was saved by the earlier run.
		assertTrue(Files.exists(dir.resolve(".appperspective/com.pelladex.logistic.perspective.main.xml")));

		// the layout changes, then the saved files are loaded back: both perspectives, one dialog each
		((MPartStack) main.getChildren().get(1)).getChildren().remove(0);
		analysis.getChildren().remove(1);
		// Cleared so that only the dialogs of the load are counted.
		dialogs.seen.clear();
		run(ctx, LoadPerspectiveHandler.class);
		assertEquals(2, dialogs.seen.size(), dialogs.seen.toString());
		assertEquals(2, stack.getChildren().size());
		for (MPerspective p : stack.getChildren()) {
			// Identity comparison: the loaded perspectives are new objects.
			assertTrue(p != main && p != analysis, "replaced by the saved one");
			// Child 0 is the placeholder, in the order perspective() builds.
			MPlaceholder ph = (MPlaceholder) p.getChildren().get(0);
			assertSame(menu, ph.getRef(), "the placeholder shows the window's menu part again");
		}
		// Found by id in the window, this is the loaded main, whose part stack must list a and b
		// again.
		MPerspective loaded = (MPerspective) ctx.get(EModelService.class).find("com.pelladex.logistic.perspective.main", window);
		assertEquals(List.of("a", "b"), ((MPartStack) loaded.getChildren().get(1)).getChildren().stream().map(e -> e.getElementId()).toList());
	}

	/**
	 * Adds to stack a perspective with this id: a placeholder with the menu's id and reference,
	 * then one part stack holding a part per given id, in order.
	 */
	private static MPerspective perspective(MPerspectiveStack stack, MPart menu, String id, String... parts) {
		MPerspective p = MAdvancedFactory.INSTANCE.createPerspective();
		p.setElementId(id);
		MPlaceholder ph = MAdvancedFactory.INSTANCE.createPlaceholder();
		ph.setElementId(menu.getElementId());
		ph.setRef(menu);
		p.getChildren().add(ph);
		MPartStack partStack = MBasicFactory.INSTANCE.createPartStack();
		for (String part : parts) {
			MPart mp = MBasicFactory.INSTANCE.createPart();
			mp.setElementId(part);
			partStack.getChildren().add(mp);
		}
		p.getChildren().add(partStack);
		stack.getChildren().add(p);
		return p;
	}

	private static void run(IEclipseContext ctx, Class<?> handler) {
		// A new handler instance is made and invoked against the same context on every run.
		ContextInjectionFactory.invoke(ContextInjectionFactory.make(handler, ctx), Execute.class, ctx);
	}
}
