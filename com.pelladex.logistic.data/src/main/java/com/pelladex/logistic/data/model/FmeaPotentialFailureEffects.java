/*
 * Maps rows of table TFMEA02F to a JPA entity keyed by the TFMCOD string code, with a description
 * and an English description column. The public getters and setters go through the
 * _persistence_get_ and _persistence_set_ accessors, which first check the fetch group so
 * EclipseLink can load an attribute that was not fetched; setters then report the change to the
 * registered listener and only afterwards store the value. Equality and hash code rest only on the
 * code. The remaining transient members hold per-instance EclipseLink state (primary key, cache
 * key, session, listener, fetch group, REST links) that the library sets and reads, and none of it
 * maps to a column.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.util.List;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.jpa.rs.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;

/**
 * The persistent class for the TFMEA02F database table.
 * 
 */
@Entity
@Table(name="TFMEA02F")
public class FmeaPotentialFailureEffects implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	/**
	 * Primary key and the only input to equals and hashCode, so changing it on an instance already
	 * stored in a hash-based collection leaves that instance unreachable under its new hash.
	 */
	@Id
	@Column(name="TFMCOD")
	private String code;

	@Column(name="TFMDES")
	private String description;

	@Column(name="TFMDEL")
	private String descriptionEng;

	public FmeaPotentialFailureEffects() {
	}

	/**
	 * Reads through the fetch-group check, so on a partially loaded instance EclipseLink handles
	 * the missing attribute before the field is returned.
	 */
	public String getCode() {
		return this._persistence_get_code();
	}
	/**
	 * The set path runs in order: fetch check, change event carrying the still-current old value,
	 * then the assignment; assigning first would make the event report the new value as the old
	 * one.
	 */
	public void setCode(String code) {
		this._persistence_set_code(code);
	}

	public String getDescription() {
		return this._persistence_get_description();
	}

	public void setDescription(String description) {
		this._persistence_set_description(description);;
	}

	public String getDescriptionEng() {
		return this._persistence_get_descriptionEng();
	}

	public void setDescriptionEng(String descriptionEng) {
		this._persistence_set_descriptionEng(descriptionEng);;
	}

	/**
	 * With a null code the result is 31*1+0 = 31; with code "A", whose String hash is 65, it is
	 * 31+65 = 96.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_persistence_get_code() == null) ? 0 : _persistence_get_code().hashCode());
		return result;
	}

	/**
	 * The exact getClass comparison makes a subclass instance unequal to this class, and two
	 * instances whose codes are both null count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FmeaPotentialFailureEffects other = (FmeaPotentialFailureEffects) obj;
		if (_persistence_get_code() == null) {
			if (other._persistence_get_code() != null)
				return false;
		} else if (!_persistence_get_code().equals(other._persistence_get_code()))
			return false;
		return true;
	}

	static final long serialVersionUID = -2308162428220383947L;

	protected transient Object _persistence_primaryKey;
	/**
	 * Clears the listener, fetch group, session and primary key on the copy so it does not share
	 * change tracking or session state with the original; the cache key and REST fields keep the
	 * values copied by the clone.
	 */
	public Object _persistence_post_clone() {
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		 return this;
	}

	/**
	 * Object.clone copies every field by reference, including the transient EclipseLink fields,
	 * which is why the post-clone step resets some of them.
	 */
	public Object _persistence_shallow_clone() {
		try {
			return super.clone();
		}
		catch (Throwable e) {
			// Passes the caught throwable on unchanged; the throw keyword lets this branch count
			// as ending the method.
			throw rethrow(e);
		}
	}
	public Object _persistence_getId() {
		return this._persistence_primaryKey;
	}
	public void _persistence_setId(Object id) {
		this._persistence_primaryKey = id;
	}

	protected transient org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_cacheKey;

	public org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_getCacheKey(){
		return this._persistence_cacheKey;
	}

	public void _persistence_setCacheKey(org.eclipse.persistence.internal.identitymaps.CacheKey cacheKey){
		this._persistence_cacheKey = cacheKey;
	}




	/**
	 * Builds a fresh instance for EclipseLink through the constructor that ignores its argument,
	 * so all mapped fields start null.
	 */
	public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject factory) {
		return new FmeaPotentialFailureEffects(factory);
	}
	public FmeaPotentialFailureEffects(org.eclipse.persistence.internal.descriptors.PersistenceObject obj) {
	}
	/**
	 * Reads the raw field with no fetch check, unlike the public getters; any name other than the
	 * three attributes returns null.
	 */
	public Object _persistence_get(String attributeName) {
		if (attributeName == "code") {
			return this.code;
		}
		if (attributeName == "description") {
			return this.description;
		}
		if (attributeName == "descriptionEng") {
			return this.descriptionEng;
		}

		return null;
	}
	/**
	 * Writes the raw field with no fetch check and no change event, so the listener never sees
	 * these writes. Unknown names are ignored, and a non-String value for a known name throws
	 * ClassCastException.
	 */
	public void _persistence_set(String attributeName, Object value) {
		if (attributeName == "code") {
			this.code = (String)value;
			return;
		}
		if (attributeName == "description") {
			this.description = (String)value;
			return;
		}
		if (attributeName == "descriptionEng") {
			this.descriptionEng = (String)value;
			return;
		}
	}

	public String _persistence_get_code() {
		this._persistence_checkFetched("code");
		return this.code;
	}
	public void _persistence_set_code(String code) {
				_persistence_checkFetchedForSet("code");
		_persistence_propertyChange("code", this.code, code);
		this.code = code;
	}
	public String _persistence_get_description() {
		this._persistence_checkFetched("description");
		return this.description;
	}
	public void _persistence_set_description(String description) {
				_persistence_checkFetchedForSet("description");
		_persistence_propertyChange("description", this.description, description);
		this.description = description;
	}
	public String _persistence_get_descriptionEng() {
		this._persistence_checkFetched("descriptionEng");
		return this.descriptionEng;
	}
	public void _persistence_set_descriptionEng(String descriptionEng) {
				_persistence_checkFetchedForSet("descriptionEng");
		_persistence_propertyChange("descriptionEng", this.descriptionEng, descriptionEng);
		this.descriptionEng = descriptionEng;
	}
	protected transient java.beans.PropertyChangeListener _persistence_listener;
	public java.beans.PropertyChangeListener _persistence_getPropertyChangeListener() {
		return this._persistence_listener;
	}
	public void _persistence_setPropertyChangeListener(java.beans.PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}
	/**
	 * An event is sent only when a listener is registered and the old and new references differ:
	 * setting the same String instance sends nothing, while an equal but distinct String still
	 * sends one.
	 */
	public void _persistence_propertyChange(String attribute, Object oldValue, Object newValue) {
		if (this._persistence_listener != null) {
			if (oldValue != newValue) {
				this._persistence_listener.propertyChange(new java.beans.PropertyChangeEvent(this, attribute, oldValue, newValue));
			}
		}
	}
	protected transient org.eclipse.persistence.sessions.Session _persistence_session;

	public org.eclipse.persistence.sessions.Session _persistence_getSession(){
		return this._persistence_session;
	}

	public void _persistence_setSession(org.eclipse.persistence.sessions.Session session){
		this._persistence_session = session;
	}
	@Transient
	protected FetchGroup _persistence_fetchGroup;
	public FetchGroup _persistence_getFetchGroup() {
		return this._persistence_fetchGroup;
	}
	public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
		this._persistence_fetchGroup = fetchGroup;
	}

	protected transient boolean _persistence_shouldRefreshFetchGroup;
	public boolean _persistence_shouldRefreshFetchGroup() {
		return this._persistence_shouldRefreshFetchGroup;
	}
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
		this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
	}
	public void _persistence_resetFetchGroup() {
		
	}

	/**
	 * True when no fetch group is set or the group contains the attribute, so a freshly built
	 * instance never triggers unfetched handling.
	 */
	public boolean _persistence_isAttributeFetched(String attribute) {
		return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
	}
	/**
	 * Read path: hands an unfetched attribute to EclipseLink's handler before the caller reads the
	 * field.
	 */
	public void _persistence_checkFetched(String attribute) {
		if(!_persistence_isAttributeFetched(attribute)) {
			org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute(this, attribute);
		}
	}

	/**
	 * Write path: uses the set-specific handler, so a setter on a partially loaded instance is
	 * processed before the change event and assignment.
	 */
	public void _persistence_checkFetchedForSet(String attribute) {
		if(!_persistence_isAttributeFetched(attribute)) {
			org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
		}
	}
	/**
	 * REST-side relationship data, href and links are held only for EclipseLink to set and read
	 * and are not mapped to columns.
	 */
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;

	public List<RelationshipInfo> _persistence_getRelationships() {
		return _persistence_relationshipInfo;
	}

	public void _persistence_setRelationships(List<RelationshipInfo> relationshipInfo) {
		this._persistence_relationshipInfo = relationshipInfo;
	}
	protected transient Link _persistence_href;

	public Link _persistence_getHref() {
		return _persistence_href;
	}

	public void _persistence_setHref(Link href) {
		this._persistence_href = href;
	}

	protected transient ItemLinks _persistence_links;

	public ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}

	public void _persistence_setLinks(ItemLinks links) {
		this._persistence_links = links;
	}

	// Rethrows the given throwable unchanged, without declaring checked exceptions.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked, so any throwable leaves unchanged, and the declared
		// RuntimeException return type lets callers write throw rethrow(e).
		throw (T) thrown;
	}
}
