/*
 * Identifies one item within a supplier order by type, year and number, and carries its quantity.
 * Equality and hashing use only the item and those identity fields, so two summaries that differ
 * only in quantity count as equal.
 */
package com.pelladex.logistic.data.model.trans;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * 
 * Classe SupplOrderSummary
 * 
 * Describes a part of a material order
 *
 */
public class SupplOrderSummary implements ITransient {

	private final String type;
	/**
	 * year is the only mutable field and is part of hashCode. Changing it on an instance held in a
	 * hash set, or used as a map key, leaves it in the wrong bucket.
	 */
	private int year; 
	private final int number;
	private final String item;
	private final BigDecimal qty;

	
	
	public SupplOrderSummary(String type, int year, int number, String item, BigDecimal qty) {

		this.type = type;
		this.setYear(year);
		this.number = number;
		this.qty = qty;
		this.item = item;
		
	}

	public String getType() {
		return type;
	}

	public int getYear() {
		return year;
	}

	public int getNumber() {
		return number;
	}

	public String getItem() {
		return item;
	}

	
	public BigDecimal getQty() {
		return qty;
	}

	public void setYear(int y) {
		this.year = y;
	}
	
	@Override
	public String toString() {
		// Renders type, year, number and quantity; the item is left out.
		return "Ordine " + type + " - " + year + " - " + number + " / " + qty; 
	}

	@Override
	public int hashCode() {
		return Objects.hash(item, number, type, year);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SupplOrderSummary other = (SupplOrderSummary) obj;
		if (Objects.equals(item, other.item) && number == other.number && Objects.equals(type, other.type)
				&& year == other.year) {
			return true;
		} else {
			return false;
		}
	}

}
