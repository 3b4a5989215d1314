/*
 * Immutable label and value row for the item analysis table; the UITableColumn annotations on the
 * two getters give each column its order, width, heading and filter flag.
 */
package com.pelladex.logistic.parts.analysis.acc;

import com.pelladex.videosupport.UITableColumn;

/**
 * One row of the item analysis: the name of a datum of the item and its value, already formatted.
 */
public class ItemAnalysisData {

	private final String label;
	private final String value;

	public ItemAnalysisData(String label, String value) {
		this.label = label;
		this.value = value;
	}

	@UITableColumn(columnOrder = 1, columnSize = 200, label = "Dato", filterable = true)
	public String getLabel() {
		return label;
	}

	@UITableColumn(columnOrder = 2, columnSize = 300, label = "Valore", filterable = true)
	public String getValue() {
		return value;
	}
}
