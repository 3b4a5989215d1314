package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.QueryHint;
import jakarta.persistence.SecondaryTable;
import jakarta.persistence.SecondaryTables;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.jpa.rs.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * Rows come from STODE00F. Exclude and whtype come from TABEL0EF, joined where its KEYTAB equals
 * this row's STDDEP warehouse column. The listStock query returns every stock row of one item
 * except those whose exclude is 'S' and whose whtype is ' ' at once. It tells EclipseLink not to
 * look in the cache first. The cache is isolated and soft-weak, so instances are not kept in a
 * shared cache.
 */
@Entity
@Table(name="STODE00F")
@SecondaryTables(@SecondaryTable(name="TABEL0EF",pkJoinColumns={@PrimaryKeyJoinColumn(name="KEYTAB",referencedColumnName="STDDEP")}))
@NamedQueries(@NamedQuery(name = "listStock",
    query = "select s from ItemStock s where s.key.item=:item and (s.exclude<>'S' or s.whtype<>' ')",
    hints = @QueryHint(name = org.eclipse.persistence.config.QueryHints.CACHE_USAGE, 
            value = org.eclipse.persistence.config.CacheUsage.DoNotCheckCache)))
@Cache(type=org.eclipse.persistence.annotations.CacheType.SOFT_WEAK,isolation=org.eclipse.persistence.annotations.CacheIsolationType.ISOLATED)
public class ItemStock implements Cloneable,PersistenceWeaved,PersistenceEntity,PersistenceObject,FetchGroupTracker,PersistenceWeavedFetchGroups,org.eclipse.persistence.descriptors.changetracking.ChangeTracker,PersistenceWeavedChangeTracking,PersistenceWeavedRest{

	// Composite identity of item plus warehouse; the warehouse column is also the join key to
	// TABEL0EF.
	@EmbeddedId
	private ItemStockPk key;
	
	// Opening quantity; getStock adds addQty to it and subtracts subQty from it.
	@Column(name="STDINI")
	private BigDecimal initialQty;

	@Column(name="STDENT")
	private BigDecimal addQty;
	
	@Column(name="STDUSC")
	private BigDecimal subQty;
	
	// Read from TABEL0EF, so its value depends on the warehouse in the key rather than on the
	// item.
	@Column(name="TESCFA",table="TABEL0EF")
	private String exclude;
	
	// Also read from TABEL0EF; listStock keeps a row when this is not ' ', even if exclude is 'S'.
	@Column(name="TTIPDE",table="TABEL0EF")
	private String whtype;

	public ItemStock() {
		super();

	}

	// Public accessors delegate so the fetch-group check runs before the field is read.
	public ItemStockPk getKey() {
		return _persistence_get_key();
	}

	// Going through the weaved setter reports the old and new key to the change listener before
	// the field changes.
	public void setKey(ItemStockPk key) {
		this._persistence_set_key(key);
	}

	public BigDecimal getInitialQty() {
		return _persistence_get_initialQty();
	}

	public void setInitialQty(BigDecimal initialQty) {
		this._persistence_set_initialQty(initialQty);
	}

	public BigDecimal getAddQty() {
		return _persistence_get_addQty();
	}

	public void setAddQty(BigDecimal addQty) {
		this._persistence_set_addQty(addQty);
	}

	public BigDecimal getSubQty() {
		return _persistence_get_subQty();
	}

	public void setSubQty(BigDecimal subQty) {
		this._persistence_set_subQty(subQty);
	}

	public String getExclude() {
		return _persistence_get_exclude();
	}

	public void setExclude(String exclude) {
		this._persistence_set_exclude(exclude);
	}

	public String getWhtype() {
		return _persistence_get_whtype();
	}

	public void setWhtype(String whtype) {
		this._persistence_set_whtype(whtype);
	}

