/*
 * Wraps one AControlQuote as a table row whose columns come from the @UITableColumn getters, all
 * read-only except the measured value. What is typed there reaches setCurrentValue, after which
 * getOkKo, isValid and the color provider judge it against the quote's limits. On save the caller
 * turns each row into a ToolProdQualityResult with buildResult and a printed ApprovalDetail with
 * buildApprovalResult.
 */
package com.pelladex.logistic.parts.quality.approval.acc;

import com.pelladex.logistic.data.model.AControlQuote;
import com.pelladex.logistic.data.model.ToolProdData;
import com.pelladex.logistic.data.model.ToolProdQualityResult;
import com.pelladex.logistic.data.model.trans.ApprovalDetail;
import com.pelladex.videosupport.ColorProvider;
import com.pelladex.videosupport.UITableColumn;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Optional;

import org.eclipse.swt.SWT;

/**
 * Table row over one control quote of the approval. Limits come from the quote; the measured
 * value is typed in the table and turned into a quality result and a printed detail on save.
 */
public class ControlQuoteEditor {

	/**
	 * Fixed for the row's life; limits and description are read from it on each call, not copied.
	 */
	private final AControlQuote source;
	/**
	 * Null until a value is typed; null means not measured, which the OK/KO column shows as blank
	 * and isValid treats as a failure.
	 */
	private BigDecimal value;

	public ControlQuoteEditor(AControlQuote source) {
		this.source = source;
	}

	public AControlQuote getSource() {
		return source;
	}

	@UITableColumn(columnOrder = 1, columnSize = 100, editable = false, sortable = true, label = "Pallinatura", scale = 2)
	public BigDecimal getBallunedDrawing() {
		return source.getBallunedDrawing();
	}

	@UITableColumn(columnOrder = 2, columnSize = 300, editable = false, sortable = true, label = "Descrizione")
	public String getDescription() {
		// A quote with no type shows an empty description.
		return Optional.ofNullable(source.getType()).map(c -> c.getDescription()).orElse("");
	}

	@UITableColumn(columnOrder = 3, columnSize = 100, editable = false, sortable = true, label = "Val.Minimo", scale = 3)
	public BigDecimal getMinValue() {
		return source.getMinValue();
	}

	@UITableColumn(columnOrder = 4, columnSize = 100, editable = false, sortable = true, label = "Val.Massimo", scale = 3)
	public BigDecimal getMaxValue() {
		return source.getMaxValue();
	}

	/**
	 * The only editable column.
	 */
	@UITableColumn(columnOrder = 5, columnSize = 100, editable = true, sortable = true, label = "Val.Rilevato", scale = 3)
	public BigDecimal getCurrentValue() {
		return value;
	}

	public void setCurrentValue(BigDecimal value) {
		this.value = value;
	}

	@UITableColumn(columnOrder = 6, columnSize = 40, editable = false, sortable = true, label = "OK/KO", colorProvider = OkKoColorProvider.class)
	public String getOkKo() {
		if (value == null)
			return "";
		return isValid() ? "OK" : "KO";
	}

	/**
	 * True when a value was measured and lies within the limits, both inclusive. A missing limit
	 * leaves that side open. compareTo ignores scale, so 2.0 equals 2.000.
	 */
	public boolean isValid() {
		if (value == null)
			return false;
		// With limits 49.9 and 50.1, 49.9 passes because compareTo gives 0, 49.85 fails here and
		// 50.2 fails on the next check.
		if (getMinValue() != null && value.compareTo(getMinValue()) < 0)
			return false;
		if (getMaxValue() != null && value.compareTo(getMaxValue()) > 0)
			return false;
		return true;
	}

	/**
	 * The result of this quote for the approved data: quote, limits and measured value, with the
	 * data's cycle, tool and status. User and date are set when the results are saved.
	 */
	public ToolProdQualityResult buildResult(ToolProdData data) {
		ToolProdQualityResult result = new ToolProdQualityResult();
		result.setControlQuote(source);
		result.setCycle(data.getCycle());
		result.setTool(data.getTool());
		// The data's status at this moment, so the result records at which status the measure was
		// taken.
		result.setStatus(data.getStatus());
		result.setMinValue(getMinValue());
		result.setMaxValue(getMaxValue());
		result.setValue(value);
		return result;
	}

	/**
	 * The printed row of this quote; the caller numbers the rows.
	 */
	public ApprovalDetail buildApprovalResult() {
		ApprovalDetail detail = new ApprovalDetail();
		detail.setBallunedDrawing(getBallunedDrawing());
		detail.setDescription(getDescription());
		detail.setMinValue(getMinValue());
		detail.setMaxValue(getMaxValue());
		detail.setValue(value);
		// The same text as the table's OK/KO column, blank when no value was measured.
		detail.setResult(getOkKo());
		return detail;
	}

	/**
	 * Green text for OK and red for KO; rows not yet measured keep the default color.
	 */
	public static class OkKoColorProvider implements ColorProvider {

		@Override
		public int getBackground(Object object, Method accessor) {
			// Zero is what this provider returns to keep the default, as getForeground does for
			// rows not measured.
			return 0;
		}

		@Override
		public int getForeground(Object object, Method accessor) {
			// The pattern match also covers rows of another type, which get the default like
			// unmeasured ones.
			if (object instanceof ControlQuoteEditor editor && editor.getCurrentValue() != null)
				return editor.isValid() ? SWT.COLOR_GREEN : SWT.COLOR_RED;
			return 0;
		}
	}
}
