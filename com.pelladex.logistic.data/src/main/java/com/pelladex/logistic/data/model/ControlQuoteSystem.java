/*
 * Lookup entity keyed by code, with equality on the code only and a soft-weak cache that is not
 * isolated; the same table serves both control system slots.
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
 * Control system of a control quote (AControlQuote.controlSystem1/2, columns QSISCON1/2):
 * code with Italian and English descriptions, like the other control quote tables (TABGA..F).
 */
@Getter
@Setter
@EqualsAndHashCode(of = "code")
@Entity
@Table(name = "TABGA08F")
@Cache(type = CacheType.SOFT_WEAK)
public class ControlQuoteSystem {

	@Id
	@Column(name = "TASCOD")
	private String code;

	/**
	 * Italian text; descriptionEng holds the English one.
	 */
	@Column(name = "TASDES")
	private String description;

	@Column(name = "TASDEI")
	private String descriptionEng;
}
