/*
 * Drives ControlPlanPart, FmeaPart and ControlPlanSupport through PartHarness and TestUi. The
 * preferences point at the built templates, an output folder and a local converter, and the
 * workbooks written are then read back with Apache POI. One database, one set of services and the
 * converter port are created once in @BeforeAll. Each test calls settings() before making a part
 * or printing, then compares cell texts, fill colours and the PDF bytes.
 */
package com.pelladex.logistic.parts;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftAccountService;
import com.pelladex.logistic.data.inner.DftApprovalService;
import com.pelladex.logistic.data.inner.DftInstrumentService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.inner.LogisticPreferences;
import com.pelladex.logistic.data.model.trans.ControlPlan;
import com.pelladex.logistic.data.model.trans.ControlPlanHeader;
import com.pelladex.logistic.parts.controlplan.ControlPlanPart;
import com.pelladex.logistic.parts.controlplan.ControlPlanSupport;
import com.pelladex.logistic.parts.fmea.FmeaPart;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The control plan and FMEA prints as a user runs them: item and version chosen in the part, the
 * cycle confirmed, the print filled in its template (the ones the UI bundle ships) and sent to the
 * conversion server, whose PDF is written beside it.
 */
class QualityPrintsTest {

	/**
	 * These bytes are given to the converter, and every PDF the prints write is compared with
	 * them.
	 */
	static final byte[] PDF = "%PDF-1.4 converted".getBytes(StandardCharsets.US_ASCII);
	/**
	 * The objects each PartHarness is built with: the database manager, the environment and four
	 * services, created once for all tests.
	 */
	static Object[] services;
	static int port;

	@BeforeAll
	static void data() throws Exception {
		StandInDBManager db = StandInDb.create();
		var env = StandInDb.envService(db);
		var items = StandInDb.wire(new DftItemService(), db, env);
		var events = new StandInDb.Events();
		services = new Object[] { db, env, items, StandInDb.wire(new DftAccountService(), db),
				StandInDb.wire(new DftApprovalService(), db, events, items), StandInDb.wire(new DftInstrumentService(), db, items, events) };
		// Each print posts to this local port.
		port = TestUi.converter(PDF);
		// Item P1 has one drawing version and one phase with operation TORN. It has two quotes for
		// that operation, each with three ratings before and after the actions, and one history
		// note for the second quote. The ratings give the RPNs checked below: 5×4×5=100,
		// 9×4×3=108, 5×2×3=30 and 9×2×3=54.
		StandInDb.exec("""
				insert into artic01f (acdart, adescr, astato, amagsn, atipar, arrsn, adiseg, afamig, aricsc, aartpa) values ('P1', 'Gruppo', 0, 'S', '', 'N', '01', '', 'N', 'N');
				insert into tablv00f values ('TORN', 'Tornitura', 'I');
				insert into arver00f values ('P1', '01', 250101, 12, 3);
				insert into disti01f (ditdis, dicdar, diprog, diprco, dibloc, dipfmea, dinrcp, divers) values ('0', 'P1', 0, 0, 'N', '', 'CP-7', '');
				insert into disti04f (ditdis, dicdar, diprog, diprco, dilavo, distat, dialte) values ('0', 'P1', 10, 0, 'TORN', 0, '');
				insert into tabga04f (qukey, qcodar, qcodla, qstato, qsigla, qsigla1, qsigla2, qsigla3, qsigla4, qversio, qprogr, qprog2, qgrigl,
						qcomme1, qcommi1, qsolfmea, qsafel, qvalmi, qvalmx, qgragua, qprobab, qrileva, qgraguad, qprobabd, qrilevad) values
					(1, 'P1', 'TORN', 0, 'B', '', '', '', '', '01', 1, 0, 'O', 'Lunghezza', 'Length', 'N', 'N', 19.8, 20.2, 5, 4, 5, 5, 2, 3),
					(2, 'P1', 'TORN', 0, 'A', '', '', '', '', '01', 2, 0, 'O', 'Diametro', 'Diameter', 'N', 'N', 7.9, 8.1, 9, 4, 3, 9, 2, 3);
				insert into tabgah4f values ('2025-03-01 10:00', 'P1', 'TORN', 2, 0, 'Tolleranza ristretta', '', 'MROSSI', '', 2, '', 7.9, 8.1,
					9, 4, 3, 8, 4, 3, '', 2, '', 7.8, 8.2, 'N', 'N', '01');
				""");
	}

