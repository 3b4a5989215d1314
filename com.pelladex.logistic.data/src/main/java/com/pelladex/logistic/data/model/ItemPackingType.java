/*
 * Enumerates item packing kinds, each holding a fixed label that toString returns in place of the
 * constant name.
 */
package com.pelladex.logistic.data.model;

public enum ItemPackingType {
	
	KLT("KLT"), BOX("Scatola"), KIT("KIT"), IRON_BOX("Cassone"), NONE("NO"); 
	
    private final String type; 
  
    // Constructor to initialize the associated string value 
    ItemPackingType(String type) 
    { 
        this.type = type; 
    } 
  
    /**
     * Printing BOX therefore yields Scatola, not BOX; valueOf still expects the constant names,
     * not these labels.
     */
    public String toString() 
    { 
        return this.type; 
    } 
}
