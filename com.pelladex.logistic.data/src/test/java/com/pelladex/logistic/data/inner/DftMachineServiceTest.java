/*
 * Tests machine status, phase materials and quality approval on one StandInDb database seeded
 * once. The seed holds machine T1 on island I1 running phase 10 of production order P 25/5 for A1,
 * two employees, a QUALITY_WAIT status row held by MARIO, and the order rows with one lot. Both
 * tests read the same status row, and the second one changes its status.
 */
package com.pelladex.logistic.data.inner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.Employee;
import com.pelladex.logistic.data.model.ToolProdData;
import com.pelladex.logistic.data.model.ToolProdStatus;
import com.pelladex.logistic.data.model.trans.OrderMaterial;
import com.pelladex.videosupport.VideoRuntimeException;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DftMachineServiceTest {

	static DftMachineService service;

	@BeforeAll
	static void wire() throws Exception {
		service = StandInDb.wire(new DftMachineService(), StandInDb.create());
		StandInDb.exec("""
				insert into tabel0kf (tcdiso, keytab, tdesot, tstrec, tubic) values ('I1', 'T1', 'Tornio', 0, 'P1');
				insert into tabis00f values ('I1', 'Isola 1');
				insert into artic01f (acdart, adescr, astato, amagsn, atipar, arrsn) values ('A1', 'Vite', 0, 'S', '', 'N');
				insert into cicor00f (cictio, cicano, cicnuo, cicpro, cicprc, cicmac, cicart, cicfaco, cicsos) values ('P', 25, 5, 1, 10, 'T1', 'A1', 'N', 'N');
				insert into dipen01e values (7, 'ROSSI', 0, 'S', 'S'), (8, 'BIANCHI', 0, 'N', 'N');
				insert into dipen03f values (7, ''), (8, '');
				insert into joreco0f (id, tool_keytab, cictio, cicano, cicnuo, cicpro, cicprc, movdate, movuser_dcodic, status, approvaluser)
					values (1, 'T1', 'P', 25, 5, 1, 10, now(), 8, 'QUALITY_WAIT', 'MARIO');
				insert into ordin07f (otipor, oanno, onumor, oprog, ocdart, odisun, oqtord, ostato, otprig) values
					('P', 25, 5, 1, 'A1', 0, 100, 0, 3), ('P', 25, 5, 2, 'M1', 0, 300, 0, 4), ('P', 25, 5, 3, 'M2', 2, 200, 0, 4),
					('P', 25, 5, 4, 'A2', 0, 50, 0, 3), ('P', 25, 5, 5, 'M3', 1, 50, 0, 4);
				insert into paras00f (pastio, pasano, pasnuo, pasprg, pasart, paspar) values ('P', 25, 5, 2, 'M1', 'LOT9');
				""");
	}

	@Test
	void theMaterialsOfAPhaseAreTheRowsAfterItsProductDerivedFromTheOrdered() {
		// The status row's cycle is the cicor00f phase that runs on T1.
		CycleCRow cycle = service.getMachineStatus().get(0).getCycle();
		List<OrderMaterial> materials = service.getOrderMaterials(cycle);
		// Rows 2 and 3 follow the product A1 at row 1, and row 4 is the next product, A2, so M3 at
		// row 5 is left out; M1 takes lot LOT9 from paras00f and M2 has none.
		assertEquals(List.of("M1 LOT9", "M2 null"), materials.stream().map(m -> m.getComponent() + " " + m.getLot()).toList());
		// 300 over 100 gives 3 per product, kept at six decimals.
		assertEquals(new BigDecimal("3.000000"), materials.get(0).getQuantity(), "ordered 300 over the product's 100");
	}

	@Test
	void aQualityEmployeeApprovesTheMachineLotAndTheApprovalIsLoggedAndPrinted() throws Exception {
		List<ToolProdData> status = service.getMachineStatus();
		assertEquals("A1", status.get(0).getCycle().getProduct().getCode());
		// editStatus returns the data with a readonly flag; the hold by MARIO, not by the
		// connected user, makes the edit read-only.
		assertTrue(service.editStatus(status.get(0), false).readonly, "MARIO holds the approval");
		service.clearEditStatus(status.get(0), false);
		// After the hold is cleared, editing takes it for the connected user, postgres.
		ToolProdData data = service.editStatus(status.get(0), false).data;
		assertEquals("postgres", data.getApprovalUser());

		List<Employee> quality = service.getQualityEmpoloyees();
		// ROSSI has S in both flag columns of dipen01e, and BIANCHI has N.
		assertEquals(List.of("ROSSI"), quality.stream().map(Employee::getUserName).toList());
		List<Object> events = new ArrayList<>();
		service.addPropertyChangeListener(e -> events.add(e.getNewValue()));
		data.setStatus(ToolProdStatus.QUALITY_OK);
		Employee operator = new Employee();
		operator.setCode(8);
		// Employee 8 is not a quality employee, so the save throws and no log row is written.
		assertThrows(VideoRuntimeException.class, () -> service.saveStatus(data, operator, null, "no", 0));
		assertEquals(0, StandInDb.count("select count(*) from joreco11f"));

		// Saved by ROSSI (7), the log records him as approver and the status row's movement user 8
		// as requestor.
		service.saveStatus(data, quality.get(0), null, "ok", 3);
		assertEquals(1, StandInDb.count("select count(*) from joreco11f where status = 'QUALITY_OK' and approver_dcodic = 7 and requestor_dcodic = 8"));
		assertEquals(1, StandInDb.count("select count(*) from program_call where program = 'XJGENBENC'"));
		assertEquals(1, service.getMachineHistory(LocalDateTime.now().minusHours(1), LocalDateTime.now().plusHours(1)).size());
		assertEquals(ToolProdStatus.QUALITY_OK, service.getMachineStatus().get(0).getStatus());
		// Only the successful save fired a property change.
		assertEquals(1, events.size());
		assertFalse(service.editStatus(service.getMachineStatus().get(0), false).readonly);
	}
}