	@Test
	void theControlPlanOfAnItemIsFilledInItsTemplateAndComesBackAsPdf(@TempDir Path out) throws Exception {
		settings(out);
		PartHarness h = new PartHarness(services);
		h.make(ControlPlanPart.class);
		// Every dialog the part opens from here on is closed, and its message is added to this
		// list.
		List<String> messages = TestUi.closeDialogs(h);
		// Carica is pressed before any item is entered; that press is expected to raise the one
		// message asserted below.
		TestUi.press(h.shell, "Carica");
		TestUi.enter(TestUi.after(h.shell, "Cerca", Text.class), "P1");
		TestUi.after(h.shell, "Versione disegno", Combo.class).select(0);
		TestUi.press(h.shell, "Carica");
		TestUi.press(h.shell, "Stampa control plan");
		assertEquals(List.of("Occorre indicare l'articolo da stampare"), messages);
		// file() fails unless exactly one file in the folder has _CP_ in its name and the .xlsx
		// extension.
		Path plan = file(out, "_CP_", ".xlsx");
		assertEquals(List.of("Lunghezza", "Diametro"), column(plan, "Caratteristica"));
		assertEquals(List.of("100", "100"), column(plan, "Fase"), "both quotes belong to the first phase");
		assertEquals(List.of("Tolleranza ristretta"), column(file(out, "_CPHISTORY_", ".xlsx"), "Note"));
		assertArrayEquals(PDF, Files.readAllBytes(file(out, "_CP_", ".pdf")));
	}

	@Test
	void printingWithoutAPlanOrWithoutTheOutputFolderOnlyTellsTheUser() throws Exception {
		// With no output path, the second print stops and only reports the preferences.
		LogisticPreferences preferences = settings(null);
		PartHarness h = new PartHarness();
		List<String> messages = TestUi.closeDialogs(h);
		ControlPlan plan = new ControlPlan();
		plan.setHeader(new ControlPlanHeader());
		plan.setDetail(new ArrayList<>());
		// A null plan gives the first message. An empty plan gives the second, because the output
		// path is blank.
		new ControlPlanSupport().printCP(true, null, null, preferences, List.of(), false, h.shell, "");
		new ControlPlanSupport().printCP(true, plan, null, preferences, List.of(), false, h.shell, "");
		assertEquals(List.of("Non è stato selezionato un control plan da stampare",
				"Non sono stati impostati correttamente i parametri di stampa, aprire le preferenze e compilarli"), messages);
	}

	@Test
	void theFmeaIsPrintedWithItsRiskColoursItsHistoryAndItsCoverOfTheHighestRisks(@TempDir Path out) throws Exception {
		settings(out);
		PartHarness h = new PartHarness(services);
		h.make(FmeaPart.class);
		List<String> messages = TestUi.closeDialogs(h);
		TestUi.enter(TestUi.after(h.shell, "Cerca", Text.class), "P1");
		TestUi.press(h.shell, "Carica");
		TestUi.after(h.shell, "Versione disegno", Combo.class).select(0);
		TestUi.press(h.shell, "Carica");
		TestUi.press(h.shell, "Stampa FMEA");
		TestUi.press(h.shell, "Stampa Cover FMEA");
		// The first Carica, pressed before a version was chosen, gives the only message.
		assertEquals(List.of("Occorre indicare la versione disegno"), messages);
		Path fmea = file(out, "_FMEA_", ".xlsx");
		// The RPNs come from the ratings of the seeded quotes: 5×4×5=100 and 9×4×3=108.
		assertEquals(List.of("100", "108"), column(fmea, "RPN"));
		// severity 5 with RPN 100 is yellow, severity 9 with RPN 108 red; after the actions (RPN 30
		// and 54) both are green
		assertEquals(List.of("FFFF00", "FF0000", "00FF00", "00FF00"), fills(fmea, 76, 94));
		assertEquals(List.of("Tolleranza ristretta"), column(file(out, "_FMEAHISTORY_", ".xlsx"), "Note"));
		// The cover lists the highest risks first: 108, then 100.
		assertEquals(List.of("108", "100"), column(file(out, "_COVERFMEA_", ".xlsx"), "RPN"));
		String process = column(fmea, "Process").get(0);
		assertEquals(List.of(process, process), column(file(out, "_COVERFMEA_", ".xlsx"), "Process"),
				"the cover labels the rows as loaded, not as the full print left them");
		try (Stream<Path> files = Files.list(out)) {
			// Three PDFs come back from the converter, one for each workbook written apart from
			// the control plan.
			assertEquals(3, files.filter(f -> f.toString().endsWith(".pdf")).count(), "FMEA, its history and the cover");
		}
	}

