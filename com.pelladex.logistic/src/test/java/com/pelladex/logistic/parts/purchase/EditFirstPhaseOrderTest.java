/*
 * Checks the edit handler on the purchase order rows, then a variation of the order it opens. Its
 * CanExecute refuses a row with consigned goods. Its Execute shows the approval part with the
 * logistics ProdOrder in the part's transient data. approveOrder, given that order, rewrites order
 * 100 in place with new phases, notes, a print call and one event. A second Execute is refused
 * once the order has a split quantity. All services and the harness share one StandInDb, and the
 * handler is made anew for each call against the same context.
 */
package com.pelladex.logistic.parts.purchase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.TestUi.Dialogs;
import com.pelladex.logistic.data.ICustomService;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftApprovalService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.inner.DftOrderService;
import com.pelladex.logistic.data.inner.PurchaseOrderService;
import com.pelladex.logistic.data.model.ProdOrder;
import com.pelladex.logistic.data.model.Task;
import com.pelladex.logistic.data.model.trans.CycleTmpRow;
import com.pelladex.logistic.data.model.trans.Preorder;
import com.pelladex.logistic.data.model.purchase.OrderTmp;
import com.pelladex.logistic.handlers.OpenEditOrderHandler;
import com.pelladex.logistic.parts.approval.ApprovePart;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.junit.jupiter.api.Test;

/**
 * Modifica ordine on the first-phase orders (OpenEditOrderHandler): an order that logistics
 * generated (its ProdOrder) opens in the approval part, whose Varia ordine rebuilds it
 * (approveOrder with the source order; the part itself takes its log from the running platform).
 */
class EditFirstPhaseOrderTest {

