/*
 * Runs the quality approval editor on a QualityBench. MgrApprovalPart lists the machines waiting,
 * and EditApprovalPart refuses to save until it has an operator, no KO quote, annotations, a
 * report for the instrument family and a readable template. The final save marks the record
 * QUALITY_OK, stores the measures and the note, records one XJGENBENC call and writes an xlsx
 * print with the report beside it. The list follows that save. A record that another user holds
 * opens read-only and cannot be saved.
 */
package com.pelladex.logistic.parts.quality.approval;

import static com.pelladex.logistic.QualityBench.choose;
import static com.pelladex.logistic.QualityBench.find;
import static com.pelladex.logistic.QualityBench.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.QualityBench;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.parts.quality.approval.acc.ControlQuoteEditor;
import com.pelladex.logistic.parts.quality.approval.acc.FileDropAdapter;
import com.pelladex.videosupport.editingsupport.SaveAction;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApprovalJobTest {

	@Test
	void theWaitingMachineIsApprovedWithItsMeasuresReportAndPrint(@TempDir Path dir) throws Exception {
		QualityBench b = new QualityBench();
		// With record 3 set to QUALITY_START, the list must still show M02 and M03.
		StandInDb.exec("update joreco0f set status = 'QUALITY_START' where id = 3");
		b.part(MgrApprovalPart.class, null, null);
		Table list = find(b.area, Table.class, t -> true);
		assertEquals(List.of("M02", "M03"), Arrays.stream(list.getItems()).map(i -> i.getText(0)).toList());

		// The template path is set before the file exists; the print fails on it until
		// QualityBench.template writes it below.
		Path template = dir.resolve("approval.xlsx");
		QualityBench.preference("APPROVALPATH", template);
		QualityBench.preference("APPROVALOUTPATH", dir);
		EditApprovalPart edit = b.part(EditApprovalPart.class, "actualData", b.status("M02"));
		// No operator is chosen yet, so the save is refused.
		assertEquals(SaveAction.CANCEL, edit.save());
		choose(b.area, "ROSSI  MARIO");
		// The measures table is the one whose first column is "Pallinatura"; each row's data is
		// its ControlQuoteEditor.
		List<ControlQuoteEditor> quotes = Arrays.stream(find(b.area, Table.class, t -> t.getColumn(0).getText().equals("Pallinatura"))
				.getItems()).map(i -> (ControlQuoteEditor) i.getData()).toList();
		quotes.get(0).setCurrentValue(new BigDecimal("50.05"));
		// 10.02 puts the second quote out, so pressing Benestare OK leaves Benestare KO selected
		// and the save is refused.
		quotes.get(1).setCurrentValue(new BigDecimal("10.02"));
		press(b.area, "Benestare OK");
		assertTrue(find(b.area, Button.class, x -> x.getText().equals("Benestare KO")).getSelection(), "a quote is KO");
		assertEquals(SaveAction.CANCEL, edit.save());

		// 10.01 is accepted; KO is cleared by hand before OK is pressed again.
		quotes.get(1).setCurrentValue(new BigDecimal("10.01"));
		find(b.area, Button.class, x -> x.getText().equals("Benestare KO")).setSelection(false);
		press(b.area, "Benestare OK");
		// The multi-line Text is the annotations field.
		find(b.area, Text.class, t -> (t.getStyle() & org.eclipse.swt.SWT.MULTI) != 0).setText("Prima parte conforme");
		assertEquals(SaveAction.CANCEL, edit.save());
		Path report = Files.writeString(dir.resolve("report.txt"), "misure");
		// The report is added by calling the drop listener that the table holds under
		// DROP_TARGET_KEY.
		Table attachments = find(b.area, Table.class, t -> t.getColumn(0).getText().equals("Allegato"));
		((FileDropAdapter) ((DropTarget) attachments.getData(DND.DROP_TARGET_KEY)).getDropListeners()[0])
				.performDrop(new String[] { report.toString() });
		// All inputs are now set, yet the save fails while the template is missing, and no record
		// is QUALITY_OK.
		assertEquals(SaveAction.CANCEL, edit.save(), "no approval without its print");
		assertEquals(0, StandInDb.count("select count(*) from joreco0f where status = 'QUALITY_OK'"));
		QualityBench.template(template, "${Header.item}", "${Header.order}", "${Header.name}", "${details.size()}");
		assertEquals(SaveAction.YES, edit.save());

		// The messages of the refused saves, in the order they were raised; the last one names the
		// missing template.
		assertEquals(List.of("Attenzione: Occorre indicare l'operatore",
				"Impossibile confermare: Vi sono quote KO impossibile dare benestare",
				"Attenzione: Occorre indicare le annotazioni se risultato negativo",
				"Attenzione: Occorre inserire un report per ogni famiglia strumenti che lo prevede (1)",
				"Errore: " + template), b.dialogs);
		// Record 2 is approved by user 101, and its approvaluser is cleared.
		assertEquals(1, StandInDb.count("select count(*) from joreco0f where id = 2 and status = 'QUALITY_OK' and movuser_dcodic = 101 and approvaluser is null"));
		assertEquals(2, StandInDb.count("select count(*) from joreco8f where status = 'QUALITY_OK' and value is not null"));
		assertEquals(1, StandInDb.count("select count(*) from joreco11f where nomeasures = 0 and note = 'Prima parte conforme'"));
		assertEquals(1, StandInDb.count("select count(*) from program_call where program = 'XJGENBENC'"));
		Path printed;
		// The print is written into the first subdirectory found under dir and is found by its
		// .xlsx ending.
		try (var files = Files.walk(dir.resolve(Files.list(dir).filter(Files::isDirectory).findFirst().get()))) {
			printed = files.filter(p -> p.toString().endsWith(".xlsx")).findFirst().get();
		}
		// The template's cells give item, order, operator and a details size of 2.0, one per
		// quote.
		assertEquals(List.of("ART100", "P.2026.2.1", "ROSSI MARIO", "2.0"), QualityBench.cells(printed));
		assertTrue(Files.exists(printed.resolveSibling("report.txt")));
		// After the save M02 drops out of the list, which keeps M03.
		assertEquals(List.of("M03"), Arrays.stream(list.getItems()).map(TableItem::getText).toList(), "the list follows the save");
	}

	@Test
	void anApprovalAnotherUserHoldsOpensReadOnly() throws Exception {
		QualityBench b = new QualityBench();
		// Record 2 is held by BIANCHI before its editor opens.
		StandInDb.exec("update joreco0f set approvaluser = 'BIANCHI' where id = 2");
		EditApprovalPart edit = b.part(EditApprovalPart.class, "actualData", b.status("M02"));
		assertEquals(SaveAction.CANCEL, edit.save());
		// One warning names BIANCHI when the editor opens, and one without the name comes from the
		// refused save.
		assertEquals(List.of("Attenzione: Operazione già in corso da altro utente BIANCHI",
				"Attenzione: Operazione già in corso da altro utente"), b.dialogs);
		// The record keeps QUALITY_WAIT and remains held by BIANCHI.
		assertEquals(1, StandInDb.count("select count(*) from joreco0f where id = 2 and status = 'QUALITY_WAIT' and approvaluser = 'BIANCHI'"));
	}
}
