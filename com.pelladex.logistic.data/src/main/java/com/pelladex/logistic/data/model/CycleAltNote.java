/*
 * Maps table DISTV09F to a note entity keyed by an embedded CycleAltPk, inheriting its other state
 * from ACycleNote. The named query cycleAltNote returns notes whose key type is '0', whose item
 * code and version match the two parameters and whose status is 0, sorted by key prg and then
 * subPrg. Key access goes through the fetch-checked _persistence_get_key and _persistence_set_key.
 * Instances are cached soft-weak and isolated from the shared cache.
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
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Entity
@Table(name = "DISTV09F")
@NamedQuery(name = "cycleAltNote", query = "select c from CycleAltNote c where c.key.type='0' and c.key.itemCode=:itemCode and c.key.version=:version and c.status=0 order by c.key.prg, c.key.subPrg")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class CycleAltNote extends ACycleNote implements PersistenceWeaved, PersistenceObject,
		PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

	@EmbeddedId
	private CycleAltPk key;

	static final long serialVersionUID = -5355660238281837775L;

	public CycleAltNote() {
		super();
	}

	public CycleAltPk getKey() {
		return _persistence_get_key();
	}

	/**
	 * Combines the parent's hash with the key as 31 * super.hashCode() + Objects.hash(key). For
	 * example, a parent hash of 2 and a null key give 31*2 + 31 = 93.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Objects.hash(_persistence_get_key());
		return result;
	}

	/**
	 * The parent's equals must accept obj before the exact class and the keys are compared, so a
	 * note never equals an instance of another class.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		CycleAltNote other = (CycleAltNote) obj;
		return Objects.equals(_persistence_get_key(), other._persistence_get_key());
	}

	public void setKey(CycleAltPk key) {
		this._persistence_set_key(key);
	}

	@Override
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	@Override
	public Object _persistence_new(PersistenceObject sourceObject) {
		return new CycleAltNote(sourceObject);
	}

	public CycleAltNote(PersistenceObject sourceObject) {
		super(sourceObject);
	}

	@Override
	public Object _persistence_get(String attribute) {
		if (attribute == "key") {
			return this.key;
		}
		return super._persistence_get(attribute);
	}

	/**
	 * Only key is handled here; any other name, with its value, is passed on to ACycleNote.
	 */
	@Override
	public void _persistence_set(String attribute, Object value) {
		if (attribute == "key") {
			this.key = (CycleAltPk) value;
			return;
		}
		super._persistence_set(attribute, value);
	}

	public CycleAltPk _persistence_get_key() {
		_persistence_checkFetched("key");
		return this.key;
	}

	public void _persistence_set_key(CycleAltPk key) {
		_persistence_checkFetchedForSet("key");
		_persistence_propertyChange("key", this.key, key);
		this.key = key;
	}
}
