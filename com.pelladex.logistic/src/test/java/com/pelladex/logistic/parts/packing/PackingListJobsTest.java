/*
 * Builds the picking list table and the packing editor by injection and runs their popup handlers
 * the way a menu would. Each handler's CanExecute must pass on the chosen selection before its
 * Execute runs. One database is seeded once for the whole class, so services and rows are shared,
 * and each test works on its own picking list, 9001 to 9006, to stay independent of run order.
 * Dialogs are answered by scripted presses or typed values, and the results are checked with SQL
 * counts. The last test reads the application model to check which handlers the list popup
 * reaches.
 */
package com.pelladex.logistic.parts.packing;

import static com.pelladex.logistic.TestUi.pressingId;
import static com.pelladex.logistic.TestUi.typing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.TestUi.Dialogs;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IEnvService.IMailDelta;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.env.DftEnvService;
import com.pelladex.logistic.data.inner.DftAccountService;
import com.pelladex.logistic.data.inner.DftCertificateService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.inner.DftOrderService;
import com.pelladex.logistic.data.model.ItemPacking;
import com.pelladex.logistic.data.model.PackingList;
import com.pelladex.logistic.data.model.PackingPack;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.PickingListDetail;
import com.pelladex.logistic.data.model.trans.TmpPack;
import com.pelladex.logistic.data.model.trans.TmpPackContent;
import com.pelladex.logistic.data.model.trans.TmpPackContentDtl;
import com.pelladex.logistic.handlers.DelPacking;
import com.pelladex.logistic.handlers.DelPackingContentDtl;
import com.pelladex.logistic.handlers.DelPickingListHandler;
import com.pelladex.logistic.handlers.EmailDeltaHandler;
import com.pelladex.logistic.handlers.OpenPackingListHandler;
import com.pelladex.logistic.handlers.PrintPackingContent;
import com.pelladex.logistic.handlers.PrintPickingListHandler;
import com.pelladex.logistic.handlers.ReopenPackingListHandler;
import com.pelladex.logistic.handlers.SetPackingHeightHandler;
import com.pelladex.logistic.handlers.ShowUndefCrtHandler;
import com.pelladex.logistic.handlers.TogglePickingListLockHandler;
import com.pelladex.logistic.handlers.ValidatePickingListHandler;
import com.pelladex.logistic.parts.packaging.MgrPackingsPart;

import java.io.File;
import java.lang.reflect.Proxy;
import com.pelladex.logistic.data.model.trans.ItemBarcodeGroup;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The packing and picking list jobs as the program runs them: the parts made by injection over the
 * stand-in database, the handlers of their popups run on the rows they show, the dialogs answered.
 */
class PackingListJobsTest {

	/**
	 * Services and database are static because seed runs once before all tests; every harness made
	 * by harness reuses these same instances, so rows written by one test are seen by the next.
	 */
	static DftEnvService env;
	static DftItemService items;
	static DftOrderService orders;
	static DftCertificateService certs;
	static StandInDBManager db;
	/** the environment actions (mails) the handlers raised */
	final List<Object[]> actions = new ArrayList<>();

