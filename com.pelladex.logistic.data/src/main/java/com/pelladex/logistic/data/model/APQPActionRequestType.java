/*
 * Three states for an APQP action request, each shown through its label.
 */
package com.pelladex.logistic.data.model;

public enum APQPActionRequestType 
{
	YES("Fatto"), NO("Da fare"), NA("NA");
	
	private final String label;
    
    private APQPActionRequestType (String label) {
        this.label = label;
    }
    
    public String toString() {
        return this.label;
    }
}
