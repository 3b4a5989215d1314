/*
 * Each test builds a fresh database with proposals plus an original order O-25-5 whose phase 20
 * has barcode CB20, and a UDM U1 on that barcode. Making BuildPart opens a dialog and returns once
 * it is closed. Meanwhile answer, scheduled in wire, polls for that dialog on a timer, records its
 * texts in seen and runs the next queued step, so the steps must be in place before BuildPart is
 * made. The parts the dialog opens are collected in shown; the first test then saves the order
 * through approveOrder and checks the rows and program calls it writes.
 */
package com.pelladex.logistic.parts.build;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.Seed;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.data.ICustomService;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftApprovalService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.model.OrderType;
import com.pelladex.logistic.data.model.Task;
import com.pelladex.logistic.data.model.trans.CycleTmpRow;
import com.pelladex.logistic.data.model.trans.CycleTmpRowReworking;
import com.pelladex.logistic.data.model.trans.Preorder;
import com.pelladex.logistic.parts.approval.ApprovePart;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The reworking order job (Creazione ordine reworking): BuildPart's ApprovalDialog in reworking
 * mode finds the phase of the original order O-25-5 by its cycle barcode or by a scrapped UDM of
 * it, and the approval part it opens saves the order with the phase's cycle (approveOrder, as the part's Crea ordine calls
 * it: the part itself takes its log from the running platform). The customer's ICustomService is
 * not on this bundle's test path: an inert one is handed on.
 */
class BuildPartTest {

	/**
	 * Phase 20 of O-25-5 has barcode CB20 and task ZINC, and UDM U1 carries the same CB20, so both
	 * search paths land on that phase.
	 */
	static final String REWORK = """
			insert into regisc0f (rtipor, rdescr, rmagsn, rpreord, rlvdis, rordes, rordap, rnoprz, rdescs) values ('R', 'Reworking', '1', '', 0, '0', '', 'N', '02');
			insert into tablv00f values ('LAV', 'Lavaggio', 'I');
			insert into cicor00f (cictio, cicano, cicnuo, cicpro, cicprc, cicmac, cicfor, cicope, cicart, cicbol, cicspc, cicbols, cicprel, cicvers, cicepr, cicqtacp, cicqtl, cicfaco, cicsos) values
				('O', 25, 5, 1, 10, '', 0, 'LAV', 'P1', 'CB10', '', 'CB20', '', '', 0, 0, 100, 'N', 'N'),
				('O', 25, 5, 1, 20, '', 2002, 'ZINC', 'P1', 'CB20', '', '', '', '', 0, 0, 100, 'N', 'N');
			insert into movup00f (mopprg, moplot, mopubi, mopqua, mopsca, mopbol, mopqta, mopqte, mopart, mopko1, mopko2, mopko3) values
				('U1', 'L1', '', 2, 1, 'CB20', 10, 0, 'P1', '', 0, 0);
			""";

	DftApprovalService approvals;
	DftItemService items;
	PartHarness h;
	List<MPart> shown = new ArrayList<>();
	/**
	 * seen.get(i) holds the dialog's texts just before step i ran, so it shows the outcome of step
	 * i − 1.
	 */
	List<String> seen = new ArrayList<>();
	/**
	 * Steps for the dialog, taken in order, one per dialog on each tick.
	 */
	Deque<Consumer<Shell>> steps = new ArrayDeque<>();

