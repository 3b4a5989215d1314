/*
 * Entity with one large text note per customer account, keyed by the numeric account code alone;
 * equality uses that id, and the isolated cache keeps notes out of EclipseLink's shared cache.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

/**
 * Shipment note of a customer, keyed by the account code; mapped like ShipmentNoteCategory.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
@Entity
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
@Table(name = "JNOTE04F")
public class ShipmentNoteCust {

	/**
	 * A primitive long, so a newly built note has id 0 until the account code is set.
	 */
	@Id
	private long id;

	@Lob
	private String note;
}
