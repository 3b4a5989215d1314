/*
 * Opens the item-modify edit part the way the edit handler does, over a database and harness built
 * once for the class with item A1 and an environment that records mails instead of sending them.
 * One test stores a sheet, gives its first action a request, marks the rest not applicable and
 * expects the save to close the sheet and mail it once. The other expects a sheet lacking an item
 * or a new version never to be stored. Since both share the static harness and database, the first
 * test deletes its sheet at the end.
 */
package com.pelladex.logistic.parts.itemmodify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftItemModifyService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.model.ItemSheetModify;
import com.pelladex.logistic.data.model.ItemSheetModifyAction;
import com.pelladex.logistic.data.model.ItemSheetModifyActionRequestType;
import com.pelladex.videosupport.editingsupport.SaveAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EditItemModifyPartTest {

	static DftItemService items;
	static DftItemModifyService sheets;
	/**
	 * One entry is added for each mail the environment would send; it is static because the
	 * harness built once keeps writing into it.
	 */
	static final List<String> mails = new ArrayList<>();
	static PartHarness h;

	@BeforeAll
	static void wire() throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db);
		StandInDb.exec("insert into artic01f (acdart, adescr, astato, amagsn, atipar, arrsn) values ('A1', 'Vite', 0, 'S', '', 'N')");
		items = StandInDb.wire(new DftItemService(), db, env);
		// The sheet service is given the item service and an events object as well as the
		// database.
		sheets = StandInDb.wire(new DftItemModifyService(), db, items, new StandInDb.Events());
		h = new PartHarness(db, items, sheets, TestUi.keepingMails(env, mails));
	}

	/** The part as the edit handler opens it: the selected sheet in "actualData", or none. */
	static EditItemModifyPart open(ItemSheetModify selected) {
		// A new MPart each time, also registered as the MDirtyable, so one object plays both roles
		// for the part.
		MPart part = MBasicFactory.INSTANCE.createPart();
		// With null no actualData is set and the part opens empty.
		if (selected != null)
			part.getTransientData().put("actualData", selected);
		h.context.set(MPart.class, part);
		h.context.set(MDirtyable.class, part);
		return h.make(EditItemModifyPart.class);
	}

	@Test
	void aStoredSheetIsClosedAndMailedWhenEveryActionHasItsRequest() throws Exception {
		ItemSheetModify stored = sheets.newItem();
		stored.setCurrentItem(items.getItem("A1"));
		stored.setCurrentVersion("01");
		stored.setNewVersion("02");
		sheets.saveItem(stored);
		// The first sheet returned is the one just saved, as long as no other sheet stays in the
		// shared database.
		EditItemModifyPart edit = open(sheets.getItems(false, null, null).get(0));
		assertEquals("A1 - Vite", edit.item.getCombo().getText());

		@SuppressWarnings("unchecked")
		List<ItemSheetModifyAction> actions = (List<ItemSheetModifyAction>) edit.actions.getInput();
		// The Richiesta cell of the first action is set to si as a user would; the part records
		// the current database user as the approver.
		TestUi.choose(edit.actions, actions.get(0), "Richiesta", "si");
		assertEquals("postgres", actions.get(0).getApproveUser(), "who gave the request");
		// The other actions are set to NA on the model directly, so every action has a request
		// type before the save.
		actions.stream().skip(1).forEach(a -> a.setRequestType(ItemSheetModifyActionRequestType.NA));
		// While save runs, the confirmation is answered Si and the following message OK.
		try (var user = new TestUi.Dialogs(h, TestUi.pressing("Si", "OK"))) {
			assertEquals(SaveAction.YES, edit.save());
		}
		// The sheet is stored closed with an end date, and the first action's answer and approver
		// land in jartm03f.
		assertEquals(1, StandInDb.count("select count(*) from jartm01f where closed and enddate is not null"));
		assertEquals(1, StandInDb.count("select count(*) from jartm03f where requesttype = 'YES' and approveuser = 'postgres'"));
		assertEquals(List.of("MAIL_SHEET A1"), mails);
		sheets.delItem(stored);
	}

	@Test
	void aSheetWithoutItemOrNewVersionIsNotStored() throws Exception {
		EditItemModifyPart edit = open(null);
		// A current version alone is not enough: the first save lacks the item, and the second,
		// after A1 is selected, still lacks the new version.
		edit.currentVersion.setText("99");
		try (var user = new TestUi.Dialogs(h, TestUi.pressing("Si", "OK"))) {
			assertEquals(SaveAction.CANCEL, edit.save());
			edit.item.setInput(List.of(items.getItem("A1")));
			edit.item.setSelection(new StructuredSelection(items.getItem("A1")));
			assertEquals(SaveAction.CANCEL, edit.save());
			// Both messages must have been shown; user.texts is printed if one is missing.
			assertTrue(user.texts.containsAll(List.of("Occorre indicare l'articolo", "Occorre indicare la nuova versione")), user.texts.toString());
		}
		// Neither failed save left a row with the current version typed here.
		assertEquals(0, StandInDb.count("select count(*) from jartm01f where currentversion = '99'"));
	}
}
