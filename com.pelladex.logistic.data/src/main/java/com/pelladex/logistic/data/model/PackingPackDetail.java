package com.pelladex.logistic.data.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.time.LocalDateTime;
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
 * Entity for table JPACKL03F, one detail row per packed pick, owning its content rows. All getters
 * and setters go through the weaved _persistence_ accessors so that fetch-group checks and change
 * events run. Reading or writing the fields directly skips both.
 */
@Entity
@Table(name = "JPACKL03F")
@Cache(
        type = CacheType.SOFT_WEAK, // Cache everything until the JVM decides memory is low.
        isolation = CacheIsolationType.ISOLATED // The cache is not shared between sessions
)
public class PackingPackDetail implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

    /**
     * Ids come from the row PACKLIST3_ID of table SEQUENCE. With allocationSize 1, every new
     * detail reads and updates that row once, so ids rise by one with no preallocated block.
     */
    @Id
    @TableGenerator(
            name = "packSeq3", // naziv generatora
            table = "SEQUENCE", // tabela u koju se cuva generator
            pkColumnName = "SEQ_NAME", // naziv PK kolone u tabeli SEQUENCE
            valueColumnName = "SEQ_COUNT", // naziv vrednosti sekvence
            pkColumnValue = "PACKLIST3_ID", // naziv sekvence
            allocationSize = 1, // koliki je korak inkrementiranja sekvence
            initialValue = 1 // od koje vrednosti krece
    )
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "packSeq3")
    private long id;

    /**
     * Loaded in the same query through an outer join, so a detail whose pack is null still comes
     * back, with pack left null.
     */
    @ManyToOne
    @JoinFetch(JoinFetchType.OUTER)
    private PackingPack pack;

    /**
     * Outer-joined for the same reason as pack: a missing picking detail gives null instead of
     * dropping the row.
     */
    @ManyToOne
    @JoinFetch(JoinFetchType.OUTER)
    private PickingListDetail pickingDtl;

    @Column(length = 15)
    private String buildUser;

    /**
     * The foreign key is held by PackingPackDetailContent.packDtl, so a content only links to this
     * detail once its packDtl is set. Persist, merge and remove cascade to the contents. A content
     * taken out of this list is deleted as an orphan. The list is read in ascending content id.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "packDtl", fetch = FetchType.LAZY)
    @OrderBy(value = "id")
    private List<PackingPackDetailContent> content;

    private LocalDateTime buildDate;

    /**
     * Outer-joined like pack, so a null inner packing does not hide the detail.
     */
    @ManyToOne
    @JoinFetch(JoinFetchType.OUTER)
    private ItemPacking innerPacking;

    private boolean printed;

    public ItemPacking getInnerPacking() {
        return _persistence_get_innerPacking();
    }

    public void setInnerPacking(ItemPacking innerPacking) {
        _persistence_set_innerPacking(innerPacking);
    }

    public long getId() {
        return _persistence_get_id();
    }

    public void setId(long id) {
        _persistence_set_id(id);
    }

    public PackingPack getPack() {
        return _persistence_get_pack();
    }

    public void setPack(PackingPack pack) {
        _persistence_set_pack(pack);
    }

    public PickingListDetail getPickingDtl() {
        return _persistence_get_pickingDtl();
    }

    public void setPickingDtl(PickingListDetail pickingDtl) {
        _persistence_set_pickingDtl(pickingDtl);
    }

    public String getBuildUser() {
        return _persistence_get_buildUser();
    }

    public void setBuildUser(String buildUser) {
        _persistence_set_buildUser(buildUser);
    }

    public LocalDateTime getBuildDate() {
        return _persistence_get_buildDate();
    }

    public void setBuildDate(LocalDateTime buildDate) {
        _persistence_set_buildDate(buildDate);
    }

    /**
     * Hashes only the id. Example: id 5 gives 31 * 1 + 5 = 36. Id 4294967297 (high and low 32-bit
     * halves both 1) XORs to 0 and gives 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (_persistence_get_id() ^ (_persistence_get_id() >>> 32));
        return result;
    }

    /**
     * Identity is the id alone, so two instances whose id is still 0 count as equal. A subclass
     * instance never equals a PackingPackDetail because the classes are compared exactly.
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
        PackingPackDetail other = (PackingPackDetail) obj;
        if (_persistence_get_id() != other._persistence_get_id()) {
            return false;
        }
        return true;
    }

    public List<PackingPackDetailContent> getContent() {
        return _persistence_get_content();
    }

    /**
     * Sum of the quantities of all content rows. Example: contents 1.50 and 2.25 give 3.75.
     */
    public BigDecimal getQuantity() {
        // A null or empty content list gives zero without touching any row.
        if (getContent() == null || getContent().isEmpty()) {
            return BigDecimal.ZERO;
        }

        // A content whose quantity is null makes add throw NullPointerException.
        return getContent().stream()
                .map(p -> p.getQuantity())
                .reduce(BigDecimal.ZERO, (a, b) -> a.add(b));
    }

    /**
     * Replacing the list makes the contents absent from the new list orphans, which are deleted.
     * Each content in the new list still needs packDtl set to this detail.
     */
    public void setContent(List<PackingPackDetailContent> content) {
        _persistence_set_content(content);
    }

    public boolean isPrinted() {
        return _persistence_get_printed();
    }

    public void setPrinted(boolean printed) {
        _persistence_set_printed(printed);
    }

    /**
     * Serialization version of the class.
     */
    static final long serialVersionUID = 3223477423603659849L;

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
    public PackingPackDetail() {
        // Both fields are already null by default. Assigning them here keeps the no-arg
        // constructor explicit about the starting state.
        this.buildUser = null;
        this.content = null;
    }

    /**
     * PUBLIC: Post clone hook method, clears the listener, fetch group, session and primary key.
     */
    public Object _persistence_post_clone() {
        // A clone starts detached: no listener, no fetch group, no session and no cached primary
        // key, so it does not report changes against the original's tracking.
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
            // The class implements Cloneable, so this is a field-by-field copy. The content list
            // and referenced entities are shared with the original, not copied.
            obj = super.clone();
        } catch (Throwable throwable) {
            // Passes any throwable on unchanged and unwrapped. The throw keyword keeps the
            // compiler aware that this path never returns.
            throw rethrow(throwable);
        }
        return obj;
    }

    /**
     * INTERNAL: This method returns the primary key for the object.
     */
    public Object _persistence_getId() {
        // This is the persistence-layer key object, kept apart from the id field. setId does not
        // change it.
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
        return new PackingPackDetail(delegate);
    }

    /**
     * INTERNAL: Constructor used by _persistence_new; the argument is ignored.
     */
    public PackingPackDetail(PersistenceObject delegate) {
    }

    /**
     * INTERNAL: Used for weaved get/set methods optimization.
     */
    public Object _persistence_get(String attributeName) {
        // Names are compared with == rather than equals, so a name only matches when it is the
        // same String instance as the literal, for example an interned constant.
        if (attributeName == "innerPacking") {
            return innerPacking;
        } else if (attributeName == "printed") {
            // The primitive printed and id fields come back boxed as Boolean and Long.
            return printed;
        } else if (attributeName == "buildUser") {
            return buildUser;
        } else if (attributeName == "pickingDtl") {
            return pickingDtl;
        } else if (attributeName == "id") {
            return id;
        } else if (attributeName == "buildDate") {
            return buildDate;
        } else if (attributeName == "pack") {
            return pack;
        } else if (attributeName == "content") {
            return content;
        }

        // Unknown names give null, as does a known field that holds null.
        return null;
    }

    /**
     * INTERNAL: Used for weaved get/set methods optimization.
     */
    public void _persistence_set(String attributeName, Object value) {
        if (attributeName == "innerPacking") {
            this.innerPacking = (ItemPacking) value;
        } else if (attributeName == "printed") {
            // A null value for printed or id throws NullPointerException while unboxing.
            this.printed = (Boolean) value;
        } else if (attributeName == "buildUser") {
            this.buildUser = (String) value;
        } else if (attributeName == "pickingDtl") {
            this.pickingDtl = (PickingListDetail) value;
        } else if (attributeName == "id") {
            this.id = (Long) value;
        } else if (attributeName == "buildDate") {
            this.buildDate = (LocalDateTime) value;
        } else if (attributeName == "pack") {
            this.pack = (PackingPack) value;
        } else if (attributeName == "content") {
            this.content = (List) value;
        }
    }

    /**
     * INTERNAL: Used for weaved get method optimization.
     */
    public ItemPacking _persistence_get_innerPacking() {
        this._persistence_checkFetched("innerPacking");
        return this.innerPacking;
    }

    /**
     * INTERNAL: Used for weaved set method optimization.
     */
    public void _persistence_set_innerPacking(ItemPacking innerPacking) {
        // The fetch check runs first, so an unfetched attribute is dealt with before it is
        // overwritten. The change event is sent before the assignment, while the field still holds
        // the old value. The same order holds in every setter below.
        _persistence_checkFetchedForSet("innerPacking");
        _persistence_propertyChange("innerPacking", this.innerPacking, innerPacking);
        this.innerPacking = innerPacking;
    }

    /**
     * INTERNAL: Used for weaved get method optimization.
     */
    public boolean _persistence_get_printed() {
        this._persistence_checkFetched("printed");
        return this.printed;
    }

    /**
     * INTERNAL: Used for weaved set method optimization.
     */
    public void _persistence_set_printed(boolean printed) {
        _persistence_checkFetchedForSet("printed");
        // Fresh Boolean objects are never the same reference, so with a listener set this event
        // fires even when printed does not change. The same holds for id.
        _persistence_propertyChange("printed", new Boolean(this.printed), new Boolean(printed));
        this.printed = printed;
    }

    /**
     * INTERNAL: Used for weaved get method optimization.
     */
    public String _persistence_get_buildUser() {
        this._persistence_checkFetched("buildUser");
        return this.buildUser;
    }

    /**
     * INTERNAL: Used for weaved set method optimization.
     */
    public void _persistence_set_buildUser(String buildUser) {
        _persistence_checkFetchedForSet("buildUser");
        _persistence_propertyChange("buildUser", this.buildUser, buildUser);
        this.buildUser = buildUser;
    }

    /**
     * INTERNAL: Used for weaved get method optimization.
     */
    public PickingListDetail _persistence_get_pickingDtl() {
        this._persistence_checkFetched("pickingDtl");
        return this.pickingDtl;
    }

    /**
     * INTERNAL: Used for weaved set method optimization.
     */
    public void _persistence_set_pickingDtl(PickingListDetail pickingDtl) {
        _persistence_checkFetchedForSet("pickingDtl");
        _persistence_propertyChange("pickingDtl", this.pickingDtl, pickingDtl);
        this.pickingDtl = pickingDtl;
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
        _persistence_propertyChange("id", new Long(this.id), new Long(id));
        this.id = id;
    }

    /**
     * INTERNAL: Used for weaved get method optimization.
     */
    public LocalDateTime _persistence_get_buildDate() {
        this._persistence_checkFetched("buildDate");
        return this.buildDate;
    }

    /**
     * INTERNAL: Used for weaved set method optimization.
     */
    public void _persistence_set_buildDate(LocalDateTime buildDate) {
        _persistence_checkFetchedForSet("buildDate");
        _persistence_propertyChange("buildDate", this.buildDate, buildDate);
        this.buildDate = buildDate;
    }

    /**
     * INTERNAL: Used for weaved get method optimization.
     */
    public PackingPack _persistence_get_pack() {
        this._persistence_checkFetched("pack");
        return this.pack;
    }

    /**
     * INTERNAL: Used for weaved set method optimization.
     */
    public void _persistence_set_pack(PackingPack pack) {
        _persistence_checkFetchedForSet("pack");
        _persistence_propertyChange("pack", this.pack, pack);
        this.pack = pack;
    }

    /**
     * INTERNAL: Used for weaved get method optimization.
     */
    public List _persistence_get_content() {
        this._persistence_checkFetched("content");
        return this.content;
    }

    /**
     * INTERNAL: Used for weaved set method optimization.
     */
    public void _persistence_set_content(List content) {
        _persistence_checkFetchedForSet("content");
        _persistence_propertyChange("content", this.content, content);
        this.content = content;
    }

    /**
     * INTERNAL: Track changes as required.
     */
    public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
        // Events go out only while a listener is attached. The check is by reference, so an equal
        // but distinct value still counts as a change.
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
        // With no fetch group, every attribute counts as loaded and no lazy handling happens.
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    /**
     * INTERNAL: This method is used to determine if an attribute has been fetched. If not, execute
     * the process unfetched attribute mechanism
     */
    public void _persistence_checkFetched(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            // Hands the attribute to EntityManagerImpl because the fetch group that loaded this
            // object left it out.
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }
    }

    /**
     * INTERNAL: This method is used to determine if an attribute has been fetched. If not, execute
     * the process unfetched attribute for set mechanism.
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
        // The unchecked cast lets a checked exception leave a method that declares none. The
        // RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }

}
