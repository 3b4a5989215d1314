package com.pelladex.logistic.data;

import com.pelladex.logistic.data.inner.LogisticPreferences;
import com.pelladex.logistic.data.model.AControlQuote;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.AccountAddress;
import com.pelladex.logistic.data.model.ContractWorkData;
import com.pelladex.logistic.data.model.ContractWorkNote;
import com.pelladex.logistic.data.model.ControlQuoteControlType;
import com.pelladex.logistic.data.model.CycleCPk;
import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.CycleRow;
import com.pelladex.logistic.data.model.Drawing;
import com.pelladex.logistic.data.model.ICycleRow;
import com.pelladex.logistic.data.model.IPriceProvider;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemBarcode;
import com.pelladex.logistic.data.model.ItemCustData;
import com.pelladex.logistic.data.model.ItemLot;
import com.pelladex.logistic.data.model.ItemOth;
import com.pelladex.logistic.data.model.ItemPacking;
import com.pelladex.logistic.data.model.ItemStock;
import com.pelladex.logistic.data.model.ItemVersion;
import com.pelladex.logistic.data.model.ItemWeight;
import com.pelladex.logistic.data.model.ItemWipData;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.Position;
import com.pelladex.logistic.data.model.Task;
import com.pelladex.logistic.data.model.trans.ControlPlan;
import com.pelladex.logistic.data.model.trans.ControlPlanDetail;
import com.pelladex.logistic.data.model.trans.Fmea;
import com.pelladex.logistic.data.model.trans.ItemAdvanceDetailedData;
import com.pelladex.logistic.data.model.trans.ItemAdvanceGroupedData;
import com.pelladex.logistic.data.model.trans.ItemBarcodeGroup;
import com.pelladex.logistic.data.model.trans.ItemBillTree;
import com.pelladex.logistic.data.model.trans.ItemWipTmpData;
import com.pelladex.logistic.data.model.trans.SupplOrderSummary;
import com.pelladex.logistic.data.model.trans.UdmData;
import com.pelladex.videosupport.jfacesupport.IModelModifyListener;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every item service is also an IModelModifyListener.
 */
public interface IItemService extends IModelModifyListener{

	/**
	 * Default cycle for an item: its rows and notes, plus the cycles of sub-items kept in mps. The
	 * structure is recursive.
	 */
	public static class DftCycle {

		/**
		 * Getters return these live collections, so callers change the cycle by editing them.
		 */
		List<ICycleRow> rowsC = new ArrayList<ICycleRow>();

		/**
		 * Notes are keyed by integer and kept in insertion order.
		 */
		Map<Integer, String> notes = new LinkedHashMap<Integer, String>();

		public List<ICycleRow> getRowsC() {
			return rowsC;
		}

		public Map<Integer, String> getNotes() {
			return notes;
		}

		public Map<Item, DftCycle> getMps() {
			return mps;
		}

		public void setMps(Map<Item, DftCycle> mps) {
			this.mps = mps;
		}

		/**
		 * Insertion order of sub-items is kept. setMps replaces the whole map, and nothing stops
		 * null.
		 */
		private Map<Item, DftCycle> mps = new LinkedHashMap<>();
		
		private String version; 

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

	}
	
	/**
	 * valid and locked are reported separately, so a barcode can be valid and still locked.
	 */
	public static record CheckBarcodeResult (boolean valid, boolean locked) {
	}

	public List<ItemWipData> getWipData(String filter);
	
	public List<ContractWorkData> getContractWorksData();

	/**
	 * Callers can read the wildcard list but cannot add elements other than null.
	 */
	public List<? extends ItemWipTmpData> getWipTmpData(String filter, boolean rawOnly, boolean flatten);

	public List<ItemAdvanceGroupedData> getAdvanceGroupedData(String managedItem, String filter);
	
	public List<ItemLot> getLots(int days, String itemCode, String lot, boolean noNegOnly);

	public List<Item> getPacks();

	public List<Item> getItems(String filter);

	public BigDecimal getStock(String filter, boolean warnings);

