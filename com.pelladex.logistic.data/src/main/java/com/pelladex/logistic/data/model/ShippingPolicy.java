/*
 * Entity over TABEL00F in which the key's first letter tells port types from carriers. The two
 * named queries select each kind by key prefix, in key order, and getType derives the kind from
 * the same prefix.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

/**
 * Shipping policy: a port type (key "P" + account port code) or a carrier (key "M" + account
 * carrier code), as decodeShippingPolicy builds the keys. Picking and packing lists refer to it by
 * the full key.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "key")
@Entity
@Table(name = "TABEL00F")
@NamedQueries({
	// These LIKE prefixes must stay in step with getType: a key that starts with neither letter is
	// returned by neither query, yet reads as PORT_TYPE.
	@NamedQuery(name = "portType", query = "select s from ShippingPolicy s where s.key like 'P%' order by s.key"),
	@NamedQuery(name = "carriedBy", query = "select s from ShippingPolicy s where s.key like 'M%' order by s.key")
})
@Cache(type = CacheType.SOFT_WEAK)
public class ShippingPolicy {

	public enum ShippingPolicyType {
		PORT_TYPE, CARRIED_BY
	}

	@Id
	@Column(name = "KEYTAB")
	private String key;

	@Column(name = "TDESCR")
	private String description;

	/**
	 * The type is the first character of the key.
	 */
	public ShippingPolicyType getType() {
		// Only an "M" prefix gives CARRIED_BY. A null key, a "P" key or any other first letter all
		// fall to PORT_TYPE; for example "M01" is CARRIED_BY, while "P01" and "X01" are PORT_TYPE.
		return key != null && key.startsWith("M") ? ShippingPolicyType.CARRIED_BY : ShippingPolicyType.PORT_TYPE;
	}
}
