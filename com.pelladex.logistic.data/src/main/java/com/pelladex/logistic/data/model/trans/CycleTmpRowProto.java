/*
 * Cycle row built by CycleTmpRow.get when proto is true, adding one editable boolean column at
 * order 2 that starts false.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.videosupport.UITableColumn;

public class CycleTmpRowProto extends CycleTmpRow {

	private boolean renforcedCntrl = false;

	@UITableColumn(label = "Controllo rinf.", columnOrder = 2, columnSize = 100, editable = true)
	public boolean isRenforcedCntrl() {
		return renforcedCntrl;
	}

	public void setRenforcedCntrl(boolean phaseRew) {
		this.renforcedCntrl = phaseRew;
	}

}