	@BeforeEach
	void wire() throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db);
		items = StandInDb.wire(new DftItemService(), db, env);
		ICustomService custom = (ICustomService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ICustomService.class },
				(p, m, a) -> m.getReturnType() == boolean.class ? false : null);
		approvals = StandInDb.wire(new DftApprovalService(), db, new StandInDb.Events(), items, custom);
		StandInDb.exec(Seed.PROPOSALS + REWORK);
		h = new PartHarness(db, env, items, approvals, custom);
		h.context.set(EPartService.class, TestUi.partService(shown));
		// Every call answers false, so the part always finds itself not dirty.
		h.context.set(MDirtyable.class, (MDirtyable) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { MDirtyable.class }, (p, m, a) -> false));
		h.context.set(Display.class, h.display);
		// The first tick can only run once the display dispatches events, which happens inside
		// h.make, after the test has queued its steps.
		answer();
	}

	@Test
	void theOrderStartsFromThePhaseFoundByItsBarcodeAndIsSavedWithTheCycle() throws Exception {
		steps.add(d -> table(d).setSelection(0));
		// The lowercase 'cb20' finds CB20.
		steps.add(d -> enter(d, "Cerca", "cb20"));
		// '(p)u1' passes the format check that plain 'B1' fails in the other test.
		steps.add(d -> enter(d, "Oppure UDM da rilavorare", "(p)u1"));
		steps.add(d -> TestUi.press(d, "OK"));
		h.make(BuildPart.class);
		// seen.get(2) follows the barcode step and seen.get(3) the UDM step; both show phase 20 of
		// O-25-5 with task ZINC.
		assertTrue(seen.get(2).contains("P1 - Gruppo\nFase ordine originale\nO.2025.5.1.20 - ZINC"), seen.get(2));
		assertTrue(seen.get(3).contains("P1 - Gruppo\nFase ordine originale\nO.2025.5.1.20 - ZINC"), "the scrapped UDM's phase");
		MPart part = shown.get(0);
		assertEquals(ApprovePart.ID, part.getElementId());
		Preorder preorder = (Preorder) part.getTransientData().get("preorder");
		OrderType type = (OrderType) part.getTransientData().get("orderType");
		// A preorder marked fake, referring to row O.2025.5.1 of the original order and to item
		// P1, with order type R.
		assertEquals("R true O.2025.5.1 P1", type.getCode() + " " + preorder.isFake() + " " + preorder.getOurRef() + " " + preorder.getItem().getCode());

		// Crea ordine: the item's cycle as reworking rows, a rework phase added, numbered after the source phase
		List<CycleTmpRow> cycle = new ArrayList<>(approvals.getCycle(preorder, "01", true, false));
		CycleTmpRowReworking added = new CycleTmpRowReworking();
		added.setTask(items.find(Task.class, "LAV"));
		added.setPhaseRew(true);
		added.setNote("Controllare il filetto");
		cycle.add(added);
		for (int i = 0; i < cycle.size(); i++)
			cycle.get(i).setPrg(preorder.getSourcePhase().getCyclePrg() + 100 * (i + 1));
		preorder.setNote("Rilavorare");
		// Called with the preorder's rework barcode as the last argument.
		approvals.approveOrder(preorder, type, null, cycle, List.of(), List.of(), false, false, null, preorder.getReworkBarcode());
		assertEquals(1, StandInDb.count("select count(*) from javaimpop where tipord = 'R' and product = 'P1' and annord = 25 and numord = 5 "
				+ "and prgordc = 1 and ourref = 'O.2025.5.1' and note = 'Rilavorare'"));
		assertEquals(2, StandInDb.count("select count(*) from javaimpta where sequence = 120 and task = 'ZINC' and rework = 0 "
				+ "or sequence = 220 and task = 'LAV' and rework = 1"));
		assertEquals(1, StandInDb.count("select count(*) from javaimpno where note = 'Controllare il filetto'"));
		assertEquals(2, StandInDb.count("select count(*) from program_call where program in ('OP009 TYPE(O) GENSIS(S)', 'XJPRINTO')"));
		assertEquals(1, StandInDb.count("select count(*) from program_call where program = 'XJREWORKC' and parameters = '[R, 25, 5, U1          ]'"),
				"the UDM moves to the new order");
		assertEquals(4, StandInDb.count("select count(*) from program_call"), "a new order has no proposal to update");
	}

	@Test
	void theDialogNeedsATypeAndAPhaseFoundByACycleOrAUdmBarcode() throws Exception {
		// In order: OK with no type, pick a type, OK with no phase, an unknown cycle barcode, a
		// UDM barcode without its prefix, a well-formed but unknown UDM, then Cancel.
		steps.add(d -> TestUi.press(d, "OK"));
		steps.add(d -> table(d).setSelection(0));
		steps.add(d -> TestUi.press(d, "OK"));
		steps.add(d -> enter(d, "Cerca", "XX"));
		steps.add(d -> enter(d, "Oppure UDM da rilavorare", "B1"));
		steps.add(d -> enter(d, "Oppure UDM da rilavorare", "(P)B9"));
		steps.add(d -> TestUi.press(d, "Cancel"));
		h.make(BuildPart.class);
		// Each index is one past the step that caused its message: 1 follows the first OK, 3 the
		// second, and 4 to 6 the three barcodes.
		assertTrue(seen.get(1).contains("Occorre indicare il tipo ordine da gestire"), seen.get(1));
		assertTrue(seen.get(3).contains("Occorre indicare la fase da cui partire"));
		assertTrue(seen.get(4).contains("Barcode non trovato"));
		assertTrue(seen.get(5).contains("Barcode non correttamente formattato"));
		assertTrue(seen.get(6).contains("Barcode non trovato"));
		assertEquals(List.of(), shown, "no approval part without the dialog's OK");
	}

	/** Runs the steps on the dialog BuildPart opens, one a tick; each one's texts are recorded before it. */
	private void answer() {
		// Ticks every 50 ms on the UI thread, and each tick serves every visible dialog owned by
		// h.shell while steps remain.
		h.display.timerExec(50, new Runnable() {
			public void run() {
				for (Shell s : h.display.getShells())
					if (s != h.shell && s.isVisible() && s.getParent() == h.shell && !steps.isEmpty()) {
						StringBuilder texts = new StringBuilder();
						read(s, texts);
						seen.add(texts.toString());
						// Texts are read before the step, so seen records what the step found,
						// messages from the previous step included.
						steps.poll().accept(s);
					}
				// Rescheduled only while steps remain; once the queue is empty the timer stops for
				// good, and any step queued later would never run.
				if (!steps.isEmpty())
					h.display.timerExec(50, this);
			}
		});
	}

	private static Table table(Shell dialog) {
		// The type table sits in the first shell the dialog owns, not in the dialog itself.
		return TestUi.find(dialog.getShells()[0], Table.class, null);
	}

	private static void enter(Shell dialog, String label, String text) {
		Control l = TestUi.find(dialog, Label.class, label);
		Control[] siblings = l.getParent().getChildren();
		// The field is the control right after the label among its parent's children, so the
		// dialog's layout must keep each Text next to its Label.
		Text field = (Text) siblings[List.of(siblings).indexOf(l) + 1];
		field.setText(text);
		Event e = new Event();
		e.detail = SWT.TRAVERSE_RETURN;
		// A Traverse event with TRAVERSE_RETURN makes the field's listeners react as they would to
		// the Enter key.
		field.notifyListeners(SWT.Traverse, e);
	}

	/**
	 * Depth first over the widget tree, one line per Label, Text or Combo, in child order.
	 */
	private static void read(Composite c, StringBuilder texts) {
		for (Control w : c.getChildren()) {
			if (w instanceof Label l)
				texts.append(l.getText()).append('\n');
			else if (w instanceof Text t)
				texts.append(t.getText()).append('\n');
			else if (w instanceof org.eclipse.swt.widgets.Combo cb)
				texts.append(cb.getText()).append('\n');
			// A composite is entered after its own text is taken, so the labels of nested panels
			// follow their container's.
			if (w instanceof Composite wc)
				read(wc, texts);
		}
	}
}
