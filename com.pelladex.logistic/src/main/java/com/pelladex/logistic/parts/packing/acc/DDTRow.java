/*
 * A mutable row for the preview table. It holds a code, a description, the outer pack number, a
 * quantity and a type that tells an item row from inner or outer pack and accessory rows. The
 * annotated getters set each column's order, width and label. The code column also takes its
 * background from DDTRowColorProvider.
 */
package com.pelladex.logistic.parts.packing.acc;

import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;

public class DDTRow {

	/**
	 * Chooses the background colour in the table and in the Excel export. ITEM rows get no fill.
	 */
	public enum DDTRowType {
		ITEM,
		INNERPACK,
		INNERPACKACC,
		OUTERPACK,
		OUTERPACKACC
	}

	public DDTRow(String code, String description, int no, BigDecimal quantity, DDTRowType type) {
		this.code = code;
		this.description = description;
		this.no = no;
		this.quantity = quantity;
		this.type = type;
	}

	private String code;
	private String description;
	private int no;
	private BigDecimal quantity;
	private DDTRowType type;

	@UITableColumn(columnOrder = 2, columnSize = 100, label = "Codice Articolo", sortable = true, colorProvider = DDTRowColorProvider.class)
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@UITableColumn(columnOrder = 3, columnSize = 350, label = "Descrizione", sortable = true)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Holds the outer pack number and is shown as the first column, although it is declared third.
	 */
	@UITableColumn(columnOrder = 1, columnSize = 50, label = "Nr.Imb.Est.", sortable = true)
	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	@UITableColumn(columnOrder = 4, columnSize = 150, label = "Quantità", sortable = true)
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	/**
	 * Has no column annotation, so the type is never shown. It only drives colouring.
	 */
	public DDTRowType getType() {
		return type;
	}

	public void setType(DDTRowType type) {
		this.type = type;
	}

}
