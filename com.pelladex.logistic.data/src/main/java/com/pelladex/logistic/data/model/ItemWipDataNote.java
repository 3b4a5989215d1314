/*
 * Entity holding one large text note per work-in-progress row, under that row's nine-column key,
 * so the note and the row join without an id of their own. Equality uses only the key, and the
 * isolated cache keeps notes out of EclipseLink's shared cache.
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
 * Free note of a work-in-progress row, stored in JNOTE03F under the same key as the row; the
 * native advanceDataDetail query reads it as column NOTE.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "JNOTE03F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class ItemWipDataNote {

	@EmbeddedId
	private ItemWipDataPk id;

	@Lob
	private String note;
}