	/**
	 * Seeds one customer, items A1, A2 and the pallet and box items, one sales order row for 10 of
	 * A1, and two barcodes of A1 at location S1. It adds a packing of 5 A1 per pallet with an
	 * inner box. It also adds five picking lists: 9002 is still BUILD, with A2 of undefined
	 * certificate, and the others are VALIDATED, with A1.
	 */
	@BeforeAll
	static void seed() throws Exception {
		db = StandInDb.create();
		env = StandInDb.envService(db);
		items = StandInDb.wire(new DftItemService(), db, env);
		// the workstation's location, where the barcodes of the seed lie
		items.getPreferences().getLocation();
		items.getPreferences().setLocation("S1");
		certs = StandInDb.wire(new DftCertificateService(), db, env);
		// The order service is wired with the item and account services, so orders, items and
		// accounts all read the one seeded database.
		orders = StandInDb.wire(new DftOrderService(), db, env, items, StandInDb.wire(new DftAccountService(), db));
		StandInDb.exec("""
				insert into piano01e (pcodic, pragso, pconob, pfi101, pstato, ptipco) values (7001, 'Cliente Sette', '', '', 0, 1);
				insert into piano02f (pcodic) values (7001);
				insert into piano03f (pcodic, pcdpor, pcdame, pcdcat) values (7001, '', '', '');
				insert into artic01f (acdart, adescr, astato, amagsn, atipar, arrsn) values ('A1', 'Vite', 0, 'S', '', 'N'), ('A2', 'Dado', 0, 'S', '', 'N'),
					('PAL1', 'Pallet', 0, 'S', '', 'N'), ('SC1', 'Scatola', 0, 'S', '', 'N');
				insert into regiso0f (rtipor, rdescr, rclifo, rordap) values ('V', 'Vendita', 'C', 'A');
				insert into ordin01f (otipor, oanno, onumor, ordint, omagaz, ostato, odator) values ('V', 25, 1, 'N', 1, 0, 250110);
				insert into ordin07f (otipor, oanno, onumor, oprog, ocdart, omolo, odesar, oqtord, oqtcon, odatcs, ostato, osalsn, oclifo,
					ocodcl, oindir, otprig, ocdder, ocndsp) values ('V', 25, 1, 1, 'A1', '', 'Vite', 10, 0, 250301, 0, 'N', 'C', 7001, '', 2, '01', '');
				insert into tabel0ef values ('01', '', '');
				insert into stode00f values ('A1', '01', 30, 0, 0);
				insert into jartce00f (id, item_acdart, account_pcodic, needed, certificatetype, shipno) values (1, 'A1', 7001, false, 'NONE', 0);
				insert into movup00f (mopprg, moplot, mopubi, mopqua, mopsca, mopbol, mopqta, mopqte, mopart, mopdatg) values
					('AAAAAAAAA001', 'L1', 'S1', 0, 0, '', 6, 0, 'A1', current_date), ('AAAAAAAAA002', 'L2', 'S1', 0, 0, '', 20, 0, 'A1', current_date);
				insert into vendicef (keyven, vidtrc, vstato, vpesne, vpeslo) values ('A1', 'CE', 0, 0.010, 0.012);
				insert into jartpk01f (id, packcode_acdart, packno) values (5101, 'PAL1', 1), (5102, 'SC1', 1);
				insert into jartpk00f (id, item_acdart, account_pcodic, pcsperpack, packno, outerpack_id, innerpack_id, description, empty,
					othpack, onlyacc, alternative, packingid, packtype) values (5001, 'A1', 7001, 5, 1, 5101, 5102, 'Pallet con scatole', false, false, false, false, 0, 'NONE');
				insert into jpickl01f (id, builddate, referencetype, taxdate, limitdate, account_pcodic, note, ddtnote, status, builduser, lastmoddate, logisticlock) values
					(9001, now(), 'V01NONE', current_date, current_date, 7001, 'da spedire', true, 'VALIDATED', 'POSTGRES', now(), false),
					(9002, now(), 'V01NONE', current_date, current_date, 7001, '', true, 'BUILD', 'POSTGRES', now(), false),
					(9003, now(), 'V01NONE', current_date, current_date, 7001, '', true, 'VALIDATED', 'POSTGRES', now(), false),
					(9004, now(), 'V01NONE', current_date, current_date, 7001, '', true, 'VALIDATED', 'POSTGRES', now(), false),
					(9005, now(), 'V01NONE', current_date, current_date, 7001, '', true, 'VALIDATED', 'POSTGRES', now(), false);
				insert into jpickl02f (id, list_id, otype, oyear, onum, item_acdart, note, status, toconsign, quantity, preparedquantity, printed, reference) values
					(9101, 9001, 'V', 25, 1, 'A1', '', 'NO_CRT', 10, 10, 0, false, ''),
					(9102, 9002, 'V', 25, 1, 'A2', '', 'UNDEF_CRT', 6, 6, 0, false, ''),
					(9103, 9003, 'V', 25, 1, 'A1', '', 'NO_CRT', 2, 2, 0, false, ''),
					(9104, 9004, 'V', 25, 1, 'A1', '', 'NO_CRT', 10, 10, 0, false, ''),
					(9105, 9005, 'V', 25, 1, 'A1', '', 'NO_CRT', 10, 10, 0, false, '');
				""");
	}

