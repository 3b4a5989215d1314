/*
 * Each test creates the database, loads SEED and wires DftMachineService and the environment into
 * a PartHarness whose context also holds the service's interface and the Display. The test then
 * makes a part, takes model rows from its first table and runs popup handlers through their
 * @CanExecute and @Execute methods with a row as the active selection. Dialogs a handler should
 * open are answered by TestUi.Dialogs registered before the call. Any other dialog is closed by a
 * 10-second guard, and the test fails on its texts. Prints are found by comparing the temporary
 * folder before and after the handler, and each file found or built is deleted after every test.
 */
package com.pelladex.logistic.parts.machine;

import static com.pelladex.logistic.TestUi.all;
import static com.pelladex.logistic.TestUi.press;
import static com.pelladex.logistic.TestUi.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi.Dialogs;
import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.env.DftEnvService;
import com.pelladex.logistic.data.inner.DftMachineService;
import com.pelladex.logistic.dialogs.ProdTimeDialog;
import com.pelladex.logistic.handlers.ChangeProdTimeHandler;
import com.pelladex.logistic.handlers.CloseSetupHandler;
import com.pelladex.logistic.handlers.DeleteToolProdJobHandler;
import com.pelladex.logistic.handlers.PrintParameterSheetHandler;
import com.pelladex.logistic.handlers.PrintProblemsHandler;
import com.pelladex.logistic.handlers.PrintProdSheetHandler;
import com.pelladex.logistic.handlers.PrintScrapsHandler;
import com.pelladex.logistic.handlers.PrintToolHandler;
import com.pelladex.logistic.handlers.ShowLastApprovalHandler;
import com.pelladex.logistic.handlers.ShowProdSheetHandler;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openpdf.text.pdf.PdfReader;
import org.openpdf.text.pdf.parser.PdfTextExtractor;

/**
 * The machine jobs as the program runs them: the part made by injection over the stand-in
 * database, a row of its table selected, the popup's handler executed and its dialogs answered.
 */
class MachineJobsTest {

