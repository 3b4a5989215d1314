/*
 * Colours the OK/KO text of quality rows: green when getOkKo is exactly "OK", red for any other
 * value, and 0 for backgrounds and for objects of other types.
 */
package com.pelladex.logistic.dialogs.qualityapproval;

import com.pelladex.videosupport.ColorProvider;

import java.lang.reflect.Method;

import org.eclipse.swt.SWT;

public class QualityApprovalColorProvider implements ColorProvider {

	@Override
	public int getBackground(Object object, Method accessor) {
		return 0;
	}

	@Override
	public int getForeground(Object obj, Method accessor) {
		if(obj instanceof QualityApprovalData) {
			QualityApprovalData o = (QualityApprovalData)obj;
			if(o.getOkKo().equals("OK"))  return SWT.COLOR_GREEN;
			return SWT.COLOR_RED;
		}
		return 0;
	}

}
