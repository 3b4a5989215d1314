/*
 * Seeds one finished item with its component, stock in two depots, supply settings and open
 * orders, then makes the analysis parts and a selector opened on PADRE01, and reads the parts'
 * tables as strings. The selector reaches the other parts only through Broker, which the context
 * hands out as the IEventBroker and which calls each registered part's matching @UIEventTopic
 * method, so parts must be added to broker.parts before selector runs. Private widgets are reached
 * by reflection through field, and rows flattens a table. The harness, data and part list are
 * static, so whatever one test adds stays for the next.
 */
package com.pelladex.logistic.parts.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftApprovalService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.inner.DftOrderService;
import com.pelladex.logistic.data.model.trans.ItemBillTree;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The item analysis: the item chosen in the selector is broadcast and fills the analysis parts.
 */
class ItemAnalysisTest {

	static PartHarness h;
	static DftItemService items;
	/**
	 * Static, so parts registered in one test still receive posts in later ones.
	 */
	static Broker broker = new Broker();

	@BeforeAll
	static void data() throws Exception {
		var db = StandInDb.create();
		StandInDb.exec("""
				insert into artic01f(acdart,adescr,astato,amagsn,aartpa,arrsn,aricsc,adiseg,aumacq,afamig,atipar) values
				 ('PADRE01','PRODOTTO FINITO',0,'S','N','N','N','A','PZ','F01','P'),('FIGLIO01','COMPONENTE',0,'S','N','N','N','C','KG','F02','P');
				insert into disti04f(ditdis,dicdar,diprog,diprco,distat,diqta,dicoe1,dicdco,dialte,desdis) values ('A','PADRE01',1,0,0,2.5,0,'FIGLIO01',' ','C');
				insert into tabel0ef(keytab,tescfa,ttipde) values ('01','N',' '),('09','N','S');
				insert into stode00f(stdart,stddep,stdini,stdent,stdusc) values ('PADRE01','01',100,20,30),('PADRE01','09',40,0,0);
				insert into artic02e(acdart,astato,ascmin,alotec,aqtimp,acoefv1,acoefa1) values ('PADRE01',0,50,200,15,0,0);
				insert into ordin01f(otipor,oanno,onumor,ostato,omagaz,ocodcl) values ('OC',26,1,0,1,1),('OF',26,2,0,1,1);
				insert into ordin07f(otipor,oanno,onumor,oprog,ocdart,oclifo,otprig,oqtord,oqtcon,odatcs,ostato,osalsn) values
				 ('OC',26,1,1,'PADRE01','C',2,60,10,270115,0,'N'),('OC',26,1,2,'PADRE01','C',2,30,0,270220,0,'N'),('OF',26,2,1,'PADRE01','F',2,80,0,270201,0,'N');
				""");
		var env = StandInDb.envService(db);
		items = StandInDb.wire(new DftItemService(), db, env);
		// The approval service gets the broker itself, so posts made through it also reach the
		// registered parts.
		h = new PartHarness(db, env, items, StandInDb.wire(new DftOrderService(), db, env),
				StandInDb.wire(new DftApprovalService(), db, items, broker));
		// Set after construction, so every part made later gets this broker injected as its
		// IEventBroker.
		h.context.set(IEventBroker.class, broker);
	}

	@Test
	void theChosenItemFillsTheAnalysisParts() throws Exception {
		// Both parts are registered before selector(), because the tables are read right after
		// making the selector with no other step; a part added later would miss the item.
		broker.parts.add(h.make(ItemAnalyisisPart.class));
		broker.parts.add(h.make(OrderAnalyisisPart.class));
		selector();

		List<String> item = rows(broker.parts.get(0));
		// Depot 01 shows 90, which is 100 + 20 − 30 from its stode00f row; adding depot 09's 40
		// gives the 130 of Giacenza.
		assertTrue(item.containsAll(List.of("Codice|PADRE01", "Giacenza deposito 01|90", "Giacenza deposito 09|40",
				"Giacenza|130", "Scorta minima|50", "Lotto di produzione|200", "Impegnato|15")), item.toString());
		// stock 130: January commits 50 (60 less 10 delivered), February 30 against 80 ordered
		List<String> orders = rows(broker.parts.get(1));
		// Each row's first cell is cut off at the first '|', so only the three quantity columns
		// are compared.
		assertEquals(List.of("50|0|80", "30|80|130"), orders.stream().map(r -> r.substring(r.indexOf('|') + 1)).toList());
	}

	@Test
	void theReverseViewPutsTheComponentsFirst() throws Exception {
		ItemSelectorPart selector = selector();
		Button reverse = (Button) field(selector, "reverse");
		reverse.setSelection(true);
		// setSelection alone sends no Selection event in SWT, so the listener is fired by hand, as
		// the table select below is too.
		reverse.notifyListeners(SWT.Selection, null);
		@SuppressWarnings("unchecked")
		List<ItemBillTree> roots = (List<ItemBillTree>) ((ColumnViewer) field(selector, "data")).getInput();
		assertEquals("FIGLIO01", roots.get(0).getItem().getCode());
		ItemBillTree parent = roots.get(0).getSons().get(0);
		assertEquals("PADRE01", parent.getItem().getCode());
		// compareTo rather than equals, because BigDecimal.equals also compares scale and 2.5
		// could come back as 2.50.
		assertEquals(0, parent.getQuantity().compareTo(new java.math.BigDecimal("2.5")));
	}

