/*
 * Stores and loads two kinds of item modification sheet, ItemSheetModify and its "new" counterpart
 * ItemNewSheetModify, through JPA on the DB2 database supplied by the injected IDBManager. Every
 * operation opens its own EntityManager and closes it in a finally block, so returned entities are
 * detached from any persistence context. Saves and deletes run in a transaction, roll back if it
 * is still active on exit, and post an ADD, UPDATE or DELETE topic on the event broker only after
 * a successful commit. newItem and newItemNew build unsaved sheets pre-filled with a checklist of
 * actions taken from parallel static arrays.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.logistic.data.IItemModifyService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemNewSheetModify;
import com.pelladex.logistic.data.model.ItemNewSheetModifyAction;
import com.pelladex.logistic.data.model.ItemSheetModify;
import com.pelladex.logistic.data.model.ItemSheetModifyAction;
import com.pelladex.logistic.data.model.ItemSheetModifyActionOfficeType;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NonUniqueResultException;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * The osgi.command properties publish the component to the OSGi shell under command scope test,
 * besides registering it as IItemModifyService.
 */
@Component(service = IItemModifyService.class, property = { "osgi.command.scope=test",
        "osgi.command.function=itemModifyServiceMgr" })
public class DftItemModifyService implements IItemModifyService {

    // Source of every EntityManager and of the connection user name written as the sheets' open
    // user.
    @Reference
    IDBManager dbService;

    @Reference
    IItemService itemService;

    // Receives the change topics, always with the sheet object passed in by the caller as payload.
    @Reference
    IEventBroker eventBrocker;

    // Action labels for the classic sheet. Index i pairs with ACTIONS_OFFICES[i] and
    // ACTIONS_NOTE[i], so all three arrays must keep the same length and order. They hold 18
    // entries each; a shorter companion array makes buildActions throw
    // ArrayIndexOutOfBoundsException.
    private static final String[] ACTIONS = { "Fattibilità", "Nuove Norme", "Modifica PFC", "Modifica PFMEA",
            "Modifica CP", "Impatti sui costi di produzione", "Giacenze Finiti",
            "Giacenze Semilavorati pre-fase modifica", "Giacenze Semilavorati post-fase modifica",
            "Modifica scheda imballo", "Ordini in corso", "Necessità invio nuovo disegno e CP a fornitore",
            "Necessità nuovo materiale", "Impatto sui costi", "Tempistiche cliente", "Nuovi Tool", "Nuovi strumenti",
            "Nuovo PPAP" };

    // Action labels for the new sheet, paired by index with ACTIONS_OFFICES_NEW, ACTIONS_NOTE_NEW
    // and ACTIONS_PRIORITY_NEW, which all hold 13 entries.
    private static final String[] ACTIONS_NEW = { "Modifica PFC", "Modifica PFMEA", "Modifica CP",
            "Modifica scheda imballo", "Invio nuovo disegno e CP a fornitore", "Modifica distinta base",
            "Tempistiche cliente", "Comunicazione al cliente della situazione giacenze", "Copertura ordine cliente",
            "Modifica anagrafica articolo", "Nuovi Tool ordinati", "Nuovi strumenti", "Nuovo PPAP" };

    private static final ItemSheetModifyActionOfficeType[] ACTIONS_OFFICES_NEW = {
            ItemSheetModifyActionOfficeType.TECH_DIRECTION, ItemSheetModifyActionOfficeType.TECH_DIRECTION,
            ItemSheetModifyActionOfficeType.TECH_DIRECTION, ItemSheetModifyActionOfficeType.LOGISTIC,
            ItemSheetModifyActionOfficeType.PURCHASE, ItemSheetModifyActionOfficeType.PURCHASE,
            ItemSheetModifyActionOfficeType.SELL, ItemSheetModifyActionOfficeType.SELL,
            ItemSheetModifyActionOfficeType.SELL, ItemSheetModifyActionOfficeType.SELL,
            ItemSheetModifyActionOfficeType.PRODUCTION, ItemSheetModifyActionOfficeType.QUALITY,
            ItemSheetModifyActionOfficeType.QUALITY, };

    private static final boolean[] ACTIONS_NOTE_NEW = { false, false, false, false, false, false, false, false, false,
            false, false, false, false };