	/**
	 * Overloaded: this form filters by item, supplier and address, the one further down by item
	 * code only.
	 */
	public List<ItemPacking> getItemPacking(Item item, Account supplier, AccountAddress addr, boolean multi,
			boolean current, long userId);

	public ItemPacking saveItemPacking(ItemPacking packing);

	public void deleteItemPacking(ItemPacking packing);

	public ItemBarcode getBarcode(String code);

	public Collection<ItemBarcodeGroup> getItemBarcodes(String filter, boolean active, boolean free, boolean locked, String orderFilter);

	public void allocItemBarcode(ItemBarcode barcode);

	public void printBarcode(ItemBarcode barcode);

	public List<ItemBarcode> listAllocatedBarcodes();
	public List<ItemPacking> getItemPacking(String item,boolean current, long userId);

	public ItemWeight getWeight(String item);

	public void updateWeight(ItemWeight weight);

	public String validateItem(String item, long id);

	/**
	 * The instrument service is passed in by the caller, not held by this service.
	 */
	public ControlPlan buildControlPlan(Item item, Account supplier, AccountAddress addr, DftCycle dftCycle,
			CycleCRow row, ControlPlan.ControlPlanType type, boolean includePP, String task, ControlQuoteControlType hmiTool, IInstrumentService instrumentService, String orderNo);

	public Fmea buildFmea(Item item, Account supplier, AccountAddress addr, DftCycle dftCycle,
			CycleCRow row, Fmea.FmeaType type, String task, ControlQuoteControlType hmiTool, IInstrumentService instrumentService, String orderNo);

	public CycleCRow getCycleRow(String filter);

	public List<ControlPlan> buildControlCycles(ControlPlan tmp, List<ControlPlanDetail> checks);

	public LogisticPreferences getPreferences();

	public ItemOth getItemOth(Item item);

	public List<ItemBillTree> getItemBillTree(Item value, boolean b);

	public List<ItemStock> getStocks(String filter);
	
	public List<CycleRow> getCycle(Item item);

	public List<IPriceProvider> getAccountPrices(Item item, Account supplier);

	public List<Position> getProdPositions();

	public List<Position> getQualPositions();

	/**
	 * item2 is a second item code, separate from the Item argument.
	 */
	public List<? extends AControlQuote> getControlQuotes(Item i, Task task, MachineTool mtool, boolean checklist,
			String item2);

	/**
	 * Overloaded: this form returns a DftCycle, the one taking only a filter returns a plain list
	 * of rows.
	 */
	public DftCycle getCycleRows(Item subItem, Account primarySupplier, CycleCRow cycleCRow, String context);

	public MachineTool getToolByPosition(Position p);

	public ContractWorkNote storeNote(ContractWorkNote v);

	public String getVersion(Item item, CycleCRow cycleCRow);

	/**
	 * The getCycle overloads differ in return type: a list for an Item, Object for a key, String
	 * for a barcode.
	 */
	public Object getCycle(CycleCPk pk);

	public CheckBarcodeResult checkBarcode(ItemBarcode barcode, boolean fabrication, String allocatingOrder);

	/**
	 * Generic lookup by entity class and primary key.
	 */
	public <A> A find (Class<A> class1,Object pk);

	public List<UdmData> getUdm(String filter);
	
	public List<ItemVersion> getItemVersions(Item key);

	public List<Drawing> getDrawings(Item key);

	public void deleteDrawing(Drawing row);

	public Drawing addDrawing(Item i, String name, Path drawing);
	public Drawing updateDrawing(Drawing old,Path path);

	public List<ItemAdvanceDetailedData> getAdvanceDetailedData();

	public void storeAdvanceNote(String managedItem, String status, String extra, int from, int to, int negative,
			int positive, String item, String note, String lot, String orderNo);

	public String[] getPpapLevels();

	public List<CycleCRow> getCycleRows(String filter);

	public List<SupplOrderSummary> getSupplOrdersSummary(String filter);

	public Item getItem(String item);

	public String getCycle(ItemBarcode up);

	public ItemBarcode reworkBarcode(ItemBarcode up);

	public List<ItemCustData> getItemCustCustData(Account top);
	
}
