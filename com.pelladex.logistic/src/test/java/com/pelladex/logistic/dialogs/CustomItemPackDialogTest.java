/*
 * Drives CustomItemPackDialog without blocking, on a PartHarness shell over the SHOP rows, with
 * DftItemService wired to the same database. Pressing + before a pack is picked must raise a
 * warning, which TestUi.answer reads. Then two CASSA1 are added as the outer pack and FILM as its
 * accessory, and OK saves. The saved ItemPacking is checked by its description, by its rows joined
 * across jartpk00f, jartpk01f and jartpkjoi1, and by getItemPacking for packing list 7 against 8.
 * Reopened with that packing, the dialog shows its code and number.
 */
package com.pelladex.logistic.dialogs;

import static com.pelladex.logistic.TestUi.after;
import static com.pelladex.logistic.TestUi.answer;
import static com.pelladex.logistic.TestUi.button;
import static com.pelladex.logistic.TestUi.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.model.ItemPacking;
import com.pelladex.logistic.data.model.PackingList;

import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.junit.jupiter.api.Test;

class CustomItemPackDialogTest {

	@Test
	void aTemporaryOuterPackingIsSavedForItsPackingListOnly() throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db);
		StandInDb.exec(TestUi.SHOP);
		var items = StandInDb.wire(new DftItemService(), db, env);
		PartHarness h = new PartHarness();
		PackingList list = new PackingList();
		list.setId(7);
		CustomItemPackDialog dialog = new CustomItemPackDialog(h.shell, items, list, null, true);
		// open then returns at once, so the test drives the shell itself.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell ui = dialog.getShell();

		// Set up before the click so that the warning is answered; the list fills as it is
		// answered.
		List<String> dialogs = answer(h, "OK");
		click(button(ui, "+"));
		assertEquals(List.of("Imballo non selezionato: Selezionare un imballo prima di procedere"), dialogs);
		Combo packs = after(ui, "Codici imballo", Combo.class);
		// Index 0 is CASSA1 and index 1 is FILM, as the query below confirms.
		packs.select(0);
		after(ui, "Numero", Spinner.class).setSelection(2);
		click(button(ui, "+"));
		packs.select(1);
		// The second "+" button (n = 1) is the one that adds FILM as an accessory.
		click(button(ui, "+", 1));
		click(button(ui, "OK"));

		ItemPacking saved = dialog.getPack();
		assertEquals("Imballo temporaneo per p.l. 7 Cassa legno", saved.getDescription());
		// Exactly one packing for list 7, with the outer pack of 2 CASSA1, the FILM accessory, no
		// inner pack and no account.
		assertEquals(1, StandInDb.count("""
				select count(*) from jartpk00f p join jartpk01f o on o.id = p.outerpack_id and o.packno = 2 and o.packcode_acdart = 'CASSA1'
				join jartpkjoi1 j on j.itempacking_id = p.id join jartpk01f a on a.id = j.outeraccessories_id and a.packcode_acdart = 'FILM'
				where p.packingid = 7 and p.innerpack_id is null and p.account_pcodic is null"""));
		assertEquals(List.of(saved), items.getItemPacking(null, null, null, false, false, 7));
		assertEquals(List.of(), items.getItemPacking(null, null, null, false, false, 8), "another packing list does not see it");

		CustomItemPackDialog again = new CustomItemPackDialog(h.shell, items, list, saved, true);
		again.setBlockOnOpen(false);
		again.open();
		// shows compares whole label texts, so the code line and the count "2" are each matched
		// exactly.
		assertTrue(TestUi.shows(again.getShell(), "CASSA1 - Cassa legno") && TestUi.shows(again.getShell(), "2"), "starts from the given packing");
		again.close();
	}
}