	@Test
	void managingThePackingListsFromTheTableAndItsPopup() throws Exception {
		PartHarness h = harness();
		List<MPart> shown = new ArrayList<>();
		// The part service only records the parts it is asked to show, so the test can check which
		// part the opener asked for without opening one.
		h.context.set(EPartService.class, TestUi.partService(shown));
		MgrPackingsPart part = h.make(MgrPackingsPart.class);
		Table table = TestUi.all(h.shell, Table.class).get(0);
		assertTrue(ids(table).containsAll(List.of("9001", "9003")), "the due picking lists without packing: " + ids(table));
		PickingList list = (PickingList) row(table, "9001");

		// The temp folder is listed before printing so that the new PDF can be told apart from
		// files already there, by name prefix and non-zero size.
		Set<File> before = Set.of(new File(System.getProperty("java.io.tmpdir")).listFiles());
		run(h, PrintPickingListHandler.class, list);
		assertTrue(Arrays.stream(new File(System.getProperty("java.io.tmpdir")).listFiles())
				.anyMatch(f -> !before.contains(f) && f.getName().startsWith("pickingList7001") && f.length() > 0), "the PDF is written");

		// multipack NO asks for the picking list's first packing list; the lock test passes YES
		// later to get a second one.
		run(h, OpenPackingListHandler.class, list, "multipack", "NO");
		assertEquals(1, StandInDb.count("select count(*) from jpackjoin where pickinglist_id = 9001"), "its packing list is made");
		assertEquals(PackingPart.ID, shown.get(0).getElementId());
		assertFalse(ids(table).contains("9001"), "the table reloads on the packing list's event");
		// The row is found by its data: a PackingList whose first picking list is 9001, with the
		// seeded customer's name in column 1.
		assertTrue(Arrays.stream(table.getItems()).anyMatch(i -> i.getData() instanceof PackingList p
				&& p.getPickingList().get(0).getId() == 9001 && i.getText(1).equals("Cliente Sette")));

		// The delete asks for confirmation, which is answered with the first button.
		try (Dialogs a = new Dialogs(h, yes()).once()) {
			run(h, DelPickingListHandler.class, row(table, "9003"));
		}
		assertEquals(0, StandInDb.count("select count(*) from jpickl01f where id = 9003"));
		ContextInjectionFactory.uninject(part, h.context);
	}

