/*
 * Lookup entity keyed by code, with equality on the code only and a soft-weak cache that is not
 * isolated.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

/**
 * Function of a control quote in the FMEA (AControlQuote.function, column QFUNZIO):
 * code with Italian and English descriptions, like the other control quote tables (TABGA..F).
 */
@Getter
@Setter
@EqualsAndHashCode(of = "code")
@Entity
@Table(name = "TABGA09F")
@Cache(type = CacheType.SOFT_WEAK)
public class ControlQuoteFunction {

	@Id
	@Column(name = "TANCOD")
	private String code;

	/**
	 * Italian text; descriptionEng holds the English one.
	 */
	@Column(name = "TANDES")
	private String description;

	@Column(name = "TANDEI")
	private String descriptionEng;
}
