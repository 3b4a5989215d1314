package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;
import com.pelladex.videosupport.UITableInnerColumn;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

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
 * Scheda di modifica di una distinta base.
 *
 */
@Entity
@Table(name = "JARTM01F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
@NamedQueries({
        // Both bounds are inclusive, so a "to" value of midnight leaves out sheets opened later on
        // that same day. The second query returns only sheets not yet closed, ordered by id.
        @NamedQuery(name = "getAllItemsSheet", query = "select i from ItemSheetModify i where i.openDate>=:from and i.openDate<=:to order by i.id"),
        @NamedQuery(name = "getItemsSheet", query = "select i from ItemSheetModify i where i.closed=false order by i.id")
})
public class ItemSheetModify implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
		FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
	
	static final long serialVersionUID = -1755412426651887155L;
	
	// Each new id reads and bumps the SHEET_ID row of the SEQUENCE table. With allocationSize 1
	// every insert costs one round trip but leaves no gaps between ids.
	@Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "sheetSeq")    
    @TableGenerator(name = "sheetSeq", table = "SEQUENCE", pkColumnName="SEQ_NAME", valueColumnName="SEQ_COUNT", 
            		pkColumnValue = "SHEET_ID", allocationSize = 1, initialValue = 1)
	private long id;
	
	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime openDate;
	
	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime endDate;
	
	@Column(length = 10)
	private String openUser;

	private boolean closed;

	// The outer join loads the item in the same query, so sheets whose currentItem is null are
	// still returned.
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private Item currentItem;
	
	@Column(length = 5)
	private String currentVersion;
	
	@Column(length = 15)
	private String newItem;
	
	@Column(length = 5)
	private String newVersion;

	@Column(length = 512)
	private String oldPath;

	@Column(length = 512)
	private String newPath;
	
	@Lob
	private String note;

	// The child side owns this link (mappedBy "sheet"), so each child must have its sheet set
	// before it is persisted. Dropping a child from this list deletes its row.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "sheet", orphanRemoval = true)
	@OrderBy("id")
	private List<ItemSheetModifyCycle> cycle;

	@OneToMany(cascade = CascadeType.ALL, mappedBy = "sheet", orphanRemoval = true)
	@OrderBy("id")
	private List<ItemSheetModifyAction> actions;

	public ItemSheetModify() {}

	// Table position comes from columnOrder, not from where the getter sits. For example,
	// getOpenUser is written further down but is column 2.
	@UITableColumn(columnOrder = 1, label = "Id", columnSize = 60, sortable = true)
	public long getId() {
		return _persistence_get_id();
	}

	public void setId(long id) {
		_persistence_set_id(id);
	}

	@UITableColumn(columnOrder = 3, label = "Data apertura", columnSize = 160, sortable = true)
	public LocalDateTime getOpenDate() {
		return _persistence_get_openDate();
	}

	public void setOpenDate(LocalDateTime openDate) {
		_persistence_set_openDate(openDate);
	}

	@UITableColumn(columnOrder = 4, label = "Data chiusura", columnSize = 160, sortable = true)
	public LocalDateTime getEndDate() {
		return _persistence_get_endDate();
	}

	public void setEndDate(LocalDateTime endDate) {
		_persistence_set_endDate(endDate);
	}

	@UITableColumn(columnOrder = 9, label = "Chiusa", columnSize = 50, sortable = true)
	public boolean isClosed() {
		return _persistence_get_closed();
	}

	public void setClosed(boolean closed) {
		_persistence_set_closed(closed);
	}

	@UITableInnerColumn(columnOrder = 5)
	public Item getCurrentItem() {
		return _persistence_get_currentItem();
	}

	public void setCurrentItem(Item currentItem) {
		_persistence_set_currentItem(currentItem);
	}

	@UITableColumn(columnOrder = 6, label = "Vers.Attuale", columnSize = 50, sortable = true)
	public String getCurrentVersion() {
		return _persistence_get_currentVersion();
	}

	public void setCurrentVersion(String currentVersion) {
		_persistence_set_currentVersion(currentVersion);
	}

	@UITableColumn(columnOrder = 7, label = "Nuovo disegno", columnSize = 150, sortable = true, filterable = true, selectable = true)
	public String getNewItem() {
		return _persistence_get_newItem();
	}

	public void setNewItem(String newItem) {
		_persistence_set_newItem(newItem);
	}

	@UITableColumn(columnOrder = 8, label = "Vers.Nuova", columnSize = 50, sortable = true)
	public String getNewVersion() {
		return _persistence_get_newVersion();
	}

	public void setNewVersion(String newVersion) {
		_persistence_set_newVersion(newVersion);
	}

	public String getNote() {
		return _persistence_get_note();
	}

	public void setNote(String note) {
		_persistence_set_note(note);
	}

	@Override
	public int hashCode() {
		// Hash and equality both depend only on id. An instance put in a hash collection before
		// its id is assigned will sit in the wrong bucket afterwards.
		return Objects.hash(_persistence_get_id());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass() is used rather than instanceof, so subclass instances never equal this class.
		if (getClass() != obj.getClass())
			return false;
		ItemSheetModify other = (ItemSheetModify) obj;
		// Two distinct instances that hold the same id are equal, and this includes the default 0
		// before persist.
		if (_persistence_get_id() == other._persistence_get_id())
			return true;
		else
			return false;
	}
	
	public List<ItemSheetModifyCycle> getCycle() {
		return _persistence_get_cycle();
	}

	public void setCycle(List<ItemSheetModifyCycle> cycle) {
		_persistence_set_cycle(cycle);
	}

	public List<ItemSheetModifyAction> getActions() {
		return _persistence_get_actions();
	}

	public void setActions(List<ItemSheetModifyAction> actions) {
		_persistence_set_actions(actions);
	}

	
	@UITableColumn(columnOrder = 2, label = "Utente richiedente", columnSize = 160, sortable = true, filterable = true)
	public String getOpenUser() {
		return _persistence_get_openUser();
	}
	

	public void setOpenUser(String openUser) {
		_persistence_set_openUser(openUser);
	}

	public String getNewPath() {
		return _persistence_get_newPath();
	}

	public void setNewPath(String newPath) {
		_persistence_set_newPath(newPath);
	}

	public String getOldPath() {
		return _persistence_get_oldPath();
	}

	public void setOldPath(String oldPath) {
		_persistence_set_oldPath(oldPath);
	}
	
	/**
	 * Interface [PersistenceObject] method. 
	 */
	public Object _persistence_post_clone() {
		// These are cleared so the copy does not share the original's listener, fetch group,
		// session or cached primary key. Other fields keep their copied values.
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}
	
	/**
	 * INTERNAL:
	 * Return a shallow clone of the object.
	 */
	public Object _persistence_shallow_clone() {
		try {
			// Object.clone works here because the class implements Cloneable. It is shallow, so
			// the cycle and actions lists are shared with the copy.
			return super.clone();
		} catch (Throwable exception) {
			// sneakyThrow rethrows the original throwable unchanged. It never returns; the throw
			// keyword is only there so the method compiles.
			throw sneakyThrow(exception);
		}
	}
	/**
	 * Interface [PersistenceEntity] method. 
	 * Used to optimize the reflective access to the primary key.
	 */
	public Object _persistence_getId() {
		// This is the primary-key object kept for the persistence layer. It is not the long id
		// field, and setId(long) does not update it.
		return _persistence_primaryKey;
	}
	/**
	 * Interface [PersistenceEntity] method. 
	 * Used to optimize the reflective access to the primary key.
	 */
	public void _persistence_setId(Object id) {
		_persistence_primaryKey = id;
	}

	/**
	 * Interface [PersistenceEntity] method. 
	 * Used to optimize the reflective access to the cache key.
	 */
	public CacheKey _persistence_getCacheKey() {
		return _persistence_cacheKey;
	}
	/**
	 * Interface [PersistenceEntity] method. 
	 * Used to optimize the reflective access to the cache key.
	 */
	public void _persistence_setCacheKey(CacheKey cacheKey) {
		this._persistence_cacheKey = cacheKey;
	}
	
	/**
	 * Constructor to support bytecode field access.
	 */
	public Object _persistence_new(PersistenceObject original) {
		return new ItemSheetModify(original);
	}
	
	/**
	 * Constructor to support bytecode field access.
	 */
	public ItemSheetModify(PersistenceObject original) {
		
	}

	/* 
	 * Interface [PersistenceObject] method. 
	 */
	public Object _persistence_get(String attributeName) {
		// Names are compared with ==, so only the same interned String (for example a literal)
		// matches. This method reads fields directly without the fetch-group check done by the
		// public getters. An unknown name yields null.
		if (attributeName == "note") {
			return this.note;
		}
		if (attributeName == "endDate") {
			return this.endDate;
		}
		if (attributeName == "newItem") {
			return this.newItem;
		}
		if (attributeName == "oldPath") {
			return this.oldPath;
		}
		if (attributeName == "cycle") {
			return this.cycle;
		}
		if (attributeName == "currentVersion") {
			return this.currentVersion;
		}
		if (attributeName == "openUser") {
			return this.openUser;
		}
		if (attributeName == "closed") {
			return this.closed;
		}
		if (attributeName == "id") {
			return this.id;
		}
		if (attributeName == "openDate") {
			return this.openDate;
		}
		if (attributeName == "newPath") {
			return this.newPath;
		}
		if (attributeName == "currentItem") {
			return this.currentItem;
		}
		if (attributeName == "actions") {
			return this.actions;
		}
		if (attributeName == "newVersion") {
			return this.newVersion;
		}
		return null;
	}
	/* 
	 * Interface [PersistenceObject] method. 
	 */
	public void _persistence_set(String attributeName, Object attributeValue) {
		// Unknown names are ignored without error. For closed and id the value is unboxed, so a
		// null there throws NullPointerException. A value of the wrong type throws
		// ClassCastException.
		if (attributeName == "note") {
			this.note = (String)attributeValue;
			return;
		}
		if (attributeName == "endDate") {
			this.endDate = (LocalDateTime)attributeValue;
			return;
		}
		if (attributeName == "newItem") {
			this.newItem = (String)attributeValue;
			return;
		}
		if (attributeName == "oldPath") {
			this.oldPath = (String)attributeValue;
			return;
		}
		if (attributeName == "cycle") {
			this.cycle = (List)attributeValue;
			return;
		}
		if (attributeName == "currentVersion") {
			this.currentVersion = (String)attributeValue;
			return;
		}
		if (attributeName == "openUser") {
			this.openUser = (String)attributeValue;
			return;
		}
		if (attributeName == "closed") {
			this.closed = (Boolean)attributeValue;
			return;
		}
		if (attributeName == "id") {
			this.id = (Long)attributeValue;
			return;
		}
		if (attributeName == "openDate") {
			this.openDate = (LocalDateTime)attributeValue;
			return;
		}
		if (attributeName == "newPath") {
			this.newPath = (String)attributeValue;
			return;
		}
		if (attributeName == "currentItem") {
			this.currentItem = (Item)attributeValue;
			return;
		}
		if (attributeName == "actions") {
			this.actions = (List)attributeValue;
			return;
		}
		if (attributeName == "newVersion") {
			this.newVersion = (String)attributeValue;
			return;
		}
	}
	/**
	 * Return the value of the 'note' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public String _persistence_get_note() {
		// The fetch check runs before the field is read, so the value returned is read only after
		// any handling of an unfetched attribute.
		_persistence_checkFetched("note");
		return this.note;
	}
	/**
	 * Set the value of the 'note' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public void _persistence_set_note(String note) {
		// The order matters: check fetch state, report the change while the field still holds the
		// old value, then assign. Assigning first would report the new value as the old one.
		_persistence_checkFetchedForSet("note");
		_persistence_propertyChange("note", this.note, note);
		this.note = note;
	}
	/**
	 * Return the value of the 'endDate' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public LocalDateTime _persistence_get_endDate() {
		_persistence_checkFetched("endDate");
		return this.endDate;
	}
	/**
	 * Set the value of the 'endDate' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public void _persistence_set_endDate(LocalDateTime endDate) {
		_persistence_checkFetchedForSet("endDate");
		_persistence_propertyChange("endDate", this.endDate, endDate);
		this.endDate = endDate;
	}
	/**
	 * Return the value of the 'newItem' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public String _persistence_get_newItem() {
		_persistence_checkFetched("newItem");
		return this.newItem;
	}
	/**
	 * Set the value of the 'newItem' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public void _persistence_set_newItem(String newItem) {
		_persistence_checkFetchedForSet("newItem");
		_persistence_propertyChange("newItem", this.newItem, newItem);
		this.newItem = newItem;
	}
	/**
	 * Return the value of the 'oldPath' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public String _persistence_get_oldPath() {
		_persistence_checkFetched("oldPath");
		return this.oldPath;
	}
	/**
	 * Set the value of the 'oldPath' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public void _persistence_set_oldPath(String oldPath) {
		_persistence_checkFetchedForSet("oldPath");
		_persistence_propertyChange("oldPath", this.oldPath, oldPath);
		this.oldPath = oldPath;
	}
	/**
	 * Return the value of the 'cycle' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public List _persistence_get_cycle() {
		_persistence_checkFetched("cycle");
		return this.cycle;
	}
	/**
	 * Set the value of the 'cycle' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public void _persistence_set_cycle(List cycle) {
		_persistence_checkFetchedForSet("cycle");
		_persistence_propertyChange("cycle", this.cycle, cycle);
		this.cycle = cycle;
	}
	/**
	 * Return the value of the 'currentVersion' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public String _persistence_get_currentVersion() {
		_persistence_checkFetched("currentVersion");
		return this.currentVersion;
	}
	/**
	 * Set the value of the 'currentVersion' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public void _persistence_set_currentVersion(String currentVersion) {
		_persistence_checkFetchedForSet("currentVersion");
		_persistence_propertyChange("currentVersion", this.currentVersion, currentVersion);
		this.currentVersion = currentVersion;
	}
	/**
	 * Return the value of the 'openUser' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public String _persistence_get_openUser() {
		_persistence_checkFetched("openUser");
		return this.openUser;
	}
	/**
	 * Set the value of the 'openUser' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public void _persistence_set_openUser(String openUser) {
		_persistence_checkFetchedForSet("openUser");
		_persistence_propertyChange("openUser", this.openUser, openUser);
		this.openUser = openUser;
	}
	/**
	 * Return the value of the 'closed' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public boolean _persistence_get_closed() {
		_persistence_checkFetched("closed");
		return this.closed;
	}
	/**
	 * Set the value of the 'closed' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public void _persistence_set_closed(boolean closed) {
		_persistence_checkFetchedForSet("closed");
		// Each call boxes into two new Boolean objects, which are never the same reference. A
		// change event is therefore raised even when closed is set to its current value.
		_persistence_propertyChange("closed", new Boolean(this.closed), new Boolean(closed));
		this.closed = closed;
	}
	/**
	 * Return the value of the 'id' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public long _persistence_get_id() {
		_persistence_checkFetched("id");
		return this.id;
	}
	/**
	 * Set the value of the 'id' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public void _persistence_set_id(long id) {
		_persistence_checkFetchedForSet("id");
		// As with closed, fresh Long objects always differ by reference, so setting the same id
		// still raises an event.
		_persistence_propertyChange("id", new Long(this.id), new Long(id));
		this.id = id;
	}
	/**
	 * Return the value of the 'openDate' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public LocalDateTime _persistence_get_openDate() {
		_persistence_checkFetched("openDate");
		return this.openDate;
	}
	/**
	 * Set the value of the 'openDate' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public void _persistence_set_openDate(LocalDateTime openDate) {
		_persistence_checkFetchedForSet("openDate");
		_persistence_propertyChange("openDate", this.openDate, openDate);
		this.openDate = openDate;
	}
	/**
	 * Return the value of the 'newPath' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public String _persistence_get_newPath() {
		_persistence_checkFetched("newPath");
		return this.newPath;
	}
	/**
	 * Set the value of the 'newPath' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public void _persistence_set_newPath(String newPath) {
		_persistence_checkFetchedForSet("newPath");
		_persistence_propertyChange("newPath", this.newPath, newPath);
		this.newPath = newPath;
	}
	/**
	 * Return the value of the 'currentItem' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public Item _persistence_get_currentItem() {
		_persistence_checkFetched("currentItem");
		return this.currentItem;
	}
	/**
	 * Set the value of the 'currentItem' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public void _persistence_set_currentItem(Item currentItem) {
		_persistence_checkFetchedForSet("currentItem");
		_persistence_propertyChange("currentItem", this.currentItem, currentItem);
		this.currentItem = currentItem;
	}
	/**
	 * Return the value of the 'actions' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public List _persistence_get_actions() {
		_persistence_checkFetched("actions");
		return this.actions;
	}
	/**
	 * Set the value of the 'actions' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public void _persistence_set_actions(List actions) {
		_persistence_checkFetchedForSet("actions");
		_persistence_propertyChange("actions", this.actions, actions);
		this.actions = actions;
	}
	/**
	 * Return the value of the 'newVersion' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public String _persistence_get_newVersion() {
		_persistence_checkFetched("newVersion");
		return this.newVersion;
	}
	/**
	 * Set the value of the 'newVersion' attribute.
	 * Used for in-memory weaved change tracking and fetch group access.
	 */
	public void _persistence_set_newVersion(String newVersion) {
		_persistence_checkFetchedForSet("newVersion");
		_persistence_propertyChange("newVersion", this.newVersion, newVersion);
		this.newVersion = newVersion;
	}
	/**
	 * Used for in-memory weaved change tracking and fetch groups.
	 */
	protected transient PropertyChangeListener _persistence_listener;

	/**
	 * INTERNAL:
	 * Used for in-memory weaved change tracking and fetch groups.
	 */
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
	}

	/**
	 * INTERNAL:
	 * Used for in-memory weaved change tracking and fetch groups.
	 */
	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		_persistence_listener = listener;
	}

	/**
	 * INTERNAL:
	 * Used for in-memory weaved change tracking and fetch groups.
	 */
	public void _persistence_propertyChange(String name, Object oldValue, Object newValue) {
		// No event is built while no listener is attached. The comparison is by reference, so an
		// equal but distinct String still counts as a change.
		if (_persistence_listener != null) {
			if (oldValue != newValue) {
				_persistence_listener.propertyChange(new PropertyChangeEvent(this, name, oldValue, newValue));
			}
		}
	}

	// The transient fields here hold runtime state for the persistence layer and are never mapped
	// to columns.
	protected transient Object _persistence_primaryKey;

	protected transient CacheKey _persistence_cacheKey;

	/**
	 * Used for lazy and fetch group support, this stores the session that owns this object.
	 */
	protected transient Session _persistence_session;

	/**
	 * PERSISTENCE: Used for lazy and fetch group support.
	 */
	@Transient
	protected FetchGroup _persistence_fetchGroup;

	// This flag is only stored and returned by the accessors below.
	protected transient boolean _persistence_shouldRefreshFetchGroup;

	/**
	 * PERSISTENCE: Used for lazy and fetch group support.
	 * Get the session.
	 */
	public Session _persistence_getSession() {
		return _persistence_session;
	}

	/**
	 * PERSISTENCE: Used for lazy and fetch group support.
	 * Set the session.
	 */
	public void _persistence_setSession(Session session) {
		_persistence_session = session;
	}
	
	/**
	 *  Interface [FetchGroupTracker] method.
	 */
	public FetchGroup _persistence_getFetchGroup() {
		return _persistence_fetchGroup;
	}

	/**
	 *  Interface [FetchGroupTracker] method.
	 */
	public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
		_persistence_fetchGroup = fetchGroup;
	}

	/**
	 *  Interface [FetchGroupTracker] method.
	 */
	public boolean _persistence_shouldRefreshFetchGroup() {
		return _persistence_shouldRefreshFetchGroup;
	}

	/**
	 *  Interface [FetchGroupTracker] method.
	 */
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
		_persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
	}

	/**
	 *  Interface [FetchGroupTracker] method.
	 */
	public void _persistence_resetFetchGroup() {

	}

	public boolean _persistence_isAttributeFetched(String attribute) {
		// A null fetch group means the whole object is loaded, so every attribute counts as
		// fetched.
		return (_persistence_fetchGroup == null) || _persistence_fetchGroup.containsAttributeInternal(attribute);
	}

	public void _persistence_checkFetched(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			// Getters pass through here before returning, so an unfetched attribute is handed to
			// EntityManagerImpl before its field is read.
			EntityManagerImpl.processUnfetchedAttribute(this, attribute);
		}
	}

	public void _persistence_checkFetchedForSet(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			// Setters pass through here so an unfetched attribute is handed to EntityManagerImpl
			// before it is overwritten.
			EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
		}
	}

	protected transient List<RelationshipInfo> _persistence_relationshipInfo;

	public List<RelationshipInfo> _persistence_getRelationships() {
		return _persistence_relationshipInfo;
	}

	public void _persistence_setRelationships(List<RelationshipInfo> relInfo) {
		_persistence_relationshipInfo = relInfo;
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

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is not checked at run time, and callers infer T as an unchecked type. This lets
		// a checked exception leave without a throws clause.
		throw (T) thrown;
	}

}
