/*
 * Checks that the menu service drops the voices that the settings deny to the connected user.
 */
package com.pelladex.logistic.data.inner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.data.StandInDb;

import org.junit.jupiter.api.Test;

class DftMenuServiceTest {

	@Test
	void theMenuHoldsOnlyTheVoicesTheConnectedUserMayOpen() throws Exception {
		StandInDBManager db = new StandInDBManager();
		// With default settings all 29 voices are kept.
		assertEquals(29, StandInDb.wire(new DftMenuService(), StandInDb.envService(db)).getMenuVoices().size());
		// The settings deny the washing id to POSTGRES, the connected user, so exactly that one
		// voice goes.
		DftMenuService menu = StandInDb.wire(new DftMenuService(), StandInDb.envService(db,
				"{\"userAuth\":{\"DEFAULT\":{},\"POSTGRES\":{\"idAuth\":{\"com.pelladex.logistic.washing.part\":false}}}}"));
		assertEquals(28, menu.getMenuVoices().size());
		assertEquals(0, menu.getMenuVoices().stream().filter(v -> v.getId().contains("washing")).count());
	}
}
