/*
 * Maps table DISTV01F to an entity identified by an embedded CycleAltPk and carrying the DIVERS
 * string, with its other state inherited from ACycle. Public accessors delegate to
 * _persistence_get_x and _persistence_set_x, which run the fetch-group check and, for a set, raise
 * a change event with the old value before writing. By-name access handles version and key and
 * passes anything else to ACycle. Identity for equals and hashCode is the key alone. Instances are
 * kept in a soft-weak cache isolated from the shared cache.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.util.Objects;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Table(name="DISTV01F")
@Entity
@Cache(type=CacheType.SOFT_WEAK, isolation=CacheIsolationType.ISOLATED)
public class CycleAlt extends ACycle implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups,
		PersistenceWeavedChangeTracking {

	@EmbeddedId
	private CycleAltPk key;
	
	@Column(name="DIVERS")
	private String version;

	static final long serialVersionUID = -8224925093133081073L;

	public CycleAlt() {
		super();
	}   
	
	/**
	 * The hash depends on the key only: 31 + key.hashCode(), or 31 for a null key.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(_persistence_get_key());
	}

	/**
	 * Requires the exact same class, so an instance of a subclass never equals a CycleAlt. Keys
	 * are then compared with Objects.equals, which treats two null keys as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CycleAlt other = (CycleAlt) obj;
		return Objects.equals(_persistence_get_key(), other._persistence_get_key());
	}

	public String getVersion() {
		return _persistence_get_version();
	}

	public void setVersion(String version) {
		_persistence_set_version(version);
	}

	public CycleAltPk getKey() {
		return _persistence_get_key();
	}

	public void setKey(CycleAltPk key) {
		this._persistence_set_key(key);
	}

	/**
	 * Clears the inherited session-bound state only after ACycle's own post-clone has run.
	 */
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
		return new CycleAlt(sourceObject);
	}

	public CycleAlt(PersistenceObject sourceObject) {
		super(sourceObject);
	}

	@Override
	public Object _persistence_get(String attribute) {
		if (attribute == "version") {
			return this.version;
		}
		if (attribute == "key") {
			return this.key;
		}
		return super._persistence_get(attribute);
	}

	/**
	 * Writes by name without fetch checks or events; a value of the wrong type throws
	 * ClassCastException.
	 */
	@Override
	public void _persistence_set(String attribute, Object value) {
		if (attribute == "version") {
			this.version = (String) value;
			return;
		}
		if (attribute == "key") {
			this.key = (CycleAltPk) value;
			return;
		}
		super._persistence_set(attribute, value);
	}

	public String _persistence_get_version() {
		_persistence_checkFetched("version");
		return this.version;
	}

	public void _persistence_set_version(String version) {
		_persistence_checkFetchedForSet("version");
		_persistence_propertyChange("version", this.version, version);
		this.version = version;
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
