/*
 * Takes one purchase order through PurchaseOrderService against a database made by StandInDb: it
 * is listed with its supplier and the quantity left to consign, edited and read back, and then one
 * of its rows is split. The service is wired with the database, an event recorder and an
 * environment service built on the same database. Each step reads back what the previous step
 * wrote, so the order of the steps matters.
 */
package com.pelladex.logistic.data.inner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.model.purchase.OrderTmp;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

class PurchaseOrderServiceTest {

	@Test
	void firstPhaseOrdersAreListedEditedAndSplitOnTheHost() throws Exception {
		StandInDBManager db = StandInDb.create();
		StandInDb.Events events = new StandInDb.Events();
		PurchaseOrderService service = StandInDb.wire(new PurchaseOrderService(), db, events, StandInDb.envService(db));
		StandInDb.exec("""
				insert into piano01e (pcodic, pragso, pconob, pfi101, pstato, ptipco) values (1001, 'Fornitore Uno', '', '', 0, 2);
				insert into piano02f (pcodic) values (1001);
				insert into piano03f (pcodic) values (1001);
				insert into artic01f (acdart, adescr, astato, amagsn, atipar, arrsn) values ('A1', 'Vite', 0, 'S', '', 'N');
				insert into ordin01f (otipor, oanno, onumor, oprog, ocodcl, odator, orifer, onocnf, ostato) values ('F', 25, 3, 0, 1001, 250110, 'rif', 'N', 0);
				insert into ordin07f (otipor, oanno, onumor, oprog, ocdart, odesar, oqtord, oqtcon, odatpr, odatcs, odatco, ostato, osalsn)
					values ('F', 25, 3, 1, 'A1', 'Vite', 10, 2, 250201, 250210, 250210, 0, 'N'), ('F', 25, 3, 2, 'A1', 'Vite', 5, 5, 0, 0, 0, 0, 'S');
				""");
		List<OrderTmp> orders = service.getOrders();
		assertEquals(1, orders.size());
		OrderTmp o = orders.get(0);
		assertEquals("Fornitore Uno", o.getAccountDescription());
		// Eight is the first row's 10 ordered less its 2 consigned; the second row, with 5 ordered
		// and 5 consigned, adds nothing.
		assertEquals(new BigDecimal("8"), o.getToConsign());

		o.setStartDate(LocalDate.of(2025, 2, 20));
		o.setNote("urgente");
		o.setHeadDescription("nuovo rif");
		service.updateOrder(o);
		// Reading the list again, instead of checking o, proves that the edits reached the
		// database.
		OrderTmp read = service.getOrders().get(0);
		assertEquals(LocalDate.of(2025, 2, 20), read.getStartDate());
		assertEquals("urgente", read.getNote());
		assertEquals("nuovo rif", service.refreshOrder(read).getHeadDescription());

		service.splitRow(read.getSource(), new BigDecimal("4"), LocalDate.of(2025, 3, 1));
		// The split is checked only through the logged call of program XJOF002, whose parameter
		// list must match exactly.
		assertEquals(1, StandInDb.count("select count(*) from program_call where program = 'XJOF002' and parameters = '[F250000300001, 000000400, 250301]'"));
		// Over both the update and the split, exactly one event is posted.
		assertEquals(List.of("TOPIC_ORDERS/ORDERS/UPDATED"), events.topics);
	}
}
