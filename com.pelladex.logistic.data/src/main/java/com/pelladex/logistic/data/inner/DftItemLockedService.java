package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.common.db.ProgramDefinition;
import com.pelladex.logistic.data.IItemLockedService;
import com.pelladex.logistic.data.model.ItemLocked;
import com.pelladex.logistic.data.model.ItemLockedLog;
import com.pelladex.logistic.data.model.ItemLockedType;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityTransaction;

import java.math.BigDecimal;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

@Component(service = IItemLockedService.class, //
    property = //
    {
        "osgi.command.scope=test", //
        "osgi.command.function=itemLockedServiceMgr" //
    })
public class DftItemLockedService implements IItemLockedService {

  @Reference
  IDBManager dbService;

  @Reference
  IEventBroker eventBrocker;

  private EntityManager getEm() {
    return dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader());
  }

  @Override
  @SneakyThrows
  public List<ItemLocked> getItemLocked(boolean active, String itemCode, ItemLockedType type) {
    try (EntityManager em = getEm()) {
      return em.createNamedQuery(active ? "getOpenItemLockedByTypeAndCode" : "getAllItemLockedByTypeAndCode", ItemLocked.class)
          .setParameter("code", itemCode)
          .setParameter("type", type)
          .getResultList();
    }
  }

  @Override
  @SneakyThrows
  public List<ItemLocked> getItemsLocked(boolean active, ItemLockedType type) {
    try (EntityManager em = getEm()) {
      return em.createNamedQuery(active ? "getOpenItemLockedByType" : "getAllItemLockedByType", ItemLocked.class)
          .setParameter("type", type)
          .getResultList();
    }
  }

  @Override
  @SneakyThrows
  public ItemLocked saveItem(ItemLocked item) {
    EntityTransaction et = null;
    try (EntityManager em = getEm()) {
      et = em.getTransaction();
      et.begin();
      // An existing row with the same key makes this an update: the UPDATE topic is used and a log
      // row is written.
      ItemLocked oldItem = em.find(ItemLocked.class, item.getId());
      boolean newObj = oldItem == null;
      // detached, so the merge below gets its own instance and oldItem keeps the stored state
      if (!newObj) {
        em.detach(oldItem);
      }

      item = em.merge(item);

      ItemLockedLog log = null;
      if (oldItem != null) {
        em.persist(log = new ItemLockedLog(oldItem));
      }
      et.commit();

      if (oldItem != null) {
        if (oldItem.isLocked() != item.isLocked()) {
          // Runs after the first commit, so the host program reads the new state. If it fails, the
          // stored row goes back to its old state and its log row is removed.
          // Item and operation are padded to 15 characters and order type to 1, so "AB" is sent as
          // AB followed by 13 spaces. Longer values are not cut.
          em.getTransaction().begin();
          // propagate the lock state change to the host system program
          if (!dbService.call(IDBManager.DBType.DB2,
              new ProgramDefinition("XJFT582", "SAGAPGM", new Object[] {
                  "U",
                  StringUtils.rightPad(item.getId().getItem(), 15, " "),
                  StringUtils.rightPad(item.getId().getOperation(), 15, " "),
                  new BigDecimal(item.getId().getCustomer()),
                  StringUtils.rightPad(item.getId().getOrderType(), 1, " "),
                  new BigDecimal(item.getId().getOrderYear()),
                  new BigDecimal(item.getId().getOrderNo())
              }))) {
            em.merge(oldItem);
            em.remove(log);
            em.getTransaction().commit();
            throw new RuntimeException("Errore nel richiamo procedura a sistema");
          }
          em.getTransaction().commit();
        }
      }
      eventBrocker.post(newObj ? "TOPIC_ITEM_LOCK/ITEM/ADD" : "TOPIC_ITEM_LOCK/ITEM/UPDATE", item);
      return item;
    } finally {
      // Both begins use this same transaction object, so this rolls back whichever one is still
      // open.
      if (et != null && et.isActive()) {
        et.rollback();
      }
    }
  }

  @Override
  public String getIUser() {
    // The user of the DB2 connection, as reported by the database manager.
    return dbService.getConnectionUser(IDBManager.DBType.DB2);
  }

}
