package com.pelladex.logistic.parts;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftOrderService;

import org.junit.jupiter.api.Test;

class MgrOrdersPartTest {

	@Test
	void opens() throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db);
		var orders = StandInDb.wire(new DftOrderService(), db, env);
		PartHarness h = new PartHarness(db, env, orders);
		assertNotNull(h.make(MgrOrdersPart.class));
		h.flush();
	}
}
