/*
 * Adds the FMEA key date to the control plan heading. clone reuses the parent's Object.clone,
 * which already copies dateKey, and only narrows the return type.
 */
package com.pelladex.logistic.data.model.trans;

import lombok.Getter;
import lombok.Setter;

/**
 * Heading of a FMEA print ("Header" in the print template): the fields of the control plan's
 * heading and the key date.
 */
@Getter
@Setter
public class FmeaHeader extends ControlPlanHeader {

	/** key date: six months after the last release */
	private String dateKey;

	@Override
	public FmeaHeader clone() {
		return (FmeaHeader) super.clone();
	}
}
