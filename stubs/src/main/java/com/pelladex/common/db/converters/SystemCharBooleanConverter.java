// Stand-in for the maker's JPA converter SystemCharBooleanConverter: written from its callers in this project.
package com.pelladex.common.db.converters;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

/**
 * Maps a boolean to a one-character flag column of the ERP: true is '1', false is '0'. Any other
 * stored value, blank or null included, reads as false.
 */
@Converter
public class SystemCharBooleanConverter implements AttributeConverter<Boolean, String> {

	@Override
	public String convertToDatabaseColumn(Boolean attribute) {
		return Boolean.TRUE.equals(attribute) ? "1" : "0";
	}

	@Override
	public Boolean convertToEntityAttribute(String dbData) {
		return dbData != null && "1".equals(dbData.trim());
	}
}