	/** Two machines: T1 producing order P/26/5, T2 waiting for the setup approval of P/26/6. */
	private static final String SEED = """
			insert into tabis00f values ('I1', 'Stampaggio');
			insert into tabel0kf (tcdiso, keytab, tdesot, tstrec, tubic) values ('I1', 'T1', 'Pressa 1', 0, 'P1'), ('I1', 'T2', 'Tornio 2', 0, 'P2');
			insert into artic01f (acdart, adescr, astato, amagsn, atipar, arrsn) values ('A1', 'Flangia', 0, 'S', '', 'N'), ('A2', 'Perno', 0, 'S', '', 'N'), ('U1', 'Punta 8mm', 0, 'S', '', 'N');
			insert into tablv00f values ('TOR', 'Tornitura', 'I');
			insert into cicor00f (cictio, cicano, cicnuo, cicpro, cicprc, cicmac, cicart, cicope, cicepr, cicqtacp, cicqtl, cicfaco, cicsos) values
				('P', 26, 5, 1, 10, 'T1', 'A1', 'TOR', 30, 900, 1000, 'N', 'N'), ('P', 26, 6, 1, 10, 'T2', 'A2', 'TOR', 20, 300, 500, 'N', 'N');
			insert into dipen01e values (7, 'ROSSI', 0, 'S', 'S'), (8, 'BIANCHI', 0, 'N', 'N');
			insert into dipen03f values (7, ''), (8, '');
			insert into tabtu00f values ('1', 'Primo turno', 6, 8, 0.30);
			insert into tablp00f values ('01', 'Cambio utensile', 'S'), ('02', 'Manutenzione', 'S');
			insert into jprob01f values ('PS1', 'Vibrazioni mandrino');
			insert into jprob02f values ('PE1', 'Sostituito cuscinetto');
			insert into joreco2f (id, tool_keytab, cictio, cicano, cicnuo, cicpro, cicprc, startdate, duedate, movuser_dcodic, quantity, unknownqty, status, endjob) values
				(101, 'T2', 'P', 26, 6, 1, 10, current_date + time '06:00', current_date + time '08:00', 8, 120, false, 'PROD', false),
				(102, 'T2', 'P', 26, 6, 1, 10, current_date + time '08:00', current_date + time '09:00', 8, 180, false, 'PROD', false),
				(103, 'T1', 'P', 26, 5, 1, 10, current_date + time '06:00', current_date + time '10:00', 7, 400, false, 'PROD', false);
			insert into joreco3f (id, cause_tbacau, startdate, duedate, job_id, note, startproblem_code, endproblem_code) values
				(201, '01', current_date + time '07:00', current_date + time '07:25', 101, 'rottura punta', 'PS1', 'PE1'),
				(202, '02', current_date + time '08:30', current_date + time '08:40', 102, '', null, null);
			insert into joreco7f values (301, 'U1', false, 'T01', 3, 201);
			insert into joreco0f (id, tool_keytab, cictio, cicano, cicnuo, cicpro, cicprc, movdate, movuser_dcodic, status, condition, wrkquantity, currentjob_id, setuplocked) values
				(1, 'T1', 'P', 26, 5, 1, 10, now(), 7, 'PROD', 'WORKING', 400, 103, false),
				(2, 'T2', 'P', 26, 6, 1, 10, now(), 8, 'SET_UP', 'WAITING_OK', 300, null, false);
			insert into joreco1f (id, tool_keytab, cictio, cicano, cicnuo, cicpro, cicprc, movdate, movuser_dcodic, status, condition, wrkquantity) values
				(11, 'T1', 'P', 26, 5, 1, 10, current_date + time '05:00', 7, 'SET_UP', 'WAITING_OK', 0),
				(12, 'T1', 'P', 26, 5, 1, 10, current_date + time '05:30', 7, 'PROD', 'WORKING', 0);
			insert into tabga01f values ('DIA', 'Diametro esterno', '');
			insert into tabga04f (qukey, qcodar, qcodla, qstato, qversio, qprogr, qprog2, qtipo, qvalmi, qvalmx, qprgdis1, qsolfmea) values
				(501, 'A2', 'TOR', 0, '', 1, 0, 'DIA', 9.950, 10.050, 1, 'N'), (502, 'A2', 'TOR', 0, '', 2, 0, 'DIA', 19.900, 20.100, 2, 'N');
			insert into joreco4f (id, source_qukey, toolcode, cycletype, cycleyear, cyclenumber, cycleprg, cycleprc, balldrw, qualitygate, quantity1, quantity2, quantity3, note) values
				(401, 501, 'T2', 'P', 2026, 6, 1, 10, 1, false, 3, 2, 1, 'bava');
			insert into joreco8f (id, tool_keytab, cictio, cicano, cicnuo, cicpro, cicprc, movdate, movuser_dcodic, status, quote_qukey, value, minvalue, maxvalue) values
				(601, 'T2', 'P', 26, 6, 1, 10, current_date + time '05:00', 7, 'QUALITY_OK', 501, 10.010, 9.950, 10.050),
				(602, 'T2', 'P', 26, 6, 1, 10, current_date + time '05:00', 7, 'QUALITY_OK', 502, 20.300, 19.900, 20.100);
			insert into disut00f values ('A2', 'T2', '', 'TOR', 'U1', 'T01', 1, 'punta centratura', 'O1234', 'B');
			update sequence set seq_count = 1000 where seq_name = 'ORECO_ID';
			""";

	/**
	 * The harness of the current test, replaced in open() and disposed in close().
	 */
	private PartHarness h;
	private DftMachineService machines;
	private DftEnvService env;
	private final List<Object> parts = new ArrayList<>();
	/** the files the prints wrote */
	private static final List<Path> FILES = new ArrayList<>();

	@BeforeEach
	void open() throws Exception {
		var db = StandInDb.create();
		env = StandInDb.envService(db);
		machines = StandInDb.wire(new DftMachineService(), db);
		// The seed is loaded before the harness exists, so every part made afterwards reads these
		// rows.
		StandInDb.exec(SEED);
		h = new PartHarness(db, env, machines);
		// Parts and handlers ask for IMachineLogisticService, so the instance is also bound under
		// that interface type.
		h.context.set(IMachineLogisticService.class, machines);
		h.context.set(Display.class, h.display);
	}

	@AfterEach
	void close() {
		// @PreDestroy: the machine status part stops its reload timer
		parts.forEach(p -> ContextInjectionFactory.uninject(p, h.context));
		// The shell is disposed after the parts are uninjected, so their @PreDestroy still runs
		// against a live shell.
		h.shell.dispose();
		// FILES is static and never cleared, so earlier files are deleted again; File.delete then
		// just returns false.
		FILES.forEach(f -> f.toFile().delete());
	}