	@Test
	void thePackingListEditorPacksPrintsMeasuresAndEmpties() throws Exception {
		PackingList pl = packed(orders.find(PickingList.class, 9004L));
		// ofList counts the content details of this packing list only, joining each detail to its
		// pack, so packs made by other tests stay out of the counts.
		String ofList = " from jpackl03f d join jpackl02f p on p.id = d.pack_id where p.packinglist_id = " + pl.getId();
		PartHarness h = harness();
		// The environment is swapped for the recording proxy, so the delta mail ends up in actions
		// instead of being sent.
		h.context.set(IEnvService.class, recording(env, actions));
		PackingPart part = editor(h, pl);
		// The tree's first item is the single pallet; its first content is A1, and that content's
		// first detail is the one the handlers below act on.
		TmpPack pack = (TmpPack) TestUi.all(h.shell, Tree.class).get(0).getItem(0).getData();
		TmpPackContent content = pack.getDetail().values().iterator().next();
		TmpPackContentDtl dtl = content.getDetail().get(0);
		assertEquals("A1", content.getItem().getCode());

		run(h, PrintPackingContent.class, List.of(dtl), "printed", "false");
		assertEquals(1, StandInDb.count("select count(*)" + ofList + " and d.printed"));
		// The height is formatted with the default locale's decimal separator and must come back
		// stored as 120.5; 25 is the weight.
		try (Dialogs a = new Dialogs(h, typing(new DecimalFormat("0.0").format(120.5), "25")).once()) {
			run(h, SetPackingHeightHandler.class, List.of(pack));
		}
		assertEquals(1, StandInDb.count("select count(*) from jpackl02f where height = 120.5 and weight = 25 and packinglist_id = " + pl.getId()));
		// The first answer, 0, must bring the nonzero-quantity message as the second dialog seen,
		// and the quantity finally mailed is -2.
		try (Dialogs a = new Dialogs(h, typing("0"), typing("-2")).once()) {
			run(h, EmailDeltaHandler.class, List.of(content));
			assertTrue(a.seen.get(1).contains("La quantità deve essere diversa da zero"));
		}
		// The second argument of executedAction is the mail delta that the handler raised.
		IMailDelta mail = (IMailDelta) actions.get(0)[1];
		// L1's barcode holds 6 and L2's 20: the closed list's test may have packed 5 of L1's first
		String last = dtl.getInnerDtl().getContent().get(dtl.getInnerDtl().getContent().size() - 1).getBarcode();
		assertEquals("A1 " + (last.equals("AAAAAAAAA001") ? "L1 " : "L2 ") + last + " -2", mail.getItem().getCode() + " "
				+ mail.getLot() + " " + mail.getBarcode() + " " + mail.getQty(), "the adjustment of the pack's last barcode");
		// Besides the mail, a program call carrying -2.00 in its parameters must be logged for the
		// adjustment.
		assertEquals(1, StandInDb.count("select count(*) from program_call where program = 'XJGENRET' and parameters like '%-2.00%'"));
		try (Dialogs a = new Dialogs(h, ok()).once()) {
			TestUi.press(h.shell, "Anteprima");
			assertTrue(a.seen.get(0).contains("A1 | Vite") && a.seen.get(0).contains("PAL1 | Pallet"), a.seen.get(0));
		}

		// The total taken from the barcodes is read before the delete and compared afterwards with
		// this total minus held.
		long used = StandInDb.count("select sum(mopqte) from movup00f");
		// the delete gives each barcode back what the detail's contents took from it
		long held = dtl.getInnerDtl().getContent().stream().mapToLong(c -> c.getQuantity().longValue()).sum();
		assertEquals(5, held, "the pack took its 5 from the barcodes");
		// Two yes answers: one for the delete's confirmation and one for the warning that comes
		// because the labels were printed earlier in this test.
		try (Dialogs a = new Dialogs(h, yes(), yes()).once()) {
			run(h, DelPackingContentDtl.class, List.of(dtl));
			assertTrue(a.seen.get(1).contains("Le etichette sono già state stampate"), a.seen.toString());
		}
		assertEquals(0, StandInDb.count("select count(*)" + ofList));
		assertEquals(used - held, StandInDb.count("select sum(mopqte) from movup00f"), "the barcodes get their quantity back");
		pack = (TmpPack) TestUi.all(h.shell, Tree.class).get(0).getItem(0).getData();
		try (Dialogs a = new Dialogs(h, yes()).once()) {
			run(h, DelPacking.class, List.of(pack));
		}
		assertEquals(0, StandInDb.count("select count(*) from jpackl02f where packinglist_id = " + pl.getId()));
		part.cleanup();
	}

