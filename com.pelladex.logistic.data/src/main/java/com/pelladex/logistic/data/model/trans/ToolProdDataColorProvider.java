/*
 * Chooses table row background colours from tool production data, returning SWT colour constants;
 * the method argument is never consulted and the foreground is always 0.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.AToolProdData;
import com.pelladex.logistic.data.model.ToolProdCondition;
import com.pelladex.logistic.data.model.ToolProdData;
import com.pelladex.logistic.data.model.ToolProdStatus;
import com.pelladex.videosupport.ColorProvider;

import org.eclipse.swt.SWT;

import java.lang.reflect.Method;

public class ToolProdDataColorProvider implements ColorProvider {

    @Override
    public int getBackground (Object object, Method method) {
    	
    	if (!(object instanceof AToolProdData)) {
    		
    		return 0;
    		
    	}
    	
    	AToolProdData tpd = (AToolProdData) object;
    	
    	// A setup lock overrides status: a locked ToolProdData row is magenta whatever its status.
    	if (object instanceof ToolProdData && ((ToolProdData)object).isSetupLocked()) {
    		
    		return SWT.COLOR_MAGENTA;
    		
    	}
    	
    	switch (tpd.getStatus()) {
		
			// Production and set-up rows are green while the condition is WORKING and dark green
			// otherwise, the same colour as QUALITY_OK.
			case PROD, SET_UP:
				
				if (tpd.getCondition() == ToolProdCondition.WORKING) {
					
	        		return SWT.COLOR_GREEN;

				} else {
					
					return SWT.COLOR_DARK_GREEN;
					
				}
		
			case QUALITY_KO:
					
				return SWT.COLOR_RED;

			case QUALITY_OK:
				
				return SWT.COLOR_DARK_GREEN;
				
			case QUALITY_START:
				
				return SWT.COLOR_YELLOW;
				
			case QUALITY_WAIT:
				
				return SWT.COLOR_DARK_YELLOW;
				
			case STOP:
				
				return SWT.COLOR_GRAY;
			
			// Statuses not listed get 0, like objects that are not AToolProdData.
			default:
				
				return 0;
				
    	}

    }

    @Override
    public int getForeground (Object object, Method method) {

        return 0;

    }

}
