/*
 * Entity with one large text note per customer delivery address, keyed by the account and address
 * pair; equality uses that key only, and notes stay out of EclipseLink's shared cache.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

/**
 * Shipment note of a customer's delivery address; mapped like ShipmentNoteCategory.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
@Entity
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
@Table(name = "JNOTE05F")
public class ShipmentNoteCustAddr {

	/**
	 * Because the key includes the address code, one account can hold several notes here, one for
	 * each address.
	 */
	@EmbeddedId
	private ShipmentNoteCustAddrPk id;

	@Lob
	private String note;
}