	@Test
	void machineStatusChangesTheIdealTimeAndRemovesTheSetupRequest() throws Exception {
		// Marking T1's order row with 'S' in this column is what leaves T1 with no shifts to
		// count.
		StandInDb.exec("update cicor00f set cicprel = 'S' where cicnuo = 5");
		make(MachineQueryPart.class);
		// Rows 0 and 1 of the table are T1 and T2, in that order.
		MachineTmpQueryData t1 = row(MachineTmpQueryData.class, 0), t2 = row(MachineTmpQueryData.class, 1);
		assertEquals(List.of("T1", "T2"), List.of(t1.getCode(), t2.getCode()));
		assertEquals(0, t1.getMaxShifts(), "a phase S without materials has no shifts to count");
		// only a setup still waiting for its approval can be removed
		assertFalse(canExecute(new CloseSetupHandler(), t1));
		// In SEED, T2 is SET_UP and WAITING_OK, while T1 is PROD and WORKING.
		assertTrue(canExecute(new CloseSetupHandler(), t2));

		// The answer is registered before the handler runs: it types 25 into the dialog's first
		// text field and presses OK, for one dialog only.
		new Dialogs(h, d -> {
			all(d, Text.class).get(0).setText("25");
			press(d, IDialogConstants.OK_LABEL);
		}).once();
		execute(new ChangeProdTimeHandler(), t2);
		// Order 6's ideal time goes from 20 to 25, and one machines-update topic is posted.
		assertEquals(1, StandInDb.count("select count(*) from cicor00f where cicnuo = 6 and cicepr = 25"));
		assertEquals(List.of(MachineEvents.TOPIC_MACHINES_UPDATE), h.topics);

		// Yes confirms removing the setup request.
		reply(IDialogConstants.YES_LABEL);
		execute(new CloseSetupHandler(), t2);
		// The status row of T2 is stopped with its cycle cleared. A history row for T2 with no
		// cycle is also written, where SEED had history rows only for T1.
		assertEquals(1, StandInDb.count("select count(*) from joreco0f where id = 2 and status = 'STOP' and cicnuo is null"));
		assertEquals(1, StandInDb.count("select count(*) from joreco1f where tool_keytab = 'T2' and cicnuo is null"));

		// reloaded, the machine has no cycle left: no ideal time to change
		press(h.shell, "Ricarica");
		// After the reload, T2 has no product and therefore no ideal time to change.
		assertEquals("", row(MachineTmpQueryData.class, 1).getProduct());
		assertFalse(canExecute(new ChangeProdTimeHandler(), row(MachineTmpQueryData.class, 1)));
	}

	@Test
	void theIdealTimeIsKeptUntilANumberNotNegativeIsGiven() {
		// The dialog starts from 20. Without blocking, open() returns at once so that the test can
		// type and press.
		ProdTimeDialog dialog = new ProdTimeDialog(h.shell, new BigDecimal("20"));
		dialog.setBlockOnOpen(false);
		dialog.open();
		Text time = all(dialog.getShell(), Text.class).get(0);
		// Each pair is an input and the message it must show: blank, not a number, negative. After
		// each one the dialog stays open and still holds 20.
		for (String[] input : new String[][] { { " ", "Inserire il dato" }, { "12x", "Numero inserito non valido" },
				{ "-1", "Il tempo non può essere negativo" } }) {
			time.setText(input[0]);
			press(dialog.getShell(), IDialogConstants.OK_LABEL);
			assertTrue(texts(dialog.getShell()).contains(input[1]), texts(dialog.getShell()).toString());
			assertEquals(new BigDecimal("20"), dialog.getProdTime());
		}
		time.setText("7");
		press(dialog.getShell(), IDialogConstants.OK_LABEL);
		// A valid 7 replaces the 20 when OK is pressed.
		assertEquals(new BigDecimal("7"), dialog.getProdTime());
	}

	@Test
	void machineHistoryListsTheMovesOfTheDaysFilteredByTheSearchText() {
		make(MachineHistoryPart.class);
		// Two rows are listed at first, and the first belongs to Pressa 1.
		assertEquals(2, table().getItemCount());
		assertEquals("Pressa 1", row(MachineTmpHistoryData.class, 0).getDescription());

		Text search = all(h.shell, Text.class).get(0);
		search.setText("tornio");
		Event enter = new Event();
		// The search runs on Return, so the test sends a Traverse event with detail
		// TRAVERSE_RETURN after setting the text.
		enter.detail = SWT.TRAVERSE_RETURN;
		search.notifyListeners(SWT.Traverse, enter);
		assertEquals(0, table().getItemCount());
	}

