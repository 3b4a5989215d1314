/*
 * Persists one file attached to an APQP action: its name, its raw bytes stored as a large object,
 * and a many-to-one link back to the owning action. The public getters and setters never touch the
 * fields directly. Each goes through a _persistence_get_ or _persistence_set_ method, which first
 * checks that the attribute is in the current fetch group. On set, it also reports the old and new
 * value to any registered property-change listener before storing. The remaining _persistence_
 * members hold the per-instance state EclipseLink uses for caching, partial fetching, cloning and
 * REST links.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.rs.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.queries.FetchGroupTracker;

/**
 * Instances use an isolated SOFT_WEAK cache, so they are kept out of the shared cache and can be
 * released by the garbage collector under memory pressure.
 */
@Entity
@Table(name = "JAPQP03F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class APQPActionFile implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
		FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
		PersistenceWeavedRest {

	/**
	 * The key comes from a table-based generator named apqpSeq, so a new instance holds 0 here
	 * until the provider assigns a key on persist.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "apqpSeq")
	private long id;

	@ManyToOne
	private APQPAction action;

	@Column(length = 256)
	private String fileName;

	/**
	 * The content maps to a BLOB column sized for 25000000 bytes, and once loaded the whole array
	 * sits in memory in this field.
	 */
	@Lob 
	@Column(columnDefinition = "BLOB ( 25000000)")
	private byte[] fileContent;

	public APQPActionFile() {
	}

	/**
	 * Uses the setters rather than plain assignment, so construction runs the same fetch check and
	 * change-notification path; on a fresh instance no listener is set yet, so no events fire.
	 */
	public APQPActionFile(APQPAction action, String fileName, byte[] fileContent) 
	{
		this.setAction(action);
		this.setFileName(fileName);
		this.setFileContent(fileContent);
	}

	public long getId() {
		return this._persistence_get_id();
	}

	public void setId(long id) {
		this._persistence_set_id(id);
	}

	/**
	 * UITableColumn puts the file name first in a table view, labelled File and 360 wide.
	 */
	@UITableColumn(columnOrder = 1, label = "File", columnSize = 360)
	public String getFileName() {
		return this._persistence_get_fileName();
	}

	public void setFileName(String fileName) {
		this._persistence_set_fileName(fileName);
	}

	public APQPAction getAction() {
		return this._persistence_get_action();
	}

	public void setAction(APQPAction action) {
		this._persistence_set_action(action);
	}


	/**
	 * Returns the stored array itself, not a copy, so writing into it changes the entity without
	 * going through the setter and fires no change event.
	 */
	public byte[] getFileContent() {
		return _persistence_get_fileContent();
	}


	public void setFileContent(byte[] fileContent) {
		this._persistence_set_fileContent(fileContent);
	}

	/**
	 * Starts at 1 and folds in the content hash of the byte array, then the Objects.hash of name
	 * and id, multiplying by 31 before each step; the action is left out, matching equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(this._persistence_get_fileContent());
		result = prime * result + Objects.hash(this._persistence_get_fileName(), this
				._persistence_get_id());
		return result;
	}

	/**
	 * Two objects are equal only for the exact same class, byte-for-byte equal content, equal
	 * names (two nulls match) and the same id, with the action not compared; the getters run fetch
	 * checks, so comparing a partially fetched instance can trigger loading.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		APQPActionFile other = (APQPActionFile) obj;
		return Arrays.equals(this._persistence_get_fileContent(), other.
				_persistence_get_fileContent()) && Objects.equals(this.
						_persistence_get_fileName(), other._persistence_get_fileName())
				&& this._persistence_get_id() == other._persistence_get_id();
	}





	// <editor-fold defaultstate="collapsed" desc="EclipseLink generated persistence methods">
	protected transient Object _persistence_primaryKey;
	protected transient org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_cacheKey;
	protected transient java.beans.PropertyChangeListener _persistence_listener;
	@Transient protected org.eclipse.persistence.queries.FetchGroup _persistence_fetchGroup;
	protected transient boolean _persistence_shouldRefreshFetchGroup;
	protected transient org.eclipse.persistence.sessions.Session _persistence_session;
	protected transient List<org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo> _persistence_relationshipInfo;
	protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_href;
	protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_links;

	// END EL GENERATION.
	// <editor-fold defaultstate="collapsed" desc="EclipseLink generated clone methods">
	public Object _persistence_post_clone() {
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	/**
	 * Object.clone copies each field by reference, and because the class implements Cloneable, it
	 * should not raise CloneNotSupportedException; any Throwable is passed on unchanged through
	 * rethrow.
	 */
	public Object _persistence_shallow_clone() {
		try {
			return super.clone();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

		/**
		 * Casting to the generic type lets a checked exception escape without being declared; the
		 * method never returns normally, and callers write throw rethrow(e) only to end the catch
		 * block.
		 */
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws
			T {
		throw (T) thrown;
	}

	// END EL GENERATION.
	// <editor-fold defaultstate="collapsed" desc="EclipseLink generated persistence methods">
	public Object _persistence_getId() {
		return this._persistence_primaryKey;
	}

	public void _persistence_setId(Object id) {
		this._persistence_primaryKey = id;
	}

	public CacheKey _persistence_getCacheKey() {
		return this._persistence_cacheKey;
	}

	public void _persistence_setCacheKey(CacheKey cacheKey) {
		this._persistence_cacheKey = cacheKey;
	}

	public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		return new APQPActionFile(original);
	}

	/**
	 * Ignores original and delegates to the no-argument constructor, so _persistence_new always
	 * returns a blank instance.
	 */
	public APQPActionFile(org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		this();
	}

	/**
	 * Reads a field by attribute name, skipping the fetch check and listeners; an unknown name
	 * yields null, and id comes back boxed as a Long.
	 */
	public Object _persistence_get(String attributeName) {
		if (attributeName == "fileName") {
			return this.fileName;
		}
		if (attributeName == "action") {
			return this.action;
		}
		if (attributeName == "id") {
			return this.id;
		}
		if (attributeName == "fileContent") {
			return this.fileContent;
		}
		return null;
	}

	/**
	 * Writes a field by attribute name, skipping fetch checks and change events, and silently
	 * ignores an unknown name; a value of the wrong type throws ClassCastException, and a null id
	 * fails on unboxing.
	 */
	public void _persistence_set(String attributeName, Object value) {
		if (attributeName == "fileName") {
			this.fileName = (String) value;
			return;
		}
		if (attributeName == "action") {
			this.action = (APQPAction) value;
			return;
		}
		if (attributeName == "id") {
			this.id = (java.lang.Long) value;
			return;
		}
		if (attributeName == "fileContent") {
			this.fileContent = (byte[]) value;
			return;
		}
	}

	/**
	 * If the fetch group left this attribute out, it is loaded before the field is read; the other
	 * typed getters follow the same pattern.
	 */
	public String _persistence_get_fileName() {
		this._persistence_checkFetched("fileName");
		return this.fileName;
	}

	/**
	 * Checks the fetch state, notifies with the current value as old value, and only then assigns,
	 * so the listener sees the state from before the change.
	 */
	public void _persistence_set_fileName(String fileName) {
		this._persistence_checkFetchedForSet("fileName");
		this._persistence_propertyChange("fileName", this.fileName, fileName);
		this.fileName = fileName;
	}

	public APQPAction _persistence_get_action() {
		this._persistence_checkFetched("action");
		return this.action;
	}

	public void _persistence_set_action(APQPAction action) {
		this._persistence_checkFetchedForSet("action");
		this._persistence_propertyChange("action", this.action, action);
		this.action = action;
	}

	public long _persistence_get_id() {
		this._persistence_checkFetched("id");
		return this.id;
	}

	public void _persistence_set_id(long id) {
		this._persistence_checkFetchedForSet("id");
		// Both longs are boxed into new Long objects, which are always distinct references, so
		// _persistence_propertyChange fires even when the id is set to its current value.
		this._persistence_propertyChange("id", new java.lang.Long(this.id), new java.lang.Long(
				id));
		this.id = id;
	}

	public byte[] _persistence_get_fileContent() {
		this._persistence_checkFetched("fileContent");
		return this.fileContent;
	}

	public void _persistence_set_fileContent(byte[] fileContent) {
		this._persistence_checkFetchedForSet("fileContent");
		this._persistence_propertyChange("fileContent", this.fileContent, fileContent);
		this.fileContent = fileContent;
	}

	public java.beans.PropertyChangeListener _persistence_getPropertyChangeListener() {
		return this._persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(java.beans.PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}

	/**
	 * Fires only when a listener is set and the old and new values differ by reference; equal but
	 * distinct strings or arrays still produce an event, while reassigning the same reference does
	 * not.
	 */
	public void _persistence_propertyChange(String attribute, Object oldValue, Object newValue) {
		if (this._persistence_listener != null && oldValue != newValue) {
			this._persistence_listener.propertyChange(new java.beans.PropertyChangeEvent(this, attribute,
					oldValue, newValue));
		}
	}

	public org.eclipse.persistence.sessions.Session _persistence_getSession() {
		return this._persistence_session;
	}

	public void _persistence_setSession(org.eclipse.persistence.sessions.Session session) {
		this._persistence_session = session;
	}

	public org.eclipse.persistence.queries.FetchGroup _persistence_getFetchGroup() {
		return this._persistence_fetchGroup;
	}

	public void _persistence_setFetchGroup(org.eclipse.persistence.queries.FetchGroup fetchGroup) {
		this._persistence_fetchGroup = fetchGroup;
	}

	public boolean _persistence_shouldRefreshFetchGroup() {
		return this._persistence_shouldRefreshFetchGroup;
	}

	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
		this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
	}

	/**
	 * Does nothing, so the fetch group stays as it is.
	 */
	public void _persistence_resetFetchGroup() {
	}

	/**
	 * A null fetch group means the instance was fully loaded and every attribute counts as
	 * fetched; otherwise, membership in the group decides.
	 */
	public boolean _persistence_isAttributeFetched(String attribute) {
		return _persistence_fetchGroup == null || _persistence_fetchGroup.
				containsAttributeInternal
				(attribute);
	}

	/**
	 * Hands this instance and the attribute name to EntityManagerImpl.processUnfetchedAttribute
	 * before the getter reads the field.
	 */
	public void _persistence_checkFetched(String attribute) {
		if (!_persistence_isAttributeFetched
				(attribute)) {
			org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute
					(this, attribute);
		}
	}

	/**
	 * Same check for writes, using the set-specific handler before the setter stores the new
	 * value.
	 */
	public void _persistence_checkFetchedForSet(String attribute) {
		if (!_persistence_isAttributeFetched
				(attribute)) {
			org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttributeForSet
					(this, attribute);
		}
	}

	public List<org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo> _persistence_getRelationships() {
		return _persistence_relationshipInfo;
	}

	public void _persistence_setRelationships(List<org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo> relationships) {
		_persistence_relationshipInfo = relationships;
	}

	public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_getHref() {
		return _persistence_href;
	}

	public void _persistence_setHref(org.eclipse.persistence.internal.jpa.rs.metadata.model.Link href) {
		_persistence_href = href;
	}

	public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}

	public void _persistence_setLinks(org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks links) {
		_persistence_links = links;
	}

	// END EL GENERATION.
	static final long serialVersionUID = -9053747517209068355L;
}
