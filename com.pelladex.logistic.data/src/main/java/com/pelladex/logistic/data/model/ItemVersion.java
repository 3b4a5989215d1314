/*
 * Maps an item's version rows, keyed by ItemVersionPk. The version date passes through
 * XcondaLocalDateConverter, and the control plan number and revision are held as ints. The
 * itemVersion query takes the item code as the parameter itemCode and sorts by the version key
 * descending, so its first result is the highest version in that column's ordering. Equality and
 * hash use only the key.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.XcondaLocalDateConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import java.time.LocalDate;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

/**
 * One version (drawing revision) of an item with its date and its control plan number and
 * revision. itemVersion lists all versions of an item, newest version first.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "key")
@Entity
@Table(name = "ARVER00F")
@NamedQuery(name = "itemVersion", query = "select v from ItemVersion v where v.key.item=:itemCode order by v.key.version desc")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class ItemVersion {

	@EmbeddedId
	private ItemVersionPk key;

	@Column(name = "VRDATA")
	@Convert(converter = XcondaLocalDateConverter.class)
	private LocalDate date;

	/**
	 * The control plan number and its revision live on the version, so each version can point to
	 * its own plan revision.
	 */
	@Column(name = "VRNRCP")
	private int controlPlanNo;

	@Column(name = "VRRVCP")
	private int controlPlanRev;
}
