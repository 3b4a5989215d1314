/*
 * Drives the drawings part through its widgets, one step after another on the same part. Adding
 * with no item selected only shows an error. Once a drawing is stored and the item reaches the
 * part through deliver, the version combo and table show it, and deleting it removes both the file
 * and its jdiseg0f row. A last service, wired to a drawingsPath that does not exist, must refuse
 * to add a drawing and name that path in the message.
 */
package com.pelladex.logistic.parts.drawing;

import static com.pelladex.logistic.TestUi.after;
import static com.pelladex.logistic.TestUi.all;
import static com.pelladex.logistic.TestUi.answer;
import static com.pelladex.logistic.TestUi.button;
import static com.pelladex.logistic.TestUi.click;
import static com.pelladex.logistic.TestUi.enter;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.model.Drawing;
import com.pelladex.logistic.parts.analysis.ItemBroadcastData;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DrawingsPartTest {

	@Test
	void theDrawingsOfTheSelectedItemAreListedByVersionAndDeleted(@TempDir Path dir) throws Exception {
		var db = StandInDb.create();
		// The environment's JSON points drawingsPath at the temporary folder, so the stored
		// drawing and the file later deleted both live there.
		var env = StandInDb.envService(db, "{\"drawingsPath\":\"" + dir + "\"}");
		// Besides the TestUi.SHOP data, VITE10 gets two versions in arver00f, A and B, each with
		// its own date value.
		StandInDb.exec(TestUi.SHOP + "insert into arver00f values ('VITE10', 'A', 250101, 0, 0), ('VITE10', 'B', 250601, 0, 0);");
		var items = StandInDb.wire(new DftItemService(), db, env);
		PartHarness h = new PartHarness(db, env, items);
		h.context.set(MPart.class, TestUi.mpart(DrawingsPart.ID));
		DrawingsPart part = h.make(DrawingsPart.class);

		// answer presses OK on the next dialogs and collects their texts as title, colon, message,
		// the form the assertion below compares.
		List<String> dialogs = answer(h, "OK");
		click(button(h.shell, "Aggiungi"));
		assertEquals(List.of("Errore: Occorre selezionare l'articolo"), dialogs);

		// A small file is written into the drawings folder and registered as version A of VITE10;
		// d keeps the stored path used later to prove the file is gone.
		Drawing d = items.addDrawing(items.getItem("VITE10"), "A", Files.writeString(dir.resolve("VITE10-A.pdf"), "pdf"));
		// Typing in the field after the Cerca label makes the selector publish on the item topic,
		// which the harness records in topics.
		enter(after(h.shell, "Cerca", Text.class), "vite");
		assertTrue(h.topics.contains("TOPIC_ITEM/ITEM/SELECTED"), "the selector broadcasts the item");
		// The selector's broadcast is then handed to the part by hand, with the item and a null
		// second value.
		deliver(part, new ItemBroadcastData(items.getItem("VITE10"), null));
		Combo version = after(h.shell, "Versione", Combo.class);
		// Both arver00f versions are offered, B before A.
		assertEquals(List.of("B", "A"), List.of(version.getItems()));
		assertEquals("A", version.getText(), "the item's own version is chosen");
		Table table = all(h.shell, Table.class).get(0);
		assertEquals(List.of("A", "VITE10-A.pdf"), List.of(table.getItem(0).getText(0), table.getItem(0).getText(1)));
		// The row's data is the Drawing itself, carrying the date of version A from arver00f.
		assertEquals(LocalDate.of(2025, 1, 1), ((Drawing) table.getItem(0).getData()).getVersionDate(), "the date of its version");

		// Elimina works on the selected row, so row 0 is selected first and the confirmation is
		// answered OK.
		table.select(0);
		answer(h, "OK");
		click(button(h.shell, "Elimina"));
		assertFalse(Files.exists(Path.of(d.getPath())));
		assertEquals(0, StandInDb.count("select count(*) from jdiseg0f"));
		assertEquals(0, table.getItemCount());

		// A second item service is wired to an environment whose drawingsPath names a folder that
		// was never created.
		var nowhere = StandInDb.wire(new DftItemService(), db, StandInDb.envService(db, "{\"drawingsPath\":\"" + dir.resolve("none") + "\"}"));
		assertEquals("Il percorso in cui salvare i disegni " + dir.resolve("none") + " non esiste",
				assertThrows(RuntimeException.class, () -> nowhere.addDrawing(items.getItem("VITE10"), "A", dir.resolve("VITE10-A.pdf"))).getMessage());
	}

	/** What the event broker does with the selector's broadcast: hands it to the drawings half. */
	private static void deliver(DrawingsPart part, ItemBroadcastData data) throws Exception {
		// The field is looked up by its declared name, spelling included, so renaming it in
		// DrawingsPart breaks this test only when it runs.
		Field f = DrawingsPart.class.getDeclaredField("drawingsAnalyisisPart");
		f.setAccessible(true);
		Object drawings = f.get(part);
		// The handler is searched on the runtime class of the field's value, with
		// ItemBroadcastData as its only parameter; setAccessible lets a non-public method be
		// invoked.
		Method m = drawings.getClass().getDeclaredMethod("subscribeTopicFieldUpdated", ItemBroadcastData.class);
		m.setAccessible(true);
		m.invoke(drawings, data);
	}
}
