/*
 * Nine-field embeddable key used by both AP08900F rows and their JNOTE03F notes. Lombok's equals
 * and hashCode cover every field, so two keys match only when all nine agree.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Key of a work-in-progress row of AP08900F, also the key of its note in JNOTE03F (the native
 * advanceDataDetail query joins the two tables on these nine columns).
 */
@Getter
@Setter
@EqualsAndHashCode
@Embeddable
public class ItemWipDataPk {

	@Column(name = "TIPRIE")
	private String warehouse;

	@Column(name = "STAART")
	private String item;

	@Column(name = "STATIP")
	private String orderType;

	/**
	 * Year, number and the two progressive counters are primitive ints, so an unset key holds 0
	 * here rather than null.
	 */
	@Column(name = "STAANN")
	private int orderYear;

	@Column(name = "STANUM")
	private int orderNo;

	@Column(name = "STAPRG")
	private int orderPrg;

	@Column(name = "STAPRC")
	private int cyclePrg;

	@Column(name = "STALAV")
	private String stageOfProcess;

	@Column(name = "STABRC")
	private String phaseKey;
}
