/*
 * Lombok's equals and hash cover type, item code, progressive and sub-progressive, so two keys
 * match only when all four do.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Key of a bill-of-material row of DISTI04F: the same four columns as CyclePk, the bill rows
 * being the type 'A' rows of the table.
 */
@Getter
@Setter
@EqualsAndHashCode
@Embeddable
public class BillOfMaterialPk {

	@Column(name = "DITDIS")
	private String type;

	@Column(name = "DICDAR")
	private String itemCode;

	/**
	 * The progressive and sub-progressive together order the rows of one bill.
	 */
	@Column(name = "DIPROG")
	private int prg;

	@Column(name = "DIPRCO")
	private int subPrg;
}
