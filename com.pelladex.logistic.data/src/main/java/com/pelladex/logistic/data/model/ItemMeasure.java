/*
 * Maps an item's measures, keyed by item code, with a text status and a height. It defines no
 * equals or hash, so instances compare by identity, and its cache is isolated.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

/**
 * Measures of an item, keyed by item code like the other item extension tables (VENDI..F). The
 * height of a pack item is stored in millimetres; status "0" marks a valid row.
 */
@Getter
@Setter
@Entity
@Table(name = "VENDIMSF")
@Cache(isolation = CacheIsolationType.ISOLATED, type = CacheType.SOFT_WEAK)
public class ItemMeasure {

	@Id
	@Column(name = "KEYVEN")
	private String code;

	@Column(name = "VSTATO")
	private String status;

	/**
	 * Precision 9 and scale 2 allow up to 9999999.99, e.g. 125.50 for a height in millimetres.
	 */
	@Column(name = "VALTEZ", precision = 9, scale = 2)
	private BigDecimal height;
}
