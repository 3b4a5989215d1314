/*
 * Mutable pair of a quantity and a due date. The no-argument constructor leaves both null until
 * the setters fill them.
 */
package com.pelladex.logistic.data.model.trans;

import java.math.BigDecimal;
import java.time.LocalDate;

/** 
 * 
 * Classe QtyAddTmp
 * 
 * Qty's tempory
 * 
 *
 */
public class QtyAddTmp implements ITransient, Cloneable{
	
	private BigDecimal qty;
	private LocalDate dueDate;
	
	public QtyAddTmp()
	{
		
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public LocalDate getDueDate() {
		return dueDate;
	}

	public void setDueDate(LocalDate dueDate) {
		this.dueDate = dueDate;
	}
	
}
