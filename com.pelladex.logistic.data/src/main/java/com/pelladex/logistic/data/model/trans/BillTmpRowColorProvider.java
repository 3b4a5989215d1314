/*
 * Supplies cell colours for the BillTmpRow columns that name this provider: only the background
 * varies, and any other object, including null, gets 0 for both.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.videosupport.ColorProvider;

import java.lang.reflect.Method;

public class BillTmpRowColorProvider implements ColorProvider {

	@Override
	public int getBackground(Object object, Method method) {
		// Rows with a special item get a highlighted background
		if (object instanceof BillTmpRow && ((BillTmpRow) object).isSpecial()) {
			return 7;
		}
		return 0;
	}

	@Override
	public int getForeground(Object object, Method method) {
		return 0;
	}

}
