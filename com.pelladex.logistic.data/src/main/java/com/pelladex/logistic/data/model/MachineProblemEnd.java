/*
 * Lookup entity for the problem codes given when a stop is closed, identified and compared by code
 * alone; rows are kept in EclipseLink's shared soft-weak cache rather than an isolated one.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

/**
 * Problem reported when a machine stop is closed (ToolProdJobStop.endProblem): code and description.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "code")
@Entity
@Table(name = "JPROB02F")
@Cache(type = CacheType.SOFT_WEAK)
public class MachineProblemEnd {

	@Id
	private String code;

	private String description;
}