	@Test
	void productionHistoryPrintsAndShowsTheSheetsOfAMachineAndOrder() throws Exception {
		make(ProdHistoryPart.class);
		// the two jobs of T2 on P/26/6 are one row, from the start of the first to the end of the last
		assertEquals(2, table().getItemCount());
		ProdTmpQueryData t2 = row(ProdTmpQueryData.class, 1);
		// Jobs 101 (06:00–08:00) and 102 (08:00–09:00) merge into one row from 06:00 to 09:00,
		// whose source is the last job, 102.
		assertEquals("T2 06:00 09:00 102", t2.getCode() + " " + t2.getFrom().toLocalTime() + " " + t2.getTo().toLocalTime()
				+ " " + t2.getSource().getId());

		// Fogli 2 is the two jobs, 300 is 120 + 180 pieces, and 35 is the 25 minutes of stop 201
		// plus the 10 of stop 202.
		assertContains(pdf(() -> execute(new PrintProdSheetHandler(), t2, "pdf"), "fogliProduzione"),
				"Fogli: 2 Quantità prodotta: 300 Minuti di fermo: 35");
		assertContains(pdf(() -> execute(new PrintProblemsHandler(), t2), "problemi"), "Vibrazioni mandrino");
		// Scrap row 401: quantities 3, 2 and 1, their sum 6, then 2 and the note.
		assertContains(pdf(() -> execute(new PrintScrapsHandler(), t2), "scarti"), "Diametro esterno 3 2 1 6 2 bava");
		assertContains(pdf(() -> execute(new PrintToolHandler(), t2), "utensili"), "T01 U1 Punta 8mm punta centratura");
		// The "type" argument is put into the context, and with "xlsx" the same handler writes a
		// workbook instead of a PDF.
		List<String> xlsx = cells(newFile(() -> execute(new PrintProdSheetHandler(), t2, "xlsx"), "fogliProduzione", ".xlsx"));
		assertTrue(xlsx.containsAll(List.of("T2 - Tornio 2", "120", "180")), xlsx.toString());

		// The dialog shows the same summary as the PDF, but with three spaces between fields.
		List<String> shown = reply(IDialogConstants.CLOSE_LABEL);
		execute(new ShowProdSheetHandler(), t2);
		assertTrue(shown.contains("Fogli: 2   Quantità prodotta: 300   Minuti di fermo: 35"), shown.toString());

		shown.clear();
		// Each label is followed by its value, so the text after "Utente qualità" and "Stato" is
		// read; columns 4 and 5 of the dialog's table give each measure and its result.
		new Dialogs(h, d -> {
			List<String> t = texts(d);
			shown.add(t.get(t.indexOf("Utente qualità") + 1) + " " + t.get(t.indexOf("Stato") + 1));
			Stream.of(all(d, Table.class).get(0).getItems()).forEach(i -> shown.add(i.getText(4) + " " + i.getText(5)));
			press(d, IDialogConstants.OK_LABEL);
		}).once();
		execute(new ShowLastApprovalHandler(), t2);
		// 10.010 lies within 9.950–10.050, so it is OK; 20.300 is above 20.100, so it is KO.
		assertEquals(List.of("ROSSI Benestare positivo", "10.010 OK", "20.300 KO"), shown);
	}

	@Test
	void theParameterSheetWantsItsTemplateAndFillsIt() throws Exception {
		make(ProdHistoryPart.class);
		ProdTmpQueryData t2 = row(ProdTmpQueryData.class, 1);
		// With no template set, the handler only shows a message, which is answered with OK.
		List<String> shown = reply(IDialogConstants.OK_LABEL);
		execute(new PrintParameterSheetHandler(), t2);
		assertTrue(shown.contains("Impostare a parametri il template della scheda strumenti"), shown.toString());

		// The template path is stored in the instance preferences of the data bundle under the key
		// the handler reads.
		InstanceScope.INSTANCE.getNode("com.pelladex.logistic.data").put("PARAMETERSHEETTEMPL", template().toString());
		List<String> sheet = cells(newFile(() -> execute(new PrintParameterSheetHandler(), t2), "Sk strumento", ".xlsx"));
		// The cells are flattened row by row and blanks are dropped: the header row first, then
		// the one mounted tool's row.
		assertEquals(List.of("2", "T2", "O1234", "T01", "U1", "Punta 8mm", "punta centratura"), sheet);
	}

