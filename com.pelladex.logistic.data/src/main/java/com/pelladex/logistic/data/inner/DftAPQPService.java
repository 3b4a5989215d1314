/*
 * Creates APQP records from a fixed template of actions, then stores, reloads, lists and deletes
 * them through JPA on the DB2 connection supplied by dbService. Every data method opens its own
 * EntityManager and closes it in a finally block, ignoring errors from close, so the entities it
 * returns are detached once the call ends. newItemNew only builds the object in memory.
 * saveItemNew persists or merges it and, after a successful commit, posts an ADD or UPDATE event
 * on eventBrocker; delItemNew posts DELETE the same way. The component is registered as an OSGi
 * service that carries command scope and function properties.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.common.db.IDBManager.DBType;
import com.pelladex.logistic.data.IAPQPService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.APQP;
import com.pelladex.logistic.data.model.APQPAction;
import com.pelladex.logistic.data.model.APQPActionOfficeType;
import com.pelladex.logistic.data.model.APQPMaturityLevelType;

import jakarta.persistence.EntityManager;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

@Component(
		service = IAPQPService.class
		,property = { 
			"osgi.command.scope=test"
			, "osgi.command.function=APQPServiceMgr" 
		})
public class DftAPQPService implements IAPQPService {
	// Injected by the component runtime before the service is activated.
	@Reference
	IDBManager dbService;
	@Reference
	IItemService itemService;
	@Reference
	IEventBroker eventBrocker;
	
	// Action names of the template. Entry i here pairs with entry i of each ACTIONS_*_NEW array,
	// and buildActionsNew loops up to this array's length. Every parallel array must therefore
	// keep the same 41 entries, or construction throws ArrayIndexOutOfBoundsException.
	private static final String[] ACTIONS_NEW = {
			"Drawing Standard Analysis",
			"List of Critical Characteristics",
			"Ask for Supplier feasibility & offer",
			"Machine capacity analysis and definition",
			"Special Tooling",
			"Complexity Index definition",
			"Technical Review",
			"Feasibility Study",
			"Risk Analysis",
			"Offer to Customer",
			"Kick Off",
			"Milestones & Customer requirement",
			"Process planning",
			"Project plan",
			"Balloned drawing",
			"Raw Material code definition",
			"FL600 Process Flow Chart with details and Raw material BoM",
			"Process application",
			"Orders (Raw material, Tooling, Measuring system)",
			"Process FMEA",
			"Minimum batch definition",
			"Skip lot strategy & packaging datasheet",
			"Control Plan (included Safe Launch)",
			"Orders (Internal production & Suppliers)",
			"Production monitoring",
			"Machine set up",
			"Production approval",
			"Internal production monitoring",
			"Suppliers coordination",
			"Capability study",
			"Suitability of the inspection process / equipment (MSA)",
			"Maintenance planning & check",
			"Machine efficiency monitoring (OEE)",
			"Tool life monitoring",
			"Material data reporting (IMDS)",
			"Process Release",
			"Assessment of Product and Process for Serial Production Release",
			"PPAP/CQC documentation",
			"PPAP/CQC release",
			"Documentation and Shipment",
			"Production Process Approval by the Customer"			
	};
	// Office responsible for each action, by index. NONE marks entries 12, 17, 24, 35 and 40,
	// which are exactly the read-only ones; index 12, for example, is Process planning.
	private static final APQPActionOfficeType[] ACTIONS_OFFICES_NEW = {
			APQPActionOfficeType.TECH_DIRECTION,
			APQPActionOfficeType.TECH_DIRECTION,
			APQPActionOfficeType.PURCHASE,
			APQPActionOfficeType.TECH_DIRECTION,
			APQPActionOfficeType.PRODUCTION,
			APQPActionOfficeType.TECH_DIRECTION,
			APQPActionOfficeType.TECH_DIRECTION,
			APQPActionOfficeType.SELL,
			APQPActionOfficeType.SELL,
			APQPActionOfficeType.SELL,
			APQPActionOfficeType.SELL,
			APQPActionOfficeType.SELL,
			APQPActionOfficeType.NONE,
			APQPActionOfficeType.PROJECT_MANAGER,
			APQPActionOfficeType.TECH_DIRECTION,
			APQPActionOfficeType.PURCHASE,
			APQPActionOfficeType.TECH_DIRECTION,
			APQPActionOfficeType.NONE,
			APQPActionOfficeType.PURCHASE,
			APQPActionOfficeType.QUALITY,
			APQPActionOfficeType.LOGISTIC,
			APQPActionOfficeType.LOGISTIC,
			APQPActionOfficeType.QUALITY,
			APQPActionOfficeType.LOGISTIC,
			APQPActionOfficeType.NONE,
			APQPActionOfficeType.PRODUCTION,
			APQPActionOfficeType.QUALITY,
			APQPActionOfficeType.QUALITY,
			APQPActionOfficeType.PURCHASE,
			APQPActionOfficeType.QUALITY,
			APQPActionOfficeType.QUALITY,
			APQPActionOfficeType.MAINTENANCE,
			APQPActionOfficeType.LOGISTIC,
			APQPActionOfficeType.PRODUCTION,
			APQPActionOfficeType.QUALITY,
			APQPActionOfficeType.NONE,
			APQPActionOfficeType.QUALITY,
			APQPActionOfficeType.QUALITY,
			APQPActionOfficeType.QUALITY,
			APQPActionOfficeType.LOGISTIC,
			APQPActionOfficeType.NONE
	};
	
	// Never assigned in the code shown, so every action gets a note flag of false and a priority
	// of 0, Java's array defaults.
	private static final boolean[] ACTIONS_NOTE_NEW = new boolean[41];
	private static final int[] ACTIONS_PRIORITY_NEW = new int[41];
	// Maturity level for each action. Levels mostly rise with position but not strictly: index 36,
	// Assessment of Product and Process, is ML3 between ML5 entries. Position must not be taken as
	// maturity order.
	private static final APQPMaturityLevelType[] ACTIONS_MATURITY_LEVEL_NEW = {
			APQPMaturityLevelType.ML0,
			APQPMaturityLevelType.ML0,
			APQPMaturityLevelType.ML0,
			APQPMaturityLevelType.ML0,
			APQPMaturityLevelType.ML0,
			APQPMaturityLevelType.ML0,
			APQPMaturityLevelType.ML1,
			APQPMaturityLevelType.ML1,
			APQPMaturityLevelType.ML1,
			APQPMaturityLevelType.ML1,
			APQPMaturityLevelType.ML1,
			APQPMaturityLevelType.ML1,
			APQPMaturityLevelType.ML1,
			APQPMaturityLevelType.ML1,
			APQPMaturityLevelType.ML1,
			APQPMaturityLevelType.ML1,
			APQPMaturityLevelType.ML2,
			APQPMaturityLevelType.ML2,
			APQPMaturityLevelType.ML2,
			APQPMaturityLevelType.ML3,
			APQPMaturityLevelType.ML3,
			APQPMaturityLevelType.ML3,
			APQPMaturityLevelType.ML3,
			APQPMaturityLevelType.ML3,
			APQPMaturityLevelType.ML4,
			APQPMaturityLevelType.ML4,
			APQPMaturityLevelType.ML4,
			APQPMaturityLevelType.ML4,
			APQPMaturityLevelType.ML4,
			APQPMaturityLevelType.ML4,
			APQPMaturityLevelType.ML4,
			APQPMaturityLevelType.ML4,
			APQPMaturityLevelType.ML4,
			APQPMaturityLevelType.ML4,
			APQPMaturityLevelType.ML5,
			APQPMaturityLevelType.ML5,
			APQPMaturityLevelType.ML3,
			APQPMaturityLevelType.ML5,
			APQPMaturityLevelType.ML5,
			APQPMaturityLevelType.ML5,
			APQPMaturityLevelType.ML6
	};
	// Marks actions 12, 17, 24, 35 and 40 read-only; the static block runs once, when the class
	// loads.
	private static final boolean[] ACTIONS_READ_ONLY_NEW = new boolean[41];
	static {
		ACTIONS_READ_ONLY_NEW[12] = true;
		ACTIONS_READ_ONLY_NEW[17] = true;
		ACTIONS_READ_ONLY_NEW[24] = true;
		ACTIONS_READ_ONLY_NEW[35] = true;
		ACTIONS_READ_ONLY_NEW[40] = true;
	}
	// Bold flags cover the read-only actions plus index 10, Kick Off, which stays editable.
	private static final boolean[] ACTIONS_BOLD_NEW = new boolean[41];
	static {
		ACTIONS_BOLD_NEW[10] = true;
		ACTIONS_BOLD_NEW[12] = true;
		ACTIONS_BOLD_NEW[17] = true;
		ACTIONS_BOLD_NEW[24] = true;
		ACTIONS_BOLD_NEW[35] = true;
		ACTIONS_BOLD_NEW[40] = true;
	}
	
	
	@Override
	public String getCurrentUser( ) {
		// User name of the DB2 connection, recorded by newItemNew as the opener of a new record.
		return dbService.getConnectionUser(DBType.DB2);
	}
	@Override
	public APQP getItemNew(long id) {
		EntityManager em = null;
		try {
			em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
			
			// em.find returns null when no APQP has this id; the entity is detached once the
			// finally block closes the manager.
			return em.find(APQP.class, id );
		} finally {
			try {
				if (em != null)
					em.close();
			} catch (Exception e) {}
		}
	}
	@Override
	public APQP newItemNew() {
		APQP ism = new APQP();
		// Fills only the in-memory object; nothing is written until saveItemNew is called.
		ism.setOpenDate(LocalDateTime.now());
		ism.setOpenUser(getCurrentUser());
		
		// Each template action is created with the new APQP as its owner.
		ism.setActions(buildActionsNew(ism));
		return ism;
	}
	private  List<APQPAction> buildActionsNew(APQP ism) {
		List<APQPAction> actions = new ArrayList<>();
		for (int i = 0;i < ACTIONS_NEW.length;i++) {
			actions.add(new APQPAction(ACTIONS_NEW[i],ACTIONS_OFFICES_NEW[i],ism,ACTIONS_NOTE_NEW[i],ACTIONS_PRIORITY_NEW[i],ACTIONS_MATURITY_LEVEL_NEW[i],ACTIONS_READ_ONLY_NEW[i],ACTIONS_BOLD_NEW[i]));
		}
		return actions;
	}
	@Override
	public void saveItemNew(APQP data) {
		EntityManager em = null;
		try {
			boolean newObj = false;
			em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
			
			em.getTransaction().begin();
			
			// The code treats id 0 as a record not yet stored and inserts it with persist; any
			// other id goes through merge. A record from newItemNew, for example, is persisted and
			// posts TOPIC_APQP/ITEM/ADD.
			if (data.getId() == 0) {
				em.persist(data);
				newObj = true;
			} else {
				em.merge(data);
			}
			em.getTransaction().commit();
			
			// Posted only after the commit succeeds. The event carries the object passed in, not
			// the managed copy that merge returns.
			eventBrocker.post(newObj ? "TOPIC_APQP/ITEM/ADD" : "TOPIC_APQP/ITEM/UPDATE", data);
		} finally {
			try {
				if (em != null) {
					// The transaction is still active only when persist, merge or commit threw.
					// The rollback discards the partial work, and the exception still propagates
					// to the caller.
					if (em.getTransaction().isActive())
						em.getTransaction().rollback();
					em.close();
				}
			} catch (Exception e) {}
		}		
	}
	@Override
	public APQP refreshItemNew(APQP data) {
		EntityManager em = null;
		try {
			em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
			
			// refresh needs a managed instance, so a detached object is merged first. Callers must
			// use the returned object, which may differ from the argument.
			if (!em.contains(data)) {
				data = em.merge(data);
			}
			em.refresh(data);
			return data;
		} finally {
			try {
				if (em != null)
					em.close();
			} catch (Exception e) {}
		}		
	}
	@Override
	public List<APQP> getItemsNew(boolean closed,LocalDateTime from,LocalDateTime to) {
		EntityManager em = null;
		try {
			em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
			// closed=true runs APQP.getAll bounded by from and to; false runs APQP.get and ignores
			// both dates.
			return closed ? em.createNamedQuery("APQP.getAll", APQP.class)
					.setParameter("from", from)
					.setParameter("to", to)
					.getResultList() : em.createNamedQuery("APQP.get", APQP.class).getResultList();
		} finally {
			try {
				if (em != null)
					em.close();
			} catch (Exception e) {}
		}		
	}
	@Override
	public void delItemNew(APQP data) {
		EntityManager em = null;
		try {
			em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
			
			em.getTransaction().begin();
			// Reloads the row by id in this manager because remove needs a managed entity; the
			// event posted afterwards carries the caller's detached object.
			em.remove(em.find(APQP.class, data.getId()));
			em.getTransaction().commit();
			eventBrocker.post("TOPIC_APQP/ITEM/DELETE", data);
		} finally {
			try {
				if (em != null) {
					if (em.getTransaction().isActive())
						em.getTransaction().rollback();
					em.close();
				}
			} catch (Exception e) {}
		}			
	}
}
