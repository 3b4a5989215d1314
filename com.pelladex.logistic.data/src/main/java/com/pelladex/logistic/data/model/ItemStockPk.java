package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.jpa.rs.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * Embeddable rather than an entity, so its columns are part of the owning table's row.
 */
@Embeddable
public class ItemStockPk implements Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, org.eclipse.persistence.descriptors.changetracking.ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	public ItemStockPk() {
		super();
	}

	/**
	 * Item code column; listStock filters on it through s.key.item.
	 */
	@Column(name="STDART")
	private String item;
	
	/**
	 * Warehouse column; ItemStock's secondary table joins on this same column.
	 */
	@Column(name="STDDEP")
	private String warehouse;
	
	/**
	 * Delegates so the fetch-group check runs before reading.
	 */
	public String getItem() {
		return _persistence_get_item();
	}

	public void setItem(String item) {
		this._persistence_set_item(item);
	}

	public String getWarehouse() {
		return _persistence_get_warehouse();
	}

	public void setWarehouse(String warehouse) {
		this._persistence_set_warehouse(warehouse);
	}

	static final long serialVersionUID = -509112937135035858L;

	/**
	 * Resets listener, fetch group and session on a copy. There is no cached primary-key field
	 * here to clear.
	 */
	public Object _persistence_post_clone() {
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        return this;
	}

	/**
	 * Object.clone copy; the class is Cloneable, so that exception is not expected.
	 */
	@Override
	public Object _persistence_shallow_clone() {
		try {
			return super.clone();
		} catch (Throwable exception) {
			throw rethrow(exception);
		}
	}

	/**
	 * Returns a blank key; the constructor does not read the passed object.
	 */
	public Object _persistence_new(PersistenceObject original) {
		return new ItemStockPk(original);
	}

	public ItemStockPk(PersistenceObject original) {
	}

	/**
	 * Raw field read by name with no fetch check. Matching uses ==, so only interned names such as
	 * literals succeed. Other names return null.
	 */
	public Object _persistence_get(String attributeName) {
		if (attributeName == "item") {
			return this.item;
		}
		if (attributeName == "warehouse") {
			return this.warehouse;
		}
		return null;
	}

	/**
	 * Raw write by name; an unmatched name does nothing. A non-String value throws
	 * ClassCastException.
	 */
	public void _persistence_set(String attributeName, Object value) {
		if (attributeName == "item") {
			this.item = ((java.lang.String) value);
			return;
		}
		if (attributeName == "warehouse") {
			this.warehouse = ((java.lang.String) value);
			return;
		}
	}

	public java.lang.String _persistence_get_item() {
		this._persistence_checkFetched("item");
		return item;
	}

	/**
	 * Check, then notify using the current field as old value, then assign; reordering would
	 * report the new value as the old one.
	 */
	public void _persistence_set_item(java.lang.String item) {
		this._persistence_checkFetchedForSet("item");
		this._persistence_propertyChange("item", this.item, item);
		this.item = item;
	}

	public java.lang.String _persistence_get_warehouse() {
		this._persistence_checkFetched("warehouse");
		return warehouse;
	}

	public void _persistence_set_warehouse(java.lang.String warehouse) {
		this._persistence_checkFetchedForSet("warehouse");
		this._persistence_propertyChange("warehouse", this.warehouse,
				warehouse);
		this.warehouse = warehouse;
	}

	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return this._persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(
			PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}

	/**
	 * Fires only when a listener is attached and the two references differ.
	 */
	public void _persistence_propertyChange(String property, Object oldValue,
			Object newValue) {
		if (this._persistence_listener != null) {
			if (oldValue != newValue) {
				this._persistence_listener
						.propertyChange(new PropertyChangeEvent(this, property,
								oldValue, newValue));
			}
		}
	}

	protected transient Session _persistence_session;

	public org.eclipse.persistence.sessions.Session _persistence_getSession() {
		return this._persistence_session;
	}

	public void _persistence_setSession(org.eclipse.persistence.sessions.Session session) {
		this._persistence_session = session;
	}

	/**
	 * Set by EclipseLink to track changes to the key parts.
	 */
	protected transient PropertyChangeListener _persistence_listener;

	/**
	 * Not a mapped column; null means both key parts count as fetched.
	 */
	@Transient
	protected FetchGroup _persistence_fetchGroup;

	/**
	 * Return the fetch group.
	 */
	public org.eclipse.persistence.queries.FetchGroup _persistence_getFetchGroup() {
		return _persistence_fetchGroup;
	}

	/**
	 * Set the fetch group.
	 */
	public void _persistence_setFetchGroup(
			org.eclipse.persistence.queries.FetchGroup fetchGroup) {
		this._persistence_fetchGroup = fetchGroup;
	}

	protected transient boolean _persistence_shouldRefreshFetchGroup;

	public boolean _persistence_shouldRefreshFetchGroup() {
		return _persistence_shouldRefreshFetchGroup;
	}

	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
		this._persistence_shouldRefreshFetchGroup = shouldRefresh;
	}

	public void _persistence_resetFetchGroup() {
	}

	/**
	 * True when no group is set or the group contains the attribute.
	 */
	public boolean _persistence_isAttributeFetched(String attribute) {
		return _persistence_fetchGroup == null
				|| _persistence_fetchGroup.containsAttributeInternal(attribute);
	}

	/**
	 * For an unfetched attribute, EntityManagerImpl handles it before the caller reads the field.
	 */
	public void _persistence_checkFetched(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			org.eclipse.persistence.internal.jpa.EntityManagerImpl
					.processUnfetchedAttribute(this, attribute);
		}
	}

	/**
	 * Write-side counterpart that calls the set-specific handler.
	 */
	public void _persistence_checkFetchedForSet(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			org.eclipse.persistence.internal.jpa.EntityManagerImpl
					.processUnfetchedAttributeForSet(this, attribute);
		}
	}

	/**
	 * Relationship and link fields below serve EclipseLink's REST support.
	 */
	protected transient java.util.List<org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo> _persistence_relationshipInfo;

	public java.util.List<org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo> _persistence_getRelationships() {
		return this._persistence_relationshipInfo;
	}

	public void _persistence_setRelationships(
			java.util.List<org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo> relationships) {
		this._persistence_relationshipInfo = relationships;
	}

	protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_href;

	public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_getHref() {
		return this._persistence_href;
	}

	public void _persistence_setHref(
			org.eclipse.persistence.internal.jpa.rs.metadata.model.Link href) {
		this._persistence_href = href;
	}

	protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_links;

	public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_getLinks() {
		return this._persistence_links;
	}

	public void _persistence_setLinks(
			org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks links) {
		this._persistence_links = links;
	}
	
	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable exception) throws T {
		// The unchecked cast lets a checked throwable propagate from a method with no throws
		// clause.
		throw (T) exception;
	}

}
