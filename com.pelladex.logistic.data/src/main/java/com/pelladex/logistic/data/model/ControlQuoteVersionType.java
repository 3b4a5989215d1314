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
 * Control method of a control quote (AControlQuote.versionType, column QTIPVE):
 * code with Italian and English descriptions, like the other control quote tables (TABGA..F).
 */
@Getter
@Setter
@EqualsAndHashCode(of = "code")
@Entity
@Table(name = "TABGA02F")
@Cache(type = CacheType.SOFT_WEAK)
public class ControlQuoteVersionType {

	@Id
	@Column(name = "TAVCOD")
	private String code;

	/**
	 * Italian text; descriptionEng holds the English one.
	 */
	@Column(name = "TAVDES")
	private String description;

	@Column(name = "TAVDEI")
	private String descriptionEng;
}
