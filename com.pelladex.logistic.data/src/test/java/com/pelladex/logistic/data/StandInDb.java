/*
 * Test helper that builds a fresh PostgreSQL database for each test JVM, named after the process
 * id, and drops it from a shutdown hook. create must run before exec, count or the returned
 * manager are used, because it creates the database, sets logistic.db.url and loads the DB2
 * functions and the schema. wire and envService build DS components outside OSGi by filling their
 * fields through reflection, and Events records the topics those components publish.
 */
package com.pelladex.logistic.data;

import com.google.gson.Gson;
import com.pelladex.common.db.IDBManager;
import com.pelladex.common.db.standin.StandInDBManager;
import com.pelladex.logistic.data.env.DftEnvService;
import com.pelladex.logistic.data.env.Environment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.internal.preferences.PreferencesOSGiUtils;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.osgi.service.datalocation.Location;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.service.event.EventHandler;
import org.osgi.util.tracker.ServiceTracker;

/**
 * A fresh stand-in database for the tests: a database of this test run on the local PostgreSQL
 * (dropped at its end), made anew with the DB2 functions and the schema, and the IDBManager
 * pointed at it.
 */
public final class StandInDb {

	/**
	 * Every connection appends a database name: "postgres" to create and drop, NAME for the test
	 * statements.
	 */
	public static final String URL = "jdbc:postgresql://127.0.0.1:5432/";
	/**
	 * Set with -Dlogistic.db.user; DftAPQPServiceTest expects the default name as the user who
	 * opens an APQP.
	 */
	static final String USER = System.getProperty("logistic.db.user", "postgres");
	/** one database a test JVM, so that test runs side by side don't meet */
	public static final String NAME = "logistic_test_" + ProcessHandle.current().pid();

	static {
		// Runs once when the class is first used, so the preference trackers are replaced before
		// any service builds preferences; the hook drops the database at JVM exit.
		preferencesInMemory();
		Runtime.getRuntime().addShutdownHook(new Thread(StandInDb::drop));
	}

	private StandInDb() {
	}

	/**
	 * Eclipse preferences (InstanceScope, which LogisticPreferences opens when a service is built)
	 * look up their configuration and instance areas through OSGi services. Outside OSGi both are
	 * handed a read-only, unset area here, so the preference nodes live in memory.
	 */
	private static void preferencesInMemory() {
		try {
			ClassLoader cl = StandInDb.class.getClassLoader();
			// Boolean methods of this Location answer true only for isReadOnly; every other method
			// returns null, so the area reads as unset.
			Location location = (Location) Proxy.newProxyInstance(cl, new Class<?>[] { Location.class },
					(p, m, a) -> m.getReturnType() == boolean.class ? "isReadOnly".equals(m.getName()) : null);
			// This proxy can only build filters, which the ServiceTracker constructor asks for;
			// every other call returns null.
			BundleContext ctx = (BundleContext) Proxy.newProxyInstance(cl, new Class<?>[] { BundleContext.class },
					(p, m, a) -> "createFilter".equals(m.getName()) ? FrameworkUtil.createFilter((String) a[0]) : null);
			// getService is overridden, so the tracker returns the proxy without ever being opened
			// or querying the context.
			ServiceTracker<Location, Location> tracker = new ServiceTracker<>(ctx, Location.class, null) {
				@Override
				public Location getService() {
					return location;
				}
			};
			for (String name : List.of("configurationLocationTracker", "instanceLocationTracker")) {
				Field f = PreferencesOSGiUtils.class.getDeclaredField(name);
				f.setAccessible(true);
				// The trackers in the PreferencesOSGiUtils singleton are swapped through their
				// private field names; if the library renames those fields, this throws.
				f.set(PreferencesOSGiUtils.getDefault(), tracker);
			}
		} catch (ReflectiveOperationException e) {
			// Thrown from the static initialiser, so the class fails to load and every test that
			// uses it errors.
			throw new IllegalStateException(e);
		}
	}

	public static StandInDBManager create() throws Exception {
		// Works from the postgres database, because a database cannot be dropped or created over a
		// connection to itself; "with (force)" closes sessions still open on a leftover database
		// of the same name.
		try (Connection c = DriverManager.getConnection(URL + "postgres", USER, ""); Statement st = c.createStatement()) {
			st.execute("drop database if exists " + NAME + " with (force)");
			st.execute("create database " + NAME);
		}
		// Set before StandInDBManager is constructed.
		System.setProperty("logistic.db.url", URL + NAME);
		// The function file is read relative to the working directory, so tests must start in a
		// folder that has ../stubs/db2 beside it; the schema is loaded after it.
		exec(Files.readString(Path.of("../stubs/db2/db2-functions.sql")));
		// The schema comes from the test class path; if the resource is missing, readAllBytes is
		// called on null and throws NullPointerException.
		exec(new String(StandInDb.class.getClassLoader().getResourceAsStream("sql/schema.sql").readAllBytes(),
				StandardCharsets.UTF_8));
		return new StandInDBManager();
	}

