/*
 * Maps a row of table TFMEA04F to an object keyed by a string code, with two description strings.
 * The public getters and setters never touch the fields directly. They go through the
 * _persistence_get_/_persistence_set_ methods, which first load the attribute when a fetch group
 * is set and does not include it. The setters then report the old and new value to any registered
 * PropertyChangeListener before storing the new one. The remaining _persistence_ members hold
 * per-instance EclipseLink state (key, cache key, session, fetch group, REST links) that the
 * persistence layer sets and reads. Equality and hashing rest on code alone.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.jpa.rs.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

@Entity
@Table(name = "TFMEA04F")
public class FmeaResponsable implements Cloneable,PersistenceWeaved,PersistenceEntity,PersistenceObject,FetchGroupTracker,PersistenceWeavedFetchGroups,ChangeTracker,PersistenceWeavedChangeTracking,PersistenceWeavedRest {
	/**
	 * Primary key and the only input to equals and hashCode. Changing it while the object sits in
	 * a hash-based collection strands it under its old hash.
	 */
	@Id
  @Column(name = "TFMCOD")
	private String code;
	
	@Column(name = "TFMDES")
	private String description;

	@Column(name = "TFMDEL")
	private String descriptionEng;

	/**
	 * Fixed serialization version, so serialized forms stay readable as long as this value is
	 * unchanged.
	 */
	static final long serialVersionUID = -6582656305498787446L;
	/**
	 * The transient fields from here on hold state set by the persistence layer and are skipped by
	 * Java serialization. Part of this state is cleared by _persistence_post_clone.
	 */
	protected transient Object _persistence_primaryKey;
	protected transient CacheKey _persistence_cacheKey;
	protected transient PropertyChangeListener _persistence_listener;
	/**
	 * This field uses the JPA annotation rather than the transient keyword. It is therefore not
	 * mapped to a column, but Java serialization still writes it.
	 */
	@Transient
	protected FetchGroup _persistence_fetchGroup;
	protected transient boolean _persistence_shouldRefreshFetchGroup;
	protected transient Session _persistence_session;
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;
	protected transient Link _persistence_href;
	protected transient ItemLinks _persistence_links;
	

	public FmeaResponsable() {
	}

	public String getCode() {
		return _persistence_get_code();
	}

	/**
	 * Going through _persistence_set_code lets a change listener see the old and new value before
	 * the field is overwritten. Assigning the field directly would bypass both the fetch check and
	 * the notification.
	 */
	public void setCode(String code) {
		_persistence_set_code(code);
	}

	public String getDescription() {
		return _persistence_get_description();
	}

	public void setDescription(String description) {
		_persistence_set_description(description);
	}

	public String getDescriptionEng() {
		return _persistence_get_descriptionEng();
	}

	public void setDescriptionEng(String descriptionEng) {
		_persistence_set_descriptionEng(descriptionEng);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null code gives 31*1+0 = 31. Otherwise the result is 31 plus the string hash, so code
		// "A" gives 31+65 = 96.
		result = prime * result + ((_persistence_get_code() == null) ? 0 : _persistence_get_code().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance never equals a subclass instance even when the codes
		// match.
		if (getClass() != obj.getClass())
			return false;
		FmeaResponsable other = (FmeaResponsable) obj;
		// Two null codes count as equal; a null code and a non-null code never do.
		if (_persistence_get_code() == null) {
			if (other._persistence_get_code() != null)
				return false;
		} else if (!_persistence_get_code().equals(other._persistence_get_code()))
			return false;
		return true;
	}
	
	
	/* BEGIN WEAVED */
        /**
        * Reset internal fields after a clone.
        */
	public Object _persistence_post_clone() {
			// The clone must not share listener, fetch group, session or key with its source.
			// Cache key, relationship info and links are left as copied.
			this._persistence_listener = null;
			this._persistence_fetchGroup = null;
			this._persistence_session = null;
			this._persistence_primaryKey = null;
		return this;
	}

        /**
        * Return a shallow clone of the object.
        */
	public Object _persistence_shallow_clone() {
		try {
			// Works only because the class implements Cloneable. Object.clone copies fields
			// shallowly, so the clone refers to the same String instances.
			return super.clone();
		} catch (Throwable exception) {
			// Passes any failure on unchanged, including a checked exception, without a throws
			// clause on this method.
			throw rethrow(exception);
		}
	}

        /**
        * Return the values primary key.
        */
	public Object _persistence_getId() {
		return this._persistence_primaryKey;
	}

        /**
        * Set the primary key.
        */
	public void _persistence_setId(Object id) {
		this._persistence_primaryKey = id;
	}

        /**
        * Return the values cache key.
        */
	public CacheKey _persistence_getCacheKey() {
		return this._persistence_cacheKey;
	}
        /**
        * Set the cache key.
        */
	public void _persistence_setCacheKey(CacheKey cacheKey) {
		this._persistence_cacheKey = cacheKey;
	}

        /**
        * Return a new instance of the class.
        */
	public Object _persistence_new(PersistenceObject original) {
		return new FmeaResponsable(original);
	}

	public FmeaResponsable(PersistenceObject original) {
		super();
	}

        /**
        * Return the value of the field by attribute name.
        */
	public Object _persistence_get(String attribute) {
		// Names are compared with ==, so only a String that is the very same instance as the
		// literal (for example an interned constant) matches. Any other name returns null.
		if (attribute == "code") {
		return this.code;
}

		if (attribute == "description") {
		return this.description;
}

		if (attribute == "descriptionEng") {
		return this.descriptionEng;
}

		return null;
	}

        /**
        * Set the value of the field.
        */
	public void _persistence_set(String attribute, Object value) {
		// Uses the same identity match as _persistence_get. A non-String value throws
		// ClassCastException, and an unknown name is ignored without effect.
		if (attribute == "code") {
			this.code = (String)value;
return;
}

		if (attribute == "description") {
			this.description = (String)value;
return;
}

		if (attribute == "descriptionEng") {
			this.descriptionEng = (String)value;
return;
}

	}

    public String _persistence_get_code() {
        // With no fetch group, or one that includes code, this does nothing and the field is
        // returned as is.
        _persistence_checkFetched("code");
        return code;
    }

    public void _persistence_set_code(String code) {
        // Order matters: any load happens before this.code is read for the event, so the listener
        // gets the value present after loading.
        _persistence_checkFetchedForSet("code");
        // The event is sent before the assignment, which is the only moment both old and new
        // values are available.
        _persistence_propertyChange("code",this.code, code);
        this.code = code;
    }

    public String _persistence_get_description() {
        _persistence_checkFetched("description");
        return description;
    }

    public void _persistence_set_description(String description) {
        _persistence_checkFetchedForSet("description");
        _persistence_propertyChange("description",this.description, description);
        this.description = description;
    }

    public String _persistence_get_descriptionEng() {
        _persistence_checkFetched("descriptionEng");
        return descriptionEng;
    }

    public void _persistence_set_descriptionEng(String descriptionEng) {
        _persistence_checkFetchedForSet("descriptionEng");
        _persistence_propertyChange("descriptionEng",this.descriptionEng, descriptionEng);
        this.descriptionEng = descriptionEng;
    }

        /**
        * Return the change listener.
        */
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return this._persistence_listener;
	}

        /**
        * Set the change listener.
        */
	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}

        /**
        * Notify the listener of the change if possible.
        */
	public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		// With no listener nothing is tracked. Values are compared by reference, so an equal but
		// distinct String still fires an event, while setting the identical instance again does
		// not.
		if (this._persistence_listener != null) {
			if (oldValue != newValue) {
                this._persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
			}
		}
	}

        /**
        * Return the session associated with the object.
        */
	public Session _persistence_getSession() {
		return this._persistence_session;
	}

        /**
        * Set the session associated with the object.
        */
	public void _persistence_setSession(Session session) {
		this._persistence_session = session;
	}

        /**
        * Return the fetchGroup associated with the object.
        */
	public FetchGroup _persistence_getFetchGroup() {
		return this._persistence_fetchGroup;
	}

        /**
        * Set the fetchGroup associated with the object.
        */
	public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
		this._persistence_fetchGroup = fetchGroup;
	}

        /**
        * Return if this weaved object should refresh its fetch group on next fetch
        */
	public boolean _persistence_shouldRefreshFetchGroup() {
		return this._persistence_shouldRefreshFetchGroup;
	}

        /**
        * Set if this weaved object should refresh its fetch group on next fetch
        */
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
		this._persistence_shouldRefreshFetchGroup = shouldRefresh;
	}

	public void _persistence_resetFetchGroup() {
	}

        /**
        * The status of individual attributes, if they are fetched or not.
        */
	public boolean _persistence_isAttributeFetched(String attribute) {
		// A null fetch group is treated as every attribute fetched. Otherwise only attributes
		// contained in the group count.
		return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
	}

        /**
        * Load the attribute if it has not been fetched yet.
        */
	public void _persistence_checkFetched(String attribute) {
		if (! this._persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttribute(this, attribute);
		}
	}
	
        /**
        * Handle setting an attribute that has not been fetched yet.
        */
    public void _persistence_checkFetchedForSet(String attribute) {
        if (! this._persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }
    }

        /**
        * Return the relationship info.
        */
	public List<RelationshipInfo> _persistence_getRelationships() {
		return this._persistence_relationshipInfo;
	}

        /**
        * Set the relationship info.
        */
	public void _persistence_setRelationships(List<RelationshipInfo> relationships) {
		this._persistence_relationshipInfo = relationships;
	}

        /**
        * Return the href.
        */
	public Link _persistence_getHref() {
		return this._persistence_href;
	}

        /**
        * Set the href.
        */
	public void _persistence_setHref(Link href) {
		this._persistence_href = href;
	}

        /**
        * Return the links.
        */
	public ItemLinks _persistence_getLinks() {
		return this._persistence_links;
	}

        /**
        * Set the links.
        */
	public void _persistence_setLinks(ItemLinks links) {
		this._persistence_links = links;
	}

	/**
	 * The unchecked cast lets T be inferred as an unchecked type at the call site, so a checked
	 * Throwable passes through undeclared. The RuntimeException return value is never produced; it
	 * only lets callers write throw rethrow(...) to end the block.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T{
	     throw ((T)x);
	}
	
	/* END WEAVED */

}
