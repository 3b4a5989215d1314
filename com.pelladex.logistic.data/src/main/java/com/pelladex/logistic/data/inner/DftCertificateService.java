/*
 * Reads and writes item certificates in the DB2 database through JPA, opening a new EntityManager
 * for each call and closing it in a finally block. Writes run in their own transaction, which is
 * rolled back if it is still open when an exception leaves the method. After a commit, saves and
 * deletes notify the registered PropertyChangeListeners under the "itemCertificate" property.
 * Lookups by account, item and date run the "itemCustCrt" named query and use its first row.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.logistic.data.ICertificateService;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemCertificate;
import com.pelladex.logistic.data.model.ItemCertificateType;
import com.pelladex.logistic.data.model.PickingListDetail;
import com.pelladex.videosupport.VideoRuntimeException;

import jakarta.persistence.EntityManager;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.time.LocalDate;
import java.util.List;

import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;

@Component(//
    service = { ICertificateService.class },
    property = //
    {
        "osgi.command.scope=test",
        "osgi.command.function=certificateServiceMgr"

    })
public class DftCertificateService implements ICertificateService {

  // Listeners are told only after a commit succeeds, so an event always reflects stored data.
  private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

  @Activate
  protected void activateService() {
  }

  @Deactivate
  protected void deactivateService() {
  }

  @Reference
  IDBManager dbService;

  @Override
  public List<ItemCertificate> getCertificates(boolean active, String filter, ItemCertificateType type) {
    EntityManager em = getEm();
    try {
      // The trimmed filter is wrapped in %, so " abc " becomes "%abc%" and null becomes a lone
      // "%".
      if (filter == null) {
        filter = "%";
      } else {
        filter = "%" + filter.trim() + "%";
      }

      // The type picks the query variant. Active queries also bind today's date, other queries do
      // not.
      if (type != null) {
        if (active) {
          return em.createNamedQuery("activeCertsType", ItemCertificate.class)
              .setParameter("date", LocalDate.now())
              .setParameter("filter", filter).setParameter("type", type).getResultList();
        } else {
          return em.createNamedQuery("allCertsType", ItemCertificate.class)
              .setParameter("filter", filter).setParameter("type", type)
              .getResultList();
        }
      }

      if (active) {
        return em.createNamedQuery("activeCerts", ItemCertificate.class)
            .setParameter("date", LocalDate.now())
            .setParameter("filter", filter).getResultList();
      } else {
        return em.createNamedQuery("allCerts", ItemCertificate.class)
            .setParameter("filter", filter).getResultList();
      }
    } finally {
      if (em != null) {
        em.close();
      }
    }
  }

  // Each call returns a new manager that the caller must close.
  private EntityManager getEm() {
    return dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader());
  }

  @Override
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    pcs.addPropertyChangeListener(listener);
  }

  @Override
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    pcs.removePropertyChangeListener(listener);
  }

  @Override
  public void delCertificate(ItemCertificate cert) {
    EntityManager em = getEm();
    try {
      em.getTransaction().begin();
      // remove needs a managed instance, so the caller's object is merged first.
      cert = em.merge(cert);
      em.remove(cert);
      em.getTransaction().commit();
      // The merged instance is the event's old value and the new value is null, which marks a
      // deletion.
      pcs.firePropertyChange("itemCertificate", cert, null);
    } finally {
      if (em != null) {
        // The transaction is still active only when commit was never reached, and rolling it back
        // lets the exception propagate.
        if (em.getTransaction().isActive()) {
          em.getTransaction().rollback();
        }
        em.close();
      }
    }

  }

  @Override
  public ItemCertificate editCertificate(ItemCertificate cert) {
    EntityManager em = getEm();
    try {
      // There is no transaction here, and refresh reloads the stored row over the merged state, so
      // the returned instance carries the database values rather than the caller's edits.
      cert = em.merge(cert);
      em.refresh(cert);
      return cert;
    } finally {
      if (em != null) {
        em.close();
      }
    }
  }

  @Override
  public ItemCertificate updateCertificate(ItemCertificate cert) {
    EntityManager em = getEm();
    try {
      em.getTransaction().begin();
      cert = em.merge(cert);
      em.getTransaction().commit();
      return cert;
    } finally {
      if (em != null) {
        if (em.getTransaction().isActive()) {
          em.getTransaction().rollback();
        }
        em.close();
      }
    }
  }

  @Override
  public void saveCertificate(ItemCertificate actualCert) {
    EntityManager em = getEm();
    try {
      em.getTransaction().begin();
      // An id of 0 marks a certificate that has never been stored. Only that case runs the
      // duplicate check.
      if (actualCert.getId() == 0) {
        LocalDate from = actualCert.getFromDate();
        LocalDate to = actualCert.getToDate();
        // A new certificate is refused when one for the same account and item has both an equal
        // from date and an equal to date, with two null dates counting as equal. A different to
        // date alone is enough to allow the save.
        if (em.createNamedQuery("checkCertificate", ItemCertificate.class)
            .setParameter("account", actualCert.getAccount())
            .setParameter("item", actualCert.getItem())
            .getResultStream()
            .filter(ic -> chkCrtDate(ic.getFromDate(), from))
            .filter(ic -> chkCrtDate(ic.getToDate(), to))
            .count() > 0) {
          // Throwing here skips persist and commit, and the finally block rolls the transaction
          // back.
          throw new VideoRuntimeException("Gestione certificati già definita per questo cliente/articolo");
        }
        em.persist(actualCert);
      } else {
        actualCert = em.merge(actualCert);
      }
      em.getTransaction().commit();
      pcs.firePropertyChange("itemCertificate", null, actualCert);
    } finally {
      if (em != null) {
        if (em.getTransaction().isActive()) {
          em.getTransaction().rollback();
        }
        em.close();
      }
    }
  }

  // Returns true when both dates are null or both are equal. Returns false when exactly one of
  // them is null.
  private boolean chkCrtDate(LocalDate d1, LocalDate d2) {
    if (d1 == null) {
      if (d2 == null) {
        return true;
      } else {
        return false;
      }
    }
    if (d2 == null) {
      return false;
    }
    if (d1.compareTo(d2) == 0) {
      return true;
    }
    return false;

  }

  @Reference
  IEnvService envService;

  @Override
  public boolean isCertificateNeeded(Account account, PickingListDetail detail, LocalDate date) {
    EntityManager em = getEm();
    try {
      // Detail order types listed in the environment's sample order types always need a
      // certificate, whatever certificates exist.
      if (envService.getEnv() != null
          && envService.getEnv().getSamplesOrdersType().contains(detail.getoType())) {
        return true;
      } else {
        List<ItemCertificate> icl = em.createNamedQuery("itemCustCrt", ItemCertificate.class)
            .setParameter("account", account)
            .setParameter("item", detail.getItem())
            .setParameter("date", date)
            .getResultList();
        if (!icl.isEmpty()) {
          // Only the first matching certificate decides, through its needed flag.
          return icl.get(0).isNeeded();
        } else {
          return false;
        }
      }
    } catch (Exception e) {
      // Any failure, including a null detail or environment, answers false.
      return false;
    } finally {
      em.close();
    }
  }

  @Override
  public ItemCertificate getCertificate(Account account, Item item, LocalDate date) {
    EntityManager em = getEm();
    try {
      return getCertificate(em, account, item, date);
    } catch (Exception e) {
      return null;
    } finally {
      em.close();
    }
  }

  @Override
  public ItemCertificate getCertificate(Account account, String item, LocalDate date) {
    EntityManager em = getEm();
    try {
      // The item code is resolved by primary key. An unknown code passes a null item to the query.
      return getCertificate(em, account, em.find(Item.class, item), date);
    } catch (Exception e) {
      return null;
    } finally {
      em.close();
    }
  }

  // Runs on the caller's manager and leaves closing it to the caller. Returns null when no
  // certificate matches.
  static ItemCertificate getCertificate(EntityManager em, Account account, Item item, LocalDate date) {
    List<ItemCertificate> ic = em.createNamedQuery("itemCustCrt", ItemCertificate.class)
        .setParameter("account", account)
        .setParameter("item", item)
        .setParameter("date", date)
        .getResultList();
    if (ic.isEmpty()) {
      return null;
    }
    return ic.get(0);
  }

}
