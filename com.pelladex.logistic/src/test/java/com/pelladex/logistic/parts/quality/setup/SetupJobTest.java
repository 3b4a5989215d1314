/*
 * Drives the setup parts of the quality bench through their buttons and checks what they show, the
 * messages they raise and what they leave in the StandInDb tables. The first test walks through
 * completing M01's setup. Each press of "Preparazione completata" is refused until the quotes are
 * joined to an instrument, then until an operator is chosen, and b.dialogs keeps the messages in
 * that order. The second test covers refusing M03's setup and the note that a refusal needs.
 */
package com.pelladex.logistic.parts.quality.setup;

import static com.pelladex.logistic.QualityBench.choose;
import static com.pelladex.logistic.QualityBench.find;
import static com.pelladex.logistic.QualityBench.press;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.logistic.QualityBench;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.model.AControlQuote;
import com.pelladex.logistic.dialogs.SetupKoNoteDialog;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

class SetupJobTest {

	@Test
	void aSetupIsCompletedOnceEveryQuoteHasItsInstrument() throws Exception {
		QualityBench b = new QualityBench();
		// Set before the part opens, so its first load already finds the flag.
		StandInDb.exec("update joreco0f set setupcompletable = true where id = 3");
		b.part(MgrSetupPart.class, null, null);
		Table list = find(b.area, Table.class, t -> true);
		assertEquals("Cod. Descrizione", Arrays.stream(list.getColumns()).limit(2).map(TableColumn::getText)
				.reduce((x, y) -> x + " " + y).get(), "the columns of the machine status");
		assertEquals(List.of("M01"), Arrays.stream(list.getItems()).map(i -> i.getText(0)).toList());

		b.part(EditSetupPart.class, "actualData", b.status("M01"));
		assertEquals(List.of("CAL", "TAM"), Arrays.stream(find(b.area, Tree.class, t -> true).getItems()).map(TreeItem::getText).toList());
		press(b.area, "Preparazione completata");
		// List.copyOf turns the wildcard list that getControlQuotes gives (see the second test)
		// into a List<AControlQuote>.
		List<AControlQuote> quotes = List.copyOf(b.items.getControlQuotes(b.status("M01").getCycle().getProduct(),
				b.status("M01").getCycle().getTask(), null, false, "A"));
		// The join goes through the instruments service, not through the part, which is why
		// "Aggiorna dati" is pressed before the next try.
		b.instruments.joinQuotes(b.status("M01").getTool(), b.instruments.getInstrument(10), quotes);
		press(b.area, "Aggiorna dati");
		press(b.area, "Preparazione completata");
		choose(b.area, "ROSSI  MARIO");
		press(b.area, "Preparazione completata");

		assertEquals(List.of("Attenzione: Occorre associare tutte le quote", "Attenzione: Occorre indicare l'operatore",
				"Conferma: Si desidera stampare il ciclo di controllo?"), b.dialogs);
		assertEquals(1, StandInDb.count("select count(*) from joreco0f where id = 1 and setupcompletable and setupuser is null"));
		assertEquals(1, StandInDb.count("select count(*) from joreco10f where approved and approver_dcodic = 101"));
		assertEquals(2, StandInDb.count("select count(*) from jtabga5f where tool_keytab = 'M01' and cicnuo = 1"));
	}

	@Test
	void aCageSetupCannotBeRefusedAndARefusalNeedsQuotesOrANote() throws Exception {
		QualityBench b = new QualityBench();
		b.part(EditSetupPart.class, "actualData", b.status("M03"));
		press(b.area, "Preparazione KO per CP");
		List<? extends AControlQuote> quotes = b.items.getControlQuotes(b.status("M03").getCycle().getProduct(),
				b.status("M03").getCycle().getTask(), null, false, "A");
		SetupKoNoteDialog note = new SetupKoNoteDialog(b.h.shell, quotes);
		b.answer("Richiesta motivazione rifiuto setup", s -> {
			press(s, "OK");
			b.dialogs.add(s.getText() + ": " + QualityBench.text(s));
			find(s, Table.class, t -> true).getItem(0).setChecked(true);
			// The note box is told apart from the other text fields by being editable and over 100
			// pixels tall.
			find(s, Text.class, t -> t.getEditable() && t.getBounds().height > 100).setText("manca quota");
			press(s, "OK");
		});
		note.open();
		// Heading, one line per checked quote (only the first, "Pallinatura: 1.00"), then the note
		// under "Note:".
		assertEquals("Quote con problematiche:\nPallinatura: 1.00\nNote:\nmanca quota", note.getAnnotation());
		assertEquals("Attenzione: Non è possibile rifiutare il setup per le gabbie, procedere con la preparazione del ciclo di controllo",
				b.dialogs.get(0));
		assertEquals(true, b.dialogs.get(2).contains("Occorre indicare le quote oppure una annotazione"), b.dialogs.get(2));
	}
}