	@Test
	void anOrderGeneratedByLogisticsOpensForAVariationThatRebuildsItsPhases() throws Exception {
		// Each run starts from a new StandInDb; the script below seeds the data that the services
		// wired afterwards read.
		var db = StandInDb.create();
		// Supplier 1001, item A1, order type F, task ZINC and order F/25/3 with two rows: row 1
		// has 10 ordered and none consigned, row 2 has 5 ordered and 2 consigned. Logistics order
		// 100 points to F/25/3 through tipord/annord/numord and has one ZINC phase (id 101) with
		// one note.
		StandInDb.exec("""
				insert into piano01e (pcodic, pragso, pconob, pfi101, pstato, ptipco) values (1001, 'Fornitore Uno', '', '', 0, 2);
				insert into piano02f (pcodic) values (1001);
				insert into piano03f (pcodic) values (1001);
				insert into artic01f (acdart, adescr, astato, amagsn, atipar, aflag, arrsn, aartpa, adiseg, acddsc) values ('A1', 'Vite', 0, 'S', '', '', 'N', 'N', '', '');
				insert into regisc0f (rtipor, rdescr, rmagsn, rpreord, rlvdis, rordes, rordap, rnoprz, rdescs) values ('F', 'Ordine 1a fase', '1', '', 0, '1', '', 'N', '03');
				insert into tablv00f values ('ZINC', 'Zincatura', 'E');
				insert into ordin01f (otipor, oanno, onumor, oprog, ocodcl, odator, orifer, onocnf, ostato) values ('F', 25, 3, 0, 1001, 250110, 'rif', 'N', 0);
				insert into ordin07f (otipor, oanno, onumor, oprog, ocdart, odesar, oqtord, oqtcon, odatpr, odatcs, odatco, ostato, osalsn)
					values ('F', 25, 3, 1, 'A1', 'Vite', 10, 0, 250201, 250210, 250210, 0, 'N'), ('F', 25, 3, 2, 'A1', 'Vite', 5, 2, 0, 0, 0, 0, 'N');
				insert into javaimpop (ordid, product, quantity, status, duedate, builddate, tipord, esp1, annord, numord, note, deleted, price,
					quantity1, quantity2, quantity3, quantity4, quantity5, quantity6, quantity7, quantity8, quantity9)
					values (100, 'A1', 10, '1', '2025-02-10', '2025-01-10', 'F', '', 25, 3, 'prima fase', false, 1.5, 0, 0, 0, 0, 0, 0, 0, 0, 0);
				insert into javaimpta (ordtaskid, order_ordid, sequence, supplier, task, tooltime, tooltimetype, tasktype, rework, certif)
					values (101, 100, 100, 1001, 'ZINC', 0, '2', 'N', 0, false);
				insert into javaimpno (tasknoteid, task_ordtaskid, sequence, note) values (102, 101, 0, 'zincatura bianca');
				""");
		var env = StandInDb.envService(db);
		var items = StandInDb.wire(new DftItemService(), db, env);
		var orders = StandInDb.wire(new DftOrderService(), db, env);
		// getOrders is copied into an ArrayList so it can be sorted; sorting by source prg fixes
		// index 0 as row 1 and index 1 as row 2, whatever order the service returns.
		List<OrderTmp> rows = new ArrayList<>(StandInDb.wire(new PurchaseOrderService(), db, env).getOrders());
		rows.sort(Comparator.comparing(r -> r.getSource().getId().getPrg()));
		PartHarness h = new PartHarness(db, env, orders);
		List<MPart> shown = new ArrayList<>();
		// The part service puts every part the handler shows into shown, so the assertions can
		// read the opened part and its transient data.
		h.context.set(EPartService.class, TestUi.partService(shown));

		// Row 2 has 2 of its 5 pieces consigned, so CanExecute must answer false for it.
		h.context.set(IServiceConstants.ACTIVE_SELECTION, rows.get(1));
		assertFalse((Boolean) ContextInjectionFactory.invoke(h.make(OpenEditOrderHandler.class), CanExecute.class, h.context), "a row with consigned goods");
		h.context.set(IServiceConstants.ACTIVE_SELECTION, rows.get(0));
		assertTrue((Boolean) ContextInjectionFactory.invoke(h.make(OpenEditOrderHandler.class), CanExecute.class, h.context));
		// Execute reads the same ACTIVE_SELECTION, which is row 1 at this point.
		ContextInjectionFactory.invoke(h.make(OpenEditOrderHandler.class), Execute.class, h.context);
		assertEquals(ApprovePart.ID, shown.get(0).getElementId());
		ProdOrder order = (ProdOrder) shown.get(0).getTransientData().get("order");
		// The ProdOrder is logistics order 100, reached from row 1 through F/25/3, with its single
		// ZINC phase.
		assertEquals("100 A1 1", order.getOrdId() + " " + order.getProduct() + " " + order.getTasks().size());

		// Varia ordine: the order as the part rebuilds it, with 12 pieces and its phase
		ICustomService custom = (ICustomService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ICustomService.class },
				(p, m, a) -> m.getReturnType() == boolean.class ? false : null);
		// events collects the topics that approveOrder posts; custom answers false to every
		// boolean method of ICustomService and null to the rest.
		StandInDb.Events events = new StandInDb.Events();
		DftApprovalService approvals = StandInDb.wire(new DftApprovalService(), db, events, items, custom);
		// 12 pieces of A1 due on the order's own date, with one ZINC phase at prg 100 whose note
		// differs from the seeded one.
		Preorder preorder = new Preorder();
		preorder.setItem(items.getItem("A1"));
		preorder.setQuantity(new BigDecimal(12));
		preorder.setDueDate(order.getDueDate());
		CycleTmpRow phase = new CycleTmpRow();
		phase.setTask(items.find(Task.class, "ZINC"));
		phase.setPrg(100);
		phase.setNote("zincatura nera");
		// Passing order as the source makes the save rework order 100 rather than add a new order,
		// as the counts below show.
		approvals.approveOrder(preorder, approvals.getOrderTypes().get(0), null, List.of(phase), List.of(), List.of(), false, true, order, null);
		// The order keeps id 100, takes the new quantity 12 and gets its updated flag.
		assertEquals(1, StandInDb.count("select count(*) from javaimpop where ordid = 100 and quantity = 12 and updated"));
		// Exactly one phase remains, and its id is no longer 101: the phase is replaced, not
		// edited.
		assertEquals(1, StandInDb.count("select count(*) from javaimpta where order_ordid = 100 and ordtaskid <> 101"), "the phases are rebuilt");
		// One note in the whole table, with the new text: the old note went with the old phase.
		assertEquals(1, StandInDb.count("select count(*) from javaimpno"));
		assertEquals(1, StandInDb.count("select count(*) from javaimpno where note = 'zincatura nera'"));
		// One XJPRINTO call whose parameters begin with F, 25, 3 and end with 1.
		assertEquals(1, StandInDb.count("select count(*) from program_call where program = 'XJPRINTO' and parameters like '[F, 25, 3,%, 1]'"),
				"printed for the inner mail only");
		// The only topic posted is the order/item update.
		assertEquals(List.of("TOPIC_ORDER/ITEM/UPDATE"), events.topics);

		// A nonzero quantity1 on order 100 is what the handler refuses below.
		StandInDb.exec("update javaimpop set quantity1 = 4");
		// Dialogs answers "OK" to each dialog and records its message until the block closes.
		try (Dialogs d = new Dialogs(h, "OK")) {
			ContextInjectionFactory.invoke(h.make(OpenEditOrderHandler.class), Execute.class, h.context);
			assertTrue(d.all().contains("Non è possibile modificare un ordine che ha generato più righe"));
		}
		// Still one shown part: the refused Execute opened nothing.
		assertEquals(1, shown.size());
	}
}
