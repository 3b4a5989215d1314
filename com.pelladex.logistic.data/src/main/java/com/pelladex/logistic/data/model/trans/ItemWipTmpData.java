package com.pelladex.logistic.data.model.trans;

import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Abstract row type for work-in-progress tables that declares seven annotated getters, so detailed
 * and grouped rows share one column layout. Each columnOrder from 1 to 7 appears exactly once.
 * ItemWipDetailedData and ItemWipGroupedData override every getter and repeat the annotation on
 * each override.
 */
public abstract class ItemWipTmpData implements ITransient {
	@UITableColumn(columnOrder = 4, columnSize = 50, filterable = true, label = "Dep", sortable = true)
	public abstract String getWarehouse();

	@UITableColumn(columnOrder = 5, columnSize = 50, filterable = true, label = "T.O.", sortable = true)
	public abstract String getOrder();

	@UITableColumn(columnOrder = 1, columnSize = 60, label = "Progr.", sortable = true)
	public abstract int getPrc();

	@UITableColumn(columnOrder = 2, columnSize = 150, filterable = true, label = "Lavoraz.", sortable = true)
	public abstract String getPhase();

	@UITableColumn(columnOrder = 6, columnSize = 100, label = "Quantità", sortable = true, scale = 0)
	public abstract BigDecimal getQuantity();

	@UITableColumn(columnOrder = 3, columnSize = 250, filterable = true, label = "Descriz.Lavoraz.", sortable = true)
	public abstract String getPhaseDescr();

	@UITableColumn(columnOrder = 7, columnSize = 120, label = "Ultima movimentazione", sortable = true)
	public abstract LocalDateTime getLastMov();
}