	// Computed as initialQty + addQty - subQty, for example 10 + 5 - 3 = 12. If any of the three
	// is null this throws NullPointerException, and each getter triggers its own fetch check.
	public BigDecimal getStock() {
		return getInitialQty().add(getAddQty()).subtract(getSubQty());
	}

	static final long serialVersionUID = -5642713947899530854L;

	// Clears the listener, fetch group, session and cached primary key on a fresh copy, so the
	// copy starts without the source's tracking state. It returns the same instance.
	public Object _persistence_post_clone() {
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
	}

	// Field-by-field copy through Object.clone; the class is Cloneable, so
	// CloneNotSupportedException is not expected.
	@Override
	public Object _persistence_shallow_clone() {
		try {
			return super.clone();
		} catch (Throwable exception) {
			// Lets any throwable escape unwrapped; the throw keyword satisfies the compiler's flow
			// check.
			throw rethrow(exception);
		}
	}

	// Cached identity value kept by EclipseLink; _persistence_post_clone resets it so a copy does
	// not keep the source's id.
	protected transient Object _persistence_primaryKey;

	// Handle to this object's entry in EclipseLink's identity map.
	protected transient org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_cacheKey;

	public Object _persistence_getId() {
		return this._persistence_primaryKey;
	}

	public void _persistence_setId(Object id) {
		this._persistence_primaryKey = id;
	}

	public org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_getCacheKey() {
		return this._persistence_cacheKey;
	}

	public void _persistence_setCacheKey(
			org.eclipse.persistence.internal.identitymaps.CacheKey cacheKey) {
		this._persistence_cacheKey = cacheKey;
	}

	// Returns a blank ItemStock; the constructor below does not read the given object.
	public Object _persistence_new(PersistenceObject original) {
		return new ItemStock(original);
	}

	public ItemStock(PersistenceObject original) {
	}

	// Direct field read by attribute name, with no fetch check and no change event. Names are
	// compared with ==, so only the interned name strings match, such as literals. Any other name
	// returns null.
	public Object _persistence_get(String attributeName) {
		if (attributeName == "addQty") {
			return this.addQty;
		}
		if (attributeName == "initialQty") {
			return this.initialQty;
		}
		if (attributeName == "exclude") {
			return this.exclude;
		}
		if (attributeName == "whtype") {
			return this.whtype;
		}
		if (attributeName == "subQty") {
			return this.subQty;
		}
		if (attributeName == "key") {
			return this.key;
		}
		return null;
	}

	// Direct field write by name, with no fetch check and no change event. A value of the wrong
	// type throws ClassCastException. An unmatched or non-interned name leaves every field
	// unchanged.
	public void _persistence_set(String attributeName, Object value) {
		if (attributeName == "addQty") {
			this.addQty = ((java.math.BigDecimal) value);
			return;
		}
		if (attributeName == "initialQty") {
			this.initialQty = ((java.math.BigDecimal) value);
			return;
		}
		if (attributeName == "exclude") {
			this.exclude = ((java.lang.String) value);
			return;
		}
		if (attributeName == "whtype") {
			this.whtype = ((java.lang.String) value);
			return;
		}
		if (attributeName == "subQty") {
			this.subQty = ((java.math.BigDecimal) value);
			return;
		}
		if (attributeName == "key") {
			this.key = ((com.pelladex.logistic.data.model.ItemStockPk) value);
			return;
		}
	}

	// Every _persistence_get_* method follows this pattern: check the attribute is fetched, then
	// return the raw field.
	public java.math.BigDecimal _persistence_get_addQty() {
		this._persistence_checkFetched("addQty");
		return addQty;
	}

	// The listener must be told before assignment, because the old value is read from the field
	// itself.
	public void _persistence_set_addQty(java.math.BigDecimal addQty) {
		this._persistence_checkFetchedForSet("addQty");
		this._persistence_propertyChange("addQty", this.addQty, addQty);
		this.addQty = addQty;
	}

	public java.math.BigDecimal _persistence_get_initialQty() {
		this._persistence_checkFetched("initialQty");
		return initialQty;
	}

