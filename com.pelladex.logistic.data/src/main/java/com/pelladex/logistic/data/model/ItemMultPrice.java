/*
 * JPA entity for one row of table TABPQ00F, keyed by item code and holding a buy multiplier, a
 * sell multiplier and a status byte.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.math.BigDecimal;

@Entity
@Table (name = "TABPQ00F")
public class ItemMultPrice {

	// The entity declares no generated value, so the code must be set before persisting.
	@Id @Column(name = "TPRART")
	private String code;
	// Precision 16 with scale 9 leaves seven integer digits, so the largest value is
	// 9999999.999999999.
	@Column(name = "TPRQTA", scale = 9, precision = 16)
	private BigDecimal buyMult;
	@Column(name = "TPRQTV", scale = 9, precision = 16)
	private BigDecimal sellMult;
	// Primitive byte, so a new instance holds 0 until it is set.
	@Column(name = "TPRSTA")
	private byte deleted;
	
	
	// JPA needs this no-argument constructor to build instances when loading rows.
	public ItemMultPrice() {
		
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public BigDecimal getBuyMult() {
		return buyMult;
	}

	public void setBuyMult(BigDecimal buyMult) {
		this.buyMult = buyMult;
	}
	
	public byte getDeleted() {
		return deleted;
	}

	public void setDeleted(byte deleted) {
		this.deleted = deleted;
	}
	

	public BigDecimal getSellMult() {
		return sellMult;
	}

	public void setSellMult(BigDecimal sellMult) {
		this.sellMult = sellMult;
	}
	
}
