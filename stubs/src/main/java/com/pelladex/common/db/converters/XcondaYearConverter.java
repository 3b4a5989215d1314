// Stand-in for the maker's JPA converter XcondaYearConverter: written from its callers in this project.
package com.pelladex.common.db.converters;

import com.pelladex.common.utils.DateHelper;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

/**
 * Maps a full year (2024) to the two-digit year column of the ERP (24) and back. 0, the ERP's
 * empty year, stays 0 both ways.
 */
@Converter
public class XcondaYearConverter implements AttributeConverter<Integer, Integer> {

	@Override
	public Integer convertToDatabaseColumn(Integer attribute) {
		return attribute == null ? 0 : DateHelper.toSystemYear(attribute);
	}

	@Override
	public Integer convertToEntityAttribute(Integer dbData) {
		return dbData == null ? 0 : DateHelper.fromSystemYear(dbData);
	}
}
