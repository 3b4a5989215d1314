/*
 * Core expression that makes a contribution visible only when the active selection is an OrderItem
 * currently in picking; no selection, or a selection of another type, gives false.
 */
package com.pelladex.logistic.expression;

import com.pelladex.logistic.data.model.OrderItem;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;

public class CheckOrderExpression {

	@Evaluate
	public boolean isVisible(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) OrderItem item) {
		if(item != null) {
			if(item.isInPicking()) return true;
		}
		return false;
	}
	
}
