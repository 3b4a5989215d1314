/*
 * Walks the quality bench through the instrument parts in one sequence, so each step relies on the
 * state left by the previous ones. The list part loads, instrument 10 is edited and saved, then
 * moved to the ARMQ position by the handler, and instrument 20 is calibrated with a negative
 * result. b.dialogs gathers the texts of the dialogs met along the way, and one assertion near the
 * end checks them all in order. Database counts and the workbooks written under the temporary
 * folder then prove what was stored.
 */
package com.pelladex.logistic.parts.instruments;

import static com.pelladex.logistic.QualityBench.choose;
import static com.pelladex.logistic.QualityBench.find;
import static com.pelladex.logistic.QualityBench.press;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.logistic.QualityBench;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.handlers.SetInstrumentPositionHandler;
import com.pelladex.videosupport.editingsupport.SaveAction;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstrumentJobTest {

	@Test
	void instrumentsAreListedEditedMovedAndCalibrated(@TempDir Path dir) throws Exception {
		QualityBench b = new QualityBench();
		b.part(MgrInstrumentPart.class, null, null);
		// The list can fill only after pending UI work runs, so the loop flushes and sleeps 50 ms
		// up to 100 times, about 5 s in all, stopping at the first row.
		Table list = find(b.area, Table.class, t -> true);
		for (int i = 0; i < 100 && list.getItemCount() == 0; i++) {
			b.h.flush();
			Thread.sleep(50);
		}
		assertEquals(List.of("0001", "0002"), Arrays.stream(list.getItems()).map(i -> i.getText(0)).toList());
		assertEquals("Strumenti scaduti 1 Taratura interna 1 In scadenza 0 Taratura esterna 1 In scadenza 0", QualityBench.text(b.area));

		// The edit part receives instrument 10 as its actualData.
		EditInstrumentPart edit = b.part(EditInstrumentPart.class, "actualData", b.instruments.getInstrument(10));
		Text description = find(b.area, Text.class, t -> t.getText().equals("Calibro"));
		description.setText("Calibro 200");
		// No answer for Conferma is registered yet, so the question is closed unanswered and the
		// description stays as seeded.
		assertEquals(SaveAction.CANCEL, edit.save(), "closing the question saves nothing");
		assertEquals(1, StandInDb.count("select count(*) from jtabga1f where id = 10 and description = 'Calibro'"));
		// From here on Conferma is answered Si; the empty description then fails on the
		// mandatory-description warning, and only the filled one saves.
		b.answer("Conferma", s -> press(s, "Si"));
		description.setText("");
		assertEquals(SaveAction.CANCEL, edit.save());
		description.setText("Calibro 200");
		assertEquals(SaveAction.YES, edit.save());

		// OK is pressed first with no position selected, and the dialog's text at that moment is
		// recorded; then ARMQ is picked and OK pressed again.
		b.answer("Selezione ubicazione", s -> {
			press(s, "OK");
			b.dialogs.add(QualityBench.text(s).trim());
			Table positions = find(s, Table.class, t -> true);
			positions.select(Arrays.stream(positions.getItems()).map(i -> i.getText(0)).toList().indexOf("ARMQ"));
			// A programmatic select sends no event in SWT, so Selection is fired by hand for the
			// dialog to take the row.
			positions.notifyListeners(SWT.Selection, new Event());
			press(s, "OK");
		});
		b.h.make(SetInstrumentPositionHandler.class).execute(b.instruments.getInstrument(10), null, b.h.shell, b.instruments,
				b.items, b.machine, "NO");

		int closed;
		// Binding port 0 gets a free port, released when the socket closes, so a later connection
		// to it is refused; that is the Connection refused the dialogs expect.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		// Instrument 20's calibration master becomes a generated workbook with three placeholders,
		// later filled with the calibration number, the instrument and the operator.
		StandInDb.exec("update jtabga1f set calibrationmaster = '" + QualityBench.template(dir.resolve("master.xlsx"),
				"${numero}", "${strumento}", "${collaudatore}") + "' where id = 20");
		QualityBench.preference("CALIBRATIONOUTPATH", dir);
		// The record template reads the instrument's serial and the size of its calibration list.
		QualityBench.preference("INSTRUMENTRECORDPATH", QualityBench.template(dir.resolve("record.xlsx"),
				"${strumento.matricola}", "${strumento.tarature.size()}"));
		QualityBench.preference("IPTEMPL", "127.0.0.1");
		QualityBench.preference("PORTTEMPL", closed);
		EditCalibrationPart calibration = b.part(EditCalibrationPart.class, "actualData", b.instruments.getInstrument(20));
		// Apri master is pressed once before an operator is chosen, giving the operator warning,
		// and again after the choice.
		press(b.area, "Apri master");
		choose(b.area, "ROSSI  MARIO");
		press(b.area, "Apri master");
		// With Non idoneo chosen, the first save stops on the warning asking for notes.
		press(b.area, "Non idoneo");
		assertEquals(SaveAction.CANCEL, calibration.save());
		find(b.area, Text.class, t -> (t.getStyle() & SWT.MULTI) != 0).setText("fuori tolleranza");
		// Both attempts fail on the PDF conversion, yet the counts below expect one calibration
		// row and the instrument scrapped.
		assertEquals(SaveAction.CANCEL, calibration.save(), "no PDF without the conversion server");
		assertEquals(SaveAction.CANCEL, calibration.save(), "the retry stores no second calibration");

		assertEquals(List.of("Attenzione!: Sono presenti strumenti scaduti", "Conferma: Confermare le modifiche?",
				"Conferma: Confermare le modifiche?", "Attenzione: Descrizione obbligatoria", "Conferma: Confermare le modifiche?", "Selezione ubicazione: ",
				"Occorre selezionare l'ubicazione",
				"Attenzione: Occorre indicare l'operatore per poter aprire il master",
				"Attenzione: Occorre indicare le annotazioni se risultato negativo",
				"Attenzione: Salvare e chiudere la scheda di verifica per consentire il salvataggio in PDF",
				"Errore: Connection refused",
				"Attenzione: Salvare e chiudere la scheda di verifica per consentire il salvataggio in PDF",
				"Errore: Connection refused"), b.dialogs);
		assertEquals(1, StandInDb.count("select count(*) from jtabga1f where id = 10 and description = 'Calibro 200' and positionstock_codubi = 'ARMQ'"));
		assertEquals(1, StandInDb.count("select count(*) from jtabga3f where instrument_id = 10 and positionstock_codubi = 'ARMQ'"));
		assertEquals(1, StandInDb.count("select count(*) from jtabga2f where instrument_id = 20 and not ok and note = 'fuori tolleranza'"));
		assertEquals(1, StandInDb.count("select count(*) from jtabga1f where id = 20 and scrap"), "a failed calibration scraps the instrument");
		// The sheets are written under a folder named after instrument 0002, inside the first
		// entry found there.
		Path sheets = dir.resolve("0002").toFile().listFiles()[0].toPath();
		// The filled master holds the calibration number 1, the instrument number and the chosen
		// operator's name.
		assertEquals(List.of("1", "0002", "ROSSI MARIO"), QualityBench.cells(sheets.resolve("Scheda di verifica.xlsx")));
		// The record workbook holds the instrument number and its calibration count, 1, written as
		// 1.0.
		assertEquals(List.of("0002", "1.0"), QualityBench.cells(sheets.resolve("Scheda strumento.xlsx")));
	}
}
