/*
 * Maps one row of table ARINI01F as a log entry that snapshots an ItemLocked record, keyed by the
 * moment the entry was created. Every public getter and setter goes through a _persistence_get_ or
 * _persistence_set_ method. That method first checks the current FetchGroup, so EntityManagerImpl
 * can load any attribute that was left out. Setters also report the old and new value to the
 * registered PropertyChangeListener before assigning. The remaining methods hand EclipseLink its
 * per-instance state: listener, session, fetch group, primary key, cache key and REST links.
 * _persistence_post_clone clears most of that state after a shallow clone, so the copy starts
 * untracked.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.XcondaYearConverter;
import com.pelladex.logistic.data.model.converters.ItemLockedConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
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

/**
 * The cache uses soft/weak references with ISOLATED isolation, so instances are kept out of the
 * shared cache.
 */
@Entity
@Table(name = "ARINI01F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class ItemLockedLog implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
		PersistenceWeavedRest {

	/**
	 * The key is the creation timestamp alone, so each log row needs a distinct instant.
	 */
	@Id
	@Column(name = "INIDAV")
	LocalDateTime time;
	@Column(name = "INIART")
	private String item;
	/**
	 * Stored as the enum constant's name, so renaming a constant stops existing rows from mapping
	 * back.
	 */
	@Column(name = "INITYP")
	@Enumerated(EnumType.STRING)
	private ItemLockedType type;
	@Column(name = "INIFOR")
	private long customer;
	@Column(name = "INILAV")
	private String operation;
	@Column(name = "INITIPO")
	private String orderType;
	/**
	 * Read and written through XcondaYearConverter, not as the plain int column value.
	 */
	@Column(name = "INIANNO")
	@Convert(converter = XcondaYearConverter.class)
	private int orderYear;
	@Column(name = "ININUME")
	private int orderNo;
	/**
	 * The boolean goes through ItemLockedConverter to reach the INISTA column format.
	 */
	@Column(name = "INISTA")
	@Convert(converter = ItemLockedConverter.class)
	private boolean locked;
	@Column(name = "ININOT")
	private String note;
	@Column(name = "INIUTI")
	private String userStart;
	@Column(name = "INIUTS")
	private String userDue;
	@Column(name = "INIDAI")
	private LocalDate lockStart;
	@Column(name = "INIDAS")
	private LocalDate lockDue;

	/**
	 * JPA needs this no-argument constructor to materialize rows read from the table.
	 */
	public ItemLockedLog() {

	}

	/**
	 * Copies every key part and state field of the given record and stamps the entry with the
	 * current time. The fields are assigned directly, so no change events or fetch checks happen.
	 * A null table, or a null getId(), ends in a NullPointerException.
	 */
	public ItemLockedLog(ItemLocked table) {
		this.time = LocalDateTime.now();
		this.item = table.getId().getItem();
		this.type = table.getId().getType();
		this.customer = table.getId().getCustomer();
		this.operation = table.getId().getOperation();
		this.orderType = table.getId().getOrderType();

		this.orderYear = table.getId().getOrderYear();
		this.orderNo = table.getId().getOrderNo();
		this.locked = table.isLocked();
		this.note = table.getNote();
		this.userStart = table.getUserStart();
		this.userDue = table.getUserDue();
		this.lockStart = table.getLockStart();
		this.lockDue = table.getLockDue();

	}

	/**
	 * Each getter delegates to its _persistence_get_ counterpart, which may load the attribute
	 * first if the fetch group left it out.
	 */
	public LocalDateTime getTime() {
		return this._persistence_get_time();
	}

	public String getItem() {
		return this._persistence_get_item();
	}

	public ItemLockedType getType() {
		return this._persistence_get_type();
	}

	public long getCustomer() {
		return this._persistence_get_customer();
	}

	public String getOperation() {
		return this._persistence_get_operation();
	}

	public String getOrderType() {
		return this._persistence_get_orderType();
	}

	public int getOrderYear() {
		return this._persistence_get_orderYear();
	}

	public int getOrderNo() {
		return this._persistence_get_orderNo();
	}

	public boolean isLocked() {
		return this._persistence_get_locked();
	}

	public String getNote() {
		return this._persistence_get_note();
	}

	public String getUserStart() {
		return this._persistence_get_userStart();
	}

	public String getUserDue() {
		return this._persistence_get_userDue();
	}

	public LocalDate getLockStart() {
		return this._persistence_get_lockStart();
	}

	public LocalDate getLockDue() {
		return this._persistence_get_lockDue();
	}

	/**
	 * Each setter delegates to its _persistence_set_ counterpart, so change tracking sees the
	 * update; assigning the field directly would bypass the listener.
	 */
	public void setTime(LocalDateTime time) {
		this._persistence_set_time(time);
	}

	public void setItem(String item) {
		this._persistence_set_item(item);
	}

	public void setType(ItemLockedType type) {
		this._persistence_set_type(type);
	}

	public void setCustomer(long customer) {
		this._persistence_set_customer(customer);
	}

	public void setOperation(String operation) {
		this._persistence_set_operation(operation);
	}

	public void setOrderType(String orderType) {
		this._persistence_set_orderType(orderType);
	}

	public void setOrderYear(int orderYear) {
		this._persistence_set_orderYear(orderYear);
	}

	public void setOrderNo(int orderNo) {
		this._persistence_set_orderNo(orderNo);
	}

	public void setLocked(boolean locked) {
		this._persistence_set_locked(locked);
	}

	public void setNote(String note) {
		this._persistence_set_note(note);
	}

	public void setUserStart(String userStart) {
		this._persistence_set_userStart(userStart);
	}

	public void setUserDue(String userDue) {
		this._persistence_set_userDue(userDue);
	}

	public void setLockStart(LocalDate lockStart) {
		this._persistence_set_lockStart(lockStart);
	}

	public void setLockDue(LocalDate lockDue) {
		this._persistence_set_lockDue(lockDue);
	}

	/**
	 * Drops listener, fetch group, session and cached primary key from a fresh clone, so it does
	 * not report changes to, or reuse the identity of, the source instance.
	 */
	public Object _persistence_post_clone() {
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	/**
	 * Uses Object.clone, which copies fields shallowly; the class is Cloneable, and any throwable
	 * is passed on unchanged through rethrow.
	 */
	@Override
	public Object _persistence_shallow_clone() {
		try {
			return super.clone();
		} catch (Throwable exception) {
			// The throw keyword keeps the compiler satisfied, since rethrow itself never returns
			// normally.
			throw ItemLockedLog.<RuntimeException>rethrow(exception);
		}
	}

	/**
	 * Returns the cached key object held in a transient field, separate from the mapped time
	 * column.
	 */
	@Override
	public Object _persistence_getId() {
		return this._persistence_primaryKey;
	}

	@Override
	public void _persistence_setId(Object id) {
		this._persistence_primaryKey = id;
	}

	@Override
	public org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_getCacheKey() {
		return this._persistence_cacheKey;
	}

	@Override
	public void _persistence_setCacheKey(org.eclipse.persistence.internal.identitymaps.CacheKey cacheKey) {
		this._persistence_cacheKey = cacheKey;
	}

	/**
	 * Builds a blank instance through the constructor below; the source argument is not used to
	 * copy any state.
	 */
	@Override
	public Object _persistence_new(PersistenceObject source) {
		return new com.pelladex.logistic.data.model.ItemLockedLog(source);
	}

	/**
	 * Creates an empty instance; used by {@link #_persistence_new(PersistenceObject)}.
	 */
	public ItemLockedLog(PersistenceObject source) {
	}

	/**
	 * Reads an attribute by name for EclipseLink. Names are compared with ==, so the caller must
	 * pass the same String instance as these literals, as interned constants are. Primitive fields
	 * come back boxed, and an unknown name yields null.
	 */
	@Override
	public Object _persistence_get(String field) {
		if (field == "orderYear") {
			return this.orderYear;
		} else if (field == "orderType") {
			return this.orderType;
		} else if (field == "note") {
			return this.note;
		} else if (field == "item") {
			return this.item;
		} else if (field == "orderNo") {
			return this.orderNo;
		} else if (field == "userStart") {
			return this.userStart;
		} else if (field == "lockDue") {
			return this.lockDue;
		} else if (field == "type") {
			return this.type;
		} else if (field == "userDue") {
			return this.userDue;
		} else if (field == "time") {
			return this.time;
		} else if (field == "locked") {
			return this.locked;
		} else if (field == "operation") {
			return this.operation;
		} else if (field == "customer") {
			return this.customer;
		} else if (field == "lockStart") {
			return this.lockStart;
		}
		return null;
	}

	/**
	 * Writes an attribute by name without fetch checks or change events. Matching is by reference,
	 * as in _persistence_get. A null value for orderYear, orderNo, locked or customer throws when
	 * unboxed, and a value of the wrong type throws ClassCastException. Unknown names are silently
	 * ignored.
	 */
	@Override
	public void _persistence_set(String field, Object value) {
		if (field == "orderYear") {
			this.orderYear = (int) value;
		} else if (field == "orderType") {
			this.orderType = (String) value;
		} else if (field == "note") {
			this.note = (String) value;
		} else if (field == "item") {
			this.item = (String) value;
		} else if (field == "orderNo") {
			this.orderNo = (int) value;
		} else if (field == "userStart") {
			this.userStart = (String) value;
		} else if (field == "lockDue") {
			this.lockDue = (java.time.LocalDate) value;
		} else if (field == "type") {
			this.type = (ItemLockedType) value;
		} else if (field == "userDue") {
			this.userDue = (String) value;
		} else if (field == "time") {
			this.time = (java.time.LocalDateTime) value;
		} else if (field == "locked") {
			this.locked = (boolean) value;
		} else if (field == "operation") {
			this.operation = (String) value;
		} else if (field == "customer") {
			this.customer = (long) value;
		} else if (field == "lockStart") {
			this.lockStart = (java.time.LocalDate) value;
		}
	}

	/**
	 * Makes sure orderYear is loaded before returning it; the other _persistence_get_ methods
	 * follow the same pattern.
	 */
	public int _persistence_get_orderYear() {
		this._persistence_checkFetched("orderYear");
		return this.orderYear;
	}

	/**
	 * The order matters: the fetch check comes first, then the event reports the old value, and
	 * only then is the field overwritten. Reversing the last two would send the new value as both
	 * old and new.
	 */
	public void _persistence_set_orderYear(int value) {
		this._persistence_checkFetchedForSet("orderYear");
		// Primitives are boxed for the event. Fresh boxes are distinct objects, so the reference
		// test in _persistence_propertyChange treats every such call as a change, even for an
		// equal value.
		this._persistence_propertyChange("orderYear", new Integer(this.orderYear), new Integer(value));
		this.orderYear = value;
	}

	public String _persistence_get_orderType() {
		this._persistence_checkFetched("orderType");
		return this.orderType;
	}

	public void _persistence_set_orderType(String value) {
		this._persistence_checkFetchedForSet("orderType");
		this._persistence_propertyChange("orderType", this.orderType, value);
		this.orderType = value;
	}

	public String _persistence_get_note() {
		this._persistence_checkFetched("note");
		return this.note;
	}

	public void _persistence_set_note(String value) {
		this._persistence_checkFetchedForSet("note");
		this._persistence_propertyChange("note", this.note, value);
		this.note = value;
	}

	public String _persistence_get_item() {
		this._persistence_checkFetched("item");
		return this.item;
	}

	public void _persistence_set_item(String value) {
		this._persistence_checkFetchedForSet("item");
		this._persistence_propertyChange("item", this.item, value);
		this.item = value;
	}

	public int _persistence_get_orderNo() {
		this._persistence_checkFetched("orderNo");
		return this.orderNo;
	}

	/**
	 * Same check, notify, assign order as the other setters, with the int boxed for the event.
	 */
	public void _persistence_set_orderNo(int value) {
		this._persistence_checkFetchedForSet("orderNo");
		this._persistence_propertyChange("orderNo", new Integer(this.orderNo), new Integer(value));
		this.orderNo = value;
	}

	public String _persistence_get_userStart() {
		this._persistence_checkFetched("userStart");
		return this.userStart;
	}

	public void _persistence_set_userStart(String value) {
		this._persistence_checkFetchedForSet("userStart");
		this._persistence_propertyChange("userStart", this.userStart, value);
		this.userStart = value;
	}

	public LocalDate _persistence_get_lockDue() {
		this._persistence_checkFetched("lockDue");
		return this.lockDue;
	}

	/**
	 * LocalDate values are compared by reference in _persistence_propertyChange, so an equal but
	 * distinct date still raises an event.
	 */
	public void _persistence_set_lockDue(LocalDate value) {
		this._persistence_checkFetchedForSet("lockDue");
		this._persistence_propertyChange("lockDue", this.lockDue, value);
		this.lockDue = value;
	}

	public ItemLockedType _persistence_get_type() {
		this._persistence_checkFetched("type");
		return this.type;
	}

	public void _persistence_set_type(ItemLockedType value) {
		this._persistence_checkFetchedForSet("type");
		this._persistence_propertyChange("type", this.type, value);
		this.type = value;
	}

	public String _persistence_get_userDue() {
		this._persistence_checkFetched("userDue");
		return this.userDue;
	}

	public void _persistence_set_userDue(String value) {
		this._persistence_checkFetchedForSet("userDue");
		this._persistence_propertyChange("userDue", this.userDue, value);
		this.userDue = value;
	}

	public LocalDateTime _persistence_get_time() {
		this._persistence_checkFetched("time");
		return this.time;
	}

	public void _persistence_set_time(LocalDateTime value) {
		this._persistence_checkFetchedForSet("time");
		this._persistence_propertyChange("time", this.time, value);
		this.time = value;
	}

	public boolean _persistence_get_locked() {
		this._persistence_checkFetched("locked");
		return this.locked;
	}

	public void _persistence_set_locked(boolean value) {
		this._persistence_checkFetchedForSet("locked");
		// Boolean wrappers are created for the event, as with the numeric setters.
		this._persistence_propertyChange("locked", new Boolean(this.locked), new Boolean(value));
		this.locked = value;
	}

	public String _persistence_get_operation() {
		this._persistence_checkFetched("operation");
		return this.operation;
	}

	public void _persistence_set_operation(String value) {
		this._persistence_checkFetchedForSet("operation");
		this._persistence_propertyChange("operation", this.operation, value);
		this.operation = value;
	}

	public long _persistence_get_customer() {
		this._persistence_checkFetched("customer");
		return this.customer;
	}

	public void _persistence_set_customer(long value) {
		this._persistence_checkFetchedForSet("customer");
		// The long is boxed for the event, so with a listener attached every call reports a
		// change.
		this._persistence_propertyChange("customer", new Long(this.customer), new Long(value));
		this.customer = value;
	}

	public LocalDate _persistence_get_lockStart() {
		this._persistence_checkFetched("lockStart");
		return this.lockStart;
	}

	public void _persistence_set_lockStart(LocalDate value) {
		this._persistence_checkFetchedForSet("lockStart");
		this._persistence_propertyChange("lockStart", this.lockStart, value);
		this.lockStart = value;
	}

	/**
	 * The attribute to contain the property change listener.
	 */
	protected transient PropertyChangeListener _persistence_listener;

	@Override
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
	}

	@Override
	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		_persistence_listener = listener;
	}

	/**
	 * Does nothing while no listener is attached, as on new or cloned instances. Otherwise it
	 * fires only when old and new are different object references.
	 */
	public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		if (_persistence_listener != null) {
			if (oldValue != newValue) {
				_persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
			}
		}
	}

	/**
	 * Transient, so the session is neither serialized nor carried across by
	 * _persistence_post_clone.
	 */
	protected transient org.eclipse.persistence.sessions.Session _persistence_session;

	@Override
	public org.eclipse.persistence.sessions.Session _persistence_getSession() {
		return this._persistence_session;
	}

	@Override
	public void _persistence_setSession(org.eclipse.persistence.sessions.Session session) {
		this._persistence_session = session;
	}

	/**
	 * Not mapped to a column. A null value means the whole entity counts as loaded.
	 */
	@Transient
	protected FetchGroup _persistence_fetchGroup;

	@Override
	public FetchGroup _persistence_getFetchGroup() {
		return _persistence_fetchGroup;
	}

	@Override
	public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
		this._persistence_fetchGroup = fetchGroup;
	}

	/**
	 * Only stored and returned here; this class never reads it itself.
	 */
	protected transient boolean _persistence_shouldRefreshFetchGroup;

	@Override
	public boolean _persistence_shouldRefreshFetchGroup() {
		return this._persistence_shouldRefreshFetchGroup;
	}

	@Override
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
		this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
	}

	/**
	 * Left empty, so resetting has no effect on this entity.
	 */
	@Override
	public void _persistence_resetFetchGroup() {
	}

	/**
	 * With no fetch group every attribute is treated as fetched. Example: for a group holding only
	 * "item" and "time", "note" returns false, so getNote triggers loading.
	 */
	@Override
	public boolean _persistence_isAttributeFetched(String attributeName) {
		return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attributeName);
	}

	/**
	 * Used on reads; EntityManagerImpl loads the missing attribute before the caller sees the
	 * field.
	 */
	public void _persistence_checkFetched(String attributeName) {
		if (!_persistence_isAttributeFetched(attributeName)) {
			EntityManagerImpl.processUnfetchedAttribute(this, attributeName);
		}
	}

	/**
	 * Used on writes, so a partially loaded entity is handled before the old value is reported to
	 * the listener.
	 */
	public void _persistence_checkFetchedForSet(String attributeName) {
		if (!_persistence_isAttributeFetched(attributeName)) {
			EntityManagerImpl.processUnfetchedAttributeForSet(this, attributeName);
		}
	}

	/**
	 * Relationship metadata is stored and returned as given; nothing in this class fills it.
	 */
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;

	@Override
	public List<RelationshipInfo> _persistence_getRelationships() {
		return _persistence_relationshipInfo;
	}

	@Override
	public void _persistence_setRelationships(List<RelationshipInfo> relationshipInfo) {
		_persistence_relationshipInfo = relationshipInfo;

	}

	/**
	 * The href and item links are plain holders set and read through the methods below.
	 */
	protected transient Link _persistence_href;
	protected transient ItemLinks _persistence_links;

	@Override
	public Link _persistence_getHref() {
		return _persistence_href;
	}

	@Override
	public void _persistence_setHref(Link href) {
		_persistence_href = href;

	}

	@Override
	public ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}

	@Override
	public void _persistence_setLinks(ItemLinks links) {
		_persistence_links = links;
	}

	/**
	 * Fixes the serialization identity of the class.
	 */
	static final long serialVersionUID = -1239001828843294034l;
	/**
	 * Transient cache of the identity object returned by _persistence_getId, cleared by
	 * _persistence_post_clone.
	 */
	protected transient Object _persistence_primaryKey;
	/**
	 * The cache key is not reset by _persistence_post_clone, unlike the primary key.
	 */
	protected transient org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_cacheKey;

	/**
	 * Rethrows the given throwable without having to declare it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable, checked or not,
		// propagates unchanged. The declared return type lets callers write throw rethrow(e).
		throw (T) thrown;
	}

}
