/*
 * Answers to an action's request; toString gives si, No or NA, and the stored value is the
 * constant name.
 */
package com.pelladex.logistic.data.model;

public enum ItemSheetModifyActionRequestType
{
	YES("si"),
	NO("No"),
	NA("NA");
	
	private final String label;
	
	private ItemSheetModifyActionRequestType(String label)
	{
		this.label = label;
	}
	
	@Override
	public String toString()
	{
		return label;
	}
}
