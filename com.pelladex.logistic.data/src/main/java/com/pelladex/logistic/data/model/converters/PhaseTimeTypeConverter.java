/*
 * JPA converter that stores a PhaseTimeType as its constant name minus the prefix, and reads it
 * back by putting the prefix back and matching the name exactly.
 */
package com.pelladex.logistic.data.model.converters;

import com.pelladex.logistic.data.model.PhaseTimeType;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter
public class PhaseTimeTypeConverter implements AttributeConverter<PhaseTimeType, String> {
    @Override
    public String convertToDatabaseColumn(PhaseTimeType input) {
        // The column stores the constant name without its "T_" prefix
        return input != null ? input.name().substring(2) : " ";
    }

    @Override
    public PhaseTimeType convertToEntityAttribute(String input) {
        // For example, a column value "X" becomes "T_X", and a null column becomes "T_null".
        String value = "T_" + input;
        for (PhaseTimeType t : PhaseTimeType.values()) {
            if (t.name().equals(value)) {
                return t;
            }
        }

        // Input with no match, including the space written for null, gives null.
        return null;
    }
}
