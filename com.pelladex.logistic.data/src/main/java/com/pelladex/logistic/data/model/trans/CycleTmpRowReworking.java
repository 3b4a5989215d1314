/*
 * Cycle row built by CycleTmpRow.get for reworking without proto, adding one editable boolean
 * column at order 2, false by default.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.videosupport.UITableColumn;

public class CycleTmpRowReworking extends CycleTmpRow {

	private boolean phaseRew = false;

	@UITableColumn(label = "Fase Rew.", columnOrder = 2, columnSize = 100, editable = true)
	public boolean isPhaseRew() {
		return phaseRew;
	}

	public void setPhaseRew(boolean phaseRew) {
		this.phaseRew = phaseRew;
	}

}
