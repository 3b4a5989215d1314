/*
 * Certificate kinds, each with a display label returned by toString and a number from getShipNo.
 * Only NOT_CONFORMITY sets 3; the rest use 0.
 */
package com.pelladex.logistic.data.model;

public enum ItemCertificateType {
	PPAP ("PPAP", 0),
	PROTO ("Prototipo", 0),
	SECURITY ("Sicurezza", 0),
	NOT_CONFORMITY ("Non conformit\u00e0", 3),
	DEVIATION_REQ ("Deviation request", 0),
	PPAP_UNAPPROVED ("PPAP non ancora approvato", 0),
	OTHER ("Altro", 0),
	NONE ("No", 0);
	
	private final String description;
	private final int shpNo;
	
	private ItemCertificateType(String description, int shpNo) {
		this.description = description;
		this.shpNo = shpNo;
	}
	
	/**
	 * Returns the label rather than the constant name, so valueOf still needs the name.
	 */
	public String toString() {
		return description;
	}
	
	public int getShipNo() {
		return shpNo;
	}

}
