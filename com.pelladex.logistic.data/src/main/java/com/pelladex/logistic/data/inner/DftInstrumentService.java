/*
 * Manages measuring instruments in the DB2 database through JPA: listing, saving, calibrations,
 * moves between production and stock positions, and links to machine-tool control quotes. Each
 * method opens its own EntityManager and closes it in a finally block, where exceptions from
 * rollback or close are swallowed. Write methods run in one transaction and post an IEventBroker
 * event only after the commit succeeds. Position moves always write an InstrumentLog, and they may
 * also record a calibration. Any calibration that fails marks the instrument as scrap. Joining
 * control quotes replaces all existing quote links for the instrument.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.logistic.data.IInstrumentService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.AControlQuote;
import com.pelladex.logistic.data.model.ControlQuoteInstrFamily;
import com.pelladex.logistic.data.model.Employee;
import com.pelladex.logistic.data.model.Instrument;
import com.pelladex.logistic.data.model.InstrumentCalibration;
import com.pelladex.logistic.data.model.InstrumentControlQuote;
import com.pelladex.logistic.data.model.InstrumentLog;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.Position;

import jakarta.persistence.EntityManager;

import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

@Component(service = IInstrumentService.class, //
    property = //
    {
        "osgi.command.scope=test", //
        "osgi.command.function=instrumentServiceMgr" //
    })
public class DftInstrumentService implements IInstrumentService {

  @Reference
  IDBManager dbService;

  @Reference
  IItemService itemService;

  // Events are posted with the committed instrument, so subscribers never see rolled-back changes.
  @Reference
  IEventBroker eventBrocker;

  @Override
  public List<Instrument> getInstruments(boolean scraped, boolean lost, boolean obsolete, boolean master) {
    EntityManager em = null;
    try {
      em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader());
      // The scrap flag is filtered by the query, while lost, master and obsolete are filtered in
      // memory. Each flag must match exactly, so passing false returns only instruments without
      // that flag.
      return em.createNamedQuery("getInstruments", Instrument.class)
          .setParameter("scrap", scraped)
          .getResultStream()
          .filter(p -> lost == p.isLost())
          .filter(p -> master == p.isMaster())
          .filter(p -> obsolete == p.isObsolete())
          .collect(Collectors.toList());
    } finally {
      try {
        if (em != null) {
          em.close();
        }
      } catch (Exception e) {
      }
    }
  }

  @Override
  public Instrument getInstrument(long id) {
    EntityManager em = null;
    try {
      em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader());
      // Returns null for an unknown id. The instance is detached once the manager closes.
      return em.find(Instrument.class, id);
    } finally {
      try {
        if (em != null) {
          em.close();
        }
      } catch (Exception e) {
      }
    }
  }

  @Override
  public List<ControlQuoteInstrFamily> getControlQuoteInstrFamilies() {
    EntityManager em = null;
    try {
      em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader());
      return (em.createNamedQuery("getControlQuoteInstrFamilies", ControlQuoteInstrFamily.class)
          .getResultList());
    } finally {
      try {
        if (em != null) {
          em.close();
        }
      } catch (Exception e) {
      }
    }
  }

  @Override
  public void saveInstrument(Instrument data) {
    EntityManager em = null;
    try {
      boolean newObj = false;
      em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader());
      em.getTransaction().begin();
      // An id not yet stored marks a new instrument (the editor assigns getNewId before saving)
      // and picks the ADD topic; a stored one is merged and picks UPDATE. The event carries the
      // caller's object either way.
      if (em.find(Instrument.class, data.getId()) == null) {
        em.persist(data);
        newObj = true;
      } else {
        em.merge(data);
      }
      em.getTransaction().commit();
      // The event is not posted if the commit throws.
      eventBrocker.post(newObj ? "TOPIC_INSTRUMENT/INSTRUMENT/ADD" : "TOPIC_INSTRUMENT/INSTRUMENT/UPDATE", data);
    } finally {
      try {
        if (em != null) {
          if (em.getTransaction().isActive()) {
            // Exceptions here are swallowed so that an exception from the try block is not
            // replaced.
            em.getTransaction().rollback();
          }
          em.close();
        }
      } catch (Exception e) {
      }
    }
  }

  @Override
  public void updatePositon(Instrument instrument, Position position, boolean prod) {
    // With no employee and no values, the delegate moves the instrument and logs the move but
    // records no calibration.
    updatePositonandValidate(instrument, position, prod, null, null, null, null);
  }

  @Override
  public Instrument newCalibration(Instrument instrument, Employee employee, String note, LocalDate calibrationDate, boolean ok, Path savePath) {
    EntityManager em = null;
    try {
      em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader());
      em.getTransaction().begin();

      // The instrument is reloaded in this manager so that its changes are tracked and committed.
      Instrument inst = em.find(Instrument.class, instrument.getId());

      InstrumentCalibration calibration = new InstrumentCalibration();
      calibration.setCalibrationDate(calibrationDate);
      calibration.setEmployee(employee);
      calibration.setInstrument(inst);
      calibration.setNote(note);
      calibration.setOk(ok);
      // savePath must not be null. The file location is stored as text.
      calibration.setPath(savePath.toString());
      em.persist(calibration);
      // Adding the calibration to the collection makes the returned instance show it without a
      // reload.
      inst.getCalibrations().add(calibration);

      inst.setCalibrationDate(calibrationDate);

      // A failed calibration marks the instrument as scrap in the same transaction.
      if (!calibration.isOk()) {
        inst.setScrap(true);
      }
      em.getTransaction().commit();
      eventBrocker.post("TOPIC_INSTRUMENT/INSTRUMENT/UPDATE", inst);
      return inst;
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

  @Override
  public void updatePositonandValidate(Instrument instrument, Position position, boolean prod, Employee employee, String val1, String val2, String note) {

    EntityManager em = null;
    try {
      em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader());
      em.getTransaction().begin();

      Instrument inst = em.find(Instrument.class, instrument.getId());

      InstrumentLog log = new InstrumentLog();
      log.setInstrument(inst);
      log.setOperationDate(LocalDateTime.now());

      // A move to production sets the position and today's pick date and clears the stock
      // position. A held instrument is released and its calibration date is set to today. Any
      // other move sets only the stock position.
      if (prod) {
        inst.setPosition(position);
        inst.setPickDate(LocalDate.now());
        inst.setPositionStock(null);

        log.setPosition(position);

        if (inst.isHeld()) {

          inst.setHeld(false);
          inst.setCalibrationDate(LocalDate.now());
        }

      } else {
        inst.setPositionStock(position);
        inst.setPosition(null);

        log.setPositionStock(position);
        log.setPosition(null);
      }

      em.persist(log);

      // A calibration is recorded when an employee, val1 or val2 is given. A note on its own does
      // not create one. The result comes from the instrument's tolerance check on the two values.
      if (employee != null || val1 != null || val2 != null) {
        InstrumentCalibration calibration = new InstrumentCalibration();
        calibration.setCalibrationDate(LocalDate.now());
        calibration.setEmployee(employee);
        calibration.setInstrument(inst);
        calibration.setNote(note);
        calibration.setOk(inst.isInTollerance(val1, val2));
        calibration.setVal1(val1);
        calibration.setVal2(val2);
        em.persist(calibration);
        inst.getCalibrations().add(calibration);

        if (!calibration.isOk()) {
          inst.setScrap(true);
        }
      }
      em.getTransaction().commit();
      eventBrocker.post("TOPIC_INSTRUMENT/INSTRUMENT/UPDATE", inst);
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

  @Override
  public List<InstrumentControlQuote> getInstrumentQuotes(MachineTool tool) {
    EntityManager em = null;
    try {
      em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader());
      return (em.createNamedQuery("instumentCQTool", InstrumentControlQuote.class)
          .setParameter("tool", tool)
          .getResultList());
    } finally {
      try {
        if (em != null) {
          em.close();
        }
      } catch (Exception e) {
      }
    }
  }

  @Override
  public List<InstrumentControlQuote> getInstrumentQuotes(Instrument instrument) {
    EntityManager em = null;
    try {
      em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader());
      return (em.createNamedQuery("instumentCQInstrument", InstrumentControlQuote.class)
          .setParameter("instrument", instrument)
          .getResultList());
    } finally {
      try {
        if (em != null) {
          em.close();
        }
      } catch (Exception e) {
      }
    }
  }

  @Override
  public void joinQuotes(MachineTool tool, Instrument instrument, List<AControlQuote> joinedQuotes) {
    EntityManager em = null;
    try {
      em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader());
      em.getTransaction().begin();
      // Existing links are removed in the same transaction, so the passed list replaces them
      // entirely and an empty list clears them. The removal matches on the instrument only,
      // whatever the tool.
      unjoinQuotes(em, instrument);
      for (AControlQuote quote : joinedQuotes) {
        InstrumentControlQuote icq = new InstrumentControlQuote();
        icq.setInstrument(instrument);
        icq.setTool(tool);
        icq.setControlQuote(quote);

        em.persist(icq);
      }
      em.getTransaction().commit();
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

  // Runs inside the caller's transaction and manager. Removals take effect only when the caller
  // commits.
  private void unjoinQuotes(EntityManager em, Instrument instrument) {
    em.createNamedQuery("instumentCQInstrument", InstrumentControlQuote.class)
        .setParameter("instrument", instrument)
        .getResultStream().forEach(em::remove);
  }

  @Override
  public void unjoinQuotes(Instrument instrument) {
    EntityManager em = null;
    try {
      em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader());
      em.getTransaction().begin();
      unjoinQuotes(em, instrument);
      em.getTransaction().commit();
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

  @Override
  public long getNewId() {
    EntityManager em = null;
    try {
      em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader());
      // Takes the id of the first row from "getLastInstrument" and rounds it up to the next
      // multiple of ten, using integer division. 123 gives 123/10=12, then 13, then 130. 130 gives
      // 140. No rows gives 0, which becomes 10.
      return (em.createNamedQuery("getLastInstrument", Instrument.class)
          .getResultList()
          .stream()
          .findFirst()
          .map(i -> i.getId())
          .orElse(0L)
          / 10 + 1)*10L;
    } finally {
      try {
        if (em != null) {
          em.close();
        }
      } catch (Exception e) {
      }
    }
  }

  @Override
  public Instrument refreshInstrument(Instrument data) {
    EntityManager em = null;
    try {
      em = dbService.getEntityManager(IDBManager.DBType.DB2, this.getClass().getClassLoader());
      // Only an unmanaged instance is merged. refresh then reloads the stored row, so any unsaved
      // changes the caller made are dropped from the returned object.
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

}
