// Stand-in for the maker's database manager service (IDBManager): written from its callers in this project.
package com.pelladex.common.db;

import jakarta.persistence.EntityManager;

/**
 * Gives the data services their connections to the ERP database: JPA entity managers, the user of
 * the connection, and calls of host programs.
 */
public interface IDBManager {

	/**
	 * The databases a service can ask for.
	 */
	public enum DBType {
		DB2
	}

	/**
	 * Returns a new entity manager on the given database. The class loader is the caller's, so the
	 * persistence unit can see the caller's entity classes. The caller closes it.
	 */
	public EntityManager getEntityManager(DBType type, ClassLoader loader);

	/**
	 * Returns the user name the connection to the given database is made with.
	 */
	public String getConnectionUser(DBType type);

	/**
	 * Runs the program of the definition on the given database. The parameters are passed in their
	 * order, and each value the program hands back is written into the same slot of the
	 * definition's parameter array, so the caller reads the output in the array it passed.
	 *
	 * @return true when the program ran, false when the call failed
	 */
	public boolean call(DBType type, ProgramDefinition program);
}
