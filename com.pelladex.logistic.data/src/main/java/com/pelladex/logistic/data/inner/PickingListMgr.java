/*
 * Builds, stores and maintains picking lists for a customer account from its order rows, using JPA
 * entity managers on the DB2 database obtained through MgrSupport. loadPickingList checks the
 * account's other lists, reads the order rows due by a limit date and turns them into OrderItems
 * carrying stock, packing, weight and already-picked quantities, wrapped in a CurrentPickingList.
 * storePickingList later persists that selection as one PickingList per reference type. The other
 * methods read, delete, refresh, validate, lock, re-status and mark printed existing lists, each
 * with its own entity manager and transaction, announcing changes on the shared property change
 * support. activate must supply the Environment before lists are stored or re-statused, because
 * the samples order types come from it.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.logistic.data.env.Environment;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.CustOrder;
import com.pelladex.logistic.data.model.CustOrderHead4;
import com.pelladex.logistic.data.model.CustOrderHeadPk;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemAdd;
import com.pelladex.logistic.data.model.ItemCertificate;
import com.pelladex.logistic.data.model.ItemCustData;
import com.pelladex.logistic.data.model.ItemLocked;
import com.pelladex.logistic.data.model.ItemLockedPk;
import com.pelladex.logistic.data.model.ItemLockedType;
import com.pelladex.logistic.data.model.ItemPacking;
import com.pelladex.logistic.data.model.ItemPackingType;
import com.pelladex.logistic.data.model.ItemStock;
import com.pelladex.logistic.data.model.ItemWeight;
import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.data.model.OrderItemDetail;
import com.pelladex.logistic.data.model.OrderTypeCust;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.PickingListDetail;
import com.pelladex.logistic.data.model.PickingListDetailStatus;
import com.pelladex.logistic.data.model.PickingListStatus;
import com.pelladex.logistic.data.model.ShippingPolicy;
import com.pelladex.logistic.data.model.trans.AccountToken;
import com.pelladex.logistic.data.model.trans.CurrentPickingList;
import com.pelladex.logistic.data.model.trans.CurrentPickingListDetail;
import com.pelladex.videosupport.VideoRuntimeException;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Package-private manager reached through MgrSupport; every method opens and closes its own entity
 * manager, so entities it returns are detached and are merged again when passed back in.
 */
class PickingListMgr {

	/**
	 * Supplies the database service, account and item services, open order types and the property
	 * change support used for "pickingList" and "packingList" events.
	 */
	private final MgrSupport support;

	/**
	 * Set only by activate; storePickingList and updatePickingListStatus read it without a null
	 * check, while chkCrtSts tolerates null.
	 */
	private Environment environment;

	public PickingListMgr(MgrSupport support) {
		this.support = support;
	}

