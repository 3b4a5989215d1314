/*
 * Declares the order operations behind picking and packing: building picking lists for customer
 * accounts up to a date limit, building a packing list from any number of picking lists, adding,
 * moving, updating and deleting packs and their detail rows, then closing, printing, locking and
 * reopening lists. It also covers order lookups and updates (due date, PPAP level, open or closed
 * status, production orders) and grouped sales and purchase data per item and date range. The
 * signatures show the chain: a PickingListDetail goes into addPackDetail, which returns
 * PackingPackDetail rows that belong to a PackingPack of a PackingList. It extends
 * AOperativeService.
 */
package com.pelladex.logistic.data;

import com.pelladex.logistic.data.model.CustOrderPk;
import com.pelladex.logistic.data.model.Item;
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

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;

public interface IOrderService extends AOperativeService {
	/**
	 * Passed as oscope next to the list in refreshData and mergeData, so one generic method serves
	 * pack, picking and order level data.
	 */
	public enum OrderScope {
		PACK, PICK, ORDER
	};

	public List<Item> implode(String material);

	public boolean buildDelta(String barcode, int delta);

	public LocalDate fromSystemDate(int dueDate);

	/** create Picking list if needed */
	public CurrentPickingList loadPickingList(AccountToken account, LocalDate limit, String note, boolean ddtNote,
			PickingList source);

	public void updatePickingList(PickingList pl);
	public void reopenPackingList(PackingList pl, boolean reopen);

	public void delPickingList(PickingList pl);

	/**
	 * Has no public modifier, but interface methods are implicitly public, so it is as visible as
	 * the others.
	 */
	List<AccountToken> getActiveAccounts(LocalDate limit, String item);

	public List<PickingList> storePickingList(CurrentPickingList cpl);

	public List<PickingList> getPickingLists(boolean allLists, LocalDateTime from, LocalDateTime to);

	public List<PackingList> getPackingLists(boolean allLists, LocalDate from, LocalDate to, long packNo);

	// --------------------------------------------------------------------------------------------

	/** create PackingList reference old PickingList */
	public PackingList loadPackingList(boolean forceNew, PickingList... source);

	public PackingPack addPack(PackingList pl, ItemPacking packing);

	/**
	 * Returns a list rather than one row, so a single call can yield several PackingPackDetail
	 * rows; qty and packNo are BigDecimal, so fractional values fit the signature.
	 */
	public List<PackingPackDetail> addPackDetail(PackingPack pack, PickingListDetail pld, ItemPacking packing,
			BigDecimal qty, BigDecimal packNo, Collection<ItemBarcodeGroup> barcodes);

	public PackingPackDetail delPackDetail(PackingPackDetail detail);

	/**
	 * toMove is varargs of ids: a call with no ids passes an empty array, not null.
	 */
	public PackingPack movePackDetail(PackingPack newPack, long... toMove);

	/**
	 * The element type passes through unchanged, so the caller gets back a list of the same type
	 * it sent.
	 */
	public <T> List<T> refreshData(List<T> data, OrderScope oscope);

	public <T> List<T> mergeData(List<T> data, OrderScope oscope);

	public PackingPack delPack(PackingPack pack);

	public void closePackingList(PackingList list, long othList);

	/** extract Salescache -> PickingList ... */
	public List<OrderGroupedData> getOrderGroupedData(String item);

	public void validatePickingList(PickingList pl);

	public void updatePickingListStatus(PickingList pl, PickingListStatus status);

	/**
	 * Takes pack ids as boxed Long values, so the list can hold null entries.
	 */
	public void printPacks(List<Long> ppid);

	public List<SellGroupedData> getSellGroupedData(String item, LocalDate from, LocalDate to);

	public void setPrintedElement(PickingListDetail detail);

	public List<OrderTypeCust> getOpenOrderTypes();

	public void togglePickingListLock(PickingList pl);

	/**
	 * type, year, number and prg are the key of the order row that gets the new due date.
	 */
	public void updateDueDate(String type, int year, int number, int prg, LocalDate dueDate);

	public void updateOrderPpap(CustOrderPk pk, String level);

	public List<PurchDetailData> getPurchDetailData(String item, LocalDate from, LocalDate to);

	public List<SupplOrderDetailData> getSupplOrderDetailData(String code);

	/**
	 * Overloaded with the next method; the compiler picks one by the static type of the first
	 * argument, so a bare null there does not compile as ambiguous.
	 */
	public void updatePack(List<PackingPackDetail> details, ItemPacking packing);

	public void updatePack(PackingPack pack, ItemPacking packing);

	/** it can update also PickingListDetail, if needed -> update orderData->StatusUpdate */
	public void updateOrderStatus(CustOrderPk corderPk, boolean closedStatus);

	public <T> T find(Class<T> clazz, Object pk);

	public ProdOrder getProdOrder(String type, int year, int number);

}
