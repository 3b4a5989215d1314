package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.List;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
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

/**
 * Entity for table JPACKL04F, one quantity of a lot and barcode inside a PackingPackDetail. Access
 * goes through the weaved accessors so that fetch-group checks and change events run.
 */
@Entity
@Table(name = "JPACKL04F")
@Cache(
        type = CacheType.SOFT_WEAK, // Cache everything until the JVM decides memory is low.
        isolation = CacheIsolationType.ISOLATED // The cache is not shared between sessions
)
public class PackingPackDetailContent implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

    /**
     * Ids come from the row PACKLIST4_ID of table SEQUENCE, separate from the detail ids. With
     * allocationSize 1, each new content updates that row once.
     */
    @Id
    @TableGenerator(
            name = "packSeq4", // naziv generatora
            table = "SEQUENCE", // tabela u koju se cuva generator
            pkColumnName = "SEQ_NAME", // naziv PK kolone u tabeli SEQUENCE
            valueColumnName = "SEQ_COUNT", // naziv vrednosti sekvence
            pkColumnValue = "PACKLIST4_ID", // naziv sekvence
            allocationSize = 1, // koliki je korak inkrementiranja sekvence
            initialValue = 1 // od koje vrednosti krece
    )
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "packSeq4")
    private long id;

    /**
     * This side holds the foreign key read by PackingPackDetail.content. No join fetch is set
     * here, so the detail is loaded by its own read.
     */
    @ManyToOne
    private PackingPackDetail packDtl;

    /**
     * Up to 11 digits with 2 after the point, so at most 999999999.99.
     */
    @Column(precision = 11, scale = 2)
    private BigDecimal quantity;

    /**
     * Column holds at most 15 characters. The barcode below has the same limit.
     */
    @Column(length = 15)
    private String lot;

    @Column(length = 15)
    private String barcode;

    public long getId() {
        return _persistence_get_id();
    }

    public void setId(long id) {
        _persistence_set_id(id);
    }

    public PackingPackDetail getPackDtl() {
        return _persistence_get_packDtl();
    }

    /**
     * Setting this is what links the row to a detail. Adding it to the detail's content list alone
     * does not store the link.
     */
    public void setPackDtl(PackingPackDetail packDtl) {
        _persistence_set_packDtl(packDtl);
    }

    public BigDecimal getQuantity() {
        return _persistence_get_quantity();
    }

    public void setQuantity(BigDecimal quantity) {
        _persistence_set_quantity(quantity);
    }

    public String getLot() {
        return _persistence_get_lot();
    }

    public void setLot(String lot) {
        _persistence_set_lot(lot);
    }

    /**
     * Hash of the id only. Example: id 7 gives 31 + 7 = 38.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (_persistence_get_id() ^ (_persistence_get_id() >>> 32));
        return result;
    }

    /**
     * Equal when the exact class and the id match, so two unsaved contents with id 0 are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PackingPackDetailContent other = (PackingPackDetailContent) obj;
        if (_persistence_get_id() != other._persistence_get_id()) {
            return false;
        }
        return true;
    }

    public String getBarcode() {
        return _persistence_get_barcode();
    }

    public void setBarcode(String barcode) {
        _persistence_set_barcode(barcode);
    }

    /**
     * Serialization version of the class.
     */
    static final long serialVersionUID = 1870021144178067423L;

    /**
     * INTERNAL: Cached primary key of the object.
     */
    protected transient Object _persistence_primaryKey;

    /**
     * INTERNAL: Cache key under which the object was cached.
     */
    protected transient CacheKey _persistence_cacheKey;

    /**
     * INTERNAL: This attribute contains a reference to the listener that would be used for property
     * change events.
     */
    protected transient PropertyChangeListener _persistence_listener;

    /**
     * INTERNAL: Fetch group used to check whether attributes have been fetched.
     */
    @Transient
    protected FetchGroup _persistence_fetchGroup;

    /**
     * INTERNAL: Whether the fetch group should be refreshed.
     */
    protected transient boolean _persistence_shouldRefreshFetchGroup;

    /**
     * INTERNAL: The session this object is attached to.
     */
    protected transient Session _persistence_session;

    /**
     * INTERNAL: Relationship information used by JPA-RS.
     */
    protected transient List<RelationshipInfo> _persistence_relationshipInfo;

    /**
     * INTERNAL: Link (href) to this resource.
     */
    protected transient Link _persistence_href;

    /**
     * INTERNAL: Links for the reference attributes.
     */
    protected transient ItemLinks _persistence_links;

    /**
     * PUBLIC: Default constructor.
     */
    public PackingPackDetailContent() {
        // Both fields are already null by default. The no-arg constructor sets them explicitly
        // anyway.
        this.quantity = null;
        this.lot = null;
    }

    /**
     * PUBLIC: Post clone hook method, clears the listener, fetch group, session and primary key.
     */
    public Object _persistence_post_clone() {
        // The clone is detached from listener, fetch group, session and cached key, so its changes
        // are not reported against the original.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    /**
     * INTERNAL: Shallow clone of this object.
     */
    public Object _persistence_shallow_clone() {
        Object obj = null;
        try {
            // A shallow copy: packDtl and the BigDecimal quantity are shared with the original.
            obj = super.clone();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
        return obj;
    }

    /**
     * INTERNAL: This method returns the primary key for the object.
     */
    public Object _persistence_getId() {
        return _persistence_primaryKey;
    }

    /**
     * INTERNAL: This method sets the primary key for the object.
     */
    public void _persistence_setId(Object id) {
        _persistence_primaryKey = id;
    }

    /**
     * INTERNAL: Return the cache key the object was cached under.
     */
    public CacheKey _persistence_getCacheKey() {
        return _persistence_cacheKey;
    }

    /**
     * INTERNAL: Set the cache key.
     */
    public void _persistence_setCacheKey(CacheKey cacheKey) {
        _persistence_cacheKey = cacheKey;
    }

    /**
     * INTERNAL: Create a new instance of this class.
     */
    public Object _persistence_new(PersistenceObject delegate) {
        return new PackingPackDetailContent(delegate);
    }

    /**
     * INTERNAL: Constructor used by _persistence_new; the argument is ignored.
     */
    public PackingPackDetailContent(PersistenceObject delegate) {
    }

    /**
     * INTERNAL: Used for weaved get/set methods optimization.
     */
    public Object _persistence_get(String attributeName) {
        // The name must be the same String instance as the literal, because == is used here and in
        // _persistence_set.
        if (attributeName == "lot") {
            return lot;
        } else if (attributeName == "quantity") {
            return quantity;
        } else if (attributeName == "packDtl") {
            return packDtl;
        } else if (attributeName == "id") {
            return id;
        } else if (attributeName == "barcode") {
            return barcode;
        }

        // A name not listed here gives null, indistinguishable from a null field.
        return null;
    }

    /**
     * INTERNAL: Used for weaved get/set methods optimization.
     */
    public void _persistence_set(String attributeName, Object value) {
        if (attributeName == "lot") {
            this.lot = (String) value;
        } else if (attributeName == "quantity") {
            this.quantity = (BigDecimal) value;
        } else if (attributeName == "packDtl") {
            this.packDtl = (PackingPackDetail) value;
        } else if (attributeName == "id") {
            // A null value throws NullPointerException while unboxing into the primitive id.
            this.id = (Long) value;
        } else if (attributeName == "barcode") {
            this.barcode = (String) value;
        }
    }

    /**
     * INTERNAL: Used for weaved get method optimization.
     */
    public String _persistence_get_lot() {
        this._persistence_checkFetched("lot");
        return this.lot;
    }

    /**
     * INTERNAL: Used for weaved set method optimization.
     */
    public void _persistence_set_lot(String lot) {
        _persistence_checkFetchedForSet("lot");
        _persistence_propertyChange("lot", this.lot, lot);
        this.lot = lot;
    }

    /**
     * INTERNAL: Used for weaved get method optimization.
     */
    public BigDecimal _persistence_get_quantity() {
        this._persistence_checkFetched("quantity");
        return this.quantity;
    }

    /**
     * INTERNAL: Used for weaved set method optimization.
     */
    public void _persistence_set_quantity(BigDecimal quantity) {
        // Fetch check first, then the event while the field still holds the old quantity, then the
        // assignment.
        _persistence_checkFetchedForSet("quantity");
        _persistence_propertyChange("quantity", this.quantity, quantity);
        this.quantity = quantity;
    }

    /**
     * INTERNAL: Used for weaved get method optimization.
     */
    public PackingPackDetail _persistence_get_packDtl() {
        this._persistence_checkFetched("packDtl");
        return this.packDtl;
    }

    /**
     * INTERNAL: Used for weaved set method optimization.
     */
    public void _persistence_set_packDtl(PackingPackDetail packDtl) {
        _persistence_checkFetchedForSet("packDtl");
        _persistence_propertyChange("packDtl", this.packDtl, packDtl);
        this.packDtl = packDtl;
    }

    /**
     * INTERNAL: Used for weaved get method optimization.
     */
    public long _persistence_get_id() {
        this._persistence_checkFetched("id");
        return this.id;
    }

    /**
     * INTERNAL: Used for weaved set method optimization.
     */
    public void _persistence_set_id(long id) {
        _persistence_checkFetchedForSet("id");
        // New Long objects always differ by reference, so with a listener attached this event
        // fires even for an unchanged id.
        _persistence_propertyChange("id", new Long(this.id), new Long(id));
        this.id = id;
    }

    /**
     * INTERNAL: Used for weaved get method optimization.
     */
    public String _persistence_get_barcode() {
        this._persistence_checkFetched("barcode");
        return this.barcode;
    }

    /**
     * INTERNAL: Used for weaved set method optimization.
     */
    public void _persistence_set_barcode(String barcode) {
        _persistence_checkFetchedForSet("barcode");
        _persistence_propertyChange("barcode", this.barcode, barcode);
        this.barcode = barcode;
    }

    /**
     * INTERNAL: Track changes as required.
     */
    public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
        // Reference comparison: two equal but distinct BigDecimal or String values still produce
        // an event.
        if ((_persistence_listener != null) && (oldValue != newValue)) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }
    }

    /**
     * INTERNAL: Return the property change listener, used for change tracking.
     */
    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    /**
     * INTERNAL: Set the property change listener, used for change tracking.
     */
    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    /**
     * INTERNAL: Return the session this is attached to, <i>null</i> if not attached.
     */
    public Session _persistence_getSession() {
        return _persistence_session;
    }

    /**
     * INTERNAL: Set the session this is attached to, <i>null</i> if not attached.
     */
    public void _persistence_setSession(Session session) {
        _persistence_session = session;
    }

    /**
     * INTERNAL: Return the fetch group.
     */
    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    /**
     * INTERNAL: Set the fetch group.
     */
    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
        _persistence_fetchGroup = fetchGroup;
    }

    /**
     * INTERNAL: Return if the fetch group should be refreshed.
     */
    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    /**
     * INTERNAL: Set whether the fetch group should be refreshed.
     */
    public void _persistence_setShouldRefreshFetchGroup(boolean refresh) {
        _persistence_shouldRefreshFetchGroup = refresh;
    }

    /**
     * INTERNAL: Does nothing.
     */
    public void _persistence_resetFetchGroup() {
    }

    /**
     * INTERNAL: An attribute counts as fetched when there is no fetch group or the fetch group
     * contains it.
     */
    public boolean _persistence_isAttributeFetched(String attribute) {
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    /**
     * INTERNAL: This method is used to determine if an attribute has been fetched. If not, execute the process unfetched attribute mechanism
     */
    public void _persistence_checkFetched(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }
    }

    /**
     * INTERNAL: This method is used to determine if an attribute has been fetched. If not, execute the process unfetched attribute for set mechanism.
     */
    public void _persistence_checkFetchedForSet(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }
    }

    /**
     * INTERNAL: Get/set the private owned relationship information.
     */
    public List<RelationshipInfo> _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    /**
     * INTERNAL: Get/set the private owned relationship information.
     */
    public void _persistence_setRelationships(List<RelationshipInfo> relationshipPK) {
        _persistence_relationshipInfo = relationshipPK;
    }

    /**
     * INTERNAL: Returns the Link object (href) to the current resource
     */
    public Link _persistence_getHref() {
        return this._persistence_href;
    }

    /**
     * INTERNAL: Sets the Link object (href) to the current resource
     */
    public void _persistence_setHref(Link href) {
        this._persistence_href = href;
    }

    /**
     * INTERNAL: Returns the map of the Link objects for the reference attributes
     */
    public ItemLinks _persistence_getLinks() {
        return this._persistence_links;
    }

    /**
     * INTERNAL: Sets the map of the Link objects for the reference attributes
     */
    public void _persistence_setLinks(ItemLinks links) {
        this._persistence_links = links;
    }

    /**
     * Rethrows any throwable without wrapping it as a checked exception.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Passes the original throwable on without wrapping it, even a checked one. The return
        // type exists only so callers can write "throw rethrow(...)".
        throw (T) thrown;
    }

}
