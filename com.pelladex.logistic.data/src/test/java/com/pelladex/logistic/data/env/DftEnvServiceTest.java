/*
 * Tests DftEnvService outside OSGi, on services built directly by StandInDb.envService with an
 * inline or the default environment JSON.
 */
package com.pelladex.logistic.data.env;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.UserType;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * What needs no OSGi: the activation reads env/default.json through Platform.getBundle, so the
 * environment is put in by StandInDb, and the mail paths need an SMTP server.
 */
class DftEnvServiceTest {

	@Test
	void theConnectionUserDecidesAuthorisationAndGroups() throws Exception {
		// The JSON denies "a" to the POSTGRES user and puts that user among the quality users; no
		// entry names "b", so it is allowed.
		DftEnvService env = StandInDb.envService(new StandInDBManager(),
				"{\"userAuth\":{\"DEFAULT\":{},\"POSTGRES\":{\"idAuth\":{\"a\":false}}},\"qualityUsers\":[\"POSTGRES\"]}");
		// The connected user is expected upper-cased, matching the POSTGRES key in the JSON.
		assertEquals("POSTGRES", env.getConnectedUser());
		assertFalse(env.checkAuth("a"));
		assertTrue(env.checkAuth("b"));
		assertTrue(env.isPartOf(UserType.QUALITY));
		assertFalse(env.isPartOf(UserType.SELL));
		// An anonymous IActionParam with no content must make executedAction throw
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> env.executedAction(IEnvService.Action.MAIL_SHEET, new IEnvService.IActionParam() {
		}));
	}

	@Test
	void theShippedConfigurationKeepsDrawingsInAFolderOfThisMachine() throws Exception {
		// Reads the default env file from the class path and checks that its drawings path exists
		// on the machine running the test.
		assertTrue(Files.isDirectory(Path.of(StandInDb.envService(new StandInDBManager()).getEnv().getDrawingsPath())));
	}
}
