/*
 * Checks MgrOrdersPart's table of stored picking lists and OpenPackingListHandler, which builds
 * packing lists from them. Setup stores one picking list through DftOrderService before any part
 * exists. Each test then puts a selection and a multipack answer into the harness context, runs
 * the handler and collects the dialog texts it raised. The number of jpackl01f rows tells whether
 * a packing list was made.
 */
package com.pelladex.logistic.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.Seed;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.TestUi.Dialogs;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.env.DftEnvService;
import com.pelladex.logistic.data.inner.DftAccountService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.inner.DftOrderService;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.trans.CurrentPickingList;
import com.pelladex.logistic.handlers.OpenPackingListHandler;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MgrOrdersPartTest {

	StandInDBManager db;
	DftEnvService env;
	DftOrderService orders;
	PartHarness h;
	/**
	 * Collects the parts that TestUi.partService is asked to show, so the opened packing list part
	 * can be checked.
	 */
	List<MPart> shown = new ArrayList<>();

	/** A stored list of A1 of customer 1001, validated (no certificate needed) and due today. */
	@BeforeEach
	void storeAList() throws Exception {
		db = StandInDb.create();
		env = StandInDb.envService(db);
		var items = StandInDb.wire(new DftItemService(), db, env);
		orders = StandInDb.wire(new DftOrderService(), db, env, items, StandInDb.wire(new DftAccountService(), db));
		StandInDb.exec(Seed.ORDERS);
		h = new PartHarness(db, env, orders);
		h.context.set(EPartService.class, TestUi.partService(shown));
		// Loads the first customer active on 2025-03-31. Its first item is flagged for picking and
		// the tax date is set to today; the test expects this stored list to raise the part's
		// urgent-list message.
		CurrentPickingList cpl = orders.loadPickingList(orders.getActiveAccounts(LocalDate.of(2025, 3, 31), "").get(0),
				LocalDate.of(2025, 3, 31), "", true, null);
		cpl.getItems(false).get(0).setInPicking(true);
		cpl.setTax(LocalDate.now());
		orders.storePickingList(cpl);
	}

	@Test
	void theListsAreShownAndOpeningThePackingListMakesItOnceUnlessAnAdditionalOneIsAsked() throws Exception {
		// Dialogs answers OK to each dialog and is closed by the try block, so it stops answering
		// before the table is read.
		try (Dialogs d = new Dialogs(h, "OK")) {
			h.make(MgrOrdersPart.class);
			assertTrue(d.all().contains("Trovate liste di picking urgenti"), "the list is due today");
		}
		Table table = TestUi.find(h.shell, Table.class, null);
		assertEquals(1, table.getItemCount());
		// Column 1 holds the customer name and column 7 the quality status of the list.
		assertEquals("Cliente Uno Validata qualità", table.getItem(0).getText(1) + " " + table.getItem(0).getText(7));

		// With multipack NO, the first run creates a packing list and shows the packinglist part.
		// The list is fetched again each time so the handler sees its latest state.
		openPackingList(orders.getPickingLists(false, null, null).get(0), "NO");
		assertEquals(1, StandInDb.count("select count(*) from jpackl01f"));
		assertEquals("com.pelladex.logistic.partdescriptor.packinglist", shown.get(0).getElementId());
		openPackingList(orders.getPickingLists(false, null, null).get(0), "NO");
		assertEquals(1, StandInDb.count("select count(*) from jpackl01f"), "its open packing list is shown again");
		// Only multipack YES adds a second packing list for a list that already has one open.
		openPackingList(orders.getPickingLists(false, null, null).get(0), "YES");
		assertEquals(2, StandInDb.count("select count(*) from jpackl01f"), "an additional packing list");
	}

	@Test
	void noPackingListIsMadeForALockedOrNotValidatedListOrWithoutOne() throws Exception {
		// A locked list is refused before any packing list is built.
		StandInDb.exec("update jpickl01f set logisticlock = true");
		assertTrue(openPackingList(orders.getPickingLists(false, null, null).get(0), "NO").contains("Lista di picking bloccata dalla logistica"));
		// Status BUILD means the list is unlocked but not validated by quality.
		StandInDb.exec("update jpickl01f set logisticlock = false, status = 'BUILD'");
		PickingList build = orders.getPickingLists(false, null, null).get(0);
		assertTrue(openPackingList(build, "NO").contains("La lista non è stata validata dalla qualità"));
		// A List as selection takes the multiple-selection path, which accepts only validated
		// lists.
		assertTrue(openPackingList(List.of(build), "NO").contains("Selezione multipla valida solo per liste in stato validato"));
		assertTrue(openPackingList(null, "NO").contains("Non è stata indicata la lista di packing da aprire"));
		// None of the refused runs left a packing list behind.
		assertEquals(0, StandInDb.count("select count(*) from jpackl01f"));
	}

	/** Runs the openpackinglist command's handler on the selection; the texts of the dialogs it opened. */
	private String openPackingList(Object selection, String multipack) throws Exception {
		// The handler gets the selection and the multipack answer through context injection, so
		// both must be set before it is made.
		h.context.set(IServiceConstants.ACTIVE_SELECTION, selection);
		h.context.set("multipack", multipack);
		try (Dialogs d = new Dialogs(h, "OK")) {
			// A new handler is made for each run so it injects the values just set.
			ContextInjectionFactory.invoke(h.make(OpenPackingListHandler.class), Execute.class, h.context);
			return d.all();
		}
	}
}
