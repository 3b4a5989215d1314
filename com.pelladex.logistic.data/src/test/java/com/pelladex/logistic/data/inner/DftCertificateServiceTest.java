/*
 * Stores a SECURITY certificate for account 1001 and item A1, then checks the search, the lookup
 * by account, item and day, the rule that decides whether a picking detail needs a certificate,
 * the refusal of a duplicate, and deletion. The account and the items come from their own services
 * on the same database, so the certificate refers to loaded entities.
 */
package com.pelladex.logistic.data.inner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.env.DftEnvService;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemCertificate;
import com.pelladex.logistic.data.model.ItemCertificateType;
import com.pelladex.logistic.data.model.PickingListDetail;
import com.pelladex.videosupport.VideoRuntimeException;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class DftCertificateServiceTest {

	@Test
	void aCertificateIsStoredFoundAndDecidesWhetherShipmentsNeedIt() throws Exception {
		StandInDBManager db = StandInDb.create();
		DftEnvService env = StandInDb.envService(db);
		DftCertificateService service = StandInDb.wire(new DftCertificateService(), db, env);
		StandInDb.exec("""
				insert into piano01e (pcodic, pragso, pconob, pfi101, pstato, ptipco) values (1001, 'Cliente Uno', '', '', 0, 1);
				insert into piano02f (pcodic) values (1001);
				insert into piano03f (pcodic) values (1001);
				insert into artic01f (acdart, adescr, astato, amagsn, atipar, arrsn) values ('A1', 'Vite', 0, 'S', '', 'N'), ('A2', 'Dado', 0, 'S', '', 'N');
				""");
		Account acc = StandInDb.wire(new DftAccountService(), db).getAccount(1001);
		DftItemService items = StandInDb.wire(new DftItemService(), db, env);
		Item a1 = items.getItem("A1");
		ItemCertificate c = new ItemCertificate();
		c.setAccount(acc);
		c.setItem(a1);
		c.setNeeded(true);
		c.setCertificateType(ItemCertificateType.SECURITY);
		service.saveCertificate(c);

		// "Vit" matches the description Vite and not a code, and the stored certificate is the
		// only one of type SECURITY.
		assertEquals(1, service.getCertificates(true, "Vit", ItemCertificateType.SECURITY).size());
		assertEquals(0, service.getCertificates(false, "A2", null).size());
		assertTrue(service.getCertificate(acc, "A1", LocalDate.now()).isNeeded());
		PickingListDetail d = new PickingListDetail();
		d.setItem(a1);
		d.setoType("V");
		// For a V detail the answer follows the stored certificate: A1 has one marked needed, and
		// A2 has none.
		assertTrue(service.isCertificateNeeded(acc, d, LocalDate.now()));
		d.setItem(items.getItem("A2"));
		assertFalse(service.isCertificateNeeded(acc, d, LocalDate.now()));
		d.setoType("CP");
		// With CP the answer is true even for A2, which has no certificate at all.
		assertTrue(service.isCertificateNeeded(acc, d, LocalDate.now()), "samples orders always need one");

		ItemCertificate same = new ItemCertificate();
		same.setAccount(acc);
		same.setItem(a1);
		// The duplicate leaves needed and the type unset, so the refusal does not depend on them.
		assertThrows(VideoRuntimeException.class, () -> service.saveCertificate(same), "same customer, item and dates");
		// The entity to delete is looked up by account, item and day; after that, the A1 search
		// returns nothing.
		service.delCertificate(service.getCertificate(acc, a1, LocalDate.now()));
		assertEquals(0, service.getCertificates(false, "A1", null).size());
	}
}
