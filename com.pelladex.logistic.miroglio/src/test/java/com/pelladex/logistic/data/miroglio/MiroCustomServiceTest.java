/*
 * Calls MiroCustomService, created with new and used without any wiring, on its rules for order
 * numbers, cycle fixing, order verification and coherence. Only the tests that need tables open an
 * entity manager on a fresh StandInDb database. The others build items, preorders and order types
 * in memory through the type helper.
 */
package com.pelladex.logistic.data.miroglio;

import com.pelladex.logistic.data.StandInDb;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.common.db.IDBManager.DBType;
import com.pelladex.logistic.data.ICustomService.VerifyResult;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.OrderType;
import com.pelladex.logistic.data.model.OrderTypeCust;
import com.pelladex.logistic.data.model.OrderTypeProd;
import com.pelladex.logistic.data.model.ProdOrder;
import com.pelladex.logistic.data.model.trans.CycleTmpRow;
import com.pelladex.logistic.data.model.trans.Preorder;

import jakarta.persistence.EntityManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MiroCustomServiceTest {

	/**
	 * JUnit makes a new test instance for each method by default, so every test gets its own
	 * service.
	 */
	MiroCustomService service = new MiroCustomService();

	/**
	 * Sets the code and hands back the same object, keeping its own subtype for the call it is
	 * passed to.
	 */
	static <T extends OrderType> T type(T t, String code) {
		t.setCode(code);
		return t;
	}

	@Test
	void theOrderNumberSkipsByThousandsPastCustomerOrdersThatExist() throws Exception {
		try (EntityManager em = StandInDb.create().getEntityManager(DBType.DB2, getClass().getClassLoader())) {
			StandInDb.exec("insert into ordin01f (otipor, oanno, onumor) values ('O', 25, 70005), ('O', 25, 71005)");
			ProdOrder o = new ProdOrder();
			o.setTipord("O");
			o.setAnnord(2025);
			o.setNumord(5);
			service.fixOrderNo(o, type(new OrderTypeProd(), "1"), em);
			// With 70005 and 71005 taken, number 5 lands on 72005, the first free number ending in
			// 005 when stepping a thousand at a time.
			assertEquals(72005, o.getNumord());
			o.setNumord(99100);
			service.fixOrderNo(o, type(new OrderTypeProd(), "Z"), em);
			// Starting from 99100, the search finds nothing free and leaves 0.
			assertEquals(0, o.getNumord(), "no free number below 99000");
		}
	}

	@Test
	void aReworkingCycleGetsThePrelPhaseEvenWhenItHasNoRows() throws Exception {
		try (EntityManager em = StandInDb.create().getEntityManager(DBType.DB2, getClass().getClassLoader())) {
			StandInDb.exec("insert into tablv00f values ('PREL', 'Prelievo', 'I')");
			List<CycleTmpRow> cycle = new ArrayList<>();
			// Only the PREL task is seeded, so it has to be read from tablv00f even though the
			// cycle list starts empty.
			service.fixCycle(cycle, true, false, em);
			assertEquals(List.of("PREL"), cycle.stream().map(r -> r.getTask().getCode()).toList());
		}
	}

	@Test
	void anOrderIsVerifiedForSafetyMaterialsAndLowPrices() {
		Item safety = new Item();
		safety.setCode("P1");
		safety.setTypeCmp("S");
		Item plain = new Item();
		plain.setCode("M1");
		plain.setTypeCmp("");
		Preorder p = new Preorder();
		p.setItem(safety);
		p.setPrice(new BigDecimal("99.99"));
		// A safety item (typeCmp "S") priced at 99.99 with an empty cycle list gives a warning; at
		// price zero and with a null cycle list, the same item passes with a null result.
		assertTrue(service.verifyOrder(p, type(new OrderTypeProd(), "O"), List.of(), null).isWarning());
		p.setPrice(BigDecimal.ZERO);
		assertNull(service.verifyOrder(p, type(new OrderTypeProd(), "O"), null, null));
		p.setItem(plain);
		// For the plain item under a customer order type, the result carries a message and is not
		// a warning.
		VerifyResult r = service.verifyOrder(p, type(new OrderTypeCust(), "V"), null, null);
		assertFalse(r.isWarning());
		assertEquals("Per una materia prima di sicurezza è obbligatorio avere un ciclo", r.getMessage());
	}

	@Test
	void orderTypesAndItemsMustBeCoherent() {
		// Type codes are checked in pairs: 5 with F is refused and 9 with 1 accepted; for item M1,
		// type O is refused and V accepted.
		assertFalse(service.checkOrderCoherence(type(new OrderTypeProd(), "5"), type(new OrderTypeProd(), "F")));
		assertTrue(service.checkOrderCoherence(type(new OrderTypeProd(), "9"), type(new OrderTypeProd(), "1")));
		Item m = new Item();
		m.setCode("M1");
		assertFalse(service.checkOrderCoherence(type(new OrderTypeProd(), "O"), m));
		assertTrue(service.checkOrderCoherence(type(new OrderTypeProd(), "V"), m));
	}
}
