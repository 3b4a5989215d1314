/*
 * Composite key of a production order cycle row, mapped over five CIC columns, with the year
 * passed through XcondaYearConverter. Each getter carries a table-column annotation marked as a
 * key column, so lists of cycle rows show type, year, number, order row and phase in that order.
 * Equality and hash cover all five fields. toString and toOrderString build dotted identifiers;
 * the second leaves out the phase, so all phases of one order row share it.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.XcondaYearConverter;
import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Embeddable;

import java.util.Objects;

/**
 * Key of a production order cycle row (CICOR00F): order type, year, number, order row and cycle
 * phase. The same columns as CycleNCPk without the note progressive.
 */
@Embeddable
public class CycleCPk {

	@Column(name = "CICTIO", length = 1)
	private String type;

	/**
	 * The column value passes through XcondaYearConverter before it reaches this int.
	 */
	@Column(name = "CICANO", scale = 0, precision = 2)
	@Convert(converter = XcondaYearConverter.class)
	private int year;

	@Column(name = "CICNUO", scale = 0, precision = 5)
	private int number;

	@Column(name = "CICPRO", scale = 0, precision = 5)
	private int prg;

	/**
	 * The phase within the order row; it is the only part toOrderString leaves out.
	 */
	@Column(name = "CICPRC", scale = 0, precision = 5)
	private int prc;

	@UITableColumn(label = "Tipo", columnOrder = 1, columnSize = 30, sortable = true, filterable = true, keyColumn = true, mainColumn = false)
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@UITableColumn(label = "Anno", columnOrder = 2, columnSize = 30, sortable = true, filterable = true, keyColumn = true, mainColumn = false)
	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	@UITableColumn(label = "Num", columnOrder = 3, columnSize = 50, sortable = true, filterable = true, keyColumn = true, mainColumn = false)
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	@UITableColumn(label = "Prg", columnOrder = 4, columnSize = 50, sortable = true, filterable = true, keyColumn = true, mainColumn = false)
	public int getPrg() {
		return prg;
	}

	public void setPrg(int prg) {
		this.prg = prg;
	}

	@UITableColumn(label = "Prg Cic", columnOrder = 5, columnSize = 50, sortable = true, filterable = true, keyColumn = true, mainColumn = false)
	public int getPrc() {
		return prc;
	}

	public void setPrc(int prc) {
		this.prc = prc;
	}

	@Override
	public int hashCode() {
		return Objects.hash(number, prc, prg, type, year);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CycleCPk other = (CycleCPk) obj;
		// type is compared with Objects.equals, so a null type on both sides matches; the four
		// numbers compare directly.
		return number == other.number && prc == other.prc && prg == other.prg && Objects.equals(type, other.type)
				&& year == other.year;
	}

	/**
	 * Type, year, number, order row and phase joined with dots, e.g. "X.24.150.3.1".
	 */
	@Override
	public String toString() {
		// A null type prints as "null", e.g. "null.24.150.3.1".
		return type + "." + year + "." + number + "." + prg + "." + prc;
	}

	/**
	 * The order part only, without the phase, e.g. "X.24.150.3".
	 */
	public String toOrderString() {
		return type + "." + year + "." + number + "." + prg;
	}
}
