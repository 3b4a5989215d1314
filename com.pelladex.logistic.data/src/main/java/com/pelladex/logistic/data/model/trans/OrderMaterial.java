/*
 * Holds one material row of an order: component, description, lot, ordered amount, row type and
 * progressive. Only quantity can change after construction, through setQuantity, while ordered
 * stays as given. It does not implement ITransient and carries no UITableColumn annotations.
 */
package com.pelladex.logistic.data.model.trans;

import java.math.BigDecimal;

public class OrderMaterial {
	private final String component;
	private final String description;
	private final String lot;
	/**
	 * Not final, unlike the other fields, because setQuantity replaces it.
	 */
	private BigDecimal quantity;
	private final BigDecimal ordered;
	private final byte rowtype;
	private final int prg;

	public OrderMaterial(String component, String description, String lot, BigDecimal quantity, BigDecimal ordered,
			byte rowtype, int prg) {
		super();
		this.component = component;
		this.description = description;
		this.lot = lot;
		this.quantity = quantity;
		this.ordered = ordered;
		this.rowtype = rowtype;
		this.prg = prg;
	}

	public String getComponent() {
		return component;
	}

	public String getLot() {
		return lot;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public byte getRowtype() {
		return rowtype;
	}

	public int getPrg() {
		return prg;
	}

	public BigDecimal getOrdered() {
		return ordered;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public String getDescription() {
		return description;
	}
}
