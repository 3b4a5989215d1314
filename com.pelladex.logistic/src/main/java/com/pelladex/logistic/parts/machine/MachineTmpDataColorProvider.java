/*
 * Picks the background color for machine status rows from their setup lock, status and condition.
 * The instanceof check also matches MachineTmpHistoryData, which extends MachineTmpQueryData. The
 * foreground is always 0.
 */
package com.pelladex.logistic.parts.machine;

import com.pelladex.logistic.data.model.ToolProdCondition;
import com.pelladex.videosupport.ColorProvider;

import java.lang.reflect.Method;

import org.eclipse.swt.SWT;

public class MachineTmpDataColorProvider implements ColorProvider {

	@Override
	public int getBackground(Object object, Method method) {
		if (object instanceof MachineTmpQueryData tpd) {
			// A setup lock overrides any status.
			if (tpd.isSetupLocked()) {
				return SWT.COLOR_MAGENTA;
			}
			switch (tpd.getStatus()) {
			case SET_UP, PROD:
				// Setup or production shows bright green only while the condition is WORKING, and
				// dark green otherwise.
				if (tpd.getCondition() == ToolProdCondition.WORKING)
					return SWT.COLOR_GREEN;
				else
					return SWT.COLOR_DARK_GREEN;
			case QUALITY_OK:
				return SWT.COLOR_DARK_GREEN;
			case STOP:
				return SWT.COLOR_GRAY;
			case QUALITY_WAIT:
				return SWT.COLOR_DARK_YELLOW;
			case QUALITY_START:
				return SWT.COLOR_YELLOW;
			case QUALITY_KO:
				return SWT.COLOR_RED;
			default:
			}
		}
		// This value is returned for other object types and for statuses not listed above.
		return 0;
	}

	@Override
	public int getForeground(Object object, Method method) {
		return 0;
	}

}