	public void _persistence_set_initialQty(java.math.BigDecimal initialQty) {
		this._persistence_checkFetchedForSet("initialQty");
		this._persistence_propertyChange("initialQty", this.initialQty,
				initialQty);
		this.initialQty = initialQty;
	}

	public java.lang.String _persistence_get_exclude() {
		this._persistence_checkFetched("exclude");
		return exclude;
	}

	public void _persistence_set_exclude(java.lang.String exclude) {
		this._persistence_checkFetchedForSet("exclude");
		this._persistence_propertyChange("exclude", this.exclude, exclude);
		this.exclude = exclude;
	}

	public java.lang.String _persistence_get_whtype() {
		this._persistence_checkFetched("whtype");
		return whtype;
	}

	public void _persistence_set_whtype(java.lang.String whtype) {
		this._persistence_checkFetchedForSet("whtype");
		this._persistence_propertyChange("whtype", this.whtype, whtype);
		this.whtype = whtype;
	}

	public java.math.BigDecimal _persistence_get_subQty() {
		this._persistence_checkFetched("subQty");
		return subQty;
	}

	public void _persistence_set_subQty(java.math.BigDecimal subQty) {
		this._persistence_checkFetchedForSet("subQty");
		this._persistence_propertyChange("subQty", this.subQty, subQty);
		this.subQty = subQty;
	}

	public com.pelladex.logistic.data.model.ItemStockPk _persistence_get_key() {
		this._persistence_checkFetched("key");
		return key;
	}

	public void _persistence_set_key(com.pelladex.logistic.data.model.ItemStockPk key) {
		this._persistence_checkFetchedForSet("key");
		this._persistence_propertyChange("key", this.key, key);
		this.key = key;
	}

	// When set, each weaved setter sends its change to this listener; when null, changes go
	// unreported.
	protected transient PropertyChangeListener _persistence_listener;

	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return this._persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(
			PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}

	// Uses reference inequality, so two distinct but equal BigDecimals still produce an event. The
	// same reference, or null to null, produces none.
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

	// Session this object was registered with, kept for EclipseLink's use.
	protected transient Session _persistence_session;

	public org.eclipse.persistence.sessions.Session _persistence_getSession() {
		return this._persistence_session;
	}

	public void _persistence_setSession(org.eclipse.persistence.sessions.Session session) {
		this._persistence_session = session;
	}

	// Not mapped to a column. Null means every attribute counts as fetched.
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

	// Flag EclipseLink reads to decide whether the fetch group must be reloaded.
	protected transient boolean _persistence_shouldRefreshFetchGroup;

	public boolean _persistence_shouldRefreshFetchGroup() {
		return _persistence_shouldRefreshFetchGroup;
	}

	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
		this._persistence_shouldRefreshFetchGroup = shouldRefresh;
	}

	public void _persistence_resetFetchGroup() {
	}

	// True when no fetch group is set or the group lists the attribute.
	public boolean _persistence_isAttributeFetched(String attribute) {
		return _persistence_fetchGroup == null
				|| _persistence_fetchGroup.containsAttributeInternal(attribute);
	}

	// For an attribute outside the fetch group, EntityManagerImpl handles it before the getter
	// returns the field.
	public void _persistence_checkFetched(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			org.eclipse.persistence.internal.jpa.EntityManagerImpl
					.processUnfetchedAttribute(this, attribute);
		}
	}

	// Same check as for reads, but routed to the setter-specific handler.
	public void _persistence_checkFetchedForSet(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			org.eclipse.persistence.internal.jpa.EntityManagerImpl
					.processUnfetchedAttributeForSet(this, attribute);
		}
	}

	// The fields from here on carry relationship and link data for EclipseLink's REST support.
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
		// T is inferred as RuntimeException at the call site, so checked throwables pass without a
		// throws clause. The RuntimeException return type allows the call to be written as throw
		// rethrow(e).
		throw (T) exception;
	}
	
}
