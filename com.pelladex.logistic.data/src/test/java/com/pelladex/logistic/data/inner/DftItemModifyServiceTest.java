/*
 * Tests DftItemModifyService's two kinds of item modification sheets, the new-item sheet and the
 * older sheet, each stored, read back, listed and deleted. The @BeforeAll method wires the
 * services once over one database and inserts item A1. DftItemService supplies that item to the
 * sheets, and a static Events collector gathers the topics from both tests.
 */
package com.pelladex.logistic.data.inner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.model.ItemNewSheetModify;
import com.pelladex.logistic.data.model.ItemNewSheetModifyAction;
import com.pelladex.logistic.data.model.ItemSheetModify;
import com.pelladex.logistic.data.model.ItemSheetModifyAction;

import java.time.LocalDateTime;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DftItemModifyServiceTest {

	/**
	 * The collector is static, so topics from either test end up in one list; the second test
	 * counts only those with the TOPIC_ITEM_MODIFY/ prefix.
	 */
	static StandInDb.Events events = new StandInDb.Events();
	static DftItemService items;
	static DftItemModifyService service;

	@BeforeAll
	static void wire() throws Exception {
		StandInDBManager db = StandInDb.create();
		items = StandInDb.wire(new DftItemService(), db, StandInDb.envService(db));
		service = StandInDb.wire(new DftItemModifyService(), db, items, events);
		StandInDb.exec("insert into artic01f (acdart, adescr, astato, amagsn, atipar, arrsn) values ('A1', 'Vite', 0, 'S', '', 'N')");
	}

	@Test
	void aNewSheetIsOpenedFoundByItemVersionListedAndDeleted() throws Exception {
		ItemNewSheetModify sheet = service.newItemNew();
		sheet.setCurrentItem(items.getItem("A1"));
		sheet.setCurrentVersion("01");
		service.saveItemNew(sheet);
		// The sheet is looked up again by the item and version it was saved with, not by the
		// object saved.
		ItemNewSheetModify read = service.getSheet(items.getItem("A1"), "01");
		assertEquals("postgres", read.getOpenUser());
		// A saved new-item sheet reads back with 13 actions, although none were added to it before
		// saving.
		assertEquals(13, read.getActions().size());
		ItemNewSheetModifyAction saved = read.getActions().get(0), fresh = new ItemNewSheetModifyAction();
		fresh.setDescription(saved.getDescription());
		// Only symmetry is checked: whatever equals answers between a saved action and an unsaved
		// one with the same description, it must answer the same both ways round.
		assertEquals(saved.equals(fresh), fresh.equals(saved), "a new action with a saved one's description");
		int hash = saved.hashCode();
		saved.setDescription("Verifica");
		// After saving, the hash must not follow the description; otherwise an edited action would
		// be lost from a HashSet or HashMap that already holds it.
		assertEquals(hash, saved.hashCode(), "a saved action keeps its hash when its description changes");
		read.setClosed(true);
		service.saveItemNew(read);
		// Once closed, the sheet drops out of the open list (false, no bounds) and is found among
		// the closed ones saved within the last hour.
		assertEquals(0, service.getItemsNew(false, null, null).size());
		assertEquals(1, service.getItemsNew(true, LocalDateTime.now().minusHours(1), LocalDateTime.now()).size());
		service.delItemNew(read);
		// Deleting the sheet removes its rows from jartm13f, so none remain.
		assertEquals(0, StandInDb.count("select count(*) from jartm13f"));
	}

	@Test
	void anOldSheetIsStoredListedAndDeleted() {
		ItemSheetModify sheet = service.newItem();
		service.saveItem(sheet);
		ItemSheetModify read = service.getItems(false, null, null).get(0);
		// The 18 actions come from refreshItem, which reloads the listed sheet; the list entry
		// alone is not relied on for them.
		assertEquals(18, service.refreshItem(read).getActions().size());
		ItemSheetModifyAction saved = service.refreshItem(read).getActions().get(0), fresh = new ItemSheetModifyAction();
		fresh.setDescription(saved.getDescription());
		assertEquals(saved.equals(fresh), fresh.equals(saved), "a new action with a saved one's description");
		int hash = saved.hashCode();
		saved.setDescription("Verifica");
		assertEquals(hash, saved.hashCode(), "a saved action keeps its hash when its description changes");
		// After delItem the open list is empty again. Of the topics counted below, one comes from
		// saveItem and one from delItem.
		service.delItem(read);
		assertEquals(0, service.getItems(false, null, null).size());
		assertEquals(2, events.topics.stream().filter(t -> t.startsWith("TOPIC_ITEM_MODIFY/")).count(), "ADD and DELETE");
	}
}
