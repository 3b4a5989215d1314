/*
 * Immutable pair of a sale date, kept as a raw int, and a quantity, both fixed in the constructor
 * and exposed through getters only.
 */
package com.pelladex.logistic.data.model.trans;

import java.math.BigDecimal;

/**
 * 
 * Classe SellGroupedData
 * 
 * Decribe a sellgrouped data object.
 *
 */
public class SellGroupedData implements ITransient {
	
	
	private final int sellDate;
	private final BigDecimal quantity;
	
	public SellGroupedData(int sellDate, BigDecimal quantity) {
		
		this.sellDate = sellDate;
		this.quantity = quantity;
	}


	public int getSellDate() {
		return sellDate;
	}


	public BigDecimal getQuantity() {
		return quantity;
	}
	
	

}
