/*
 * Checks that the contract-works part, made by the harness over a database seeded with two
 * ap31001f rows and one arini00f row, keeps only the row that has a work code and takes its
 * urgency start from the matching arini00f row.
 */
package com.pelladex.logistic.parts.contractworks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftItemLockedService;
import com.pelladex.logistic.data.inner.DftItemService;
import com.pelladex.logistic.data.inner.DftOrderService;
import com.pelladex.logistic.data.model.ContractWorkData;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

class MgrContractWorksPartTest {

	@Test
	void listsTheContractWorksWithTheStartOfTheirItemsUrgency() throws Exception {
		var db = StandInDb.create();
		// Row 2 has an empty lavor, so it must be left out; only ART01 has an arini00f row, and
		// its inidai is the only date the urgency start can come from.
		StandInDb.exec("""
				insert into ap31001f (id, livall, codfor, desfor, codart, desart, lavor, datconf, qtaord, qtares, tipord, annord, numord, proord)
				  values ('1', '1', 100, 'Zincheria', 'ART01', 'Staffa', 'ZINC', '2026-12-20', 100, 60, 'F', 26, 15, 1),
				         ('2', '1', 100, 'Zincheria', 'ART02', 'Piastra', '', '2026-12-20', 10, 10, 'F', 26, 16, 1);
				insert into arini00f (iniart, inifor, inilav, initipo, inianno, ininume, inityp, inista, inidai)
				  values ('ART01', 0, '', '', 0, 0, 'U', 'I', '2026-12-01');
				""");
		var env = StandInDb.envService(db);
		// The item, locked-item and order services are each wired to the same database and
		// environment before being handed to the harness.
		PartHarness h = new PartHarness(db, env, StandInDb.wire(new DftItemService(), db, env),
				StandInDb.wire(new DftItemLockedService(), db, env), StandInDb.wire(new DftOrderService(), db, env));
		MgrContractWorksPart part = h.make(MgrContractWorksPart.class);
		List<ContractWorkData> rows = part.data;
		assertEquals(List.of("ART01"), rows.stream().map(ContractWorkData::getCodart).toList(), "rows without a work are left out");
		// Row 0 is ART01, so its urgency start must equal the inidai seeded above.
		assertEquals(LocalDate.of(2026, 12, 1), rows.get(0).getStartUrgency());
	}
}
