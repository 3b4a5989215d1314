/*
 * Exercises NewOrderPart as the multiple orders part opens it, for customer 1001 on 2025-03-31. It
 * covers the popup handlers on its one due row and its Stampa button, then PickingListPrint on a
 * stored list. Setup seeds Seed.ORDERS and loads the picking list of the first active account. The
 * first test builds the part, the second stores that list. Dialogs presets each answer, popup and
 * press return the dialog texts, and printed PDFs are read back with OpenPDF's text extractor.
 */
package com.pelladex.logistic.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.Seed;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.TestUi.Dialogs;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftAccountService;
import com.pelladex.logistic.data.inner.DftCertificateService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.inner.DftOrderService;
import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.data.model.trans.CurrentPickingList;
import com.pelladex.logistic.handlers.EditNoteHandler;
import com.pelladex.logistic.handlers.ShowBarcodesHandler;
import com.pelladex.logistic.handlers.ShowLotHandler;
import com.pelladex.logistic.handlers.ShowProductsHandler;
import com.pelladex.logistic.handlers.ShowWipHandler;
import com.pelladex.logistic.parts.print.PickingListPrint;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Tree;
import org.openpdf.text.pdf.PdfReader;
import org.openpdf.text.pdf.parser.PdfTextExtractor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The new shipping order part as the multiple orders part opens it (customer and date handed on):
 * its rows loaded at once, the handlers of its popup on a row, its print; and the print of a stored
 * list.
 */
class NewOrderPartTest {

	static final LocalDate DUE = LocalDate.of(2025, 3, 31);
	DftOrderService orders;
	DftItemService items;
	DftCertificateService certs;
	PartHarness h;
	CurrentPickingList cpl;

