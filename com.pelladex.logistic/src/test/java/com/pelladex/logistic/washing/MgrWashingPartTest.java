/*
 * Builds MgrWashingPart over a StandInDb holding one washing-machine row, then reads its private
 * widgets by reflection to check the alarms, chamber vacuum, article and update time it shows.
 */
package com.pelladex.logistic.washing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftWashingService;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class MgrWashingPartTest {

	@Test
	void showsTheWashingMachineStatusWithItsAlarmsAndVacuumInMbar() throws Exception {
		var db = StandInDb.create();
		StandInDb.exec("insert into jlava01f (id, updatetime, allarmeporta, filtro1pieno, vuotoincamera, articoloincorso)"
				+ " values (1, '2026-01-02 10:30', true, true, 6600, 'ART01')");
		PartHarness h = new PartHarness(db, StandInDb.wire(new DftWashingService(), db));
		MgrWashingPart part = h.make(MgrWashingPart.class);
		try {
			// strip and the removal of \r keep the check free of the platform's line ends.
			assertEquals("Allarme Porta\nFiltro 1 Pieno", text(part, "alarm").strip().replace("\r", ""));
			assertEquals("-1,000", text(part, "vcamera"), "raw 6600 is -1000 mbar");
			assertEquals("ART01", text(part, "articolo"));
			assertFalse(text(part, "ultimoAgg").isEmpty());
		} finally {
			// uninject in finally lets the part's disposal run even when an assertion fails.
			ContextInjectionFactory.uninject(part, h.context);
		}
	}

	private static String text(Object part, String field) throws Exception {
		var f = MgrWashingPart.class.getDeclaredField(field);
		f.setAccessible(true);
		Object w = f.get(part);
		// A widget that is neither a Text nor a Label fails here with ClassCastException.
		return w instanceof Text t ? t.getText() : ((Label) w).getText();
	}
}
