/*
 * Wraps a cycle row so its tool can be replaced, through setTool, without changing the source row;
 * task, account, program number and barcode are read through from the source on each call. The
 * annotations place tool, task and account as inner columns and the program number as the first
 * column.
 */
package com.pelladex.logistic.dialogs.acc;

import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.ICycleRow;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.Task;
import com.pelladex.videosupport.UITableColumn;
import com.pelladex.videosupport.UITableInnerColumn;

public class TmpCycleRow implements ICycleRow {
	private ICycleRow source;
	private MachineTool tool;
	public TmpCycleRow(ICycleRow source) {
		super();
		this.source = source;
		// The tool is read once here, so later changes to the source's tool are not seen by this
		// row.
		this.tool = source.getTool();
	}
	
	@Override
	@UITableInnerColumn(columnOrder = 2)
	public MachineTool getTool() {
		return tool;
	}


	@Override
	@UITableInnerColumn(columnOrder = 3)
	public Task getTask() {
		return source.getTask();
	}

	@Override
	@UITableInnerColumn(columnOrder = 4)
	public Account getAccount() {
		return source.getAccount();
	}

	@Override
	@UITableColumn(columnOrder = 1, columnSize = 50, label = "Prg", sortable = true)
	public int getCyclePrg() {
		return source.getCyclePrg();
	}

	@Override
	public String getBarcode() {
		return source.getBarcode();
	}

	public void setTool(MachineTool tool) {
		this.tool = tool;
	}

}
