/*
 * One delivery-date row of an OrderItem, copied from a CustOrder. The constructor sets toConsign
 * to ordered minus delivered, for example 30 - 12 = 18. getRemainingQty recomputes the same
 * difference from the current values, so the two can differ after setters run.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.logistic.data.model.trans.ITransient;

import java.math.BigDecimal;
import java.time.LocalDate;

public class OrderItemDetail implements ITransient {

	private LocalDate dueDate = null;
	private BigDecimal ordered = null;
	private BigDecimal delivered = null;
	private BigDecimal toConsign = null;
	
	/**
	 * Set once at construction; the constructor does not add this row to the parent's detail list.
	 */
	private final OrderItem parent;
	
	public OrderItemDetail(final CustOrder cu, OrderItem parent) {
		super();
		setDelivered(cu.getDelivered());
		setOrdered(cu.getOrdered());
		setToConsign(cu.getOrdered().subtract(cu.getDelivered()));
		setDueDate(cu.getDueDate());
		this.parent = parent;
	}

	public LocalDate getDueDate() {
		return dueDate;
	}

	public void setDueDate(LocalDate dueDate) {
		this.dueDate = dueDate;
	}

	public BigDecimal getOrdered() {
		return ordered;
	}

	public void setOrdered(BigDecimal ordered) {
		this.ordered = ordered;
	}

	public BigDecimal getDelivered() {
		return delivered;
	}

	public void setDelivered(BigDecimal delivered) {
		this.delivered = delivered;
	}
	
	public OrderItem getParent() {
		return parent;
	}

	public BigDecimal getRemainingQty() {
		return getOrdered().subtract(getDelivered());
	}

	public BigDecimal getToConsign() {
		return toConsign;
	}

	public void setToConsign(BigDecimal toConsign) {
		this.toConsign = toConsign;
	}
}
