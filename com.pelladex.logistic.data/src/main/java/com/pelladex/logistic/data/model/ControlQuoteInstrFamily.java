/*
 * JPA entity mapping one row of table TABGA03F to an instrument-family record keyed by a string
 * code, with descriptions, a measure type, a macro family, a default serial and two yes/no flags
 * stored through SystemYesNoConverter. The named query loads every family ordered by description.
 * The code and description getters carry table-column metadata for UI listings. Identity rests on
 * the code alone, so instances with equal codes are equal whatever their other fields hold.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.SystemYesNoConverter;
import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

/**
 * Rows sharing a description have no further ordering, so their relative order may vary between
 * runs.
 */
@NamedQuery(name = "getControlQuoteInstrFamilies", query = "select c from ControlQuoteInstrFamily c order by c.description")
@Entity
@Table(name = "TABGA03F")
public class ControlQuoteInstrFamily {

	static final long serialVersionUID = -8750806638022358564L;

	public ControlQuoteInstrFamily() {
	}

	/**
	 * Primary key and the only input to equals and hashCode; changing it while the instance sits
	 * in a hash-based collection makes it unreachable there.
	 */
	@Id
	@Column(name = "TAFSTR")
	private String code;

	@Column(name = "TAFDES")
	private String description;
	
	@Column(name = "TAFDEI")
	private String descriptionEng;

	/**
	 * Definisce se disponibile nei report.
	 */
	@Column(name = "TAFREP")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean report;

	/**
	 * Definisce il tipo di misura associato.
	 */
	@Column(name = "TAFTIPM")
	private String measureType;

	/**
	 * Definisce se le registrazioni vanno validate in modalità "semplice".
	 */
	@Column(name = "TAFVALS")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean simpleValidation;
	
	@Column(name = "TAFSTRM")
	private String macroFamily;
	
	
	/**
	 * Seriale usato come default.
	 */
	@Column(name = "TAFMATR")
	private String dftSerial;

	/**
	 * Marks the code as the key column of a UI table, placed first at width 150.
	 */
	@UITableColumn(columnOrder = 1, columnSize = 150, filterable = true, sortable = true, label = "Cod.Fam.",keyColumn = true)
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Marks the description as the table's main column, placed second.
	 */
	@UITableColumn(columnOrder = 2, columnSize = 350, filterable = true, sortable = true, label = "Descr.Fam.", mainColumn = true)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescriptionEng() {
		return descriptionEng;
	}

	public void setDescriptionEng(String descriptionEng) {
		this.descriptionEng = descriptionEng;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null code contributes 0, so the result is 31 * 1 + 0 = 31, matching equals, which
		// treats two null codes as equal.
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes rather than using instanceof means a subclass instance never
		// equals a plain one, even with the same code.
		if (getClass() != obj.getClass())
			return false;
		ControlQuoteInstrFamily other = (ControlQuoteInstrFamily) obj;
		// Two instances whose codes are both unset compare equal.
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		return true;
	}

	public boolean isReport() {
		return report;
	}

	public void setReport(boolean report) {
		this.report = report;
	}

	public String getMeasureType() {
		return measureType;
	}

	public void setMeasureType(String measureType) {
		this.measureType = measureType;
	}

	public boolean isSimpleValidation() {
		return simpleValidation;
	}

	public void setSimpleValidation(boolean simpleValidation) {
		this.simpleValidation = simpleValidation;
	}

	public String getMacroFamily() {
		return macroFamily;
	}

	public void setMacroFamily(String macroFamily) {
		this.macroFamily = macroFamily;
	}

	public String getDftSerial() {
		return dftSerial;
	}

	public void setDftSerial(String dftSerial) {
		this.dftSerial = dftSerial;
	}
}