	@Test
	void aScannedBarcodeIsRefusedWhenTheOrdersDrawingVersionIsNotTheItems() throws Exception {
		StandInDb.exec("""
				insert into jpickl01f (id, builddate, referencetype, taxdate, limitdate, account_pcodic, note, ddtnote, status, builduser, lastmoddate, logisticlock)
					values (9006, now(), 'V01NONE', current_date, current_date, 7001, '', true, 'VALIDATED', 'POSTGRES', now(), false);
				insert into jpickl02f (id, list_id, otype, oyear, onum, item_acdart, note, status, toconsign, quantity, preparedquantity, printed, reference, version)
					values (9106, 9006, 'V', 25, 1, 'A1', '', 'NO_CRT', 2, 2, 0, false, '', '02');
				""");
		PartHarness h = harness();
		PackingPart part = editor(h, orders.loadPackingList(false, orders.find(PickingList.class, 9006L)));
		// The barcode field is told apart from the editor's other texts by its hint message.
		Text barcode = TestUi.first(h.shell, Text.class, t -> "Inserire il barcode".equals(t.getMessage()));
		try (Dialogs a = new Dialogs(h, ok()).once()) {
			// Setting the text alone starts the check; no Enter or DefaultSelection is sent.
			barcode.setText("(P)AAAAAAAAA002");
			assertTrue(a.seen.get(0).contains("La versione del disegno ordine non è conforme"), a.seen.toString());
		}
		StandInDb.exec("update artic01f set adiseg = '02' where acdart = 'A1'");
		barcode.setText("(P)AAAAAAAAA002");
		// The rows table is the one whose first item holds a PickingListDetail, which tells it
		// apart from the editor's other tables.
		Table rows = TestUi.first(h.shell, Table.class, t -> t.getItemCount() > 0 && t.getItem(0).getData() instanceof PickingListDetail);
		assertEquals(List.of(9106L), Arrays.stream(rows.getSelection()).map(i -> ((PickingListDetail) i.getData()).getId()).toList(),
				"the item's version now fits: the row of the barcode is chosen");
		part.cleanup();
	}

	@Test
	void aClosedListOpensReadOnlyAndReopensWithoutItsDdt() throws Exception {
		PickingList list = orders.find(PickingList.class, 9005L);
		PackingList pl = packed(list);
		orders.closePackingList(pl, 0);
		StandInDb.exec("update jpackl01f set ddtno = 55, ddttype = 'V', ddtdat = current_date where id = " + pl.getId());
		// The list is read again after the SQL update, so the editor gets the closed state and the
		// DDT fields from the database instead of from the object in memory.
		pl = orders.getPackingLists(true, null, null, pl.getId()).get(0);
		PartHarness h = harness();
		List<String> menus = new ArrayList<>();
		// The proxy menu service collects the menu id, which is the second argument of
		// registerContextMenu; the test needs nothing else from it.
		h.context.set(EMenuService.class, (EMenuService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { EMenuService.class }, (p, m, a) -> m.getName().equals("registerContextMenu") && menus.add((String) a[1])));
		PackingPart part = editor(h, pl);
		assertEquals(List.of("com.pelladex.logistic.popupmenu.packro"), menus);
		// Only enabled push buttons are counted, so check or radio buttons do not enter the list.
		assertEquals(List.of("Anteprima"), TestUi.all(h.shell, Button.class).stream().filter(Control::isEnabled)
				.filter(b -> (b.getStyle() & SWT.PUSH) != 0).map(Button::getText).toList(), "only the preview is left");

		// The reopen asks two questions: yes to reopen, then no to the second.
		try (Dialogs a = new Dialogs(h, yes(), no()).once()) {
			run(h, ReopenPackingListHandler.class, pl);
		}
		assertEquals(1, StandInDb.count("select count(*) from jpackl01f where not closed and ddtno = 0 and ddttype is null and id = " + pl.getId()));
		assertEquals("WIP", orders.find(PickingList.class, list.getId()).getStatus().name());
		// Read again after the reopen, the list no longer passes the reopen handler's CanExecute.
		assertFalse(enabled(h, ReopenPackingListHandler.class, orders.getPackingLists(true, null, null, pl.getId()).get(0)), "open again");
		part.cleanup();
	}

