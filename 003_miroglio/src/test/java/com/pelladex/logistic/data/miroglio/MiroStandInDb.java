package com.pelladex.logistic.data.miroglio;

import com.pelladex.common.db.standin.StandInDBManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The stand-in database for this bundle's tests, made as the data bundle's tests make it: the
 * database logistic_test on the local PostgreSQL, anew with the DB2 functions and the schema.
 */
public final class MiroStandInDb {

	static final String URL = "jdbc:postgresql://127.0.0.1:5432/";
	static final String USER = System.getProperty("logistic.db.user", "postgres");

	private MiroStandInDb() {
	}

	public static StandInDBManager create() throws Exception {
		try (Connection c = DriverManager.getConnection(URL + "postgres", USER, ""); Statement st = c.createStatement()) {
			st.execute("drop database if exists logistic_test with (force)");
			st.execute("create database logistic_test");
		}
		System.setProperty("logistic.db.url", URL + "logistic_test");
		exec(Files.readString(Path.of("../stubs/db2/db2-functions.sql")));
		exec(Files.readString(Path.of("../002_data/src/main/resources/sql/schema.sql")));
		return new StandInDBManager();
	}

	public static void exec(String sql) throws SQLException {
		try (Connection c = DriverManager.getConnection(URL + "logistic_test", USER, ""); Statement st = c.createStatement()) {
			st.execute(sql);
		}
	}
}
