/*
 * JPA entity mapping rows of table VENDIG1F. Lombok generates its getters and setters, and
 * EclipseLink keeps instances in a soft-weak cache.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

@Entity
@Table(name = "VENDIG1F")
@Cache(type = CacheType.SOFT_WEAK) 
@Getter @Setter
public class ItemAdd {
	static final long serialVersionUID = 4053049203964046948L;
	
	/**
	 * Primary key, mapped to column KEYVEN, which identifies each cached instance.
	 */
	@Id @Column(name = "KEYVEN") private String code;
	@Column(name = "VPOSMA") private String position;
	@Column(name = "VSTATO") private byte status;
	
}
