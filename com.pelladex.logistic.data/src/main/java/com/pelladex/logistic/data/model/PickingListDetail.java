/*
 * Maps one row of table JPICKL02F. The row ties an Item and three quantities to its PickingList,
 * along with an order type, year and number and a lazily loaded, id-ordered list of
 * PackingPackDetail rows. The named query listPlDetail finds the details for an item code whose
 * list is neither CLOSED nor DEL, and it loads their items in batches. Each field's public getter
 * and setter goes through a matching _persistence_get_ or _persistence_set_ method: these check
 * the EclipseLink fetch group first, and a setter reports the old and new value to the change
 * listener before storing. The other _persistence_ members hold per-instance EclipseLink state
 * that the library sets and reads, and equality and hash depend on id alone.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.XcondaYearConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.QueryHint;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.List;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;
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
 * The persistent class for the JPICKL02F database table.
 * 
 */
@NamedQuery(name = "listPlDetail", query = "select p from PickingListDetail p where p.item.code=:item and p.list.status<>com.pelladex.logistic.data.model.PickingListStatus.CLOSED  and p.list.status<>com.pelladex.logistic.data.model.PickingListStatus.DEL",
hints = {@QueryHint(name = "eclipselink.batch", value = "p.item")

})
@Entity
@Table(name = "JPICKL02F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class PickingListDetail implements Cloneable,PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
	
	// Primary key, drawn from a table-based generator when the entity is persisted. It stays 0
	// before then, so equals treats any two unsaved details as the same.
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE)
	private long id;
	
	// Owning picking list; listPlDetail filters on its status.
	@ManyToOne
	private PickingList list;

	// Single-character order type, the first part of getOrder.
	@Column(length = 1)
	private String oType;
	// Stored through XcondaYearConverter; in memory it is a plain int.
	@Convert(converter = XcondaYearConverter.class)
	private int oYear;

	private int oNum;

	// Loaded together with the detail through an outer join, so a detail whose item is null is
	// still returned.
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	Item item;

	@Lob
	String note;

	
	// Persisted as the enum constant name, not its display label.
	@Enumerated(EnumType.STRING)
	private PickingListDetailStatus status;
	
	// Precision 11 with scale 2 leaves 9 digits before the decimal point; the same holds for
	// quantity and preparedQuantity.
	@Column(precision=11,scale=2)
	private BigDecimal toConsign;
	
	@Column(precision=11,scale=2)
	private BigDecimal quantity;

	@Column(precision=11,scale=2)
	private BigDecimal preparedQuantity;
	
	// Inverse side of PackingPackDetail.pickingDtl, loaded on first access and ordered by
	// PackingPackDetail id.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "pickingDtl")
	@OrderBy(value = "id")
	private List<PackingPackDetail> packingDetail;

	private boolean printed;

	@Column(length = 35)
	private String reference;

	// Ordinary six-character column with no version annotation, so it plays no part in locking.
	@Column(length = 6)
	private String version;

	static final long serialVersionUID = 4321089257694688648L;

	// Sets the JPA defaults explicitly; status, packingDetail, reference and version stay null.
	public PickingListDetail() {
		list = null;
		oType = null;
		oYear = 0;
		oNum = 0;
		item = null;
		note = null;
		toConsign=null;
		quantity = null;
		preparedQuantity=null;
		printed = false;
	}

	// Public accessors delegate to the _persistence_ methods so that the fetch-group check runs
	// before the field is touched.
	public long getId() {
		return this._persistence_get_id();
	}

	// Routing through _persistence_set_id lets an attached change listener record the old and new
	// key.
	public void setId(long id) {
		this._persistence_set_id( id);
	}

	public PickingList getList() {
		return this._persistence_get_list();
	}

	public void setList(PickingList list) {
		this._persistence_set_list( list);
	}

	public String getoType() {
		return this._persistence_get_oType();
	}

	public void setoType(String oType) {
		this._persistence_set_oType( oType);
	}

	public int getoYear() {
		return this._persistence_get_oYear();
	}

	public void setoYear(int oYear) {
		this._persistence_set_oYear(oYear);
	}

	public int getoNum() {
		return this._persistence_get_oNum();
	}

	public void setoNum(int oNum) {
		this._persistence_set_oNum(oNum);
	}

	public Item getItem() {
		return this._persistence_get_item();
	}

	public void setItem(Item item) {
		this._persistence_set_item( item);
	}

	public String getNote() {
		return this._persistence_get_note();
	}

	public void setNote(String note) {
		this._persistence_set_note( note);
	}

	
	
	public PickingListDetailStatus getStatus() {
		return _persistence_get_status();
	}

	public void setStatus(PickingListDetailStatus status) {
		this._persistence_set_status( status);
	}

	public BigDecimal getQuantity() {
		return _persistence_get_quantity();
	}
	
	public void setQuantity(BigDecimal quantity) {
		this._persistence_set_quantity( quantity);
	}

	public BigDecimal getPreparedQuantity() {
		return _persistence_get_preparedQuantity();
	}
	
	public void setPreparedQuantity(BigDecimal preparedQuantity) {
		this._persistence_set_preparedQuantity( preparedQuantity);
	}

	
	public BigDecimal getToConsign() {
		return _persistence_get_toConsign();
	}

	public void setToConsign(BigDecimal toConsign) {
		this._persistence_set_toConsign( toConsign);
	}

	

	public List<PackingPackDetail> getPackingDetail() {
		return _persistence_get_packingDetail();
	}

	public void setPackingDetail(List<PackingPackDetail> packingDetail) {
		this._persistence_set_packingDetail( packingDetail);
	}

	// Returns the quantity still to prepare, never below zero; both quantities must be set, or a
	// NullPointerException is thrown. Example: quantity 10.00 and prepared 3.25 give 6.75, while
	// prepared 12.50 gives -2.50, which is raised to BigDecimal.ZERO.
	public BigDecimal getToPrepareQty(){
		BigDecimal bd= this.getQuantity().subtract(this.getPreparedQuantity());
		return bd.max(BigDecimal.ZERO);
	}
	
	@Override
	public int hashCode() {
		// Hashes only the id, folding its high 32 bits into the low ones. For example, id 5 gives
		// 31 + 5 = 36, and id 4294967296 folds to 1 and gives 32.
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (_persistence_get_id() ^ (_persistence_get_id() >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance never equals a PickingListDetail.
		if (getClass() != obj.getClass())
			return false;
		PickingListDetail other = (PickingListDetail) obj;
		// Compares ids only, which keeps equals consistent with hashCode.
		if (_persistence_get_id() != other._persistence_get_id())
			return false;
		return true;
	}

	public boolean isPrinted() {
		return _persistence_get_printed();
	}

	public void setPrinted(boolean printed) {
		this._persistence_set_printed( printed);
	}

	// Joins type, year and number with dashes. For example, oType "A", oYear 5 and oNum 117 give
	// "A-5-117", and a null oType shows as "null".
	public String getOrder() {
		return _persistence_get_oType() + "-" + _persistence_get_oYear() + "-" + _persistence_get_oNum();
	}

	public String getReference() {
		return this._persistence_get_reference();
	}

	public void setReference(String reference) {
		this._persistence_set_reference( reference);
	}

	public String getVersion() {
		return this._persistence_get_version();
	}

	public void setVersion(String version) {
		this._persistence_set_version( version);
	}

	 /**
     * This method is used by EclipseLink to support shallow cloning.
     */
    public Object _persistence_post_clone() {
        // Drops the listener, fetch group, session and cached primary key copied from the source,
        // so the clone does not report changes or load attributes through the original's state.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        
        return this;
    }

    public Object _persistence_shallow_clone() {
		try {
			// Object.clone copies fields shallowly, so the clone shares the same list, item and
			// packingDetail references.
			return super.clone();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

    /**
     * Rethrows the given throwable unchanged, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so the throwable propagates unchanged even when
        // it is a checked exception; the RuntimeException return type lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

    // Primary key object cached for EclipseLink, held apart from the id field and cleared on
    // clones.
    protected transient Object _persistence_primaryKey;

    /**
     * This method is used by EclipseLink to get the Id value.
     */
    public Object _persistence_getId() {
        return _persistence_primaryKey;
    }

    /**
     * This method is used by EclipseLink to set the Id value.
     */
    public void _persistence_setId(Object id) {
        _persistence_primaryKey = id;
    }

    protected transient CacheKey _persistence_cacheKey;
    
    public CacheKey _persistence_getCacheKey() {
        return _persistence_cacheKey;
    }

    public void _persistence_setCacheKey(CacheKey writeLockValue) {
        _persistence_cacheKey = writeLockValue;
    }

    public Object _persistence_new(PersistenceObject source) {
        // Factory EclipseLink uses to create a fresh instance of this class.
        return new PickingListDetail(source);
    }

    // Builds an empty instance for _persistence_new. The source is not read, and every field keeps
    // its Java default.
    public PickingListDetail(PersistenceObject source) {
    }
    
    // Reads a field by attribute name without the fetch-group check and boxes primitive values. An
    // unrecognised name returns null.
    public Object _persistence_get(String attribute) {
        if (attribute == "id") return Long.valueOf(this.id);
        if (attribute == "list") return this.list;
        if (attribute == "oType") return this.oType;
        if (attribute == "oYear") return Integer.valueOf(this.oYear);
        if (attribute == "oNum") return Integer.valueOf(this.oNum);
        if (attribute == "item") return this.item;
        if (attribute == "note") return this.note;
        if (attribute == "status") return this.status;
        if (attribute == "quantity") return this.quantity;
        if (attribute == "toConsign") return this.toConsign;
        if (attribute == "preparedQuantity") return this.preparedQuantity;
        if (attribute == "packingDetail") return this.packingDetail;
        if (attribute == "printed") return Boolean.valueOf(this.printed);
        if (attribute == "reference") return this.reference;
        if (attribute == "version") return this.version;
        return null;
    }
    
    // Writes a field by attribute name without a fetch check or change event. A value of the wrong
    // type throws ClassCastException, null for id, oYear, oNum or printed throws
    // NullPointerException on unboxing, and an unrecognised name changes nothing.
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "id") this.id = ((Long)value).longValue();
        if (attribute == "list") this.list = (PickingList)value;
        if (attribute == "oType") this.oType = (String)value;
        if (attribute == "oYear") this.oYear = ((Integer)value).intValue();
        if (attribute == "oNum") this.oNum = ((Integer)value).intValue();
        if (attribute == "item") this.item = (Item)value;
        if (attribute == "note") this.note = (String)value;
        if (attribute == "status") this.status =(PickingListDetailStatus)value;
        if (attribute == "quantity") this.quantity =(BigDecimal)value;
        if (attribute == "toConsign") this.toConsign =(BigDecimal)value;
        if (attribute == "preparedQuantity") this.preparedQuantity =(BigDecimal)value;
        if (attribute == "packingDetail") this.packingDetail = (List)value;
        if (attribute == "printed") this.printed = (Boolean)value;
        if (attribute == "reference") this.reference = (String)value;
        if (attribute == "version") this.version = (String)value;
    }
    
    public java.lang.String _persistence_get_note() {
         // If note is outside the loaded fetch group, this loads it before the read; every
         // _persistence_get_ method follows the same pattern.
         _persistence_checkFetched("note");

        return note;
    }

    public void _persistence_set_note(java.lang.String note) {
         // The fetch check comes before the change event, so the listener sees the real old value
         // rather than an unloaded default.
         _persistence_checkFetchedForSet("note");
        _persistence_propertyChange("note", this.note, note);
        this.note = note;
    }
    
    public com.pelladex.logistic.data.model.Item _persistence_get_item() {
         _persistence_checkFetched("item");

        return item;
    }

    public void _persistence_set_item(com.pelladex.logistic.data.model.Item item) {
         _persistence_checkFetchedForSet("item");
        _persistence_propertyChange("item", this.item, item);
        this.item = item;
    }

    public java.math.BigDecimal _persistence_get_quantity() {
         _persistence_checkFetched("quantity");

        return quantity;
    }

    public void _persistence_set_quantity(java.math.BigDecimal quantity) {
         _persistence_checkFetchedForSet("quantity");
        _persistence_propertyChange("quantity", this.quantity, quantity);
        this.quantity = quantity;
    }

    public int _persistence_get_oNum() {
         _persistence_checkFetched("oNum");

        return oNum;
    }

    public void _persistence_set_oNum(int oNum) {
         _persistence_checkFetchedForSet("oNum");
        // Wrapping both ints in new Integer objects makes them distinct references, so an attached
        // listener is notified even when the number is unchanged.
        _persistence_propertyChange("oNum", new Integer(this.oNum), new Integer(oNum));
        this.oNum = oNum;
    }

    public int _persistence_get_oYear() {
         _persistence_checkFetched("oYear");

        return oYear;
    }

    public void _persistence_set_oYear(int oYear) {
         _persistence_checkFetchedForSet("oYear");
        _persistence_propertyChange("oYear", new Integer(this.oYear), new Integer(oYear));
        this.oYear = oYear;
    }

    public com.pelladex.logistic.data.model.PickingList _persistence_get_list() {
         _persistence_checkFetched("list");

        return list;
    }

    public void _persistence_set_list(com.pelladex.logistic.data.model.PickingList list) {
         _persistence_checkFetchedForSet("list");
        _persistence_propertyChange("list", this.list, list);
        this.list = list;
    }

    public java.lang.String _persistence_get_oType() {
         _persistence_checkFetched("oType");

        return oType;
    }

    public void _persistence_set_oType(java.lang.String oType) {
         _persistence_checkFetchedForSet("oType");
        _persistence_propertyChange("oType", this.oType, oType);
        this.oType = oType;
    }

    public java.lang.String _persistence_get_version() {
         _persistence_checkFetched("version");

        return version;
    }

    public void _persistence_set_version(java.lang.String version) {
         _persistence_checkFetchedForSet("version");
        _persistence_propertyChange("version", this.version, version);
        this.version = version;
    }

    public java.math.BigDecimal _persistence_get_toConsign() {
         _persistence_checkFetched("toConsign");

        return toConsign;
    }

    public void _persistence_set_toConsign(java.math.BigDecimal toConsign) {
         _persistence_checkFetchedForSet("toConsign");
        _persistence_propertyChange("toConsign", this.toConsign, toConsign);
        this.toConsign = toConsign;
    }

    public java.math.BigDecimal _persistence_get_preparedQuantity() {
         _persistence_checkFetched("preparedQuantity");

        return preparedQuantity;
    }

    public void _persistence_set_preparedQuantity(java.math.BigDecimal preparedQuantity) {
         _persistence_checkFetchedForSet("preparedQuantity");
        _persistence_propertyChange("preparedQuantity", this.preparedQuantity, preparedQuantity);
        this.preparedQuantity = preparedQuantity;
    }

    public java.lang.String _persistence_get_reference() {
         _persistence_checkFetched("reference");

        return reference;
    }

    public void _persistence_set_reference(java.lang.String reference) {
         _persistence_checkFetchedForSet("reference");
        _persistence_propertyChange("reference", this.reference, reference);
        this.reference = reference;
    }

    public boolean _persistence_get_printed() {
         _persistence_checkFetched("printed");

        return printed;
    }

    public void _persistence_set_printed(boolean printed) {
         _persistence_checkFetchedForSet("printed");
        _persistence_propertyChange("printed", new Boolean(this.printed), new Boolean(printed));
        this.printed = printed;
    }

    public java.util.List _persistence_get_packingDetail() {
         _persistence_checkFetched("packingDetail");

        return packingDetail;
    }

    public void _persistence_set_packingDetail(java.util.List packingDetail) {
         _persistence_checkFetchedForSet("packingDetail");
        _persistence_propertyChange("packingDetail", this.packingDetail, packingDetail);
        this.packingDetail = packingDetail;
    }

    public long _persistence_get_id() {
         _persistence_checkFetched("id");

        return id;
    }

    public void _persistence_set_id(long id) {
         _persistence_checkFetchedForSet("id");
        // Changing the id this way reports it as an ordinary attribute change to the listener.
        _persistence_propertyChange("id", new Long(this.id), new Long(id));
        this.id = id;
    }

		public com.pelladex.logistic.data.model.PickingListDetailStatus _persistence_get_status() {
         _persistence_checkFetched("status");

        return status;
    }

    public void _persistence_set_status(com.pelladex.logistic.data.model.PickingListDetailStatus status) {
         _persistence_checkFetchedForSet("status");
        _persistence_propertyChange("status", this.status, status);
        this.status = status;
    }
    

	// Null until EclipseLink attaches change tracking; while null, setters only assign the field.
	protected transient PropertyChangeListener _persistence_listener;

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		_persistence_listener = listener;
	}

    public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
        // Sends an event only when a listener exists and the two values are different references;
        // setting the same String or BigDecimal instance again stays silent.
        if (_persistence_listener != null && oldValue != newValue) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }
    }

    // Session that loaded this instance; it is transient, so serialization does not carry it.
    protected transient Session _persistence_session;

    public Session _persistence_getSession() {
         return _persistence_session;
    }

    public void _persistence_setSession(Session session) {
         _persistence_session = session;
    }

    // Marked @Transient rather than transient, so JPA ignores it but Java serialization still
    // writes it.
    @Transient
    protected FetchGroup _persistence_fetchGroup;

    // Only stored and returned here; nothing in this class reads it.
    protected transient boolean _persistence_shouldRefreshFetchGroup;

    public FetchGroup _persistence_getFetchGroup() {
         return _persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
         _persistence_fetchGroup = fetchGroup;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
         return _persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
         _persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    public void _persistence_resetFetchGroup() {
        
    }
    
    public boolean _persistence_isAttributeFetched(String attribute) {
        // A null fetch group means the entity was loaded in full, so every attribute counts as
        // fetched.
        return (_persistence_fetchGroup == null) || (_persistence_fetchGroup.containsAttributeInternal(attribute));
    }

    public void _persistence_checkFetched(String attribute) {
        if (! _persistence_isAttributeFetched(attribute)) {
            // Hands the attribute to EclipseLink's EntityManagerImpl so it can be loaded on
            // demand.
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }
    }

    public void _persistence_checkFetchedForSet(String attribute) {
        if (! _persistence_isAttributeFetched(attribute)) {
            // Uses the set-specific variant so that writing to an unloaded attribute is also
            // handled by EntityManagerImpl.
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }
    }
    
    // Relationship, href and link metadata used by EclipseLink's REST support; this class only
    // stores and returns them.
    protected transient java.util.List<RelationshipInfo> _persistence_relationshipInfo;

    public java.util.List <RelationshipInfo> _persistence_getRelationships() {
         return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(java.util.List<RelationshipInfo> info) {
         _persistence_relationshipInfo = info;
    }

    protected transient Link _persistence_href;

    public Link _persistence_getHref() {
         return _persistence_href;
    }

    public void _persistence_setHref(Link href) {
         _persistence_href = href;
    }

    protected transient ItemLinks _persistence_links;

    public ItemLinks _persistence_getLinks() {
         return _persistence_links;
    }

    public void _persistence_setLinks(ItemLinks links) {
         _persistence_links = links;
    }

}
