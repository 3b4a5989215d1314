/*
 * Maps each ORDIN01F row to an entity keyed by CustOrderHeadPk's three columns and holding the
 * order type from ORDINT; the isolated cache keeps instances out of the shared cache, so each
 * session reads its own copies.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

/**
 * The persistent class for the ORDIN01F database table.
 * 
 */
@Entity
@Table(name = "ORDIN01F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class CustOrderHead {

	static final long serialVersionUID = -3342217243752288097L;

	/**
	 * Shared with CustOrderHead4, so one type-year-number triple can look up rows in both tables.
	 */
	@EmbeddedId
	private CustOrderHeadPk key;

	@Column(name = "ORDINT")
	private String orderType;

	public CustOrderHead() {
	}

	public CustOrderHeadPk getKey() {
		return key;
	}

	public void setKey(CustOrderHeadPk key) {
		this.key = key;
	}

	public String getOrderType() {
		return this.orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

}
