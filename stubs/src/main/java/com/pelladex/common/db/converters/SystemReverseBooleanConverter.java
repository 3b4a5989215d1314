// Stand-in for the maker's JPA converter SystemReverseBooleanConverter: written from its callers in this project.
package com.pelladex.common.db.converters;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

/**
 * Maps a boolean to a numeric status column of the ERP, where 0 is the active state: true is 0 and
 * false is 1. Any value other than 0, null included, reads as false.
 */
@Converter
public class SystemReverseBooleanConverter implements AttributeConverter<Boolean, Integer> {

	@Override
	public Integer convertToDatabaseColumn(Boolean attribute) {
		return Boolean.TRUE.equals(attribute) ? 0 : 1;
	}

	@Override
	public Boolean convertToEntityAttribute(Integer dbData) {
		return dbData != null && dbData == 0;
	}
}
