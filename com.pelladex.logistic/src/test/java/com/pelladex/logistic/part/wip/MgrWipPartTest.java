/*
 * Builds MgrWipPart over a StandInDb seeded in make(), then checks two things: which ap08900f rows
 * the part lists, and that a note edited in its table is written to jnote03f. The item and order
 * services are wired to the same database and environment service, and the seeding runs before
 * h.make because the part loads its rows when it is made.
 */
package com.pelladex.logistic.part.wip;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.inner.DftOrderService;
import com.pelladex.logistic.data.model.trans.ItemAdvanceDetailedData;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MgrWipPartTest {

	MgrWipPart part;

	@BeforeEach
	void make() throws Exception {
		var db = StandInDb.create();
		// Only ART01 shares tiprie '9W' with the paramapf row, so it is the one expected. Its
		// supplier name comes from piano01e code 100 and its note from the matching jnote03f row.
		StandInDb.exec("""
				insert into paramapf (papde1) values ('9W');
				insert into piano01e (pcodic, pragso) values (100, 'Zincheria');
				insert into ap08900f (tiprie, staart, statip, staann, stanum, staprg, staprc, stalav, stabrc, stades, staqta, stafor, stafor1, stalav1, stafor2, stalav2, stadat1, staqtaudm, stabrcc, stapesnet, stapeslor)
				  values ('9W', 'ART01', 'O', 26, 120, 1, 10, 'ZINC', 'B1', 'Staffa', 50, 100, 100, 'ZINC', 0, '', '2026-12-01 08:00', 50, '', 1, 1),
				         ('XX', 'ART02', 'O', 26, 121, 1, 10, 'ZINC', 'B2', 'Piastra', 5, 100, 100, 'ZINC', 0, '', '2026-12-01 08:00', 5, '', 1, 1);
				insert into jnote03f (tiprie, staart, statip, staann, stanum, staprg, staprc, stalav, stabrc, note)
				  values ('9W', 'ART01', 'O', 26, 120, 1, 10, 'ZINC', 'B1', 'in ritardo');
				""");
		// the ERP's files hold no nulls (blanks and zeros), and EclipseLink takes a null as a missing column
		var env = StandInDb.envService(db);
		PartHarness h = new PartHarness(db, env, StandInDb.wire(new DftItemService(), db, env),
				StandInDb.wire(new DftOrderService(), db, env));
		part = h.make(MgrWipPart.class);
	}

	@Test
	void lists9WRowsOfTheWatchedTypesWithTheirSupplierAndNote() throws Exception {
		// The rows are already in the part's data field once it is made; no refresh is triggered.
		List<ItemAdvanceDetailedData> rows = part.data;
		assertEquals(List.of("ART01 Zincheria in ritardo"),
				rows.stream().map(r -> r.getStaart() + " " + r.getRagfor() + " " + r.getNote()).toList());
	}

	@Test
	void aNoteEditedInTheTableIsStoredForTheRow() throws Exception {
		// tableViewer is private, so reflection is the only way to reach the viewer and its cell
		// editors.
		Field f = MgrWipPart.class.getDeclaredField("tableViewer");
		f.setAccessible(true);
		TableViewer viewer = (TableViewer) f.get(part);
		// The column is looked up by its header text "Note", so the index follows the table's
		// column order. editElement opens that cell's editor on the first row.
		viewer.editElement(part.data.get(0), List.of(viewer.getTable().getColumns()).stream().map(c -> c.getText()).toList().indexOf("Note"));
		// While the cell is being edited, its editor is a Text child of the table.
		Text editor = (Text) Stream.of(viewer.getTable().getChildren()).filter(Text.class::isInstance).findFirst().orElseThrow();
		editor.setText("sollecitato fornitore");
		// applyEditorValue commits the value, as leaving the cell would.
		viewer.applyEditorValue();
		assertEquals(1, StandInDb.count("select count(*) from jnote03f where staart = 'ART01' and stanum = 120 and note = 'sollecitato fornitore'"));
		// A total of one row shows that the edit rewrote the existing note of ART01 and added no
		// second row.
		assertEquals(1, StandInDb.count("select count(*) from jnote03f"));
	}
}
