/*
 * Lifecycle states of a picking list, each with a display label returned by toString and a locked
 * flag that is true only for DEL and CLOSED.
 */
package com.pelladex.logistic.data.model;

public enum PickingListStatus {
	BUILD("Attesa qualità",false),
	VALIDATED("Validata qualità",false),
	WIP("In preparazione",false),
	DEL("Cancellata",true),
	CLOSED("Completata",true);
	
	private final String value;
	private final boolean locked;

    private PickingListStatus(String value, boolean locked) {
    	this.value = value;
    	this.locked = locked;
    }

    @Override
    public String toString() {
        return value;
    }
    
    public boolean isLocked() {
		return locked;
	}
}
