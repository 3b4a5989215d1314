/*
 * Checks NewMultiOrderPart. A date and an item filter choose the customers with due orders, and
 * each checked customer opens a neworder part that carries the customer and the date in its
 * transient data. TestUi.partService collects the parts asked to be shown, and controls are found
 * by type or button text.
 */
package com.pelladex.logistic.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.Seed;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftAccountService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.inner.DftOrderService;
import com.pelladex.logistic.data.model.trans.AccountToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class NewMultiOrderPartTest {

	@Test
	void theCustomersWithDueOrdersAreLoadedAndEachCheckedOneOpensANewShippingOrder() throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db);
		var items = StandInDb.wire(new DftItemService(), db, env);
		var orders = StandInDb.wire(new DftOrderService(), db, env, items, StandInDb.wire(new DftAccountService(), db));
		StandInDb.exec(Seed.ORDERS);
		PartHarness h = new PartHarness(db, env, orders);
		List<MPart> shown = new ArrayList<>();
		h.context.set(EPartService.class, TestUi.partService(shown));
		h.make(NewMultiOrderPart.class);
		// SWT DateTime months count from 0, so (2025, 2, 31) is 31 March 2025, the date expected
		// on the opened part.
		TestUi.find(h.shell, DateTime.class, null).setDate(2025, 2, 31);

		// The item filter "zz" matches nothing, which leaves the table empty and the create button
		// disabled.
		TestUi.find(h.shell, Text.class, null).setText("zz");
		TestUi.press(h.shell, "Carica i dati");
		Table table = TestUi.find(h.shell, Table.class, null);
		assertEquals(0, table.getItemCount(), "no due order has an item like ZZ");
		assertFalse(TestUi.find(h.shell, Button.class, "Crea le liste").isEnabled());

		// The lower-case "a1" still finds the customer whose due order holds A1.
		TestUi.find(h.shell, Text.class, null).setText("a1");
		TestUi.press(h.shell, "Carica i dati");
		// Columns 0 to 2 hold the customer code, the name and a third field shown as ---.
		assertEquals("1001 Cliente Uno ---", table.getItem(0).getText(0) + " " + table.getItem(0).getText(1) + " " + table.getItem(0).getText(2));
		TestUi.press(h.shell, "Seleziona tutto");
		TestUi.press(h.shell, "Crea le liste");
		// One customer checked opens exactly one part.
		assertEquals(1, shown.size());
		assertEquals("com.pelladex.logistic.neworder.part", shown.get(0).getElementId());
		assertEquals(LocalDate.of(2025, 3, 31), shown.get(0).getTransientData().get("date"));
		assertEquals(1001, ((AccountToken) shown.get(0).getTransientData().get("account")).getAccount().getCode());
	}
}
