/*
 * Each test starts from a fresh database seeded with proposals, makes the approval list part,
 * presses Aggiorna and keeps the tree along with the Preorder behind each row. Handlers are then
 * run as the workbench runs them: a selection is put under IServiceConstants.ACTIVE_SELECTION, and
 * their @CanExecute or @Execute is invoked through ContextInjectionFactory. Dialogs answers the
 * dialogs that open, in order, and keeps their texts. Parts the handlers open are collected in
 * shown by the part service from TestUi, and topics posted by the approval service in events.
 */
package com.pelladex.logistic.parts.approval;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.Seed;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.TestUi.Dialogs;
import com.pelladex.logistic.data.ICustomService;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftApprovalService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.model.OrderType;
import com.pelladex.logistic.data.model.trans.Preorder;
import com.pelladex.logistic.handlers.ApproveOrderHandler;
import com.pelladex.logistic.handlers.removeOrderHandler;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The order approval job: the approval list (Aggiorna) and its popup (ApproveOrderHandler with
 * ApprovalDialog, removeOrderHandler). The approval part takes its log from the running platform,
 * so it is checked as the handler opens it (its save is the approval service's approveOrder,
 * tested with the services). The customer's ICustomService lives in the customer bundle, which
 * this bundle's tests do not see: the dialogs do not use it on these paths, an inert one is handed
 * on.
 */
class OrderApprovalTest {

	DftApprovalService approvals;
	StandInDb.Events events = new StandInDb.Events();
	PartHarness h;
	/**
	 * Parts the handlers ask the part service to show, in order.
	 */
	List<MPart> shown = new ArrayList<>();
	Tree tree;
	List<Preorder> preorders;

	@BeforeEach
	void wire() throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db);
		var items = StandInDb.wire(new DftItemService(), db, env);
		// Every call on this proxy returns null; a method with a primitive return type would throw
		// NullPointerException instead, because a proxy cannot unbox null.
		ICustomService custom = (ICustomService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ICustomService.class },
				(p, m, a) -> null);
		approvals = StandInDb.wire(new DftApprovalService(), db, events, items, custom);
		StandInDb.exec(Seed.PROPOSALS);
		h = new PartHarness(db, env, items, approvals, custom);
		h.context.set(EPartService.class, TestUi.partService(shown));
		h.make(OrderApprovalPart.class);
		TestUi.press(h.shell, "Aggiorna");
		tree = TestUi.find(h.shell, Tree.class, null);
		// The tests pick proposals by their position in this list.
		preorders = Stream.of(tree.getItems()).map(i -> (Preorder) i.getData()).toList();
	}

	@Test
	void theProposalsAreListedAndAnApprovedOneOpensTheApprovalPartOnTheOrderTypeChosen() throws Exception {
		// The first row's first five columns joined with spaces.
		assertEquals("Fornitore Due X 2025 9 P1", String.join(" ", tree.getItem(0).getText(0), tree.getItem(0).getText(1),
				tree.getItem(0).getText(2), tree.getItem(0).getText(3), tree.getItem(0).getText(4)));
		assertEquals(10, preorders.get(1).getNumber());
		h.context.set(IServiceConstants.ACTIVE_SELECTION, List.of(preorders.get(0)));
		try (Dialogs d = new Dialogs(h, "OK")) {
			// h.make builds the handler with injection, and invoke runs its @Execute method in the
			// same context, so it sees the selection set just above.
			ContextInjectionFactory.invoke(h.make(ApproveOrderHandler.class), Execute.class, h.context);
			assertTrue(d.all().contains("O - Ordine"), "the proposal's related order type is proposed");
		}
		MPart part = shown.get(0);
		assertEquals(ApprovePart.ID, part.getElementId());
		// 2025 % 100 gives 25, so type X, year 2025 and number 9 read "X-25-9".
		assertEquals("X-25-9", ((Preorder) part.getTransientData().get("preorder")).getType() + "-"
				+ ((Preorder) part.getTransientData().get("preorder")).getYear() % 100 + "-"
				+ ((Preorder) part.getTransientData().get("preorder")).getNumber());
		assertEquals("O", ((OrderType) part.getTransientData().get("orderType")).getCode());
	}

	@Test
	void aNewOrderNeedsAnOrderTypeAndTheHandlersAProposal() throws Exception {
		try (Dialogs d = new Dialogs(h, "OK", "Cancel")) {
			TestUi.press(h.shell, "Crea ordine");
			assertTrue(d.all().contains("Occorre indicare il tipo ordine da gestire"));
		}
		assertEquals(List.of(), shown);

		// An empty list and a bare Preorder not wrapped in a list are both refused by each
		// handler's @CanExecute.
		for (Object selection : new Object[] { List.of(), new Preorder() }) {
			h.context.set(IServiceConstants.ACTIVE_SELECTION, selection);
			assertFalse((Boolean) ContextInjectionFactory.invoke(h.make(ApproveOrderHandler.class), CanExecute.class, h.context));
			assertFalse((Boolean) ContextInjectionFactory.invoke(h.make(removeOrderHandler.class), CanExecute.class, h.context));
		}
	}

	@Test
	void aRemovedProposalIsMarkedDeletedOnlyWhenConfirmed() throws Exception {
		h.context.set(IServiceConstants.ACTIVE_SELECTION, List.of(preorders.get(1)));
		// Declining leaves every proposal undeleted and posts nothing, as the single topic in
		// events later shows.
		remove("No");
		assertEquals(0, StandInDb.count("select count(*) from javaimppr where deleted"));
		assertTrue(remove("Yes").contains("Procedere alla cancellazione di questi ordini?"));
		assertEquals(1, StandInDb.count("select count(*) from javaimppr where numord = 10 and deleted"));
		assertEquals(1, StandInDb.count("select count(*) from program_call where program = 'OP009 TYPE(P) GENSIS(N)'"));
		assertEquals(List.of("TOPIC_ORDER/ITEM/DELETE"), events.topics);

		// With the table emptied the selected preorder no longer exists, so after Yes the handler
		// reports it missing and OK closes that message.
		StandInDb.exec("delete from javaimppr");
		assertTrue(remove("Yes", "OK").contains("Proposta non trovata a sistema"));
	}

	/**
	 * Answers are given in order to the dialogs the handler opens; the joined texts are returned
	 * from inside the block, before Dialogs is closed.
	 */
	private String remove(String... answers) {
		try (Dialogs d = new Dialogs(h, answers)) {
			ContextInjectionFactory.invoke(h.make(removeOrderHandler.class), Execute.class, h.context);
			return d.all();
		}
	}
}
