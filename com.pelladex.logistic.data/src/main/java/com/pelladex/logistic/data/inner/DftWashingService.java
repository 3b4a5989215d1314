/*
 * Reads the real-time washing record with id 1 from the DB2 database, opening a fresh entity
 * manager on each call so the result reflects the row at that moment. Listener registration is
 * accepted but keeps nothing.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.logistic.data.IWashingService;
import com.pelladex.logistic.data.model.WashingRealTime;

import jakarta.persistence.EntityManager;

import java.beans.PropertyChangeListener;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

@Component(service = { IWashingService.class }, property = { "osgi.command.scope=test",
		"osgi.command.function=washingServiceMgr" })
public class DftWashingService implements IWashingService {
	
	@Reference
	IDBManager dbService;

	public DftWashingService() {
	}
	
	@Override
	public WashingRealTime getWahingData() {
		// Starting from null lets the finally block tell whether getEntityManager succeeded before
		// closing.
		EntityManager em = null;
		try {
			em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
			// Returns null when no row with id 1 exists.
			return em.find(WashingRealTime.class, 1L);
		} finally {
			// An exception from close is ignored, so the loaded row is still returned.
			try {
				if (em != null) {
					em.close();
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	// No listener is recorded, so removal likewise has nothing to do.
	@Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
		
	}
	
	@Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
		
	}

}
