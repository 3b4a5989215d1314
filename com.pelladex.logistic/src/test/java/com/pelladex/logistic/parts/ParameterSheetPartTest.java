/*
 * Checks ParameterSheetPart end to end. The cycle row with barcode BC0001 holds machine T1, whose
 * tools from disut00f and tool change from disutlof must reach the sheet workbook written to the
 * temporary directory. The part takes its template path from LogisticPreferences. The test first
 * stores an empty path to draw the missing-template message, then a real template before printing
 * again. The beside helper and QualityPrintsTest.column read the written workbook back.
 */
package com.pelladex.logistic.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftApprovalService;
import com.pelladex.logistic.data.inner.DftInstrumentService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.inner.DftMachineService;
import com.pelladex.logistic.data.inner.LogisticPreferences;
import com.pelladex.logistic.parts.parametersheet.ParameterSheetPart;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * Stampa schede parametri: the cycle row of a scanned barcode, its machine's tools and their
 * changes filled in the parameter sheet template (through PrintParameterSheetHandler), which is
 * written as a temporary workbook.
 */
class ParameterSheetPartTest {

	@Test
	void theParameterSheetOfAScannedCycleListsItsToolsAndTheirChanges() throws Exception {
		StandInDBManager db = StandInDb.create();
		var items = StandInDb.wire(new DftItemService(), db, StandInDb.envService(db));
		// The approval and instrument services share one Events instance.
		var events = new StandInDb.Events();
		PartHarness h = new PartHarness(db, items, StandInDb.wire(new DftMachineService(), db),
				StandInDb.wire(new DftApprovalService(), db, events, items), StandInDb.wire(new DftInstrumentService(), db, items, events));
		StandInDb.exec("""
				insert into artic01f (acdart, adescr, astato, amagsn, atipar, arrsn, adiseg) values ('P1', 'Gruppo', 0, 'S', '', 'N', '01'),
					('UT01', 'Punta 8', 0, 'N', '', 'N', ''), ('UT00', 'Punta 7.9', 0, 'N', '', 'N', ''),
					('UT02', 'Svasatore', 0, 'N', '', 'N', '');
				insert into tablv00f values ('TORN', 'Tornitura', 'I');
				insert into tabel0kf (tcdiso, keytab, tdesot, tstrec) values ('I1', 'T1', 'Tornio CNC', 0);
				insert into tabis00f values ('I1', 'Isola 1');
				insert into cicor00f values ('P', 25, 5, 1, 10, 'T1', null, 'TORN', 'P1', 'BC0001', '', '', '', '', 1.5, 0, 100, 'N', 'N');
				insert into disut00f values ('P1', 'T1', '', 'TORN', 'UT01', 'T01', 1, 'foratura', 'PGM7731', 'B'),
					('P1', 'T1', '', 'TORN', 'UT02', 'T02', 1, 'svasatura', 'PGM7731', 'B');
				insert into disutlof values ('P1', 'T1', '', 'TORN', 'UT01', 'T01', 'UT00', 'T01', 1, '2025-04-02 09:30', 'MROSSI', 'M', 'foratura', '');
				insert into ordin07f (otipor, oanno, onumor, oprog, ocdart, odesar, odisun, oqtord, ostato, otprig) values
					('P', 25, 5, 1, 'P1', 'Gruppo', 0, 100, 0, 3), ('P', 25, 5, 2, 'M1', 'Barra tonda 10', 0, 300, 0, 4);
				""");
		LogisticPreferences settings = new LogisticPreferences();
		settings.getLocation();
		// An empty template path makes the first print stop with a message instead of writing a
		// sheet.
		settings.setParameterSheetPathTemplate("");
		settings.store();
		h.make(ParameterSheetPart.class);
		// The returned list is asserted only after the presses below, so it keeps gathering the
		// texts of dialogs closed later.
		List<String> messages = TestUi.closeDialogs(h);
		// "xx" matches no cycle and raises "Barcode non trovato". The lower-case "bc0001" then
		// finds BC0001.
		TestUi.enter(TestUi.after(h.shell, "Barcode", Text.class), "xx");
		TestUi.enter(TestUi.after(h.shell, "Barcode", Text.class), "bc0001");
		// The label after "T1" shows the machine's description from tabel0kf.
		assertEquals("Tornio CNC", TestUi.after(h.shell, "T1", Label.class).getText());
		TestUi.press(h.shell, "Stampa scheda parametri");
		settings.getLocation();
		// The template path is absolute, so the part finds it whatever the working directory.
		settings.setParameterSheetPathTemplate(Path.of("target/classes/templates/parameter_sheet.xlsx").toAbsolutePath().toString());
		settings.store();
		long start = System.currentTimeMillis() - 1000;
		TestUi.press(h.shell, "Stampa scheda parametri");
		assertEquals(List.of("Barcode non trovato", "Impostare a parametri il template della scheda strumenti"), messages);

		Path sheet;
		try (Stream<Path> files = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
			// Other sheets may already be in the temporary directory. The file is picked by name
			// prefix, by timestamp and by its Programma value PGM7731.
			sheet = files.filter(f -> f.getFileName().toString().startsWith("Sk strumento") && f.toFile().lastModified() >= start)
					.filter(f -> "PGM7731".equals(beside(f, "Programma"))).findFirst().orElseThrow();
		}
		// The order's second row, M1, is the first material after the phase row P1, and its
		// description fills Materiale.
		assertEquals("Barra tonda 10", beside(sheet, "Materiale"), "the first material of the order after the phase");
		assertEquals(List.of("UT01", "UT02"), QualityPrintsTest.column(sheet, "Utensile"));
		// UT00 is the tool that UT01 replaced in the disutlof row. UT02 has no change and leaves
		// that cell empty.
		assertEquals(List.of("UT00"), QualityPrintsTest.column(sheet, "Utensile prec."));
		try (XSSFWorkbook wb = new XSSFWorkbook(sheet.toFile())) {
			// The change-log row is the sheet's last row: column 1 holds the user and column 5 the
			// previous tool.
			Row log = wb.getSheetAt(0).getRow(wb.getSheetAt(0).getLastRowNum());
			DataFormatter f = new DataFormatter();
			assertEquals("MROSSI UT00", f.formatCellValue(log.getCell(1)) + " " + f.formatCellValue(log.getCell(5)),
					"the change-log row moves down whole below the tools");
		}
		// The sheet is deleted so later runs do not pick it up.
		Files.delete(sheet);
	}

	/** The value right of the cell that holds label, "" when there is none. */
	static String beside(Path xlsx, String label) {
		DataFormatter f = new DataFormatter();
		try (XSSFWorkbook wb = new XSSFWorkbook(xlsx.toFile())) {
			// Scans every row of the first sheet and returns at the first one whose first cell
			// reads label. Its second cell gives the value.
			for (Row r : wb.getSheetAt(0))
				if (r.getCell(0) != null && label.equals(f.formatCellValue(r.getCell(0))))
					return f.formatCellValue(r.getCell(1));
		} catch (Exception e) {
			// not a workbook of this test
		}
		return "";
	}
}
