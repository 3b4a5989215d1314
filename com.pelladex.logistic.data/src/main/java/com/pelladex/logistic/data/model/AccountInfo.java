/*
 * Maps rows of table SCCLI00E to an account keyed by a numeric code, with one yes/no column read
 * as a boolean; Lombok generates the accessors.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.SystemYesNoConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "SCCLI00E")
public class AccountInfo {
	@Id
	@Column(name = "SCODCC")
	private long code;

	@Convert(converter = SystemYesNoConverter.class)
	@Column(name = "SCCAPP")
	private boolean en9100;

	/**
	 * Hash and equality use only code, so two instances with the same code are equal whatever
	 * en9100 holds.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(this.code);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (this.getClass() != obj.getClass()) return false;
		AccountInfo other = (AccountInfo) obj;

		if (this.code == other.code) {
			return true;
		}
		return false;
	}

}
