/*
 * Checks that QuitHandler asks before closing. The workbench is a proxy that counts its close
 * calls, and each Dialogs answers the confirmation with a preset button: first Cancel, then OK, on
 * the same handler instance.
 */
package com.pelladex.logistic.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi.Dialogs;
import com.pelladex.logistic.data.StandInDb;

import java.lang.reflect.Proxy;
import java.util.List;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.junit.jupiter.api.Test;

/**
 * File, Esci: the user is asked first; Cancel keeps the program running, OK closes the workbench.
 */
class QuitHandlerTest {

	static {
		StandInDb.NAME.length(); // the preferences in memory, for the harness
	}

	@Test
	void quitAsksFirst() throws Exception {
		PartHarness h = new PartHarness();
		int[] closed = { 0 };
		// The && short-circuits, so closed grows only on close, and close then reports true. Every
		// other method gets false. The counter is an array so the lambda can change it.
		h.context.set(IWorkbench.class, (IWorkbench) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IWorkbench.class }, (p, m, a) -> m.getName().equals("close") && closed[0]++ >= 0));
		QuitHandler quit = h.make(QuitHandler.class);
		Dialogs dialogs = new Dialogs(h, "Cancel");

		ContextInjectionFactory.invoke(quit, Execute.class, h.context);
		assertEquals(List.of("Conferma: Se sicuro di voler uscire?"), dialogs.messages);
		assertEquals(0, closed[0]);

		// A new Dialogs answering OK takes over from the Cancel one. Only this second run may
		// close the workbench, and it must do so exactly once.
		dialogs = new Dialogs(h, "OK");
		ContextInjectionFactory.invoke(quit, Execute.class, h.context);
		assertEquals(1, closed[0]);
	}
}
