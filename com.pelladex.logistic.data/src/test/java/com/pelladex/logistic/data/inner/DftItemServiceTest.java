/*
 * Tests the item service on one StandInDb database seeded once for all tests. The seed holds
 * items, warehouse settings, stock, bill and cycle rows, account 1001, lock rows, a barcode, lots
 * tied to a sale order row, and control quotes for P1. The static service and its rows are shared,
 * and some tests add or change rows (barcodes, a packing, a barcode position). The drawing test
 * builds a second service over its own manager with a drawingsPath setting. The control-plan test
 * wires an instrument service onto the shared database.
 */
package com.pelladex.logistic.data.inner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.data.IItemService.DftCycle;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.Drawing;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemBarcode;
import com.pelladex.logistic.data.model.ItemLot;
import com.pelladex.logistic.data.model.ItemPacking;
import com.pelladex.logistic.data.model.trans.ControlPlan;
import com.pelladex.logistic.data.model.trans.ControlPlan.ControlPlanType;
import com.pelladex.logistic.data.model.trans.ItemBillTree;
import com.pelladex.videosupport.VideoRuntimeException;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DftItemServiceTest {

	static DftItemService service;
	static DftAccountService accounts;

	@BeforeAll
	static void wire() throws Exception {
		StandInDBManager db = StandInDb.create();
		service = StandInDb.wire(new DftItemService(), db, StandInDb.envService(db));
		// The account service shares the database so that the packing test can load account 1001.
		accounts = StandInDb.wire(new DftAccountService(), db);
		StandInDb.exec("""
				insert into artic01f (acdart, adescr, astato, amagsn, atipar, arrsn) values
					('A1', 'Vite', 0, 'S', '', 'N'), ('A2', 'Dado', 0, 'S', '', 'S'), ('P1', 'Gruppo', 0, 'S', '', 'N'), ('X1', 'Vite vecchia', 1, 'S', '', 'N');
				insert into tabel0ef values ('01', '', ''), ('02', 'S', ''), ('03', '', '2');
				insert into stode00f values ('A1', '01', 10, 5, 3), ('A1', '02', 4, 0, 0), ('A1', '03', 7, 0, 0);
				insert into disti04f (ditdis, dicdar, diprog, diprco, dicdco, distat, dialte, diqta, dicoe1) values
					('A', 'P1', 1, 0, 'A1', 0, '', 2.5, 0), ('A', 'P1', 2, 0, 'A2', 0, '', 1.2, 0);
				insert into piano01e (pcodic, pragso, pconob, pfi101, pstato, ptipco) values (1001, 'Cliente Uno', '', '', 0, 1);
				insert into piano02f (pcodic) values (1001);
				insert into piano03f (pcodic) values (1001);
				insert into arini00f values ('A1', 0, '', '', 0, 0, 'I', 'I', '', '', '', null, null),
					('A1', 1001, '', '', 0, 0, 'I', 'S', '', '', '', null, null);
				insert into movup00f (mopprg, moplot, mopubi, mopqua, mopsca, mopbol, mopqta, mopqte, mopart) values ('B1', 'L1', '', 0, 0, '', 10, 0, 'A1');
				insert into stomp00f (stmart, stmlot, stmdep, stmqta) values ('A1', 'L1', '01', 20), ('A1', 'L1', '03', 15), ('A1', 'L2', '01', 5), ('A1', 'L3', '02', 9);
				insert into ordin07f (otipor, oanno, onumor, oprog, ocdart, ostato, osalsn) values ('V', 25, 1, 1, 'A1', 0, 'N');
				insert into paras00f values ('V', 25, 1, 1, 'A1', 'L1', 40, 10, 'N');
				insert into tablv00f values ('TORN', 'Tornitura', 'I');
				insert into arver00f values ('P1', '01', 250101, 12, 3);
				insert into disti01f (ditdis, dicdar, diprog, diprco, dibloc, dipfmea, dinrcp, divers) values ('0', 'P1', 0, 0, 'N', '', 'CP-7', '');
				insert into disti04f (ditdis, dicdar, diprog, diprco, dilavo, distat, dialte) values ('0', 'P1', 10, 0, 'TORN', 0, '');
				insert into disti09f values ('0', 'P1', 10, 0, 'diametro 8', 0);
				insert into tabga04f (qukey, qcodar, qcodla, qstato, qsigla, qsigla1, qsigla2, qsigla3, qsigla4, qversio, qprogr, qprog2, qgrigl, qcomme1, qsolfmea, qsafel, qvalmi, qvalmx) values
					(1, 'P1', 'TORN', 0, 'A', '', 'C', '', '', '01', 1, 0, 'O', 'Diametro', 'N', 'N', 7.9, 8.1),
					(2, 'P1', 'TORN', 0, '', '', '', '', '', '01', 2, 0, 'D', 'Escluso', 'N', 'N', 0, 0),
					(3, 'P1', 'TORN', 1, '', '', '', '', '', '01', 3, 0, 'O', 'Disattiva', 'N', 'N', 0, 0);
				""");
	}

	@Test
	void findsActiveItemsByCodeOrDescriptionAndSumsStock() {
		// X1 is the only item inserted with astato 1, and no search returns it.
		assertEquals(List.of("A1"), service.getItems("A1").stream().map(Item::getCode).toList());
		assertEquals(0, service.getItems("X1").size());
		assertEquals("Dado", service.getItem("A2").getDescription());
		// With the flag true the sum is 12, and with it false it is 19; the difference of 7 equals
		// the stock on the 03 row, whose tabel0ef entry differs from 01's only in its third
		// column.
		assertEquals(new BigDecimal("12"), service.getStock("A1", true));
		assertEquals(new BigDecimal("19"), service.getStock("A1", false), "warehouse 02 is excluded and of blank type");
	}

	@Test
	void explodesTheBillFromTheTopProduct() {
		// The tree starts from the top product that uses A1, here P1, and lists P1's bill rows as
		// its sons.
		List<ItemBillTree> tree = service.getItemBillTree(service.getItem("A1"), false);
		assertEquals(1, tree.size());
		assertEquals("P1", tree.get(0).getItem().getCode());
		// A1 keeps its 2.5 at three decimals, while A2, the only item inserted with arrsn S, has
		// its 1.2 raised to 2.
		assertEquals(List.of(new BigDecimal("2.500"), new BigDecimal("2")),
				tree.get(0).getSons().stream().map(ItemBillTree::getQuantity).toList(), "A2 rounds up (roundBill)");
	}

	@Test
	void theLotsShareTheQuantityAlreadyUsedInTheirOrder() {
		List<ItemLot> lots = service.getLots(0, "A1", "", true);
		// The two L1 entries come from warehouses 01 and 03, while L3 sits in 02.
		assertEquals(List.of("L1", "L1", "L2"), lots.stream().map(l -> l.getKey().getLot()).toList(), "L3 lies in an excluded warehouse");
		// The sale order row on lot L1 shows 30 used, split between the two L1 entries; compareTo
		// ignores scale.
		assertEquals(0, new BigDecimal("30").compareTo(lots.get(0).getUsedQty().add(lots.get(1).getUsedQty())));
		assertEquals(BigDecimal.ZERO, lots.get(2).getUsedQty());
	}

	@Test
	void theBarcodesOfOneLotPlaceAndDayMakeOneGroup() throws Exception {
		StandInDb.exec("insert into movup00f (mopprg, moplot, mopubi, mopqua, mopsca, mopbol, mopqta, mopqte, mopart) values "
				+ "('B8', 'L8', 'P8', 0, 0, '', 4, 0, 'A1'), ('B9', 'L8', 'P8', 0, 0, '', 6, 0, 'A1')");
		// B8 and B9 share lot L8, position P8 and the day of insertion, so they form one group;
		// groups of other lots are filtered out.
		assertEquals(List.of(List.of("B8", "B9")), service.getItemBarcodes("A1", true, true, false, "").stream()
				.filter(g -> g.getItemLot().equals("L8")).map(g -> g.getBarcodes().stream().map(ItemBarcode::getId).toList()).toList());
	}

	@Test
	void aDrawingIsFiledUnderItemAndVersionListedAndDeleted(@TempDir Path dir) throws Exception {
		// A separate manager and separate settings give this service its own drawingsPath under
		// the temporary directory; the item itself still comes from the shared service.
		StandInDBManager db = new StandInDBManager();
		// Backslashes become slashes so that a Windows path stays valid inside the JSON string.
		DftItemService drawings = StandInDb.wire(new DftItemService(), db,
				StandInDb.envService(db, "{\"drawingsPath\":\"" + dir.resolve("store").toString().replace("\\", "/") + "\"}"));
		Files.createDirectories(dir.resolve("store"));
		Path local = Files.writeString(dir.resolve("A1 rev.pdf"), "pdf");
		Drawing d = drawings.addDrawing(service.getItem("A1"), "0/1", local);
		// The file is filed under the item code and the version, with 0/1 becoming folder 01, and
		// it keeps its file name.
		assertEquals(dir.resolve("store/A1/01/A1 rev.pdf"), Path.of(d.getPath()));
		assertEquals(List.of("A1 rev.pdf"), drawings.getDrawings(service.getItem("A1")).stream().map(Drawing::getFilename).toList());
		drawings.deleteDrawing(d);
		// Deletion removes the stored file, not only the record.
		assertFalse(Files.exists(Path.of(d.getPath())));
		assertEquals(0, drawings.getDrawings(service.getItem("A1")).size());
	}

	@Test
	void theControlPlanListsThePrintableQuotesOfEachCyclePhase() throws Exception {
		Item p1 = service.getItem("P1");
		DftCycle cycle = service.getCycleRows(p1, null, null, "01");
		// P1 has one cycle row for version 01, the TORN phase.
		assertEquals(1, cycle.getRowsC().size());
		DftInstrumentService instruments = StandInDb.wire(new DftInstrumentService(), service.dbService, service, new StandInDb.Events());
		ControlPlan cp = service.buildControlPlan(p1, null, null, cycle, null, ControlPlanType.PRODUCTION, false, "nota", null, instruments, "01");
		// The number comes from dinrcp in disti01f, production reads X, and the change date is the
		// arver00f value formatted as day, month and two-digit year.
		assertEquals("CP-7 X 01/01/25", cp.getHeader().getControlPlanNo() + " " + cp.getHeader().getProduction() + " " + cp.getHeader().getLatestChangeDate());
		// Only quote 1 is listed: quote 2 has qgrigl D and quote 3 has qstato 1. Tornitura comes
		// from tablv00f, the characteristic from disti09f and Diametro from qcomme1, and the tool
		// position joins the non-blank siglas A and C with a dash.
		assertEquals(List.of("100 Tornitura diametro 8 Diametro A-C"), cp.getDetail().stream()
				.map(d -> d.getOperationNumber() + " " + d.getProcessname() + " " + d.getCharacteristicProcess() + " " + d.getToolPosition()).toList());
	}

	@Test
	void storesReadsAndDeletesAPacking() {
		Item a1 = service.getItem("A1");
		Account acc = accounts.getAccount(1001);
		// Before anything is stored, the call with its fourth argument true still returns a
		// packing to fill in; with it false, only stored packings come back.
		ItemPacking ip = service.getItemPacking(a1, acc, null, true, false, 0).get(0);
		ip.setPcsPerPack(new BigDecimal("12"));
		ip.setDescription("Scatola");
		service.saveItemPacking(ip);
		List<ItemPacking> read = service.getItemPacking(a1, acc, null, false, false, 0);
		assertEquals(List.of("Scatola"), read.stream().map(ItemPacking::getDescription).toList());
		// The text search finds the packing by Cliente, which is part of the account name.
		assertEquals(1, service.getItemPacking("Cliente", false, 0).size());
		service.deleteItemPacking(read.get(0));
		assertEquals(0, service.getItemPacking(a1, acc, null, false, false, 0).size());
	}

	@Test
	void theCustomerLockWinsOverTheGeneralOne() {
		// A1 has a lock row for account 0 and one for 1001; the account's own row wins, so 1001
		// passes while 2002 gets the message.
		assertNull(service.validateItem("A1", 1001));
		assertEquals("Articolo inibito alla spedizione", service.validateItem("A1", 2002));
		// A2 has no lock rows.
		assertNull(service.validateItem("A2", 2002));
	}

	@Test
	void aBarcodeIsAllocatedToTheWorkstationLocationOnceOneIsSet() {
		// No workstation location is set yet, so the allocation throws.
		assertThrows(VideoRuntimeException.class, () -> service.allocItemBarcode(service.getBarcode("B1")));
		service.getPreferences().getLocation();
		service.getPreferences().setLocation("UB1");
		// Once UB1 is set, B1 moves there and is listed among the allocated barcodes under its lot
		// L1.
		service.allocItemBarcode(service.getBarcode("B1"));
		assertEquals("UB1", service.getBarcode("B1").getPosition());
		assertEquals(List.of("L1"), service.listAllocatedBarcodes().stream().map(b -> b.getItemLot()).toList());
	}
}
