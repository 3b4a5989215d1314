/*
 * Declares the item-side operations of the logistic module: stock, lots and work-in-progress,
 * barcodes, packing, weights, cycles, drawings and control quotes, and building control plans and
 * FMEAs. DftCycle carries data between them: getCycleRows returns one for an item, and
 * buildControlPlan and buildFmea take it back as input. Because the interface extends
 * IModelModifyListener, every implementation is also that kind of listener.
 */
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

public interface IItemService extends IModelModifyListener{

	/**
	 * A mutable holder for a default cycle. rowsC and notes have no setters, and their getters
	 * return the live collections, so callers fill them in place.
	 */
	public static class DftCycle {

		List<ICycleRow> rowsC = new ArrayList<ICycleRow>();

		/**
		 * The LinkedHashMap keeps notes in insertion order under their Integer keys.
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
		 * Maps each Item to its own DftCycle, so a cycle can hold nested per-item cycles, kept in
		 * insertion order.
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
	 * Returned by checkBarcode, whose sendMail and version arguments are passed in along with the
	 * barcode.
	 */
	public static record CheckBarcodeResult (boolean valid, boolean locked) {
	}

	public List<ItemWipData> getWipData(String item);
	
	public List<ContractWorkData> getContractWorksData();

	/**
	 * Because of the wildcard, callers can read elements as ItemWipTmpData but cannot add to the
	 * returned list.
	 */
	public List<? extends ItemWipTmpData> getWipTmpData(String item, boolean detailed, boolean gesAv);

	public List<ItemAdvanceGroupedData> getAdvanceGroupedData(String item, String task);
	
	public List<ItemLot> getLots(int supplier, String item, String version, boolean netProposed);

	public List<Item> getPacks();

	public List<Item> getItems(String filter);

	public BigDecimal getStock(String item, boolean available);

	/**
	 * The getItemPacking overload taking a filter, onlyAcc and packingId searches by text instead
	 * of by item and account.
	 */
	public List<ItemPacking> getItemPacking(Item item, Account account, AccountAddress address, boolean build,
			boolean searchAll, long packingId);

	public ItemPacking saveItemPacking(ItemPacking packing);

	public void deleteItemPacking(ItemPacking packing);

	public ItemBarcode getBarcode(String code);

	/**
	 * Returns the barcodes grouped as ItemBarcodeGroup instead of as single ItemBarcode rows. The
	 * four flags and version narrow the selection.
	 */
	public Collection<ItemBarcodeGroup> getItemBarcodes(String itemCode, boolean includeWip, boolean noQualCheck, boolean onlyAllocated, String version);

	public void allocItemBarcode(ItemBarcode barcode);

	public void printBarcode(ItemBarcode barcode);

	public List<ItemBarcode> listAllocatedBarcodes();
	public List<ItemPacking> getItemPacking(String filter,boolean onlyAcc, long packingId);

	public ItemWeight getWeight(String item);

	public void updateWeight(ItemWeight weight);

	public String validateItem(String code, long account);

	/**
	 * The instrument service is passed in as an argument, so the caller decides which
	 * IInstrumentService resolves the instrument data. buildFmea takes it the same way.
	 */
	public ControlPlan buildControlPlan(Item item, Account account, AccountAddress address, DftCycle dftCycle,
			CycleCRow cycleRow, ControlPlan.ControlPlanType type, boolean lang, String note, ControlQuoteControlType controlQuoteType, IInstrumentService instService, String version);

	public Fmea buildFmea(Item item, Account account, AccountAddress address, DftCycle dftCycle,
			CycleCRow cycleRow, Fmea.FmeaType type, String note, ControlQuoteControlType controlQuoteType, IInstrumentService instService, String version);

	public CycleCRow getCycleRow(String barcode);

	public List<ControlPlan> buildControlCycles(ControlPlan source, List<ControlPlanDetail> elements);

	public LogisticPreferences getPreferences();

	public ItemOth getItemOth(Item item);

	public List<ItemBillTree> getItemBillTree(Item item, boolean incAlternatives);

	public List<ItemStock> getStocks(String item);
	
	/**
	 * getCycle has three overloads with different return types: List<CycleRow> for an Item, Object
	 * for a CycleCPk and String for an ItemBarcode. The CycleCPk result must be cast by the
	 * caller.
	 */
	public List<CycleRow> getCycle(Item item);

	public List<IPriceProvider> getAccountPrices(Item item, Account supplier);

	public List<Position> getProdPositions();

	public List<Position> getQualPositions();

	/**
	 * version is the item's drawing version, given as text beside the Item.
	 */
	public List<? extends AControlQuote> getControlQuotes(Item item, Task task, MachineTool tool, boolean qualityGate,
			String version);

	/**
	 * getCycleRows is also overloaded: this one returns a DftCycle, while the String overload
	 * returns a list of CycleCRow.
	 */
	public DftCycle getCycleRows(Item item, Account account, CycleCRow cycleRow, String version);

	public MachineTool getToolByPosition(Position position);

	public ContractWorkNote storeNote(ContractWorkNote note);

	public String getVersion(Item item, CycleCRow cycleCRow);

	public Object getCycle(CycleCPk pk);

	public CheckBarcodeResult checkBarcode(ItemBarcode barcode, boolean sendMail, String version);

	/**
	 * A is inferred from clazz, so the result comes back typed without a cast.
	 */
	public <A> A find (Class<A> clazz,Object key);

	public List<UdmData> getUdm(String code);
	
	public List<ItemVersion> getItemVersions(Item item);

	public List<Drawing> getDrawings(Item item);

	public void deleteDrawing(Drawing row);

	public Drawing addDrawing(Item item, String version, Path localPath);
	public Drawing updateDrawing(Drawing drawing,Path localPath);

	public List<ItemAdvanceDetailedData> getAdvanceDetailedData();

	/**
	 * The advance entry is identified by raw key fields given as strings and ints, not by an
	 * entity object.
	 */
	public void storeAdvanceNote(String tiprie, String staart, String statip, int staann, int stanum, int staprg,
			int staprc, String stabrc, String stabrc2, String stalav, String note);

	public String[] getPpapLevels();

	public List<CycleCRow> getCycleRows(String text);

	public List<SupplOrderSummary> getSupplOrdersSummary(String code);

	public Item getItem(String item);

	public String getCycle(ItemBarcode barcode);

	/**
	 * Returns an ItemBarcode for the rework of the given barcode. approveOrder in IApprovalService
	 * accepts such a barcode.
	 */
	public ItemBarcode reworkBarcode(ItemBarcode barcode);

	public List<ItemCustData> getItemCustCustData(Account account);
	
}
