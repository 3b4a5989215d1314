/*
 * Drives MenuPart through two lifetimes over one instance preferences node. The first part is
 * filtered, has a voice coloured and one removed, and @PersistState saves that. A second part,
 * made with a new DftMenuService, must show the same customisation until its reset button clears
 * it. The EPartService proxy records each id it is asked to create, which is how the voices opened
 * at start are checked. The helpers reach the private tableViewer and txtInput by reflection and
 * act on table rows and the popup menu.
 */
package com.pelladex.logistic.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.data.IMenuService;
import com.pelladex.logistic.data.IMenuVoice;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftMenuService;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * The menu part: the voices the user is authorised for, the filter, colours and removed voices
 * kept across a restart, the reset, the voices opened at start.
 */
class MenuPartTest {

	/**
	 * The environment JSON maps this id to false under userAuth, so its voice, "Stampa FMEA", must
	 * stay hidden.
	 */
	static final String FMEA = "com.pelladex.logistic.fmea.part";

	@Test
	void theUsersMenuIsKeptAcrossARestart() throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db, "{\"userAuth\":{\"DEFAULT\":{\"idAuth\":{\"" + FMEA + "\":false}}}}");
		List<String> opened = new ArrayList<>();
		PartHarness h = new PartHarness();
		h.context.set(EPartService.class, (EPartService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { EPartService.class }, (p, m, a) -> {
					// Every EPartService call other than createPart gets null. createPart returns
					// a real model part carrying the asked id, so MenuPart can go on to show it.
					if (!m.getName().equals("createPart"))
						return null;
					opened.add((String) a[0]);
					MPart part = MBasicFactory.INSTANCE.createPart();
					part.setElementId((String) a[0]);
					return part;
				}));
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode(MenuPart.ID);
		// Clearing the node drops colours or removed voices saved by an earlier run, which would
		// otherwise change the rows shown.
		prefs.clear();

		h.context.set(IMenuService.class, StandInDb.wire(new DftMenuService(), env));
		MenuPart menu = h.make(MenuPart.class);
		assertEquals(List.of("com.pelladex.logistic.quality.approvalquery.part", "com.pelladex.logistic.quality.setupquery.part",
				"com.pelladex.logistic.instrumentquery.part"), opened, "the autoopen voices open at start");
		List<String> all = shown(menu);
		assertFalse(all.contains("Stampa FMEA"), "not authorised");

		Text filter = (Text) field(menu, "txtInput");
		filter.setText("Gestione ordini");
		// The part filters on KeyUp, not on text change, so the event is fired by hand after
		// setText.
		filter.notifyListeners(SWT.KeyUp, new Event());
		assertEquals(List.of("Gestione ordini di spedizione", "Gestione ordini 1° fase"), shown(menu));
		// The filter is emptied again so that rows 0 and 1 below index the full list.
		filter.setText("");
		filter.notifyListeners(SWT.KeyUp, new Event());

		popup(menu, 0, "Colore: Rosso");
		popup(menu, 1, "Rimuovi voce di menù");
		// Saves the colour and the removed voice into the preferences; without this the second
		// part would show the default menu.
		ContextInjectionFactory.invoke(menu, PersistState.class, h.context);

		// the program starts again: a new menu service, a new part over the same preferences
		h.context.set(IMenuService.class, StandInDb.wire(new DftMenuService(), env));
		MenuPart again = h.make(MenuPart.class);
		List<String> expected = new ArrayList<>(all);
		// Index 1 is the voice removed through the popup. Row 0 keeps its place and must come back
		// red.
		expected.remove(1);
		assertEquals(expected, shown(again));
		assertEquals(SWT.COLOR_RED, voice(again, 0).getVoiceColor());

		// The reset button has no text. It is found by its tooltip among the table's siblings.
		Arrays.stream(viewer(again).getTable().getParent().getChildren()).filter(c -> c instanceof Button b
				&& "Rimuovi personalizzazione".equals(b.getToolTipText())).forEach(c -> c.notifyListeners(SWT.Selection, new Event()));
		assertEquals(all, shown(again));
		assertEquals(0, voice(again, 0).getVoiceColor());
		// The reset also clears the removedVoices key in the preferences, so a further restart
		// would show every voice.
		assertNull(prefs.get("removedVoices", null));
	}

	/** Selects the row and chooses the item of the table's popup menu. */
	private static void popup(MenuPart menu, int row, String item) throws Exception {
		// The popup items act on the selected voice, so the row is selected first. An item whose
		// text matches nothing is silently skipped.
		viewer(menu).setSelection(new StructuredSelection(voice(menu, row)));
		for (MenuItem mi : viewer(menu).getTable().getMenu().getItems())
			if (mi.getText().equals(item))
				mi.notifyListeners(SWT.Selection, new Event());
	}

	private static IMenuVoice voice(MenuPart menu, int row) throws Exception {
		return (IMenuVoice) viewer(menu).getTable().getItem(row).getData();
	}

	private static List<String> shown(MenuPart menu) throws Exception {
		// TableItem.getText() gives the first column's text, which holds the voice's label.
		return Arrays.stream(viewer(menu).getTable().getItems()).map(TableItem::getText).toList();
	}

	private static TableViewer viewer(MenuPart menu) throws Exception {
		return (TableViewer) field(menu, "tableViewer");
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so the field must be declared
		// there and not in a superclass.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
