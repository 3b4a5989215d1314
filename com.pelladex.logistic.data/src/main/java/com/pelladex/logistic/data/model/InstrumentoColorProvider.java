/*
 * Background colour rule for instruments: 3 when an Instrument's due date is before today,
 * otherwise 0; getForeground always returns 0.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.ColorProvider;

import java.lang.reflect.Method;
import java.time.LocalDate;

public class InstrumentoColorProvider implements ColorProvider{

    @Override
    public int getBackground(Object bean, Method method) {
        if(bean instanceof Instrument instrument) {
            // highlight instruments whose due date has passed
            if(instrument.getDueDate()!=null && instrument.getDueDate().isBefore(LocalDate.now())) {
                return 3;
            }
        }
        // A null due date, or a due date of today or later, yields 0.
        return 0;
    }

    @Override
    public int getForeground(Object o, Method method) {
        return 0;
    }
    
}
