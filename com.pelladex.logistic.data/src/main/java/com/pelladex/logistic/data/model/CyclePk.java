/*
 * Embeddable four-column id of CycleNote, made of the type, the item code and two progressive
 * counters. The cycleNote query filters on the first two columns and sorts on the counters.
 * Equality and hashing cover all four fields and accept null strings.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

@Embeddable
public class CyclePk {
	
	@Column(name="DITDIS")
	private String type;
	
	@Column(name="DICDAR")
	private String itemCode;
	
	@Column(name="DIPROG")
	private int prg;
	
	@Column(name="DIPRCO")
	private int subPrg;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public int getPrg() {
		return prg;
	}

	public void setPrg(int prg) {
		this.prg = prg;
	}

	public int getSubPrg() {
		return subPrg;
	}

	public void setSubPrg(int subPrg) {
		this.subPrg = subPrg;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null string adds 0. A key that is all null and zero therefore hashes to 31^4 = 923521,
		// since each of the four steps multiplies by 31.
		result = prime * result + ((itemCode == null) ? 0 : itemCode.hashCode());
		result = prime * result + prg;
		result = prime * result + subPrg;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CyclePk other = (CyclePk) obj;
		// A null itemCode matches only another null. Otherwise String.equals decides, so the
		// comparison is case-sensitive.
		if (itemCode == null) {
			if (other.itemCode != null)
				return false;
		} else if (!itemCode.equals(other.itemCode))
			return false;
		if (prg != other.prg)
			return false;
		if (subPrg != other.subPrg)
			return false;
		// The type is handled the same way as itemCode and is checked last, after both counters.
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		return true;
	}

	
}
