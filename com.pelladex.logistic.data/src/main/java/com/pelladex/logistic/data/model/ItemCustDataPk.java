/*
 * Embedded composite key that identifies one row by customer, item, start date and due date, all
 * held in mapped columns; equality and hashing use all four, so two keys match only when every
 * part matches.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;
import java.util.Objects;

@Embeddable
public class ItemCustDataPk {

	@Column(name = "V1CLI")
	private long cust;
	@Column(name = "V1CART")
	private String item;
	/**
	 * Both dates are kept as plain int column values with no conversion, unlike the LocalDate
	 * fields of ItemCustPriceQty.
	 */
	@Column(name = "VDAT11")
	private int startDate;
	@Column(name = "VDAT22")
	private int dueDate;

	public ItemCustDataPk() {
	}

	public long getCust() {
		return cust;
	}

	public void setCust(long cust) {
		this.cust = cust;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public int getStartDate() {
		return startDate;
	}

	public void setStartDate(int startDate) {
		this.startDate = startDate;
	}

	public int getDueDate() {
		return dueDate;
	}

	public void setDueDate(int dueDate) {
		this.dueDate = dueDate;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ItemCustDataPk)) {
			return false;
		}
		ItemCustDataPk other = (ItemCustDataPk) o;
		// The primitive fields compare with ==, and item uses Objects.equals, so two keys with
		// null items count as equal.
		return cust == other.cust && startDate == other.startDate && dueDate == other.dueDate
				&& Objects.equals(item, other.item);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, which keeps equal keys in the same
		// hash bucket.
		return Objects.hash(cust, item, startDate, dueDate);
	}

}
