/*
 * Drives LogisticParmsHandler through its settings dialog with a queue of form fills: the callback
 * given to TestUi.Dialogs takes each shell whose data is a PropertiesUI, types the next step and
 * presses OK, and a dialog still open afterwards counts as a refusal with its message kept. The
 * first four steps each leave one field wrong, so four messages are expected in that order; the
 * fifth completes the form. A new LogisticPreferences must then read back every value typed.
 */
package com.pelladex.logistic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.inner.LogisticPreferences;
import com.pelladex.logistic.data.video.dialogs.PropertiesUI;
import com.pelladex.logistic.data.video.handlers.LogisticParmsHandler;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Impostazioni logistica: the settings dialog over the item service's preferences refuses
 * a form it finds wrong, field by field, and saves a right one where a new reader finds it.
 */
class LogisticParmsHandlerTest {

	@Test
	@Timeout(60)
	void theSettingsAreCheckedThenSavedAndReadBack(@TempDir Path out) throws Exception {
		StandInDBManager db = StandInDb.create();
		DftItemService items = StandInDb.wire(new DftItemService(), db, StandInDb.envService(db));
		PartHarness h = new PartHarness(db, items);
		// The built template serves as the valid file and, in the fourth step, as an output path
		// that is a file and not a folder.
		String template = Path.of("target/classes/templates/control_plan_it.xlsx").toAbsolutePath().toString();
		// each step types in the fields (by their tooltips) and presses OK
		Deque<String[]> steps = new ArrayDeque<>(List.of(new String[0],
				new String[] { "Indicare l'ubicazione", "UB1" },
				new String[] { "Indicare Ip del server PDF", "127.0.0.1", "Indicare porta connessione", "4100",
						"Indicare il file template", out.resolve("none.xlsx").toString() },
				new String[] { "Indicare il file template", template, "Indicare il percorso in cui salvare i files", template },
				new String[] { "Indicare il percorso in cui salvare i files", out.toString() }));
		List<String> errors = new ArrayList<>();
		new TestUi.Dialogs(h, s -> {
			// Other shells, and any dialog after the steps run out, are left alone, so an extra
			// dialog consumes no step.
			if (!(s.getData() instanceof PropertiesUI ui) || steps.isEmpty())
				return;
			String[] step = steps.pop();
			for (int i = 0; i < step.length; i += 2) {
				String tip = step[i];
				TestUi.first(s, Text.class, t -> tip.equals(t.getToolTipText())).setText(step[i + 1]);
			}
			TestUi.press(s, IDialogConstants.OK_LABEL);
			// A shell closed by OK means the form was accepted; one still open means it was
			// refused.
			if (!s.isDisposed())
				errors.add(ui.getMessage());
		});
		h.make(LogisticParmsHandler.class).execute(h.shell, items);
		assertEquals(List.of("Occorre indicare l'ubicazione", "Occorre indicare l'IP del server PDF",
				"Il percorso indicato non esiste o non punta ad un file valido",
				"Il percorso indicato non esiste o non punta ad una cartella"), errors);
		LogisticPreferences read = new LogisticPreferences();
		assertEquals(List.of("UB1", "127.0.0.1", "4100", template, out.toString()),
				List.of(read.getLocation(), read.getIpTemplate(), read.getPortTemplate(), read.getCpiPathTemplate(), read.getOutputPath()));
	}
}
