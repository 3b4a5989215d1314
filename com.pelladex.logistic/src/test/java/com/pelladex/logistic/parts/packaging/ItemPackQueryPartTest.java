/*
 * Saves one packing through the item service, then types filters into the query part and reads the
 * rows of its table. The filter matches by name text, by a six to eight digit customer code, or by
 * item. The accessories-only switch followed by a reload must hide a packing that has an outer
 * pack.
 */
package com.pelladex.logistic.parts.packaging;

import static com.pelladex.logistic.TestUi.all;
import static com.pelladex.logistic.TestUi.button;
import static com.pelladex.logistic.TestUi.click;
import static com.pelladex.logistic.TestUi.enter;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftAccountService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.model.ItemPacking;
import com.pelladex.logistic.data.model.ItemPackingPack;

import java.util.List;
import java.util.stream.IntStream;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class ItemPackQueryPartTest {

	@Test
	void packingsAreFoundByCustomerNameCustomerCodeOrItem() throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db);
		StandInDb.exec(TestUi.SHOP);
		var items = StandInDb.wire(new DftItemService(), db, env);
		// The first packing returned for this item and customer is filled in with a description
		// and an outer pack and saved, which gives the query exactly one row to find.
		ItemPacking ip = items.getItemPacking(items.getItem("VITE10"), StandInDb.wire(new DftAccountService(), db).getAccount(1001),
				null, true, false, 0).get(0);
		ip.setDescription("Cassa standard");
		ItemPackingPack outer = new ItemPackingPack();
		outer.setPackCode(items.getItem("CASSA1"));
		outer.setPackNo(1);
		ip.setOuterPack(outer);
		items.saveItemPacking(ip);
		PartHarness h = new PartHarness(db, env, items);
		h.make(ItemPackQueryPart.class);
		Text filter = all(h.shell, Text.class).get(0);
		Table table = all(h.shell, Table.class).get(0);

		enter(filter, "rossi");
		// The first row's six columns are description, zero-padded customer code, customer name,
		// item, outer pack as code and description, and an empty last column.
		assertEquals(List.of("Cassa standard", "01001", "ROSSI SPA", "VITE10", "CASSA1 - Cassa legno", ""),
				IntStream.range(0, 6).mapToObj(table.getItem(0)::getText).toList());
		enter(filter, "001001");
		assertEquals(1, table.getItemCount(), "six to eight digits are a customer code");
		// 1001 has four digits, fewer than a code needs, so it is matched as text and finds
		// nothing, even though it is the customer's number.
		enter(filter, "1001");
		assertEquals(0, table.getItemCount(), "fewer digits are searched as text");
		enter(filter, "VITE");
		assertEquals(1, table.getItemCount());
		// With the accessories-only switch on, the reload drops the packing, because it was saved
		// with an outer pack.
		click(button(h.shell, "Mostra imballi di soli accessori"));
		click(button(h.shell, "Ricarica"));
		assertEquals(0, table.getItemCount());
	}
}
