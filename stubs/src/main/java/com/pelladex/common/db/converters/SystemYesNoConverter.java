// Stand-in for the maker's JPA converter SystemYesNoConverter: written from its callers in this project.
package com.pelladex.common.db.converters;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

/**
 * Maps a boolean to the one-character yes/no column of the ERP: true is 'S' (sì), false is 'N'.
 * Any other stored value, blank or null included, reads as false.
 */
@Converter
public class SystemYesNoConverter implements AttributeConverter<Boolean, String> {

	@Override
	public String convertToDatabaseColumn(Boolean attribute) {
		return Boolean.TRUE.equals(attribute) ? "S" : "N";
	}

	@Override
	public Boolean convertToEntityAttribute(String dbData) {
		return dbData != null && "S".equalsIgnoreCase(dbData.trim());
	}
}
