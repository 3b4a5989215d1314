/*
 * Reads proposed orders and their components from DB2 named queries, adds missing bill-of-material
 * components and stock figures, and turns an approved proposal into a production order that
 * external programs then process, print and optionally rework. Each public method opens its own
 * EntityManager and closes it before returning, while order types, tools, tasks and suppliers are
 * loaded on first use and kept in instance fields. In approveOrder the proposal update and order
 * conversion share one transaction, which is committed before the program calls. Listeners
 * registered through the PropertyChangeSupport and the event broker are told after an approval or
 * removal.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.common.db.IDBManager.DBType;
import com.pelladex.common.db.ProgramDefinition;
import com.pelladex.common.utils.DateHelper;
import com.pelladex.logistic.data.IApprovalService;
import com.pelladex.logistic.data.ICustomService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.ACycle;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.BillOfMaterial;
import com.pelladex.logistic.data.model.BillOfMaterialRow;
import com.pelladex.logistic.data.model.Cycle;
import com.pelladex.logistic.data.model.CycleAlt;
import com.pelladex.logistic.data.model.CycleAltNote;
import com.pelladex.logistic.data.model.CycleAltPk;
import com.pelladex.logistic.data.model.CycleAltRow;
import com.pelladex.logistic.data.model.CycleNote;
import com.pelladex.logistic.data.model.CyclePk;
import com.pelladex.logistic.data.model.CycleRow;
import com.pelladex.logistic.data.model.Drawing;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemBarcode;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.OrderType;
import com.pelladex.logistic.data.model.OrderTypeCust;
import com.pelladex.logistic.data.model.OrderTypeProd;
import com.pelladex.logistic.data.model.ProdOrder;
import com.pelladex.logistic.data.model.ProdOrderMaterial;
import com.pelladex.logistic.data.model.ProdOrderNote;
import com.pelladex.logistic.data.model.ProdOrderPhase;
import com.pelladex.logistic.data.model.ProposedOrder;
import com.pelladex.logistic.data.model.Task;
import com.pelladex.logistic.data.model.trans.BillTmpRow;
import com.pelladex.logistic.data.model.trans.CycleTmpRow;
import com.pelladex.logistic.data.model.trans.CycleTmpRowProto;
import com.pelladex.logistic.data.model.trans.CycleTmpRowReworking;
import com.pelladex.logistic.data.model.trans.Preorder;
import com.pelladex.logistic.data.model.trans.QtyAddTmp;
import com.pelladex.logistic.data.model.trans.TmpItemLot;
import com.pelladex.videosupport.VideoRuntimeException;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Registered as the IApprovalService OSGi component, with shell command properties under scope
 * test and function approvalServiceMgr.
 */
@Component(property = { "osgi.command.scope=test", "osgi.command.function=approvalServiceMgr" }, service = IApprovalService.class)
public class DftApprovalService implements IApprovalService {

	@Reference
	IDBManager dbService;
	@Reference
	IItemService itemService;
	@Reference
	ICustomService customService;

	// Production and customer order types merged and sorted by code; null until loadOrderTypes
	// runs, after which it is reused.
	private List<OrderType> orderTypes;
	// Subset of orderTypes whose code is named as the related order of some type, built from
	// orderTypes by loadApprovalTypes.
	private List<OrderType> approvalTypes;

	// Fires the "preorder" property with the handled preorder as old value and null as new value
	// after an approval or removal.
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	// Tools, tasks and both supplier lists are loaded on the first call of their getters and
	// returned unchanged afterwards.
	private List<MachineTool> tools;
	private List<Task> tasks;
	private List<Account> suppliers;
	// Filled when getSuppliers is called with firstPhase true; the cache is keyed only on
	// firstPhase, so the en9100 value of the first load decides the list later calls get.
	private List<Account> suppliersFirst;
	
	@Reference
	IEventBroker eventBrocker;

