/*
 * Wraps one drawing name as a single sortable table column; either constructor only assigns it,
 * and the no-argument one leaves it null.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.videosupport.UITableColumn;

public class DrawingTmp implements ITransient, Cloneable {

	// [columnOrder = 1]
	private String drawing;

	/**
	 * costruttore
	 */
	public DrawingTmp() {
		setDrawing(null);
	}

	/**
	 * costruttore
	 * 
	 * @param drawing
	 */
	public DrawingTmp(final String drawing) {
		setDrawing(drawing);

	}

	@UITableColumn(label = "Disegno", columnOrder = 1, columnSize = 400, sortable = true)
	public String getDrawing() {
		return drawing;
	}

	public void setDrawing(final String drawing) {
		this.drawing = drawing;
	}
}
