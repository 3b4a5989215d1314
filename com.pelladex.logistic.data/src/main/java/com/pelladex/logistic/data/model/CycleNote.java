/*
 * JPA entity for table DISTI09F, identified by a CyclePk and held in an isolated soft-weak
 * EclipseLink cache. The named query cycleNote returns the rows with key type '0', the given
 * itemCode and status 0, sorted by prg and then subPrg. Its status attribute, like any field other
 * than the key, comes from ACycleNote.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import java.util.Objects;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

@Entity
@Table(name="DISTI09F")
@Cache(
		type=CacheType.SOFT_WEAK, 
		isolation=CacheIsolationType.ISOLATED
		)
@NamedQuery(name = "cycleNote",
query = "select c from CycleNote c where c.key.type='0' "
		+ "and c.key.itemCode=:itemCode "
		+ "and c.status=0 order by c.key.prg, c.key.subPrg")
public class CycleNote extends ACycleNote {
	
	
	@EmbeddedId
	private CyclePk key;
	



	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Objects.hash with one argument gives 31 plus the key's hash, or 31 when the key is null.
		// That value is mixed with the superclass hash.
		result = prime * result + Objects.hash(key);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// The class check runs only after super.equals has passed. Keys are then compared with
		// Objects.equals, so two null keys match.
		if (getClass() != obj.getClass())
			return false;
		CycleNote other = (CycleNote) obj;
		return Objects.equals(key, other.key);
	}

	public CyclePk getKey() {
		return key;
	}

	public void setKey(CyclePk key) {
		this.key = key;
	}


	
}
