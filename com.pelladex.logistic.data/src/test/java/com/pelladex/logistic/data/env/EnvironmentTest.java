/*
 * Unit tests of Environment.checkAuth on environments parsed from small userAuth JSON fragments,
 * with no database or OSGi involved.
 */
package com.pelladex.logistic.data.env;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import org.junit.jupiter.api.Test;

/**
 * The authorisation rules of Environment.checkAuth, on an environment read with Gson the way
 * DftEnvService reads env/default.json.
 */
class EnvironmentTest {

	private static Environment env(String userAuth) {
		// Wraps the fragment as the userAuth member, so each test writes only the map of user
		// entries.
		return new Gson().fromJson("{\"userAuth\":" + userAuth + "}", Environment.class);
	}

	@Test
	void noConfigurationAllowsEverything() {
		// An empty map denies nothing.
		assertTrue(env("{}").checkAuth("anyone", "com.pelladex.logistic.handler.x"));
	}

	@Test
	void userEntryWinsOverDefaultAndDefaultFillsTheRest() {
		Environment e = env("{\"DEFAULT\":{\"idAuth\":{\"a\":false,\"b\":false}},\"MARIO\":{\"idAuth\":{\"a\":true}}}");
		assertTrue(e.checkAuth("mario", "a"), "user entry, looked up upper-cased");
		assertFalse(e.checkAuth("mario", "b"), "falls back to DEFAULT");
		assertTrue(e.checkAuth("mario", "c"), "neither names it: allowed");
		assertFalse(e.checkAuth("luigi", "a"), "unknown user gets DEFAULT");
	}

	@Test
	void parametersAreAppendedToTheCommandId() {
		// The denied id carries its parameter as "-[7]"; parameter 8 finds no entry and is
		// allowed.
		Environment e = env("{\"DEFAULT\":{\"idAuth\":{\"menu-[7]\":false}}}");
		assertFalse(e.checkAuth("mario", "menu", "7"));
		assertTrue(e.checkAuth("mario", "menu", "8"));
	}
}
