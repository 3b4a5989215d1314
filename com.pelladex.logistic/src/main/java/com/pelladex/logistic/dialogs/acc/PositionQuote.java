/*
 * Wraps a control quote as one table row, exposing its getBallunedDrawing value and its min, max
 * and nominal values as read-only columns, plus an editable "Associa" flag and a list of
 * instrument links. Callers fill the links through addInstrument, then read getJoinTo for display
 * or isInstrumentRelated to check whether an instrument is already tied to this quote.
 */
package com.pelladex.logistic.dialogs.acc;

import com.pelladex.logistic.data.model.AControlQuote;
import com.pelladex.logistic.data.model.Instrument;
import com.pelladex.logistic.data.model.InstrumentControlQuote;
import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PositionQuote {
	private final AControlQuote source;
	/**
	 * Links are kept in insertion order and duplicates are not filtered, so the same link added
	 * twice appears twice in getJoinTo.
	 */
	private List<InstrumentControlQuote> insts = new ArrayList<InstrumentControlQuote>();
	private boolean join;
	
	public PositionQuote(AControlQuote source) {
		super();
		this.source = source;
	}
	
	@UITableColumn(label = "Pallinatura", columnOrder = 2, columnSize = 100, sortable = true, scale = 2)
	public BigDecimal getBallunedDrawing() {
		return source.getBallunedDrawing();
	}
	
	@UITableColumn(label = "Min", columnOrder = 3, columnSize = 100, sortable = true, scale = 5)
	public BigDecimal getMinValue() {
		return source.getMinValue();
	}
	@UITableColumn(label = "Max", columnOrder = 4, columnSize = 100, sortable = true, scale = 5)
	public BigDecimal getMaxValue() {
		return source.getMaxValue();
	}
	@UITableColumn(label = "Nominale", columnOrder = 5, columnSize = 100, sortable = true, scale = 5)
	public BigDecimal getNominalValue() {
		return source.getNominalValue();
	}

	public AControlQuote getSource() {
		return source;
	}

	@UITableColumn(label = "Associato a", columnOrder = 6, columnSize = 100, sortable = true)
	public String getJoinTo() {
		// Joins print ids with " - ": the empty seed is replaced by the first id, so ids A then B
		// give "A - B", and an empty list gives "".
		return insts.stream().map(p -> p.getInstrument().getPrintId()).reduce("", (a,b) -> "".equals(a) ? b : a + " - " + b);
	}


	@UITableColumn(label = "Associa", columnOrder = 1, columnSize = 60, sortable = true, editable = true)
	public boolean isJoin() {
		return join;
	}

	public void setJoin(boolean join) {
		this.join = join;
	}
	
	public void addInstrument(InstrumentControlQuote inst) {
		insts.add(inst);
	}
	
	public boolean isInstrumentRelated(Instrument inst) {
		// Compares the instruments with equals, not the InstrumentControlQuote links, and returns
		// true as soon as any link matches.
		return insts.stream().map(i -> i.getInstrument()).filter(i -> i.equals(inst)).findAny().isPresent();
	}

}
