/*
 * Fills a new item-change sheet through the edit part's own widgets. The item is found by search,
 * versions are typed, and a file is attached to the first action. Every action gets a request type
 * before the part saves. The first save marks the first action done and the rest NA, and must
 * store the sheet closed with its file. Putting that action back to to-do and saving again must
 * reopen it with no end date. Dialogs are answered by a scripted user, and the mails raised are
 * collected in a list instead of sent.
 */
package com.pelladex.logistic.parts.newitemmodify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftItemModifyService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.model.ItemNewSheetModifyAction;
import com.pelladex.logistic.data.model.ItemNewSheetModifyActionRequestType;
import com.pelladex.videosupport.editingsupport.SaveAction;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditNewItemModifyPartTest {

	@Test
	void aNewSheetWithAFileIsStoredClosedAndReopenedWhenAnActionIsPutBackToDo(@TempDir Path dir) throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db);
		StandInDb.exec("insert into artic01f (acdart, adescr, astato, amagsn, atipar, arrsn) values ('A1', 'Vite', 0, 'S', '', 'N')");
		var items = StandInDb.wire(new DftItemService(), db, env);
		var sheets = StandInDb.wire(new DftItemModifyService(), db, items, new StandInDb.Events());
		List<String> mails = new ArrayList<>();
		PartHarness h = new PartHarness(db, items, sheets, TestUi.keepingMails(env, mails));
		// opened by "Nuova scheda": no "actualData"
		MPart part = MBasicFactory.INSTANCE.createPart();
		// The one new part is put in both roles, so whatever the edit part reads or marks dirty
		// goes to the same object.
		h.context.set(MPart.class, part);
		h.context.set(MDirtyable.class, part);
		EditNewItemModifyPart edit = h.make(EditNewItemModifyPart.class);

		// The search field is found by position, as the third child of the item combo's parent, so
		// a change in that layout breaks this lookup; lowercase text confirmed with
		// DefaultSelection must still find A1.
		Text search = (Text) edit.item.getCombo().getParent().getChildren()[2];
		search.setText("a1");
		search.notifyListeners(SWT.DefaultSelection, null);
		edit.currentVersion.setText("01");
		edit.newVersion.setText("02");
		@SuppressWarnings("unchecked")
		List<ItemNewSheetModifyAction> actions = (List<ItemNewSheetModifyAction>) edit.actions.getInput();
		// The action selected here is the one the attached file goes to.
		edit.actions.setSelection(new StructuredSelection(actions.get(0)));
		Files.writeString(dir.resolve("pfc.txt"), "nuovo PFC");
		// A regular file and its own folder are passed together, and only the file ends up in the
		// attachment list.
		edit.attach(new String[] { dir.resolve("pfc.txt").toString(), dir.toString() });
		assertEquals(1, ((List<?>) edit.files.getInput()).size(), "the folder is skipped");
		TestUi.choose(edit.actions, actions.get(0), "Richiesta", "Fatto");
		// All other actions get NA, so with the first one done no action is left open and the save
		// can close the sheet.
		actions.stream().skip(1).forEach(a -> a.setRequestType(ItemNewSheetModifyActionRequestType.NA));
		// Dialogs opened inside this block are answered by pressing buttons labelled Si and OK.
		try (var user = new TestUi.Dialogs(h, TestUi.pressing("Si", "OK"))) {
			assertEquals(SaveAction.YES, edit.save());
			assertEquals(1, StandInDb.count("select count(*) from jartm11f where closed and currentitem_acdart = 'A1'"));
			// The stored bytes are compared with the text written above, so the file's content,
			// not only its name, is saved.
			assertEquals(1, StandInDb.count("select count(*) from jartm14f where filename = 'pfc.txt' and filecontent = 'nuovo PFC'::bytea"));

			TestUi.choose(edit.actions, actions.get(0), "Richiesta", "Da fare");
			// Setting the action back to to-do clears its approver at once, before any save.
			assertNull(actions.get(0).getApproveUser(), "an action to do has no approver");
			assertEquals(SaveAction.YES, edit.save());
		}
		// After the second save the same sheet is open again with its end date cleared, and across
		// both saves exactly one mail was raised for A1.
		assertEquals(1, StandInDb.count("select count(*) from jartm11f where not closed and enddate is null"));
		assertEquals(List.of("MAIL_SHEET A1"), mails);
	}
}
