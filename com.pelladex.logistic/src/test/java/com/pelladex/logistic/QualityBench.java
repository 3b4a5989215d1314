/*
 * Builds a quality test world in its constructor: a fresh database filled by one SQL script, the
 * real data services wired on it and given to a PartHarness, and a display timer that answers
 * dialogs. Tests make parts with part, drive them with press and choose, and check status, dialogs
 * and area; the static helpers search widget trees depth-first and write or read one-sheet
 * workbooks for jxls templates. Only the newest bench answers: it sets current, and an older
 * bench's timer stops rescheduling once it sees another one there.
 */
package com.pelladex.logistic;

import com.pelladex.common.db.IDBManager;
import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.env.DftEnvService;
import com.pelladex.logistic.data.inner.DftAccountService;
import com.pelladex.logistic.data.inner.DftApprovalService;
import com.pelladex.logistic.data.inner.DftInstrumentService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.inner.DftMachineService;
import com.pelladex.logistic.data.model.ToolProdData;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The quality jobs' parts on the stand-in database: a quality employee, two instrument families
 * (calibers need a report), positions, three machines on the phases of one item (M01 and M03, a
 * cage, in set up, M02 waiting for the approval), two control quotes, two instruments (the plug
 * gauge expired), and the real services. The dialogs the parts open are answered (closed unless
 * told otherwise) and their texts kept; widgets are found by their text.
 */
public final class QualityBench {

	public final StandInDBManager db;
	public final DftEnvService env;
	public final DftItemService items;
	public final DftMachineService machine;
	public final DftInstrumentService instruments;
	/**
	 * Given to both the instrument and the approval service, so their events land in one object.
	 */
	public final StandInDb.Events events = new StandInDb.Events();
	public final PartHarness h;
	/** title and texts of every dialog met */
	public final List<String> dialogs = new ArrayList<>();
	/**
	 * Keyed by dialog title; a title without an entry gets Shell::close.
	 */
	private final Map<String, Consumer<Shell>> answers = new HashMap<>();
	/** the bench of the running test: the display is shared, only it answers */
	private static QualityBench current;
	/** the composite of the last part made */
	public Composite area;

