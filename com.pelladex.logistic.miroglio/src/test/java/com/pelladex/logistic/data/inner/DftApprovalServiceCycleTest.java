/*
 * Builds DftApprovalService by hand with a StandInDb database, a MiroCustomService and a recording
 * event broker, seeds an item with a one-phase ZINC cycle, and follows it from getCycle to
 * approveOrder. The rows returned by getCycle are passed unchanged to approveOrder. The order
 * notes that approveOrder writes are then read back with plain JDBC on the same database name.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.logistic.data.StandInDb;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.common.db.IDBManager.DBType;
import com.pelladex.logistic.data.miroglio.MiroCustomService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.OrderType;
import com.pelladex.logistic.data.model.trans.CycleTmpRow;
import com.pelladex.logistic.data.model.trans.Preorder;

import jakarta.persistence.EntityManager;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.junit.jupiter.api.Test;

/**
 * The cycle paths of DftApprovalService, which go through the customer's ICustomService: this
 * bundle's MiroCustomService, wired as DS wires it. The item service is not used on these paths.
 */
class DftApprovalServiceCycleTest {

	@Test
	void aReworkingCycleStartsWithPrelAndItsPhasesAndNotesBecomeTheOrder() throws Exception {
		DftApprovalService service = new DftApprovalService();
		// The fields are set directly, which works because the test shares the service's package.
		service.dbService = StandInDb.create();
		service.customService = new MiroCustomService();
		List<String> topics = new ArrayList<>();
		// Each call on the proxy records its first argument, cast to String, as the topic, so the
		// list holds one entry per event posted or sent.
		service.eventBrocker = (IEventBroker) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IEventBroker.class },
				(p, m, a) -> topics.add((String) a[0]));
		StandInDb.exec("""
				insert into artic01f (acdart, adescr, astato, amagsn, atipar, arrsn) values ('P1', 'Gruppo', 0, 'S', '5', 'N');
				insert into regisc0f (rtipor, rdescr, rmagsn, rpreord, rlvdis, rordes) values ('1', 'Prototipo', '1', '', 1, '0');
				insert into tablv00f values ('PREL', 'Prelievo', 'I'), ('ZINC', 'Zincatura', 'E');
				insert into disti01f (ditdis, dicdar, diprog, diprco, dibloc, divers) values ('0', 'P1', 0, 0, 'N', '');
				insert into disti04f (ditdis, dicdar, diprog, diprco, dilavo, difree, ditemp, dittem, distat, dialte) values ('0', 'P1', 10, 0, 'ZINC', 'E', 1.5, '2', 0, '');
				insert into disti09f values ('0', 'P1', 10, 0, 'spessore 8 micron', 0), ('0', 'P1', 10, 1, 'colore giallo', 0);
				""");
		Preorder p = new Preorder();
		p.setItem(find(service, "P1"));
		p.setQuantity(BigDecimal.TEN);
		// PREL comes back at 9, ahead of the ZINC phase at 10, with an empty note; the two
		// disti09f lines of phase 10 are joined with a newline into a single note.
		List<CycleTmpRow> rows = service.getCycle(p, "01", true, false);
		assertEquals(List.of("9 PREL:", "10 ZINC:spessore 8 micron\ncolore giallo"),
				rows.stream().map(r -> r.getPrg() + " " + r.getTask().getCode() + ":" + r.getNote()).toList());

		p.setFake(true);
		p.setDueDate(LocalDate.of(2025, 5, 1));
		// Only one regisc0f row is seeded, so the first order type is the one read from it.
		OrderType proto = service.getOrderTypes().get(0);
		service.approveOrder(p, proto, null, rows, null, null, false, false, null, null);
		try (Connection c = DriverManager.getConnection(StandInDb.URL + StandInDb.NAME, "postgres", "");
				ResultSet rs = c.createStatement().executeQuery("select n.note from javaimpno n join javaimpta t on t.ordtaskid = n.task_ordtaskid "
						+ "where t.task = 'ZINC' order by n.sequence")) {
			List<String> notes = new ArrayList<>();
			while (rs.next())
				notes.add(rs.getString(1));
			// The salt spray text ends up in front of the first note line, and the text is cut
			// every 50 characters: "ESEGUIRE PROVE DI NEBBIA SALINA CON REPORT spessor" is exactly
			// 50, which leaves "e 8 micron" for the next note, while "colore giallo" stays a note
			// of its own.
			assertEquals(List.of("ESEGUIRE PROVE DI NEBBIA SALINA CON REPORT spessor", "e 8 micron", "colore giallo"), notes,
					"validateCycle asks for salt spray tests on ZINC, notes are cut at 50");
		}
		assertEquals(List.of("TOPIC_ORDER/ITEM/ADD"), topics);
	}

	private static Item find(DftApprovalService service, String code) {
		try (EntityManager em = service.dbService.getEntityManager(DBType.DB2, DftApprovalServiceCycleTest.class.getClassLoader())) {
			// The entity manager is closed on return, so the Item handed back is detached.
			return em.find(Item.class, code);
		}
	}
}
