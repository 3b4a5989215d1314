/*
 * Maps a DDTRow's type to an SWT system colour constant for the background. Item rows and any
 * other object give 0, and so does every foreground. The method argument is not used.
 */
package com.pelladex.logistic.parts.packing.acc;

import com.pelladex.videosupport.ColorProvider;

import java.lang.reflect.Method;

import org.eclipse.swt.SWT;

public class DDTRowColorProvider implements ColorProvider {

	@Override
	public int getBackground(Object object, Method method) {
		if (object instanceof DDTRow) {
			switch (((DDTRow) object).getType()) {
			case ITEM -> {
				return 0;
			}
			case INNERPACK -> {
				return SWT.COLOR_DARK_GRAY;
			}
			case INNERPACKACC -> {
				return SWT.COLOR_GRAY;
			}
			case OUTERPACK -> {
				return SWT.COLOR_DARK_YELLOW;
			}
			case OUTERPACKACC -> {
				return SWT.COLOR_YELLOW;
			}
			default -> {
			}
			}
		}
		return 0;
	}

	@Override
	public int getForeground(Object object, Method method) {
		return 0;
	}

}
