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
	 * Tells refreshData and mergeData which level to work on: pack, picking or order.
	 */
	public enum OrderScope {
		PACK, PICK, ORDER
	};

	public List<Item> implode(String csvIds);

	public boolean buildDelta(String uniqueId, int delta);

	public LocalDate fromSystemDate(int numD);

	/** create Picking list if needed */
	public CurrentPickingList loadPickingList(AccountToken at, LocalDate due, String influx, boolean ppap,
			PickingList ptm);

	public void updatePickingList(PickingList ptm);
	public void reopenPackingList(PackingList pl, boolean reopen);

	public void delPickingList(PickingList window);

	List<AccountToken> getActiveAccounts(LocalDate due, String salesQual);

	public List<PickingList> storePickingList(CurrentPickingList cpl);

	public List<PickingList> getPickingLists(boolean algoProd, LocalDateTime pfrom, LocalDateTime pto);

	public List<PackingList> getPackingLists(boolean allLists, LocalDate from, LocalDate to, long packNo);

	// --------------------------------------------------------------------------------------------

	/** create PackingList reference old PickingList */
	public PackingList loadPackingList(boolean fixedQty, PickingList... ptm);

	public PackingPack addPack(PackingList pl, ItemPacking size);

	public List<PackingPackDetail> addPackDetail(PackingPack pp, PickingListDetail pick, ItemPacking size,
			BigDecimal qty, BigDecimal weight, Collection<ItemBarcodeGroup> barcodes);

	public PackingPackDetail delPackDetail(PackingPackDetail pick);

	/**
	 * Any number of detail ids can be given, including none.
	 */
	public PackingPack movePackDetail(PackingPack from, long... ppdids);

	/**
	 * T is not tied to the scope by the signature, so callers must pass the OrderScope that
	 * matches the list's element type.
	 */
	public <T> List<T> refreshData(List<T> data, OrderScope oscope);

	public <T> List<T> mergeData(List<T> data, OrderScope oscope);

	public PackingPack delPack(PackingPack pack);

	public void closePackingList(PackingList window, long userId);

	/** extract Salescache -> PickingList ... */
	public List<OrderGroupedData> getOrderGroupedData(String username);

	public void validatePickingList(PickingList ptm);

	public void updatePickingListStatus(PickingList ptm, PickingListStatus newStatus);

	public void printPacks(List<Long> ppid);

	public List<SellGroupedData> getSellGroupedData(String username, LocalDate minDate, LocalDate maxDate);

	public void setPrintedElement(PickingListDetail detail);

	public List<OrderTypeCust> getOpenOrderTypes();

	public void togglePickingListLock(PickingList pl);

	/**
	 * The min and max values bound which rows get the new due date.
	 */
	public void updateDueDate(String salesorderId, int minInflux, int minQuality, int maxQuality, LocalDate dueDate);

	public void updateOrderPpap(CustOrderPk pk, String reason);

	public List<PurchDetailData> getPurchDetailData(String minGroup, LocalDate minDate, LocalDate maxDate);

	public List<SupplOrderDetailData> getSupplOrderDetailData(String supplnumbe);

	/**
	 * This overload and the next differ only by their first parameter type, so a bare null first
	 * argument will not compile without a cast.
	 */
	public void updatePack(List<PackingPackDetail> details, ItemPacking size);

	public void updatePack(PackingPack pack, ItemPacking size);

	/** it can update also PickingListDetail, if needed -> update orderData->StatusUpdate */
	public void updateOrderStatus(CustOrderPk corderPk, boolean group);

	/**
	 * The key is typed as Object, so the compiler cannot check that it matches the entity's key
	 * type.
	 */
	public <T> T find(Class<T> clazz, Object pk);

	public ProdOrder getProdOrder(String prodNumbe, int dataMin, int dataMax);

}