	/** The print settings, with the UI bundle's templates; without out, no output folder. */
	static LogisticPreferences settings(Path out) throws Exception {
		// The path is resolved against the working directory, so the templates must already have
		// been built into target/classes.
		String templates = Path.of("target/classes/templates").toAbsolutePath() + "/";
		LogisticPreferences p = new LogisticPreferences();
		p.getLocation();
		p.setCpiPathTemplate(templates + "control_plan_it.xlsx");
		p.setHiiPathTemplate(templates + "control_plan_history_it.xlsx");
		p.setFmeaPathTemplate(templates + "fmea.xlsx");
		p.setFmeaCoverPathTemplate(templates + "fmea_cover.xlsx");
		p.setHifPathTemplate(templates + "fmea_history.xlsx");
		// An empty string, not null, is what stands for no output folder.
		p.setOutputPath(out == null ? "" : out.toString());
		// Together with the port, this points the prints at the converter started in data().
		p.setIpTemplate("127.0.0.1");
		p.setPortTemplate(Integer.toString(port));
		p.store();
		return p;
	}

	static Path file(Path dir, String kind, String ext) throws IOException {
		try (Stream<Path> files = Files.list(dir)) {
			// The kind may appear anywhere in the file name. If the count is not exactly one, the
			// assertion message names the kind and extension sought.
			List<Path> found = files.filter(f -> f.getFileName().toString().contains(kind) && f.toString().endsWith(ext)).toList();
			assertEquals(1, found.size(), kind + ext);
			return found.get(0);
		}
	}

	/** The values under the cell that holds title, down to the first empty one. */
	static List<String> column(Path xlsx, String title) throws Exception {
		DataFormatter f = new DataFormatter();
		try (XSSFWorkbook wb = new XSSFWorkbook(xlsx.toFile())) {
			// Only the first sheet is searched, row by row and left to right, and the first cell
			// whose formatted text equals the title wins.
			for (Row r : wb.getSheetAt(0))
				for (Cell c : r)
					if (title.equals(f.formatCellValue(c))) {
						List<String> values = new ArrayList<>();
						// The loop stops at the first missing row or the first cell that formats
						// as empty. A missing cell counts as empty, since DataFormatter formats
						// null as "".
						for (int i = r.getRowNum() + 1; wb.getSheetAt(0).getRow(i) != null
								&& !f.formatCellValue(wb.getSheetAt(0).getRow(i).getCell(c.getColumnIndex())).isEmpty(); i++)
							values.add(f.formatCellValue(wb.getSheetAt(0).getRow(i).getCell(c.getColumnIndex())));
						return values;
					}
		}
		// When no cell holds the title, the result is an empty list rather than a failure.
		return List.of();
	}

	/** The fill colours of the detail rows (from the 14th) in the given columns, column by column. */
	static List<String> fills(Path xlsx, int... columns) throws Exception {
		List<String> rgb = new ArrayList<>();
		try (XSSFWorkbook wb = new XSSFWorkbook(xlsx.toFile())) {
			for (int c : columns)
				for (int r = 13; wb.getSheetAt(0).getRow(r) != null; r++) {
					byte[] color = ((XSSFCellStyle) wb.getSheetAt(0).getRow(r).getCell(c).getCellStyle()).getFillForegroundXSSFColor().getRGB();
					// A byte formats with %02X as its unsigned value, so a red channel of -1 gives
					// "FF" and pure red gives "FF0000".
					rgb.add(String.format("%02X%02X%02X", color[0], color[1], color[2]));
				}
		}
		return rgb;
	}
}
