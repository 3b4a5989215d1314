/*
 * Grouped work-in-progress row that fills the same seven columns of ItemWipTmpData as the detailed
 * row but carries no order year, number or progressive. getOrder returns orderType under the base
 * label T.O. and builds no composite key. All fields are final and set once by the constructor.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class ItemWipGroupedData extends ItemWipTmpData implements ITransient {
	private final String warehouse;
	private final String orderType;
	private final String phase;
	private final String phaseDescr;
	private final BigDecimal quantity;
	private final int prc;
	private final LocalDateTime lastMov;

	public ItemWipGroupedData(String warehouse, String orderType, String phase, String phaseDescr, BigDecimal quantity,
			int prc, LocalDateTime lastMov) {
		super();
		this.warehouse = warehouse;
		this.orderType = orderType;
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
	@UITableColumn(columnOrder = 5, columnSize = 50, filterable = true, label = "T.O.", sortable = true)
	public String getOrder() {
		// Returns orderType unchanged, whether null, empty or filled.
		return orderType;
	}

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