    // Only two actions get a non-zero value. Index 9, "Modifica anagrafica articolo", gets office
    // SELL and priority 2. Index 12, "Nuovo PPAP", gets QUALITY and priority 1.
    private static final int[] ACTIONS_PRIORITY_NEW = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 1 };

    private static final ItemSheetModifyActionOfficeType[] ACTIONS_OFFICES = {
            ItemSheetModifyActionOfficeType.TECH_DIRECTION, ItemSheetModifyActionOfficeType.TECH_DIRECTION,
            ItemSheetModifyActionOfficeType.TECH_DIRECTION, ItemSheetModifyActionOfficeType.TECH_DIRECTION,
            ItemSheetModifyActionOfficeType.TECH_DIRECTION, ItemSheetModifyActionOfficeType.TECH_DIRECTION,
            ItemSheetModifyActionOfficeType.LOGISTIC, ItemSheetModifyActionOfficeType.LOGISTIC,
            ItemSheetModifyActionOfficeType.LOGISTIC, ItemSheetModifyActionOfficeType.LOGISTIC,
            ItemSheetModifyActionOfficeType.LOGISTIC, ItemSheetModifyActionOfficeType.PURCHASE,
            ItemSheetModifyActionOfficeType.PURCHASE, ItemSheetModifyActionOfficeType.SELL,
            ItemSheetModifyActionOfficeType.SELL, ItemSheetModifyActionOfficeType.PRODUCTION,
            ItemSheetModifyActionOfficeType.QUALITY, ItemSheetModifyActionOfficeType.QUALITY, };

    private static final boolean[] ACTIONS_NOTE = { false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false };

    // Looks the sheet up by primary key; em.find returns null when no row has that id.
    @Override
    public ItemSheetModify getItem(long id) {
        EntityManager em = null;
        try {
            em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
            return em.find(ItemSheetModify.class, id);
        } finally {
            // Errors while closing are swallowed, so they cannot replace the returned value or an
            // exception already thrown.
            try {
                if (em != null) {
                    em.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // Builds a sheet in memory only, stamped with the current time and DB2 user, with an empty
    // cycle list and the full classic action checklist. Nothing is stored until it is passed to
    // saveItem.
    @Override
    public ItemSheetModify newItem() {
        ItemSheetModify ism = new ItemSheetModify();
        ism.setOpenDate(LocalDateTime.now());
        ism.setOpenUser(getCurrentUser());
        ism.setCycle(new ArrayList<>());
        ism.setActions(buildActions(ism));
        return ism;
    }

    // Creates one action per index of ACTIONS. Each action receives the sheet as its owner, so the
    // actions are tied to that sheet object.
    private List<ItemSheetModifyAction> buildActions(ItemSheetModify ism) {
        List<ItemSheetModifyAction> actions = new ArrayList<>();
        for (int i = 0; i < ACTIONS.length; i++) {
            actions.add(new ItemSheetModifyAction(ACTIONS[i], ACTIONS_OFFICES[i], ism, ACTIONS_NOTE[i]));
        }

        return actions;
    }

    // An id of 0 means the sheet was never stored, so it is persisted. Any other id is merged. The
    // merged copy returned by merge is discarded, so the caller keeps its own instance.
    @Override
    public void saveItem(ItemSheetModify data) {
        EntityManager em = null;
        try {
            boolean newObj = false;
            em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
            em.getTransaction().begin();
            if (data.getId() == 0) {
                em.persist(data);
                newObj = true;
            } else {
                em.merge(data);
            }
            em.getTransaction().commit();
            // Reached only if commit returned normally, so a failed save posts no event. newObj
            // selects ADD for a persist and UPDATE for a merge.
            eventBrocker.post(
                    newObj ? "TOPIC_ITEM_MODIFY/ITEM/ADD" : "TOPIC_ITEM_MODIFY/ITEM/UPDATE",
                    data);
        } finally {
            try {
                if (em != null) {
                    // The transaction is still active only when begin, persist, merge or commit
                    // threw. Rolling back here undoes the partial work, and the original exception
                    // still propagates because the finally block does not catch it.
                    if (em.getTransaction().isActive()) {
                        em.getTransaction().rollback();
                    }
                    em.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // An object from another, already closed EntityManager is never contained in this fresh one,
    // so it is merged to get a managed copy. refresh then reloads that copy from the database,
    // discarding unsaved in-memory changes. The returned object is detached once the manager
    // closes.
    @Override
    public ItemSheetModify refreshItem(ItemSheetModify data) {
        EntityManager em = null;
        try {
            em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
            if (!em.contains(data)) {
                data = em.merge(data);
            }
            em.refresh(data);
            return data;
        } finally {
            try {
                if (em != null) {
                    em.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // With closed true, the getAllItemsSheet query runs with the from and to bounds. With closed
    // false, getItemsSheet runs and both bounds are ignored.
    @Override
    public List<ItemSheetModify> getItems(boolean closed, LocalDateTime from, LocalDateTime to) {
        EntityManager em = null;
        try {
            em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
            return closed
                    ? em.createNamedQuery("getAllItemsSheet", ItemSheetModify.class).setParameter("from", from)
                            .setParameter("to", to).getResultList()
                    : em.createNamedQuery("getItemsSheet", ItemSheetModify.class).getResultList();
        } finally {
            try {
                if (em != null) {
                    em.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // remove needs a managed instance, so the sheet is loaded again by id in this manager. If no
    // row exists, find yields null, remove throws, the finally block rolls back, and no DELETE
    // event is posted.
    @Override
    public void delItem(ItemSheetModify data) {
        EntityManager em = null;
        try {
            em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
            em.getTransaction().begin();
            em.remove(em.find(ItemSheetModify.class, data.getId()));
            em.getTransaction().commit();
            eventBrocker.post("TOPIC_ITEM_MODIFY/ITEM/DELETE", data);
        } finally {
            try {
                if (em != null) {
                    if (em.getTransaction().isActive()) {
                        em.getTransaction().rollback();
                    }
                    em.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // Returns the user of the DB2 connection rather than any application login.
    @Override
    public String getCurrentUser() {
        return dbService.getConnectionUser(IDBManager.DBType.DB2);
    }

    @Override
    public ItemNewSheetModify getItemNew(long id) {
        EntityManager em = null;
        try {
            em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
            return em.find(ItemNewSheetModify.class, id);
        } finally {
            try {
                if (em != null) {
                    em.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // Same as newItem but for the new sheet type, using the 13 ACTIONS_NEW entries.
    @Override
    public ItemNewSheetModify newItemNew() {
        ItemNewSheetModify ism = new ItemNewSheetModify();
        ism.setOpenDate(LocalDateTime.now());
        ism.setOpenUser(getCurrentUser());
        ism.setCycle(new ArrayList<>());
        ism.setActions(buildActionsNew(ism));
        return ism;
    }

    // Like buildActions, but each action also takes a priority from ACTIONS_PRIORITY_NEW at the
    // same index.
    private List<ItemNewSheetModifyAction> buildActionsNew(ItemNewSheetModify ism) {
        List<ItemNewSheetModifyAction> actions = new ArrayList<>();
        for (int i = 0; i < ACTIONS_NEW.length; i++) {
            actions.add(new ItemNewSheetModifyAction(ACTIONS_NEW[i], ACTIONS_OFFICES_NEW[i], ism,
                    ACTIONS_NOTE_NEW[i], ACTIONS_PRIORITY_NEW[i]));
        }

        return actions;
    }

    // Same persist-or-merge rule as saveItem, keyed on id 0, but events go to the
    // TOPIC_ITEM_NEW_MODIFY topics.
    @Override
    public void saveItemNew(ItemNewSheetModify data) {
        EntityManager em = null;
        try {
            boolean newObj = false;
            em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
            em.getTransaction().begin();
            if (data.getId() == 0) {
                em.persist(data);
                newObj = true;
            } else {
                em.merge(data);
            }
            em.getTransaction().commit();
            eventBrocker.post(newObj ? "TOPIC_ITEM_NEW_MODIFY/ITEM/ADD"
                    : "TOPIC_ITEM_NEW_MODIFY/ITEM/UPDATE", data);
        } finally {
            try {
                if (em != null) {
                    if (em.getTransaction().isActive()) {
                        em.getTransaction().rollback();
                    }
                    em.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // Same merge-then-refresh approach as refreshItem. The caller must use the returned copy, not
    // the argument.
    @Override
    public ItemNewSheetModify refreshItemNew(ItemNewSheetModify data) {
        EntityManager em = null;
        try {
            em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
            if (!em.contains(data)) {
                data = em.merge(data);
            }
            em.refresh(data);
            return data;
        } finally {
            try {
                if (em != null) {
                    em.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // closed true runs getAllNewItemsSheet bounded by from and to. Otherwise getNewItemsSheet runs
    // without parameters.
    @Override
    public List<ItemNewSheetModify> getItemsNew(boolean closed, LocalDateTime from, LocalDateTime to) {
        EntityManager em = null;
        try {
            em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
            return closed
                    ? em.createNamedQuery("getAllNewItemsSheet", ItemNewSheetModify.class).setParameter("from", from)
                            .setParameter("to", to).getResultList()
                    : em.createNamedQuery("getNewItemsSheet", ItemNewSheetModify.class).getResultList();
        } finally {
            try {
                if (em != null) {
                    em.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // As in delItem, a missing id makes remove fail, the transaction is rolled back and the
    // exception propagates without an event.
    @Override
    public void delItemNew(ItemNewSheetModify data) {
        EntityManager em = null;
        try {
            em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
            em.getTransaction().begin();
            em.remove(em.find(ItemNewSheetModify.class, data.getId()));
            em.getTransaction().commit();
            eventBrocker.post("TOPIC_ITEM_NEW_MODIFY/ITEM/DELETE", data);
        } finally {
            try {
                if (em != null) {
                    if (em.getTransaction().isActive()) {
                        em.getTransaction().rollback();
                    }
                    em.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // Finds the new-type sheet for an item and version. getSingleResultOrNull gives null when
    // nothing matches.
    @Override
    public ItemNewSheetModify getSheet(Item item, String version) {
        EntityManager em = null;
        try {
            em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
            return em.createNamedQuery("getNewItemSheet", ItemNewSheetModify.class).setParameter("item", item)
                    .setParameter("version", version).getSingleResultOrNull();
        } catch (NonUniqueResultException e) {
            return null;
        } finally {
            try {
                if (em != null) {
                    em.close();
                }
            } catch (Exception e) {
            }
        }
    }

}
