/*
 * Maps the bill-of-material header. It inherits the lock flag, document numbers and approval dates
 * from ACycle and adds only the CyclePk key. The isolated soft-weak cache keeps instances out of
 * the shared session cache. Equality and hash rest on the key alone.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.util.Objects;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

/**
 * Header of an item's bill of material: the type 'A' row of DISTI01F, the table whose type '0'
 * rows are the cycles (Cycle). Its rows are BillOfMaterialRow; a locked bill locks its rows.
 */
@Entity
@Table(name = "DISTI01F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class BillOfMaterial extends ACycle {

	@EmbeddedId
	private CyclePk key;

	public CyclePk getKey() {
		return key;
	}

	public void setKey(CyclePk key) {
		this.key = key;
	}

	@Override
	public int hashCode() {
		return Objects.hash(key);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		// Objects.equals treats two null keys as equal, so two headers without keys compare equal.
		return Objects.equals(key, ((BillOfMaterial) obj).key);
	}
}
