/*
 * Serves the production-floor machine screens and logistics from a DB2 database through JPA, and
 * is published as an OSGi declarative-services component. Each method opens its own entity manager
 * through getEm and closes it in finally. Writing methods run one transaction and roll it back
 * there if it is still active. Most writing methods notify registered listeners with a
 * "toolStatus" event after they commit. editStatus and clearEditStatus act as a soft edit lock on
 * a machine's setup or approval user. saveStatus records a quality approval and, when the lot is
 * approved, asks a host program to generate the approval document. computeEfficiency compares
 * produced quantity times cycle time with the seconds worked per shift, using a shift list that is
 * loaded once and cached.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.common.db.ProgramDefinition;
import com.pelladex.common.utils.DateHelper;
import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.model.AToolProdData;
import com.pelladex.logistic.data.model.ApprovalLog;
import com.pelladex.logistic.data.model.BillOfMaterialRow;
import com.pelladex.logistic.data.model.CustOrder;
import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.Employee;
import com.pelladex.logistic.data.model.EmployeeType;
import com.pelladex.logistic.data.model.InstrumentControlQuote;
import com.pelladex.logistic.data.model.InstrumentControlQuoteLog;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemBarcode;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.MachineToolTool;
import com.pelladex.logistic.data.model.MachineToolToolLog;
import com.pelladex.logistic.data.model.SetupLog;
import com.pelladex.logistic.data.model.Shift;
import com.pelladex.logistic.data.model.Task;
import com.pelladex.logistic.data.model.ToolProdCondition;
import com.pelladex.logistic.data.model.ToolProdData;
import com.pelladex.logistic.data.model.ToolProdDataHistory;
import com.pelladex.logistic.data.model.ToolProdJob;
import com.pelladex.logistic.data.model.ToolProdJobStop;
import com.pelladex.logistic.data.model.ToolProdPackaging;
import com.pelladex.logistic.data.model.ToolProdQualityResult;
import com.pelladex.logistic.data.model.ToolProdScrap;
import com.pelladex.logistic.data.model.ToolProdStatus;
import com.pelladex.logistic.data.model.trans.OrderMaterial;
import com.pelladex.machine.services.IMachineService;
import com.pelladex.videosupport.VideoRuntimeException;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.NonUniqueResultException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;

/**
 * Published under both service interfaces; the osgi.command properties register it with command
 * scope test and function machineServiceMgr.
 */
@Component(service = { IMachineLogisticService.class, IMachineService.class }, property = {
		"osgi.command.scope=test",
		"osgi.command.function=machineServiceMgr"
})
public class DftMachineService implements IMachineService {

	// Listeners get "toolStatus" with a null old value and the changed ToolProdData as the new
	// value. Because the old value is null, PropertyChangeSupport never skips the event as
	// unchanged.
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	// Set by declarative services before activation. It supplies the entity managers, the
	// connection user used by editStatus, and the host program call in printApproval.
	@Reference
	IDBManager dbService;
	
	// Filled by the first getShifts call and never reloaded, so shift changes in the database are
	// not seen until the component instance is recreated.
	private List<Shift> shifts;

	/*
	 * Componente dichiarativo
	 */
	@Activate
	protected void activateService() {
	}

	@Deactivate
	protected void deactivateService() {
	}

	// Each call returns a new entity manager for DB2, built with this bundle's class loader. Every
	// caller closes it in finally, so the entities returned are detached.
	private EntityManager getEm() {
		return dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
	}

