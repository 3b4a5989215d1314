/*
 * Entity for one tool slot on a machine for an item and task, keyed by MachineToolToolPk, with a
 * read-only link to the tool's Item, a note and the program name and version. Equality uses only
 * the key, and the isolated cache keeps instances out of EclipseLink's shared cache.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

/**
 * Tool mounted in one position of a machine for an item and task (parameter sheet row). Same key
 * and columns as its change log MachineToolToolLog (DISUTLOF), plus the machine program.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "key")
@Entity
@Table(name = "DISUT00F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class MachineToolTool {

	/**
	 * DIUUTE is written through this key; the tool relation below only reads it, and its outer
	 * join fetch loads the Item in the same query, leaving tool null when no Item row matches.
	 */
	@EmbeddedId
	private MachineToolToolPk key;

	// Read-only join on the key column DIUUTE, as in MachineToolToolLog.
	@ManyToOne
	@JoinColumn(name = "DIUUTE", updatable = false, insertable = false)
	@JoinFetch(JoinFetchType.OUTER)
	private Item tool;

	@Column(name = "DIUNOTE")
	private String note;

	@Column(name = "DIUPGM")
	private String program;

	@Column(name = "DIUPGMV")
	private String programVersion;
}
