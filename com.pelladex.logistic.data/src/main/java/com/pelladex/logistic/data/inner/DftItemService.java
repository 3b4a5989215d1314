/*
 * Serves item master data for the logistics layer: work-in-progress and advance data, lots,
 * packings, barcodes, stock, bills of material, cycles, drawings, prices and control documents,
 * mostly through JPA named queries on the DB2 connection. Each public method takes its own
 * EntityManager from dbService and closes it in finally; writes run in a transaction that finally
 * rolls back if it is still active. Some steps run host programs through dbService.call with an
 * Object[] whose slots the code reads back after the call. getCycleRows builds a DftCycle that
 * buildControlPlan and buildFmea turn into header-plus-detail documents, and buildControlCycles
 * splits a plan by operation. The preferences object and the formatters are fields shared by all
 * calls.
 */
package com.pelladex.logistic.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.common.db.ProgramDefinition;
import com.pelladex.common.utils.DateHelper;
import com.pelladex.logistic.data.ICustomService;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IInstrumentService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.AControlQuote;
import com.pelladex.logistic.data.model.ACycle;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.AccountAddress;
import com.pelladex.logistic.data.model.BillOfMaterialRow;
import com.pelladex.logistic.data.model.ContractWorkData;
import com.pelladex.logistic.data.model.ContractWorkNote;
import com.pelladex.logistic.data.model.ControlQuote;
import com.pelladex.logistic.data.model.ControlQuoteControlType;
import com.pelladex.logistic.data.model.ControlQuoteHistory;
import com.pelladex.logistic.data.model.ControlQuoteQG;
import com.pelladex.logistic.data.model.CustOrder;
import com.pelladex.logistic.data.model.Cycle;
import com.pelladex.logistic.data.model.CycleAlt;
import com.pelladex.logistic.data.model.CycleAltNote;
import com.pelladex.logistic.data.model.CycleAltPk;
import com.pelladex.logistic.data.model.CycleAltRow;
import com.pelladex.logistic.data.model.CycleCNote;
import com.pelladex.logistic.data.model.CycleCPk;
import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.CycleNote;
import com.pelladex.logistic.data.model.CyclePk;
import com.pelladex.logistic.data.model.CycleRow;
import com.pelladex.logistic.data.model.Drawing;
import com.pelladex.logistic.data.model.ICycleRow;
import com.pelladex.logistic.data.model.IPriceProvider;
import com.pelladex.logistic.data.model.InstrumentControlQuote;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemBarcode;
import com.pelladex.logistic.data.model.ItemCustData;
import com.pelladex.logistic.data.model.ItemCustPriceQty;
import com.pelladex.logistic.data.model.ItemLocked;
import com.pelladex.logistic.data.model.ItemLockedPk;
import com.pelladex.logistic.data.model.ItemLockedType;
import com.pelladex.logistic.data.model.ItemLot;
import com.pelladex.logistic.data.model.ItemLotAccount;
import com.pelladex.logistic.data.model.ItemLotAccountPk;
import com.pelladex.logistic.data.model.ItemOth;
import com.pelladex.logistic.data.model.ItemPacking;
import com.pelladex.logistic.data.model.ItemStock;
import com.pelladex.logistic.data.model.ItemVersion;
import com.pelladex.logistic.data.model.ItemVersionPk;
import com.pelladex.logistic.data.model.ItemWeight;
import com.pelladex.logistic.data.model.ItemWipData;
import com.pelladex.logistic.data.model.ItemWipDataNote;
import com.pelladex.logistic.data.model.ItemWipDataPk;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.Position;
import com.pelladex.logistic.data.model.Task;
import com.pelladex.logistic.data.model.trans.ControlPlan;
import com.pelladex.logistic.data.model.trans.ControlPlanDetail;
import com.pelladex.logistic.data.model.trans.ControlPlanHeader;
import com.pelladex.logistic.data.model.trans.ControlPlanHistory;
import com.pelladex.logistic.data.model.trans.Fmea;
import com.pelladex.logistic.data.model.trans.FmeaDetail;
import com.pelladex.logistic.data.model.trans.FmeaHeader;
import com.pelladex.logistic.data.model.trans.ItemAdvanceDetailedData;
import com.pelladex.logistic.data.model.trans.ItemAdvanceGroupedData;
import com.pelladex.logistic.data.model.trans.ItemBarcodeGroup;
import com.pelladex.logistic.data.model.trans.ItemBillTree;
import com.pelladex.logistic.data.model.trans.ItemWipGroupedData;
import com.pelladex.logistic.data.model.trans.ItemWipTmpData;
import com.pelladex.logistic.data.model.trans.SupplOrderSummary;
import com.pelladex.logistic.data.model.trans.UdmData;
import com.pelladex.videosupport.VideoRuntimeException;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.NonUniqueResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;

/**
 * Registered as the IItemService OSGi service; the osgi.command properties also expose it to the
 * OSGi shell under the scope and function names given.
 */
@Component(service = IItemService.class, property = { "osgi.command.scope=test",
		"osgi.command.function=itemServiceMgr" })
public class DftItemService implements IItemService {

	// Source of every EntityManager used here and the gateway for host program calls; all methods
	// depend on it.
	@Reference
	IDBManager dbService;

	@Reference
	ICustomService custService;

	// Supplies the drawings base directory read by addDrawing and updateDrawing.
	@Reference
	IEnvService envService;

	// Holds the workstation location used by the barcode methods and the first and last phase
	// lists used by getCycleRows; getPreferences hands out this same instance.
	private final LogisticPreferences preferences = new LogisticPreferences();

	// getItemPacking(String, ...) uses this to test whether a filter is numeric. Parsing stops at
	// the first character it cannot use, and the ParsePosition shows how far it got.
	private NumberFormat custFormat = NumberFormat.getIntegerInstance();

	// Formats dates in control plan and FMEA headers and history as two-digit day, month and year
	// separated by slashes.
	private DateTimeFormatter itFormat = DateTimeFormatter.ofPattern("dd/MM/yy");

	// Pads zip codes to five digits, so 123 becomes "00123". Callers print a blank instead when
	// the zip is 0.
	private NumberFormat zipFormat = new DecimalFormat("00000");

	// Formats account codes with at least five digits and a grouping separator every five digits.
	// 1234 becomes "01234", and 123456 becomes "1,23456" in a locale whose grouping separator is a
	// comma.
	private NumberFormat accountFormat = new DecimalFormat("###,00000");

	// No setup is needed: the references are injected by the framework and the fields are built at
	// construction.
	@Activate
	protected void activateService() {
	}

	@Deactivate
	protected void deactivateService() {
	}

