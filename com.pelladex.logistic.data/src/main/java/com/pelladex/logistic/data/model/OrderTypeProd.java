/*
 * Production order types stored in table REGISC0F with the shared OrderType columns; ext drives
 * isExternal, and isReworking can only be true for this class.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.SystemCharBooleanConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

@Entity
@Table(name = "REGISC0F")
@Getter
@Setter
@NoArgsConstructor
@Cache(type = CacheType.SOFT_WEAK)
@NamedQuery(name = "prodOrders", query = "select o from OrderTypeProd o")
public class OrderTypeProd extends OrderType {

	/**
	 * Read by OrderType.isExternal; when it is false and the type is real with bill level 0,
	 * isReworking returns true.
	 */
	@Column(name = "RORDES")
	@Convert(converter = SystemCharBooleanConverter.class)
	private boolean ext;

	@Column(name = "RORDAP")
	private String open;

}
