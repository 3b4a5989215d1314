/*
 * JPA converter that stores a Boolean flag as "I" for true and "S" otherwise.
 */
package com.pelladex.logistic.data.model.converters;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter
public class ItemLockedConverter implements AttributeConverter<Boolean, String> {
    @Override
    public String convertToDatabaseColumn(Boolean input) {
        // Null is stored as "S", so it reads back as false.
        if (input != null && input) {
            return "I";
        } else {
            return "S";
        }
    }

    @Override
    public Boolean convertToEntityAttribute(String input) {
        // Anything other than exactly "I", null included, reads as false.
        return "I".equals(input);
    }
}
