/*
 * Runs one proposal of type X through the approval service on a StandInDb database. The inserted
 * rows give product P1 with components M1 and M2, supplier 2002, the order types X and O, and
 * stock for M1. The test then reads the approval types and the pending proposals, builds the bill,
 * approves it, and checks the rows, host program calls and event topics the approval leaves
 * behind. The approval service shares the database with an item service wired into it, and it
 * records its topics in events.
 */
package com.pelladex.logistic.data.inner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.model.OrderType;
import com.pelladex.logistic.data.model.trans.BillTmpRow;
import com.pelladex.logistic.data.model.trans.Preorder;
import com.pelladex.videosupport.VideoRuntimeException;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The paths that need no ICustomService: its only implementation is the customer bundle's, which
 * depends on this one, so the cycle paths are tested there.
 */
class DftApprovalServiceTest {

	@Test
	void aProposalBecomesAProductionOrderWithItsBill() throws Exception {
		StandInDBManager db = StandInDb.create();
		StandInDb.Events events = new StandInDb.Events();
		DftApprovalService service = StandInDb.wire(new DftApprovalService(), db, events,
				StandInDb.wire(new DftItemService(), db, StandInDb.envService(db)));
		StandInDb.exec("""
				insert into artic01f (acdart, adescr, astato, amagsn, atipar, aflag, arrsn, aartpa, adiseg) values
					('P1', 'Gruppo', 0, 'S', '5', '', 'N', 'N', '01'), ('M1', 'Barra', 0, 'S', '5', '', 'N', 'N', 'B'), ('M2', 'Rondella', 0, 'S', '5', '', 'N', 'N', 'C');
				insert into piano01e (pcodic, pragso, ptipco) values (2002, 'Fornitore Due', 2);
				insert into regisc0f (rtipor, rdescr, rmagsn, rpreord, rlvdis, rordes) values ('X', 'Proposta', '0', 'O', 0, '0'), ('O', 'Ordine', '1', '', 1, '0');
				insert into ordin01f (otipor, oanno, onumor, ostato, omagaz, odator) values ('X', 25, 9, 0, 0, 250105);
				insert into ordin07f (otipor, oanno, onumor, oprog, ocdart, oqtord, oqtcon, odatcs, ostato, osalsn, oclifo, ocodcl, otprig) values
					('X', 25, 9, 1, 'P1', 100, 0, 250401, 0, 'N', 'P', 2002, 3), ('X', 25, 9, 2, 'M1', 50, 0, 250320, 0, 'N', 'P', 2002, 4);
				insert into disti01f (ditdis, dicdar, diprog, diprco, dibloc) values ('A', 'P1', 0, 0, 'N');
				insert into disti04f (ditdis, dicdar, diprog, diprco, dicdco, distat, dialte, diqta, dicoe1, desdis) values
					('A', 'P1', 1, 0, 'M1', 0, '', 0.5, 0, ''), ('A', 'P1', 2, 0, 'M2', 0, '', 2, 0, '');
				insert into tabel0ef values ('01', '', '');
				insert into stode00f values ('M1', '01', 80, 0, 0);
				insert into javaimppr (ordid, product, tipord, annord, numord, deleted, updated) values (1, 'P1', 'X', 25, 9, false, false);
				""");
		assertEquals(List.of("O"), service.getApprovalTypes().stream().map(OrderType::getCode).toList());
		List<Preorder> preorders = service.getPreorders();
		assertEquals(1, preorders.size());
		Preorder p = preorders.get(0);
		assertEquals("Fornitore Due", p.getSupplierDescription());
		// M1's 50 matches both its own proposal row and 100 times its bill coefficient 0.5, and it
		// shows the 80 stocked for it; M2 has no proposal row, so its 200.00 is 100 times its
		// coefficient 2, it is flagged true, and it has no stock.
		assertEquals(List.of("M1 50 false 80", "M2 200.00 true 0"), p.getComponents().stream()
				.map(c -> c.getItem().getCode() + " " + c.getQuantity() + " " + c.isAlternative() + " " + c.getAvail()).toList());

		List<BillTmpRow> bill = service.getBill(p);
		// Each bill row takes its version from the item's adiseg value, B for M1 and C for M2, and
		// its quantity carries two decimals.
		assertEquals(List.of("M1 50.00 B", "M2 200.00 C"), bill.stream().map(b -> b.getCode() + " " + b.getQuantity() + " " + b.getVersion()).toList());
		service.approveOrder(p, service.getOrderTypes().get(0), bill, null, null, null, false, false, null, null);
		// Approval writes one O order for P1 at the proposal's 100 with status 1, and one
		// javaimpmp row per bill line; the javaimppr proposal is flagged deleted rather than
		// removed.
		assertEquals(1, StandInDb.count("select count(*) from javaimpop where tipord = 'O' and product = 'P1' and quantity = 100 and status = '1'"));
		assertEquals(2, StandInDb.count("select count(*) from javaimpmp"));
		assertEquals(1, StandInDb.count("select count(*) from javaimppr where deleted"));
		// Three host program calls are logged, and the only topic published is the item ADD.
		assertEquals(3, StandInDb.count("select count(*) from program_call where program like 'OP009%' or program = 'XJPRINTO'"));
		assertEquals(List.of("TOPIC_ORDER/ITEM/ADD"), events.topics);

		// With number 99 no proposal matches, so removal throws before any further topic is
		// published.
		p.setNumber(99);
		assertThrows(VideoRuntimeException.class, () -> service.removeOrder(p), "no such proposal");
		assertTrue(events.topics.size() == 1);
	}
}
