/*
 * Embedded composite key of order type, year and number, shared by the customer order head
 * entities, each of which maps these columns in its own table.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.XcondaYearConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Embeddable;

/**
 * The primary key class for the customer order head tables.
 * 
 */
@Embeddable
public class CustOrderHeadPk {
	static final long serialVersionUID = -4216315914647312745L;

	@Column(name = "OTIPOR")
	private String type;

	/**
	 * Every read and write of OANNO passes through XcondaYearConverter, so this int holds the
	 * converted value rather than the raw column content.
	 */
	@Convert(converter = XcondaYearConverter.class)
	@Column(name = "OANNO")
	private int year;

	@Column(name = "ONUMOR")
	private int number;

	public CustOrderHeadPk() {
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getYear() {
		return this.year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getNumber() {
		return this.number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
