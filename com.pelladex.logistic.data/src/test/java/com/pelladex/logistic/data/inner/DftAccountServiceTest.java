/*
 * Checks the account service on a StandInDb database; the one-time setup sets its dbService and
 * calls activateService before any test runs.
 */
package com.pelladex.logistic.data.inner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.logistic.data.StandInDb;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DftAccountServiceTest {

	static DftAccountService service = new DftAccountService();

	@BeforeAll
	static void wire() throws Exception {
		service.dbService = StandInDb.create();
		service.activateService();
	}

	@Test
	void listsAccountsByName() throws Exception {
		// No account rows are inserted, so the list is empty.
		assertEquals(0, service.getAccounts("").size());
	}
}
