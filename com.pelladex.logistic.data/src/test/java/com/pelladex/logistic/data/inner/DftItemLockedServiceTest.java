/*
 * Tests DftItemLockedService against a StandInDb database: it lists the open locks and then all
 * locks of one type, unlocks a lock, tries a save whose host program call fails, and adds a new
 * lock. Both service instances post to the same Events collector, so the topic count carries from
 * one save to the next.
 */
package com.pelladex.logistic.data.inner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelladex.common.db.IDBManager.DBType;
import com.pelladex.common.db.ProgramDefinition;
import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.model.ItemLocked;
import com.pelladex.logistic.data.model.ItemLockedPk;
import com.pelladex.logistic.data.model.ItemLockedType;

import java.util.List;

import org.junit.jupiter.api.Test;

class DftItemLockedServiceTest {

	@Test
	void locksAreListedAndUnlockingLogsTheOldStateAndTellsTheHost() throws Exception {
		StandInDb.Events events = new StandInDb.Events();
		DftItemLockedService service = StandInDb.wire(new DftItemLockedService(), StandInDb.create(), events);
		// The two rows differ in two columns: A1 has 'I' and 'old' where A2 has 'S' and an empty
		// string. That is what makes only A1 come back as locked below.
		StandInDb.exec("insert into arini00f values ('A1', 0, '', '', 0, 0, 'I', 'I', 'old', 'U1', '', null, null),"
				+ "('A2', 0, '', '', 0, 0, 'I', 'S', '', 'U1', '', null, null)");
		List<ItemLocked> open = service.getItemsLocked(true, ItemLockedType.I);
		assertEquals(List.of("A1"), open.stream().map(l -> l.getId().getItem()).toList());
		assertEquals(2, service.getItemsLocked(false, ItemLockedType.I).size());

		ItemLocked l = open.get(0);
		l.setLocked(false);
		// Saving A1 unlocked posts one UPDATE topic, writes one log row that still holds the old
		// state 'I', and records one call of the host program in program_call.
		service.saveItem(l);
		assertFalse(service.getItemLocked(false, "A1", ItemLockedType.I).get(0).isLocked());
		assertEquals("[TOPIC_ITEM_LOCK/ITEM/UPDATE]", events.topics.toString());
		assertEquals(1, StandInDb.count("select count(*) from arini01f where iniart = 'A1' and inista = 'I'"), "log keeps the old state");
		assertEquals(1, StandInDb.count("select count(*) from program_call where program = 'XJFT582'"));

		// the host program fails: the lock stays as it was, with no log row and no event
		DftItemLockedService hostDown = StandInDb.wire(new DftItemLockedService(), new StandInDBManager() {
			@Override
			public boolean call(DBType type, ProgramDefinition program) {
				return false;
			}
		}, events);
		ItemLocked a2 = service.getItemLocked(false, "A2", ItemLockedType.I).get(0);
		a2.setLocked(true);
		assertThrows(RuntimeException.class, () -> hostDown.saveItem(a2));
		// A2 is still in state 'S' and has no log row, and the topic list still holds only the
		// earlier UPDATE, so the failed save changed nothing.
		assertEquals(1, StandInDb.count("select count(*) from arini00f where iniart = 'A2' and inista = 'S'"));
		assertEquals(0, StandInDb.count("select count(*) from arini01f where iniart = 'A2'"));
		assertEquals(1, events.topics.size());

		// This key has no row yet, so saving it is an insert: the second topic is ADD, not UPDATE,
		// and one lock of type U is listed afterwards.
		ItemLocked n = new ItemLocked();
		ItemLockedPk pk = new ItemLockedPk();
		pk.setItem("A3");
		pk.setOperation("");
		pk.setOrderType("");
		pk.setType(ItemLockedType.U);
		n.setId(pk);
		n.setLocked(true);
		service.saveItem(n);
		assertEquals(1, service.getItemsLocked(true, ItemLockedType.U).size());
		assertEquals("TOPIC_ITEM_LOCK/ITEM/ADD", events.topics.get(1));
	}
}
