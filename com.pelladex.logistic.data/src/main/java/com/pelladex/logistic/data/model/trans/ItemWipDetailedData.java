/*
 * Detailed work-in-progress row, one per warehouse, order and phase, that fills the seven abstract
 * columns of ItemWipTmpData. Each override repeats the base annotation, and the only change is the
 * label of column 5, which becomes Ordine. All fields are final and set once by the constructor.
 * getOrder is the only getter that computes its result.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class ItemWipDetailedData extends ItemWipTmpData implements ITransient {
	private final String warehouse;
	private final String orderType;
	private final int orderYear;
	private final int orderNum;
	private final int orderPrg;
	private final String phase;
	private final String phaseDescr;
	private final BigDecimal quantity;
	private final int prc;
	private final LocalDateTime lastMov;

	/**
	 * orderYear, orderNum and orderPrg have no getter of their own. They reach the table only
	 * through getOrder.
	 */
	public ItemWipDetailedData(String warehouse, String orderType, int orderYear, int orderNum, int orderPrg,
			String phase, String phaseDescr, BigDecimal quantity, int prc, LocalDateTime lastMov) {
		super();
		this.warehouse = warehouse;
		this.orderType = orderType;
		this.orderYear = orderYear;
		this.orderNum = orderNum;
		this.orderPrg = orderPrg;
		this.phase = phase;
		this.phaseDescr = phaseDescr;
		this.quantity = quantity;
		this.prc = prc;
		this.lastMov = lastMov;
	}

	@Override
	@UITableColumn(columnOrder = 4, columnSize = 50, filterable = true, label = "Dep", sortable = true)
	public String getWarehouse() {
		return warehouse;
	}

	@Override
	@UITableColumn(columnOrder = 5, columnSize = 50, filterable = true, label = "Ordine", sortable = true)
	public String getOrder() {
		// Joins type, year, number and progressive with hyphens: type A, year 24, number 15 and
		// progressive 2 give A-24-15-2. An empty orderType gives an empty string whatever the
		// numbers, and orderType must be non-null.
		return orderType.isEmpty() ? "" : orderType + "-" + orderYear + "-" + orderNum + "-" + orderPrg;
	}

	/**
	 * Declaration order differs from columnOrder, which puts Progr. at 1 and Ultima movimentazione
	 * at 7.
	 */
	@Override
	@UITableColumn(columnOrder = 1, columnSize = 60, label = "Progr.", sortable = true)
	public int getPrc() {
		return prc;
	}

	@Override
	@UITableColumn(columnOrder = 2, columnSize = 150, filterable = true, label = "Lavoraz.", sortable = true)
	public String getPhase() {
		return phase;
	}

	@Override
	@UITableColumn(columnOrder = 6, columnSize = 100, label = "Quantità", sortable = true, scale = 0)
	public BigDecimal getQuantity() {
		return quantity;
	}

	@Override
	@UITableColumn(columnOrder = 3, columnSize = 250, filterable = true, label = "Descriz.Lavoraz.", sortable = true)
	public String getPhaseDescr() {
		return phaseDescr;
	}

	@Override
	@UITableColumn(columnOrder = 7, columnSize = 120, label = "Ultima movimentazione", sortable = true)
	public LocalDateTime getLastMov() {
		return lastMov;
	}
}
