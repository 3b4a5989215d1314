/*
 * Makes the APQP edit and list parts in a harness shared by both tests, with mails sent through
 * the environment service captured in mails. The edit test checks three things: a heading row
 * refuses editing, a save without a drawing is cancelled with a warning and writes nothing, and a
 * save with every action done or not applicable closes the APQP and sends one mail. The list test
 * saves an APQP through the service, replaces ECommandService with a proxy that records command
 * ids, and sends a double click to its row.
 */
package com.pelladex.logistic.parts.apqp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftAPQPService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.model.APQP;
import com.pelladex.logistic.data.model.APQPAction;
import com.pelladex.logistic.data.model.APQPActionRequestType;
import com.pelladex.videosupport.editingsupport.SaveAction;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EditAPQPPartTest {

	static DftAPQPService apqps;
	/**
	 * Static and never cleared, so it keeps mails from every test in the class.
	 */
	static final List<String> mails = new ArrayList<>();
	static PartHarness h;

	@BeforeAll
	static void wire() throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db);
		apqps = StandInDb.wire(new DftAPQPService(), db, new StandInDb.Events(), StandInDb.wire(new DftItemService(), db, env));
		h = new PartHarness(db, apqps, TestUi.keepingMails(env, mails));
	}

	@Test
	void anApqpNeedsItsDrawingAndIsConcludedAndMailedWhenNoActionIsLeftToDo() throws Exception {
		MPart part = MBasicFactory.INSTANCE.createPart();
		h.context.set(MPart.class, part);
		// The same part model serves as MPart and MDirtyable, so the edit part's dirty flag lives
		// on it.
		h.context.set(MDirtyable.class, part);
		EditAPQPPart edit = h.make(EditAPQPPart.class);
		@SuppressWarnings("unchecked")
		List<APQPAction> actions = (List<APQPAction>) edit.actions.getInput();
		APQPAction heading = actions.stream().filter(APQPAction::isReadOnly).findFirst().get();
		// Editing the Request column of a read-only heading must leave no cell editor open.
		edit.actions.editElement(heading, TestUi.column(edit.actions, "Request"));
		assertFalse(edit.actions.isCellEditorActive(), "a heading is not an action");

		// Dialogs are answered 'Si' then 'OK', in order, and their texts are kept in user.texts.
		try (var user = new TestUi.Dialogs(h, TestUi.pressing("Si", "OK"))) {
			edit.customerProject.setText("Progetto X");
			// The project alone is not enough: save returns CANCEL and, as the count shows,
			// nothing reaches japqp01f.
			assertEquals(SaveAction.CANCEL, edit.save());
			assertTrue(user.texts.contains("Occorre indicare il disegno"), user.texts.toString());
			assertEquals(0, StandInDb.count("select count(*) from japqp01f where customerproject = 'Progetto X'"));

			// Entered in lowercase, but the queries below find it stored as 'V10'.
			edit.item.setText("v10");
			edit.sop.enabled().setSelection(true);
			// The first action is set to 'Fatto' and every other editable one to NA, so no action
			// is left to do when the next save runs.
			TestUi.choose(edit.actions, actions.get(0), "Request", "Fatto");
			actions.stream().skip(1).filter(a -> !a.isReadOnly()).forEach(a -> a.setRequestType(APQPActionRequestType.NA));
			assertEquals(SaveAction.YES, edit.save());
		}
		assertEquals(1, StandInDb.count("select count(*) from japqp01f where item = 'V10' and customerproject = 'Progetto X' and sop is not null and closed"));
		// The 'Fatto' choice is stored as requesttype 'YES'.
		assertEquals(1, StandInDb.count("select count(*) from japqp02f where requesttype = 'YES' and approveuser = 'postgres'"));
		assertEquals(List.of("MAIL_APQP V10"), mails);
	}

	@Test
	void aDoubleClickOnTheListRunsTheEditApqpCommand() throws Exception {
		APQP apqp = apqps.newItemNew();
		apqp.setItem("B2");
		apqps.saveItemNew(apqp);
		List<String> commands = new ArrayList<>();
		// Every call on the proxy records its first argument as a command id and returns null.
		h.context.set(ECommandService.class, (ECommandService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ECommandService.class }, (p, m, a) -> {
					commands.add((String) a[0]);
					return null;
				}));
		MgrAPQPPart list = h.make(MgrAPQPPart.class);
		// The table is found by identity between its first row's data and the part's first entry,
		// not by position, since the shared database may still hold the other test's APQP.
		Table table = (Table) TestUi.all(h.shell, Control.class).stream()
				.filter(c -> c instanceof Table t && t.getItemCount() > 0 && t.getItem(0).getData() == list.data.get(0))
				.findFirst().get();
		Event click = new Event();
		click.item = table.getItem(0);
		// A DefaultSelection event carrying the row, as a double click sends.
		table.notifyListeners(SWT.DefaultSelection, click);
		assertEquals(List.of("com.pelladex.logistic.command.editapqp"), commands);
		// Removes the APQP again so the shared database does not keep it for later tests.
		apqps.delItemNew(apqp);
	}
}
