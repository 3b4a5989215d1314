package com.pelladex.logistic.data.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.jpa.rs.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.queries.FetchGroupTracker;

/**
 * Entity for table JARTPK01F. ISOLATED keeps its instances out of the shared cache, so each
 * session reads them from its own cache or the database.
 */
@Entity
@Table(name = "JARTPK01F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class ItemPackingPack implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
		FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
		PersistenceWeavedRest {

	/**
	 * Filled by a table-based generator. As a primitive long it reads 0 until one is assigned.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE)
	private long id;
	
	/**
	 * An outer join fetch loads packCode in the same query and still returns rows whose packCode
	 * is missing, leaving it null.
	 */
	@ManyToOne
	@JoinFetch(value = JoinFetchType.OUTER)
	private Item packCode;

	/**
	 * Without a column annotation the column name follows the field name. As a primitive int it
	 * reads 0 until set.
	 */
	private int packNo;
	
	public ItemPackingPack() {
		super();
	}

	/**
	 * @return the id
	 */
	public long getId() {
		return _persistence_get_id();
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this._persistence_set_id(id);
	}
	
	/**
	 * @return the packCode
	 */
	public Item getPackCode() {
		return _persistence_get_packCode();
	}

	/**
	 * @param packCode the packCode to set
	 */
	public void setPackCode(Item packCode) {
		this._persistence_set_packCode(packCode);
	}

	/**
	 * @return the packNo
	 */
	public int getPackNo() {
		return _persistence_get_packNo();
	}

	/**
	 * @param packNo the packNo to set
	 */
	public void setPackNo(int packNo) {
		this._persistence_set_packNo(packNo);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int; for id 5 the result is 31 * 1 + 5 = 36. Every instance
		// with id 0 hashes to 31.
		result = prime * result + (int) (this._persistence_get_id() ^ (this._persistence_get_id() >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ItemPackingPack other = (ItemPackingPack) obj;
		// Equality rests on id alone, so all instances with id 0 are equal to one another.
		if (this._persistence_get_id() != other._persistence_get_id())
			return false;
		return true;
	}

	@Override
	protected ItemPackingPack clone() throws CloneNotSupportedException {
		// Builds the copy through the no-argument constructor, so id stays 0 and the tracking
		// fields start empty. The Item reference is shared, not copied.
		final ItemPackingPack clone = new ItemPackingPack();
		// The new instance has no listener, so these setters send no change events.
		clone._persistence_set_packCode(this._persistence_get_packCode());
		clone._persistence_set_packNo(this._persistence_get_packNo());
		return clone;
	}

	/** The fetch group attribute for the entity */
	@jakarta.persistence.Transient
	protected org.eclipse.persistence.queries.FetchGroup _persistence_fetchGroup;
	/** Whether the fetch group should be refreshed */
	protected transient boolean _persistence_shouldRefreshFetchGroup;
	
	public void _persistence_setFetchGroup(org.eclipse.persistence.queries.FetchGroup fetchGroup) {
        this._persistence_fetchGroup = fetchGroup;
    }

    public org.eclipse.persistence.queries.FetchGroup _persistence_getFetchGroup() {
        return this._persistence_fetchGroup;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return this._persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
        this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    public void _persistence_resetFetchGroup() {
    }

    public boolean _persistence_isAttributeFetched(String attributeName) {
        return this._persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attributeName);
    }

    public void _persistence_checkFetched(String attributeName){
        if (!_persistence_isAttributeFetched(attributeName)){
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute(this, attributeName);
        }
    }

    public void _persistence_checkFetchedForSet(String attributeName){
        if (!_persistence_isAttributeFetched(attributeName)){
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttributeForSet(this, attributeName);
        }
    }


	/** The relationships mapped by weaving */
    protected transient java.util.List<org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo> _persistence_relationshipInfo;

    public java.util.List<org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo> _persistence_getRelationships() {
        return this._persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(java.util.List<org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo> relationshipInfo) {
        this._persistence_relationshipInfo = relationshipInfo;
    }

	// ** PersistenceObject interface methods code **//
	/** The object's version */
	static final long serialVersionUID = 3679618645164909181L;
	/** The object's id */
	protected transient Object _persistence_primaryKey;
	/** The object's cache key */
	protected transient org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_cacheKey;
	/** The object's property change listener */
	protected transient java.beans.PropertyChangeListener _persistence_listener;
	/** The object's session. */
	protected transient org.eclipse.persistence.sessions.Session _persistence_session;

	/**
	 * Reset the transient weaving state after a clone operation.
	 */
	public Object _persistence_post_clone() {
		// Clears the listener, fetch group, session and primary key so the copy is not tied to the
		// original's tracking.
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	/** Clone the object using shallow copy. */
	public Object _persistence_shallow_clone() {
		try {
			// The shallow copy shares the same Item reference and keeps the id.
			return super.clone();
		} catch (Throwable throwable) {
			// Lets a checked exception from clone escape without a throws clause.
			throw rethrow(throwable);
		}
	}

	/**
	 * PUBLIC: Return the primary key of the object.
	 */
	public Object _persistence_getId() {
		return this._persistence_primaryKey;
	}

	/**
	 * PUBLIC: Set the primary key for the object.
	 */
	public void _persistence_setId(Object id) {
		this._persistence_primaryKey = id;
	}

	/**
	 * PUBLIC: Return the cache key.
	 */
	public org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_getCacheKey() {
		return this._persistence_cacheKey;
	}

	/**
	 * PUBLIC: Set the cache key.
	 */
	public void _persistence_setCacheKey(org.eclipse.persistence.internal.identitymaps.CacheKey cacheKey) {
		this._persistence_cacheKey = cacheKey;
	}

	/**
	 * PUBLIC: A new instance of the same type will be created.
	 */
	public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject template) {
		// The template is ignored and a blank instance is returned.
		return new ItemPackingPack(template);
	}

	/**
	 * Constructor for cloning purpose only.
	 */
	public ItemPackingPack(org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		// this class is only used to instantiate a object.
	}

	/**
	 * PUBLIC: Version of get for weaved reflective access.
	 */
	public Object _persistence_get(String attributeName) {
		// Names are compared by reference, so only interned strings such as literals match;
		// anything else returns null.
		if (attributeName == "packCode") {
			return this.packCode;
		}
		if (attributeName == "id") {
			// The primitive id and packNo come back boxed as Long and Integer.
			return this.id;
		}
		if (attributeName == "packNo") {
			return this.packNo;
		}
		return null;
	}

	/**
	 * PUBLIC: Version of set for weaved reflective access.
	 */
	public void _persistence_set(String attributeName, Object value) {
		// Unknown names are ignored, and a value of the wrong type throws ClassCastException.
		if (attributeName == "packCode") {
			this.packCode = ((Item) value);
			return;
		}
		if (attributeName == "id") {
			// A null value throws NullPointerException on unboxing; the same holds for packNo.
			this.id = ((Long) value).longValue();
			return;
		}
		if (attributeName == "packNo") {
			this.packNo = ((Integer) value).intValue();
			return;
		}
	}

	/**
	 * PUBLIC: Version of get for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public Item _persistence_get_packCode() {
		this._persistence_checkFetched("packCode");
		return this.packCode;
	}

	/**
	 * PUBLIC: Version of set for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public void _persistence_set_packCode(Item value) {
		// The fetch check comes first, then the event with the old value, then the write. Swapping
		// the last two would send the new value as the old one.
		this._persistence_checkFetchedForSet("packCode");
		this._persistence_propertyChange("packCode", this.packCode, value);
		this.packCode = value;
	}

	/**
	 * PUBLIC: Version of get for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public long _persistence_get_id() {
		this._persistence_checkFetched("id");
		return this.id;
	}

	/**
	 * PUBLIC: Version of set for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public void _persistence_set_id(long value) {
		this._persistence_checkFetchedForSet("id");
		// Fresh Long objects are never the same reference, so with a listener every call sends an
		// event even when the id is unchanged. packNo behaves the same.
		this._persistence_propertyChange("id", new Long(this.id), new Long(value));
		this.id = value;
	}

	/**
	 * PUBLIC: Version of get for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public int _persistence_get_packNo() {
		this._persistence_checkFetched("packNo");
		return this.packNo;
	}

	/**
	 * PUBLIC: Version of set for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public void _persistence_set_packNo(int value) {
		this._persistence_checkFetchedForSet("packNo");
		this._persistence_propertyChange("packNo", new Integer(this.packNo), new Integer(value));
		this.packNo = value;
	}

	/** PUBLIC: Return the property change listener. */
	public java.beans.PropertyChangeListener _persistence_getPropertyChangeListener() {
		return this._persistence_listener;
	}

	/**
	 * PUBLIC: Set the property change listener.
	 */
	public void _persistence_setPropertyChangeListener(java.beans.PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}

	/**
	 * PUBLIC: Property change event for change tracking.
	 */
	public void _persistence_propertyChange(String attribute, Object oldValue, Object newValue) {
		if (this._persistence_listener != null) {
			// Only identity is tested. Distinct Item objects that are equal still send an event,
			// while the same reference or two nulls send none.
			if (oldValue != newValue) {
				this._persistence_listener.propertyChange(
						new java.beans.PropertyChangeEvent(this, attribute, oldValue, newValue));
			}
		}
	}

	/** Return the session associated with this object. */
	public org.eclipse.persistence.sessions.Session _persistence_getSession() {
		return this._persistence_session;
	}

	/** Set the session associated with this object. */
	public void _persistence_setSession(org.eclipse.persistence.sessions.Session session) {
		this._persistence_session = session;
	}

	/** The object's href link */
	protected transient Link _persistence_href;

	/** The object's item links */
	protected transient ItemLinks _persistence_links;

	/** Get the 'links' property */
	public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}

	/** Set the 'links' property */
	public void _persistence_setLinks(org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks links) {
		this._persistence_links = links;
	}

	/** Get the 'href' property */
	public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_getHref() {
		return _persistence_href;
	}

	/** Set the 'href' property */
	public void _persistence_setHref(org.eclipse.persistence.internal.jpa.rs.metadata.model.Link href) {
		this._persistence_href = href;
	}

	/** Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		// The unchecked cast lets any Throwable pass as unchecked. It always throws; the return
		// type only allows throw rethrow(...).
		throw (T) throwable;
	}
}