	public QualityBench() throws Exception {
		db = StandInDb.create();
		// the entities another test left in the shared cache are not in this database
		db.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader()).getEntityManagerFactory().getCache().evictAll();
		env = StandInDb.envService(db);
		items = StandInDb.wire(new DftItemService(), db, env);
		machine = StandInDb.wire(new DftMachineService(), db);
		instruments = StandInDb.wire(new DftInstrumentService(), db, items, events);
		h = new PartHarness(db, env, items, machine, instruments, StandInDb.wire(new DftAccountService(), db),
				StandInDb.wire(new DftApprovalService(), db, items, events));
		// The harness registers only directly declared interfaces, so this makes the machine
		// service injectable as IMachineLogisticService whatever its class declares.
		h.context.set(IMachineLogisticService.class, machine);
		// The harness does not put the Display in the context, so parts that inject it need this.
		h.context.set(Display.class, h.display);
		// The rows hang together by their codes: each status entry repeats the five cycle key
		// columns, cictio to cicprc, of one cycle row and names the same machine, M01 and M03 in
		// SET_UP and M02 in QUALITY_WAIT. Quote 1 needs family CAL and quote 2 family TAM,
		// matching instruments 10 and 20, both stored at LABQ. Both instruments have the same
		// validity of 12, but 10 was calibrated on the current date and 20 long before.
		StandInDb.exec("""
				insert into dipen01e values (101, 'ROSSI  MARIO', 0, 'S', 'S'), (103, 'VERDI ANNA', 0, 'N', 'N');
				insert into dipen03f values (101, ''), (103, '');
				insert into tabga03f (tafstr, tafdes, tafrep, taftipm, tafvals, tafstrm) values
					('CAL', 'Calibri', 'S', '1', 'N', 'MIS'), ('TAM', 'Tamponi', 'N', '2', 'N', 'MIS');
				insert into ubic00f values ('P1', 'LINEA1', 'Linea 1', 'N', 'N'), ('Q1', 'LABQ', 'Laboratorio', 'N', 'N'), ('Q2', 'ARMQ', 'Armadio', 'N', 'N');
				insert into tabpk00f values ('P1', 'S'), ('Q1', 'Q'), ('Q2', 'Q');
				insert into tabis00f values ('I1', 'Isola 1');
				insert into tabel0kf (tcdiso, keytab, tdesot, tstrec, tubic, tmacman) values
					('I1', 'M01', 'Pressa', 0, 'LINEA1', 'N'), ('I1', 'M02', 'Tornio', 0, 'LINEA1', 'N'), ('I1', 'M03', 'Gabbia', 0, null, 'M');
				insert into artic01f (acdart, adescr, astato, adiseg) values ('ART100', 'Flangia', 0, 'A');
				insert into tablv00f values ('TOR', 'Tornitura', null);
				insert into cicor00f (cictio, cicano, cicnuo, cicpro, cicprc, cicmac, cicope, cicart, cicspc, cicvers, cicqtl, cicfaco, cicsos) values
					('P', 26, 1, 1, 10, 'M01', 'TOR', 'ART100', 'SPC1', 'A', 500, 'N', 'N'),
					('P', 26, 2, 1, 10, 'M02', 'TOR', 'ART100', '', 'A', 300, 'N', 'N'),
					('P', 26, 3, 1, 10, 'M03', 'TOR', 'ART100', '', 'A', 100, 'N', 'N');
				insert into tabga01f values ('DIM', 'Diametro', ''), ('LUN', 'Lunghezza', '');
				insert into tabga04f (qukey, qcodar, qcodla, qstato, qversio, qprogr, qprog2, qtipo, qfamst, qvalmi, qvalmx, qvalno, qprgdis1, qsolfmea) values
					(1, 'ART100', 'TOR', 0, 'A', 1, 0, 'DIM', 'CAL', 49.9, 50.1, 50, 1, 'N'),
					(2, 'ART100', 'TOR', 0, 'A', 2, 0, 'LUN', 'TAM', 10, 10.015, 10.005, 2, 'N');
				insert into joreco0f (id, tool_keytab, cictio, cicano, cicnuo, cicpro, cicprc, movdate, movuser_dcodic, status, condition, setupcompletable, setuplocked) values
					(1, 'M01', 'P', 26, 1, 1, 10, now(), 103, 'SET_UP', 'WORKING', false, false),
					(2, 'M02', 'P', 26, 2, 1, 10, now(), 103, 'QUALITY_WAIT', 'WORKING', false, false),
					(3, 'M03', 'P', 26, 3, 1, 10, now(), 103, 'SET_UP', 'WORKING', false, false);
				insert into jtabga1f (id, description, min, relationtype, max, positionstock_codubi, calibrationdate, calibrationvalidity, serial,
					family_tafstr, type, supplier, mu, resolution, supply, dataexit, note, primarysamples, checktype, certtype,
					scrap, lost, held, obsolete, master, simplevalidation) values
					(10, 'Calibro', '0', 'MINUS', '150', 'LABQ', current_date, 12, 'S1', 'CAL', 'INSTRUMENT', 'Mitutoyo', 'mm', '0.01',
						'BATTERY', 'DIGITAL', '-', '-', 'INTERNAL', 'NONE', false, false, false, false, false, false),
					(20, 'Tampone', '10.000', 'MINUS', '10.015', 'LABQ', '2020-01-01', 12, 'S2', 'TAM', 'INSTRUMENT', 'Diatest', 'mm', '0.001',
						'NONE', 'NONE', '-', '-', 'EXTERNAL', 'NONE', false, false, false, false, false, false);
				""");
		// Set before the first timer fires, so this bench's answerDialogs runs and any older
		// bench's stops.
		current = this;
		// SWT runs the timer only while events are dispatched, e.g. during flush or a dialog's own
		// event loop; it then fires every 100 ms.
		h.display.timerExec(100, this::answerDialogs);
	}

	/** The machine status entry of the machine. */
	public ToolProdData status(String tool) {
		// Re-reads the entries from the machine service on each call, so it shows the state after
		// the part's last change; get throws NoSuchElementException for an unknown tool.
		return machine.getMachineStatus().stream().filter(t -> t.getTool().getCode().equals(tool)).findFirst().get();
	}

	/** A part made as the workbench does, on its own composite, with the transient data given. */
	public <T> T part(Class<T> type, String key, Object value) {
		MPart part = MBasicFactory.INSTANCE.createPart();
		part.getTransientData().put(key, value);
		// MPart extends MDirtyable, so a part that marks itself dirty changes this same object.
		h.context.set(MPart.class, part);
		h.context.set(MDirtyable.class, part);
		area = new Composite(h.shell, SWT.NONE);
		h.context.set(Composite.class, area);
		return h.make(type);
	}

	/** A shell with this title gets the answer instead of being closed. */
	public void answer(String title, Consumer<Shell> answer) {
		answers.put(title, answer);
	}

	private void answerDialogs() {
		if (current != this)
			return;
		for (Shell s : h.display.getShells()) {
			// Top-level shells have no parent, so the bench's own shell is skipped and only
			// visible dialogs are recorded and answered.
			if (s.getParent() != null && s.isVisible()) {
				dialogs.add(s.getText() + ": " + text(s));
				answers.getOrDefault(s.getText(), Shell::close).accept(s);
			}
		}
		// Rescheduled only after the loop, so an answer that opens another dialog is seen on the
		// next poll.
		h.display.timerExec(100, this::answerDialogs);
	}

	/** The texts of the labels and text fields inside the control. */
	public static String text(Control c) {
		// Collects depth-first in child order, drops blank texts and joins with single spaces,
		// e.g. a label "Errore" and a field "12" give "Errore 12".
		return all(c, Control.class, x -> x instanceof Label || x instanceof Text).stream()
				.map(x -> x instanceof Label l ? l.getText() : ((Text) x).getText()).filter(t -> !t.isBlank())
				.collect(Collectors.joining(" "));
	}

	public static <T> List<T> all(Control root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root) && test.test(type.cast(root)))
			found.add(type.cast(root));
		if (root instanceof Composite c)
			for (Control child : c.getChildren())
				found.addAll(all(child, type, test));
		return found;
	}

	public static <T> T find(Control root, Class<T> type, Predicate<T> test) {
		// Throws IndexOutOfBoundsException when nothing matches, and takes the first in
		// depth-first order when several do.
		return all(root, type, test).get(0);
	}

	/** Clicks the button with the text (a radio or check box is also selected). */
	public static void press(Control root, String text) {
		Button b = find(root, Button.class, x -> x.getText().equals(text));
		// A bare Selection event does not change a radio's or check box's state, so the selection
		// is set first to match a real click; it is never cleared.
		if ((b.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0)
			b.setSelection(true);
		b.notifyListeners(SWT.Selection, new Event());
	}

	/** Picks the item of the first drop-down inside root. */
	public static void choose(Control root, String item) {
		Combo combo = find(root, Combo.class, c -> true);
		// indexOf gives -1 for a missing item and select ignores -1, so the event then reports the
		// choice already there.
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** The print preference under the key, as the settings dialog stores it. */
	public static void preference(String key, Object value) {
		// Written to the instance scope without a flush, stored as the value's toString, e.g. the
		// number 4100 becomes "4100".
		InstanceScope.INSTANCE.getNode("com.pelladex.logistic.data").put(key, value.toString());
	}

	/** A plain jxls template: the expressions one a row in column A, the area over them. */
	public static Path template(Path file, String... cells) throws IOException {
		try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(file)) {
			Sheet sheet = wb.createSheet();
			for (int i = 0; i < cells.length; i++)
				sheet.createRow(i).createCell(0).setCellValue(cells[i]);
			Comment area = sheet.createDrawingPatriarch().createCellComment(wb.getCreationHelper().createClientAnchor());
			// jxls reads the area from this comment on A1; lastCell is the final row, A3 for three
			// cells.
			area.setString(new XSSFRichTextString("jx:area(lastCell=\"A" + cells.length + "\")"));
			sheet.getRow(0).getCell(0).setCellComment(area);
			wb.write(out);
		}
		return file;
	}

	/** Column A of a filled workbook. */
	public static List<String> cells(Path file) throws IOException {
		try (Workbook wb = WorkbookFactory.create(file.toFile())) {
			// Every row needs a cell in column A, or getCell(0) is null; toString gives numbers in
			// POI's default text form.
			return StreamSupport.stream(wb.getSheetAt(0).spliterator(), false).map(r -> r.getCell(0).toString())
					.toList();
		}
	}
}