	@Test
	void openingAPackingListChecksTheListsLockAndQuality() throws Exception {
		PartHarness h = harness();
		List<MPart> shown = new ArrayList<>();
		h.context.set(EPartService.class, TestUi.partService(shown));
		PickingList building = orders.find(PickingList.class, 9002L);
		try (Dialogs a = new Dialogs(h, ok(), ok()).once()) {
			run(h, ShowUndefCrtHandler.class, building);
			run(h, OpenPackingListHandler.class, building, "multipack", "NO");
			// body(0) is the first dialog's text: the undefined-certificate row, as item code and
			// description separated by a tab.
			assertEquals("A2\tDado", a.body(0).strip());
			assertTrue(a.seen.get(1).contains("La lista non è stata validata dalla qualità"));
		}
		try (Dialogs a = new Dialogs(h, ok()).once()) {
			run(h, ValidatePickingListHandler.class, building);
		}
		assertEquals("BUILD", orders.find(PickingList.class, 9002L).getStatus().name(), "its item has no certificate rule");
		StandInDb.exec("insert into jartce00f (id, item_acdart, account_pcodic, needed, certificatetype, shipno) values (2, 'A2', 7001, true, 'PPAP', 0)");
		try (Dialogs a = new Dialogs(h, ok(), ok(), ok()).once()) {
			run(h, ValidatePickingListHandler.class, building);
			// Each toggle and open gets a fresh read of 9002, so the handler sees the lock and
			// status as they are stored now.
			run(h, TogglePickingListLockHandler.class, orders.find(PickingList.class, 9002L));
			run(h, OpenPackingListHandler.class, orders.find(PickingList.class, 9002L), "multipack", "NO");
			assertTrue(a.seen.get(2).contains("Lista di picking bloccata dalla logistica"));
		}
		// Both refused opens left the part service untouched.
		assertTrue(shown.isEmpty());
		try (Dialogs a = new Dialogs(h, ok()).once()) {
			run(h, TogglePickingListLockHandler.class, orders.find(PickingList.class, 9002L));
		}
		run(h, OpenPackingListHandler.class, orders.find(PickingList.class, 9002L), "multipack", "NO");
		// Asking for multipack YES on a list that already has a packing list makes a second one,
		// where NO alone would not.
		run(h, OpenPackingListHandler.class, orders.find(PickingList.class, 9002L), "multipack", "YES");
		assertEquals(2, StandInDb.count("select count(*) from jpackjoin where pickinglist_id = 9002"), "a second one on request");
		assertEquals(2, shown.size());
		assertFalse(enabled(h, ShowUndefCrtHandler.class, orders.find(PickingList.class, 9002L)), "only while waiting for quality");
	}

	@Test
	void theListsPopupOffersThePickingAndPackingListCommands() throws Exception {
		String model = Files.readString(Path.of("Application.e4xmi"));
		String popup = model.substring(model.indexOf("elementId=\"com.pelladex.logistic.popupmenu.plist\""));
		Matcher command = Pattern.compile("command=\"(\\w+)\"").matcher(popup.substring(0, popup.indexOf("</menus>")));
		Set<String> handlers = new TreeSet<>();
		while (command.find()) {
			// A binding is found by text: a class path ending in handlers.Name followed directly
			// by the command attribute, so a different attribute order in the file would not be
			// matched.
			Matcher handler = Pattern.compile("handlers\\.(\\w+)\" command=\"" + command.group(1) + "\"").matcher(model);
			assertTrue(handler.find(), command.group(1));
			handlers.add(handler.group(1));
		}
		assertEquals(new TreeSet<>(List.of("DelPickingListHandler", "ForcePickingListStatusHandler", "OpenPackingListHandler",
				"OpenPickingListHandler", "PrintPickingListHandler", "ReopenPackingListHandler", "ShowUndefCrtHandler",
				"TogglePickingListLockHandler", "UpdatePickingListStatusHandler", "ValidatePickingListHandler")), handlers);
	}

	// ---------------------------------------------------------------------------------------------

	private PartHarness harness() throws Exception {
		// Each test gets a new harness over the shared services, with the Display put into its
		// context for the parts and handlers that inject it.
		PartHarness h = new PartHarness(db, env, items, orders, certs);
		h.context.set(Display.class, h.display);
		return h;
	}

