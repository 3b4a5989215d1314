/*
 * Maps a sampling frequency row: a code, plain and safe-launch descriptions in Italian and
 * English, and a kind that ControlQuoteFrequenceTypeConverter decodes from a one-character column.
 * The two description methods return the safe-launch text only when it is asked for and present,
 * and otherwise fall back to the plain text. Callers therefore need not test for blanks
 * themselves.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.logistic.data.model.converters.ControlQuoteFrequenceTypeConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

/**
 * Sampling frequency of a control quote (AControlQuote.frequenceType, column QMODREL): Italian and
 * English descriptions, plus the ones that apply while the quote is in safe launch.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "code")
@Entity
@Table(name = "TABGA06F")
@Cache(type = CacheType.SOFT_WEAK)
public class ControlQuoteFrequence {

	@Id
	@Column(name = "TAMCOD")
	private String code;

	@Column(name = "TAMDES")
	private String description;

	@Column(name = "TAMDEI")
	private String descriptionEng;

	@Column(name = "TAMDSL")
	private String descriptionSafeLaunch;

	@Column(name = "TAMDSLI")
	private String descriptionEngSafeLaunch;

	@Column(name = "TAMTIP", length = 1)
	@Convert(converter = ControlQuoteFrequenceTypeConverter.class)
	private ControlQuoteFrequenceType type;

	/**
	 * The safe launch description when safeLaunch is set and one is given, else the plain one.
	 */
	public String getDescription(boolean safeLaunch) {
		// A blank safe-launch text counts as absent: with safeLaunch true and
		// descriptionSafeLaunch set to "  ", the plain description is returned.
		return safeLaunch && descriptionSafeLaunch != null && !descriptionSafeLaunch.isBlank() ? descriptionSafeLaunch
				: description;
	}

	/**
	 * Makes the same choice as getDescription for the English texts; the Italian and English
	 * fallbacks are decided independently.
	 */
	public String getDescriptionEng(boolean safeLaunch) {
		return safeLaunch && descriptionEngSafeLaunch != null && !descriptionEngSafeLaunch.isBlank()
				? descriptionEngSafeLaunch
				: descriptionEng;
	}
}