	private static void drop() {
		try (Connection c = DriverManager.getConnection(URL + "postgres", USER, ""); Statement st = c.createStatement()) {
			// A failure is only printed, because a shutdown hook has no caller to report to.
			st.execute("drop database if exists " + NAME + " with (force)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs SQL (several statements allowed) on the test database.
	 */
	public static void exec(String sql) throws SQLException {
		// Each call opens and closes its own connection, so separate calls never share a session.
		try (Connection c = DriverManager.getConnection(URL + NAME, USER, ""); Statement st = c.createStatement()) {
			st.execute(sql);
		}
	}

	/**
	 * The number the query (a count) returns.
	 */
	public static long count(String sql) throws SQLException {
		try (Connection c = DriverManager.getConnection(URL + NAME, USER, ""); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			// Reads the first column of the first row; on a query with no rows, getLong throws
			// SQLException.
			rs.next();
			return rs.getLong(1);
		}
	}

	/**
	 * Wires a DS component as DS does: each reference field (typed by a service interface) gets
	 * the given object of its type, then its activate method (activateService in every component
	 * of this project) runs.
	 */
	public static <T> T wire(T component, Object... refs) throws Exception {
		// Walks the class and its superclasses, so inherited reference fields are wired too.
		for (Class<?> c = component.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Only non-static, interface-typed fields are filled. A field that is already set
				// keeps its value, so when two refs fit the same field the first one wins.
				if (!f.getType().isInterface() || Modifier.isStatic(f.getModifiers()))
					continue;
				f.setAccessible(true);
				for (Object r : refs)
					if (f.get(component) == null && f.getType().isInstance(r))
						f.set(component, r);
			}
		}
		// Looks for a no-argument activateService from the concrete class upward and calls only
		// the first one found; a component that has none is returned unactivated.
		for (Class<?> c = component.getClass(); c != Object.class; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod("activateService");
				m.setAccessible(true);
				// Exceptions raised during activation arrive wrapped in InvocationTargetException.
				m.invoke(component);
				break;
			} catch (NoSuchMethodException e) {
				// no activate method at this level
			}
		}
		return component;
	}

	/**
	 * The environment service over the given environment JSON, by default the bundle's
	 * env/default.json. Its activation loads that file through Platform.getBundle, which has no
	 * bundle outside OSGi, so the JSON is read here into its env field instead.
	 */
	public static DftEnvService envService(IDBManager db, String... json) throws Exception {
		DftEnvService env = new DftEnvService();
		// Fields are matched by exact type: IDBManager gets db, and Environment gets the parsed
		// JSON, only the first string given or, with none, DftEnvService.ENV_FILE from the class
		// path. Other fields are left as they are.
		for (Field f : DftEnvService.class.getDeclaredFields()) {
			f.setAccessible(true);
			if (f.getType() == IDBManager.class)
				f.set(env, db);
			else if (f.getType() == Environment.class)
				f.set(env, new Gson().fromJson(json.length > 0 ? json[0]
						: new String(DftEnvService.class.getClassLoader().getResourceAsStream(DftEnvService.ENV_FILE).readAllBytes(),
								StandardCharsets.UTF_8), Environment.class));
		}
		return env;
	}

	/**
	 * An event broker that records the topics posted and sent, in order.
	 */
	public static class Events implements IEventBroker {
		/**
		 * Public and kept in posting order, so a test can compare the whole sequence as one
		 * string.
		 */
		public final List<String> topics = new ArrayList<>();

		@Override
		public boolean send(String topic, Object data) {
			// send records the topic just as post does and returns the result of the list add.
			return post(topic, data);
		}

		@Override
		public synchronized boolean post(String topic, Object data) {
			return topics.add(topic);
		}

		@Override
		public boolean subscribe(String topic, EventHandler h) {
			// Subscriptions are accepted but never stored, so handlers are never called.
			return true;
		}

		@Override
		public boolean subscribe(String topic, String filter, EventHandler h, boolean headless) {
			return true;
		}

		@Override
		public boolean unsubscribe(EventHandler h) {
			return true;
		}
	}
}
