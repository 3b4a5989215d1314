/*
 * Lists the offices an APQP action can belong to, and each constant carries a display label.
 */
package com.pelladex.logistic.data.model;

public enum APQPActionOfficeType {
	
	TECH_DIRECTION("Direzione tecnica"),
	LOGISTIC("Logistica"),
	PURCHASE("Acquisti"),
	MAINTENANCE("Manutenzione"),
	SELL("Vendite"),
	PRODUCTION("Produzione"),
	QUALITY("Qualità"),
	PROJECT_MANAGER("Project manager"),
	NONE("");	
	
	private final String label;
    
    private APQPActionOfficeType(String label) {
        this.label = label;
    }
    
    /**
     * Returns the label, not the constant name, so use name() wherever a stable identifier is
     * needed.
     */
    public String toString() {
        return this.label;
    }
}
