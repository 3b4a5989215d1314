/*
 * Colours the item cell of a Preorder row: 15 when the pre-order is suspended, and 0 in every
 * other case, including objects that are not a Preorder. The foreground is always 0.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.videosupport.ColorProvider;

import java.lang.reflect.Method;

public class PreorderItemColorProvider implements ColorProvider {

	@Override
	public int getBackground(Object object, Method method) {
		if (object instanceof Preorder p) {

			if(p.isSuspended()) {
				return 15;
			}
			return 0;
			
		}
		return 0;
	}

	@Override
	public int getForeground(Object object, Method method) {
		return 0;
	}
	
	

}
