/*
 * Integration test of DftAPQPService on a freshly created database. An APQP is saved, reread with
 * its actions, given a file, closed and deleted, and the recorded event topics are then checked in
 * order.
 */
package com.pelladex.logistic.data.inner;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.model.APQP;
import com.pelladex.logistic.data.model.APQPAction;
import com.pelladex.logistic.data.model.APQPActionFile;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DftAPQPServiceTest {

	@Test
	void anApqpIsOpenedWithItsActionsStoredWithAFileListedAndDeleted() throws Exception {
		StandInDBManager db = StandInDb.create();
		StandInDb.Events events = new StandInDb.Events();
		// The item service is wired first and passed in as a reference, together with the database
		// and the recording broker; wire gives each interface field the first argument that fits
		// it.
		DftAPQPService service = StandInDb.wire(new DftAPQPService(), db, events, StandInDb.wire(new DftItemService(), db, StandInDb.envService(db)));
		APQP apqp = service.newItemNew();
		apqp.setItem("A1");
		service.saveItemNew(apqp);

		List<APQP> open = service.getItemsNew(false, null, null);
		assertEquals(1, open.size());
		APQP read = open.get(0);
		assertEquals("postgres", read.getOpenUser());
		// A newly saved APQP is expected to come back with 41 actions.
		assertEquals(41, read.getActions().size());
		APQPAction first = read.getActions().get(0);
		first.setFiles(new ArrayList<>(List.of(new APQPActionFile(first, "a.pdf", new byte[] { 1, 2 }))));
		service.saveItemNew(read);
		APQP again = service.getItemNew(read.getId());
		assertArrayEquals(new byte[] { 1, 2 }, again.getActions().get(0).getFiles().get(0).getFileContent());

		again.setClosed(true);
		service.saveItemNew(again);
		assertEquals(0, service.getItemsNew(false, null, null).size());
		// Once closed, the APQP appears only in the closed listing, here filtered to the last
		// hour.
		assertEquals(1, service.getItemsNew(true, LocalDateTime.now().minusHours(1), LocalDateTime.now()).size());
		service.delItemNew(again);
		// Deletion must also remove the APQP's rows from japqp02f.
		assertEquals(0, StandInDb.count("select count(*) from japqp02f"));
		assertEquals("[TOPIC_APQP/ITEM/ADD, TOPIC_APQP/ITEM/UPDATE, TOPIC_APQP/ITEM/UPDATE, TOPIC_APQP/ITEM/DELETE]", events.topics.toString());
	}
}
