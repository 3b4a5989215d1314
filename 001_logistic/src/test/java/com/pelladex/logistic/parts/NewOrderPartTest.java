package com.pelladex.logistic.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.Seed;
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
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.openpdf.text.pdf.PdfReader;
import org.openpdf.text.pdf.parser.PdfTextExtractor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The new shipping order part takes its preferences by injection, so its job is driven here the
 * way the part does it: the order rows loaded by the order service (Carica), the handlers of its
 * popup on the selected row, and the print of the stored list (Stampa).
 */
class NewOrderPartTest {

	static final LocalDate DUE = LocalDate.of(2025, 3, 31);
	DftOrderService orders;
	DftItemService items;
	PartHarness h;
	CurrentPickingList cpl;

	@BeforeEach
	void load() throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db);
		items = StandInDb.wire(new DftItemService(), db, env);
		orders = StandInDb.wire(new DftOrderService(), db, env, items, StandInDb.wire(new DftAccountService(), db));
		StandInDb.exec(Seed.ORDERS);
		h = new PartHarness(db, env, orders, items);
		cpl = orders.loadPickingList(orders.getActiveAccounts(DUE, "").get(0), DUE, "", true, null);
	}

	@Test
	void thePopupShowsTheSelectedItemsLotsProductsBarcodesAndWipAndEditsItsNote() throws Exception {
		OrderItem a1 = cpl.getItems(false).get(0);
		h.context.set(IServiceConstants.ACTIVE_SELECTION, a1);
		assertTrue(popup(ShowLotHandler.class, "OK").contains("01 | L1 | 30"));
		assertTrue(popup(ShowProductsHandler.class, "OK").contains("P1 | Gruppo"), "A1 is a material of P1's order");
		assertTrue(popup(ShowBarcodesHandler.class, "OK").contains("L1 | 6"), "barcode B1 is checked by XJCHKBCC");
		assertTrue(popup(ShowWipHandler.class, "OK").contains("W1 | X - 25 - 10"));

		List<String> dirty = new ArrayList<>();
		MPart part = MBasicFactory.INSTANCE.createPart();
		part.setObject((IDirtable) () -> dirty.add("dirty"));
		h.context.set(IServiceConstants.ACTIVE_PART, part);
		a1.setPickingListNote("Consegnare al magazzino 2");
		assertTrue(popup(EditNoteHandler.class, "Cancel").contains("Consegnare al magazzino 2"));
		assertEquals(List.of(), dirty);
		popup(EditNoteHandler.class, "OK");
		assertEquals(List.of("dirty"), dirty, "a note changed on OK marks the part dirty");
	}

	@Test
	void theStoredListIsPrintedWithTheMissingMaterialApartWhenTheStockIsShort() throws Exception {
		OrderItem a1 = cpl.getItems(false).get(0);
		a1.setInPicking(true);
		a1.setPickingListNote("Consegnare al magazzino 2");
		cpl.setTax(LocalDate.now());
		orders.storePickingList(cpl);
		var certs = StandInDb.wire(new DftCertificateService(), orders.getDbService());
		List<Path> docs = new PickingListPrint(items).printList(cpl, false, false, 0, certs);
		assertEquals(1, docs.size(), "30 in stock cover the 10 picked");
		String list = text(docs.get(0));
		assertTrue(list.contains("Lista di picking per il cliente 1001 Cliente Uno"), list);
		assertTrue(list.contains("Lista di picking No " + cpl.getId()) && list.contains("Consegnare al magazzino 2"), list);

		a1.setPickingListQty(new BigDecimal("40"));
		docs = new PickingListPrint(items).printList(cpl, false, false, 0, certs);
		assertEquals(2, docs.size());
		assertTrue(text(docs.get(1)).contains("MATERIALE MANCANTE IN SPEDIZIONE"));
		assertEquals(1, new PickingListPrint(items).printList(cpl, true, false, 0, certs).size(), "a draft has no missing list");
	}

	private String popup(Class<?> handler, String answer) {
		try (Dialogs d = new Dialogs(h, answer)) {
			ContextInjectionFactory.invoke(h.make(handler), Execute.class, h.context);
			return d.all();
		}
	}

	private static String text(Path pdf) throws Exception {
		PdfReader reader = new PdfReader(Files.readAllBytes(pdf));
		StringBuilder sb = new StringBuilder();
		for (int p = 1; p <= reader.getNumberOfPages(); p++)
			sb.append(new PdfTextExtractor(reader).getTextFromPage(p)).append('\n');
		return sb.toString();
	}
}
