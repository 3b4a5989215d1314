/*
 * Bean, not an entity, carrying the heading values of a control plan print; FmeaHeader extends it
 * with a key date. clone gives a shallow field-by-field copy. The fields are immutable Strings, an
 * int and a BigDecimal, so the copy and the original share no mutable state.
 */
package com.pelladex.logistic.data.model.trans;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * Heading of a control plan print ("Header" in the print template): part, version, plan type marks,
 * order, supplier or customer with address, plan numbers and approval dates, all as text ready to
 * print except operation number and quantity.
 */
@Getter
@Setter
public class ControlPlanHeader implements Cloneable, ITransient {

	private String partNumber;
	private String partName;
	private String latestChangeLevel;
	private String latestChangeDate;

	/** "X" marks the plan type */
	private String prototype;
	private String prelaunch;
	private String production;

	private String po;
	private int operationNumber;
	private String operationName;
	private String barcode;
	private BigDecimal quantity;
	private String lot;
	private String note;

	private String pfmeaNo;
	private String controlPlanNo;

	private String supplierCode;
	private String accountCode;
	private String companyName;
	private String address;
	private String province;
	private String city;
	private String zip;

	private String dateOrigin;
	private String dateLastRelease;
	private String dateSupplierApproval;
	private String dateCustEngApproval;
	private String dateOtherApproval;

	@Override
	public ControlPlanHeader clone() {
		try {
			// Object.clone copies every field, subclass fields included, so FmeaHeader can reuse
			// this method and cast the result.
			return (ControlPlanHeader) super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen while the class implements Cloneable; wrapping the checked
			// exception spares callers from declaring it.
			throw new IllegalStateException(e);
		}
	}
}
