/*
 * Plain bean, not an entity, for one row of the approval print's detail table. Its numeric fields
 * are BigDecimal and stay null until a setter fills them.
 */
package com.pelladex.logistic.data.model.trans;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * One checked control quote on a production approval print ("details" in the print template),
 * numbered from 1: drawing reference, characteristic, limits, measured value and outcome.
 */
@Getter
@Setter
public class ApprovalDetail implements ITransient {

	private int no;
	private BigDecimal ballunedDrawing;
	private String description;
	private BigDecimal minValue;
	private BigDecimal maxValue;
	private BigDecimal value;
	/** "OK" or "KO" */
	private String result;
}