	@Test
	void productionReportChangesUpdateTheOrderAndDeleteAReport() throws Exception {
		make(MachineModifyPart.class);
		// One row per production job, and row 2 is job 102.
		assertEquals(3, table().getItemCount());
		MachineTmpModifyData job102 = row(MachineTmpModifyData.class, 2);
		assertEquals(102, job102.getSource().getId());

		// a changed quantity moves the order's worked quantity by the difference
		edit(job102, "Qtà prodotta", "200");
		assertEquals(1, StandInDb.count("select count(*) from joreco2f where id = 102 and quantity = 200"));
		assertEquals(1, StandInDb.count("select count(*) from cicor00f where cicnuo = 6 and cicqtacp = 320"));
		List<String> shown = reply(IDialogConstants.OK_LABEL);
		// Updating the box quantity with no active box only shows a message and changes nothing.
		edit(job102, "Inserire qtà cassone per aggiornare", "10");
		assertTrue(shown.contains("Non esiste un cassone attivo"), shown.toString());

		assertTrue(canExecute(new DeleteToolProdJobHandler(), job102));
		reply(IDialogConstants.YES_LABEL);
		execute(new DeleteToolProdJobHandler(), job102);
		assertEquals(0, StandInDb.count("select count(*) from joreco2f where id = 102"));
		assertEquals(0, StandInDb.count("select count(*) from joreco3f where job_id = 102"));
		// Deleting job 102 removes its 200 pieces, taking order 6 from 320 to 120, and removes the
		// job's stops.
		assertEquals(1, StandInDb.count("select count(*) from cicor00f where cicnuo = 6 and cicqtacp = 120"));
		assertEquals(List.of("TOPIC_ORDERS/PRODJOB/DELETED"), h.topics);
		press(h.shell, "Aggiorna");
		// After Aggiorna, the table lists the two jobs that are left.
		assertEquals(2, table().getItemCount());
	}

	private void make(Class<?> part) {
		// The part is recorded for uninjection, and flush runs before any test reads the table.
		parts.add(h.make(part));
		h.flush();
	}

	private Table table() {
		return all(h.shell, Table.class).get(0);
	}

	private <T> T row(Class<T> type, int index) {
		// Each TableItem holds its row's model object as data; the cast fails the test if the type
		// differs.
		return type.cast(table().getItem(index).getData());
	}

	/** A cell edited as the user does: the editor of the titled column opened, the text typed, Enter. */
	private void edit(Object row, String column, String text) {
		Table t = table();
		// The column is found by its header text; orElseThrow fails the test if no header matches.
		int index = IntStream.range(0, t.getColumnCount()).filter(i -> column.equals(t.getColumn(i).getText())).findFirst().orElseThrow();
		((ViewerColumn) t.getColumn(index).getData("org.eclipse.jface.columnViewer")).getViewer().editElement(row, index);
		// The open editor is the visible Text among the table's children.
		Text editor = all(t, Text.class).stream().filter(Text::getVisible).findFirst().orElseThrow();
		editor.setText(text);
		// DefaultSelection is the Enter that applies the edited value.
		editor.notifyListeners(SWT.DefaultSelection, new Event());
	}

	private boolean canExecute(Object handler, Object selection) {
		h.context.set(IServiceConstants.ACTIVE_SELECTION, selection);
		// The boxed result of the handler's @CanExecute method, computed for this selection.
		return (Boolean) ContextInjectionFactory.invoke(handler, CanExecute.class, h.context);
	}

	/**
	 * The handler executed on the selection. A dialog still open after 10 s was not expected (an
	 * error): it is closed, so that the test fails on its texts instead of waiting for ever.
	 */
	private void execute(Object handler, Object selection, String... type) {
		h.context.set(IServiceConstants.ACTIVE_SELECTION, selection);
		// When no type is given, null is set, so a value left by an earlier call is not seen.
		h.context.set("type", type.length > 0 ? type[0] : null);
		List<String> unexpected = new ArrayList<>();
		Runnable guard = () -> dialogs().forEach(d -> {
			unexpected.addAll(texts(d));
			d.close();
		});
		// The guard runs 10000 ms after the handler starts, so a forgotten or unexpected dialog
		// cannot block the test for ever.
		h.display.timerExec(10000, guard);
		ContextInjectionFactory.invoke(handler, Execute.class, h.context);
		// timerExec with -1 cancels the guard if the handler returned in time.
		h.display.timerExec(-1, guard);
		assertEquals(List.of(), unexpected);
	}

