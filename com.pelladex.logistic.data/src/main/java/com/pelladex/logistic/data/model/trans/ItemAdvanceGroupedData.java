/*
 * Holds one grouped row of advancement data for an order and a machine, with a quantity and a
 * total of hours, shown as twelve UITableColumn columns. Two kinds of value are computed when
 * read: hourly production divides qty by time, and the date range is chosen by itemtype. Year and
 * dates are stored as ints and pass through DateHelper on every read, so no getter returns the raw
 * start, due, orddate or year field.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.common.utils.DateHelper;
import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;

public class ItemAdvanceGroupedData implements ITransient {
	private final String type;
	private final int year;
	private final int num;
	private final int prg;
	private final int prc;
	private final String tool;
	private final String toolDescr;
	private final BigDecimal qty;
	private final BigDecimal time;
	private final int start;
	private final int due;
	private final int orddate;
	private final String itemtype;

	public ItemAdvanceGroupedData(String type, int year, int num, int prg, int prc, String tool, String toolDescr,
			BigDecimal qty, BigDecimal time, int start, int due, int orddate, String itemtype) {
		super();
		this.type = type;
		this.year = year;
		this.num = num;
		this.prg = prg;
		this.prc = prc;
		this.tool = tool;
		this.toolDescr = toolDescr;
		this.qty = qty;
		this.time = time;
		this.start = start;
		this.due = due;
		this.orddate = orddate;
		this.itemtype = itemtype;
	}

	@UITableColumn(columnOrder = 1, columnSize = 50, filterable = true, label = "T.O.", sortable = true)
	public String getType() {
		return type;
	}

	@UITableColumn(columnOrder = 2, columnSize = 70, filterable = true, label = "A.O.", sortable = true)
	public int getYear() {
		// Returns the stored year after DateHelper.fromSystemYear, never the raw field.
		return DateHelper.fromSystemYear(year);
	}

	@UITableColumn(columnOrder = 3, columnSize = 90, filterable = true, label = "N.O.", sortable = true)
	public int getNum() {
		return num;
	}

	@UITableColumn(columnOrder = 4, columnSize = 90, filterable = true, label = "P.O.", sortable = true)
	public int getPrg() {
		return prg;
	}

	@UITableColumn(columnOrder = 5, columnSize = 90, filterable = true, label = "P.C.", sortable = true)
	public int getPrc() {
		return prc;
	}

	@UITableColumn(columnOrder = 6, columnSize = 120, filterable = true, label = "Macchina", sortable = true)
	public String getTool() {
		return tool;
	}

	@UITableColumn(columnOrder = 7, columnSize = 220, filterable = true, label = "Descrizione macchina.", sortable = true)
	public String getToolDescr() {
		return toolDescr;
	}

	@UITableColumn(columnOrder = 8, columnSize = 150, label = "Qtà", sortable = true, scale = 0)
	public BigDecimal getQty() {
		return qty;
	}

	@UITableColumn(columnOrder = 9, columnSize = 100, label = "Tot.Ore", sortable = true, scale = 2)
	public BigDecimal getTime() {
		return time;
	}

	@UITableColumn(columnOrder = 10, columnSize = 100, label = "Prod.Oraria", sortable = true, scale = 2)
	public BigDecimal getProd() {
		// Divides quantity by hours to two decimals with HALF_EVEN rounding. A time equal to zero
		// gives ZERO and avoids an ArithmeticException. For example, qty 100 and time 3 give
		// 33.33, while qty 1 and time 8 give 0.125, which rounds to the even digit, 0.12. Both qty
		// and time must be non-null.
		return time.compareTo(BigDecimal.ZERO) != 0 ? qty.divide(time, 2, RoundingMode.HALF_EVEN) : BigDecimal.ZERO;
	}

	// For item type "5" the range runs from the order date to the start date
	@UITableColumn(columnOrder = 11, columnSize = 120, label = "Da data", sortable = true, scale = 2)
	public LocalDate getStart() {
		// Only the exact string "5" selects orddate; any other itemtype, including " 5", uses
		// start. itemtype must be non-null because equals is called on it.
		return DateHelper.fromSystemDateToLD(itemtype.equals("5") ? orddate : start);
	}

	@UITableColumn(columnOrder = 12, columnSize = 120, label = "A data", sortable = true, scale = 2)
	public LocalDate getDue() {
		// Mirrors getStart: for itemtype "5" the start field becomes the end of the range and due
		// is not read.
		return DateHelper.fromSystemDateToLD(itemtype.equals("5") ? start : due);
	}
}
