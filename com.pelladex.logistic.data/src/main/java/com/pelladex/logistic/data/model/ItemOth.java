package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.util.Objects;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;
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
 * Entity for table ARTIC02E with a soft-weak cache. It implements EclipseLink's weaving interfaces
 * itself, so the public accessors call the _persistence_ accessors to get fetch-group checks and
 * change events.
 */
@Entity
@Table(name="ARTIC02E")
@Cache(type = CacheType.SOFT_WEAK)
public class ItemOth implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker,
		PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	/**
	 * The code is the primary key and the only field that equals and hashCode compare.
	 */
	@Column(name = "ACDART")
	@Id private String code;
	
	/**
	 * Primitive byte, so a status never read or set is 0, not null.
	 */
	@Column(name = "ASTATO") private byte status;
	
	/**
	 * Precision 11 with scale 2 leaves 9 integer digits, so the largest value is 999999999.99. The
	 * same holds for productionLot and committed.
	 */
	@Column(name = "ASCMIN", precision = 11, scale = 2) private BigDecimal minimumStock;
	
	@Column(name = "ALOTEC", precision = 11, scale = 2) private BigDecimal productionLot;
	
	@Column(name = "AORDPR") private String orderType;
	
	/**
	 * Precision 13 with scale 9 leaves 4 integer digits, so the largest value is 9999.999999999.
	 */
	@Column(name = "ACOEFV1", precision = 13, scale = 9) private BigDecimal coefv;
	
	@Column(name = "AQTIMP", precision = 11, scale = 2) private BigDecimal committed;
	
	
	/**
	 * JPA needs a public or protected no-argument constructor.
	 */
	public ItemOth() {
		super();
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return _persistence_get_code();
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		// Routing through the persistence setter lets a registered listener see the old and new
		// code.
		this._persistence_set_code(code);
	}

	/**
	 * @return the status
	 */
	public byte getStatus() {
		return _persistence_get_status();
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(byte status) {
		this._persistence_set_status(status);
	}

	@Override
	public int hashCode() {
		// Hashes only the code to match equals, so an entity put in a hash set before its code is
		// set will not be found afterwards.
		return Objects.hash(_persistence_get_code());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass instead of instanceof, so a subclass instance never equals an ItemOth.
		if (getClass() != obj.getClass())
			return false;
		ItemOth other = (ItemOth) obj;
		// Two instances with a null code compare equal.
		return Objects.equals(_persistence_get_code(), other._persistence_get_code());
	}

	/**
	 * @return the minimumStock
	 */
	public BigDecimal getMinimumStock() {
		return _persistence_get_minimumStock();
	}

	/**
	 * @param minimumStock the minimumStock to set
	 */
	public void setMinimumStock(BigDecimal minimumStock) {
		this._persistence_set_minimumStock(minimumStock);
	}

	/**
	 * @return the productionLot
	 */
	public BigDecimal getProductionLot() {
		return _persistence_get_productionLot();
	}

	/**
	 * @param productionLot the productionLot to set
	 */
	public void setProductionLot(BigDecimal productionLot) {
		this._persistence_set_productionLot(productionLot);
	}

	/**
	 * @return the orderType
	 */
	public String getOrderType() {
		return _persistence_get_orderType();
	}

	/**
	 * @param orderType the orderType to set
	 */
	public void setOrderType(String orderType) {
		this._persistence_set_orderType(orderType);
	}

	public BigDecimal getCoefv() {
		return _persistence_get_coefv();
	}

	public void setCoefv(BigDecimal coefv) {
		this._persistence_set_coefv(coefv);
	}

	public BigDecimal getCommitted() {
		return _persistence_get_committed();
	}

	public void setCommitted(BigDecimal committed) {
		this._persistence_set_committed(committed);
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
        // With no fetch group every attribute counts as fetched; otherwise only the attributes the
        // group contains do.
        return this._persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attributeName);
    }

    public void _persistence_checkFetched(String attributeName){
        if (!_persistence_isAttributeFetched(attributeName)){
            // An attribute outside the fetch group is handed to EclipseLink's entity manager
            // before the read goes on.
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute(this, attributeName);
        }
    }

    public void _persistence_checkFetchedForSet(String attributeName){
        if (!_persistence_isAttributeFetched(attributeName)){
            // The set path has its own handler, so an unfetched attribute is dealt with before it
            // is overwritten.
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
	static final long serialVersionUID = -3851599288318434140L;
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
		// The copy must not share the original's listener, fetch group, session or primary key, so
		// these are cleared before it is returned.
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	/** Clone the object using shallow copy. */
	public Object _persistence_shallow_clone() {
		try {
			// This works because the class implements Cloneable. Field references, including the
			// BigDecimal values, are shared with the copy.
			return super.clone();
		} catch (Throwable throwable) {
			// Lets a checked exception from clone propagate without a throws clause.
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
		// The template is not read; the result is a blank instance built by the cloning
		// constructor.
		return new ItemOth(template);
	}

	/**
	 * Constructor for cloning purpose only.
	 */
	public ItemOth(org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		// this class is only used to instantiate a object.
	}

	/**
	 * PUBLIC: Version of get for weaved reflective access.
	 */
	public Object _persistence_get(String attributeName) {
		// Attribute names are compared by reference, so only interned strings such as literals
		// match. Any other name, even with equal text, falls through to null.
		if (attributeName == "orderType") {
			return this.orderType;
		}
		if (attributeName == "committed") {
			return this.committed;
		}
		if (attributeName == "code") {
			return this.code;
		}
		if (attributeName == "minimumStock") {
			return this.minimumStock;
		}
		if (attributeName == "productionLot") {
			return this.productionLot;
		}
		if (attributeName == "coefv") {
			return this.coefv;
		}
		if (attributeName == "status") {
			// The primitive status is returned boxed as a Byte.
			return this.status;
		}
		return null;
	}

	/**
	 * PUBLIC: Version of set for weaved reflective access.
	 */
	public void _persistence_set(String attributeName, Object value) {
		// Unknown or non-interned names are ignored silently, and a value of the wrong type throws
		// ClassCastException.
		if (attributeName == "orderType") {
			this.orderType = ((String) value);
			return;
		}
		if (attributeName == "committed") {
			this.committed = ((BigDecimal) value);
			return;
		}
		if (attributeName == "code") {
			this.code = ((String) value);
			return;
		}
		if (attributeName == "minimumStock") {
			this.minimumStock = ((BigDecimal) value);
			return;
		}
		if (attributeName == "productionLot") {
			this.productionLot = ((BigDecimal) value);
			return;
		}
		if (attributeName == "coefv") {
			this.coefv = ((BigDecimal) value);
			return;
		}
		if (attributeName == "status") {
			// A null value throws NullPointerException on unboxing because status is a primitive.
			this.status = ((Byte) value).byteValue();
			return;
		}
	}

	/**
	 * PUBLIC: Version of get for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public String _persistence_get_orderType() {
		this._persistence_checkFetched("orderType");
		return this.orderType;
	}

	/**
	 * PUBLIC: Version of set for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public void _persistence_set_orderType(String value) {
		// Order matters: the fetch check runs first so a lazily loaded value is in place, then the
		// event carries the old value, and only then is the field overwritten.
		this._persistence_checkFetchedForSet("orderType");
		this._persistence_propertyChange("orderType", this.orderType, value);
		this.orderType = value;
	}

	/**
	 * PUBLIC: Version of get for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public BigDecimal _persistence_get_committed() {
		this._persistence_checkFetched("committed");
		return this.committed;
	}

	/**
	 * PUBLIC: Version of set for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public void _persistence_set_committed(BigDecimal value) {
		this._persistence_checkFetchedForSet("committed");
		this._persistence_propertyChange("committed", this.committed, value);
		this.committed = value;
	}

	/**
	 * PUBLIC: Version of get for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public String _persistence_get_code() {
		this._persistence_checkFetched("code");
		return this.code;
	}

	/**
	 * PUBLIC: Version of set for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public void _persistence_set_code(String value) {
		this._persistence_checkFetchedForSet("code");
		this._persistence_propertyChange("code", this.code, value);
		this.code = value;
	}

	/**
	 * PUBLIC: Version of get for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public BigDecimal _persistence_get_minimumStock() {
		this._persistence_checkFetched("minimumStock");
		return this.minimumStock;
	}

	/**
	 * PUBLIC: Version of set for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public void _persistence_set_minimumStock(BigDecimal value) {
		this._persistence_checkFetchedForSet("minimumStock");
		this._persistence_propertyChange("minimumStock", this.minimumStock, value);
		this.minimumStock = value;
	}

	/**
	 * PUBLIC: Version of get for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public BigDecimal _persistence_get_productionLot() {
		this._persistence_checkFetched("productionLot");
		return this.productionLot;
	}

	/**
	 * PUBLIC: Version of set for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public void _persistence_set_productionLot(BigDecimal value) {
		this._persistence_checkFetchedForSet("productionLot");
		this._persistence_propertyChange("productionLot", this.productionLot, value);
		this.productionLot = value;
	}

	/**
	 * PUBLIC: Version of get for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public BigDecimal _persistence_get_coefv() {
		this._persistence_checkFetched("coefv");
		return this.coefv;
	}

	/**
	 * PUBLIC: Version of set for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public void _persistence_set_coefv(BigDecimal value) {
		this._persistence_checkFetchedForSet("coefv");
		this._persistence_propertyChange("coefv", this.coefv, value);
		this.coefv = value;
	}

	/**
	 * PUBLIC: Version of get for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public byte _persistence_get_status() {
		this._persistence_checkFetched("status");
		return this.status;
	}

	/**
	 * PUBLIC: Version of set for direct attribute access, for internal use, or fast non-reflective
	 * access.
	 */
	public void _persistence_set_status(byte value) {
		this._persistence_checkFetchedForSet("status");
		// Freshly created Byte objects are never the same reference, so with a listener attached
		// every call sends an event, even when status is unchanged.
		this._persistence_propertyChange("status", new Byte(this.status), new Byte(value));
		this.status = value;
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
			// Only identity is tested. Two distinct but equal values, such as two BigDecimal 1.00
			// objects, still send an event, while the same reference or two nulls send none. With
			// no listener nothing is sent.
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

	@Override
	public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_getLinks() {
		return this._persistence_links;
	}

	@Override
	public void _persistence_setLinks(org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks links) {
		this._persistence_links = links;
	}

	@Override
	public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_getHref() {
		return this._persistence_href;
	}

	@Override
	public void _persistence_setHref(org.eclipse.persistence.internal.jpa.rs.metadata.model.Link link) {
		this._persistence_href = link;
	}

	/** Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		// The unchecked cast makes the compiler treat any Throwable as unchecked. This always
		// throws; the RuntimeException return type only lets callers write throw rethrow(...).
		throw (T) throwable;
	}
	
}
