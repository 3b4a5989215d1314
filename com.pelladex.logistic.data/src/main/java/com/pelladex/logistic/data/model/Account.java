/*
 * Maps one account record, spread across the PIANO01E, PIANO02F and PIANO03F tables and joined on
 * PCODIC, to a JPA entity, and defines named queries that select account rows by status, type and
 * supplier flags. Each public getter and setter delegates to a matching
 * _persistence_get_/_persistence_set_ method. That method first checks the EclipseLink fetch
 * group, then reports the old and new value to any registered change listener, and only then reads
 * or assigns the field. The EclipseLink runtime uses the name-keyed
 * _persistence_get/_persistence_set pair and the listener, session, fetch-group and cache-key
 * slots, reaching fields by name without going through these checks. Equality and hashing rest
 * only on code.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.SystemYesNoConverter;
import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.SecondaryTable;
import jakarta.persistence.SecondaryTables;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.persistence.annotations.Cache;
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
 * The LIKE parameter in listAccounts is used exactly as passed, so callers must add their own %
 * wildcards. The supplier queries exclude rows where old equals 'S'; under SQL comparison rules,
 * rows whose old is NULL also fail old<>'S' and drop out. The All variants drop the clav='S'
 * condition, and the 9100 variants additionally require a matching AccountInfo row with en9100
 * true.
 */
