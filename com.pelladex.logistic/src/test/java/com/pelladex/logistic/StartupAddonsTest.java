/*
 * Starts the two startup add-ons on a PartHarness and checks, through a Dialogs answerer, what
 * each shows. The update check gets a provisioning agent made of dynamic proxies whose repository
 * manager knows no repository, so its only dialog reports that no update site is set. The
 * validation monitor is started three times with one order service over one database. With an
 * environment that sets ValidateMonitorHandler.ID to false it makes no job. When allowed, with the
 * only picking list VALIDATED, it runs and goes back to sleep without a dialog. Once that list is
 * BUILD it warns.
 */
package com.pelladex.logistic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.TestUi.Dialogs;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftOrderService;
import com.pelladex.logistic.handlers.ValidateMonitorHandler;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.ui.workbench.swt.DisplayUISynchronize;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager;
import org.junit.jupiter.api.Test;

/**
 * What starts with the program: the update check and, for the users authorised for it, the monitor
 * of the picking lists waiting for validation.
 */
class StartupAddonsTest {

	@Test
	void withNoUpdateSiteTheUpdateCheckSaysSo() throws Exception {
		StandInDb.NAME.length(); // the preferences in memory, for the harness
		PartHarness h = new PartHarness();
		// getKnownRepositories answers an empty URI array, so no repository is known; every other
		// method of this proxy answers null.
		IMetadataRepositoryManager none = (IMetadataRepositoryManager) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IMetadataRepositoryManager.class }, (p, m, a) -> m.getName().equals("getKnownRepositories") ? new URI[0] : null);
		// Any getService call gets the repository manager above, whatever service is asked for.
		IProvisioningAgent agent = (IProvisioningAgent) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IProvisioningAgent.class }, (p, m, a) -> m.getName().equals("getService") ? none : null);
		// Made before the add-on starts because it polls from now on; a dialog opened earlier
		// would go unanswered.
		Dialogs dialogs = new Dialogs(h, "OK");
		// The context and the last argument are passed as null; the DisplayUISynchronize ties the
		// add-on's UI work to the harness's display.
		new UpdateAddon().applicationStarted(null, agent, h.shell, new DisplayUISynchronize(h.display), null);
		// Pumps the display until the first dialog has been read and answered, for up to ten
		// seconds.
		dialogs.await();
		assertEquals(List.of("Aggiornamento: Nessun sito di aggiornamento configurato"), dialogs.messages);
	}

	@Test
	void theMonitorTellsOfListsWaitingForValidation() throws Exception {
		var db = StandInDb.create();
		StandInDb.exec("""
				insert into piano01e(pcodic,pragso,pstato,ptipco) values (1001,'CLIENTE',0,1);
				insert into piano02f(pcodic) values (1001);
				insert into piano03f(pcodic) values (1001);
				insert into jpickl01f(id,builddate,taxdate,account_pcodic,status,ddtnote,logisticlock) values (5001,now(),current_date,1001,'VALIDATED',true,false)""");
		// The same order service serves all three starts; only the environment service passed
		// beside it changes.
		var orders = StandInDb.wire(new DftOrderService(), db, StandInDb.envService(db));
		PartHarness h = new PartHarness();
		Dialogs dialogs = new Dialogs(h, "OK");
		var sync = new DisplayUISynchronize(h.display);

		// a user not authorised for the monitor: nothing starts
		var denied = StandInDb.envService(db, "{\"userAuth\":{\"DEFAULT\":{\"idAuth\":{\"" + ValidateMonitorHandler.ID + "\":false}}}}");
		new ValidateAddon().applicationStarted(null, null, h.shell, sync, null, orders, denied);
		// No job carries the monitor's name, so the denied start scheduled nothing.
		assertEquals(List.of(), monitors());

		// authorised, no list to validate: the hourly check runs and says nothing
		var env = StandInDb.envService(db);
		new ValidateAddon().applicationStarted(null, null, h.shell, sync, null, orders, env);
		// Takes the job the allowed start scheduled; get(0) throws if none was made.
		Job monitor = monitors().get(0);
		// Flushes the harness until the job is SLEEPING, the state of a job waiting for a later
		// run, or until ten seconds pass.
		for (long end = System.currentTimeMillis() + 10000; monitor.getState() != Job.SLEEPING && System.currentTimeMillis() < end;)
			h.flush();
		assertEquals(Job.SLEEPING, monitor.getState(), "rescheduled for the next hour");
		assertTrue(dialogs.seen.isEmpty());
		// Cancelled so that only the job of the next start stays scheduled.
		monitor.cancel();

		// With the list now BUILD, the next start's check finds a list to validate.
		StandInDb.exec("update jpickl01f set status='BUILD'");
		new ValidateAddon().applicationStarted(null, null, h.shell, sync, null, orders, env);
		dialogs.await();
		assertEquals(List.of("Attenzione trovate liste da validare: Sono state trovate nuove liste da validare"), dialogs.messages);
		monitors().forEach(Job::cancel);
	}

	private static List<Job> monitors() {
		// Passing null to find returns the jobs of every family; they are then filtered by this
		// exact name.
		return Arrays.stream(Job.getJobManager().find(null)).filter(j -> j.getName().equals("Liste da valiare")).toList();
	}
}
