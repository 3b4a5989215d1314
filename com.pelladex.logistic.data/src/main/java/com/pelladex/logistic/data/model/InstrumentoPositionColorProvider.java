/*
 * Background colour rule for instruments: 13 when an Instrument's stock position is external,
 * otherwise 0; getForeground always returns 0.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.ColorProvider;

import java.lang.reflect.Method;

public class InstrumentoPositionColorProvider implements ColorProvider{

    @Override
    public int getBackground(Object bean, Method method) {
        if(bean instanceof Instrument instrument) {
            // highlight instruments stored at an external position
            if(instrument.getPositionStock()!=null && instrument.getPositionStock().isExternal()) {
                return 13;
            }
        }
        // Non-Instrument beans and instruments without a stock position also yield 0.
        return 0;
    }

    @Override
    public int getForeground(Object o, Method method) {
        return 0;
    }
    
}
