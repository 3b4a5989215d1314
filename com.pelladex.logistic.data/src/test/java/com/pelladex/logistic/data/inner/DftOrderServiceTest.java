/*
 * Tests DftOrderService over one database seeded once: customer order rows due by DUE are built
 * into a picking list, packed against a barcode's quantity, and the DDT is generated, made to
 * fail, regenerated and reopened. The other tests cover the grouped analysis of one item's orders,
 * sales and purchases, and closing an order row against the item's committed quantity.
 * DftItemService and DftAccountService are wired in because the order service reads items,
 * barcodes and accounts through them. A second DftOrderService, over a manager on which one
 * program fails, checks that a failed close leaves every table as it was.
 */
package com.pelladex.logistic.data.inner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelladex.common.db.IDBManager.DBType;
import com.pelladex.common.db.ProgramDefinition;
import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.env.DftEnvService;
import com.pelladex.logistic.data.model.CustOrderPk;
import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.data.model.PackingList;
import com.pelladex.logistic.data.model.PackingPack;
import com.pelladex.logistic.data.model.PackingPackDetail;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.PickingListDetail;
import com.pelladex.logistic.data.model.PickingListStatus;
import com.pelladex.logistic.data.model.trans.AccountToken;
import com.pelladex.logistic.data.model.trans.CurrentPickingList;
import com.pelladex.logistic.data.model.trans.ItemBarcodeGroup;
import com.pelladex.videosupport.VideoRuntimeException;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DftOrderServiceTest {

	/**
	 * The cut-off for the picking list: the A1 row of order V/25/1 falls on or before it and the
	 * A2 row after it, so only A1 is due.
	 */
	static final LocalDate DUE = LocalDate.of(2025, 3, 31);
	static DftOrderService service;
	static DftItemService items;

	@BeforeAll
	static void wire() throws Exception {
		StandInDBManager db = StandInDb.create();
		DftEnvService env = StandInDb.envService(db);
		items = StandInDb.wire(new DftItemService(), db, env);
		service = StandInDb.wire(new DftOrderService(), db, env, items, StandInDb.wire(new DftAccountService(), db));
		// The seed holds customer 1001 with sale order V/25/1 for A1 and A2, supplier 2002 with
		// order F/25/7 for A1, a stock row of 30 for A1, barcode B1 of lot L1 holding 6 of A1, and
		// a certificate row for A1 and 1001 marked as not needed.
		StandInDb.exec("""
				insert into piano01e (pcodic, pragso, pconob, pfi101, pstato, ptipco) values (1001, 'Cliente Uno', '', '', 0, 1);
				insert into piano02f (pcodic) values (1001);
				insert into piano03f (pcodic, pcdpor, pcdame) values (1001, '', '');
				insert into piano01e (pcodic, pragso, ptipco) values (2002, 'Fornitore Due', 2);
				insert into artic01f (acdart, adescr, astato, amagsn, atipar, arrsn) values ('A1', 'Vite', 0, 'S', '', 'N'), ('A2', 'Dado', 0, 'S', '', 'N');
				insert into artic02e (acdart, astato, acoefv1, aqtimp) values ('A2', 0, 1.5, 100);
				insert into regiso0f (rtipor, rdescr, rclifo, rordap) values ('V', 'Vendita', 'C', 'A');
				insert into ordin01f (otipor, oanno, onumor, ordint, omagaz, ostato, odator) values ('V', 25, 1, 'N', 1, 0, 250110), ('F', 25, 7, 'N', 1, 0, 250110);
				insert into ordin07f (otipor, oanno, onumor, oprog, ocdart, omolo, odesar, oqtord, oqtcon, odatcs, ostato, osalsn, oclifo,
					ocodcl, oindir, otprig, ocdder, ocndsp) values
					('V', 25, 1, 1, 'A1', '', 'Vite', 10, 0, 250301, 0, 'N', 'C', 1001, '', 2, '01', ''),
					('V', 25, 1, 2, 'A2', '', 'Dado', 10, 4, 250601, 0, 'N', 'C', 1001, '', 2, '01', ''),
					('F', 25, 7, 1, 'A1', '', 'Vite', 50, 0, 250315, 0, 'N', 'F', 2002, '', 2, '01', '');
				insert into sagagen.tipdoc values (1, 'DDT', 1);
				insert into stati00e values (1, 250210, 3, 'A1', 3, 0, 2);
				insert into stafo00e (sftido, sfdtdo, sfnudo, sfcodi, sfcoda, sfqta, sfimpo, sfstat, sftiri) values (1, 250120, 5, 2002, 'A1', 4, 8, 0, 2);
				insert into tabel0ef values ('01', '', '');
				insert into stode00f values ('A1', '01', 30, 0, 0);
				insert into jartce00f (id, item_acdart, account_pcodic, needed) values (1, 'A1', 1001, false);
				insert into movup00f (mopprg, moplot, mopubi, mopqua, mopsca, mopbol, mopqta, mopqte, mopart) values ('B1', 'L1', '', 0, 0, '', 6, 0, 'A1');
				""");
	}

	@Test
	void aPickingListIsBuiltFromTheDueOrdersPackedAndItsDdtGeneratedAndCancelled() throws Exception {
		// Only one account comes back with rows due by DUE.
		List<AccountToken> accounts = service.getActiveAccounts(DUE, "");
		assertEquals(1, accounts.size());
		CurrentPickingList cpl = service.loadPickingList(accounts.get(0), DUE, "nota", false, null);
		List<OrderItem> due = cpl.getItems(false);
		assertEquals(List.of("A1"), due.stream().map(OrderItem::getCode).toList(), "A2 is due later");
		// The available stock of 30 is the quantity in A1's stock row.
		assertEquals(new BigDecimal("30"), due.get(0).getAvailStock());
		due.get(0).setInPicking(true);
		cpl.setTax(DUE);
		// Storing the current list gives exactly one picking list.
		List<PickingList> stored = service.storePickingList(cpl);
		assertEquals(1, stored.size());

		PickingList pl = service.getPickingLists(false, null, null).get(0);
		// The certificate row for A1 and 1001 has needed = false, so the list is VALIDATED as soon
		// as it is stored.
		assertEquals(PickingListStatus.VALIDATED, pl.getStatus(), "certificate not needed");
		PickingListDetail pld = pl.getDetail().get(0);
		// The quantity is the A1 row's 10 ordered less 0 consumed, stored at two decimals.
		assertEquals(new BigDecimal("10.00"), pld.getQuantity());

		PackingList pack = service.loadPackingList(false, pl);
		PackingPack pp = service.addPack(pack, null);
		ItemBarcodeGroup group = new ItemBarcodeGroup("L1", "", null);
		group.addBarcode(items.getBarcode("B1"));
		// Packing 4 of the detail plus 2 more against the group with B1 gives two pack details.
		// B1's used quantity becomes 4 + 2 = 6, which is all it holds.
		List<PackingPackDetail> details = service.addPackDetail(pp, pld, null, new BigDecimal("4"), new BigDecimal("2"), List.of(group));
		assertEquals(2, details.size());
		assertEquals(new BigDecimal("6.00"), items.getBarcode("B1").getUsedQuantity(), "the barcode is used up, the rest is surplus");
		service.delPackDetail(details.get(0));
		// Removing the detail of 4 takes B1 from 6 back to 2 used.
		assertEquals(new BigDecimal("2.00"), items.getBarcode("B1").getUsedQuantity(), "the removed detail gives its 4 back");
		// The pack still holds the detail of 2, so delPack throws.
		assertThrows(VideoRuntimeException.class, () -> service.delPack(pp), "the pack still holds a detail");
		List<PackingList> open = service.getPackingLists(false, DUE, DUE, 0);
		assertEquals(1, open.size());
		PickingList packing = service.find(PickingList.class, pl.getId());
		// Packing has moved the picking list to WIP, and in that state delPickingList throws.
		assertEquals(PickingListStatus.WIP, packing.getStatus());
		assertThrows(VideoRuntimeException.class, () -> service.delPickingList(packing));

		// the DDT generation fails: the list, its picking list and the certificate are back as before
		StandInDb.exec("update jpickl02f set status = 'YES_CRT' where id = " + pld.getId() + "; update jartce00f set shipno = 1, certificatetype = 'PPAP'");
		StandInDBManager genDown = new StandInDBManager() {
			@Override
			public boolean call(DBType type, ProgramDefinition program) {
				// Every program succeeds except the DDT generation, so the close fails only after
				// the earlier steps have run.
				return !"XJGENDDTC".equals(program.getProgram());
			}
		};
		DftOrderService failing = StandInDb.wire(new DftOrderService(), genDown, StandInDb.envService(genDown), items, StandInDb.wire(new DftAccountService(), genDown));
		assertThrows(VideoRuntimeException.class, () -> failing.closePackingList(failing.getPackingLists(false, DUE, DUE, 0).get(0), 12));
		// After the failed close the packing list is still open, with no due pack and no
		// reference; the picking list is still WIP and the certificate row is unchanged.
		assertEquals(1, StandInDb.count("select count(*) from jpackl01f where not closed and duepack is null and refid = 0"));
		assertEquals(1, StandInDb.count("select count(*) from jpickl01f where status = 'WIP' and id = " + pl.getId()));
		assertEquals(1, StandInDb.count("select count(*) from jartce00f where shipno = 1 and certificatetype = 'PPAP'"));

		// Over the working manager the same close succeeds and moves the picking list to CLOSED.
		service.closePackingList(open.get(0), 0);
		assertEquals(PickingListStatus.CLOSED, service.find(PickingList.class, pl.getId()).getStatus());
		// The closed list is fetched by the open list's id; closing it a second time throws.
		PackingList closed = service.getPackingLists(true, null, null, open.get(0).getId()).get(0);
		assertThrows(VideoRuntimeException.class, () -> service.closePackingList(closed, 0), "the DDT exists already");
		// Reopening without cancel flag puts the picking list back to WIP.
		service.reopenPackingList(closed, false);
		assertEquals(PickingListStatus.WIP, service.find(PickingList.class, pl.getId()).getStatus());
		// The three DDT programs add up to 3 recorded calls.
		assertEquals(3, StandInDb.count("select count(*) from program_call where program in ('XJCHKDDTC', 'XJGENDDTC', 'XJANNDDTC')"));
	}

	@Test
	void theItemAnalysisGroupsOrdersSalesAndPurchases() {
		// A1's open order rows, grouped by due date: the sale row has 10 going out and the
		// supplier row 50 coming in; stripTrailingZeros makes the text independent of scale.
		assertEquals(List.of("250301 10 0", "250315 0 50"), service.getOrderGroupedData("A1").stream()
				.map(o -> o.getDueDate() + " " + o.getOut().stripTrailingZeros().toPlainString() + " " + o.getIn().stripTrailingZeros().toPlainString()).toList());
		LocalDate from = LocalDate.of(2025, 1, 1);
		assertEquals(0, new BigDecimal("3").compareTo(service.getSellGroupedData("A1", from, DUE).get(0).getQuantity()));
		// The purchase row has quantity 4 and amount 8, and the price read is 2.
		assertEquals(0, new BigDecimal("2").compareTo(service.getPurchDetailData("A1", from, DUE).get(0).getPrice()));
		assertEquals(LocalDate.of(2025, 1, 10), service.getSupplOrderDetailData("A1").get(0).getOrderDate());
	}

	@Test
	void closingAnOrderRowReleasesItsOpenQuantityFromTheCommitted() {
		CustOrderPk pk = new CustOrderPk();
		pk.setType("V");
		pk.setYear(2025);
		pk.setNumber(1);
		pk.setPrg(2);
		// Closing row 2 of V/25/1 for A2 takes the committed quantity from 100 to 91.
		service.updateOrderStatus(pk, true);
		assertEquals(new BigDecimal("91.00"), items.getItemOth(items.getItem("A2")).getCommitted());
		// Closing an already closed row changes nothing: the committed quantity stays at 91.
		service.updateOrderStatus(pk, true);
		assertEquals(new BigDecimal("91.00"), items.getItemOth(items.getItem("A2")).getCommitted(), "closed once only");
		// Reopening the row puts the 9 back, so the committed quantity is 100 again.
		service.updateOrderStatus(pk, false);
		assertEquals(new BigDecimal("100.00"), items.getItemOth(items.getItem("A2")).getCommitted());
	}
}