	@BeforeEach
	void load() throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db);
		items = StandInDb.wire(new DftItemService(), db, env);
		var accounts = StandInDb.wire(new DftAccountService(), db);
		orders = StandInDb.wire(new DftOrderService(), db, env, items, accounts);
		certs = StandInDb.wire(new DftCertificateService(), db);
		StandInDb.exec(Seed.ORDERS);
		h = new PartHarness(db, env, orders, items, accounts, certs);
		// Only the second test uses this list. The first builds its own through the part.
		cpl = orders.loadPickingList(orders.getActiveAccounts(DUE, "").get(0), DUE, "", true, null);
	}

	@Test
	void theCustomersDueRowsAreLoadedShownByThePopupAndPrinted() throws Exception {
		// The transient data is filled before the part is made because NewOrderPart reads the
		// customer and the date when it is created.
		MPart part = TestUi.partService(new ArrayList<>()).createPart(NewOrderPart.ID);
		part.getTransientData().put("account", orders.getActiveAccounts(DUE, "").get(0));
		part.getTransientData().put("date", DUE);
		h.context.set(MPart.class, part);
		// The model part serves as both MPart and MDirtyable, so the part's dirty flag can be read
		// back from it.
		h.context.set(MDirtyable.class, part);
		// setObject ties the created NewOrderPart to its model part.
		part.setObject(h.make(NewOrderPart.class));
		Tree tree = TestUi.find(h.shell, Tree.class, null);
		assertEquals(1, tree.getItemCount(), "A2 is due in June");
		assertEquals("V - 1 A1", tree.getItem(0).getText(0) + " " + tree.getItem(0).getText(1));
		assertEquals("Cliente Uno - 1001", part.getLabel());

		// The tree row's data is the OrderItem that the popup handlers get as the active
		// selection.
		OrderItem a1 = (OrderItem) tree.getItem(0).getData();
		h.context.set(IServiceConstants.ACTIVE_SELECTION, a1);
		assertTrue(popup(ShowLotHandler.class, "OK").contains("01 | L1 | 30"));
		assertTrue(popup(ShowProductsHandler.class, "OK").contains("P1 | Gruppo"), "A1 is a material of P1's order");
		assertTrue(popup(ShowBarcodesHandler.class, "OK").contains("L1 | 6"), "barcode B1 is checked by XJCHKBCC");
		assertTrue(popup(ShowWipHandler.class, "OK").contains("W1 | X - 25 - 10"));
		// EditNoteHandler is run with the part active. The test checks that OK marks the part
		// dirty and Cancel leaves it clean.
		h.context.set(IServiceConstants.ACTIVE_PART, part);
		a1.setPickingListNote("Consegnare al magazzino 2");
		assertTrue(popup(EditNoteHandler.class, "Cancel").contains("Consegnare al magazzino 2"));
		assertFalse(part.isDirty());
		popup(EditNoteHandler.class, "OK");
		assertTrue(part.isDirty(), "a note confirmed marks the part dirty");

		// Before any row is selected for picking, printing stops with the empty-list message.
		assertTrue(press("Stampa", "OK").contains("Lista di picking vuota, impossibile procedere"));
		TestUi.press(h.shell, "Seleziona il dettaglio");
		// The select-detail button sets A1's picking quantity to 10.
		assertEquals(0, BigDecimal.TEN.compareTo(a1.getPickingListQty()));
		// Starting one second early allows for coarse file timestamps when the PDF is looked for
		// below.
		long start = System.currentTimeMillis() - 1000;
		// Answering No prints without storing, so no jpickl01f row is expected afterwards.
		assertTrue(press("Stampa", "No").contains("Memorizzare la lista a sistema oltre a stamparla?"));
		assertFalse(part.isDirty(), "printed");
		// The PDF is written to the temporary directory. It is found by its name prefix and
		// timestamp, and its text must contain DRAFT.
		try (var pdfs = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
			assertTrue(pdfs.filter(f -> f.getFileName().toString().startsWith("pickingList1001"))
					.anyMatch(f -> f.toFile().lastModified() >= start && text(f).contains("DRAFT")), "the list not stored is a draft");
		}
		assertEquals(0, StandInDb.count("select count(*) from jpickl01f"));
	}

	@Test
	void theStoredListIsPrintedWithTheMissingMaterialApartWhenTheStockIsShort() throws Exception {
		OrderItem a1 = cpl.getItems(false).get(0);
		// The list is stored with A1 picked and noted, as the first test does through the part.
		a1.setInPicking(true);
		a1.setPickingListNote("Consegnare al magazzino 2");
		cpl.setTax(LocalDate.now());
		orders.storePickingList(cpl);
		// The second argument is the draft flag. Here it is false, so a real list is printed.
		List<Path> docs = new PickingListPrint(items).printList(cpl, false, false, 0, certs);
		assertEquals(1, docs.size(), "30 in stock cover the 10 picked");
		String list = text(docs.get(0));
		assertTrue(list.contains("Lista di picking per il cliente 1001 Cliente Uno"), list);
		assertTrue(list.contains("Lista di picking No " + cpl.getId()) && list.contains("Consegnare al magazzino 2"), list);

		// Forty picked against 30 in stock add a second document for the missing material.
		a1.setPickingListQty(new BigDecimal("40"));
		docs = new PickingListPrint(items).printList(cpl, false, false, 0, certs);
		assertEquals(2, docs.size());
		assertTrue(text(docs.get(1)).contains("MATERIALE MANCANTE IN SPEDIZIONE"));
		// With the draft flag set, the shortage gives no missing-material document.
		assertEquals(1, new PickingListPrint(items).printList(cpl, true, false, 0, certs).size(), "a draft has no missing list");
	}

	private String popup(Class<?> handler, String answer) {
		try (Dialogs d = new Dialogs(h, answer)) {
			// A fresh handler is made each time, so it injects the current selection and active
			// part.
			ContextInjectionFactory.invoke(h.make(handler), Execute.class, h.context);
			return d.all();
		}
	}

	private String press(String button, String answer) {
		try (Dialogs d = new Dialogs(h, answer)) {
			TestUi.press(h.shell, button);
			return d.all();
		}
	}

	private static String text(Path pdf) {
		try {
			// The whole file is read into memory and each page is extracted in turn. Page numbers
			// start at 1.
			PdfReader reader = new PdfReader(Files.readAllBytes(pdf));
			StringBuilder sb = new StringBuilder();
			for (int p = 1; p <= reader.getNumberOfPages(); p++)
				sb.append(new PdfTextExtractor(reader).getTextFromPage(p)).append('\n');
			return sb.toString();
		} catch (java.io.IOException e) {
			// An unreadable file gives "", so a contains check on it fails instead of throwing.
			return "";
		}
	}
}
