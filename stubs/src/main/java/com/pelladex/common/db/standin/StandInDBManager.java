// Stand-in for the maker's IDBManager implementation: PostgreSQL stands in for DB2 for IBM i.
// Written from the callers of IDBManager in this project. IBM i programs are recorded, not run;
// the one it answers is the barcode check XJCHKBCC, from the stand-in database (checkBarcode).
package com.pelladex.common.db.standin;

import com.pelladex.common.db.IDBManager;
import com.pelladex.common.db.ProgramDefinition;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.persistence.internal.helper.DatabaseField;
import org.eclipse.persistence.jpa.PersistenceProvider;
import org.eclipse.persistence.platform.database.PostgreSQLPlatform;
import org.eclipse.persistence.sessions.DatabaseLogin;
import org.eclipse.persistence.sessions.DatabaseSession;
import org.eclipse.persistence.sessions.SessionCustomizer;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * Entity managers over PostgreSQL for the persistence unit that the caller's class loader holds in
 * META-INF/persistence.xml. The connection comes from the system properties logistic.db.url,
 * logistic.db.user and logistic.db.password, by default the local database test as postgres.
 * Host programs are not run: each call is recorded in the table program_call (stubs/db2) and
 * answered true, with the parameters left as they came; only the barcode check XJCHKBCC answers in
 * its parameters, from the stand-in database (checkBarcode).
 */
@Component(service = IDBManager.class)
public class StandInDBManager implements IDBManager {

	private static final Pattern UNIT = Pattern.compile("<persistence-unit\\s+name\\s*=\\s*\"([^\"]+)\"");

	private final PGSimpleDataSource dataSource = new PGSimpleDataSource();
	private final Map<ClassLoader, EntityManagerFactory> factories = new ConcurrentHashMap<>();

	public StandInDBManager() {
		dataSource.setUrl(System.getProperty("logistic.db.url", "jdbc:postgresql://127.0.0.1:5432/test"));
		dataSource.setUser(System.getProperty("logistic.db.user", "postgres"));
		dataSource.setPassword(System.getProperty("logistic.db.password", ""));
	}

	@Override
	public EntityManager getEntityManager(DBType type, ClassLoader loader) {
		return factories.computeIfAbsent(loader, this::createFactory).createEntityManager();
	}

	private EntityManagerFactory createFactory(ClassLoader loader) {
		Map<String, Object> props = new HashMap<>();
		props.put("jakarta.persistence.nonJtaDataSource", dataSource);
		// the services record the connection user from the entity manager's properties
		props.put("jakarta.persistence.jdbc.user", dataSource.getUser());
		props.put("eclipselink.classloader", loader);
		props.put("eclipselink.target-database", "PostgreSQL");
		// the entities come woven already
		props.put("eclipselink.weaving", "static");
		// DB2 takes an untyped null anywhere, PostgreSQL wants it typed: the foreign key to a
		// converted key column (CICANO of a cycle) has no type in EclipseLink and its null would go
		// as a varchar, so a null of no known type is bound untyped
		props.put("eclipselink.session.customizer", (SessionCustomizer) session -> {
			DatabaseLogin login = session.getLogin();
			login.usePlatform(new PostgreSQLPlatform() {
				@Override
				public int getJDBCTypeForSetNull(DatabaseField field) {
					return field != null && field.getType() == null ? Types.NULL : super.getJDBCTypeForSetNull(field);
				}
			});
			((DatabaseSession) session).setLogin(login);
		});
		return new PersistenceProvider().createEntityManagerFactory(unitName(loader), props);
	}

	private static String unitName(ClassLoader loader) {
		try (InputStream in = loader.getResourceAsStream("META-INF/persistence.xml")) {
			if (in == null)
				throw new IllegalStateException("No META-INF/persistence.xml for " + loader);
			Matcher m = UNIT.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			if (!m.find())
				throw new IllegalStateException("No persistence unit in META-INF/persistence.xml");
			return m.group(1);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String getConnectionUser(DBType type) {
		return dataSource.getUser();
	}

	@Override
	public boolean call(DBType type, ProgramDefinition program) {
		try (Connection c = dataSource.getConnection()) {
			try (PreparedStatement ps = c.prepareStatement(
					"insert into program_call (program, library, parameters) values (?, ?, ?)")) {
				ps.setString(1, program.getProgram());
				ps.setString(2, program.getLibrary());
				ps.setString(3, Arrays.toString(program.getParameters()));
				ps.executeUpdate();
			}
			if ("XJCHKBCC".equals(program.getProgram()))
				checkBarcode(c, program.getParameters());
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * XJCHKBCC (barcode, mail flag, order drawing version): the second parameter comes back "0" when
	 * the barcode exists and the version is blank or the drawing version of the barcode's item, "1"
	 * otherwise.
	 */
	private static void checkBarcode(Connection c, Object[] parms) throws SQLException {
		try (PreparedStatement ps = c.prepareStatement(
				"select coalesce(a.adiseg, '') from movup00f m left join artic01f a on a.acdart = m.mopart where m.mopprg = ?")) {
			ps.setString(1, String.valueOf(parms[0]).trim());
			try (ResultSet rs = ps.executeQuery()) {
				String version = String.valueOf(parms[2]).trim();
				parms[1] = rs.next() && (version.isEmpty() || version.equals(rs.getString(1).trim())) ? "0" : "1";
			}
		}
	}

	@Deactivate
	protected void deactivate() {
		factories.values().forEach(EntityManagerFactory::close);
		factories.clear();
	}
}
