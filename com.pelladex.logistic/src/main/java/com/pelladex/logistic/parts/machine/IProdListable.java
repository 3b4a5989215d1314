/*
 * Read-only view of a production entry, giving its source job, time limit, machine tool and cycle
 * row.
 */
package com.pelladex.logistic.parts.machine;

import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.ToolProdJob;

import java.time.LocalDateTime;

public interface IProdListable {
	ToolProdJob getSource();

	LocalDateTime getLimit();

	MachineTool getTool();

	CycleCRow getCycle();
}
