/*
 * Wraps either an item lot or a supplier order summary, never both, so lots and order summaries
 * can be handled as one kind of entry. Each constructor sets one field and leaves the other null;
 * toString shows whichever is present, and equality and hashing compare both fields.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.ItemLot;

import java.util.Objects;

public class TmpItemLot {
	
	private final ItemLot itemLot;
	private final SupplOrderSummary orderSummary;
	
	public TmpItemLot (ItemLot itemLot) {
		
		this.itemLot = itemLot;
		this.orderSummary = null;
		
	}
	
	public TmpItemLot (SupplOrderSummary orderSummary) {
		
		this.itemLot = null;
		this.orderSummary = orderSummary;

	}

	@Override
    public String toString() {
    	
    	// The lot wins when present; " - " is reached only when the value passed to the
    	// constructor was itself null.
    	if (getItemLot() != null) {
    		
    		return getItemLot().toString();
    		
    	} else if (getOrderSummary() != null) {
        	
        	return getOrderSummary().toString();
        	
        } else {
        	
        	return " - ";
        	
        }

    }
	
	public ItemLot getItemLot () {
		
		return itemLot;
		
	}
	
	public SupplOrderSummary getOrderSummary () {
		
		return orderSummary;
		
	}

	@Override
	public int hashCode() {
	
		return Objects.hash(itemLot, orderSummary);
	
	}
	
	@Override
	public boolean equals(Object obj) {
	
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TmpItemLot other = (TmpItemLot) obj;
		if (Objects.equals(itemLot, other.itemLot) && Objects.equals(orderSummary, other.orderSummary))
			return true;
		else
			return false;
	
	}

}