	@Override
	public List<Preorder> getPreorders() {
		List<Preorder> preorders = new ArrayList<>();
		// Caches Item lookups by code so each distinct code costs one em.find for headers and
		// components alike.
		Map<String, Item> itemBuffer = new HashMap<>();
		EntityManager em = null;
		try {
			em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
			// Effectively final copy of em so the computeIfAbsent lambdas can use it.
			EntityManager emf = em;
			// Column positions used below: 0 type, 1 year, 2 number, 3 item code, 4 quantity, 5
			// due date, 6 order date, 7 row kind, 8 supplier, 9 supplier description, 10 suspended
			// flag.
			List<Object[]> result = em.createNamedQuery("listAllPreorders").getResultList();
			Preorder pr = null;
			for (Object[] obj: result) {
				// A row kind below 4 starts a new header; any other row becomes a component of the
				// latest header, so the query must return each header before its components, and
				// component rows before the first header are dropped.
				int tr = ((BigDecimal) obj[7]).intValue();
				if (tr < 4) {
					pr = new Preorder();
					preorders.add(pr);
					pr.setType((String) obj[0]);
					// Year and dates arrive in the system numeric form and are converted through
					// DateHelper, dates via the default time zone.
					pr.setYear(DateHelper.fromSystemYear(((BigDecimal) obj[1]).intValue()));
					pr.setNumber(((BigDecimal) obj[2]).intValue());
					pr.setItem(itemBuffer.computeIfAbsent((String)obj[3], v -> emf.find(Item.class, v)));
					pr.setQuantity((BigDecimal) obj[4]);
					pr.setOrderDate(DateHelper.fromSystemDate(((BigDecimal) obj[6]).intValue())
						.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
					pr.setDueDate(DateHelper.fromSystemDate(((BigDecimal) obj[5]).intValue())
						.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
					pr.setSupplier(((BigDecimal) obj[8]).intValue());
					// Suspended only when column 10 equals "I"; a null column gives false.
					pr.setSuspended("I".equals(obj[10]));
					pr.setSupplierDescription((String) obj[9]);
				} else if (pr!=null) {
					Preorder cmp = new Preorder();
					cmp.setParent(pr);
					pr.getComponents().add(cmp);
					cmp.setItem(itemBuffer.computeIfAbsent((String)obj[3], v -> emf.find(Item.class, v)));
					cmp.setQuantity((BigDecimal) obj[4]);
					cmp.setDueDate(DateHelper.fromSystemDate(((BigDecimal) obj[5]).intValue())
						.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
				}
			}
			// Bill components are added after the query components so those already present are
			// skipped, and availability runs last so the added components get figures too.
			addBill(preorders, em);
			getAvail(preorders, em);
			return preorders; 
		} finally {
			if (em!=null)
				em.close();
		}
	}

	// Sets avail, stock and arrival on every component, computing them once per Item and reusing
	// them for later components of the same Item; header preorders are left untouched.
	private void getAvail(List<Preorder> preorders, EntityManager em) {
		Map<Item, BigDecimal> avails = new HashMap<>();
		Map<Item, BigDecimal> stocks = new HashMap<>();
		Map<Item, BigDecimal> arrivals = new HashMap<>();
		Map<String, BigDecimal> avs = new HashMap<>();
		Map<String, BigDecimal> avsw = new HashMap<>();
		Map<String, BigDecimal> avas = new HashMap<>();
		Map<String, BigDecimal> arrs = new HashMap<>();
		// Each of the four queries yields item code in column 0 and quantity in column 1; a
		// repeated code keeps its last value.
		List<Object[]> ress = em.createNamedQuery("getAvail").getResultList();
		for (Object[] res : ress)
			avs.put((String) res[0], (BigDecimal) res[1]);
		ress = em.createNamedQuery("getAvailWip").getResultList();
		for (Object[] res : ress)
			avsw.put((String) res[0], (BigDecimal) res[1]);
		ress = em.createNamedQuery("getOrdersAvailAll").getResultList();
		for (Object[] res : ress)
			avas.put((String) res[0], (BigDecimal) res[1]);
		ress = em.createNamedQuery("getOrdersArrivalAll").getResultList();
		for (Object[] res : ress)
			arrs.put((String) res[0], (BigDecimal) res[1]);
		for (Preorder preorder : preorders) {
			for (Preorder cmp: preorder.getComponents()) {
				BigDecimal avail = avails.get(cmp.getItem());
				BigDecimal stock = stocks.get(cmp.getItem());
				BigDecimal arrival = arrivals.get(cmp.getItem());
				// A missing avail means the Item has not been seen yet in this call, so all three
				// figures are computed and memoized.
				if (avail==null) {
					avail = BigDecimal.ZERO;
					stock = BigDecimal.ZERO;
					arrival = BigDecimal.ZERO;
					// WIP items take their stock from the WIP query; avail starts as that stock
					// and then has the committed quantity subtracted. Example: stock 10, committed
					// 4, arrival 3 gives avail 6, stock 10, arrival 3; with no stock row avail is
					// -4.
					BigDecimal res = (cmp.getItem().isWip() ? avsw : avs).get(cmp.getItem().getCode());
					if (res!=null) {
						avail = res;
						stock = res;
					}
					res = avas.get(cmp.getItem().getCode());
					if (res!=null)
						avail = avail.subtract(res);
					res = arrs.get(cmp.getItem().getCode());
					if (res!=null)
						arrival = res;
					avails.put(cmp.getItem(), avail);
					stocks.put(cmp.getItem(), stock);
					arrivals.put(cmp.getItem(), arrival);
				}
				cmp.setAvail(avail);
				cmp.setStock(stock);
				cmp.setArrival(arrival);
			}
		}
	}

	private void addBill(List<Preorder> prs, EntityManager em) {
		// One bill-of-material row: column 0 is the parent item code used as map key, 1 the
		// component code, 2 quantity per unit, 3 coefficient.
		class TmpBill {
			/**
			 * Resolved on first use and shared by every preorder of the same parent item, so each
			 * row costs at most one em.find.
			 */
			Item iCmp = null;
			String cmp;
			BigDecimal quantity;
			BigDecimal coeff;
			public TmpBill(Object[] values) {
				this.cmp = (String) values[1];
				quantity = (BigDecimal) values[2];
				coeff = (BigDecimal) values[3];
			}
			
			/**
			 * Parent quantity times row quantity, times the coefficient only when it is non-zero,
			 * rounded to 2 decimals half up. Example: base 5, quantity 1.5, coefficient 0 gives
			 * 7.50; coefficient 2 gives 15.00.
			 */
			public BigDecimal getOrderQty(BigDecimal base) {
				BigDecimal result = base.multiply(quantity);
				if (coeff.compareTo(BigDecimal.ZERO)!=0)
					result = result.multiply(coeff);
				return result.setScale(2, RoundingMode.HALF_UP);
			}
		}
		Map<String, List<TmpBill>> tmpBills = new HashMap<>();
		List<Object[]> ress = em.createNamedQuery("listAllPreordersBill").getResultList();
		for (Object[] res : ress) {
			tmpBills.computeIfAbsent((String)res[0], k -> new ArrayList<>()).add(new TmpBill(res));
		}
		for(Preorder pr: prs) {
			List<TmpBill> rows = tmpBills.get(pr.getItem().getCode());
			if (rows==null)
				continue;
			for (TmpBill row : rows) {
				// The check runs against the growing component list, so codes already returned by
				// the main query win and a code repeated in the bill is added once.
				if (pr.getComponents().stream().anyMatch(p -> p.getItem().getCode().equals(row.cmp)))
					continue;
				if (row.iCmp==null)
					row.iCmp = em.find(Item.class, row.cmp);
				Preorder cmp = new Preorder();
				cmp.setParent(pr);
				// Marks components that came from the bill rather than from the preorder query;
				// they get no due date.
				cmp.setAlternative(true);
				pr.getComponents().add(cmp);
				cmp.setItem(row.iCmp);
				cmp.setQuantity(row.getOrderQty(pr.getQuantity()));
			}
		}
	}

	@Override
	public List<OrderType> getApprovalTypes() {
		// orderTypes must exist first because loadApprovalTypes reads it.
		if (orderTypes == null)
			loadOrderTypes();
		if (approvalTypes == null)
			loadApprovalTypes();
		return approvalTypes;
	}

	@Override
	public List<OrderType> getOrderTypes() {
		if (orderTypes == null)
			loadOrderTypes();
		return orderTypes;
	}

	private void loadApprovalTypes() {
		Set<String> types = new HashSet<>();
		// Example: if type X has related order "Y", type Y becomes an approval type; result order
		// follows the code order of orderTypes.
		orderTypes.stream().filter(ot -> !ot.getRelatedOrder().isEmpty())
			.map(OrderType::getRelatedOrder).forEach(types::add);
		approvalTypes = orderTypes.stream()
			.filter(ot -> types.contains(ot.getCode()))
			.collect(Collectors.toList());
	}

	private synchronized void loadOrderTypes() {
		orderTypes = new ArrayList<>();
		EntityManager em = null;
		try {
			em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
			/* load production order type definition */
			orderTypes.addAll(em.createNamedQuery("prodOrders", OrderTypeProd.class).getResultList());
			/* load customer order type definition */
			orderTypes.addAll(em.createNamedQuery("custOrders", OrderTypeCust.class).getResultList());
			// Merged list sorted by code ascending.
			orderTypes.sort((a, b) -> a.getCode().compareTo(b.getCode()));
		} finally {
			if (em!=null)
				em.close();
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

	@Override
	public void approveOrder(Preorder preorder, OrderType newType, List<BillTmpRow> rows, List<CycleTmpRow> cycleRows,
			List<Drawing> drawings, List<QtyAddTmp> qtyAdd, boolean sendMail, boolean onlyInt, ProdOrder source, 
			ItemBarcode reworkBarcode) {
		EntityManager em = null;
		try {
			em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
			em.getTransaction().begin();
			// Fake preorders and edits of an existing order have no proposal row to update;
			// otherwise getSingleResult throws NoResultException when the row is absent, handled
			// below.
			if (!preorder.isFake() && source==null) {
				ProposedOrder po = em.createNamedQuery("getProposedOrder", ProposedOrder.class)
						.setParameter("tipord", preorder.getType())
						.setParameter("annord",preorder.getYear())
						.setParameter("numord", preorder.getNumber())
						.getSingleResult();
				// A real target type retires the proposal; any other type keeps it but switches it
				// to the new type code. Both cases flag it updated.
				if (newType.isReal()) {
					po.setDeleted(true);
					po.setUpdated(true);
				} else {
					po.setNewtipord(newType.getCode());
					po.setUpdated(true);
				}
			}
			ProdOrder realOrder = null;
			long ordid = 0;
			// Only real target types and fake preorders produce a production order; otherwise
			// realOrder stays null and ordid 0.
			if (newType.isReal() || preorder.isFake()) {
				OrderType sourcetype = null;
				// The source phase type is looked up as a customer type first, then as a
				// production type.
				if (preorder!=null && preorder.getSourcePhase()!=null)
					if ((sourcetype = em.find(OrderTypeCust.class, preorder.getSourcePhase().getKey().getType()))==null) {
						sourcetype = em.find(OrderTypeProd.class, preorder.getSourcePhase().getKey().getType());
					}
				realOrder = convertOrder(em, preorder, newType, rows, cycleRows, qtyAdd, sendMail, sourcetype, source);
			}
			// Commits the proposal change and new order before any program call; ordid is read
			// afterwards.
			em.getTransaction().commit();
			if (realOrder!=null)
				ordid = realOrder.getOrdId();
			// Proposal-mode program runs only for non-fake preorders.
			if (!preorder.isFake())
				callProgram(em, true);
			if (newType.isReal() || preorder.isFake()) {
				// Order-mode program, then the EntityManager is replaced by a fresh one so
				// printing starts with an empty persistence context.
				callProgram(em, false);
				try {
					if (em!=null) {
						if (em.getTransaction().isActive())
							em.getTransaction().rollback();
						em.close();
					}
				} catch (Exception e) {
				}
				em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
				// The external-only print flag is set when convertOrder left status "0", which
				// happens when a material row points to an order summary.
				printOrder(em, ordid, drawings, onlyInt, (realOrder!=null && realOrder.getStatus().equals("0")));
			}
			if (!preorder.isFake())
				pcs.firePropertyChange("preorder", preorder, null);
			if (reworkBarcode!=null) {
				// The barcode returned by itemService replaces the one passed in before reworking
				// starts on the new order id.
				reworkBarcode = itemService.reworkBarcode(reworkBarcode);
				startReworking(em, ordid, reworkBarcode);
			}
			// Topic UPDATE when an existing order was edited, ADD otherwise; realOrder is null
			// when no order was built.
			eventBrocker.send(source!=null ? "TOPIC_ORDER/ITEM/UPDATE" : "TOPIC_ORDER/ITEM/ADD", realOrder);
		} catch (NoResultException nre) {
			throw new VideoRuntimeException("Proposta non trovata a sistema");
		} finally {
			// Rolls back any transaction still active after a failure and closes the
			// EntityManager; errors during this cleanup are swallowed.
			try {
				if (em!=null) {
					if (em.getTransaction().isActive())
						em.getTransaction().rollback();
					em.close();
				}
			} catch (Exception e) {
			}
		}
	}

	private void startReworking(EntityManager em, long ordid, ItemBarcode reworkBc) {
		em.getTransaction().begin();
		ProdOrder order = em.find(ProdOrder.class, ordid);
		// refresh re-reads the row so the type, year and number passed on are the stored values
		// rather than those cached at persist time.
		em.refresh(order);
		Object[] parms = new Object[4];
		parms[0] = order.getTipord();
		// Year converted back to system form; the barcode id is right-padded to 12 characters.
		parms[1] = new BigDecimal(DateHelper.toSystemYear(Integer.valueOf(order.getAnnord())).intValue());
		parms[2] = new BigDecimal(order.getNumord());
		parms[3] = StringUtils.rightPad(reworkBc.getId(), 12);
		ProgramDefinition pd = new ProgramDefinition("XJREWORKC", "SAGAPGM", parms);
		dbService.call(DBType.DB2, pd);
		// A failing commit is ignored, so the program call above stands.
		try {
			em.getTransaction().commit();
		} catch (Exception e) {
		}
	}

	private void printOrder(EntityManager em, long orderId, List<Drawing> drawings, boolean onlyInt, boolean onlyExt) {
		em.getTransaction().begin();
		ProdOrder order = em.find(ProdOrder.class, orderId);
		em.refresh(order);
		// Slots 0 to 2 hold the order key, slots 3 to 24 drawing paths padded to 256 characters,
		// slot 25 the print mode.
		Object[] parms = new Object[26];
		parms[0] = order.getTipord();
		parms[1] = new BigDecimal(DateHelper.toSystemYear(Integer.valueOf(order.getAnnord())).intValue());
		parms[2] = new BigDecimal(order.getNumord());
		int i = 2;
		if (drawings!=null)
			for (Drawing drawing: drawings) {
				parms[++i] = StringUtils.rightPad(drawing.getPath(), 256);
			}
		// Fills the slots after the last drawing with blank 256-character strings; with two
		// drawings, slots 3 and 4 hold paths and 5 to 24 blanks.
		while (i<24)
			parms[++i] = StringUtils.rightPad("", 256);
		// onlyExt takes precedence: "3" if set, else "1" when onlyInt, else "0".
		parms[25] = onlyExt ? "3" : onlyInt ? "1" : "0";
		ProgramDefinition pd = new ProgramDefinition("XJPRINTO", "SAGAPGM", parms);
		dbService.call(DBType.DB2, pd);
		try {
			em.getTransaction().commit();
		} catch (Exception e) {
		}
	}

	private ProdOrder convertOrder(EntityManager em, Preorder preorder, OrderType newType, List<BillTmpRow> rows,
			List<CycleTmpRow> cycleRows, List<QtyAddTmp> qtyAdd, boolean sendMail, OrderType sourcetype, ProdOrder source) {
		// New orders start with year and number 0 and blank cross-reference fields unless a source
		// phase supplies them below.
		ProdOrder prodOrd = new ProdOrder();
		prodOrd.setTipord(newType.getCode());
		prodOrd.setAnnord(0);
		prodOrd.setBuildDate(LocalDate.now());
		prodOrd.setNumord(0);
		prodOrd.setEsp2("");
		prodOrd.setTipordc("");
		prodOrd.setAnnordc(0);
		prodOrd.setNumordc(0);
		prodOrd.setProordc(0);
		prodOrd.setPrgordc(0);
		// For a non-reworking source phase the year, number and progressive come from the phase
		// key and customService.fixOrderNo adjusts the order number.
		if (preorder!=null && preorder.getSourcePhase() != null && sourcetype!=null) {
			if (!sourcetype.isReworking()) {
				prodOrd.setAnnord(preorder.getSourcePhase().getKey().getYear());
				prodOrd.setNumord(preorder.getSourcePhase().getKey().getNumber());
				prodOrd.setPrgordc(preorder.getSourcePhase().getKey().getPrg());
				customService.fixOrderNo(prodOrd, sourcetype, em);
			}
		}
		prodOrd.setMaterials(new ArrayList<>());
		prodOrd.setTasks(new ArrayList<>());
		// Editing replaces the new object with the stored order, so the type and numbering set
		// above are not applied to it; its materials, phases and phase notes are removed both from
		// the database and from the collections before the fields below are overwritten.
		if (source!=null) {
			prodOrd = em.find(ProdOrder.class, source.getOrdId());
			Iterator<ProdOrderMaterial> matIt = prodOrd.getMaterials().iterator();
			while (matIt.hasNext()) {
				ProdOrderMaterial material = matIt.next();
				em.remove(material);
				matIt.remove();
			}
			Iterator<ProdOrderPhase> taskIt = prodOrd.getTasks().iterator();
			while (taskIt.hasNext()) {
				ProdOrderPhase t = taskIt.next();
				em.remove(t);
				taskIt.remove();
				Iterator<ProdOrderNote> noteIt = t.getNotes().iterator();
				while (noteIt.hasNext()) {
					ProdOrderNote n = noteIt.next();
					em.remove(n);
					noteIt.remove();
				}
			}
		}
		prodOrd.setDeleted(false);
		prodOrd.setDueDate(preorder.getDueDate());
		prodOrd.setDueTime(LocalTime.MIN);
		prodOrd.setNote(preorder.getNote());
		prodOrd.setNoteMail(preorder.getNoteMail());
		prodOrd.setPrintNeed(sendMail);
		prodOrd.setProduct(preorder.getItem().getCode());
		prodOrd.setQuantity(preorder.getQuantity());
		prodOrd.setPrice(preorder.getPrice());
		prodOrd.setEsp1(preorder.getEsp1());
		prodOrd.setUpdPrice(preorder.isUpdatePrice()?1:0);
		prodOrd.setOurOrder(preorder.getOurOrder());
		prodOrd.setOurRef(preorder.getOurRef());
		prodOrd.setShipTo(preorder.getShipTo());
		// 1 for customer order types, 0 otherwise.
		prodOrd.setOrdfor((byte)( (newType instanceof OrderTypeCust) ? 1: 0));
		int idx = 0;
		// Each extra quantity gets the next index from 0, with its due date used for both date
		// arguments.
		if (qtyAdd!=null)
			for (QtyAddTmp q : qtyAdd) {
				prodOrd.setAddQuantity(idx++, q.getQty(), q.getDueDate(), q.getDueDate());
			}
		// Start date and time equal the due date and midnight.
		prodOrd.setStartDate(prodOrd.getDueDate());
		prodOrd.setStartTime(prodOrd.getDueTime());
		// Status "2" when mail is requested, "1" otherwise; a material row below may force "0".
		prodOrd.setStatus(sendMail ? "2" : "1");
		prodOrd.setUpdated(true);
		// flush writes the order row before materials and phases refer to it.
		em.persist(prodOrd);
		em.flush();
		int i = 0;
		if (rows!=null)
			for (BillTmpRow row: rows) {
				ProdOrderMaterial material = new ProdOrderMaterial();
				prodOrd.getMaterials().add(material);
				material.setMaterial(row.getCode());
				material.setOrder(prodOrd);
				material.setQuantity(row.getQuantity());
				material.setEsp1mp(row.getVersion());
				material.setEsp2mp("");
				material.setSequence(i++);
				if (row.getCurrentLot()!=null && row.getCurrentLot().getItemLot()!=null)
					material.setLot(row.getCurrentLot().getItemLot().getKey().getLot());
				else
					material.setLot("");
				// Any row whose current lot points to an order summary copies its key and sets the
				// whole order to status "0".
				if (row.getCurrentLot()!=null && row.getCurrentLot().getOrderSummary()!=null) {
					material.setTipordof(row.getCurrentLot().getOrderSummary().getType());
					material.setAnnordof(row.getCurrentLot().getOrderSummary().getYear());
					material.setNumordof(row.getCurrentLot().getOrderSummary().getNumber());
					prodOrd.setStatus("0");
				} else {
					material.setTipordof("");
					material.setAnnordof(0);
					material.setNumordof(0);
				}
			}
		if (cycleRows!=null) {
			// Validation runs before any phase is built; an exception here leaves the transaction
			// active, so approveOrder's cleanup rolls it back.
			customService.validateCycle(newType, cycleRows, em);
			for (CycleTmpRow cycleRow : cycleRows) {
				ProdOrderPhase phase = new ProdOrderPhase();
				prodOrd.getTasks().add(phase);
				// Rework byte: 1 for reworking rows flagged phaseRew, 2 for proto rows with
				// reinforced control, 0 otherwise; the proto check runs last.
				if (cycleRow instanceof CycleTmpRowReworking) {
					CycleTmpRowReworking rework = (CycleTmpRowReworking) cycleRow;
					phase.setRework((byte)(rework.isPhaseRew() ? 1 : 0));
				}
				if (cycleRow instanceof CycleTmpRowProto) {
					CycleTmpRowProto protoRow = (CycleTmpRowProto) cycleRow;
					phase.setRework((byte)(protoRow.isRenforcedCntrl() ? 2 : 0));
				}
				phase.setCertif(cycleRow.isNeedCertificate());
				phase.setSequence(cycleRow.getPrg());
				phase.setTaskType(cycleRow.getPhaseType().name());
				if (cycleRow.getTool()!=null)
					phase.setPropTool(cycleRow.getTool().getCode());
				else
					phase.setPropTool("");
				// Supplier and task are set only when the row carries them.
				if (cycleRow.getAccount()!=null)
					phase.setSupplier((int)cycleRow.getAccount().getCode());
				if (cycleRow.getTask()!=null)
					phase.setTask(cycleRow.getTask().getCode());
				phase.setToolTime(cycleRow.getTime());
				phase.setToolTimeType(cycleRow.getTimeType());
				phase.setOrder(prodOrd);
				phase.setNotes(new ArrayList<>());
				if (cycleRow.getNote()!=null) {
					if (!cycleRow.getNote().isEmpty()) {
						// Notes split on LF or CRLF, each line cut into 50-character chunks
						// numbered across all lines. Example: a 120-character line gives chunks of
						// 50, 50 and 20 with sequences 0 to 2, and a following 30-character line
						// gets 3; empty lines give no chunk.
						String[] notes = cycleRow.getNote().split("\\r?\\n");
						int s = 0;
						for (String n: notes)
							for (;n.length() > 0; n = n.substring(50)) {
								int l = n.length();
								ProdOrderNote pon = new ProdOrderNote();
								pon.setNote(n.substring(0, Math.min(l, 50)));
								pon.setTask(phase);
								pon.setSequence(s++);
								phase.getNotes().add(pon);
								// Stops once the last chunk is 50 characters or fewer, so
								// substring(50) is never called on a shorter string.
								if (l <= 50)
									break;
							}
					}
				}
			}
		}
		return prodOrd;
	}

	// Runs OP009 with TYPE(P) GENSIS(N) for proposals or TYPE(O) GENSIS(S) for orders inside a
	// transaction on em; a failing commit is ignored.
	private void callProgram(EntityManager em, boolean prop) {
		em.getTransaction().begin();
		ProgramDefinition pd = new ProgramDefinition(
			"OP009 "+(prop ? "TYPE(P) GENSIS(N)" : "TYPE(O) GENSIS(S)"), em);
		dbService.call(DBType.DB2, pd);
		try {
			em.getTransaction().commit();
		} catch (Exception e) {
		}
	}

	@Override
	public void removeOrder(Preorder preorder) {
		EntityManager em = null;
		try {
			em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
			em.getTransaction().begin();
			// Throws NoResultException when the proposal is missing, turned into
			// VideoRuntimeException below.
			ProposedOrder po = em.createNamedQuery("getProposedOrder", ProposedOrder.class)
					.setParameter("tipord", preorder.getType())
					.setParameter("annord",preorder.getYear())
					.setParameter("numord", preorder.getNumber())
					.getSingleResult();
			// The proposal is flagged rather than removed, then the proposal-mode program runs
			// after the commit.
			po.setUpdated(true);
			po.setDeleted(true);
			em.getTransaction().commit();
			callProgram(em, true);
			pcs.firePropertyChange("preorder", preorder, null);
			// Broker receives the removed preorder on the DELETE topic after listeners are
			// notified.
			eventBrocker.send("TOPIC_ORDER/ITEM/DELETE", preorder);
		} catch (NoResultException nre) {
			throw new VideoRuntimeException("Proposta non trovata a sistema");
		} finally {
			try {
				if (em!=null) {
					if (em.getTransaction().isActive())
						em.getTransaction().rollback();
					em.close();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public List<BillTmpRow> getBill(Preorder preorder) {
		EntityManager em = null;
		try {
			em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
			// Bill header key uses type "A"; bo is null when no header exists and is passed to
			// each BillTmpRow as is.
			CyclePk key = new CyclePk();
			key.setType("A");
			key.setItemCode(preorder.getItem().getCode());
			BillOfMaterial bo = em.find(BillOfMaterial.class, key);
			List<BillTmpRow> rows = em.createNamedQuery("billDetail", BillOfMaterialRow.class)
					.setParameter("itemCode", preorder.getItem().getCode())
					.getResultList().stream().map(t -> new BillTmpRow(t, preorder, bo)).collect(Collectors.toList());
			for (BillTmpRow btr: rows) {
				getAvail(btr, em);
				// A row without version takes the item's current version from itemService and
				// records it as the original version too.
				if (btr.getVersion()==null || btr.getVersion().isEmpty()) {
					btr.setVersion(itemService.getVersion(btr.getItem(), null));
					btr.setOriginalVersion(btr.getVersion());
				}
				// Lot-managed items list the supplier's existing lots first, then the supplier
				// order summaries, both as TmpItemLot.
				if (btr.getItem().isManageLots()) {
					List<TmpItemLot> lots = new ArrayList<>();
					lots.addAll(itemService.getLots(preorder.getSupplier(), btr.getCode(), btr.getVersion(), true)
							.stream().map(TmpItemLot::new).collect(Collectors.toList()));
					lots.addAll(itemService.getSupplOrdersSummary(btr.getCode())
							.stream().map(TmpItemLot::new).collect(Collectors.toList()));
					btr.setLots(lots);
				}
			}
			return rows;
		} finally {
			try {
				if ((em!=null)) 
					em.close();
			} catch (Exception e) {
			}
		}
	}

	// Avail is stock (the WIP query for WIP items) minus committed orders, using only the first
	// result of each query and treating empty or null results as zero. Example: stock 12,
	// committed 5 gives 7; no stock row and 5 committed gives -5.
	private void getAvail(BillTmpRow btr, EntityManager em) {
		BigDecimal avail = BigDecimal.ZERO;
		List<Object> result = em.createNamedQuery(btr.getItem().isWip() ? "getItemAvailWip" : "getItemAvail")
				.setParameter("itemCode", btr.getItem().getCode()).getResultList();
		if (result!=null) {
			if (result.size()>0)
				if (result.get(0)!=null)
					avail = (BigDecimal)result.get(0);
		}
		result = em.createNamedQuery("getOrdersAvail")
				.setParameter("itemCode", btr.getItem().getCode()).getResultList();
		if (result!=null) {
			if (result.size()>0)
				if (result.get(0)!=null)
					avail = avail.subtract((BigDecimal)result.get(0));
		}
		btr.setAvail(avail);
	}

	@Override
	public List<CycleTmpRow> getCycle(Preorder preorder, String version, boolean reworking, boolean proto) {
		EntityManager em = null;
		try {
			em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
			CyclePk key = new CyclePk();
			// Cycle key uses type "0".
			key.setType("0");
			key.setItemCode(preorder.getItem().getCode());
			Cycle cy = em.find(Cycle.class, key);
			ACycle bo = cy;
			boolean alternative = false;
			// The base cycle is used when its version is blank or equals the requested one;
			// otherwise, or when absent, the alternative cycle of that version is read, which may
			// also be null.
			if (cy==null || (!cy.getVersion().isBlank() && !cy.getVersion().equals(version))) {
				CycleAltPk altKey = new CycleAltPk();
				altKey.setType("0");
				altKey.setItemCode(preorder.getItem().getCode());
				altKey.setVersion(version);
				bo = em.find(CycleAlt.class, altKey);
				alternative = true;
			}
			// Notes grouped by progressive, several rows of the same progressive joined with
			// newlines in stream order.
			Map<Integer, String> notes = new LinkedHashMap<>();
			if (alternative) {
				em.createNamedQuery("cycleAltNote", CycleAltNote.class)
				.setParameter("itemCode", preorder.getItem().getCode())
				.setParameter("version", version)
				.getResultStream().forEach(n -> {
					String nt = notes.getOrDefault(n.getKey().getPrg(), "");
					if (!nt.isEmpty())
						nt += "\n";
					notes.put(n.getKey().getPrg(), nt + n.getNote());
				});
			} else {
				em.createNamedQuery("cycleNote", CycleNote.class)
				.setParameter("itemCode", preorder.getItem().getCode())
				.getResultStream().forEach(n -> {
					String nt = notes.getOrDefault(n.getKey().getPrg(), "");
					if (!nt.isEmpty())
						nt += "\n";
					notes.put(n.getKey().getPrg(), nt + n.getNote());
				});
			}
			// Effectively final copy of bo for the mapping lambdas.
			ACycle finalBo = bo;
			List<CycleTmpRow> rows = null;
			if (alternative) {
				rows = em.createNamedQuery("cycleAltDetail", CycleAltRow.class)
						.setParameter("itemCode", preorder.getItem().getCode())
						.setParameter("version", version)
						.getResultList().stream()
						.map(t -> CycleTmpRow.get(t, finalBo, reworking, proto))
						.collect(Collectors.toCollection(() -> new ArrayList<>()));
			} else {
				rows = em.createNamedQuery("cycleDetail", CycleRow.class)
						.setParameter("itemCode", preorder.getItem().getCode())
						.getResultList().stream()
						.map(t -> CycleTmpRow.get(t, finalBo, reworking, proto))
						.collect(Collectors.toCollection(() -> new ArrayList<>()));
			}
			for (CycleTmpRow btr: rows) {
				// Rows with no note for their progressive get null.
				btr.setNote(notes.get(btr.getSource().getPrg()));
			}
			// customService adjusts the rows last, after notes are attached.
			customService.fixCycle(rows, reworking, proto, em);
			return rows;
		} finally {
			try {
				if ((em!=null)) 
					em.close();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public List<MachineTool> getTools() {
		// The list loaded on the first call is returned to every later caller.
		if (tools!=null)
			return tools;
		EntityManager em = null;
		try {
			em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
			return tools = em.createNamedQuery("getTools", MachineTool.class).getResultList();
		} finally {
			try {
				if ((em!=null)) 
					em.close();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public List<Task> getTasks() {
		// Same caching as getTools: loaded once, then shared.
		if (tasks!=null)
			return tasks;
		EntityManager em = null;
		try {
			em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
			return tasks = em.createNamedQuery("getTasks", Task.class).getResultList();
		} finally {
			try {
				if ((em!=null)) 
					em.close();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public List<Account> getSuppliers(boolean firstPhase, boolean en9100) {
		// Each phase flag has its own cache; the en9100 flag only picks the query on the first
		// load for that flag.
		if (!firstPhase && suppliers!=null)
			return suppliers;
		if (firstPhase && suppliersFirst!=null)
			return suppliersFirst;
		EntityManager em = null;
		try {
			em = dbService.getEntityManager(DBType.DB2, this.getClass().getClassLoader());
			if (firstPhase)
				return suppliersFirst = em.createNamedQuery(en9100 ? "getSuppliersAll9100" : "getSuppliersAll", Account.class).getResultList();
			else
				return suppliers = em.createNamedQuery(en9100 ? "getSuppliers9100" : "getSuppliers", Account.class).getResultList();
		} finally {
			try {
				if ((em!=null)) 
					em.close();
			} catch (Exception e) {
			}
		}
	}

}
