/*
 * Groups advance detail rows that share item code, description, order type, processing, supplier
 * number and supplier name, so that each group becomes one aggregated row in the contract works
 * list.
 */
package com.pelladex.logistic.parts.contractworks;

import java.util.Objects;

class ContractWorkKey {
	final String staart;
	final String stades;
	final String statip;
	final String stalav1;
	private final int stafor1;
	final String ragfor1;
	/**
	 * The owning part is stored but left out of equals and hashCode, so two keys built by
	 * different parts with the same six values still match.
	 */
	final MgrContractWorksPart part;
	public ContractWorkKey(MgrContractWorksPart part, final String staart, final String stades, 
			final String statip,
			final String stalav1, final int stafor1, final String ragfor1) {
		this.part = part;
		this.staart = staart;
		this.stades = stades;
		this.statip = statip;
		this.stalav1 = stalav1;
		this.stafor1 = stafor1;
		this.ragfor1 = ragfor1;
	}
	@Override
	public int hashCode() {
		// hashCode and equals use the same six fields, which keeps HashMap grouping consistent;
		// null string fields compare equal to each other through Objects.equals.
		return Objects.hash(ragfor1, staart, stades, stafor1, stalav1,statip);
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ContractWorkKey other = (ContractWorkKey) obj;
		if (Objects.equals(ragfor1, other.ragfor1) &&
				Objects.equals(staart, other.staart) &&
				Objects.equals(stades, other.stades) &&
				stafor1 == other.stafor1 &&
				Objects.equals(stalav1, other.stalav1)
				&& Objects.equals(statip, other.statip))
			return true;
		return false;
	}
	
	
}