	/** A packing list of the picking list with one pallet holding 5 of its first item. */
	private PackingList packed(PickingList list) throws Exception {
		PackingList pl = orders.loadPackingList(false, list);
		ItemPacking ip = orders.find(ItemPacking.class, 5001L);
		// The pack is built from packing 5001, the seeded pallet, and the detail then puts 5 of
		// the first row's item into it as one pack.
		PackingPack pp = orders.addPack(pl, ip);
		// the barcodes the editor loads for the row: those at the workstation's location that XJCHKBCC finds valid
		Collection<ItemBarcodeGroup> barcodes = items.getItemBarcodes("A1", false, false, true, list.getDetail().get(0).getVersion());
		orders.addPackDetail(pp, list.getDetail().get(0), ip, new BigDecimal("5"), BigDecimal.ONE, barcodes);
		// The list is read again by id, so the result holds what was saved, packs and details
		// included.
		return orders.getPackingLists(true, null, null, pl.getId()).get(0);
	}

	private static PackingPart editor(PartHarness h, PackingList pl) {
		MPart mpart = MBasicFactory.INSTANCE.createPart();
		// PackingPart finds its list in the part's transient data under actualList, so it is set
		// before make, while injection runs.
		mpart.getTransientData().put("actualList", pl);
		h.context.set(MPart.class, mpart);
		PackingPart part = h.make(PackingPart.class);
		// The flush lets the editor's display work finish before the test reads its tree and
		// tables.
		h.flush();
		return part;
	}

	/** The environment service with its actions recorded instead of mailed. */
	private static IEnvService recording(IEnvService env, List<Object[]> actions) {
		return (IEnvService) Proxy.newProxyInstance(PackingListJobsTest.class.getClassLoader(), new Class<?>[] { IEnvService.class },
				(p, m, a) -> m.getName().equals("executedAction") ? actions.add(a) ? null : null : m.invoke(env, a));
	}

	/** Runs a popup item's handler on the selection, as the menu does once the item is enabled. */
	private static void run(PartHarness h, Class<?> handler, Object selection, String... parms) {
		// A handler that is disabled for this selection fails the test here instead of running
		// anyway.
		assertTrue(enabled(h, handler, selection, parms), handler.getSimpleName());
		// A new handler instance runs Execute, reading the selection and parameters that enabled
		// left in the context.
		ContextInjectionFactory.invoke(ContextInjectionFactory.make(handler, h.context), Execute.class, h.context);
		h.flush();
	}

	private static boolean enabled(PartHarness h, Class<?> handler, Object selection, String... parms) {
		// The selection and the name and value pairs stay in the context after this call, which
		// run relies on; parms must come in pairs, or the loop reads past the end of the array.
		h.context.set(IServiceConstants.ACTIVE_SELECTION, selection);
		for (int i = 0; i < parms.length; i += 2)
			h.context.set(parms[i], parms[i + 1]);
		return (Boolean) ContextInjectionFactory.invoke(ContextInjectionFactory.make(handler, h.context), CanExecute.class, h.context);
	}

	private static List<String> ids(Table table) {
		// Column 0 holds the list's id as text, as the tests compare it with "9001" and the like.
		return Arrays.stream(table.getItems()).map(i -> i.getText(0)).toList();
	}

	private static Object row(Table table, String id) {
		// With no row of that id, get throws NoSuchElementException and the test fails there.
		return Arrays.stream(table.getItems()).filter(i -> i.getText(0).equals(id)).findFirst().map(TableItem::getData).get();
	}

	/**
	 * yes and ok both press the button of id 0, and no presses id 1; the names only tell what each
	 * dialog asks.
	 */
	private static Consumer<Shell> yes() {
		return pressingId(0);
	}

	private static Consumer<Shell> ok() {
		return pressingId(0);
	}

	private static Consumer<Shell> no() {
		return pressingId(1);
	}
}
