/*
 * Offices that can be responsible for an action; toString returns an Italian label, while the
 * stored value is the constant name.
 */
package com.pelladex.logistic.data.model;

public enum ItemSheetModifyActionOfficeType
{
	TECH_DIRECTION("Direzione tecnica"), 
	LOGISTIC("Logistica"),
	PURCHASE("Acquisti"),
	SELL("Vendite"),
	PRODUCTION("Produzione"),
	QUALITY("Qualit\u00e0");
	
	private final String label;
	
	private ItemSheetModifyActionOfficeType(String label)
	{
		this.label = label;
	}
	
	@Override
	public String toString()
	{
		return label;
	}
}
