/*
 * Drives the certificate manager and its editor through real SWT widgets: a certificate is
 * entered, listed, edited and deleted, and the editor's rules are checked. Those rules tie the
 * needed flag to the certificate type and refuse a second certificate for the same customer and
 * item. The parts proxy records the MParts that the handlers show. editor() renders an
 * EditCertificatePart for such an MPart, and ui keeps the editor's shell for widget lookups.
 * @BeforeEach builds a new database and harness before each test.
 */
package com.pelladex.logistic.parts.quality;

import static com.pelladex.logistic.TestUi.after;
import static com.pelladex.logistic.TestUi.all;
import static com.pelladex.logistic.TestUi.answer;
import static com.pelladex.logistic.TestUi.button;
import static com.pelladex.logistic.TestUi.click;
import static com.pelladex.logistic.TestUi.enter;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftAccountService;
import com.pelladex.logistic.data.inner.DftCertificateService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.inner.DftOrderService;
import com.pelladex.logistic.data.model.ItemCertificate;
import com.pelladex.logistic.handlers.DelCertificate;
import com.pelladex.logistic.handlers.OpenEditCertificateHandler;
import com.pelladex.videosupport.editingsupport.SaveAction;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MgrCertificatesPartTest {

	PartHarness h;
	DftCertificateService certificates;
	/** the parts the handler showed, as the part service does */
	List<MPart> shown = new ArrayList<>();
	/**
	 * createPart returns a TestUi model part with the requested id; showPart records the part and
	 * returns it, since add on an ArrayList always answers true; every other call returns null.
	 */
	EPartService parts = (EPartService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { EPartService.class },
			(p, m, a) -> switch (m.getName()) {
				case "createPart" -> TestUi.mpart((String) a[0]);
				case "showPart" -> shown.add((MPart) a[0]) ? a[0] : null;
				default -> null;
			});
	/** where the last editor was drawn */
	Shell ui;

	@BeforeEach
	void wire() throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db);
		// Besides the TestUi.SHOP seed, one stado00f row for document type OC.
		StandInDb.exec(TestUi.SHOP + "insert into stado00f (sttipdo, stcodst) values ('OC', 'L1');");
		// The service is kept in a field because DelCertificate.execute and the second test call
		// it directly.
		certificates = StandInDb.wire(new DftCertificateService(), db, env);
		h = new PartHarness(db, env, certificates, StandInDb.wire(new DftItemService(), db, env),
				StandInDb.wire(new DftAccountService(), db), StandInDb.wire(new DftOrderService(), db, env));
	}

	/** The editor of a part the handler showed, drawn as the workbench renders it. */
	EditCertificatePart editor(MPart part) {
		// A child context gives the editor its own Composite, MPart and MDirtyable without
		// touching h.context. MDirtyable is the MPart itself, so the editor's dirty state can be
		// asserted on the part.
		IEclipseContext c = h.context.createChild();
		// ui is reassigned on every call, so after(ui, ...) always finds widgets of the latest
		// editor.
		c.set(Composite.class, ui = new Shell(h.display));
		c.set(MPart.class, part);
		c.set(MDirtyable.class, part);
		return ContextInjectionFactory.make(EditCertificatePart.class, c);
	}

	@Test
	void aCertificateIsEnteredListedEditedAndDeleted() throws Exception {
		h.make(MgrCertificatesPart.class);
		Table table = all(h.shell, Table.class).get(0);
		click(button(h.shell, "Ricarica"));
		OpenEditCertificateHandler open = h.make(OpenEditCertificateHandler.class);
		// With no selection and the flag "false", the handler opens an editor for a new
		// certificate.
		open.execute(null, h.shell, parts, "false");
		EditCertificatePart edit = editor(shown.get(0));

		// From here dialogs are answered "OK" and their messages collected in dialogs.
		List<String> dialogs = answer(h, "OK");
		// A save without a customer is refused with exactly one warning.
		assertEquals(SaveAction.CANCEL, edit.save());
		assertEquals(List.of("Attenzione: Occorre indicare il cliente"), dialogs);
		// The searches resolve "rossi" to account 1001 and "vite" to item VITE10, as the row
		// checked below proves; combo index 1 marks the certificate as needed.
		enter(after(ui, "Cerca cliente", Text.class), "rossi");
		enter(after(ui, "Cerca Articolo", Text.class), "vite");
		after(ui, "Certificato richiesto", Combo.class).select(1);
		after(ui, "Annotazioni", Text.class).setText("3.1");
		// A successful save must also clear the part's dirty state.
		assertEquals(SaveAction.YES, edit.save());
		assertFalse(shown.get(0).isDirty());
		// Needed with no chosen type is stored as OTHER.
		assertEquals(1, StandInDb.count("select count(*) from jartce00f where account_pcodic = 1001 and item_acdart = 'VITE10' and needed and note = '3.1' and certificatetype = 'OTHER'"));
		// Ricarica is not pressed again: row 0 is filled by the reload that follows the service's
		// event.
		assertEquals(List.of("ROSSI SPA", "VITE10"), List.of(table.getItem(0).getText(1), table.getItem(0).getText(2)),
				"the list reloads on the service's event");

		ItemCertificate cert = (ItemCertificate) table.getItem(0).getData();
		// With no selected certificate, Modifica ("true") cannot execute.
		assertFalse(open.canExecute(null, "true"), "Modifica needs a selected certificate");
		open.execute(cert, h.shell, parts, "true");
		// The editor receives the very certificate object from the table row, under "actualCert".
		assertSame(cert, shown.get(1).getTransientData().get("actualCert"));
		edit = editor(shown.get(1));
		Text note = after(ui, "Annotazioni", Text.class);
		assertEquals("3.1", note.getText());
		note.setText("3.1 firmato");
		// Index 1 picks the second of two such buttons; the save shows it enabled the end date
		// (todate set to today) while fromdate stays null.
		click(button(ui, "Abilita data validità", 1));
		assertEquals(SaveAction.YES, edit.save());
		assertEquals(1, StandInDb.count("select count(*) from jartce00f where note = '3.1 firmato' and todate = current_date and fromdate is null"));

		DelCertificate del = h.make(DelCertificate.class);
		// Without a certificate the delete handler cannot execute.
		assertFalse(del.canExecute(null));
		// Answering "No" to the confirmation must leave the row in place.
		answer(h, "No");
		del.execute((ItemCertificate) table.getItem(0).getData(), h.shell, certificates);
		assertEquals(1, StandInDb.count("select count(*) from jartce00f"));
		// Answering "Yes" deletes the row, and the table empties with it.
		answer(h, "Yes");
		del.execute((ItemCertificate) table.getItem(0).getData(), h.shell, certificates);
		assertEquals(0, StandInDb.count("select count(*) from jartce00f"));
		assertEquals(0, table.getItemCount());
	}

	@Test
	void theEditorKeepsTheTypeInStepWithTheFlagAndRefusesASecondCertificateForTheSameDates() throws Exception {
		// Certificate 900 for 1001/VITE10 is already needed, with type SECURITY.
		StandInDb.exec("""
				insert into jartce00f (id, item_acdart, account_pcodic, needed, certificatetype, shipno, year, number, prg)
				values (900, 'VITE10', 1001, true, 'SECURITY', 0, 0, 0, 0)""");
		MPart part = TestUi.mpart(EditCertificatePart.ID);
		// Filters of false, null and null return the seeded row as the only certificate to edit.
		part.getTransientData().put("actualCert", certificates.getCertificates(false, null, null).get(0));
		EditCertificatePart edit = editor(part);
		Combo needed = after(ui, "Certificato richiesto", Combo.class);
		assertEquals("SI", needed.getText());
		// Index 0 clears needed, and the save resets the type to NONE.
		needed.select(0);
		assertEquals(SaveAction.YES, edit.save());
		assertEquals(1, StandInDb.count("select count(*) from jartce00f where not needed and certificatetype = 'NONE'"));
		// Marking it needed again gives OTHER, not the earlier SECURITY.
		needed.select(1);
		assertEquals(SaveAction.YES, edit.save());
		assertEquals(1, StandInDb.count("select count(*) from jartce00f where needed and certificatetype = 'OTHER'"), "needed with no type becomes Altro");

		// A new MPart with no actualCert opens the editor on a new certificate.
		EditCertificatePart second = editor(part = TestUi.mpart(EditCertificatePart.ID));
		enter(after(ui, "Cerca cliente", Text.class), "1001");
		enter(after(ui, "Cerca Articolo", Text.class), "VITE10");
		after(ui, "Certificato richiesto", Combo.class).select(1);
		List<String> dialogs = answer(h, "OK");
		// A second certificate for the same customer and item is refused with an error, and the
		// table keeps one row.
		assertEquals(SaveAction.CANCEL, second.save());
		assertEquals(List.of("Errore: Gestione certificati già definita per questo cliente/articolo"), dialogs);
		assertTrue(part.isDirty(), "the edits stay for another try");
		assertEquals(1, StandInDb.count("select count(*) from jartce00f"));
	}
}
