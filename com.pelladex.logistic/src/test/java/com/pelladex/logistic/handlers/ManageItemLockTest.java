/*
 * Calls ManageItemLock through injection, with a new instance each time. The context's "level"
 * string picks the key worked on, and the active selection is an ItemLockProvider for item A1,
 * phase ZINC, order X, 2025, number 10. run wraps each call in a Dialogs answering with one label
 * and returns the method's result followed by every dialog's texts. Level 3 stores the urgency in
 * arini00f as type U, state I, and reports today through setStartUrgency. Level 1 opens another
 * key and is cancelled. Level 4 removes the urgency only on Yes.
 */
package com.pelladex.logistic.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi.Dialogs;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftItemLockedService;
import com.pelladex.logistic.data.model.ItemLockProvider;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.junit.jupiter.api.Test;

/**
 * The urgency command (Urgenze) with its ItemUrgentDialog, on a row of item A1's phase ZINC of
 * order X-25-10.
 */
class ManageItemLockTest {

	/**
	 * Set by the test and read by run.
	 */
	PartHarness h;

	@Test
	void anUrgencyIsSetOnTheLevelsKeyAndRemovedOnlyWhenConfirmed() throws Exception {
		var db = StandInDb.create();
		h = new PartHarness(db, StandInDb.envService(db), StandInDb.wire(new DftItemLockedService(), db, new StandInDb.Events()));
		// Collects every date passed to setStartUrgency.
		List<LocalDate> started = new ArrayList<>();
		h.context.set(IServiceConstants.ACTIVE_SELECTION, new ItemLockProvider() {
			public String getItem() { return "A1"; }
			public String getType() { return "X"; }
			public int getYear() { return 2025; }
			public int getNumber() { return 10; }
			public String getOperation() { return "ZINC"; }
			public void setStartUrgency(LocalDate start) { started.add(start); }
		});
		// The result comes first in run's text, so startsWith("true") reads the CanExecute answer.
		assertTrue(run("3", CanExecute.class, "OK").startsWith("true"));
		assertTrue(run("3", Execute.class, "OK").contains("Ordine\nX-2025-10"));
		assertEquals(List.of(LocalDate.now()), started);
		// The dialog shows the order as X-2025-10, while the row keeps type X and number 10 in
		// their own columns.
		assertEquals(1, StandInDb.count("select count(*) from arini00f where iniart = 'A1' and inilav = 'ZINC' and initipo = 'X' "
				+ "and ininume = 10 and inityp = 'U' and inista = 'I'"));
		assertTrue(run("1", Execute.class, "Cancel").contains("Articolo\nA1"), "the item's own urgency is another key");
		// Still one row: the cancelled level 1 dialog stored nothing.
		assertEquals(1, StandInDb.count("select count(*) from arini00f"));

		run("4", Execute.class, "No");
		// Answering No leaves the urgency in state I.
		assertEquals(1, StandInDb.count("select count(*) from arini00f where inista = 'I'"));
		assertTrue(run("4", Execute.class, "Yes").contains("Vuoi rimuovere l'urgenza per l'articolo A1, lavorazione ZINC ed ordine X-2025-10?"));
		assertEquals(0, StandInDb.count("select count(*) from arini00f where inista = 'I'"));

		// An empty array in place of a provider means no row is selected.
		h.context.set(IServiceConstants.ACTIVE_SELECTION, new Object[0]);
		assertFalse(run("3", CanExecute.class, "OK").startsWith("true"), "no row selected");
	}

	private String run(String level, Class<? extends java.lang.annotation.Annotation> method, String answer) {
		h.context.set("level", level);
		// try-with-resources closes each answerer after its call; close cannot throw here because
		// once is never set.
		try (Dialogs d = new Dialogs(h, answer)) {
			// A new handler per call, so no state carries from one level to the next.
			Object result = ContextInjectionFactory.invoke(h.make(ManageItemLock.class), method, h.context);
			return result + "\n" + d.all();
		}
	}
}