	@Test
	void theCyclesMenuShowsTheAdvanceOfATaskGroupedByOrderAndMachine() throws Exception {
		// Adds a phase of PADRE01 on machine M01, a production order and three advance rows on it:
		// a plain one, a quality one and one with cause 'S'.
		StandInDb.exec("""
				insert into tablv00f(tlvlav,tlvdes,tlvest) values ('TOR','TORNITURA','I');
				insert into tabel0kf(keytab,tcdiso,tdesot) values ('M01','T','TORNIO 1');
				insert into disti04f(ditdis,dicdar,diprog,diprco,distat,dialte,dilavo,dimacc,ditemp,dittem,dilote) values ('0','PADRE01',10,0,0,' ','TOR','M01',0.5,'O',100);
				insert into ordin01f(otipor,oanno,onumor,ostato,omagaz,ocodcl,odator) values ('F',26,5,0,1,1,260101);
				insert into oreco00f(otipmo,onummo,orpprr,ostatr,ortpor,oranno,ornror,oorlot,orproc,oorrep,oartic,oparla,orqtap,ootpri,ooreco,odatin,odatac,orcaus) values
				 ('P',1,1,0,'F',26,5,1,10,'M01','PADRE01','TOR',17,'P',5,260110,260112,''),
				 ('P',1,2,0,'F',26,5,1,10,'M01','PADRE01','TOR',0,'Q',3,260111,260115,''),
				 ('P',1,3,0,'F',26,5,1,10,'M01','PADRE01','TOR',40,'P',9,260111,260115,'S');
				""");
		// Registered before selector() so it receives the item post.
		CycleAnalyisisPart cycle = h.make(CycleAnalyisisPart.class);
		broker.parts.add(cycle);
		selector();
		Table table = (Table) ((ColumnViewer) field(cycle, "data")).getControl();
		table.select(0);
		// The manual Selection event tells the part which row is chosen before the menu item runs.
		table.notifyListeners(SWT.Selection, null);
		try (var dialogs = new TestUi.Dialogs(h, "OK")) {
			table.getMenu().getItem(0).notifyListeners(SWT.Selection, null);
			// the quality row counts its quantity but not its time; a row with a cause is left out
			assertEquals("Avanzamento lavorazione", dialogs.seen.get(0).lines().findFirst().get());
			// 17 and 5.00 come from the first advance row alone: the quality row adds 0 pieces,
			// and the 40 and 9 of the caused row never reach the sums.
			assertTrue(dialogs.all().contains("F | 2026 | 5 | 1 | 10 | M01 | TORNIO 1 | 17 | 5.00 | 3.40 | "), dialogs.all());
		}
	}

	/** The selector opened on PADRE01, as the menu voice and the item search leave it. */
	private static ItemSelectorPart selector() throws Exception {
		MPart part = MBasicFactory.INSTANCE.createPart();
		part.setElementId(ItemSelectorPart.ID);
		// The selector finds the item under "item" in the transient data of the part model put in
		// the context just below.
		part.getTransientData().put("item", items.getItem("PADRE01"));
		h.context.set(MPart.class, part);
		return h.make(ItemSelectorPart.class);
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField searches only the runtime class, so a field declared in a superclass
		// raises NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The rows of a part's table, cells joined by "|". */
	private static List<String> rows(Object part) throws Exception {
		// Expects the part to keep a ColumnViewer over a Table in a field named data.
		Table t = (Table) ((ColumnViewer) field(part, "data")).getControl();
		List<String> rows = new ArrayList<>();
		for (Item i : t.getItems()) {
			StringBuilder r = new StringBuilder();
			for (int c = 0; c < t.getColumnCount(); c++)
				r.append(c > 0 ? "|" : "").append(((org.eclipse.swt.widgets.TableItem) i).getText(c));
			rows.add(r.toString());
		}
		return rows;
	}

	/** Delivers what is posted to the parts' @UIEventTopic methods, as the workbench does. */
	static class Broker extends StandInDb.Events {
		final List<Object> parts = new ArrayList<>();

		/**
		 * Synchronized, so each post is delivered whole before another one starts.
		 */
		@Override
		public synchronized boolean post(String topic, Object data) {
			// The base Events handling runs first, before any handler is called.
			super.post(topic, data);
			// Only methods declared on the part's own class are searched, and only those with one
			// parameter annotated @UIEventTopic whose value equals the topic exactly; inherited
			// handlers and wildcard topics are never matched.
			for (Object p : parts)
				for (Method m : p.getClass().getDeclaredMethods())
					if (m.getParameterCount() == 1 && m.getParameters()[0].getAnnotation(UIEventTopic.class) instanceof UIEventTopic t
							&& t.value().equals(topic)) {
						try {
							// setAccessible lets private handler methods be called.
							m.setAccessible(true);
							m.invoke(p, data);
						} catch (ReflectiveOperationException e) {
							// A failing handler is rethrown unchecked, so the test fails at the
							// post itself.
							throw new IllegalStateException(e);
						}
					}
			// Always reports the post as accepted.
			return true;
		}
	}
}
