/*
 * JPA converter that stores a ControlQuoteFrequenceType in a string column through getValue and
 * reads it back through fromRaw.
 */
package com.pelladex.logistic.data.model.converters;

import com.pelladex.logistic.data.model.ControlQuoteFrequenceType;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter
public class ControlQuoteFrequenceTypeConverter implements AttributeConverter<ControlQuoteFrequenceType, String> {
    @Override
    public String convertToDatabaseColumn(ControlQuoteFrequenceType input) {
        // A null attribute is written as a single space, not as a database null.
        return input != null ? input.getValue() : " ";
    }

    @Override
    public ControlQuoteFrequenceType convertToEntityAttribute(String input) {
        return ControlQuoteFrequenceType.fromRaw(input);
    }
}