	/**
	 * When source is given, the call reopens an existing list: the other-lists check is skipped,
	 * shipping policies come from the list rather than the account, and only order items of the
	 * list's reference type are kept.
	 */
	CurrentPickingList loadPickingList(AccountToken account, LocalDate limit, String note, boolean ddtNote, PickingList source) {
		EntityManager em = support.getDbService().getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		try {
			// Must run before the order query, since it may commit removal of old BUILD lists in
			// its own transaction on this same entity manager.
			checkOtherLists(account, em, source);
			TypedQuery<CustOrder> query;
			// Without an address the query covers all the account's orders; with one it is
			// narrowed to that address code.
			if (account.getAddress() == null) {
				query = em.createNamedQuery("listOrders", CustOrder.class);
			} else {
				query = em.createNamedQuery("listOrdersAdr", CustOrder.class)
						.setParameter("accountAdr", account.getAddress().getKey().getCode());
			}
			List<CustOrder> orders = query.setParameter("account", account.getAccount().getCode()).setParameter("dueDate", limit).getResultList();
			ShippingPolicy carriedBy = source != null ? source.getCarriedBy()
					: support.getAccountService().decodeShippingPolicy(account.getAccount().getCarriedBy(), ShippingPolicy.ShippingPolicyType.CARRIED_BY);
			ShippingPolicy portType = source != null ? source.getPortType()
					: support.getAccountService().decodeShippingPolicy(account.getAccount().getPortType(), ShippingPolicy.ShippingPolicyType.PORT_TYPE);
			return new CurrentPickingList(account, limit, null, carriedBy, portType, note, ddtNote,
					toOrderItems(orders, em, source, account.getAccount().getPortType()), source);
		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	/**
	 * Warns the user about lists of the same account and address through SWT dialogs, so it has to
	 * run on the UI thread where Display.getCurrent() is non-null.
	 */
	private void checkOtherLists(AccountToken account, EntityManager em, PickingList source) {
		if (source != null) {
			return;
		}
		em.getTransaction().begin();
		List<PickingList> pls = em.createNamedQuery("listPl", PickingList.class).setParameter("account", account.getAccount())
				.setParameter("address", account.getAddress()).getResultList();
		// w1 and w2 make each dialog appear at most once, however many matching lists exist.
		boolean w1 = true;
		boolean w2 = true;
		boolean erase = false;
		for (PickingList pl : pls) {
			if (w1 && pl.getStatus().compareTo(PickingListStatus.WIP) < 0) {
				w1 = false;
				// openQuestion returns true when the user chooses to keep, so erase is its
				// negation; from that list onward in query order, lists with BUILD status are
				// removed, including the one that raised the question.
				erase = !MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), "Trovata lista di picking attiva",
						MessageFormat.format(
								"Attenzione!, per il cliente {0} è stata trovata una lista di picking emessa ma non ancora preparata, si desidera mantenerla?",
								account.getAccount().getCompanyName()));
			}
			if (w2 && pl.getStatus() == PickingListStatus.WIP) {
				w2 = false;
				MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Trovata lista di picking attiva", MessageFormat.format(
						"Attenzione!, per il cliente {0} è stata trovata una lista di picking in preparazione", account.getAccount().getCompanyName()));
			}
			if (erase && pl.getStatus() == PickingListStatus.BUILD) {
				em.remove(pl);
			}
		}
		em.getTransaction().commit();
	}

	/**
	 * Persists the current selection and returns every list created; items are grouped by
	 * reference type, e.g. items with types B, A, B sort to A, B, B and yield two lists, A with
	 * one detail and B with two.
	 */
	List<PickingList> storePickingList(CurrentPickingList curr) {
		List<PickingList> lists = new ArrayList<>();
		EntityManager em = support.getDbService().getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		// The build user recorded on each list is the JDBC user of the connection, not an
		// application login.
		String user = em.getProperties().get("jakarta.persistence.jdbc.user").toString();
		try {
			em.getTransaction().begin();
			if (curr.getSource() != null) {
				// Rebuilding an existing list deletes it and its packing lists first; the merges
				// attach the detached instances so remove is allowed.
				PickingList pl = em.merge(curr.getSource());
				pl.getPackingList().stream().map(l -> em.merge(l)).forEach(em::remove);
				em.remove(pl);
			}
			List<OrderItem> items = curr.getItems(true).stream().sorted((o1, o2) -> o1.getReferenceType().compareTo(o2.getReferenceType())).collect(Collectors.toList());
			// sentinel that never matches a real reference type, so the first item starts a new list
			String preRefType = "§§§§";
			PickingList pl = null;
			boolean validated = true;
			for (OrderItem oi : items) {
				// A change of reference type closes the previous list, marking it VALIDATED if all
				// its details qualified, and starts a new one with a fresh validated flag.
				if (!preRefType.equals(oi.getReferenceType())) {
					if (pl != null && validated) {
						pl.setStatus(PickingListStatus.VALIDATED);
					}
					validated = true;
					preRefType = oi.getReferenceType();
					pl = new PickingList();
					pl.setAccount(curr.getAccountToken().getAccount());
					// Disposable addresses are not stored on the list; the address becomes null.
					pl.setAddress(Optional.ofNullable(curr.getAccountToken().getAddress()).filter(a -> !a.isDisposable()).orElse(null));
					pl.setReferenceType(preRefType);
					pl.setBuildDate(LocalDateTime.now());
					pl.setLimitDate(curr.getLimitDate());
					pl.setStatus(PickingListStatus.BUILD);
					pl.setDetail(new ArrayList<>());
					pl.setBuildUser(user);
					pl.setTaxDate(curr.getTax());
					pl.setNote(curr.getNote());
					pl.setDdtNote(curr.isDdtNote());
					pl.setLastModDate(LocalDateTime.now());
					pl.setCarriedBy(curr.getCarriedBy());
					pl.setPortType(curr.getPortType());
					// Persisting before adding details lets the details cascade or reference a
					// managed list.
					em.persist(pl);
					lists.add(pl);
					if (pl.getPackingList() != null && pl.getPackingList().size() > 0) {
						pl.getPackingList().forEach(pa -> pa.setTaxDate(curr.getTax()));
					}
				}
				PickingListDetail pld = new PickingListDetail();
				pld.setItem(em.find(Item.class, oi.getCode()));
				pld.setList(pl);
				pld.setNote(oi.getPickingListNote());
				pld.setoNum(oi.getNumber());
				pld.setReference(oi.getReference());
				pld.setVersion(oi.getVersion());
				pld.setoType(oi.getType());
				pld.setoYear(oi.getYear());
				pld.setPreparedQuantity(BigDecimal.ZERO);
				pld.setQuantity(oi.getPickingListQty());
				pld.setToConsign(oi.getToConsignQty());
				// Certificate status is computed per detail against the list's account and build
				// date.
				pld.setStatus(chkCrtSts(em, pl.getAccount(), pld, pl.getBuildDate()));
				pl.getDetail().add(pld);
				// Writes the computed status back to the in-memory selection so the caller sees
				// it.
				if (oi.getPickingListData() != null) {
					oi.getPickingListData().setStatus(pld.getStatus());
				}
				// A list becomes VALIDATED only when every detail has NO_CRT and no detail belongs
				// to a samples order type; one YES_CRT or UNDEF_CRT detail leaves it in BUILD.
				validated = validated && pld.getStatus() == PickingListDetailStatus.NO_CRT && !environment.getSamplesOrdersType().contains(pld.getoType());
			}
			// The loop only validates lists it has closed, so the last list is finished here.
			if (validated) {
				pl.setStatus(PickingListStatus.VALIDATED);
			}
			em.flush();
			em.getTransaction().commit();
			// Only the last list created is recorded as the selection's id and source and
			// announced in the event.
			curr.setId(pl.getId());
			curr.setSource(pl);
			support.getPCS().firePropertyChange("pickingList", null, pl);
			return lists;
		} finally {
			try {
				// If anything threw before commit, the open transaction is rolled back; a failing
				// rollback is ignored so the manager is still closed.
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			} catch (Exception e) {
			}
			if (em != null) {
				em.close();
			}
		}
	}

	/**
	 * Decides whether a detail needs a certificate: samples order types always need one, otherwise
	 * the first itemCustCrt row for account, item and date answers, and no row gives UNDEF_CRT.
	 */
	private PickingListDetailStatus chkCrtSts(EntityManager em, Account account, PickingListDetail pld, LocalDateTime date) {
		try {
			if (environment != null && environment.getSamplesOrdersType().contains(pld.getoType())) {
				return PickingListDetailStatus.YES_CRT;
			}
			List<ItemCertificate> ic = em.createNamedQuery("itemCustCrt", ItemCertificate.class).setParameter("account", account)
					.setParameter("item", pld.getItem()).setParameter("date", date.toLocalDate()).getResultList();
			if (ic.isEmpty()) {
				return PickingListDetailStatus.UNDEF_CRT;
			}
			return ic.get(0).isNeeded() ? PickingListDetailStatus.YES_CRT : PickingListDetailStatus.NO_CRT;
		} catch (NoResultException e) {
			return PickingListDetailStatus.UNDEF_CRT;
		}
	}

	/**
	 * With a from date the date-bounded queries are used and to is passed as given; allLists
	 * chooses between all lists and only open ones.
	 */
	List<PickingList> getPickingLists(boolean allLists, LocalDateTime from, LocalDateTime to) {
		EntityManager em = support.getDbService().getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		try {
			List<PickingList> l = null;
			if (from != null) {
				l = em.createNamedQuery(allLists ? "allDateLists" : "openDateLists", PickingList.class).setParameter("from", from).setParameter("to", to)
						.getResultList();
			} else {
				l = em.createNamedQuery(allLists ? "allLists" : "openLists", PickingList.class).getResultList();
			}
			return l;
		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	/**
	 * Deletes a list and its packing lists, refusing with a VideoRuntimeException once the list's
	 * status is WIP or later; the exception path reaches the rollback in finally.
	 */
	void delPickingList(PickingList pl) {
		EntityManager em = support.getDbService().getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		try {
			em.getTransaction().begin();
			pl = em.merge(pl);
			if (pl.getStatus().compareTo(PickingListStatus.WIP) >= 0) {
				throw new VideoRuntimeException("Non è possibile annullare una lista di picking già in corso di elaborazione");
			}
			pl.getPackingList().forEach(em::remove);
			em.remove(pl);
			em.getTransaction().commit();
			// Old value pl with new value null tells listeners the list was removed.
			support.getPCS().firePropertyChange("pickingList", pl, null);
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			if (em != null) {
				em.close();
			}
		}
	}

	/**
	 * refresh reloads the row from the database after merge, so the only change committed is the
	 * new modification date, and listeners get the reloaded list.
	 */
	PickingList updatePickingList(PickingList pl) {
		EntityManager em = support.getDbService().getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		try {
			em.getTransaction().begin();
			pl = em.merge(pl);
			em.refresh(pl);
			pl.setLastModDate(LocalDateTime.now());
			em.getTransaction().commit();
			support.getPCS().firePropertyChange("pickingList", null, pl);
			return pl;
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			if (em != null) {
				em.close();
			}
		}
	}

	/**
	 * Collapses consecutive order rows into OrderItems, so it relies on the query returning rows
	 * sorted by order type, year, number and item code.
	 */
	private List<OrderItem> toOrderItems(List<CustOrder> resultList, EntityManager em, PickingList source, String custPortType) {
		String preType = null;
		String preType1 = null;
		boolean closedOrder = false;
		int preYear = 0;
		int preNumber = 0;
		String preCode = null;
		String preVersion = null;
		List<OrderItem> list = new ArrayList<>();
		OrderItem ordItem = null;
		for (CustOrder cu : resultList) {
			// The order type lookup runs only when the type changes; closedOrder holds when the
			// type exists and its open-order flag is not "A".
			if (!cu.getKey().getType().equals(preType1)) {
				preType1 = cu.getKey().getType();
				OrderTypeCust custOrderType = em.find(OrderTypeCust.class, preType1);
				closedOrder = custOrderType != null && !custOrderType.getOpenOrder().equals("A");
			}
			// A new item starts on a change of type, year, number or item code, and for closed
			// orders also on a change of version: two rows of one order and item with versions v1
			// and v2 give two items when closed, one item with two details otherwise.
			if (!cu.getKey().getType().equals(preType) || cu.getKey().getYear() != preYear || cu.getKey().getNumber() != preNumber
					|| !cu.getItemCode().equals(preCode) || (closedOrder && !cu.getVersion().equals(preVersion))) {
				preType = cu.getKey().getType();
				preYear = cu.getKey().getYear();
				preNumber = cu.getKey().getNumber();
				preCode = cu.getItemCode();
				preVersion = cu.getVersion();
				ItemLockedPk lpk = new ItemLockedPk();
				lpk.setItem(cu.getItemCode());
				lpk.setType(ItemLockedType.I);
				lpk.setCustomer(cu.getAccount());
				lpk.setOperation("");
				lpk.setOrderType("");
				// The lock record for this customer is tried first; if absent, the same key with
				// customer 0 is tried, and no record at all means not locked.
				ItemLocked l = em.find(ItemLocked.class, lpk);
				if (l == null) {
					lpk.setCustomer(0L);
					l = em.find(ItemLocked.class, lpk);
				}
				boolean locked = Optional.ofNullable(l).map(il -> il.isLocked()).orElse(false);
				ordItem = initOrderItem(new OrderItem(cu, locked, closedOrder), em, source);
				ordItem.setCustPortType(custPortType);
				list.add(ordItem);
			}
			// Every row, including the one that started the item, becomes a detail of the current
			// item.
			ordItem.getDetail().add(new OrderItemDetail(cu, ordItem));
		}
		if (source != null) {
			// On reopening, only items of the source list's reference type are offered.
			return list.stream().filter(o -> o.getReferenceType().equals(source.getReferenceType())).collect(Collectors.toList());
		}
		return list;
	}

	/**
	 * Fills an OrderItem from several lookups; all quantities start at zero so the sums below
	 * always have a base, and lookups that find nothing leave the zero.
	 */
	private OrderItem initOrderItem(OrderItem orderItem, EntityManager em, PickingList source) {
		orderItem.setAvailStock(BigDecimal.ZERO);
		orderItem.setWipStock(BigDecimal.ZERO);
		orderItem.setExtStock(BigDecimal.ZERO);
		orderItem.setUnavailStock(BigDecimal.ZERO);
		orderItem.setPackQty(BigDecimal.ZERO);
		orderItem.setNetWeight(BigDecimal.ZERO);
		orderItem.setPackWeight(BigDecimal.ZERO);
		orderItem.setSameOrderPickQty(BigDecimal.ZERO);
		orderItem.setOtherOrdersPickQty(BigDecimal.ZERO);
		orderItem.setOpenOrder(support.getOpenOrderTypes().stream().anyMatch(o -> o.getCode().equals(orderItem.getType())));
		CustOrderHeadPk keyh = new CustOrderHeadPk();
		keyh.setType(orderItem.getType());
		keyh.setYear(orderItem.getYear());
		keyh.setNumber(orderItem.getNumber());
		CustOrderHead4 cuh = em.find(CustOrderHead4.class, keyh);
		if (cuh != null) {
			orderItem.setPortType(cuh.getPortType());
		}
		orderItem.setBarcodes(new ArrayList<>(support.getItemService().getItemBarcodes(orderItem.getCode(), false, false, false, orderItem.getVersion())));
		// Each stock row goes into exactly one bucket: excluded rows count as unavailable first,
		// then warehouse type "1" as WIP, "2" as external and everything else as available.
		em.createNamedQuery("listStock", ItemStock.class).setParameter("item", orderItem.getCode()).getResultList().forEach(s -> {
			if (s.getExclude().equals("S")) {
				orderItem.setUnavailStock(orderItem.getUnavailStock().add(s.getStock()));
			} else if (s.getWhtype().equals("1")) {
				orderItem.setWipStock(orderItem.getWipStock().add(s.getStock()));
			} else if (s.getWhtype().equals("2")) {
				orderItem.setExtStock(orderItem.getExtStock().add(s.getStock()));
			} else {
				orderItem.setAvailStock(orderItem.getAvailStock().add(s.getStock()));
			}
		});
		// Packing defined for the customer address wins; otherwise the customer's general packing
		// is used, and with neither, the lot quantity from customer item data, with pack type
		// NONE.
		List<ItemPacking> icd = em.createNamedQuery("itemPackingAdr", ItemPacking.class).setParameter("item", orderItem.getCode())
				.setParameter("cust", orderItem.getCustomer()).setParameter("ind", orderItem.getCustomerAddr()).setParameter("packingId", 0).getResultList();
		if (icd.isEmpty()) {
			icd = em.createNamedQuery("itemPacking", ItemPacking.class).setParameter("item", orderItem.getCode()).setParameter("packingId", 0)
					.setParameter("cust", orderItem.getCustomer()).getResultList();
		}
		if (!icd.isEmpty()) {
			ItemPacking data = icd.get(0);
			if (data.getInnerPack() != null) {
				orderItem.setPackCode(Optional.ofNullable(data.getInnerPack().getPackCode()).map(c -> c.getCode()).orElse(""));
				orderItem.setPackType(data.getPackType());
				// Pack quantity is pieces per pack times number of packs, e.g. 12 pieces and 4
				// packs give 48; with 0 packs it is just the pieces per pack.
				if (data.getPackNo() != 0) {
					orderItem.setPackQty(data.getPcsPerPack().multiply(new BigDecimal(data.getPackNo())));
				} else {
					orderItem.setPackQty(data.getPcsPerPack());
				}
			} else {
				orderItem.setPackType(ItemPackingType.NONE);
			}
			if (data.getOuterPack() != null) {
				orderItem.setExtPackCode(Optional.ofNullable(data.getOuterPack().getPackCode()).map(c -> c.getCode()).orElse(""));
			}
		} else {
			List<ItemCustData> icust = em.createNamedQuery("itemCustData", ItemCustData.class).setParameter("item", orderItem.getCode())
					.setParameter("cust", orderItem.getCustomer()).getResultList();
			if (icust != null && !icust.isEmpty()) {
				orderItem.setPackQty(icust.get(0).getQtyLot());
			}
			orderItem.setPackType(ItemPackingType.NONE);
		}
		ItemWeight iw = em.find(ItemWeight.class, orderItem.getCode());
		// Only weight records with status 0 are used, and the gross weight is preferred unless it
		// is zero, in which case the net weight is taken.
		if (iw != null && iw.getStatus() == 0) {
			if (iw.getGross().compareTo(BigDecimal.ZERO) != 0) {
				orderItem.setNetWeight(iw.getGross());
			} else {
				orderItem.setNetWeight(iw.getNet());
			}
		}
		// Pack weight is looked up by pack code only when getPackCode is non-null.
		if (orderItem.getPackCode() != null) {
			iw = em.find(ItemWeight.class, orderItem.getPackCode());
			if (iw != null && iw.getStatus() == 0) {
				if (iw.getGross().compareTo(BigDecimal.ZERO) != 0) {
					orderItem.setPackWeight(iw.getGross());
				} else {
					orderItem.setPackWeight(iw.getNet());
				}
			}
		}
		ItemAdd i = em.find(ItemAdd.class, orderItem.getCode());
		if (i != null && i.getStatus() == 0) {
			orderItem.setPosition(i.getPosition());
		}
		// Sums quantities still to prepare on other picking lists for this item, skipping the list
		// being reopened so it does not count against itself.
		for (PickingListDetail pld : em.createNamedQuery("listPlDetail", PickingListDetail.class).setParameter("item", orderItem.getCode())
				.getResultList()) {
			if (source != null && pld.getList().getId() == source.getId()) {
				continue;
			}
			// Details of the same order go to sameOrderPickQty, but when reopening only from lists
			// whose limit date is earlier than the source's; all others count as other orders.
			if (pld.getoNum() == orderItem.getNumber() && pld.getoYear() == orderItem.getYear() && pld.getoType().equals(orderItem.getType())
					&& (source == null || source.getLimitDate().compareTo(pld.getList().getLimitDate()) > 0)) {
				orderItem.setSameOrderPickQty(orderItem.getSameOrderPickQty().add(pld.getToPrepareQty()));
			} else {
				orderItem.setOtherOrdersPickQty(orderItem.getOtherOrdersPickQty().add(pld.getToPrepareQty()));
			}
		}
		if (source != null) {
			// Marks the item as already in the reopened list and copies that detail's note,
			// quantity and status; the first detail of the same item and order is taken.
			for (PickingListDetail dtl : source.getDetail()) {
				if (orderItem.getCode().equals(dtl.getItem().getCode()) && orderItem.getType().equals(dtl.getoType()) && orderItem.getYear() == dtl.getoYear()
						&& orderItem.getNumber() == dtl.getoNum()) {
					CurrentPickingListDetail cdtl = orderItem.getPickingListData();
					cdtl.setInPicking(true);
					cdtl.setNote(dtl.getNote());
					cdtl.setQuantity(dtl.getQuantity());
					cdtl.setStatus(dtl.getStatus());
					break;
				}
			}
		}
		return orderItem;
	}

	public void activate(Environment environment) {
		this.environment = environment;
	}

	public void deactivate() {
	}

	/**
	 * Recomputes every detail's certificate status and sets VALIDATED unless a detail is
	 * UNDEF_CRT, so YES_CRT details still pass here, unlike the rule used when storing; refused
	 * once the status is WIP or later.
	 */
	public void validatePickingList(PickingList list) {
		EntityManager em = support.getDbService().getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		try {
			em.getTransaction().begin();
			list = em.merge(list);
			// Refresh after merge discards the caller's in-memory changes and works on the stored
			// state.
			em.refresh(list);
			if (list.getStatus().compareTo(PickingListStatus.WIP) >= 0) {
				throw new VideoRuntimeException("Impossibile validare una lista in questo stato");
			}
			boolean validated = true;
			for (PickingListDetail pld : list.getDetail()) {
				pld.setStatus(chkCrtSts(em, list.getAccount(), pld, list.getBuildDate()));
				validated = validated && pld.getStatus() != PickingListDetailStatus.UNDEF_CRT;
			}
			list.setStatus(validated ? PickingListStatus.VALIDATED : PickingListStatus.BUILD);
			em.flush();
			em.getTransaction().commit();
			support.getPCS().firePropertyChange("pickingList", null, list);
		} finally {
			try {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			} catch (Exception e) {
			}
			if (em != null) {
				em.close();
			}
		}
	}

	/**
	 * Flips the stored logistic lock flag, read after refresh, so the caller's copy does not
	 * decide the new value.
	 */
	public void togglePickingListLock(PickingList list) {
		EntityManager em = support.getDbService().getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		try {
			em.getTransaction().begin();
			list = em.merge(list);
			em.refresh(list);
			list.setLogisticLock(!list.isLogisticLock());
			em.flush();
			em.getTransaction().commit();
			support.getPCS().firePropertyChange("pickingList", null, list);
		} finally {
			try {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			} catch (Exception e) {
			}
			if (em != null) {
				em.close();
			}
		}
	}

	/**
	 * A locked status is set as given and closes every packing list; an unlocked one is replaced
	 * by a status derived from the list itself.
	 */
	public void updatePickingListStatus(PickingList list, PickingListStatus status) {
		EntityManager em = support.getDbService().getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		try {
			em.getTransaction().begin();
			list = em.merge(list);
			em.refresh(list);
			if (status.isLocked()) {
				list.setStatus(status);
				list.getPackingList().stream().map(pl -> em.merge(pl)).map(pl -> {
					em.refresh(pl);
					return pl;
				}).forEach(pl -> pl.setClosed(true));
			} else {
				// Without packing lists the list returns to BUILD, or VALIDATED under the same
				// rule storePickingList uses; with packing lists it returns to WIP and reopens
				// only those whose ddtNo is 0.
				if (list.getPackingList().isEmpty()) {
					list.setStatus(PickingListStatus.BUILD);
					boolean validated = true;
					for (PickingListDetail pld : list.getDetail()) {
						validated = validated && pld.getStatus() == PickingListDetailStatus.NO_CRT && !environment.getSamplesOrdersType().contains(pld.getoType());
					}
					if (validated) {
						list.setStatus(PickingListStatus.VALIDATED);
					}
				} else {
					list.setStatus(PickingListStatus.WIP);
					list.getPackingList().stream().filter(pl -> pl.getDdtNo() == 0).map(pl -> em.merge(pl)).map(pl -> {
						em.refresh(pl);
						return pl;
					}).forEach(pl -> pl.setClosed(false));
				}
			}
			em.flush();
			em.getTransaction().commit();
			support.getPCS().firePropertyChange("pickingList", null, list);
		} finally {
			try {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			} catch (Exception e) {
			}
			if (em != null) {
				em.close();
			}
		}
	}

	/**
	 * Marks one detail printed, then announces its list and each of the list's packing lists so
	 * views of both refresh.
	 */
	public void setPrintedElement(PickingListDetail element) {
		EntityManager em = support.getDbService().getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		try {
			em.getTransaction().begin();
			element = em.merge(element);
			em.refresh(element);
			element.setPrinted(true);
			em.getTransaction().commit();
			support.getPCS().firePropertyChange("pickingList", null, element.getList());
			element.getList().getPackingList().stream().forEach(p -> support.getPCS().firePropertyChange("packingList", null, p));
		} finally {
			try {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			} catch (Exception e) {
			}
			if (em != null) {
				em.close();
			}
		}
	}
}
