/*
 * Checks that the purchase orders part, built with a PurchaseOrderService, loads into its private
 * data list only the open rows of the first-phase orders, each with its supplier name and its
 * quantity still to consign.
 */
package com.pelladex.logistic.parts.purchase;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.PurchaseOrderService;
import com.pelladex.logistic.data.model.purchase.OrderTmp;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;

class PurchaseOrdersPartTest {

	@Test
	void listsTheOpenRowsOfTheFirstPhaseOrdersWithTheirSupplier() throws Exception {
		var db = StandInDb.create();
		// Row 1 has 10 ordered and 2 consigned with osalsn 'N'; row 2 has all 5 consigned with
		// osalsn 'S' and must be left out.
		StandInDb.exec("""
				insert into piano01e (pcodic, pragso, pconob, pfi101, pstato, ptipco) values (1001, 'Fornitore Uno', '', '', 0, 2);
				insert into piano02f (pcodic) values (1001);
				insert into piano03f (pcodic) values (1001);
				insert into artic01f (acdart, adescr, astato, amagsn, atipar, arrsn) values ('A1', 'Vite', 0, 'S', '', 'N');
				insert into ordin01f (otipor, oanno, onumor, oprog, ocodcl, odator, orifer, onocnf, ostato) values ('F', 25, 3, 0, 1001, 250110, 'rif', 'N', 0);
				insert into ordin07f (otipor, oanno, onumor, oprog, ocdart, odesar, oqtord, oqtcon, odatpr, odatcs, odatco, ostato, osalsn)
					values ('F', 25, 3, 1, 'A1', 'Vite', 10, 2, 250201, 250210, 250210, 0, 'N'), ('F', 25, 3, 2, 'A1', 'Vite', 5, 5, 0, 0, 0, 0, 'S');
				""");
		var env = StandInDb.envService(db);
		PartHarness h = new PartHarness(db, env, StandInDb.wire(new PurchaseOrderService(), db, env));
		PurchaseOrdersPart part = h.make(PurchaseOrdersPart.class);
		// The rows are read from the private field data by reflection, so renaming that field
		// breaks this test.
		Field data = PurchaseOrdersPart.class.getDeclaredField("data");
		data.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<OrderTmp> rows = (List<OrderTmp>) data.get(part);
		// The expected 8 is row 1's 10 ordered less its 2 consigned.
		assertEquals(List.of("F 3 Fornitore Uno 8"), rows.stream()
				.map(o -> o.getType() + " " + o.getNumber() + " " + o.getAccountDescription() + " " + o.getToConsign()).toList(), "the closed row is left out");
	}
}
