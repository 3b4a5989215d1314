/*
 * Extends AOperativeService with one read of the current real-time washing data.
 */
package com.pelladex.logistic.data;

import com.pelladex.logistic.data.model.WashingRealTime;

public interface IWashingService extends AOperativeService {
	
	public WashingRealTime getWahingData();

}
