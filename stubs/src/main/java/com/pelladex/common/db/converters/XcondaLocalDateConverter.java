// Stand-in for the maker's JPA converter XcondaLocalDateConverter: written from its callers in this project.
package com.pelladex.common.db.converters;

import com.pelladex.common.utils.DateHelper;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.time.LocalDate;

/**
 * Maps a LocalDate to the numeric YYMMDD date column of the ERP and back. A null date is stored
 * as 0, and 0 is read as null.
 */
@Converter
public class XcondaLocalDateConverter implements AttributeConverter<LocalDate, Integer> {

	@Override
	public Integer convertToDatabaseColumn(LocalDate attribute) {
		return DateHelper.toSystemDate(attribute);
	}

	@Override
	public LocalDate convertToEntityAttribute(Integer dbData) {
		return dbData == null ? null : DateHelper.fromSystemDateToLD(dbData);
	}
}
