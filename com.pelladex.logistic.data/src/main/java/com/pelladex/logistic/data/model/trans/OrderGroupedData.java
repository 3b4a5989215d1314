/*
 * Holds one int due date with its outgoing and incoming BigDecimal amounts, all fixed at
 * construction.
 */
package com.pelladex.logistic.data.model.trans;

import java.math.BigDecimal;

public class OrderGroupedData implements ITransient {
	private final int dueDate;
	private final BigDecimal out;
	private final BigDecimal in;

	/**
	 * Arguments come as out and then in, in the reverse of the field assignments below.
	 */
	public OrderGroupedData(int dueDate, BigDecimal out, BigDecimal in) {
		super();
		this.dueDate = dueDate;
		this.in = in;
		this.out = out;
	}

	public int getDueDate() {
		return dueDate;
	}

	public BigDecimal getOut() {
		return out;
	}

	public BigDecimal getIn() {
		return in;
	}
}
