/*
 * Mutable bean, not an entity, for one order item's picking state while a list is edited. The
 * quantity starts at zero rather than null, so it can be summed or compared at once; the status
 * stays null until set.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.PickingListDetailStatus;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * Picking data of one order item while a picking list is being edited: whether it is in the list,
 * the quantity to pick, the note and, for a saved list, the status of its row.
 */
@Getter
@Setter
public class CurrentPickingListDetail implements ITransient {

	private boolean inPicking;
	private BigDecimal quantity = BigDecimal.ZERO;
	private String note;
	private PickingListDetailStatus status;
}
