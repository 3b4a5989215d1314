/*
 * Checks that DftWashingService, wired by StandInDb to a freshly created database, reads back the
 * single jlava01f row inserted just before and maps its articoloincorso and allarmeporta columns
 * onto WashingRealTime.
 */
package com.pelladex.logistic.data.inner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.model.WashingRealTime;

import org.junit.jupiter.api.Test;

class DftWashingServiceTest {

	@Test
	void readsTheWashingMachineRow() throws Exception {
		DftWashingService service = StandInDb.wire(new DftWashingService(), StandInDb.create());
		StandInDb.exec("insert into jlava01f (id, articoloincorso, allarmeporta) values (1, 'A1', true)");
		WashingRealTime w = service.getWahingData();
		assertEquals("A1", w.getArticoloInCorso());
		assertTrue(w.isAllarmePorta());
	}
}
