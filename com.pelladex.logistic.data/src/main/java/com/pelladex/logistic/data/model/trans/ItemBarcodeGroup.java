/*
 * Collects the barcodes of one lot at one position and build date, keeping a running total of
 * their remaining quantities. addBarcode keeps totalQuantity in step with the list by appending
 * the barcode and then adding its getRemainingQty. For example, barcodes with remaining 10 and 5
 * give a total of 15. Adding to the list from getBarcodes leaves the total unchanged.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.ItemBarcode;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class ItemBarcodeGroup implements ITransient {
	private final String itemLot;
	private final String position;
	private final LocalDate buildDate;
	private BigDecimal totalQuantity = BigDecimal.ZERO;
	private List<ItemBarcode> barcodes = new ArrayList<>();

	public ItemBarcodeGroup(String itemLot, String position, LocalDate buildDate) {
		super();
		this.itemLot = itemLot;
		this.position = position;
		this.buildDate = buildDate;
	}

	public String getItemLot() {
		return itemLot;
	}

	public String getPosition() {
		return position;
	}

	public LocalDate getBuildDate() {
		return buildDate;
	}

	public BigDecimal getTotalQuantity() {
		return totalQuantity;
	}

	public void setTotalQuantity(BigDecimal totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	public List<ItemBarcode> getBarcodes() {
		return barcodes;
	}

	/**
	 * barcode and its remaining quantity must be non-null. Otherwise the add throws after the
	 * barcode is already in the list.
	 */
	public void addBarcode(ItemBarcode barcode) {
		barcodes.add(barcode);
		this.totalQuantity = totalQuantity.add(barcode.getRemainingQty());
	}
}
