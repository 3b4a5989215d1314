/*
 * Sends a message as the connected user, then lists it, reads it and updates it on a StandInDb
 * database with an event recorder.
 */
package com.pelladex.logistic.data.inner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.model.MessageStatus;
import com.pelladex.logistic.data.model.UserMessage;

import java.util.List;

import org.junit.jupiter.api.Test;

class DftMessageServiceTest {

	@Test
	void sentMessagesAreStoredAndListedForTheConnectedUserUntilDeleted() throws Exception {
		StandInDBManager db = StandInDb.create();
		StandInDb.Events events = new StandInDb.Events();
		DftMessageService service = StandInDb.wire(new DftMessageService(), db, events, StandInDb.envService(db));
		service.sendMessage("MARIO", "ciao");
		// This row is between LUIGI and MARIO, so it is not among the connected user's messages.
		StandInDb.exec("insert into jmess00f values (99, 'LUIGI', 'MARIO', 'altro', 'NEW', 'NEW', now(), now())");
		List<UserMessage> mine = service.getMessages();
		assertEquals(1, mine.size());
		UserMessage m = mine.get(0);
		// The sender is filled in from the connection.
		assertEquals("POSTGRES", m.getSender());
		assertEquals("ciao", service.getMessage(m.getId()).getMessage());

		m.setSenderStatus(MessageStatus.DELETED);
		// Once the sender status is DELETED, the message leaves the sender's list; the update adds
		// UPDATE after the send's ADD.
		service.updateMessage(m);
		assertEquals(0, service.getMessages().size());
		assertEquals("[TOPIC_MESSAGE/ITEM/ADD, TOPIC_MESSAGE/ITEM/UPDATE]", events.topics.toString());
	}
}
