/*
 * Serves order data for the logistic layer in two ways. It queries accounts, orders, sales,
 * purchases and supplier orders directly through a DB2 entity manager, and it hands all picking-
 * and packing-list work to two managers. Those managers call back into it for the database, item
 * and account services and the shared listener support. Each direct query opens its own entity
 * manager and closes it in a finally block, so the entities it returns are detached. Each of the
 * three customer-order updates runs in its own transaction. The managers are activated with the
 * environment when the component starts and deactivated when it stops.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.common.utils.DateHelper;
import com.pelladex.logistic.data.IAccountService;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.AccountAddress;
import com.pelladex.logistic.data.model.AccountAddressPk;
import com.pelladex.logistic.data.model.CustOrder;
import com.pelladex.logistic.data.model.CustOrderPk;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemOth;
import com.pelladex.logistic.data.model.ItemPacking;
import com.pelladex.logistic.data.model.OrderTypeCust;
import com.pelladex.logistic.data.model.PackingList;
import com.pelladex.logistic.data.model.PackingPack;
import com.pelladex.logistic.data.model.PackingPackDetail;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.PickingListDetail;
import com.pelladex.logistic.data.model.PickingListStatus;
import com.pelladex.logistic.data.model.ProdOrder;
import com.pelladex.logistic.data.model.trans.AccountToken;
import com.pelladex.logistic.data.model.trans.CurrentPickingList;
import com.pelladex.logistic.data.model.trans.ItemBarcodeGroup;
import com.pelladex.logistic.data.model.trans.OrderGroupedData;
import com.pelladex.logistic.data.model.trans.PurchDetailData;
import com.pelladex.logistic.data.model.trans.SellGroupedData;
import com.pelladex.logistic.data.model.trans.SupplOrderDetailData;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;

/**
 * Registered under the osgi.command scope/function properties so the instance is also reachable
 * from the OSGi shell, besides being the IOrderService.
 */
@Component(service = {IOrderService.class}, property = {"osgi.command.scope=test",
	"osgi.command.function=orderServiceMgr"})
public class DftOrderService implements IOrderService, MgrSupport {
	
	// Listeners added here are reached by both managers through getPCS, so their events go to the
	// same listener set.
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	// Both managers get this instance as MgrSupport and use its database, item and account
	// services and its listener support.
	private final PickingListMgr pickingListMgr = new PickingListMgr(this);
	private final PackingListMgr packingListMgr = new PackingListMgr(this);
	// Cache for getOpenOrderTypes. It is null until the first call and then holds the filtered
	// list, which is returned as is on later calls.
	private List<OrderTypeCust> openOrdersType;
	
	// Injected by the OSGi runtime before activation. Every direct query here takes its entity
	// manager from it, and the managers reach it through getDbService.
	@Reference
	IDBManager dbService;
	
	// Not used directly in this class; the managers get it through getItemService.
	@Reference
	IItemService itemService;
	
	// Not used directly in this class; the managers get it through getAccountService.
	@Reference
	IAccountService accountService;
			
	// Read only at activation, to hand the environment to both managers.
	@Reference
	IEnvService envService;
	
	// Both managers need the environment from envService before any picking or packing call
	// arrives.
	@Activate
	protected void activateService() {
		pickingListMgr.activate(envService.getEnv());
		packingListMgr.activate(envService.getEnv());
	}
		
	@Deactivate
	protected void deactivateService() {
		// Stops both managers when the component goes away, in the same order they were activated.
		pickingListMgr.deactivate();
		packingListMgr.deactivate();
	}

