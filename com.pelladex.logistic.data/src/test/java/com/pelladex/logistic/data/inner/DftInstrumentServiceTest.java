/*
 * Checks instrument storage and the position and calibration updates on a StandInDb database that
 * holds two positions and an existing instrument 7. The instrument service is wired with an item
 * service, whose production positions supply the press, and with an event recorder whose topics
 * are checked at the end.
 */
package com.pelladex.logistic.data.inner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.model.Instrument;
import com.pelladex.logistic.data.model.Position;

import org.junit.jupiter.api.Test;

class DftInstrumentServiceTest {

	@Test
	void anInstrumentIsStoredMovedAndScrappedWhenOutOfTolerance() throws Exception {
		StandInDBManager db = StandInDb.create();
		StandInDb.Events events = new StandInDb.Events();
		DftItemService items = StandInDb.wire(new DftItemService(), db, StandInDb.envService(db));
		DftInstrumentService service = StandInDb.wire(new DftInstrumentService(), db, items, events);
		StandInDb.exec("""
				insert into ubic00f values ('PR', 'P1', 'Pressa 1', 'N', 'N'), ('MG', 'M1', 'Magazzino', 'N', 'N');
				insert into tabpk00f values ('PR', 'S'), ('MG', 'M');
				insert into jtabga1f (id, description, min, max, scrap, lost, held, obsolete, master) values (7, 'Vecchio', '1', '2', false, false, false, false, false);
				""");
		Instrument i = new Instrument();
		i.setId(service.getNewId());
		// getNewId yields 10 while instrument 7 is present, and every later lookup uses that id.
		assertEquals(10, i.getId());
		i.setDescription("Calibro");
		i.setMin("10");
		i.setMax("10.5");
		service.saveInstrument(i);
		assertEquals(2, service.getInstruments(false, false, false, false).size());

		Position press = items.getProdPositions().get(0);
		// The reading 10.001 lies between the min 10 and the max 10.5, and the third argument is
		// true, so the instrument moves to P1 and one calibration is logged.
		service.updatePositonandValidate(i, press, true, null, "10.001", "10.5", "ok");
		Instrument read = service.getInstrument(10);
		assertEquals("P1", read.getPosition().getCode());
		assertEquals(1, service.refreshInstrument(read).getCalibrations().size());
		// With the third argument false, the position is cleared and the instrument joins the list
		// filtered by the first flag.
		service.updatePositonandValidate(i, press, false, null, "10.01", null, "fuori tolleranza");
		assertNull(service.getInstrument(10).getPosition());
		assertEquals(1, service.getInstruments(true, false, false, false).size());
		// Each of the two updates leaves its own jtabga3f row.
		assertEquals(2, StandInDb.count("select count(*) from jtabga3f where instrument_id = 10"));
		assertEquals("[TOPIC_INSTRUMENT/INSTRUMENT/ADD, TOPIC_INSTRUMENT/INSTRUMENT/UPDATE, TOPIC_INSTRUMENT/INSTRUMENT/UPDATE]", events.topics.toString());
	}
}