	@Override
	public List<ItemWipData> getWipData(String item) {
		// Each call gets a DB2 EntityManager bound to this bundle's class loader so the entity
		// classes resolve; closing it in finally returns the results detached.
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			return em.createNamedQuery("itemWipData", ItemWipData.class).setParameter("item", item).getResultList();
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<? extends ItemWipTmpData> getWipTmpData(String item, boolean detailed, boolean gesAv) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			// The query name comes from the two flags: detailed selects "WipDetailedData" rather
			// than "WipGroupedData", and gesAv appends "Av". For example detailed=false and
			// gesAv=true gives "WipGroupedDataAv". Both variants are read as ItemWipGroupedData.
			return em.createNamedQuery(
					detailed ? "WipDetailedData" + (gesAv ? "Av" : "") : "WipGroupedData" + (gesAv ? "Av" : ""),
					ItemWipGroupedData.class).setParameter("itemCode", item).getResultList();
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<ItemAdvanceGroupedData> getAdvanceGroupedData(String item, String task) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			// The item is loaded only to pick the query. "advanceDataMp" is used when the item
			// exists and its flag1 is "5"; a missing item or any other flag uses "advanceData".
			Item i = em.find(Item.class, item);

			return em
					.createNamedQuery(i != null && i.getFlag1().equals("5") ? "advanceDataMp" : "advanceData",
							ItemAdvanceGroupedData.class)
					.setParameter("itemCode", item).setParameter("taskCode", task).getResultList();
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<ItemLot> getLots(int supplier, String item, String version, boolean netProposed) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			List<ItemLot> list = em.createNamedQuery("listLot", ItemLot.class).setParameter("item", item)
					.getResultList();

			if (version != null && !version.isEmpty()) {
				// Each lot is checked by the host program XJVERDIS with item and lot right-padded
				// to 15 characters and a 6-blank slot in parms[2], which is read back after the
				// call. A lot is kept when the call succeeds and the returned version is blank or
				// equals the requested one. A failed call drops the lot.
				list = list.stream().filter(l -> {
					Object[] parms = new Object[3];
					parms[0] = StringUtils.rightPad(item, 15, ' ');
					parms[1] = StringUtils.rightPad(l.getKey().getLot(), 15, ' ');
					parms[2] = StringUtils.rightPad("", 6, ' ');

					if (dbService.call(IDBManager.DBType.DB2,
							new ProgramDefinition("XJVERDIS", "SAGAPGM", parms))) {

						if (!version.equals(((String) parms[2]).trim())
								&& !((String) parms[2]).trim().isEmpty()) {
							return false;
						} else {
							return true;
						}

					} else {
						return false;
					}

				}).collect(Collectors.toList());
			}

			// A supplier of 0 means no supplier: supplier quantities are not loaded and the net
			// step uses the single overall availability query.
			if (supplier != 0) {
				loadSupplierLot(em, list, supplier);
			}

			if (netProposed) {
				loadLotNetQty(em, list, supplier);
			}

			return list;
		} finally {
			if (em != null)
				em.close();
		}
	}

	// Only lots in warehouse type "2" are touched. They get the ItemLotAccount quantity for this
	// supplier, item, lot and warehouse. When no such record exists the lot is flagged ignore, and
	// loadLotNetQty then gives it no used quantity.
	private void loadSupplierLot(EntityManager em, List<ItemLot> list, int supplier) {
		for (ItemLot lot : list) {
			if (lot.getWhtype().equals("2")) {
				ItemLotAccountPk key = new ItemLotAccountPk();
				key.setAccount(supplier);
				key.setItem(lot.getKey().getItem());
				key.setLot(lot.getKey().getLot());
				key.setWarehouse(lot.getKey().getWarehouse());

				ItemLotAccount ila = em.find(ItemLotAccount.class, key);

				if (ila == null) {
					lot.setIgnore(true);
				} else {
					lot.setSupplierQty(ila.getQty());
				}
			}
		}
	}

	// Spreads each lot's used total over consecutive rows of that lot, filling each row up to its
	// capacity before moving on. For example, a total of 15 over two rows of 10 gives 10 then 5.
	// The total is reloaded whenever the lot code changes, so rows of one lot must be adjacent or
	// the total is spread again.
	private void loadLotNetQty(EntityManager em, List<ItemLot> list, int supplier) {
		// prelot holds the lot whose totals were last loaded. Its starting value only serves to
		// force a load on the first row.
		String prelot = "\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7";

		BigDecimal used = BigDecimal.ZERO;
		BigDecimal usede = BigDecimal.ZERO;
		BigDecimal usedi = BigDecimal.ZERO;

		// With a supplier there are two running totals: usede from the "Ext" query and usedi from
		// the "Int" query. Without one there is the single total used. All carry over between rows
		// of the same lot.
		for (ItemLot it : list) {
			if (!prelot.equals(it.getKey().getLot())) {
				prelot = it.getKey().getLot();

				if (supplier != 0) {
					List<Object> result = em.createNamedQuery("getItemLotAvailExt").setParameter("itemCode", it.getKey().getItem())
							.setParameter("supplier", supplier).setParameter("lotCode", prelot).getResultList();

					// An empty result, or a null first value, counts as zero, so a lot with
					// nothing recorded gets a used quantity of 0.
					if (result != null && result.size() > 0 && result.get(0) != null) {
						usede = (BigDecimal) result.get(0);
					} else {
						usede = BigDecimal.ZERO;
					}

					result = em.createNamedQuery("getItemLotAvailInt").setParameter("itemCode", it.getKey().getItem())
							.setParameter("supplier", supplier).setParameter("lotCode", prelot).getResultList();

					if (result != null && result.size() > 0 && result.get(0) != null) {
						usedi = (BigDecimal) result.get(0);
					} else {
						usedi = BigDecimal.ZERO;
					}
				} else {
					List<Object> result = em.createNamedQuery("getItemLotAvail").setParameter("itemCode", it.getKey().getItem())
							.setParameter("lotCode", prelot).getResultList();

					if (result != null && result.size() > 0 && result.get(0) != null) {
						used = (BigDecimal) result.get(0);
					} else {
						used = BigDecimal.ZERO;
					}
				}
			}

			if (supplier != 0) {
				if (!it.isIgnore()) {
					// Type "2" rows with a supplier quantity draw only from the external total,
					// capped at supplierQty. For example, usede 7 against supplierQty 5 sets used
					// to 5 and leaves 2 for the next row.
					if (it.getWhtype().equals("2") && it.getSupplierQty() != null) {
						if (usede.compareTo(it.getSupplierQty()) <= 0) {
							it.setUsedQty(usede);
							usede = BigDecimal.ZERO;
						} else {
							it.setUsedQty(it.getSupplierQty());
							usede = usede.subtract(it.getSupplierQty());
						}
					} else {
						// Other rows take from the internal total first, up to qty, and keep the
						// leftover capacity in qty for the external total.
						BigDecimal qty = it.getQty();

						if (usedi.compareTo(it.getQty()) <= 0) {
							it.setUsedQty(usedi);

							qty = qty.subtract(usedi);

							usedi = BigDecimal.ZERO;
						} else {
							it.setUsedQty(it.getQty());
							usedi = usedi.subtract(it.getQty());

							qty = BigDecimal.ZERO;
						}

						// Leftover capacity is then filled from the external total. For example,
						// qty 10, usedi 4 and usede 20 gives 4 plus 6, so used is 10 and 14
						// external remain.
						if (qty.compareTo(BigDecimal.ZERO) > 0) {
							if (usede.compareTo(qty) <= 0) {
								it.setUsedQty(it.getUsedQty().add(usede));
								usede = BigDecimal.ZERO;
							} else {
								it.setUsedQty(it.getUsedQty().add(qty));
								usede = usede.subtract(qty);
							}
						}

					}
				}

			} else {
				// Without a supplier, every row, ignored or not, takes from the single total up to
				// its own qty.
				if (used.compareTo(it.getQty()) <= 0) {
					it.setUsedQty(used);
					used = BigDecimal.ZERO;
				} else {
					it.setUsedQty(it.getQty());
					used = used.subtract(it.getQty());
				}
			}
		}
	}

	@Override
	public List<Item> getPacks() {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			return em.createNamedQuery("listPakages", Item.class).getResultList();
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<Item> getItems(String filter) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			// The filter is wrapped in % on both sides, so any item matching the listItems
			// condition somewhere inside its text is returned.
			return em.createNamedQuery("listItems", Item.class).setParameter("filter", "%" + filter + "%")
					.getResultList();
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<? extends AControlQuote> getControlQuotes(Item item, Task task, MachineTool tool, boolean qualityGate,
			String version) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			// qualityGate switches both the query and the result type to ControlQuoteQG. With a
			// tool given, only quotes pertinent to it are kept, filtered in memory after the
			// query.
			return (qualityGate ? em.createNamedQuery("controlPhaseQG", ControlQuoteQG.class)
					: em.createNamedQuery("controlPhase", ControlQuote.class)).setParameter("item", item)
							.setParameter("task", task)
							.setParameter("version", version).getResultStream()
							.filter(t -> tool == null || t.isPertinent(tool)).toList();
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<ItemPacking> getItemPacking(Item item, Account account, AccountAddress address, boolean build,
			boolean searchAll, long packingId) {
		// With build set, no database is touched: one new, unsaved packing is returned with empty
		// inner and outer accessory lists.
		if (build) {
			ItemPacking ip = new ItemPacking();

			ip.setItem(item);
			ip.setAccount(account);
			ip.setAddress(address);
			ip.setInnerAccessories(new ArrayList<>());
			ip.setOuterAccessories(new ArrayList<>());

			return Arrays.asList(ip);

		} else {
			EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

			try {
				List<ItemPacking> ips;

				// The query depends on which keys are null. Both null uses "getPackNull". A null
				// item uses "getPackAAll" or "getPackINull". A null account uses "getPackIAll" or
				// "getPackANull". Otherwise "getPack" is used. searchAll picks the first name of
				// each pair.
				if (item == null && account == null) {
					ips = em.createNamedQuery("getPackNull", ItemPacking.class).setParameter("packingId", packingId)
							.getResultList();

				} else if (item == null) {
					ips = em.createNamedQuery(searchAll ? "getPackAAll" : "getPackINull", ItemPacking.class)
							.setParameter("account", account)
							.setParameter("packingId", packingId).getResultList();

				} else if (account == null) {
					ips = em.createNamedQuery(searchAll ? "getPackIAll" : "getPackANull", ItemPacking.class)
							.setParameter("item", item)
							.setParameter("packingId", packingId).getResultList();

				} else {
					ips = em.createNamedQuery("getPack", ItemPacking.class).setParameter("item", item)
							.setParameter("account", account)
							.setParameter("packingId", packingId).getResultList();

				}

				// A given address keeps only packings for that address. With no address and no
				// searchAll, only packings without an address remain. With searchAll and no
				// address, everything found is returned.
				if (!ips.isEmpty() && address != null) {
					ips = ips.stream().filter(ip -> address.equals(ip.getAddress())).collect(Collectors.toList());
				}

				if (!ips.isEmpty() && address == null && !searchAll) {
					ips = ips.stream().filter(ip -> ip.getAddress() == null).collect(Collectors.toList());
				}

				return ips;

			} finally {
				if (em != null)
					em.close();
			}
		}
	}

	@Override
	public ItemPacking saveItemPacking(ItemPacking itemPacking) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		ItemPacking newPack = itemPacking;

		try {
			em.getTransaction().begin();

			// Id 0 marks a new packing, which is persisted as is. Otherwise the merged copy is
			// what gets returned, so callers must continue with the returned instance.
			if (itemPacking.getId() == 0) {
				em.persist(itemPacking);
			} else {
				newPack = em.merge(itemPacking);
			}

			em.flush();

			em.getTransaction().commit();

			return newPack;
		} finally {
			// Reached with an active transaction only when begin succeeded but commit was not
			// reached, so the partial write is undone.
			if (em.getTransaction().isActive())
				em.getTransaction().rollback();

			if (em != null)
				em.close();
		}

	}

	@Override
	public void deleteItemPacking(ItemPacking itemPacking) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			em.getTransaction().begin();

			// remove needs a managed instance, hence the merge first. A packing with id 0 was
			// never stored, so the transaction commits with no change.
			if (itemPacking.getId() != 0) {
				itemPacking = em.merge(itemPacking);
				em.remove(itemPacking);
			}

			em.flush();

			em.getTransaction().commit();
		} finally {
			if (em.getTransaction().isActive())
				em.getTransaction().rollback();

			if (em != null)
				em.close();
		}
	}

	@Override
	public ItemBarcode getBarcode(String key) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			return em.find(ItemBarcode.class, key);
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public Collection<ItemBarcodeGroup> getItemBarcodes(String itemCode, boolean includeWip, boolean noQualCheck,
			boolean onlyAllocated, String version) {

		// With onlyAllocated, the configured location must be non-empty, because barcodes are kept
		// only when their position equals it.
		if (onlyAllocated && preferences.getLocation().isEmpty())
			throw new VideoRuntimeException(
					"Non è stata impostata l'ubicazione legata alla postazione, settarla poi riavviare l'applicazione");

		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			Item item = em.find(Item.class, itemCode);
			TypedQuery<ItemBarcode> q = null;

			// The flags pick one of four queries: includeWip widens to work-in-progress barcodes,
			// and noQualCheck skips the quality-ok condition.
			if (includeWip && noQualCheck) {
				q = em.createNamedQuery("allBarcodes", ItemBarcode.class);
			} else if (noQualCheck) {
				q = em.createNamedQuery("allBarcodesP", ItemBarcode.class);
			} else if (includeWip) {
				q = em.createNamedQuery("allBarcodesQualOk", ItemBarcode.class);
			} else {
				q = em.createNamedQuery("allBarcodesPQualOk", ItemBarcode.class);
			}

			Map<ItemBarcodeKey, ItemBarcodeGroup> bcs = new LinkedHashMap<>();

			// Every barcode that survives the position filter also goes through checkBarcode, one
			// host call each, with mail off and the requested version. Only those reported valid
			// are grouped.
			q.setParameter("item", item).getResultStream()
					.filter(i -> !onlyAllocated || i.getPosition().equals(preferences.getLocation()))
					.filter(i -> checkBarcode(i, false, version).valid()).forEach(bc -> {
						// Barcodes sharing lot, position and build date fall into one group. The
						// LinkedHashMap keeps groups in the order their first barcode arrived from
						// the query.
						ItemBarcodeKey key = new ItemBarcodeKey(bc);

						ItemBarcodeGroup group = Optional.ofNullable(bcs.get(key)).orElseGet(() -> {
							ItemBarcodeGroup ibc = new ItemBarcodeGroup(key.itemLot, key.position, key.buildDate);
							bcs.put(key, ibc);

							return ibc;
						});

						group.addBarcode(bc);

					});

			return bcs.values();
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public void allocItemBarcode(ItemBarcode ibc) {

		// Allocation moves a barcode to this workstation's location, so a location must be
		// configured.
		if (preferences.getLocation().isEmpty())
			throw new VideoRuntimeException(
					"Non è stata impostata l'ubicazione legata alla postazione, settarla poi riavviare l'applicazione");

		// A barcode already at the location needs no write.
		if (ibc.getPosition().equals(preferences.getLocation()))
			return;

		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		try {
			em.getTransaction().begin();
			// The position and last date are set on the managed copy from merge, so the changes
			// are written at commit.
			ibc = em.merge(ibc);
			ibc.setPosition(preferences.getLocation());
			ibc.setLastDate(LocalDate.now());

			em.flush();

			em.getTransaction().commit();

		} finally {
			if (em.getTransaction().isActive())
				em.getTransaction().rollback();

			if (em != null)
				em.close();
		}

	}

	@Override
	public void printBarcode(ItemBarcode ib) {
		// The barcode id is the only parameter passed to the host program XJSTAETIC.
		ProgramDefinition pd = new ProgramDefinition("XJSTAETIC", "SAGAPGM", new String[] { ib.getId() });
		dbService.call(IDBManager.DBType.DB2, pd);

	}

	@Override
	public CheckBarcodeResult checkBarcode(ItemBarcode ib, boolean sendMail, String version) {
		Object[] parms = new Object[3];
		parms[0] = ib.getId();
		// parms[1] is both input and output: "0" is sent when mail is wanted and "9" otherwise,
		// and the program's reply is read from the same slot.
		parms[1] = sendMail ? "0" : "9";
		parms[2] = StringUtils.rightPad(version != null ? version : "", 6, ' ');

		ProgramDefinition pd = new ProgramDefinition("XJCHKBCC", "SAGAPGM", parms);
		dbService.call(IDBManager.DBType.DB2, pd);

		// A reply of "0" means valid, and "2" sets the second flag. If the program leaves the slot
		// unchanged, a call with sendMail true still reads as valid, while sendMail false gives
		// two false flags.
		return new CheckBarcodeResult("0".equals(parms[1]), "2".equals(parms[1]));
	}

	@Override
	public List<ItemBarcode> listAllocatedBarcodes() {

		// Listing is limited to barcodes whose position equals the configured location, so the
		// location must be set.
		if (preferences.getLocation().isEmpty())
			throw new VideoRuntimeException(
					"Non è stata impostata l'ubicazione legata alla postazione, settarla poi riavviare l'applicazione");

		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			return em.createNamedQuery("allocatedBarcodes", ItemBarcode.class)
					.setParameter("position", preferences.getLocation()).getResultList();
		} finally {
			if (em != null)
				em.close();
		}

	}

	@Override
	public List<ItemPacking> getItemPacking(String filter, boolean onlyAcc, long packingId) {
		// A null or empty filter returns an empty list without opening an entity manager.
		if (filter == null || filter.isEmpty())
			return new ArrayList<>();
		else {
			EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

			try {
				filter = filter.trim();

				ParsePosition pp = new ParsePosition(0);

				Number n = custFormat.parse(filter, pp);

				// A filter of 6 to 8 characters that parses completely as an integer is treated as
				// an account code. For example, "123456" looks up account 123456, while "12345" or
				// "12A456" fall to the text search. When parsing fails at the first character, the
				// index test fails, so n is not used.
				if (filter.length() > 0 && filter.length() < 9 && filter.length() > 5
						&& pp.getIndex() == filter.length()) {
					Account a = em.find(Account.class, n.longValue());

					// An unknown account code also falls through to the text search below.
					if (a != null) {
						return em.createNamedQuery("getPackAAllf", ItemPacking.class).setParameter("account", a)
								.setParameter("onlyAcc", onlyAcc).setParameter("packingId", packingId).getResultList();
					}
				}

				return em.createNamedQuery("getPackFilter", ItemPacking.class)
						.setParameter("filter", "%" + filter.trim() + "%").setParameter("onlyAcc", onlyAcc)
						.setParameter("packingId", packingId).getResultList();

			} finally {
				if (em != null)
					em.close();
			}
		}
	}

	@Override
	public ItemWeight getWeight(String code) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			ItemWeight iw = em.find(ItemWeight.class, code);

			// A weight row with non-zero status is treated as absent, and null is returned.
			if (iw == null || iw.getStatus() != 0) {
				return null;
			} else {
				return iw;
			}

		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public void updateWeight(ItemWeight iw) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			em.getTransaction().begin();

			// The weight is merged unless this entity manager already manages it; the commit then
			// writes it.
			if (!em.contains(iw)) {
				em.merge(iw);
			}

			em.getTransaction().commit();

		} finally {
			if (em != null && em.getTransaction().isActive())
				em.getTransaction().rollback();
			if (em != null)
				em.close();
		}

	}

	@Override
	public String validateItem(String code, long account) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			ItemLockedPk key = new ItemLockedPk();
			key.setItem(code);
			key.setType(ItemLockedType.I);
			key.setCustomer(account);
			key.setOperation("");
			key.setOrderType("");

			ItemLocked il = em.find(ItemLocked.class, key);

			// With no customer-specific record, the record for customer 0 is used. For example, no
			// row for customer 123 but a locked row for 0 still blocks the item.
			if (il == null) {
				key.setCustomer(0);

				il = em.find(ItemLocked.class, key);
			}

			// A non-null message means the item is blocked; null means it may ship.
			if (il != null && il.isLocked()) {
				return "Articolo inibito alla spedizione";

			} else {
				return null;
			}
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public ControlPlan buildControlPlan(Item item, Account account, AccountAddress address, DftCycle dftCycle,
			CycleCRow cycleRow, ControlPlan.ControlPlanType type, boolean lang, String note,
			ControlQuoteControlType controlQuoteType, IInstrumentService instService, String version) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		DateTimeFormatter format = itFormat;
		ControlPlan cp = new ControlPlan();

		try {

			// Header fields start blank or zero, and the switch below marks one of the three plan
			// type columns with "X".
			ControlPlanHeader cph = new ControlPlanHeader();
			cp.setHeader(cph);

			cph.setPartNumber(item.getCode());
			cph.setPartName(item.getDescription());

			cph.setLatestChangeLevel(version);

			cph.setPrelaunch("");
			cph.setProduction("");
			cph.setProduction("");
			cph.setPo("");
			cph.setOperationNumber(0);
			cph.setOperationName("");
			cph.setBarcode("");
			cph.setQuantity(BigDecimal.ZERO);
			cph.setLot("");

			cph.setNote(note);

			switch (type) {
			case PRODUCTION:
				cph.setProduction("X");
				break;
			case PROTOTYPE:
				cph.setPrototype("X");
				break;
			case PRELAUNCH:
				cph.setPrelaunch("X");
				break;
			}

			if (cycleRow != null) {
				// The order reference reads type, year, number and prg in parentheses. For
				// example, type A, year 24, number 15, prg 3 gives "A 24 15 (3)".
				cph.setPo(cycleRow.getKey().getType() + " " + cycleRow.getKey().getYear() + " "
						+ cycleRow.getKey().getNumber() + " (" + cycleRow.getKey().getPrg() + ")");

			}

			// getVersionDate returns the exact version record, or all versions when none matches,
			// and only the first entry is used. Number 12 with revision 2 prints "12-2"; revision
			// 0 prints "12".
			List<ItemVersion> ivl = getVersionDate(item, version, em);

			if (ivl.size() > 0) {
				ItemVersion iv = ivl.get(0);

				if (iv.getDate() != null)
					cph.setLatestChangeDate(iv.getDate().format(format));

				cph.setControlPlanNo(Integer.toString(iv.getControlPlanNo())
						+ (iv.getControlPlanRev() != 0 ? "-" + Integer.toString(iv.getControlPlanRev()) : ""));
			}

			// Address fields come from the account, and a given delivery address overrides them.
			// The first customer-specific row replaces part number and name only where its values
			// are non-empty.
			if (account != null) {
				cph.setSupplierCode(account.getSupplierCode());

				cph.setAccountCode(accountFormat.format(account.getCode()));
				cph.setCompanyName(account.getCompanyName());
				cph.setAddress(account.getAddress());
				cph.setProvince(account.getProvince());
				cph.setCity(account.getCity());
				cph.setZip(account.getZip() != 0 ? zipFormat.format(account.getZip()) : "");

				if (address != null) {
					cph.setCompanyName(address.getCompanyName());
					cph.setAddress(address.getAddress());
					cph.setProvince(address.getProvince());
					cph.setCity(address.getCity());
					cph.setZip(address.getZip() != 0 ? zipFormat.format(address.getZip()) : "");
				}

				List<ItemCustData> icds = em.createNamedQuery("itemCustData", ItemCustData.class)
						.setParameter("item", item.getCode()).setParameter("cust", account.getCode()).getResultList();

				if (!icds.isEmpty()) {
					String cu = icds.get(0).getCustCode();
					if (cu != null && !cu.isEmpty())
						cph.setPartNumber(cu);
					
					cu = icds.get(0).getCustDescription();
					if (cu != null && !cu.isEmpty())
						cph.setPartName(cu);
				}
			} else {
				cph.setSupplierCode("");
				cph.setAccountCode("");
				cph.setCompanyName("");
				cph.setAddress("");
				cph.setProvince("");
				cph.setCity("");
				cph.setZip("");
			}

			CyclePk cyclepk = new CyclePk();
			cyclepk.setItemCode(item.getCode());
			cyclepk.setType("0");
			cyclepk.setPrg(0);
			cyclepk.setSubPrg(0);
			cph.setDateOrigin("");
			cph.setDateLastRelease("");
			cph.setDateSupplierApproval("");
			cph.setDateCustEngApproval("");
			cph.setDateOtherApproval("");

			// The main cycle (type "0", prg 0, sub-prg 0) is used when its version is blank or
			// matches. Otherwise the alternative cycle for the version is read, which may be null.
			Cycle c = em.find(Cycle.class, cyclepk);
			ACycle cycle = c;

			if (c == null || (!c.getVersion().isBlank() && !c.getVersion().equals(version))) {
				CycleAltPk altpk = new CycleAltPk();
				altpk.setItemCode(item.getCode());
				altpk.setType("0");
				altpk.setPrg(0);
				altpk.setSubPrg(0);
				altpk.setVersion(version);

				cycle = em.find(CycleAlt.class, altpk);
			}

			if (cycle != null) {
				// The cycle's numbers override the control plan number taken from the version
				// record, and an empty number falls back to the part number. That part number may
				// already be the customer's code.
				cph.setPfmeaNo(cycle.getPfmeaNo().isEmpty() ? cph.getPartNumber() : cycle.getPfmeaNo());
				cph.setControlPlanNo(cycle.getControlPlantNo().isEmpty() ? cph.getPartNumber() : cycle.getControlPlantNo());

				if (cycle.getDate1() != null)
					cph.setDateOrigin(cycle.getDate1().format(format));

				if (cycle.getDate2() != null)
					cph.setDateLastRelease(cycle.getDate2().format(format));

				if (cycle.getDate3() != null)
					cph.setDateSupplierApproval(cycle.getDate3().format(format));

				if (cycle.getDate4() != null)
					cph.setDateCustEngApproval(cycle.getDate4().format(format));

				if (cycle.getDate5() != null)
					cph.setDateOtherApproval(cycle.getDate5().format(format));
			}

			cp.setDetail(new ArrayList<>());

			Map<Task, List<ControlQuote>> quotesMap = new LinkedHashMap<>();

			// Quotes for the item and version are grouped by task, in query order, so each cycle
			// row can find its quotes by task.
			em.createNamedQuery("controlQuote", ControlQuote.class).setParameter("item", item)
					.setParameter("version", version).getResultStream().forEach(quote -> {
						quotesMap.computeIfAbsent(quote.getTask(), q -> new ArrayList<>()).add(quote);
					});

			// All history for the item is loaded once and matched to each quote by prg, prg2 and
			// task below.
			List<ControlQuoteHistory> cqhs = em.createNamedQuery("controlQuoteHist", ControlQuoteHistory.class)
					.setParameter("item", item).getResultList();

			int opNbr = 0;

			for (ICycleRow row : dftCycle.getRowsC()) {
				// The operation number rises by 100 for every row, including rows that produce no
				// detail. The third row is therefore always 300. Each recursive call starts again
				// at 100.
				opNbr += 100;

				List<ControlQuote> quotes = quotesMap.get(row.getTask());

				if (quotes == null)
					continue;

				List<InstrumentControlQuote> instruments = null;

				if (row.getTool() != null) {
					instruments = instService.getInstrumentQuotes(row.getTool());
				}

				// A quote is skipped when it is not pertinent to the row's tool, when its control
				// type is D, or when a specific control type was requested and it differs.
				for (ControlQuote quote : quotes) {
					if (row.getTool() != null && !quote.isPertinent(row.getTool()))
						continue;

					if (quote.getControlType() == ControlQuoteControlType.D)
						continue;

					if (controlQuoteType != null && controlQuoteType != quote.getControlType())
						continue;

					ControlPlanDetail cpd = new ControlPlanDetail();
					cpd.setSource(quote);

					// Only cycle-order rows other than the given cycleRow start unchecked; any
					// other row type is checked. With a null cycleRow every CycleCRow, including
					// phase rows added by getCycleRows, is unchecked.
					if (row instanceof CycleCRow && !row.equals(cycleRow)) {
						cpd.setChecked(false);
					} else {
						cpd.setChecked(true);
					}

					cp.getDetail().add(cpd);

					// lang selects the English descriptions throughout; a missing lookup gives an
					// empty string.
					cpd.setCharacteristicElement(
							Optional.ofNullable(quote.getType()).map(m -> lang ? m.getDescriptionEng() : m.getDescription()).orElse(""));
					cpd.setCharacteristicProcess(lang? quote.getNoteEng() : quote.getNote());
					cpd.setControlMethod(Optional.ofNullable(quote.getVersionType())
							.map(m -> lang ? m.getDescriptionEng() : m.getDescription()).orElse(""));
					cpd.setEvaluationDescription(Optional.ofNullable(quote.getInstrFamily())
							.map(m -> lang ? m.getDescriptionEng() : m.getDescription()).orElse(""));

					if (instruments != null) {
						// Print ids of the tool's instruments bound to this quote are joined with
						// " - ", so "A1" and "B2" give "A1 - B2". When none match, the empty
						// result passes to the fallbacks below.
						cpd.setEvaluationIdNo(
								instruments.stream().filter(i -> i.getControlQuote() != null)
										.filter(i -> i.getControlQuote().equals(quote))
										.map(i -> i.getInstrument().getPrintId()).reduce("",
												(a, b) -> "".equals(a) ? b : a + " - " + b));
					}
					
					// The fallback order is instrument ids, then the instrument family's default
					// serial, then the quote's own serial number.
					if ((cpd.getEvaluationIdNo() == null || cpd.getEvaluationIdNo().isEmpty()) && 
							(quote.getInstrFamily() != null) && !quote.getInstrFamily().getDftSerial().isEmpty()) {
						cpd.setEvaluationIdNo(quote.getInstrFamily().getDftSerial());
						
					}
					
						
					if (cpd.getEvaluationIdNo() == null  || cpd.getEvaluationIdNo().isEmpty()) {
						cpd.setEvaluationIdNo(quote.getSerialNbr());
					}

					cpd.setLowerTolerance(quote.getMinValue());
					cpd.setOperationNumber(opNbr);
					cpd.setOperationName(row.getTask().getCode());
					cpd.setBarcode(row.getBarcode());
					// Notes are stored with a leading space per fragment, so they are trimmed
					// before being appended to the task description.
					cpd.setProcessname(row.getTask().getDescription() + " "
							+ dftCycle.getNotes().getOrDefault(row.getCyclePrg(), "").trim());
					// The machine is the tool's description, or failing that the row account's
					// company name, or an empty string.
					cpd.setMachine(Optional.ofNullable(row.getTool()).map(t -> t.getDescription())
							.orElse(Optional.ofNullable(row.getAccount()).map(a -> a.getCompanyName()).orElse("")));
					cpd.setMachineCode(Optional.ofNullable(row.getTool()).map(t -> t.getCode()).orElse(""));
					cpd.setReactionPlan(Optional.ofNullable(quote.getReactionPlan())
							.map(m -> lang ? m.getDescriptionEng() : m.getDescription()).orElse(""));
					cpd.setReferTo(quote.getBallunedDrawing());

					cpd.setToolPosition(composeToolPosition(quote));

					cpd.setSampleFrequency(Optional.ofNullable(quote.getFrequenceType())
							.map(m -> lang ? m.getDescriptionEng(quote.isSafeLaunch()) : m.getDescription(quote.isSafeLaunch())).orElse(""));

					// Safe-launch quotes get "S.L. " in front of a non-empty frequency text.
					if (quote.isSafeLaunch() && !cpd.getSampleFrequency().isEmpty())
						cpd.setSampleFrequency("S.L. " + cpd.getSampleFrequency());

					cpd.setSamplesNo(quote.getSamplesNo());
					cpd.setSpecialCharacteristic(Optional.ofNullable(quote.getCharClass())
							.map(m -> lang ? m.getDescriptionEng() : m.getDescription()).orElse(""));
					cpd.setUpperTolerance(quote.getMaxValue());

					// Each matching history entry gets current and previous values side by side.
					// Unchanged pairs are blanked or zeroed, and the entry is kept only if at
					// least one pair differs. For example, equal minimums with a maximum of 5
					// becoming 6 gives zero minimums and kept maximums.
					for (ControlQuoteHistory cqh : cqhs) {
						if (cqh.getPrg() == quote.getPrg() && cqh.getPrg2() == quote.getPrg2() && cqh.getTask().equals(quote.getTask())) {
							ControlPlanHistory cphist = new ControlPlanHistory();

							cphist.setVersion(cqh.getVersion());
							cphist.setModDateOrg(cqh.getModDate());
							cphist.setModDate(cqh.getModDate().format(format));
							cphist.setNote(cqh.getNote());
							cphist.setModUser(cqh.getModUser());
							cphist.setOperationNumber(opNbr);
							cphist.setProcessName(row.getTask().getDescription() + " "
									+ dftCycle.getNotes().getOrDefault(row.getCyclePrg(), "").trim());
							cphist.setReferTo(quote.getBallunedDrawing());

							cphist.setEvaluationDescription(Optional.ofNullable(cqh.getInstrFamily())
									.map(m -> lang ? m.getDescriptionEng() : m.getDescription()).orElse(""));
							cphist.setEvaluationDescriptionPrv(Optional.ofNullable(cqh.getInstrFamilyPrv())
									.map(m -> lang ? m.getDescriptionEng() : m.getDescription()).orElse(""));

							cphist.setSamplesNo(cqh.getSamplesNo());
							cphist.setSamplesNoPrv(cqh.getSamplesNoPrv());
							cphist.setSampleFrequency(Optional.ofNullable(cqh.getFrequenceType())
									.map(m -> lang ? m.getDescriptionEng(cqh.isSafeLaunch()) : m.getDescription(cqh.isSafeLaunch()))
									.orElse(""));
							
							if (cqh.isSafeLaunch() && !cphist.getSampleFrequency().isEmpty())
								cphist.setSampleFrequency("S.L. " + cphist.getSampleFrequency());
							
							cphist.setSampleFrequencyPrv(Optional.ofNullable(cqh.getFrequenceTypePrv())
									.map(m -> lang ? m.getDescriptionEng(cqh.isSafeLaunchPrv()) : m.getDescription(cqh.isSafeLaunchPrv()))
									.orElse(""));
							
							if (cqh.isSafeLaunchPrv() && !cphist.getSampleFrequencyPrv().isEmpty())
								cphist.setSampleFrequencyPrv("S.L. " + cphist.getSampleFrequencyPrv());
							
							// When only the safe-launch flag changed and the recorded frequency
							// text is empty, both texts are rebuilt from the quote's current
							// frequency type, prefixed "S.L." (no space) for the flagged side.
							if ((cqh.isSafeLaunch() != cqh.isSafeLaunchPrv()) && cphist.getSampleFrequency().isEmpty()) {
								cphist.setSampleFrequency((cqh.isSafeLaunch() ? "S.L." : "") + Optional.ofNullable(quote.getFrequenceType())
								.map(m -> lang ? m.getDescriptionEng(cqh.isSafeLaunch()) : m.getDescription(cqh.isSafeLaunch()))
								.orElse(""));
								cphist.setSampleFrequencyPrv((cqh.isSafeLaunchPrv() ? "S.L." : "") + Optional.ofNullable(quote.getFrequenceType())
								.map(m -> lang ? m.getDescriptionEng(cqh.isSafeLaunchPrv()) : m.getDescription(cqh.isSafeLaunchPrv()))
								.orElse(""));
	
							}
								
							
							cphist.setLowerTolerance(cqh.getMinValue());
							cphist.setLowerTolerancePrv(cqh.getMinValuePrv());
							cphist.setUpperTolerance(cqh.getMaxValue());
							cphist.setUpperTolerancePrv(cqh.getMaxValuePrv());

							boolean mod = false;
							if (cphist.getEvaluationDescription().equals(cphist.getEvaluationDescriptionPrv())) {
								cphist.setEvaluationDescription("");
								cphist.setEvaluationDescriptionPrv("");
							} else {
								mod = true;
							}

							if (cphist.getLowerTolerance().equals(cphist.getLowerTolerancePrv())) {
								cphist.setLowerTolerance(BigDecimal.ZERO);
								cphist.setLowerTolerancePrv(BigDecimal.ZERO);

							} else {
								mod = true;
							}

							if (cphist.getSampleFrequency().equals(cphist.getSampleFrequencyPrv())) {
								cphist.setSampleFrequency("");
								cphist.setSampleFrequencyPrv("");
							} else {
								mod = true;
							}

							if (cphist.getSamplesNo() == cphist.getSamplesNoPrv()) {
								cphist.setSamplesNo(0);
								cphist.setSamplesNoPrv(0);
							} else {
								mod = true;
							}

							if (cphist.getUpperTolerance().equals(cphist.getUpperTolerancePrv())) {
								cphist.setUpperTolerance(BigDecimal.ZERO);
								cphist.setUpperTolerancePrv(BigDecimal.ZERO);

							} else {
								mod = true;
							}

							if (mod)
								cpd.getHistory().add(cphist);
						}
					}

				}
			}

		} finally {
			if (em != null)
				em.close();
		}

		// Component plans are built after this entity manager is closed. With a null row,
		// getVersion returns the item's own version without touching it, and each recursive call
		// opens its own.
		if (!dftCycle.getMps().isEmpty()) {
			for (Item mp : dftCycle.getMps().keySet()) {
				DftCycle dc = dftCycle.getMps().get(mp);
				String versionMp = dc.getVersion()!= null && !dc.getVersion().isBlank()? dc.getVersion(): getVersion(em, mp, null);
				
				// Components are built without account or address, so their headers carry blanks,
				// and only their details are kept.
				ControlPlan cpmp = buildControlPlan(mp, null, null, dc, cycleRow, type, lang, note, controlQuoteType, instService, versionMp);

				// Each component's details are inserted at the head, so the component processed
				// last comes first and all component details precede the item's own.
				cp.getDetail().addAll(0,cpmp.getDetail());
			}

			return cp;

		} else {
			return cp;
		}
	}

	// Joins the non-empty tool positions with "-". For example, "", "A", "", "3", "" gives "A-3".
	private String composeToolPosition(AControlQuote quote) {
		StringBuilder sb = new StringBuilder();
		
		if (!quote.getToolPosition().isEmpty()) {
			if (!sb.isEmpty())
				sb.append("-");
			
			sb.append(quote.getToolPosition());
		}
		
		if (!quote.getToolPosition1().isEmpty()) {
			if (!sb.isEmpty())
				sb.append("-");
			
			sb.append(quote.getToolPosition1());
		}
		
		if (!quote.getToolPosition2().isEmpty()) {
			if (!sb.isEmpty())
				sb.append("-");
			
			sb.append(quote.getToolPosition2());
		}

		if (!quote.getToolPosition3().isEmpty()) {
			if (!sb.isEmpty())
				sb.append("-");
			
			sb.append(quote.getToolPosition3());
		}

		if (!quote.getToolPosition4().isEmpty()) {
			if (!sb.isEmpty())
				sb.append("-");
			
			sb.append(quote.getToolPosition4());
		}
		
		return sb.toString();
	}

	@Override
	public DftCycle getCycleRows(Item item, Account account, CycleCRow cycleRow, String version) {
		List<? extends ICycleRow> rows = null;
		DftCycle cycle = new DftCycle();

		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			CyclePk cyclepk = new CyclePk();
			cyclepk.setItemCode(item.getCode());
			cyclepk.setType("0");
			cyclepk.setPrg(0);
			cyclepk.setSubPrg(0);

			Cycle cy = em.find(Cycle.class, cyclepk);

			boolean alternative = false;

			// alternative becomes true only when the main cycle is missing or has another
			// non-blank version, and an alternative cycle exists for the requested version.
			if (cy == null || (!cy.getVersion().isBlank() && !cy.getVersion().equals(version))) {
				CycleAltPk altpk = new CycleAltPk();
				altpk.setItemCode(item.getCode());
				altpk.setType("0");
				altpk.setPrg(0);
				altpk.setSubPrg(0);
				altpk.setVersion(version);

				alternative = em.find(CycleAlt.class, altpk) != null;
			}

			TypedQuery<BillOfMaterialRow> bills = em.createNamedQuery("billDetail", BillOfMaterialRow.class);

			// Bill rows marked alternative "2" and work-in-progress components are skipped. Each
			// other component gets its own DftCycle with its version, standard cycle rows and
			// notes, keyed by the component item.
			bills.setParameter("itemCode", item.getCode()).getResultStream().filter(b -> !b.getAlternative().equals("2"))
					.map(b -> b.getItem()).filter(i -> !i.isWip()).forEach(i -> {
						DftCycle dftc = cycle.getMps().computeIfAbsent(i, x -> new DftCycle());
						dftc.setVersion(i.getVersion());

						dftc.getRowsC().addAll(em.createNamedQuery("cycleDetail", CycleRow.class)
								.setParameter("itemCode", i.getCode()).getResultList());

						em.createNamedQuery("cycleNote", CycleNote.class).setParameter("itemCode", i.getCode())
								.getResultStream().forEach(n -> {
									// Notes for the same prg are concatenated, each with a leading
									// space. Two notes "A" and "B" give " A B", which readers
									// trim.
									dftc.getNotes().put(n.getKey().getPrg(), dftc.getNotes().getOrDefault(n.getKey().getPrg(), "") + " " + n.getNote());
								});

					});

			if (cycleRow != null) {
				// Only the order-cycle rows for the same task as the given cycleRow are used.
				rows = em.createNamedQuery("cycleCDetail", CycleCRow.class)
						.setParameter("type", cycleRow.getKey().getType())
						.setParameter("year", cycleRow.getKey().getYear())
						.setParameter("number", cycleRow.getKey().getNumber())
						.setParameter("prg", cycleRow.getKey().getPrg()).getResultList().stream()
						.filter(c -> c.getTask().equals(cycleRow.getTask())).collect(Collectors.toList());

				// Order-cycle notes are filtered by the row's prc and keyed by prc.
				em.createNamedQuery("cycleCNote", CycleCNote.class).setParameter("type", cycleRow.getKey().getType())
						.setParameter("year", cycleRow.getKey().getYear())
						.setParameter("number", cycleRow.getKey().getNumber())
						.setParameter("prg", cycleRow.getKey().getPrc()).getResultStream().forEach(n -> {
							cycle.getNotes().put(n.getKey().getPrc(), cycle.getNotes().getOrDefault(n.getKey().getPrc(), "") + " " + n.getNote());
						});

			} else {
				if (alternative) {
					rows = em.createNamedQuery("cycleAltDetail", CycleAltRow.class)
							.setParameter("itemCode", item.getCode()).setParameter("version", version).getResultList();
				} else {
					rows = em.createNamedQuery("cycleDetail", CycleRow.class).setParameter("itemCode", item.getCode())
							.getResultList();
				}

				if (alternative) {
					em.createNamedQuery("cycleAltNote", CycleAltNote.class).setParameter("itemCode", item.getCode())
							.setParameter("version", version).getResultStream().forEach(n -> {
								cycle.getNotes().put(n.getKey().getPrg(), cycle.getNotes().getOrDefault(n.getKey().getPrg(), "") + " " + n.getNote());
							});
				} else {
					em.createNamedQuery("cycleNote", CycleNote.class).setParameter("itemCode", item.getCode())
							.getResultStream().forEach(n -> {
								cycle.getNotes().put(n.getKey().getPrg(), cycle.getNotes().getOrDefault(n.getKey().getPrg(), "") + " " + n.getNote());
							});
				}
			}

			// rows is assigned on every branch above before it is added here.
			cycle.getRowsC().addAll(rows);

			if (!preferences.getFirstPhase().isBlank()) {
				String[] phases = preferences.getFirstPhase().split(",");

				// walk backwards so that inserting at the head keeps the configured order
				int id = phases.length;

				while (id > 0) {
					id--;

					String phase = phases[id];

					if (!cycle.getRowsC().stream().anyMatch(cc -> phase.equals(cc.getTask().getCode()))) {
						// Placeholders have empty barcodes, the item as product and an empty key.
						// Codes not found as a Task are not added.
						CycleCRow addRow = new CycleCRow();
						addRow.setBarcode("");
						addRow.setBarcodeNext("");
						addRow.setProduct(item);
						addRow.setTask(em.find(Task.class, phase));
						addRow.setKey(new CycleCPk());

						if (addRow.getTask() != null) {
							cycle.getRowsC().add(0, addRow);
						}
					}
				}

			}

			if (!preferences.getLastPhase().isBlank()) {
				boolean empty = cycle.getRowsC().isEmpty();
				for (String phase : preferences.getLastPhase().split(",")) {
					if (!cycle.getRowsC().stream().anyMatch(cc -> phase.equals(cc.getTask().getCode()))) {
						// Last-phase placeholders carry prc 9999999 in their key.
						CycleCRow addRow = new CycleCRow();
						addRow.setBarcode("");
						addRow.setBarcodeNext("");
						addRow.setProduct(item);
						addRow.setTask(em.find(Task.class, phase));
						addRow.setKey(new CycleCPk());
						addRow.getKey().setPrc(9999999);

						if (addRow.getTask() != null) {
							// Each phase is inserted in front of the current last row; a list that
							// started empty gets the phases appended in order. With rows A, B and
							// last phases "X,Y", the result is A, X, Y, B.
							cycle.getRowsC().add(empty ? cycle.getRowsC().size() : cycle.getRowsC().size() - 1, addRow);
						}
					}
				}
			}

			return cycle;
		} finally {
			if (em != null)
				em.close();
		}

	}

	@Override
	public List<CycleCRow> getCycle(CycleCPk cycleRow) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			// Returns every row of the order cycle given by type, year, number and prg.
			return em.createNamedQuery("cycleCDetail", CycleCRow.class).setParameter("type", cycleRow.getType())
					.setParameter("year", cycleRow.getYear()).setParameter("number", cycleRow.getNumber())
					.setParameter("prg", cycleRow.getPrg()).getResultList().stream().collect(Collectors.toList());
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public CycleCRow getCycleRow(String barcode) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			// Returns null when no row has the barcode; more than one row throws
			// NonUniqueResultException.
			return em.createNamedQuery("cyclecByBarcode", CycleCRow.class).setParameter("barcode", barcode)
					.getSingleResult();
		} catch (NoResultException nre) {
			return null;
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<CycleCRow> getCycleRows(String text) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			// The text is matched as a contains pattern against the cyclesByItem condition.
			return em.createNamedQuery("cyclesByItem", CycleCRow.class).setParameter("code", "%" + text + "%")
					.getResultList();
		} catch (NoResultException nre) {
			return null;
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<ControlPlan> buildControlCycles(ControlPlan source, List<ControlPlanDetail> elements) {
		Map<Integer, List<ControlPlanDetail>> cycles = new LinkedHashMap<>();

		for (ControlPlanDetail detail : elements) {
			cycles.computeIfAbsent(detail.getOperationNumber(), d -> new ArrayList<>()).add(detail);
		}

		List<ControlPlan> controlCycles = new ArrayList<>();

		for (Map.Entry<Integer, List<ControlPlanDetail>> vals : cycles.entrySet()) {
			ControlPlan newCp = source.clone();
			newCp.setDetail(vals.getValue().stream().map(ControlPlanDetail::clone).collect(Collectors.toList()));
			controlCycles.add(newCp);

			if (newCp.getDetail().size() > 0) {
				ControlPlanDetail first = newCp.getDetail().get(0);

				// The header takes barcode, operation number and name from the group's first
				// detail.
				newCp.getHeader().setBarcode(first.getBarcode());
				newCp.getHeader().setOperationNumber(first.getOperationNumber());
				newCp.getHeader().setOperationName(first.getOperationName());

				String barcode = newCp.getHeader().getBarcode();

				if (barcode != null && !barcode.isEmpty()) {
					// The barcode is padded with underscores to 15 characters, so "AB123" becomes
					// "AB123__________". Longer barcodes pass unchanged.
					if (barcode.length() < 15) {
						char[] delta = new char[15 - barcode.length()];
						Arrays.fill(delta, '_');

						barcode = barcode + new String(delta);
					}

					// parms[1] and parms[2] are output slots, preset to 15 underscores and 0.00.
					// If the program leaves them unchanged, the lot stays as underscores, since
					// trim keeps them, and the quantity stays 0.00.
					Object[] parms = new Object[3];

					parms[0] = barcode;
					parms[1] = "_______________";
					parms[2] = BigDecimal.ZERO.setScale(2);

					ProgramDefinition pd = new ProgramDefinition("XJREPCC", "SAGAPGM", parms);
					dbService.call(IDBManager.DBType.DB2, pd);

					newCp.getHeader().setLot(parms[1].toString().trim());
					newCp.getHeader().setQuantity((BigDecimal) parms[2]);
				}
			}

		}

		return controlCycles;

	}

	@Override
	public LogisticPreferences getPreferences() {
		return preferences;
	}

	@Override
	public List<CycleRow> getCycle(Item item) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			return em.createNamedQuery("cycleDetail", CycleRow.class).setParameter("itemCode", item.getCode())
					.getResultList();
		} finally {
			if (em != null)
				em.close();
		}

	}

	@Override
	public Fmea buildFmea(Item item, Account account, AccountAddress address, DftCycle dftCycle,
			CycleCRow cycleRow, Fmea.FmeaType type, String note, ControlQuoteControlType controlQuoteType,
			IInstrumentService instService, String version) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		DateTimeFormatter format = itFormat;
		Fmea cp = new Fmea();

		try {

			FmeaHeader cph = new FmeaHeader();
			cp.setHeader(cph);

			cph.setPartNumber(item.getCode());
			cph.setPartName(item.getDescription());

			cph.setLatestChangeLevel(version);

			cph.setPrelaunch("");
			cph.setProduction("");
			cph.setProduction("");
			cph.setPo("");
			cph.setOperationNumber(0);
			cph.setOperationName("");
			cph.setBarcode("");
			cph.setQuantity(BigDecimal.ZERO);
			cph.setLot("");

			cph.setNote(note);

			switch (type) {
			case PRODUCTION:
				cph.setProduction("X");
				break;
			case PROTOTYPE:
				cph.setPrototype("X");
				break;
			case PRELAUNCH:
				cph.setPrelaunch("X");
				break;
			}

			if (cycleRow != null) {
				cph.setPo(cycleRow.getKey().getType() + " " + cycleRow.getKey().getYear() + " "
						+ cycleRow.getKey().getNumber() + " (" + cycleRow.getKey().getPrg() + ")");

			}

			List<ItemVersion> ivl = getVersionDate(item, version, em);

			if (ivl.size() > 0) {
				ItemVersion iv = ivl.get(0);

				if (iv.getDate() != null)
					cph.setLatestChangeDate(iv.getDate().format(format));

				cph.setControlPlanNo(Integer.toString(iv.getControlPlanNo())
						+ (iv.getControlPlanRev() != 0 ? "-" + Integer.toString(iv.getControlPlanRev()) : ""));
			}

			if (account != null) {
				cph.setSupplierCode(account.getSupplierCode());

				cph.setAccountCode(accountFormat.format(account.getCode()));
				cph.setCompanyName(account.getCompanyName());
				cph.setAddress(account.getAddress());
				cph.setProvince(account.getProvince());
				cph.setCity(account.getCity());
				cph.setZip(account.getZip() != 0 ? zipFormat.format(account.getZip()) : "");

				if (address != null) {
					cph.setCompanyName(address.getCompanyName());
					cph.setAddress(address.getAddress());
					cph.setProvince(address.getProvince());
					cph.setCity(address.getCity());
					cph.setZip(address.getZip() != 0 ? zipFormat.format(address.getZip()) : "");
				}

				List<ItemCustData> icds = em.createNamedQuery("itemCustData", ItemCustData.class)
						.setParameter("item", item.getCode()).setParameter("cust", account.getCode()).getResultList();

				if (!icds.isEmpty()) {
					String cu = icds.get(0).getCustCode();
					if (cu != null && !cu.isEmpty())
						cph.setPartNumber(cu);
					
					cu = icds.get(0).getCustDescription();
					if (cu != null && !cu.isEmpty())
						cph.setPartName(cu);
					
				}
			} else {
				cph.setSupplierCode("");
				cph.setAccountCode("");
				cph.setCompanyName("");
				cph.setAddress("");
				cph.setProvince("");
				cph.setCity("");
				cph.setZip("");
			}

			CyclePk cyclepk = new CyclePk();
			cyclepk.setItemCode(item.getCode());
			cyclepk.setType("0");
			cyclepk.setPrg(0);
			cyclepk.setSubPrg(0);
			cph.setDateOrigin("");
			cph.setDateLastRelease("");
			cph.setDateKey("");
			cph.setDateSupplierApproval("");
			cph.setDateCustEngApproval("");
			cph.setDateOtherApproval("");

			Cycle c = em.find(Cycle.class, cyclepk);
			ACycle cycle = c;

			if (c == null || (!c.getVersion().isBlank() && !c.getVersion().equals(version))) {
				CycleAltPk altpk = new CycleAltPk();
				altpk.setItemCode(item.getCode());
				altpk.setType("0");
				altpk.setPrg(0);
				altpk.setSubPrg(0);
				altpk.setVersion(version);

				cycle = em.find(CycleAlt.class, altpk);
			}

			if (cycle != null) {
				cph.setPfmeaNo(cycle.getPfmeaNo().isEmpty() ? cph.getPartNumber() : cycle.getPfmeaNo());
				cph.setControlPlanNo(cycle.getControlPlantNo().isEmpty() ? cph.getPartNumber() : cycle.getControlPlantNo());

				if (cycle.getDate1() != null)
					cph.setDateOrigin(cycle.getDate1().format(format));

				if (cycle.getDate2() != null)
					cph.setDateLastRelease(cycle.getDate2().format(format));

				if (cycle.getDate2() != null) {
					cycle.getDate2().plusMonths(6);

					// The key date is six months after date2, in the same format as the other
					// header dates.
					cph.setDateKey(cycle.getDate2().plusMonths(6).format(format));
				}

				if (cycle.getDate3() != null)
					cph.setDateSupplierApproval(cycle.getDate3().format(format));

				if (cycle.getDate4() != null)
					cph.setDateCustEngApproval(cycle.getDate4().format(format));

				if (cycle.getDate5() != null)
					cph.setDateOtherApproval(cycle.getDate5().format(format));
			}

			cp.setDetail(new ArrayList<>());

			Map<Task, List<ControlQuote>> quotesMap = new LinkedHashMap<>();

			// History for the item is loaded once and matched per quote by prg, prg2 and task.
			List<ControlQuoteHistory> cqhs = em.createNamedQuery("controlQuoteHist", ControlQuoteHistory.class)
					.setParameter("item", item).getResultList();

			em.createNamedQuery("fmea", ControlQuote.class).setParameter("item", item)
					.setParameter("version", version).getResultStream().filter(quote -> {
						// Quotes with a blank version apply to every version. Others must equal
						// the header's change level, which holds the requested version.
						if (!quote.getVersion().equals("") && !quote.getVersion().equals(cph.getLatestChangeLevel())){
							return false;
						}
						
					return true;
					}).forEach(quote -> {
						quotesMap.computeIfAbsent(quote.getTask(), q -> new ArrayList<>()).add(quote);
					});
			
			int opNbr = 0;

			for (ICycleRow row : dftCycle.getRowsC()) {
				// Operation numbers step by 100 per row, as in the control plan, so both documents
				// number rows alike.
				opNbr += 100;

				List<ControlQuote> quotes = quotesMap.get(row.getTask());

				if (quotes == null)
					continue;

				List<InstrumentControlQuote> instruments = null;

				if (row.getTool() != null) {
					instruments = instService.getInstrumentQuotes(row.getTool());
				}

				for (ControlQuote quote : quotes) {
					if (row.getTool() != null && !quote.isPertinent(row.getTool()))
						continue;

					if (quote.getControlType() == ControlQuoteControlType.D)
						continue;

					if (controlQuoteType != null && controlQuoteType != quote.getControlType())
						continue;

					FmeaDetail cpd = new FmeaDetail();

					if (row instanceof CycleCRow && !row.equals(cycleRow)) {
						cpd.setChecked(false);
					} else {
						cpd.setChecked(true);
					}

					cp.getDetail().add(cpd);

					cpd.setCharacteristicElement(
							Optional.ofNullable(quote.getType()).map(m -> m.getDescriptionEng()).orElse(""));
					cpd.setCharacteristicProcess(quote.getNoteEng());
					cpd.setControlMethod(Optional.ofNullable(quote.getVersionType())
							.map(m -> m.getDescriptionEng()).orElse(""));
					cpd.setEvaluationDescription(Optional.ofNullable(quote.getInstrFamily())
							.map(m -> m.getDescriptionEng()).orElse(""));

					if (instruments != null) {
						cpd.setEvaluationIdNo(
								instruments.stream().filter(i -> i.getControlQuote() != null)
										.filter(i -> i.getControlQuote().equals(quote))
										.map(i -> i.getInstrument().getPrintId()).reduce("",
												(a, b) -> "".equals(a) ? b : a + " - " + b));
					}
					
					if ((cpd.getEvaluationIdNo() == null || cpd.getEvaluationIdNo().isEmpty()) && 
							(quote.getInstrFamily() != null) && !quote.getInstrFamily().getDftSerial().isEmpty()) {
						cpd.setEvaluationIdNo(quote.getInstrFamily().getDftSerial());						
					}
					
					if (cpd.getEvaluationIdNo() == null  || cpd.getEvaluationIdNo().isEmpty()) {
						cpd.setEvaluationIdNo(quote.getSerialNbr());
					}

					cpd.setLowerTolerance(quote.getMinValue());
					cpd.setOperationNumber(opNbr);
					cpd.setOperationName(row.getTask().getCode());
					cpd.setBarcode(row.getBarcode());
					cpd.setProcessname(row.getTask().getDescription() + " "
							+ dftCycle.getNotes().getOrDefault(row.getCyclePrg(), "").trim());
					cpd.setMachine(Optional.ofNullable(row.getTool()).map(t -> t.getDescription())
							.orElse(Optional.ofNullable(row.getAccount()).map(a -> a.getCompanyName()).orElse("")));
					cpd.setMachineCode(Optional.ofNullable(row.getTool()).map(t -> t.getCode()).orElse(""));
					cpd.setReactionPlan(Optional.ofNullable(quote.getReactionPlan())
							.map(m -> m.getDescriptionEng()).orElse(""));
					cpd.setReferTo(quote.getBallunedDrawing());
					// Unlike the control plan, the frequency text here ignores the safe-launch
					// flag and gets no "S.L." prefix.
					cpd.setSampleFrequency(Optional.ofNullable(quote.getFrequenceType())
							.map(m -> m.getDescriptionEng()).orElse(""));
					cpd.setSamplesNo(quote.getSamplesNo());
					cpd.setSpecialCharacteristic(Optional.ofNullable(quote.getCharClass())
							.map(m -> m.getDescriptionEng()).orElse(""));
					cpd.setUpperTolerance(quote.getMaxValue());
					// The two failure modes are joined as "first\n-second". "Crack" and "Wear"
					// give "Crack\n-Wear"; a missing first gives just "Wear". Causes and control
					// systems follow the same pattern.
					cpd.setPotentialFailureMode(Optional.ofNullable(quote.getPotentialFailureMode()).map(qt -> qt.getDescriptionEng()).orElse(""));
					if (!cpd.getPotentialFailureMode().equals("")) cpd.setPotentialFailureMode(cpd.getPotentialFailureMode() + "\n-");
					cpd.setPotentialFailureMode(cpd.getPotentialFailureMode() + Optional.ofNullable(quote.getPotentialFailureMode2()).map(qt -> qt.getDescriptionEng()).orElse(""));
					cpd.setPotentialFailureEffects(Optional.ofNullable(quote.getPotentialFailureEffects()).map(qt -> qt.getDescriptionEng()).orElse(""));
					cpd.setGravity(quote.getGravity());
					cpd.setProbability(quote.getProbability());
					cpd.setDetectability(quote.getDetectability());
					cpd.setPotentialCause(Optional.ofNullable(quote.getPotentialCause()).map(qt -> qt.getDescriptionEng()).orElse(""));
					if (!cpd.getPotentialCause().equals("")) cpd.setPotentialCause(cpd.getPotentialCause() + "\n-");
					cpd.setPotentialCause(cpd.getPotentialCause() + Optional.ofNullable(quote.getPotentialCause2()).map(qt -> qt.getDescriptionEng()).orElse(""));
					cpd.setFunction(Optional.ofNullable(quote.getFunction()).map(qt -> qt.getDescriptionEng()).orElse(""));
					cpd.setFailureMode(Optional.ofNullable(quote.getFailureMode()).map(qt -> qt.getDescriptionEng()).orElse(""));
					cpd.setControlSystem(Optional.ofNullable(quote.getControlSystem1()).map(qt -> qt.getDescriptionEng()).orElse(""));
					if (!cpd.getControlSystem().equals("")) cpd.setControlSystem(cpd.getControlSystem() + "\n-");
					cpd.setControlSystem(cpd.getControlSystem() + Optional.ofNullable(quote.getControlSystem2()).map(qt -> qt.getDescriptionEng()).orElse(""));
					cpd.setReccomendedActions(quote.getReccomendedActions());
					// An empty or null recommended action prints as "none".
					if((cpd.getReccomendedActions()==null) || (cpd.getReccomendedActions().isEmpty())) {
						cpd.setReccomendedActions("none");
					}
					cpd.setResponsable(Optional.ofNullable(quote.getResponsable()).map(qt -> qt.getDescriptionEng()).orElse(""));
					// The due date is formatted only when a responsible party is set.
					if (quote.getResponsable() != null) cpd.setDueDate(quote.getDueDate().format(format));
					cpd.setActionsPerformed(quote.getActionsPerformed());
					cpd.setGravityRev(quote.getGravityRev());
					cpd.setProbabilityRev(quote.getProbabilityRev());
					cpd.setDetectabilityRev(quote.getDetectabilityRev());
					cpd.setFreeNote(quote.getFreeNote());
					// The risk index is gravity times probability times detectability, for example
					// 8 × 3 × 4 = 96. The revised index uses the revised ratings.
					cpd.setIPR(quote.getGravity()*quote.getProbability()*quote.getDetectability());
					cpd.setIPRRev(quote.getGravityRev()*quote.getProbabilityRev()*quote.getDetectabilityRev());
					
					for (ControlQuoteHistory cqh : cqhs) {
						if (cqh.getPrg() == quote.getPrg() && cqh.getPrg2() == quote.getPrg2() && cqh.getTask().equals(quote.getTask())) {
							ControlPlanHistory cphist = new ControlPlanHistory();

							cphist.setVersion(cqh.getVersion());
							cphist.setModDateOrg(cqh.getModDate());
							cphist.setModDate(cqh.getModDate().format(format));
							cphist.setNote(cqh.getNoteFmea());
							cphist.setModUser(cqh.getModUser());
							cphist.setOperationNumber(opNbr);
							cphist.setProcessName(row.getTask().getDescription() + " "
									+ dftCycle.getNotes().getOrDefault(row.getCyclePrg(), "").trim());
							cphist.setReferTo(quote.getBallunedDrawing());

							cphist.setEvaluationDescription(Optional.ofNullable(cqh.getInstrFamily())
									.map(m -> m.getDescriptionEng()).orElse(""));
							cphist.setEvaluationDescriptionPrv(Optional.ofNullable(cqh.getInstrFamilyPrv())
									.map(m -> m.getDescriptionEng()).orElse(""));

							cphist.setLowerTolerance(cqh.getMinValue());
							cphist.setLowerTolerancePrv(cqh.getMinValuePrv());
							cphist.setUpperTolerance(cqh.getMaxValue());
							cphist.setUpperTolerancePrv(cqh.getMaxValuePrv());
							
							boolean mod = false;
							boolean modCp = false;
							
							cphist.setGravity(cqh.getGravity());
							cphist.setProbability(cqh.getProbability());
							cphist.setDetectability(cqh.getDetectability());
							
							cphist.setGravityPrv(cqh.getGravityPrv());
							cphist.setProbabilityPrv(cqh.getProbabilityPrv());
							cphist.setDetectabilityPrv(cqh.getDetectabilityPrv());
							
							// Each rating pair is zeroed when unchanged and marks the entry as
							// modified otherwise.
							if (cphist.getGravity() == cphist.getGravityPrv()) {
								cphist.setGravity(0);
								cphist.setGravityPrv(0);
								
							} else {
								mod = true;
							}

							if (cphist.getDetectability() == cphist.getDetectabilityPrv()) {
								cphist.setDetectability(0);
								cphist.setDetectabilityPrv(0);
								
							} else {
								mod = true;
							}

							if (cphist.getProbability() == cphist.getProbabilityPrv()) {
								cphist.setProbability(0);
								cphist.setProbabilityPrv(0);
								
							} else {
								mod = true;
							}
							
							if (cphist.getGravity() == cphist.getGravityPrv()) {
								cphist.setGravity(0);
								cphist.setGravityPrv(0);
								
							} else {
								mod = true;
							}
							
							// Changes to evaluation description or tolerances also set modCp,
							// which adds the control plan history note to the FMEA note.
							if (cphist.getEvaluationDescription().equals(cphist.getEvaluationDescriptionPrv())) {
								cphist.setEvaluationDescription("");
								cphist.setEvaluationDescriptionPrv("");
							} else {
								mod = true;
								modCp = true;
							}

							if (cphist.getLowerTolerance().equals(cphist.getLowerTolerancePrv())) {
								cphist.setLowerTolerance(BigDecimal.ZERO);
								cphist.setLowerTolerancePrv(BigDecimal.ZERO);

							} else {
								mod = true;
								modCp = true;
							}

							if (cphist.getUpperTolerance().equals(cphist.getUpperTolerancePrv())) {
								cphist.setUpperTolerance(BigDecimal.ZERO);
								cphist.setUpperTolerancePrv(BigDecimal.ZERO);

							} else {
								mod = true;
								modCp = true;
							}

							if (modCp) {
								// The control plan note is appended after " - " when an FMEA note
								// exists, and used alone otherwise.
								if (cphist.getNote()!=null && !cphist.getNote().isEmpty()) {
									cphist.setNote(cphist.getNote()+" - "+cqh.getNote());
								} else {
									cphist.setNote(cqh.getNote());
									}
							}
							
							if (mod)
								cpd.getHistory().add(cphist);
						}
					}

				}
			}

		} finally {
			if (em != null)
				em.close();
		}

		if (!dftCycle.getMps().isEmpty()) {
			for (Item mp : dftCycle.getMps().keySet()) {
				DftCycle dc = dftCycle.getMps().get(mp);
				String versionMp = dc.getVersion()!= null && !dc.getVersion().isBlank()? dc.getVersion(): getVersion(em, mp, null);
				
				Fmea cpmp = buildFmea(mp, null, null, dc, cycleRow, type, note, controlQuoteType, instService, versionMp);
				
				cp.getDetail().addAll(0,cpmp.getDetail());
			}
			
			return cp;
		} else {
			return cp;
		}
	}

	private List<ItemVersion> getVersionDate(Item item, String latestChangeLevel, EntityManager em) {
		// Returns the exact version record as a one-element list. Otherwise it returns every
		// version of the item from the "itemVersion" query, and callers use the first element. The
		// single-element list is fixed-size.
		ItemVersionPk ivpk = new ItemVersionPk();
		ivpk.setItem(item.getCode());
		ivpk.setVersion(latestChangeLevel);

		ItemVersion iv = em.find(ItemVersion.class, ivpk);

		if (iv != null)
			return Arrays.asList(iv);

		else
			return em.createNamedQuery("itemVersion", ItemVersion.class).setParameter("itemCode", item.getCode())
					.getResultList();

	}

	@Override
	public BigDecimal getStock(String item, boolean available) {
		return getStocks(item).stream()
				.filter(s -> !available || (!s.getExclude().equals("S") && s.getWhtype().trim().isEmpty())).map(s -> s.getStock())
				.reduce(BigDecimal.ZERO, (a, b) -> a.add(b));
	}

	@Override
	public List<ItemStock> getStocks(String item) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			return em
					.createNamedQuery("listStock", ItemStock.class)
					.setParameter("item", item).getResultList();
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<ItemBillTree> getItemBillTree(Item item, boolean incAlternatives) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			Queue<String> iproducts = new ArrayDeque<>();
			List<String> products = new ArrayList<>();

			iproducts.add(item.getCode());

			List<BillOfMaterialRow> rows = null;
			String itemCode = null;

			// Breadth-first: for item X used in A and B, with A used in C, the queue visits X, A,
			// B, C and the top products come out as B, C.
			while ((itemCode = iproducts.poll()) != null) {
				if (!(rows = em
						.createNamedQuery(incAlternatives ? "billImplodeAll" : "billImplode", BillOfMaterialRow.class)
						.setParameter("item", itemCode).getResultList()).isEmpty()) {
					rows.stream().map(p -> p.getKey().getItemCode()).forEach(iproducts::add);
				} else {
					products.add(itemCode);
				}
			}

			List<ItemBillTree> tree = new ArrayList<>();

			for (String pr : products) {
				Item i = em.find(Item.class, pr);

				if (i == null)
					continue;

				ItemBillTree ibt = new ItemBillTree();
				ibt.setItem(i);
				// Each top product starts at quantity 1, so child quantities are per unit of that
				// product.
				ibt.setQuantity(BigDecimal.ONE);

				tree.add(ibt);

				loadBill(ibt, em, incAlternatives);
			}

			return tree;
		} finally {
			if (em != null)
				em.close();
		}
	}

	private void loadBill(ItemBillTree ibt, EntityManager em, boolean incAlternatives) {
		// Row quantity times parent quantity gives the child quantity, and a non-zero coefficient
		// replaces the row quantity. Parent 2 with row 1.5 gives 3.000; with coefficient 0.333 it
		// gives 0.666. Rows marked alternative "2" are skipped unless alternatives are requested.
		em.createNamedQuery("billDetail", BillOfMaterialRow.class).setParameter("itemCode", ibt.getItem().getCode())
				.getResultList().stream().filter(b -> incAlternatives || !"2".equals(b.getAlternative())).forEach(r -> {
					ItemBillTree i = new ItemBillTree();
					i.setParent(ibt);
					i.setItem(r.getItem());
					i.setVersion(r.getVersion());
					i.setQuantity(ibt.getQuantity().multiply(r.getQuantity()));

					if (r.getCoeff().compareTo(BigDecimal.ZERO) != 0) {
						i.setQuantity(ibt.getQuantity().multiply(r.getCoeff()));
					}

					// Round-bill items are rounded up to whole units, so 2.4 becomes 3; others
					// keep three decimals, rounded half-even. Children are computed from this
					// rounded parent quantity.
					if (i.getItem().isRoundBill()) {
						i.setQuantity(i.getQuantity().setScale(0, RoundingMode.CEILING));
					} else {
						i.setQuantity(i.getQuantity().setScale(3, RoundingMode.HALF_EVEN));
					}

					ibt.getSons().add(i);

					loadBill(i, em, incAlternatives);

				});

	}

	@Override
	public ItemOth getItemOth(Item item) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			return em.find(ItemOth.class, item.getCode());
		} finally {
			if (em != null)
				em.close();
		}
	}

	// Merges any entity in its own transaction; the managed copy is not returned.
	public void modelUpdate(Object model) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			em.getTransaction().begin();

			em.merge(model);

			em.getTransaction().commit();

		} finally {
			if (em != null && em.getTransaction().isActive())
				em.getTransaction().rollback();
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<IPriceProvider> getAccountPrices(Item item, Account account) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			List<ItemCustData> prices = em.createNamedQuery("itemCustData", ItemCustData.class)
					.setParameter("item", item.getCode()).setParameter("cust", account.getCode()).getResultList();

			List<ItemCustPriceQty> pricesQty = em.createNamedQuery("itemCustPrices", ItemCustPriceQty.class)
					.setParameter("item", item.getCode()).setParameter("cust", account.getCode()).getResultList();

			List<IPriceProvider> result = new ArrayList<>();

			// Only the first customer price row is used. Quantity price rows are added when their
			// start and due date keys pass the test against it. With no price row, the result is
			// empty even if quantity rows exist.
			if (!prices.isEmpty()) {
				ItemCustData price = prices.get(0);
				result.add(price);

				for (ItemCustPriceQty priceQty : pricesQty) {
					if (price.getKey().getStartDate() == priceQty.getKey().getStartDate()
							&& price.getKey().getDueDate() == priceQty.getKey().getDueDate()) {
						result.add(priceQty);
					}
				}
			}

			return result;

		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<Position> getProdPositions() {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			return em.createNamedQuery("prodPositions", Position.class).getResultList();
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<Position> getQualPositions() {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			return em.createNamedQuery("qualPositions", Position.class).getResultList();
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public MachineTool getToolByPosition(Position position) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			// Returns null when no tool, or more than one, is bound to the position.
			return em.createNamedQuery("getToolByPosition", MachineTool.class).setParameter("position", position.getCode())
					.getSingleResult();
		} catch (NoResultException | NonUniqueResultException e) {
			return null;
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<ContractWorkData> getContractWorksData() {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			try {
				// The lock check runs on the same entity manager before the data query.
				em.createNamedQuery("checkLock").getResultList();
			} catch (Exception e) {
				// failures of the lock check are ignored
			}

			return em.createNamedQuery("contractWorkData", ContractWorkData.class).getResultList();
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public ContractWorkNote storeNote(ContractWorkNote note) {

		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			em.getTransaction().begin();

			// Id 0 means a new note, which is persisted and returned as the same object. Otherwise
			// the merged copy is returned.
			if (note.getId() == 0) {
				em.persist(note);
			} else {
				note = em.merge(note);
			}

			em.getTransaction().commit();

			return note;
		} finally {
			if (em.getTransaction().isActive())
				em.getTransaction().rollback();
			if (em != null)
				em.close();
		}
	}

	@Override
	public String getVersion(Item product, CycleCRow key) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			return getVersion(em, product, key);
		} finally {
			if (em != null)
				em.close();
		}
	}

	// Resolves the version in this order. A null row gives the item's version, without touching
	// em. A non-blank row version is returned as is. Otherwise the production order found by type,
	// year, number and prg supplies its non-blank version. The item version covers every remaining
	// case.
	public String getVersion(EntityManager em, Item product, CycleCRow row) {

		if (row == null)
			return product.getVersion();

		try {
			if (row.getVersion().isBlank()) {
				CycleCPk key = row.getKey();

				CustOrder co = em.createNamedQuery("getProdOrder", CustOrder.class).setParameter("type", key.getType())
						.setParameter("year", key.getYear()).setParameter("number", key.getNumber())
						.setParameter("lotNo", key.getPrg()).getSingleResult();

				String vo = co.getVersion();
				return vo != null && !vo.isBlank() ? vo : product.getVersion();
			} else {
				return row.getVersion();
			}
		} catch (NoResultException | NonUniqueResultException e) {
			return product.getVersion();
		}
	}

	@Override
	public <A> A find(Class<A> clazz, Object key) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			return em.find(clazz, key);
		} finally {
			if (em != null)
				em.close();
		}
	}

	@Override
	public List<UdmData> getUdm(String code) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		
		try {
			return em.createNamedQuery("UdmData", UdmData.class).setParameter("itemCode", code)
					.getResultList();
		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	@Override
	public List<ItemVersion> getItemVersions(Item item) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		
		try {
			return em.createNamedQuery("itemVersion", ItemVersion.class)
					.setParameter("itemCode", item.getCode()).getResultList();
		} finally {
			if (em != null) {
				em.close();
			}
		}
	}

	@Override
	public List<Drawing> getDrawings(Item item) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		
		try {
			// Each drawing gets the date of its item version, or null when that version record is
			// missing or has no date.
			return em.createNamedQuery("itemDrawings", Drawing.class).setParameter("itemCode", item.getCode()).getResultStream().map(d->{
				ItemVersionPk ivpk = new ItemVersionPk();
				ivpk.setItem(d.getItem().getCode());
				ivpk.setVersion(d.getVersion());
				
				ItemVersion iv = em.find(ItemVersion.class, ivpk);
				
				if (iv != null) {
					d.setVersionDate(iv.getDate()!=null? iv.getDate() : null);
				} else {
					d.setVersionDate(null);
				}
				
				return d;
			}).toList();
		} finally {
			if (em != null) {
				em.close();
			}
		}
	}
	
	@Override
	public void deleteDrawing(Drawing d) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		
		try {
			// The row is removed before the file is deleted. A failed delete, for example a
			// missing file, raises IOException, and finally rolls back the removal, so the row
			// stays.
			em.getTransaction().begin();
			
			em.remove(em.merge(d));	
			
			Files.delete(Path.of(d.getPath()));
			
			em.getTransaction().commit();
		} catch (IOException e) {
			e.printStackTrace();
			
			throw new RuntimeException(MessageFormat.format("Impossibile cancellare il disegno {0} per {1}", d.getPath(), e.getMessage()));
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			if (em != null) {
				em.close();
			}
		}
	}

	@Override
	public Drawing addDrawing(Item item, String version, Path localPath) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		
		try {
			em.getTransaction().begin();
			
			// The inserting user is taken from the entity manager's JDBC user property.
			final String user = em.getProperties().get("jakarta.persistence.jdbc.user").toString();
			
			String basePath = envService.getEnv().getDrawingsPath();
			
			// The configured drawings directory must be set and must exist as a directory.
			if (basePath == null) {
				throw new RuntimeException("Occorre indicare il percorso in cui salvare i disegni");
			}
			
			var base  = Path.of(basePath);
			
			if (!Files.exists(base) || !Files.isDirectory(base)) {
				throw new RuntimeException(MessageFormat.format("Il percorso in cui salvare i disegni {0} non esiste", basePath));
			}
			
			// Files go to base/item/version after removing \ / : * ? " < > | from both parts. For
			// example, item "AB/12" with version "B" gives base/AB12/B.
			var p = base.resolve(item.getCode().replaceAll("[\\\\/:*?\"<>|]", "")).resolve(version.replaceAll("[\\\\/:*?\"<>|]", ""));
			
			Files.createDirectories(p);
			
			p = p.resolve(localPath.getFileName());
			
			final Drawing d = new Drawing();
			d.setFilename(localPath.getFileName().toString());
			d.setInsertDate(LocalDateTime.now());
			d.setItem(item);
			d.setInsertUser(user);
			d.setPath(p.toString());
			d.setVersion(version);
			
			// The row is persisted before the copy, so a failed copy rolls it back. Files.copy
			// without REPLACE_EXISTING fails when the target already exists.
			em.persist(d);
			Files.copy(localPath, p);
			
			em.getTransaction().commit();
			
			return d;
		} catch (IOException e) {
			e.printStackTrace();
			
			throw new RuntimeException(MessageFormat.format("Impossibile salvare il disegno {0} per {1}", localPath.toString(), e.getMessage()));
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			if (em != null) {
				em.close();
			}

		}
	}

	@Override
	public Drawing updateDrawing(Drawing drawing, Path localPath) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
		
		try {
			em.getTransaction().begin();
			
			String basePath = envService.getEnv().getDrawingsPath();
			
			if (basePath == null) {
				throw new RuntimeException("Occorre indicare il percorso in cui salvare i disegni");
			}
			
			var base  = Path.of(basePath);
			
			if (!Files.exists(base) || !Files.isDirectory(base)) {
				throw new RuntimeException(MessageFormat.format("Il percorso in cui salvare i disegni {0} non esiste", basePath));
			}
			
			// The file is overwritten at the path already stored in the drawing, and only the
			// insert date changes on the row.
			var p = Paths.get(drawing.getPath());
						
			final Drawing d = em.merge(drawing);
			d.setInsertDate(LocalDateTime.now());

			Files.copy(localPath, p, StandardCopyOption.REPLACE_EXISTING);
			
			em.getTransaction().commit();
			
			return d;
		} catch (IOException e) {
			e.printStackTrace();
			
			throw new RuntimeException(MessageFormat.format("Impossibile salvare il disegno {0} per {1}", localPath.toString(), e.getMessage()));
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			if (em != null) {
				em.close();
			}

		}
	}

	@Override
	public List<ItemAdvanceDetailedData> getAdvanceDetailedData() {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			return em.createNamedQuery("advanceDataDetail", ItemAdvanceDetailedData.class).getResultList();
		} finally {
			if (em != null)
				em.close();
		}

	}
	
	@Override
	public void storeAdvanceNote(String tiprie, String staart, String statip, int staann, int stanum,
			int staprg, int staprc, String stabrc, String stabrc2, String stalav, String note) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			em.getTransaction().begin();
			
			// The key is built from the caller's order and phase fields.
			var pk = new ItemWipDataPk();
			pk.setWarehouse(tiprie);
			pk.setItem(staart);
			pk.setOrderType(statip);
			pk.setOrderYear(staann);
			pk.setOrderNo(stanum);
			pk.setOrderPrg(staprg);
			pk.setCyclePrg(staprc);
			pk.setStageOfProcess(stalav);
			pk.setPhaseKey(stabrc);
			
			var no = em.find(ItemWipDataNote.class, pk);
			
			// A missing note is persisted empty; setting the text afterwards on the managed
			// instance still writes it at commit.
			if (no == null) {
				no = new ItemWipDataNote();
				no.setId(pk);
				em.persist(no);
			}
			
			no.setNote(note);
			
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
	public String[] getPpapLevels() {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			// Returns the STCODST codes of table stado00f for document type 'OC', sorted. The
			// values must be strings for the array copy to succeed.
			List vals = em.createNativeQuery("SELECT STCODST FROM stado00f WHERE STTIPDO ='OC' order by stcodst").getResultList();
			return (String[]) vals.toArray(new String[0]);
			} finally {
				if (em != null)
					em.close();
			}
	}

	@Override
	public List<SupplOrderSummary> getSupplOrdersSummary(String code) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			return em.createNamedQuery("SupplOrdersSummary", SupplOrderSummary.class).setParameter("itemCode", code).getResultStream().map(p->{
				// Each row's year is converted with DateHelper.fromSystemYear before return.
				p.setYear(DateHelper.fromSystemYear(p.getYear()));
				
				return p;
			}).toList();
			
			
		} finally {
			if (em != null)
				em.close();
		}

	}

	@Override
	public Item getItem(String code) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			return em.find(Item.class, code);
		} finally {
			if (em != null)
				em.close();
		}		
	}

	@Override
	public String getCycle(ItemBarcode ibc) {
			
		// A non-blank bolNo is returned directly without a query.
		if (!ibc.getBolNo().isBlank()) {
			return ibc.getBolNo();
		} else {
			// The lookup runs only when key1 is blank and key2 or key3 is non-zero, using
			// positional parameters. A missing result and every other case give an empty string.
			if (ibc.getKey1().isBlank() && (ibc.getKey2() != 0 || ibc.getKey3() != 0)) {
				EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
				
				try {
					Query q = em.createNamedQuery("cycleByUdm").setParameter(1, ibc.getKey1()).setParameter(2, ibc.getKey2()).setParameter(3, ibc.getKey3());
					Object o = q.getSingleResultOrNull();
					
					if (o==null) {
						return "";
					} else {
						return o.toString();
					}
				} finally {
					if (em != null)
						em.close();
				}
			} else {
				return "";
			}
		}
	}

	@Override
	public ItemBarcode reworkBarcode(ItemBarcode actualData) {
		Object[] parms = new Object[2];
		
		// parms[0] carries the barcode padded to 15 characters and is read back as the resulting
		// barcode; parms[1] returns a status code.
		parms[0] = StringUtils.rightPad(actualData.getId(), 15, ' ');
		parms[1] = " ";
		
		if (!dbService.call(IDBManager.DBType.DB2, new ProgramDefinition("XJMOVESCC", "SAGAPGM", parms))) {
			throw new VideoRuntimeException("Errore generico in fase di creazione benestare, verificare il log a sistema");
		} else {
			// Codes 1 to 5 each raise a VideoRuntimeException naming the barcode; any other code
			// goes on.
			switch (parms[1].toString().trim()) {
			case "1":
				throw new VideoRuntimeException(MessageFormat.format("Barcode non trovato {0}", parms[0]));
			case "2":
				throw new VideoRuntimeException(MessageFormat.format("Barcode scaricato {0}", parms[0]));	
			case "3":
				throw new VideoRuntimeException(MessageFormat.format("Barcode non conforme {0}", parms[0]));		
			case "4":
				throw new VideoRuntimeException(MessageFormat.format("Errore scarto PF a sistem {0}", parms[0]));		
			case "5":
				throw new VideoRuntimeException(MessageFormat.format("Errore scarto WIP a sistema {0}", parms[0]));		
			}
			
			ItemBarcode nuovoBar = actualData;
			
			// When the program returns a different barcode, that barcode is loaded and returned,
			// or null if it cannot be found; otherwise the input object is returned.
			if (!parms[0].toString().trim().equals(actualData.getId())) {
				EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());
				
				try {
					nuovoBar = em.find(ItemBarcode.class, parms[0].toString().trim());
				} finally {
					if (em != null)
						em.close();
				}
				
			}
			
			return nuovoBar;
		}
		
	}

	@Override
	public List<ItemCustData> getItemCustCustData(Account account) {
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader());

		try {
			List<ItemCustData> output = new ArrayList<>();
			
			ItemCustData prv=null;
			
			for (ItemCustData price : em.createNamedQuery("itemCustCustData", ItemCustData.class)
					.setParameter("cust", account.getCode()).getResultList()) {
				// Only the first row of each run of rows with the same item is kept, so duplicates
				// are dropped only when the query returns them next to each other.
				if ((prv!=null) && prv.getKey().getItem().equals(price.getKey().getItem())) continue;
				
				output.add(price);
				
				prv = price;
			}
			
			return output;	
			
		} finally {
			if (em != null)
				em.close();
		}		
	}

	// Grouping key for getItemBarcodes, built from lot, position and build date, any of which may
	// be null. equals and hashCode also include the enclosing service instance, so keys from
	// different service instances never match.
	class ItemBarcodeKey {
		ItemBarcodeKey(ItemBarcode input) {
			this.itemLot = input.getItemLot();
			this.position = input.getPosition();
			this.buildDate = input.getBuildDate();
		}
		
		String itemLot;
		String position;
		LocalDate buildDate;

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((buildDate == null) ? 0 : buildDate.hashCode());
			result = prime * result + ((itemLot == null) ? 0 : itemLot.hashCode());
			result = prime * result + ((position == null) ? 0 : position.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ItemBarcodeKey other = (ItemBarcodeKey) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (buildDate == null) {
				if (other.buildDate != null)
					return false;
			} else if (!buildDate.equals(other.buildDate))
				return false;
			if (itemLot == null) {
				if (other.itemLot != null)
					return false;
			} else if (!itemLot.equals(other.itemLot))
				return false;
			if (position == null) {
				if (other.position != null)
					return false;
			} else if (!position.equals(other.position))
				return false;
			return true;
		}

		private DftItemService getOuterType() {
			return DftItemService.this;
		}
		
	}

	
}