	@Override
	public List<AccountToken> getActiveAccounts(LocalDate limit, String item) {
		// Lists accounts with orders up to the limit date whose item matches. Each result row is
		// turned into an AccountToken that holds the loaded Account and AccountAddress.
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, 
				getClass().getClassLoader());
		try {
			// The named query compares against the integer date form produced by DateHelper, not
			// against a LocalDate.
			final int date = DateHelper.toSystemDate(limit);
			Query query = em.createNamedQuery("listAllOrders");
            // The item is uppercased and wrapped for a contains match: "ab" becomes "%AB%". A null
            // item fails at toUpperCase before the query runs.
            query.setParameter(1, date)
                 .setParameter(2, "%" + item.toUpperCase() + "%");
            List<Object[]> results = query.getResultList();
            List<AccountToken> accounts = new ArrayList<AccountToken>();
            // Each row holds the account id as BigDecimal, the address code, and a column whose
            // non-null value sets the token flag.
            for (Object[] result : results) {
            	// Both lookups use the same entity manager, so repeated accounts or addresses
            	// across rows can be served from its persistence context.
            	Account account = em.find(Account.class, 
            			((BigDecimal) result[0]).longValue());
            	AccountAddressPk pk = new AccountAddressPk();
            	pk.setAccount(((BigDecimal) result[0]).longValue());
            	pk.setCode((String) result[1]);
            	AccountAddress accountAddress = em.find(AccountAddress.class, pk);
            	// Rows whose account no longer exists are dropped; a missing address still yields
            	// a token with a null address.
            	if (account != null) {
            		accounts.add(new AccountToken(account, accountAddress, result[2] != null));
            	}
            }
            return accounts;
		} finally {
			// Closing in finally releases the entity manager even when the query or a find throws.
			if (em != null) {
				em.close();
			}
		}
	}
	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// The managers fire through the same pcs, so a listener added here also hears picking- and
		// packing-list events.
		pcs.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}
	
	@Override
	public CurrentPickingList loadPickingList(AccountToken account, 
			LocalDate limit, String note, boolean ddtNote, PickingList source) {
		// Picking-list operations are forwarded unchanged to pickingListMgr.
		return pickingListMgr.loadPickingList(account, limit, note, ddtNote, source);
	}
	
	@Override
	public List<PickingList> storePickingList(CurrentPickingList pickingList) {
		return pickingListMgr.storePickingList(pickingList);
	}

	@Override
	public List<PickingList> getPickingLists(boolean allLists, 
			LocalDateTime from, LocalDateTime to) {
		return pickingListMgr.getPickingLists(allLists, from, to);
	}

	@Override
	public List<PackingList> getPackingLists(boolean allLists, LocalDate from, LocalDate to,
			long packNo) {
		return packingListMgr.getPackingLists(allLists, from, to, packNo);
	}

	@Override
	public void delPickingList(PickingList pl) {
		pickingListMgr.delPickingList(pl);
	}
	
	@Override
	public void updatePickingList(PickingList pl) {
		pickingListMgr.updatePickingList(pl);
	}
	
	@Override
	public void updatePickingListStatus(PickingList pl, PickingListStatus status) {
		pickingListMgr.updatePickingListStatus(pl, status);
	}

	@Override
	public IDBManager getDbService() {
		return dbService;
	}

	@Override
	public PropertyChangeSupport getPCS() {
		return pcs;
	}

	@Override
	public PackingList loadPackingList(boolean forceNew, PickingList... source) {
		// Packing-list operations are forwarded unchanged to packingListMgr. The source picking
		// lists may be none, one or several.
		return packingListMgr.loadPackingList(forceNew, source);
	}

	// Synchronized, so concurrent addPack calls on this service run one at a time.
	@Override
	public synchronized PackingPack addPack(PackingList pl, ItemPacking packing) {
		return packingListMgr.addPack(pl, packing);
	}

	@Override
	public List<PackingPackDetail> addPackDetail(PackingPack pack,  PickingListDetail pld, 
			ItemPacking packing, BigDecimal qty, BigDecimal packNo, Collection<ItemBarcodeGroup> barcodes) {
		return packingListMgr.addPackDetail(pack, pld, packing, qty, packNo, barcodes);
	}

	@Override
	public PackingPackDetail delPackDetail(PackingPackDetail pack) {
		return packingListMgr.delPackDetail(pack);
	}

	@Override
	public <T> List<T> refreshData(List<T> elements, OrderScope scope) {
		// Only the PACK scope is routed to packingListMgr; any other scope returns the same list
		// object untouched.
		if (scope == OrderScope.PACK) 
			return packingListMgr.refreshData(elements);
		else
			return elements;
	}

	@Override
	public <T> List<T> mergeData(List<T> elements, OrderScope scope) {
		// Same routing as refreshData: non-PACK scopes get back the list they passed in.
		if (scope == OrderScope.PACK) 
			return packingListMgr.mergeData(elements);
		else 
			return elements;
	}

	@Override
	public PackingPack movePackDetail(PackingPack newPack, long... toMove) {
		return packingListMgr.movePackDetail( newPack, toMove);
	}

	@Override
	public PackingPack delPack(PackingPack old) {
		return packingListMgr.delPack(old);
	}

	@Override
	public void closePackingList(PackingList list, long othList) {
		packingListMgr.closePackingList(list, othList);
	}

	@Override
	public void reopenPackingList(PackingList list, boolean mantain) {
		packingListMgr.reopenPackingList(list, mantain);
	}

	@Override
	public IItemService getItemService() {
		return itemService;
	}

	@Override
	public IAccountService getAccountService() {
		return accountService;
	}

	@Override
	public void validatePickingList(PickingList pl) {
		pickingListMgr.validatePickingList(pl);
	}

	@Override
	public void togglePickingListLock(PickingList pl) {
		pickingListMgr.togglePickingListLock(pl);
	}
	
	@Override
	public void printPacks(List<Long> packIds) {
		packingListMgr.printPacks(packIds);
	}

	@Override
	public void setPrintedElement(PickingListDetail pld) {
		pickingListMgr.setPrintedElement(pld);
	}

	@Override
	public <T> T find(Class<T> entityClass, Object id) {
		// Generic lookup by primary key. A missing id yields null, and a found entity is detached
		// once the entity manager closes.
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, 
				getClass().getClassLoader());
		try {
			 return em.find(entityClass, id);
		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	@Override
	public boolean buildDelta(String barcode, int delta) {
		return packingListMgr.buildDelta(barcode, delta);
	}

	@Override
	public void updatePack(List<PackingPackDetail> packs, ItemPacking ip) {
		packingListMgr.updatePack(packs, ip);
	}

	@Override
	public void updatePack(PackingPack pack, ItemPacking pp) {
		packingListMgr.updatePack(pack, pp);
	}
	
	@Override
	public List<OrderTypeCust> getOpenOrderTypes() {
		// Loaded once and kept for the life of this instance; order types added or changed later
		// are not seen until a new instance is created.
		if (openOrdersType != null ) {
			return openOrdersType;
		} else {
			EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2,
					this.getClass().getClassLoader());
			try {
				// Runs the named query custOrdersC and keeps only the types whose open-order flag
				// is "A". An empty result is cached as an empty list, so the query is not
				// repeated.
				openOrdersType = em
						.createNamedQuery("custOrdersC", OrderTypeCust.class)
						.getResultList()
						.stream()
						.filter(c -> "A".equals(c.getOpenOrder()))
						.collect(Collectors.toList());
				return openOrdersType;
			} finally {
				if (em != null)
					em.close();
			}
		}
	}

	@Override
	public List<OrderGroupedData> getOrderGroupedData(String item) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2,
				getClass().getClassLoader());
		try {
			// Runs the named query OrderGroupedData for one item code and returns its rows as
			// typed results.
			return em
					.createNamedQuery("OrderGroupedData", OrderGroupedData.class)
					.setParameter("itemCode", item)
					.getResultList();
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<SellGroupedData> getSellGroupedData(String item, LocalDate from, LocalDate to) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2,
				getClass().getClassLoader());
		try {
			// Both bounds are converted to integer system dates before binding, matching how the
			// query stores dates.
			return em
					.createNamedQuery("SellGroupedData", SellGroupedData.class)
					.setParameter("itemCode", item)
					.setParameter("from", DateHelper.toSystemDate(from))
					.setParameter("to", DateHelper.toSystemDate(to))
					.getResultList();
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<PurchDetailData> getPurchDetailData(String item, LocalDate from, LocalDate to) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2,
				getClass().getClassLoader());
		try {
			// Results are streamed rather than loaded as one list, and each row is given a
			// LocalDate derived from its integer docDate before collection. The list returned by
			// toList cannot be modified.
			return em
					.createNamedQuery("PurchDetailData", PurchDetailData.class)
					.setParameter("itemCode", item)
					.setParameter("from", DateHelper.toSystemDate(from))
					.setParameter("to", DateHelper.toSystemDate(to))
					.getResultStream()
					.map( p -> {
						// Converts the integer system date to a LocalDate for callers.
						p.setDocumentDate(DateHelper.fromSystemDateToLD(p.getDocDate()));
						return p;
					})
					.toList(); 
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<Item> implode(String material) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2,
				getClass().getClassLoader());
		try {
			// The named query returns only item codes. Each code is then loaded as a full Item
			// with its own find.
			List<String> items = em
					.createNamedQuery("implodeMaterials")
					.setParameter("code" , material)
					.getResultList();
			List<Item> oitems = new ArrayList<Item>();
			for (String i : items) {
				// A code with no matching Item row adds a null entry, so the result can hold
				// nulls.
				oitems.add(em.find(Item.class, i));
			}
			return oitems;
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public LocalDate fromSystemDate(int dueDate) {
		// Exposes DateHelper's conversion so callers can turn integer system dates, such as order
		// due dates, into LocalDate.
		return DateHelper.fromSystemDateToLD(dueDate);
	}

	@Override
	public void updateDueDate(String type, int year, int number, int prg, LocalDate datconf) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2,
				getClass().getClassLoader());
		try {
			// The composite key is built from its four parts. If no order matches, nothing is
			// changed, but the empty transaction still commits.
			em.getTransaction().begin();	
			CustOrderPk pk = new CustOrderPk();
			pk.setType(type);
			pk.setYear(year);
			pk.setNumber(number);
			pk.setPrg(prg);
			CustOrder cu = em.find(CustOrder.class, pk);
			if ( cu != null) {
				cu.setDueDate(datconf);
				em.merge(cu);
			}
			em.getTransaction().commit();
		} finally {
			// If anything throws before commit, the transaction is still active and is rolled back
			// here before the entity manager closes.
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			if (em != null)
				em.close();
		}		
	}

	@Override
	public void updateOrderPpap(CustOrderPk key, String level) {
		// Sets the PPAP level of one customer order in its own transaction. A missing order leaves
		// the data unchanged.
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2,
				getClass().getClassLoader());
		try {
			em.getTransaction().begin();		
			CustOrder cu = em.find(CustOrder.class, key);
			if ( cu != null) {
				cu.setPpapLevel(level);
				em.merge(cu);
			}
			em.getTransaction().commit();
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			if (em != null)
				em.close();
		}		
	}

	@Override
	public List<SupplOrderDetailData> getSupplOrderDetailData(String code) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2,
				getClass().getClassLoader());
		try {
			return em
					.createNamedQuery("SupplDetailOrders", SupplOrderDetailData.class)
					.setParameter("itemCode", code)
					.getResultStream()
					.map( p-> { 
							p.setOrderDate( DateHelper.fromSystemDateToLD(p.getOrdDate()));
							p.setOrderYear( DateHelper.fromSystemYear(p.getYear()));
							return p; 
						})
					.toList();
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public void updateOrderStatus(CustOrderPk key, boolean closedStatus) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2,
				getClass().getClassLoader());
		try {
			em.getTransaction().begin();		
			CustOrder cu = em.find(CustOrder.class, key);
			if ( cu != null) {
				// Computed before setClosed, so it compares the requested state with the stored
				// one. Calling this twice with the same value leaves committed untouched the
				// second time.
				boolean changed = cu.isClosed() != closedStatus;
				cu.setClosed(closedStatus);
				// itemOth is managed, so the change to its committed quantity is written at commit
				// without a merge.
				ItemOth itemOth = em.find(ItemOth.class, cu.getItemCode());
				// Open quantity is ordered minus delivered, converted with coefv and rounded to 2
				// decimals HALF_UP: ordered 10, delivered 4, coefv 1.5 gives 9.00.
				BigDecimal qty = cu.getOrdered().subtract(cu.getDelivered());
				// With the order already in the requested state, no ItemOth row, nothing left open,
				// or a zero coefv, committed stays untouched and only the closed flag changes.
				if (changed && itemOth != null
						&& qty.compareTo(BigDecimal.ZERO) != 0
						&& itemOth.getCoefv().compareTo(BigDecimal.ZERO) != 0) {
					qty = qty.multiply(itemOth.getCoefv()).setScale(2 , RoundingMode.HALF_UP);
					// Closing releases the open quantity from committed; reopening adds the same
					// amount back.
					if (closedStatus) {
						itemOth.setCommitted( itemOth.getCommitted().subtract(qty) );
					} else {
						itemOth.setCommitted( itemOth.getCommitted().add(qty) );
					}

				}
				// Merging the already managed order is harmless. The closed flag and any change to
				// committed are both written by the single commit below.
				em.merge(cu);
			}
			em.getTransaction().commit();
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			if (em != null)
				em.close();
		}	
		
	}

	@Override
	public ProdOrder getProdOrder(String type, int year, int number) {
		// Looks up a production order by type, year and number. getSingleResultOrNull returns null
		// when no row matches.
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2,
				getClass().getClassLoader());
		try {
			return em
					.createNamedQuery("ProdOrder.getByOrder", ProdOrder.class)
					.setParameter("type", type)
					.setParameter("year", year)
					.setParameter("number", number)
					.getSingleResultOrNull();
		} finally {
			if (em != null)
				em.close();
		}				
	}
	


}
