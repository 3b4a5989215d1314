/*
 * JPA entity for one row of table DISTI04F, identified only by the embedded composite key CyclePk.
 * The cycleDetail named query loads the rows of one item code where the type is '0', the
 * alternative is not '2' and the status is 0, sorted by prg and then subPrg. The cycle-row
 * accessors read the progressive from that key and report no barcode.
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
@Table(name="DISTI04F")
@NamedQuery(name="cycleDetail", query="select c from CycleRow c where c.key.type='0' and " + 
		"c.key.itemCode=:itemCode and c.alternative<>'2' and c.status=0 order by c.key.prg, c.key.subPrg")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)

public class CycleRow extends ACycleRow implements ICycleRow {
	
	@EmbeddedId
	private CyclePk key;
	
	public CycleRow() {
		super();
	}
	
	public CyclePk getKey() {
		return this.key;
	}

	public void setKey(CyclePk key) {
		this.key = key;
	}
	
	@Override
	public int hashCode() {
		// Hash and equality use only the composite key, so two instances with equal keys match
		// whatever their other inherited fields hold.
		return Objects.hash(key);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CycleRow other = (CycleRow) obj;
		return Objects.equals(key, other.key);
	}

	@Override
	public int getCyclePrg() {
		// getCyclePrg and getPrg give the same key prg; both throw NullPointerException while no
		// key is set.
		return getKey().getPrg();
	}

	@Override
	public String getBarcode() {
		// Rows of this table carry no barcode, so an empty string is returned rather than null.
		return "";
	}
	
	@Override
	public int getPrg() {
		return this.key.getPrg();
	}

}