@NamedQueries({
    @NamedQuery(
        name = "listAccounts",
        query = "select a from Account a where a.companyName like :companyName and a.status=0 and a.type=1 order by a.companyName"
    ),
    @NamedQuery(
        name = "getSuppliers",
        query = "select a from Account a where a.status=0 and a.type=2 and a.old<>'S' and a.clav='S' order by a.companyName"
    ),
    @NamedQuery(
        name = "getSuppliersAll",
        query = "select a from Account a where a.status=0 and a.type=2 and a.old<>'S' order by a.companyName"
    ),
    @NamedQuery(
        name = "getSuppliers9100",
        query = "select a from Account a join AccountInfo c on a.code=c.code and c.en9100=true where a.status=0 and a.type=2 and a.old<>'S' and a.clav='S'  order by a.companyName"
    ),
    @NamedQuery(
        name = "getSuppliersAll9100",
        query = "select a from Account a join AccountInfo c on a.code=c.code and c.en9100=true where a.status=0 and a.type=2 and a.old<>'S' order by a.companyName"
    )
})
@Entity
@Table(name = "PIANO01E")
@SecondaryTables({
    // Both secondary tables are joined to PIANO01E on PCODIC, so each column marked with table=
    // below comes from a secondary-table row whose PCODIC equals this entity's code.
    @SecondaryTable(name = "PIANO02F", pkJoinColumns = @PrimaryKeyJoinColumn(name = "PCODIC")),
    @SecondaryTable(name = "PIANO03F", pkJoinColumns = @PrimaryKeyJoinColumn(name = "PCODIC")) 
})
@Cache( type = CacheType.SOFT_WEAK)
public class Account implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker,
        PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
    // Sole identity of the entity: equals, hashCode and both secondary-table joins all use this
    // value.
    @Column(name = "PCODIC")
    @Id
    private long code;

    @Column(name = "PRAGSO")
    private String companyName;

    // Compared with 'S' in the supplier named queries, which exclude accounts where it equals 'S'.
    @Column(name = "PCONOB")
    private String old;
   
    // The getSuppliers and getSuppliers9100 queries only return accounts where this equals 'S'.
    @Column(name = "PFI101")
    private String clav;

    @Column(name = "PINDIR", table="PIANO02F")
    private String address;

    @Column(name = "PLOCAL", table="PIANO02F")
    private String city;

    @Column(name = "PPRVIN", table="PIANO02F")
    private String province;

    @Column(name = "PCDCAT", table="PIANO03F")
    private String category;

    // Held as an int, so any leading zeros in a stored code are not kept on this field.
    @Column(name = "PCODAP", table="PIANO02F")
    private int zip;

    @Column(name = "PCODPCL", table="PIANO02F")
    private String supplierCode;
    
    // The named queries only select accounts whose status is 0.
    @Column(name = "PSTATO")
    private byte status;
    
    // The named queries select type 1 in listAccounts and type 2 in the supplier queries.
    @Column(name = "PTIPCO")
    private byte type;

     /*
    0 = l’ordine emesso va notificato al fornitore a mezzo mail
    1 = l’ordine emesso non viene notificato al fornitore a mezzo mail
    */
    @Convert(converter = SystemYesNoConverter.class)
    @Column(name = "PNOCUM")
    private boolean requestNote;
    
    /*
    F = FRANCO
    P = PORTO
    franco
    */
    @Column(name = "PCDPOR", table="PIANO03F")
    private String portType;
    
    /*
     Viene definita con il codice della trasportatore valido per il tipo di perto selezionato e per la resa specificata in precedenza
    */
    @Column(name = "PCDAME", table="PIANO03F")
    private String carriedBy;
    
    // Lazily loaded children joined through their VCODIC column; getAddresses exposes only a
    // filtered copy of this list.
    @OneToMany(fetch = FetchType.LAZY)
    @JoinColumn(name="VCODIC")
    private List<AccountAddress> addresses;

    // JPA requires a no-argument constructor to build instances when loading rows.
    public Account() {
    }

    @Override
    public String toString() {
        // Goes through the checked accessors, so calling toString on a partially fetched instance
        // runs the fetch-group check for each listed attribute.
        return "Account [code=" + _persistence_get_code() + ", companyName=" + _persistence_get_companyName() + ", address=" + _persistence_get_address() + ", city=" + _persistence_get_city() + ", province=" + _persistence_get_province()
            + ", zip=" + _persistence_get_zip() + ", status=" + _persistence_get_status() + ", type=" + _persistence_get_type() + "]";
    }
    
    // Reads through _persistence_get_type so the fetch-group check runs before the field is
    // returned.
    public byte getType() {
        return _persistence_get_type();
    }
    
    public void setType(byte type) {
        _persistence_set_type(type);
    }
    
    public byte getStatus() {
        return _persistence_get_status();
    }

    public void setStatus(byte status) {
        _persistence_set_status(status);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit code into 32 bits by XORing its high half into its low half. For code
        // 4294967297 (2^32 + 1) the high and low halves are both 1, the XOR yields 2^32, the int
        // cast gives 0, and the result is 31.
        result = prime * result + (int) (_persistence_get_code() ^ (_persistence_get_code() >>> 32));
        return result;
    }

    // Two accounts are equal exactly when their codes match, consistent with hashCode, whatever
    // their other fields hold.
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so an instance of a subclass never equals an Account even when
        // the codes match.
        if (getClass() != obj.getClass())
            return false;
        Account other = (Account) obj;
        if (_persistence_get_code() != other._persistence_get_code())
            return false;
        return true;
    }
    
    // The annotation marks code as the key column of a UI table; sorting and filtering are enabled
    // for it.
    @UITableColumn(label = "Cod.", columnOrder=1, columnSize=100, sortable = true, filterable = true, keyColumn = true)
    public long getCode() {
        return _persistence_get_code();
    }

    public void setCode(long code) {
        _persistence_set_code(code);
    }

    // Marked as the main column of the UI table and shown 400 wide.
    @UITableColumn(label = "Descrizione", columnOrder=1, columnSize=400, sortable = true, filterable = true, mainColumn = true)
    public String getCompanyName() {
        return _persistence_get_companyName();
    }

    public void setCompanyName(String companyName) {
        _persistence_set_companyName(companyName);
    }

    public String getAddress() {
        return _persistence_get_address();
    }

    public void setAddress(String address) {
        _persistence_set_address(address);
    }

    public String getCity() {
        return _persistence_get_city();
    }

    public void setCity(String city) {
        _persistence_set_city(city);
    }

    public String getProvince() {
        return _persistence_get_province();
    }

    public void setProvince(String province) {
        _persistence_set_province(province);
    }

    public int getZip() {
        return _persistence_get_zip();
    }

    public void setZip(int zip) {
        _persistence_set_zip(zip);
    }
    
    // Returns a new list holding only the addresses whose status is 0, so adding to or removing
    // from the result does not change the mapped relation. If the underlying field is null, the
    // stream call throws NullPointerException.
    public List<AccountAddress> getAddresses() {
        return _persistence_get_addresses().stream()
            .filter(a-> a.getStatus()==0)
            .collect(Collectors.toList());
    }

    // Replaces the whole relation, unfiltered, and reports the change to the listener through the
    // checked setter.
    public void setAddresses(List<AccountAddress> addresses) {
        _persistence_set_addresses(addresses);
    }
    
    public String getPortType() {
        return _persistence_get_portType();
    }
    
    public void setPortType(String portType) {
        _persistence_set_portType(portType);
    }
    
    public String getCarriedBy() {
        return _persistence_get_carriedBy();
    }

    public void setCarriedBy(String carriedBy) {
        _persistence_set_carriedBy(carriedBy);
    }
    
    public String getSupplierCode() {
        return _persistence_get_supplierCode();
    }
    
    public void setSupplierCode(String cupplierCode) {
        _persistence_set_supplierCode(cupplierCode);
    }
    
    public String getOld() {
        return _persistence_get_old();
    }
    
    public void setOld(String old) {
        _persistence_set_old(old);
    }
    
    public String getClav() {
        return _persistence_get_clav();
    }
    
    public void setClav(String clav) {
        _persistence_set_clav(clav);
    }
    
    public boolean isRequestNote() {
        return _persistence_get_requestNote();
    }
    
    public void setRequestNote(boolean requestNote) {
        _persistence_set_requestNote(requestNote);
    }
    
    public String getCategory() {
        return _persistence_get_category();
    }
    
    public void setCategory(String category) {
        _persistence_set_category(category);
    }
    // The transient fields below hold runtime state that the persistence provider sets through the
    // matching accessors.
    static final long serialVersionUID = -5663599705577423573L;
    protected transient Object _persistence_primaryKey;
    // Cache entry for this instance, kept through _persistence_post_clone, which leaves it in
    // place.
    protected transient CacheKey _persistence_cacheKey;
    // Receives change events from _persistence_propertyChange; while it is null, setters assign
    // without notifying.
    protected transient PropertyChangeListener _persistence_listener;
    // Null means every attribute counts as fetched; otherwise only the attributes in this group
    // do.
    @Transient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;
    protected transient List<RelationshipInfo> _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;
    // Clears listener, fetch group, session and primary key on a fresh clone, so the copy shares
    // none of them with its source. Cache key, relationship info, href and links are left as
    // copied.
    public Object _persistence_post_clone() {
        this._persistence_listener= null;
        this._persistence_fetchGroup= null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
    }
    // super.clone copies every field as-is, so the clone shares the same addresses list object
    // with the source.
    public Object _persistence_shallow_clone() {
        Account clone = null;
        try {
            // Account implements Cloneable, so Object.clone does not throw here in practice; the
            // catch only satisfies the checked signature.
            clone = (Account)super.clone();
        } catch (CloneNotSupportedException exception) {
            throw sneakyThrow(exception);
        }
        return clone;

    }
    public Object _persistence_getId() { return _persistence_primaryKey; }
    public void _persistence_setId(Object id) { _persistence_primaryKey = id; }
    public CacheKey _persistence_getCacheKey() { return _persistence_cacheKey; }
    public void _persistence_setCacheKey(CacheKey id) { _persistence_cacheKey = id; }
    // Factory used to create a new blank instance; the parent argument is not used by the
    // constructor it calls.
    public Object _persistence_new(PersistenceObject parent) { return new Account(parent);  }
    // Initialises nothing, so every field keeps its Java default (0, false or null).
    public Account(PersistenceObject parent) { 

    }
    // Matches names by reference (==), so a name only matches when the caller passes the identical
    // String instance, such as the interned literal. No fetch-group check or listener runs here.
    // Primitive fields are returned boxed, and an unknown name returns null.
    public Object _persistence_get(String attributeName) {
        if (attributeName == "zip") {
            return this.zip;
        } else if (attributeName == "addresses") {
            return this.addresses;
        } else if (attributeName == "code") {
            return this.code;
        } else if (attributeName == "address") {
            return this.address;
        } else if (attributeName == "city") {
            return this.city;
        } else if (attributeName == "old") {
            return this.old;
        } else if (attributeName == "companyName") {
            return this.companyName;
        } else if (attributeName == "supplierCode") {
            return this.supplierCode;
        } else if (attributeName == "requestNote") {
            return this.requestNote;
        } else if (attributeName == "type") {
            return this.type;
        } else if (attributeName == "carriedBy") {
            return this.carriedBy;
        } else if (attributeName == "clav") {
            return this.clav;
        } else if (attributeName == "portType") {
            return this.portType;
        } else if (attributeName == "province") {
            return this.province;
        } else if (attributeName == "category") {
            return this.category;
        } else if (attributeName == "status") {
            return this.status;
        }
        return null;
    }
    // Same reference matching as _persistence_get. An unknown name is ignored silently. Casting a
    // null or wrongly typed value into a primitive field throws NullPointerException or
    // ClassCastException. Assignment is direct, with no listener notification.
    @SuppressWarnings("unchecked")
    public void _persistence_set(String attributeName, Object value) {
        if (attributeName == "zip") {
            this.zip = (int)value;
            return;
        } else if (attributeName == "addresses") {
            this.addresses = (List<AccountAddress>)value;
            return;
        } else if (attributeName == "code") {
            this.code = (long)value;
            return;
        } else if (attributeName == "address") {
            this.address = (String)value;
            return;
        } else if (attributeName == "city") {
            this.city = (String)value;
            return;
        } else if (attributeName == "old") {
            this.old = (String)value;
            return;
        } else if (attributeName == "companyName") {
            this.companyName = (String)value;
            return;
        } else if (attributeName == "supplierCode") {
            this.supplierCode = (String)value;
            return;
        } else if (attributeName == "requestNote") {
            this.requestNote = (boolean)value;
            return;
        } else if (attributeName == "type") {
            this.type = (byte)value;
            return;
        } else if (attributeName == "carriedBy") {
            this.carriedBy = (String)value;
            return;
        } else if (attributeName == "clav") {
            this.clav = (String)value;
            return;
        } else if (attributeName == "portType") {
            this.portType = (String)value;
            return;
        } else if (attributeName == "province") {
            this.province = (String)value;
            return;
        } else if (attributeName == "category") {
            this.category = (String)value;
            return;
        } else if (attributeName == "status") {
            this.status = (byte)value;
            return;
        }
    }
    // Every _persistence_get_ method follows this pattern: run the fetch-group check for the
    // attribute, then return the raw field.
    public int _persistence_get_zip() {
        this._persistence_checkFetched("zip");
        return this.zip; 
    }
    // Every _persistence_set_ method keeps this order. The set check must run first so that an
    // unfetched attribute is handled before its current value is read. The old value must be
    // captured for the change event before the assignment overwrites it.
    public void _persistence_set_zip(int zip) {
        _persistence_checkFetchedForSet("zip");
        // Boxing creates two new Integer objects, so the reference comparison in
        // _persistence_propertyChange always sees them as different. An event therefore fires even
        // when zip is set to the value it already holds.
        _persistence_propertyChange("zip", new Integer(this.zip), new Integer(zip));
        this.zip= zip; 

    }
    public List<AccountAddress> _persistence_get_addresses() {
        this._persistence_checkFetched("addresses");
        return this.addresses; 
    }
    // Passes the old and new list references; setting the same list object again produces no
    // event, because the references are equal.
    public void _persistence_set_addresses(List<AccountAddress> addresses) {
        _persistence_checkFetchedForSet("addresses");
        _persistence_propertyChange("addresses", this.addresses, addresses);
        this.addresses= addresses; 

    }
    public long _persistence_get_code() {
        this._persistence_checkFetched("code");
        return this.code; 
    }
    // Changes the identifier, but equals and hashCode are derived from it, so changing it while
    // the instance sits in a hash-based collection leaves it under the wrong bucket.
    public void _persistence_set_code(long code) {
        _persistence_checkFetchedForSet("code");
        _persistence_propertyChange("code", new Long(this.code), new Long(code));
        this.code= code; 

    }
    public String _persistence_get_address() {
        this._persistence_checkFetched("address");
        return this.address; 
    }
    public void _persistence_set_address(String address) {
        _persistence_checkFetchedForSet("address");
        _persistence_propertyChange("address", this.address, address);
        this.address= address; 

    }
    public String _persistence_get_city() {
        this._persistence_checkFetched("city");
        return this.city; 
    }
    public void _persistence_set_city(String city) {
        _persistence_checkFetchedForSet("city");
        _persistence_propertyChange("city", this.city, city);
        this.city= city; 

    }
    public String _persistence_get_old() {
        this._persistence_checkFetched("old");
        return this.old; 
    }
    public void _persistence_set_old(String old) {
        _persistence_checkFetchedForSet("old");
        _persistence_propertyChange("old", this.old, old);
        this.old= old; 

    }
    public String _persistence_get_companyName() {
        this._persistence_checkFetched("companyName");
        return this.companyName; 
    }
    public void _persistence_set_companyName(String companyName) {
        _persistence_checkFetchedForSet("companyName");
        _persistence_propertyChange("companyName", this.companyName, companyName);
        this.companyName= companyName; 

    }
    public String _persistence_get_supplierCode() {
        this._persistence_checkFetched("supplierCode");
        return this.supplierCode; 
    }
    public void _persistence_set_supplierCode(String supplierCode) {
        _persistence_checkFetchedForSet("supplierCode");
        _persistence_propertyChange("supplierCode", this.supplierCode, supplierCode);
        this.supplierCode= supplierCode; 

    }
    public boolean _persistence_get_requestNote() {
        this._persistence_checkFetched("requestNote");
        return this.requestNote; 
    }
    public void _persistence_set_requestNote(boolean requestNote) {
        _persistence_checkFetchedForSet("requestNote");
        // Like the other primitive setters, this wraps both values in new objects, so an event is
        // reported whenever a listener is set, even for an unchanged flag.
        _persistence_propertyChange("requestNote", new Boolean(this.requestNote), new Boolean(requestNote));
        this.requestNote= requestNote; 

    }
    public byte _persistence_get_type() {
        this._persistence_checkFetched("type");
        return this.type; 
    }
    public void _persistence_set_type(byte type) {
        _persistence_checkFetchedForSet("type");
        _persistence_propertyChange("type", new Byte(this.type), new Byte(type));
        this.type= type; 

    }
    public String _persistence_get_carriedBy() {
        this._persistence_checkFetched("carriedBy");
        return this.carriedBy; 
    }
    public void _persistence_set_carriedBy(String carriedBy) {
        _persistence_checkFetchedForSet("carriedBy");
        _persistence_propertyChange("carriedBy", this.carriedBy, carriedBy);
        this.carriedBy= carriedBy; 

    }
    public String _persistence_get_clav() {
        this._persistence_checkFetched("clav");
        return this.clav; 
    }
    public void _persistence_set_clav(String clav) {
        _persistence_checkFetchedForSet("clav");
        _persistence_propertyChange("clav", this.clav, clav);
        this.clav= clav; 

    }
    public String _persistence_get_portType() {
        this._persistence_checkFetched("portType");
        return this.portType; 
    }
    public void _persistence_set_portType(String portType) {
        _persistence_checkFetchedForSet("portType");
        _persistence_propertyChange("portType", this.portType, portType);
        this.portType= portType; 

    }
    public String _persistence_get_province() {
        this._persistence_checkFetched("province");
        return this.province; 
    }
    public void _persistence_set_province(String province) {
        _persistence_checkFetchedForSet("province");
        _persistence_propertyChange("province", this.province, province);
        this.province= province; 

    }
    public String _persistence_get_category() {
        this._persistence_checkFetched("category");
        return this.category; 
    }
    public void _persistence_set_category(String category) {
        _persistence_checkFetchedForSet("category");
        _persistence_propertyChange("category", this.category, category);
        this.category= category; 

    }
    public byte _persistence_get_status() {
        this._persistence_checkFetched("status");
        return this.status; 
    }
    public void _persistence_set_status(byte status) {
        _persistence_checkFetchedForSet("status");
        _persistence_propertyChange("status", new Byte(this.status), new Byte(status));
        this.status= status; 

    }
    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return this._persistence_listener;
    }
    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        this._persistence_listener = listener;
    }
    // Compares old and new values by reference, not with equals. Two distinct but equal strings
    // still produce an event, while an identical reference or both values null produce none.
    public void _persistence_propertyChange(String name, Object oldValue, Object newValue) {
        if (this._persistence_listener != null && (oldValue != newValue)) {
            this._persistence_listener.propertyChange(new PropertyChangeEvent(this, name, oldValue, newValue));
        }
    }
    // Holds the session set by the provider; _persistence_post_clone resets it to null on clones.
    public Session _persistence_getSession() {
        return _persistence_session;
    }
    public void _persistence_setSession(Session session) {
        this._persistence_session = session;
    }



    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }
    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
        this._persistence_fetchGroup = fetchGroup;
    }
    // Only stores and returns the flag; nothing in this class reads it.
    public boolean _persistence_shouldRefreshFetchGroup() {
        return this._persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
        this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    public void _persistence_resetFetchGroup() { }
    // True for every attribute when no fetch group is set, so entities without a fetch group never
    // trigger unfetched-attribute handling.
    public boolean _persistence_isAttributeFetched(String attribute) {
        return ((this._persistence_fetchGroup == null) || (this._persistence_fetchGroup.containsAttributeInternal(attribute)));
    }
    // Called before each checked read. An attribute outside the current fetch group is handed to
    // EntityManagerImpl.processUnfetchedAttribute before the field is returned.
    public void _persistence_checkFetched(String attribute) {
        if (! _persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }
    }
    // Set-side counterpart of _persistence_checkFetched, delegating to the ForSet variant of the
    // EntityManagerImpl handler.
    public void _persistence_checkFetchedForSet(String attribute) {
        if (! _persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }
    }
    // The relationship, href and links slots below are plain holders with no logic, and they are
    // not cleared by _persistence_post_clone.
    public List<RelationshipInfo> _persistence_getRelationships() {
        return this._persistence_relationshipInfo;
    }
    public void _persistence_setRelationships(List<RelationshipInfo> relationshipInfos) {
        this._persistence_relationshipInfo = relationshipInfos;
    }
    public Link _persistence_getHref() {
        return this._persistence_href;
    }
    public void _persistence_setHref(Link href) {
        this._persistence_href = href;
    }
    public ItemLinks _persistence_getLinks() {
        return this._persistence_links;
    }
    public void _persistence_setLinks(ItemLinks links) {
        this._persistence_links = links;
    }
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the caller's inferred type parameter absorb the checked
        // exception, so the method throws and never actually returns a value.
        throw (T) thrown;
    }
}
