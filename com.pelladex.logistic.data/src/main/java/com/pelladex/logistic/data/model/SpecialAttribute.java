/*
 * Lookup entity that maps an attribute code (TSCCOD) to its description (TSCDES). Identity and
 * equality rest on the code alone, and rows are held in EclipseLink's shared soft-weak cache.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

/**
 * Special attribute of an item (Item.specialAttribute, column ACDSCL); its description is appended
 * to the item description.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "code")
@Entity
@Table(name = "TABSC00F")
@Cache(type = CacheType.SOFT_WEAK)
public class SpecialAttribute {

	@Id
	@Column(name = "TSCCOD")
	private String code;

	@Column(name = "TSCDES")
	private String description;
}
