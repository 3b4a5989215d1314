// Stand-in for the maker's JPA service base class (AJpaService): written from its callers in this project.
package com.pelladex.common.db;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityTransaction;

import java.util.function.Function;

/**
 * Base of the services that run their work on an entity manager of the DB2 database. The subclass
 * supplies the database manager.
 */
public abstract class AJpaService {

	public abstract IDBManager getDbService();

	/**
	 * Runs the work on a new entity manager and closes it afterwards. A read-only work runs without
	 * a transaction; any other runs in one that is committed when the work returns and rolled back
	 * when it throws.
	 */
	protected <T> T wrap(Function<EntityManager, T> work, boolean readOnly) {
		EntityManager em = getDbService().getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		try {
			if (readOnly) {
				return work.apply(em);
			}
			EntityTransaction et = em.getTransaction();
			et.begin();
			T result = work.apply(em);
			et.commit();
			return result;
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			em.close();
		}
	}
}
