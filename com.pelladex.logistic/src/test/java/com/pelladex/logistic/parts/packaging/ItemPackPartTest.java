/*
 * Walks one customer's packing of an item through the packing part's Nuovo, Salva, Cerca and
 * Elimina buttons. Each field is found by the label placed before it. A save without a description
 * must only show an error and write nothing. A full save must store the packing joined to its
 * outer pack and one outer accessory. A later search finds the packing again for a note change,
 * and deleting it removes both the packing and its pack rows.
 */
package com.pelladex.logistic.parts.packaging;

import static com.pelladex.logistic.TestUi.after;
import static com.pelladex.logistic.TestUi.answer;
import static com.pelladex.logistic.TestUi.button;
import static com.pelladex.logistic.TestUi.click;
import static com.pelladex.logistic.TestUi.enter;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftAccountService;
import com.pelladex.logistic.data.inner.DftItemService;

import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class ItemPackPartTest {

	@Test
	void aCustomersPackingOfAnItemIsCreatedFoundChangedAndDeleted() throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db);
		StandInDb.exec(TestUi.SHOP);
		PartHarness h = new PartHarness(db, env, StandInDb.wire(new DftItemService(), db, env),
				StandInDb.wire(new DftAccountService(), db));
		h.make(ItemPackPart.class);
		var ui = h.shell;
		// The customer and the item are picked by typing search text and confirming it, giving the
		// account 1001 and item VITE10 that the join query checks.
		enter(after(ui, "Cerca cliente", Text.class), "rossi");
		enter(after(ui, "Cerca Articolo", Text.class), "VITE");
		click(button(ui, "Nuovo"));

		// answer collects the text of the dialogs that follow and closes each one with OK, so the
		// refused save leaves exactly one message in the list.
		List<String> dialogs = answer(h, "OK");
		click(button(ui, "Salva"));
		assertEquals(List.of("Errore: Indicare la descrizione dell'imballo"), dialogs);
		assertEquals(0, StandInDb.count("select count(*) from jartpk00f"));

		after(ui, "Descrizione imballo", Text.class).setText("Cassa standard");
		Combo packs = after(ui, "Codici imballo", Combo.class);
		// Each code picked in the combo is added by the button pressed after it: the first entry
		// as outer pack, the second as outer accessory, which the query checks as CASSA1 and FILM.
		packs.select(0);
		click(button(ui, "Imb.Est."));
		packs.select(1);
		click(button(ui, "Acc.Est."));
		after(ui, "Pezzi per collo", Text.class).setText("100");
		click(button(ui, "Salva"));
		// One row of this join holds the whole save: the packing, its outer pack through
		// outerpack_id, and the accessory through the jartpkjoi1 link table.
		assertEquals(1, StandInDb.count("""
				select count(*) from jartpk00f p join jartpk01f o on o.id = p.outerpack_id join jartpkjoi1 j on j.itempacking_id = p.id
				join jartpk01f a on a.id = j.outeraccessories_id where p.account_pcodic = 1001 and p.item_acdart = 'VITE10'
				and p.description = 'Cassa standard' and p.pcsperpack = 100 and o.packcode_acdart = 'CASSA1' and a.packcode_acdart = 'FILM'"""));

		click(button(ui, "Cerca"));
		assertTrue(TestUi.shows(ui, "1 Imballo trovato"));
		after(ui, "Annotazioni", Text.class).setText("Lato A in alto");
		click(button(ui, "Salva"));
		assertEquals(1, StandInDb.count("select count(*) from jartpk00f where note = 'Lato A in alto'"));

		// The deletion's confirmation is set to be answered Yes before Elimina is clicked.
		answer(h, "Yes");
		click(button(ui, "Elimina"));
		assertEquals(0, StandInDb.count("select count(*) from jartpk00f"));
		// jartpk01f being empty as well shows that the pack rows are deleted along with the
		// packing that used them.
		assertEquals(0, StandInDb.count("select count(*) from jartpk01f"));
	}
}