	private List<Shell> dialogs() {
		// The visible shells other than the harness's own, which are the dialogs.
		return Stream.of(h.display.getShells()).filter(s -> s != h.shell && s.isVisible()).toList();
	}

	/** The texts of the next dialog, answered with the button. */
	private List<String> reply(String button) {
		// The dialog's texts are collected, then the given button is pressed.
		return new Dialogs(h, d -> press(d, button)).once().texts;
	}

	private static Path newFile(Runnable action, String prefix, String suffix) throws Exception {
		// The temporary folder is listed before and after the action. Exactly one new matching
		// file must appear, and it is recorded for deletion.
		List<Path> before = temp(prefix, suffix);
		action.run();
		List<Path> written = temp(prefix, suffix);
		written.removeAll(before);
		assertEquals(1, written.size());
		FILES.add(written.get(0));
		return written.get(0);
	}

	private static List<Path> temp(String prefix, String suffix) throws Exception {
		try (Stream<Path> files = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
			// The result is copied into an ArrayList because newFile removes entries from it, and
			// toList() gives an unmodifiable list.
			return new ArrayList<>(files.filter(p -> p.getFileName().toString().startsWith(prefix) && p.toString().endsWith(suffix)).toList());
		}
	}

	/** The PDF's text holds the part, spaces aside (the cells of a row come out joined). */
	private static void assertContains(String text, String part) {
		// Only the spaces of the part are removed; pdf() has already stripped all whitespace from
		// the text.
		assertTrue(text.contains(part.replace(" ", "")), text);
	}

	private static String pdf(Runnable action, String prefix) throws Exception {
		try (PdfReader reader = new PdfReader(newFile(action, prefix, ".pdf").toString())) {
			// Only page 1 is read, and all whitespace is stripped, so "Fogli: 2" is matched as
			// "Fogli:2".
			return new PdfTextExtractor(reader).getTextFromPage(1).replaceAll("\\s", "");
		}
	}

	/** The cells of the workbook that hold something, row by row. */
	private static List<String> cells(Path xlsx) throws Exception {
		List<String> cells = new ArrayList<>();
		try (InputStream in = Files.newInputStream(xlsx); XSSFWorkbook wb = new XSSFWorkbook(in)) {
			DataFormatter f = new DataFormatter();
			for (Row r : wb.getSheetAt(0))
				r.forEach(c -> cells.add(f.formatCellValue(c)));
		}
		// Cells that format as blank are dropped, so the list holds only filled values.
		return cells.stream().filter(c -> !c.isBlank()).toList();
	}

	/** A jxls template: the item, machine and program of the header, then one row a mounted tool. */
	private static Path template() throws Exception {
		// The template is registered so that close() deletes it.
		Path path = Files.createTempFile("template", ".xlsx");
		FILES.add(path);
		try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(path)) {
			Sheet s = wb.createSheet();
			String[][] rows = { { "${header.item}", "${header.tool}", "${header.program}" },
					{ "${d.position}", "${d.toolcode}", "${d.tooldescription}", "${d.note}" } };
			for (int r = 0; r < rows.length; r++)
				for (int c = 0; c < rows[r].length; c++)
					(s.getRow(r) != null ? s.getRow(r) : s.createRow(r)).createCell(c).setCellValue(rows[r][c]);
			Drawing<?> drawing = s.createDrawingPatriarch();
			CreationHelper help = wb.getCreationHelper();
			// The jx:area comment on A1 spans the template up to D2. The jx:each comment on A2
			// repeats the second row once per item in details, which are read through d.
			comment(drawing, help, s, 0, "jx:area(lastCell=\"D2\")");
			comment(drawing, help, s, 1, "jx:each(items=\"details\" var=\"d\" lastCell=\"D2\")");
			wb.write(out);
		}
		return path;
	}

	private static void comment(Drawing<?> drawing, CreationHelper help, Sheet s, int row, String text) {
		ClientAnchor anchor = help.createClientAnchor();
		anchor.setRow1(row);
		// The anchor only sizes the comment box; the cell it belongs to is set below.
		anchor.setRow2(row + 2);
		anchor.setCol2(2);
		Comment comment = drawing.createCellComment(anchor);
		comment.setString(help.createRichTextString(text));
		// Cell 0 of the row exists because the loop above filled every template row from column 0.
		s.getRow(row).getCell(0).setCellComment(comment);
	}
}
