/*
 * Maps each ORDIN04F row to an entity keyed by the same CustOrderHeadPk as CustOrderHead and
 * holding one value from column OPORTO; its cache settings match CustOrderHead's isolated,
 * soft-weak cache.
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
 * The persistent class for the ORDIN04F database table.
 * 
 */
@Entity
@Table(name = "ORDIN04F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class CustOrderHead4 {

	static final long serialVersionUID = -3591338366760917952L;

	@EmbeddedId
	private CustOrderHeadPk key;

	/**
	 * Read and written as a plain string with no converter, unlike the year in the key.
	 */
	@Column(name = "OPORTO")
	private String portType;

	public CustOrderHead4() {
	}

	public CustOrderHeadPk getKey() {
		return key;
	}

	public void setKey(CustOrderHeadPk key) {
		this.key = key;
	}

	public String getPortType() {
		return this.portType;
	}

	public void setPortType(String portType) {
		this.portType = portType;
	}

}
