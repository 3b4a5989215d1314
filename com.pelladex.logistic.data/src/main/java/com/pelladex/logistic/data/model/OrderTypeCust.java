/*
 * Customer-side order types stored in table REGISO0F, with the shared key and columns from
 * OrderType plus RCLIFO and RORDAP. isExternal always returns true for these, and instances are
 * held in a soft-weak EclipseLink cache.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

@Entity
@Table(name = "REGISO0F")
@Getter
@Setter
@NoArgsConstructor
@Cache(type = CacheType.SOFT_WEAK)
@NamedQueries(value = {
		@NamedQuery(name = "custOrders", query = "select o from OrderTypeCust o where o.custSup='F'"),
		@NamedQuery(name = "custOrdersC", query = "select o from OrderTypeCust o where o.custSup='C'")
})
public class OrderTypeCust extends OrderType {

	@Column(name = "RCLIFO")
	private String custSup;

	@Column(name = "RORDAP")
	private String openOrder;

}
