package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.ItemSheetModifyCycle;
import com.pelladex.videosupport.ColorProvider;

import java.lang.reflect.Method;

/**
 * Picks table colours for ItemSheetModifyCycle rows. The background is 3 when
 * getNewBallunedDrawing is null or empty and 0 otherwise, and the foreground is always 0. The
 * method argument is never read, so every cell of a row gets the same value.
 */
public class ItemSheetModifyCycleColorProvider implements ColorProvider {

	@Override
	public int getBackground(Object data, Method method) {
		if (data instanceof ItemSheetModifyCycle i) {
			if (null == i.getNewBallunedDrawing() || i.getNewBallunedDrawing().isEmpty()) {
				return 3;
			}
		}
		return 0;
	}

	@Override
	public int getForeground(Object data, Method method) {
		return 0;
	}
}
