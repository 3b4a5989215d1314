package com.pelladex.logistic.data;

/**
 * A Stupid Enum, totally easier to work
 * 
 *
 */
public enum UserType {
	/**
	 * Declaration order fixes ordinal() and values(), so inserting or reordering constants changes
	 * both.
	 */
	TECH_DIRECTION,
	LOGISTIC,
	PURCHASE,
	SELL,
	PRODUCTION,
	QUALITY,
	MAINTENANCE,
	PROJECT_MANAGER, 	
}
