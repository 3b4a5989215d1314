/*
 * JPA entity for table DISTV04F, identified by an embedded CycleAltPk; the remaining columns and
 * tracking fields come from ACycleRow. The cycleAltDetail query returns rows of type '0' for one
 * item code and version, skipping alternative '2' and any non-zero status, ordered by prg then
 * subPrg. Key access follows the same fetch-check and change-event steps as the key class, and row
 * identity depends on the key alone.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import java.util.Objects;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Entity
@Table(name="DISTV04F")
@NamedQuery(name="cycleAltDetail",query="select c from CycleAltRow c "
																							+ "where c.key.type='0' and c.key.itemCode=:itemCode and c.key.version=:version "
																							+ "and c.alternative<>'2' and c.status=0 "
																							+ "order by c.key.prg, c.key.subPrg")
@Cache(type=org.eclipse.persistence.annotations.CacheType.SOFT_WEAK, isolation=org.eclipse.persistence.annotations.CacheIsolationType.ISOLATED)
public class CycleAltRow extends ACycleRow implements ICycleRow, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

	@EmbeddedId
	private CycleAltPk key;

	static final long serialVersionUID = 6581730410283709369L;

	public CycleAltRow(){}
	
	public CycleAltPk getKey(){ return _persistence_get_key(); }
	
	public void setKey(CycleAltPk key){ _persistence_set_key(key); }

	@Override
	public int hashCode() {
		return Objects.hash(_persistence_get_key());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CycleAltRow other = (CycleAltRow) obj;
		return Objects.equals(_persistence_get_key(), other._persistence_get_key());
	}
	@Override
	public int getCyclePrg() {
		return this.getKey().getPrg();
	}

	@Override
	public String getBarcode() {
		return "";
	}

	@Override
	public int getPrg() {
		return _persistence_get_key().getPrg();
	}
	
	   /**
	    * Lets ACycleRow clear its own state first, then resets listener, fetch group, session and
	    * the cached primary key on the copy.
	    */
	   public Object _persistence_post_clone() {
		      super._persistence_post_clone();
		      this._persistence_listener = null;
		      this._persistence_fetchGroup = null;
		      this._persistence_session = null;
		      this._persistence_primaryKey = null;
		      return this;
		   }

		   public Object _persistence_new(PersistenceObject container) {
		      return new CycleAltRow(container);
		   }

		   public CycleAltRow(PersistenceObject container) {
		      super(container);
		   }

		   /**
		    * Only "key" is resolved here; every other attribute name is handled by ACycleRow.
		    */
		   public Object _persistence_get(String attributeName) {
		      return attributeName == "key" ? this.key : super._persistence_get(attributeName);
		   }

		   public void _persistence_set(String attributeName, Object attributeValue) {
		      if (attributeName == "key") {
		         this.key = (CycleAltPk)attributeValue;
		      } else {
		         super._persistence_set(attributeName, attributeValue);
		      }

		   }

		   public CycleAltPk _persistence_get_key() {
		      this._persistence_checkFetched("key");
		      return this.key;
		   }

		   /**
		    * Replaces the whole key object; the change event fires whenever the new key is a
		    * different reference, even if it holds equal values.
		    */
		   public void _persistence_set_key(CycleAltPk key) {
		      this._persistence_checkFetchedForSet("key");
		      this._persistence_propertyChange("key", this.key, key);
		      this.key = key;
		   }
	
	
}
