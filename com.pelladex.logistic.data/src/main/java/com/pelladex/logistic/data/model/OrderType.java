/*
 * Maps the order-type columns shared by two entity tables, each reached through its own subclass,
 * and classifies a type from those fields. Identity rests only on the code key, and equals also
 * requires the same runtime class, so a customer type and a production type with the same code are
 * unequal even though their hashes match. isReworking builds on isExternal, which needs the
 * instance to be one of the two subclasses.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.SystemCharBooleanConverter;
import com.pelladex.common.db.converters.SystemYesNoConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Id;
import jakarta.persistence.Inheritance;
import jakarta.persistence.InheritanceType;
import jakarta.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Order type<br>
 * <br>
 * Subclass of [@link OrderTypeCust] or [@link OrderTypeProd] are defined for
 * specialized order type.
 */
@MappedSuperclass
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
@Getter
@Setter
@NoArgsConstructor
public class OrderType {

	@Id
	@Column(name = "RTIPOR")
	private String code;

	@Column(name = "RDESCR")
	private String description;

	@Column(name = "RMAGSN")
	@Convert(converter = SystemCharBooleanConverter.class)
	private boolean real;

	@Column(name = "RPREORD")
	private String relatedOrder;

	@Column(name = "RLVDIS")
	private int billLevel;

	@Column(name = "RNOPRZ")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean priceMandatory;

	@Column(name = "RDESCS")
	private String sortOrder;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null code hashes to 31, and code "A" gives 31 + 65 = 96.
		result = prime * result + (getCode() == null ? 0 : getCode().hashCode());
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
		OrderType other = (OrderType) obj;
		if (getCode() == null) {
			if (other.getCode() != null)
				return false;
		} else if (!getCode().equals(other.getCode()))
			return false;
		return true;
	}

	public boolean isExternal() {
		// Customer types are always external; any other instance is cast to OrderTypeProd, so a
		// plain OrderType throws ClassCastException here.
		if (this instanceof OrderTypeCust)
			return true;
		else
			return ((OrderTypeProd) this).isExt();
	}

	public boolean isReworking() {
		return this instanceof OrderTypeProd
				&& isReal()
				&& !isExternal()
				&& getBillLevel() == 0;
	}
}