	@Override
	public List<ToolProdData> getMachineStatus() {
		EntityManager em = getEm();
		try {
			return em.createNamedQuery("toolProdData", ToolProdData.class)
					.getResultList();

		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

	// Claims the setup lock (setup true) or the approval lock for the connection user, unless
	// someone else holds it. merge followed by refresh reloads the row from the database, so any
	// other changes in the caller's copy are discarded and the lock is judged on stored values.
	// Example: stored setupUser "USER1", local user "user2", so readonly is true and nothing
	// changes. With a stored null or "USER2", the lock is written as the local user.
	@Override
	public CompositeToolProdData editStatus(ToolProdData data, boolean setup) {
		EntityManager em = getEm();
		try {
			em.getTransaction().begin();

			data = em.merge(data);
			em.refresh(data);

			CompositeToolProdData cpd = new CompositeToolProdData();
			cpd.data = data;

			String user = setup ? data.getSetupUser() : data.getApprovalUser();

			String localUser = dbService.getConnectionUser(IDBManager.DBType.DB2);
			// A null stored user means the lock is free. The comparison ignores case, so the same
			// user reconnecting in different case still owns it.
			cpd.readonly = user != null && !localUser.equalsIgnoreCase(user);

			// ora aggiorno evt con l'utente locale, se rilevato
			if (!cpd.readonly) {
				if (setup)
					data.setSetupUser(localUser);
				else
					data.setApprovalUser(localUser);
			}

			em.getTransaction().commit();

			return cpd;

		} finally {
			if (em != null) {
				// Reached while active only if something failed before commit, so a half-done
				// claim is never stored.
				if (em.getTransaction().isActive())
					em.getTransaction().rollback();

				em.close();
			}
		}
	}

	// Releases the lock unconditionally, whoever holds it. refresh first reloads the row, so only
	// the lock column is changed.
	@Override
	public void clearEditStatus(ToolProdData data, boolean setup) {
		EntityManager em = getEm();
		try {
			em.getTransaction().begin();

			data = em.merge(data);
			em.refresh(data);

			if (setup)
				data.setSetupUser(null);
			else
				data.setApprovalUser(null);

			em.getTransaction().commit();

		} finally {
			if (em != null) {
				if (em.getTransaction().isActive())
					em.getTransaction().rollback();

				em.close();
			}
		}
	}

	// Records a quality decision in one transaction: an ApprovalLog row, the machine data with a
	// new mover and move date, a history snapshot and the measured results. After commit it may
	// generate the approval document and then fires the event.
	@Override
	public void saveStatus(ToolProdData actualData, Employee empId,
			List<ToolProdQualityResult> results, String note, int noMeasures) {
		EntityManager em = getEm();
		try {
			em.getTransaction().begin();

			// The log takes the request date, requestor and status from actualData before the
			// mover is replaced, so it keeps the previous mover as requestor.
			ApprovalLog log = new ApprovalLog();

			Employee emp = em.merge(empId);
			em.refresh(emp);

			log.setApprovalDate(LocalDateTime.now());
			log.setApprover(emp);
			log.setCycle(actualData.getCycle());
			log.setRequestDate(actualData.getMovDate());
			log.setRequestor(actualData.getMovUser());
			log.setStatus(actualData.getStatus());
			log.setTool(actualData.getTool());
			log.setNote(note);
			log.setNoMeasures(noMeasures);

			actualData.setMovUser(emp);

			// Only employee types S and V may approve. Throwing here happens before any persist,
			// and the finally block rolls the transaction back.
			if (emp.getType() != EmployeeType.S && emp.getType() != EmployeeType.V) {
				throw new VideoRuntimeException(
						MessageFormat.format("Il dipendente indicato {0} non è autorizzato alle operazioni di qualità",
								empId));
			}

			em.persist(log);

			// An id of 0 marks a row not yet stored. Otherwise merge returns the managed copy, and
			// it replaces actualData so the next setters reach the database at commit.
			if (actualData.getId() == 0)
				em.persist(actualData);
			else
				actualData = em.merge(actualData);

			LocalDateTime now = LocalDateTime.now();

			actualData.setMovDate(now);

			// The history snapshot is taken after the move date is set, so it carries the same
			// timestamp as the results.
			em.persist(new ToolProdDataHistory(actualData));

			if (results != null) {
				// Every result gets the same mover and the same now. getLastToolProdQualityResult
				// relies on that shared move date to group one approval's results.
				results.forEach(r -> {
					r.setMovUser(emp);
					r.setMovDate(now);
					em.persist(r);
				});
			}

			// printApproval runs only after commit. If it throws, the approval is already stored,
			// but no event is fired.
			em.getTransaction().commit();

			// lancio evt per stampare il benestare se approvato il lotto
			if (actualData.getStatus() == ToolProdStatus.QUALITY_OK) {
				printApproval(actualData);
			}

			pcs.firePropertyChange("toolStatus", null, actualData);

		} finally {
			if (em != null) {
				if (em.getTransaction().isActive())
					em.getTransaction().rollback();

				em.close();
			}
		}
	}

	// Calls host program XJGENBENC in SAGAPGM with positional parameters. These are a constant
	// 1.00, the five parts of the cycle key (the type as is and the other four as BigDecimal), the
	// tool code right-padded to at least 3 characters, the mover code, and an 80-blank field. It
	// returns true or throws, never false.
	private boolean printApproval(ToolProdData actualData) {
		Object[] parms = new Object[] {
				new BigDecimal("1.00"),
				actualData.getCycle().getKey().getType(),
				new BigDecimal(actualData.getCycle().getKey().getYear()),
				new BigDecimal(actualData.getCycle().getKey().getNumber()),
				new BigDecimal(actualData.getCycle().getKey().getPrg()),
				new BigDecimal(actualData.getCycle().getKey().getPrc()),
				StringUtils.rightPad(actualData.getTool().getCode(), 3, ' '),
				new BigDecimal(actualData.getMovUser().getCode()),
				StringUtils.rightPad("", 80, ' ')
		};

		// A false return from the call is treated as a failure whose details exist only in the
		// system log.
		if (!dbService.call(IDBManager.DBType.DB2, new ProgramDefinition("XJGENBENC", "SAGAPGM", parms))) {
			throw new VideoRuntimeException("Errore generico in fase di creazione benestare, verificare il log a sistema");
		}

		// The last parameter is read back after the call. Any non-blank text is taken as the
		// program's error message and raised.
		if (!parms[parms.length - 1].toString().trim().isEmpty()) {
			throw new VideoRuntimeException(
					MessageFormat.format("Errore in fase di generazione benestare {0}", parms[parms.length - 1]));
		}
		return true;
	}

	@Override
	public List<Employee> getQualityEmpoloyees() {
		EntityManager em = getEm();
		try {
			return em.createNamedQuery("qualityEmployees", Employee.class)
					.getResultList();

		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	// start and due are passed unchanged as the prodJobs query parameters; the method does not
	// check their order.
	@Override
	public List<ToolProdJob> getMachineJobs(LocalDateTime start, LocalDateTime due) {
		EntityManager em = getEm();
		try {
			return em.createNamedQuery("prodJobs", ToolProdJob.class)
					.setParameter("start", start)
					.setParameter("due", due)
					.getResultList();

		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	// clazz only fixes T. Callers must use the returned instance, because merge copies the state
	// onto a managed copy and returns that copy.
	@Override
	public <T> T updateData(Class<T> clazz, T t) {
		EntityManager em = getEm();
		try {
			em.getTransaction().begin();

			t = em.merge(t);

			em.getTransaction().commit();

			return t;

		} finally {
			if (em != null && em.getTransaction().isActive())
				em.getTransaction().rollback();

			if (em != null) {
				em.close();
			}
		}
	}

	@Override
	public List<ToolProdDataHistory> getMachineHistory(LocalDateTime start, LocalDateTime due) {
		EntityManager em = getEm();
		try {
			return em.createNamedQuery("prodHistory", ToolProdDataHistory.class)
					.setParameter("start", start)
					.setParameter("due", due)
					.getResultList();

		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	// Rebuilds the machine's work quantity for its current cycle. It resets the quantity to zero,
	// then adds the quantity of each job from allToolJobRev while the jobs are in PROD, stopping
	// at the first one that is not. The offset is added only when the job with id key is reached
	// inside that run. Example: PROD 100, PROD 50 (id key, offset 10), STOP 30, PROD 20 gives 160.
	@Override
	public void computeWrkQuantity(MachineTool tool, BigDecimal offset, long key) {
		EntityManager em = getEm();
		try {
			em.getTransaction().begin();

			try {
				ToolProdData tpd = em.createNamedQuery("toolProdDataPerTool", ToolProdData.class)
						.setParameter("tool", tool)
						.getSingleResult();

				tpd.setWrkQuantity(BigDecimal.ZERO);

				for (ToolProdJob tpj : em.createNamedQuery("allToolJobRev", ToolProdJob.class)
						.setParameter("tool", tool)
						.setParameter("cycle", tpd.getCycle())
						.getResultList()) {

					// A null job quantity counts as zero. The first non-PROD job ends the sum, so
					// PROD jobs after it are ignored.
					if (tpj.getStatus() == ToolProdStatus.PROD) {
						tpd.setWrkQuantity(tpd.getWrkQuantity()
								.add(tpj.getQuantity() != null ? tpj.getQuantity() : BigDecimal.ZERO));

						if (tpj.getId() == key) {
							tpd.setWrkQuantity(tpd.getWrkQuantity().add(offset));
						}
					} else {
						break;
					}
				}

			} catch (NoResultException | NonUniqueResultException e) {
			}

			em.getTransaction().commit();

		} finally {
			if (em != null && em.getTransaction().isActive())
				em.getTransaction().rollback();

			if (em != null) {
				em.close();
			}
		}
	}

	// Non-static inner class. res[0] is the efficiency percentage over the whole run of PROD jobs
	// and res[1] the same for the first counted job only. Either one stays zero when it cannot be
	// computed.
	public class EfficiencyData {
		public EfficiencyData() {
			// Runs after the field initializer, so both slots start at zero instead of null.
			Arrays.fill(res,  BigDecimal.ZERO);
		}
		
		public BigDecimal[] res = new BigDecimal[2];
		public ToolProdJob lastJob;
	}

	// Walks allToolJobRev for the tool and cycle. It sums the quantities of finished PROD jobs and
	// the seconds they worked per shift, then divides the quantity times the cycle's prodTime by
	// those seconds. lastJob is the first job in the list even when it is unfinished.
	@Override 
	public EfficiencyData computeEfficiency(AToolProdData toolData) {

		EntityManager em = getEm();
		
		EfficiencyData ed = new EfficiencyData();
		
		try {

			List<Shift> shifts = getShifts(em);
			BigDecimal qty = BigDecimal.ZERO;
			BigDecimal qty1 = BigDecimal.ZERO;
			
			Map<LocalDateTime, Long> wShifts = new HashMap<>();
			Map<LocalDateTime, Long> wShifts1 = new HashMap<>();
			
			boolean first = true;

			for (ToolProdJob tpj : em.createNamedQuery("allToolJobRev", ToolProdJob.class)
					.setParameter("tool", toolData.getTool())
					.setParameter("cycle", toolData.getCycle())
					.getResultList()) {

				// il primo lavoro della lista viene restituito come ultimo lavoro
				if (ed.lastJob == null) {
					ed.lastJob = tpj;
				}

				// A job without a due date is skipped before the status check. first is not
				// cleared for it, so "first" means the first job that has a due date.
				if (tpj.getDueDate() == null)
					continue;

				// interrompo, al primo dislivello sfrutto il file già ordinato
				if (tpj.getStatus() != ToolProdStatus.PROD)
					break;

				qty = qty.add(tpj.getQuantity() != null ? tpj.getQuantity() : BigDecimal.ZERO);
				
				if (first) {
					qty1 = qty1.add(tpj.getQuantity() != null ? tpj.getQuantity() : BigDecimal.ZERO);
				}

				// secondi lavorati per turno, al netto della pausa e limitati alla durata del turno
				for (Shift s : shifts) {
					// Every shift whose interpolate accepts the start date adds the job's seconds,
					// so overlapping shifts would each count them.
					if (s.interpolate(tpj.getStartDate())) {

						long shiftd = ChronoUnit.SECONDS.between(tpj.getStartDate(), tpj.getDueDate());

						// The pause is removed only when the job lasts more than twice the pause.
						// Example: 08:00 to 12:00 is 14400 s; with a 1800 s pause that becomes
						// 12600 s, then it is capped at the shift duration.
						if (shiftd > s.getPause() * 2L) {
							shiftd -= s.getPause();
						}

						if (shiftd > s.getDuration()) {
							shiftd = s.getDuration();
						}

						long sd = shiftd;
						LocalDateTime shiftStart = s.getShiftStart(tpj.getStartDate());
						// merge adds the seconds of every job that starts in the same shift, so
						// each job's time is counted alongside its quantity.
						wShifts.merge(shiftStart, sd, Long::sum);
						
						if (first) {
							// Only the first counted job feeds wShifts1, and only into its own
							// shift start.
							wShifts1.computeIfAbsent(shiftStart, key -> sd);
						}
					}
				}
				
				// solo la prima registrazione alimenta il secondo calcolo
				first = false;
			}

			// A missing cycle or a zero prodTime leaves both results at zero, which avoids a
			// meaningless percentage.
			if (toolData.getCycle() != null
					&& toolData.getCycle().getProdTime().compareTo(BigDecimal.ZERO) != 0) {
				// calcolo efficienza globale
				// 1a) totale dei secondi di lavoro a turno
				BigDecimal totsec = new BigDecimal(
						wShifts.entrySet().stream()
								.map(e -> (Long) e.getValue())
								.reduce(0L, (total, value) -> total + value));

				// 1b) qta prodotta consuntivata
				BigDecimal wsec = qty.multiply(toolData.getCycle().getProdTime());

				if (totsec.compareTo(BigDecimal.ZERO) > 0) {
					// Example: qty 500 and prodTime 25 give 12500; over 12600 s that is 0.9921 at
					// four decimals, times 100 is 99.2100.
					ed.res[0] = (wsec.divide(totsec, 4, RoundingMode.HALF_UP)).multiply(new BigDecimal("100"));
				}
				
				//  stessa cosa, ma solo sulla prima registrazione
				totsec = new BigDecimal(
						wShifts1.entrySet().stream()
								.map(e -> (Long) e.getValue())
								.reduce(0L, (total, value) -> total + value));

				// 1b) qta prodotta consuntivata
				wsec = qty1.multiply(toolData.getCycle().getProdTime());

				if (totsec.compareTo(BigDecimal.ZERO) > 0) {
					ed.res[1] = (wsec.divide(totsec, 4, RoundingMode.HALF_UP)).multiply(new BigDecimal("100"));
				}
			}

			return ed;

		} catch (NoResultException | NonUniqueResultException e) {
		} finally {
			if (em != null) {
				em.close();
			}
		}

		return ed;
	}

	// Loads through the caller's entity manager on the first call and returns the cached list on
	// every later call.
	private List<Shift> getShifts(EntityManager em) {
		// recupero dati sui turni, caricati una sola volta
		if (shifts != null) {
			return shifts;
		}

		synchronized (this) {
			return shifts = em.createNamedQuery("getShifts", Shift.class).getResultList();
		}
	}

	// Returns the material rows that follow the order row at the cycle's prg. It walks the rows as
	// ordered by prg. Rows with rowtype below 4 up to that prg set q, their ordered quantity; the
	// last one wins. Past the prg, the first rowtype below 4 ends the walk, and rows of type 4 or
	// more are collected. A collected row with zero quantity gets ordered divided by q. Example: q
	// 200 and ordered 50 give 0.250000.
	@Override
	public List<OrderMaterial> getOrderMaterials(CycleCRow cycle) {
		EntityManager em = getEm();

		try {
			List<OrderMaterial> orderMaterial = em.createNamedQuery("OrderMaterial", OrderMaterial.class)
					.setParameter("type", cycle.getKey().getType())
					.setParameter("year", DateHelper.toSystemYear(cycle.getKey().getYear()))
					.setParameter("num", cycle.getKey().getNumber())
					.getResultList();

			List<OrderMaterial> outMaterial = new ArrayList<>();
			BigDecimal q = null;

			for (OrderMaterial om : orderMaterial) {
				// Rows of type 4 or more at or before the cycle's prg are never returned.
				if (om.getPrg() <= cycle.getKey().getPrg()) {
					// escludo, posso prendere l'ordinato, ma non la qta all
					if (om.getRowtype() < 4) {
						q = om.getOrdered();
					}
				} else {
					// è dopo l'immissione, interrompo se l'immessa è un articolo
					if (om.getRowtype() < 4) {
						break;
					} else {
						if (om.getQuantity().compareTo(BigDecimal.ZERO) == 0
								&& q != null 
								&& q.compareTo(BigDecimal.ZERO) != 0) {
							om.setQuantity(om.getOrdered().divide(q, 6, RoundingMode.HALF_EVEN));
						}

						outMaterial.add(om);
					}
				}
			}

			return outMaterial;

		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	// Returns null when the machine has no data row. A duplicate row raises
	// NonUniqueResultException to the caller.
	@Override
	public ToolProdData getToolPoolData(MachineTool tool) {
		EntityManager em = getEm();
		try {
			return em.createNamedQuery("toolProdDataPerTool", ToolProdData.class)
					.setParameter("tool", tool)
					.getSingleResult();

		} catch (NoResultException e) {
			return null;
		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	// Reloads the machine data by id, so only these flags change, not the caller's other fields.
	// It marks setup as completable, unlocks it and frees the setup user. It then writes one
	// InstrumentControlQuoteLog per control quote of the tool, all stamped with the same now.
	@Override
	public void setPrepared(ToolProdData actualData) {
		EntityManager em = getEm();
		try {
			em.getTransaction().begin();

			actualData = em.find(ToolProdData.class, actualData.getId());
			if (actualData == null)
				throw new VideoRuntimeException("Lavoro non trovato, impossibile continuare");
			else {
				// resetto e mando la notifica
				actualData.setSetupCompletable(true);
				actualData.setSetupLocked(false);
				actualData.setSetupUser(null);
				
				LocalDateTime now = LocalDateTime.now();
				
				for (InstrumentControlQuote icq : 	
						em.createNamedQuery("instumentCQTool", InstrumentControlQuote.class)
						.setParameter("tool", actualData.getTool())
						.getResultList()) {
					
					InstrumentControlQuoteLog icql = new InstrumentControlQuoteLog(icq, actualData.getCycle(), now);
					em.persist(icql);
				}
				
				em.getTransaction().commit();
				pcs.firePropertyChange("toolStatus", null, actualData);
			}
		} finally {
			if (em != null) {
				if (em.getTransaction().isActive())
					em.getTransaction().rollback();

				em.close();
			}
		}
	}

	// Changes only the lock flag and always frees the setup user, so a holder of the setup lock
	// loses it.
	@Override
	public void toggleLocked(ToolProdData actualData, boolean locked) {
		EntityManager em = getEm();
		try {
			em.getTransaction().begin();

			actualData = em.find(ToolProdData.class, actualData.getId());
			if (actualData == null)
				throw new VideoRuntimeException("Lavoro non trovato, impossibile continuare");
			else {
				// aggiorno il blocco e mando la notifica
				actualData.setSetupLocked(locked);
				actualData.setSetupUser(null);
				
				em.getTransaction().commit();
				pcs.firePropertyChange("toolStatus", null, actualData);
			}

		} finally {
			if (em != null) {
				if (em.getTransaction().isActive())
					em.getTransaction().rollback();

				em.close();
			}
		}
	}

	// Stores the text on the cycle row found by key. The caller's cycle copy is also updated, so
	// listeners of the event see it; actualData itself is not merged.
	@Override
	public void saveSpc(ToolProdData actualData, String text) {
		EntityManager em = getEm();
		try {
			em.getTransaction().begin();

			CycleCRow row = em.find(CycleCRow.class, actualData.getCycle().getKey());
			if (row == null)
				throw new VideoRuntimeException("Ciclo non trovato, impossibile continuare");
			else {
				row.setSpc(text);
				actualData.getCycle().setSpc(text);
				em.getTransaction().commit();
				pcs.firePropertyChange("toolStatus", null, actualData);
			}

		} finally {
			if (em != null) {
				if (em.getTransaction().isActive())
					em.getTransaction().rollback();

				em.close();
			}
		}
	}

	// Writes a setup approval record with the current request date and requestor of actualData.
	// Unlike the other writes, it fires no event.
	@Override
	public void storePreparedLog(ToolProdData actualData, Employee approver,
			String annotation, boolean approved) {
		EntityManager em = getEm();
		try {
			em.getTransaction().begin();

			SetupLog log = new SetupLog();

			log.setApprovalDate(LocalDateTime.now());
			log.setApproved(approved);
			log.setApprover(approver);
			log.setCycle(actualData.getCycle());
			log.setNote(annotation);
			log.setRequestDate(actualData.getMovDate());
			log.setRequestor(actualData.getMovUser());
			log.setTool(actualData.getTool());

			em.persist(log);
			em.getTransaction().commit();

		} finally {
			if (em != null) {
				if (em.getTransaction().isActive())
					em.getTransaction().rollback();

				em.close();
			}
		}
		
	}

	@Override
	public List<ToolProdJob> getProductionSheets(ToolProdJob job) {
		EntityManager em = getEm();
		try {
			// Same tool and cycle filter as computeWrkQuantity, but through the allToolJob query.
			List<ToolProdJob> jobs = em.createNamedQuery("allToolJob", ToolProdJob.class)
					.setParameter("tool", job.getTool())
					.setParameter("cycle", job.getCycle())
					.getResultList();

			// stops and replaced tools are lazy: loaded here, while the entity manager is open
			for (ToolProdJob tpj : jobs) {
				if (tpj.getStops() != null) {
					for (ToolProdJobStop stop : tpj.getStops()) {
						if (stop.getReplacedTools() != null)
							stop.getReplacedTools().size();
					}
				}
			}

			return jobs;

		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	@Override
	public List<ToolProdScrap> getProductionScraps(ToolProdJob job) {
		// Scraps are keyed by tool code and the parts of the cycle key, so a job without a cycle
		// has none.
		if (job.getCycle() == null)
			return new ArrayList<>();

		EntityManager em = getEm();
		try {
			// Scraps are matched on the tool code, while loadProblems takes the tool entity.
			return em.createNamedQuery("loadScraps", ToolProdScrap.class)
					.setParameter("tool", job.getTool().getCode())
					.setParameter("cycletype", job.getCycle().getKey().getType())
					.setParameter("cycleyear", job.getCycle().getKey().getYear())
					.setParameter("cyclenumber", job.getCycle().getKey().getNumber())
					.setParameter("cycleprg", job.getCycle().getKey().getPrg())
					.setParameter("cycleprc", job.getCycle().getKey().getPrc())
					.getResultList();

		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	@Override
	public List<ToolProdJobStop> getProductionProblems(ToolProdJob job) {
		// Without a cycle there is no key to filter on, so an empty list is returned without
		// opening a database session.
		if (job.getCycle() == null)
			return new ArrayList<>();

		EntityManager em = getEm();
		try {
			return em.createNamedQuery("loadProblems", ToolProdJobStop.class)
					.setParameter("tool", job.getTool())
					.setParameter("cycletype", job.getCycle().getKey().getType())
					.setParameter("cycleyear", job.getCycle().getKey().getYear())
					.setParameter("cyclenumber", job.getCycle().getKey().getNumber())
					.setParameter("cycleprg", job.getCycle().getKey().getPrg())
					.setParameter("cycleprc", job.getCycle().getKey().getPrc())
					.getResultList();

		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	// Deletes a job in one transaction, then rebuilds the machine's work quantity with its own
	// entity manager and finally posts the deletion. Those last two steps run only if the commit
	// succeeded, because an exception leaves the method first.
	@Override
	public void delToolProdJob(ToolProdJob job, IEventBroker broker) {
		EntityManager em = getEm();
		try {
			em.getTransaction().begin();

			ToolProdJob tpj = em.find(ToolProdJob.class, job.getId());
			if (tpj == null)
				throw new VideoRuntimeException("Rapportino non trovato, impossibile continuare");

			// the machine must not keep pointing at the removed job
			try {
				ToolProdData tpd = em.createNamedQuery("toolProdDataPerTool", ToolProdData.class)
						.setParameter("tool", tpj.getTool())
						.getSingleResult();
				if (tpj.equals(tpd.getCurrentJob()))
					tpd.setCurrentJob(null);
			} catch (NoResultException | NonUniqueResultException e) {
			}

			// a stop of another job may still name this one as its current job
			if (tpj.getCurrentStop() != null && !tpj.equals(tpj.getCurrentStop().getJob()))
				tpj.getCurrentStop().setCurrentjob(null);

			// the job's stops go with it; their replaced tools follow by cascade
			if (tpj.getStops() != null) {
				for (ToolProdJobStop stop : tpj.getStops()) {
					// Stops are removed before the job, so no stop is left referring to a deleted
					// job.
					em.remove(stop);
				}
			}

			// the quantity of the job no longer counts in the order phase
			if (tpj.getCycle() != null && tpj.getQuantity() != null) {
				// The cycle is managed through tpj, so the lower value is written at commit.
				// Example: 300 worked minus a 120 job leaves 180.
				tpj.getCycle().setWrkQuantity(tpj.getCycle().getWrkQuantity().subtract(tpj.getQuantity()));
			}

			em.remove(tpj);
			em.getTransaction().commit();

		} finally {
			if (em != null) {
				if (em.getTransaction().isActive())
					em.getTransaction().rollback();

				em.close();
			}
		}

		// the work quantity of the machine is rebuilt from the jobs that are left
		computeWrkQuantity(job.getTool(), BigDecimal.ZERO, job.getId());

		// The caller's detached job is posted, since tpj has been removed.
		broker.post("TOPIC_ORDERS/PRODJOB/DELETED", job);
	}

	// The new time is what computeEfficiency multiplies by the quantity produced; zero turns that
	// calculation off.
	@Override
	public void updateProdTime(CycleCRow cycle, BigDecimal prodTime) {
		EntityManager em = getEm();
		try {
			em.getTransaction().begin();

			CycleCRow row = em.find(CycleCRow.class, cycle.getKey());
			if (row == null)
				throw new VideoRuntimeException("Ciclo non trovato, impossibile continuare");
			else {
				row.setProdTime(prodTime);
				// The caller's copy is updated too, so the views showing it see the new time.
				cycle.setProdTime(prodTime);
				em.getTransaction().commit();
			}

		} finally {
			if (em != null) {
				if (em.getTransaction().isActive())
					em.getTransaction().rollback();

				em.close();
			}
		}
	}

	@Override
	public void unloadMachine(MachineTool tool) {
		EntityManager em = getEm();
		try {
			em.getTransaction().begin();

			ToolProdData actualData;
			try {
				// A duplicate machine row is not caught here, and its exception reaches the caller
				// after a rollback.
				actualData = em.createNamedQuery("toolProdDataPerTool", ToolProdData.class)
						.setParameter("tool", tool)
						.getSingleResult();
			} catch (NoResultException e) {
				throw new VideoRuntimeException("Macchina non trovata, impossibile continuare");
			}

			// la macchina torna libera: nessun ciclo, nessun lavoro, setup annullato
			actualData.setCycle(null);
			actualData.setCurrentJob(null);
			actualData.setStatus(ToolProdStatus.STOP);
			actualData.setCondition(ToolProdCondition.STOPPED);
			actualData.setWrkQuantity(BigDecimal.ZERO);
			actualData.setSetupCompletable(false);
			actualData.setSetupLocked(false);
			actualData.setSetupUser(null);
			actualData.setApprovalUser(null);
			actualData.setMovDate(LocalDateTime.now());

			// The history row records the machine as unloaded, with the same move date just set.
			em.persist(new ToolProdDataHistory(actualData));

			em.getTransaction().commit();
			pcs.firePropertyChange("toolStatus", null, actualData);

		} finally {
			if (em != null) {
				if (em.getTransaction().isActive())
					em.getTransaction().rollback();

				em.close();
			}
		}
	}

	// Example: a cycle with version " B " gives "B" without a query. A blank version looks up the
	// production order by type, year, number and prg as lot number, and if there is no single
	// order the result stays blank.
	@Override
	public String[] getVersion(Item product, CycleCRow cycle) {
		// [0] is the item's version, [1] the one of the cycle row or, failing that, of its
		// production order; blank when neither has one.
		String[] versions = new String[] { StringUtils.trimToEmpty(product.getVersion()), "" };

		if (cycle == null)
			return versions;

		if (cycle.getVersion() != null && !cycle.getVersion().isBlank()) {
			versions[1] = cycle.getVersion().trim();
			return versions;
		}

		EntityManager em = getEm();
		try {
			CustOrder co = em.createNamedQuery("getProdOrder", CustOrder.class)
					.setParameter("type", cycle.getKey().getType())
					.setParameter("year", cycle.getKey().getYear())
					.setParameter("number", cycle.getKey().getNumber())
					.setParameter("lotNo", cycle.getKey().getPrg())
					.getSingleResult();
			versions[1] = StringUtils.trimToEmpty(co.getVersion());
		} catch (NoResultException | NonUniqueResultException e) {
		} finally {
			if (em != null) {
				em.close();
			}
		}

		return versions;
	}

	@Override
	public List<MachineToolTool> getMachineToolTools(MachineTool tool, CycleCRow cycle) {
		EntityManager em = getEm();
		try {
			// A cycle without a task is matched with an empty task code. cycle must not be null,
			// because its product code is read.
			return em.createNamedQuery("toolMList", MachineToolTool.class)
					.setParameter("item", cycle.getProduct().getCode())
					.setParameter("task", Optional.ofNullable(cycle.getTask()).map(Task::getCode).orElse(""))
					.setParameter("machineTool", tool.getCode())
					.getResultList();

		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	@Override
	public List<MachineToolToolLog> getMachineToolToolsLog(MachineTool tool, CycleCRow cycle) {
		EntityManager em = getEm();
		try {
			return em.createNamedQuery("toolLogMList", MachineToolToolLog.class)
					.setParameter("item", cycle.getProduct().getCode())
					.setParameter("task", Optional.ofNullable(cycle.getTask()).map(Task::getCode).orElse(""))
					.setParameter("machineTool", tool.getCode())
					.getResultList();

		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	@Override
	public List<BillOfMaterialRow> getBillOfMaterial(Item product) {
		EntityManager em = getEm();
		try {
			return em.createNamedQuery("billDetail", BillOfMaterialRow.class)
					.setParameter("itemCode", product.getCode())
					.getResultList();

		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	@Override
	public List<ToolProdQualityResult> getLastToolProdQualityResult(MachineTool tool, CycleCRow cycle) {
		EntityManager em = getEm();
		try {
			// the results of one approval share its move date: the newest date picks the last one
			List<ToolProdQualityResult> last = em.createNamedQuery("lastQualityResult", ToolProdQualityResult.class)
					.setParameter("cycle", cycle)
					.setParameter("tool", tool)
					.setMaxResults(1)
					.getResultList();

			if (last.isEmpty())
				return new ArrayList<>();

			return em.createNamedQuery("lastQualityResultDetail", ToolProdQualityResult.class)
					.setParameter("cycle", cycle)
					.setParameter("tool", tool)
					.setParameter("movDate", last.get(0).getMovDate())
					.getResultList();

		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	@Override
	public ToolProdQualityResult save(ToolProdQualityResult result) {
		// Returns the merged copy; the argument stays detached and unchanged.
		return updateData(ToolProdQualityResult.class, result);
	}

	@Override
	public List<ToolProdPackaging> getMachinePackages(MachineTool tool) {
		EntityManager em = getEm();
		try {
			return em.createNamedQuery("loadMachinePackages", ToolProdPackaging.class)
					.setParameter("tool", tool.getCode())
					.getResultList();

		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	@Override
	public List<ItemBarcode> getAllocatedBarcodes(MachineTool tool) {
		EntityManager em = getEm();
		try {
			// Barcodes are matched by the machine's default position, not by its code.
			return em.createNamedQuery("allocatedBarcodes", ItemBarcode.class)
					.setParameter("position", tool.getDftPosition())
					.getResultList();

		} finally {
			if (em != null) {
				em.close();
			}
		}
	}
}
