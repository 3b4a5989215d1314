/*
 * Row type for the history table that adds nothing to MachineTmpQueryData, so code checking for
 * MachineTmpQueryData also accepts it; its constructor is package-private.
 */
package com.pelladex.logistic.parts.machine;

import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.model.AToolProdData;
import com.pelladex.machine.services.IMachineService;

public class MachineTmpHistoryData extends MachineTmpQueryData {

	MachineTmpHistoryData(AToolProdData toolData, IMachineLogisticService machineService,
			IMachineService machService) {
		super(toolData, machineService, machService);
	}

}
