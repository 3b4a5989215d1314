/*
 * Adapts a tool production quality result for an editable table: limits and description come from
 * the result's control quote, the measured value is read and written directly on the result, and
 * an OK/KO verdict is recomputed from these on each read. Edits through setCurrentValue change the
 * wrapped result itself, which the owner can then save through getSource.
 */
package com.pelladex.logistic.dialogs.qualityapproval;

import com.pelladex.logistic.data.model.ToolProdQualityResult;
import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.util.Optional;

public class QualityApprovalData {
	
	private final ToolProdQualityResult source;

	public QualityApprovalData(ToolProdQualityResult source) {
		super();
		this.source = source;
	}
	
	@UITableColumn(columnOrder = 1, columnSize = 100, editable = false, sortable = true, label = "Pallinatura", scale = 2)
	public BigDecimal getBallunedDrawing() {
		return source.getControlQuote().getBallunedDrawing();
	}
	
	@UITableColumn(columnOrder = 2, columnSize = 300, editable = false, sortable = true, label = "Descrizione")
	public String getDescription() {
		// The control quote's type may be null; the column then shows an empty string instead of
		// failing.
		return Optional.ofNullable(source.getControlQuote().getType()).map(c -> c.getDescription()).orElse("");
	}
	
	@UITableColumn(columnOrder = 3, columnSize = 100, editable = false, sortable = true, label = "Val.Minimo", scale = 3)
	public BigDecimal getMinValue() {
		return source.getControlQuote().getMinValue();
	}
	
	@UITableColumn(columnOrder = 4, columnSize = 100, editable = false, sortable = true, label = "Val.Massimo", scale = 3)
	public BigDecimal getMaxValue() {
		return source.getControlQuote().getMaxValue();
	}
	
	@UITableColumn(columnOrder = 5, columnSize = 100, editable = true, sortable = true, label = "Val.Rilevato", scale = 3)
	public BigDecimal getCurrentValue() {
		return source.getValue();
	}
	
	public void setCurrentValue(BigDecimal value) {
		source.setValue(value);
	}
	
	@UITableColumn(columnOrder = 6, columnSize = 40, editable = false, sortable = true, label = "OK/KO", colorProvider = QualityApprovalColorProvider.class)
	public String getOkKo() {
		// Both limits are inclusive: with min 1.000 and max 2.000, a value of 1.000 or 2.000 gives
		// "OK" and 2.001 gives "KO". compareTo ignores scale, so 1.0 and 1.000 count as equal.
		if(source.getValue().compareTo(getMinValue()) >= 0 && source.getValue().compareTo(getMaxValue()) <= 0) return "OK";
		return "KO";
	}

	public ToolProdQualityResult getSource() {
		return source;
	}
	
}
