/*
 * Embeddable key of an item version; Lombok's equals and hashCode cover both strings, so two keys
 * match only when item and version both agree.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Key of an item version (drawing revision): item code and version.
 */
@Getter
@Setter
@EqualsAndHashCode
@Embeddable
public class ItemVersionPk {

	@Column(name = "VRART")
	private String item;

	@Column(name = "VRVERS")
	private String version;
}
