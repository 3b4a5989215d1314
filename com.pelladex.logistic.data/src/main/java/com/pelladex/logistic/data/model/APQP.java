/*
 * Maps one row of table JAPQP01F to an object that EclipseLink can track, load in part and clone,
 * and that a table view can show. Each public getter or setter calls a matching _persistence_get_
 * or _persistence_set_ method. The getter first checks that the attribute is in the current fetch
 * group. The setter does the same check, then reports the old and new value to the registered
 * PropertyChangeListener before it stores the new value. The by-name methods _persistence_get and
 * _persistence_set read and write fields directly and skip both steps. Transient fields hold
 * per-session state, and _persistence_post_clone clears part of it after a shallow copy.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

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
 * APQP.getAll needs both :from and :to bound, and both bounds are inclusive, so a :to set at
 * midnight leaves out records opened later that same day. APQP.get returns every row whose closed
 * flag is false, ordered by id. The ISOLATED setting keeps these instances out of EclipseLink's
 * shared cache.
 */
@Entity
@Table(name = "JAPQP01F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
@NamedQueries(value = {
		@NamedQuery(name = "APQP.getAll", query = "select i from APQP i where i.openDate>=:from and i.openDate<=:to order by i.id"),
		@NamedQuery(name = "APQP.get", query = "select i from APQP i where i.closed=false order by i.id") })
public class APQP implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker,
		PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	// Ids are drawn from the APQP_ID row of table SEQUENCE. With allocationSize 1, each new entity
	// reads and increments SEQ_COUNT on its own instead of reserving ids in blocks.
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "apqpSeq")
	@TableGenerator(name = "apqpSeq", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "APQP_ID", allocationSize = 1, initialValue = 1)
	private long id;

	// TIMESTAMP keeps the time of day, and APQP.getAll compares against this value.
	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime openDate;

	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime endDate;

	// The column holds at most 10 characters, so longer user names must be cut or rejected before
	// saving.
	@Column(length = 10)
	private String openUser;

	private boolean closed;

	@Column(length = 15)
	private String item;

	@Column(length = 50)
	private String customerProject;

	@Column(length = 50)
	private String itemDescription;

	private LocalDate versionDate;

	private LocalDate prorotypeDueDate;

	private LocalDate ppapDueDate;

	@Column(length = 10)
	private String ppapLevel;

	// Being a primitive, this is 0 on a new instance rather than null, and _persistence_set must
	// unbox it from an Integer.
	private int annualQuantity;

	private LocalDate sop;

	@Column(length = 5)
	private String version;

	@Column(length = 512)
	private String path;

	// @Lob lets the note grow past the fixed lengths used by the other String columns.
	@Lob
	private String note;

	// APQPAction owns the foreign key through its apqp field, so an action reaches the database
	// linked to this record only if that field is set. Cascade ALL saves or deletes actions
	// together with this record, and orphanRemoval deletes an action that is taken out of the
	// list.
	@OneToMany(cascade = { CascadeType.ALL }, mappedBy = "apqp", orphanRemoval = true)
	@OrderBy("id")
	private List<APQPAction> actions;

	// JPA needs this no-argument constructor to create instances when it loads rows.
	public APQP() {
	}

	// columnOrder places the table columns: Id 1, requesting user 2, open date 3, close date 4,
	// drawing 7, new version 8, closed 9.
	@UITableColumn(columnOrder = 1, label = "Id", columnSize = 60, sortable = true)
	public long getId() {
		// Going through the accessor instead of the field makes the fetch-group check run first,
		// so a partly loaded entity gets a chance to load id before it is read.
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

	// APQP.get filters on this flag, so once true is saved the record drops out of that query's
	// results.
	@UITableColumn(columnOrder = 9, label = "Chiusa", columnSize = 50, sortable = true)
	public boolean isClosed() {
		return _persistence_get_closed();
	}

	public void setClosed(boolean closed) {
		_persistence_set_closed(closed);
	}

	@UITableColumn(columnOrder = 7, label = "Disegno", columnSize = 150, sortable = true, filterable = true, selectable = true)
	public String getItem() {
		return _persistence_get_item();
	}

	public void setItem(String newItem) {
		_persistence_set_item(newItem);
	}

	@UITableColumn(columnOrder = 8, label = "Vers.Nuova", columnSize = 50, sortable = true)
	public String getVersion() {
		return _persistence_get_version();
	}

	public void setVersion(String newVersion) {
		_persistence_set_version(newVersion);
	}

	public String getNote() {
		return _persistence_get_note();
	}

	public void setNote(String note) {
		_persistence_set_note(note);
	}

	@Override
	public int hashCode() {
		// Only the id is hashed, which agrees with equals. For example, id 5 gives
		// Objects.hash(5L) = 31 * 1 + 5 = 36.
		return Objects.hash(_persistence_get_id());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means an instance of a subclass never equals an APQP, even with
		// the same id.
		if (getClass() != obj.getClass())
			return false;
		APQP other = (APQP) obj;
		// Two instances are equal exactly when their primitive long ids match; no other field is
		// compared.
		if (_persistence_get_id() == other._persistence_get_id()) {
			return true;
		} else {
			return false;
		}
	}

	public List<APQPAction> getActions() {
		return _persistence_get_actions();
	}

	// Replacing the list fires one change event that carries the old and new list objects.
	public void setActions(List<APQPAction> actions) {
		_persistence_set_actions(actions);
	}

	@UITableColumn(columnOrder = 2, label = "Utente richiedente", columnSize = 160, sortable = true, filterable = true)
	public String getOpenUser() {
		return _persistence_get_openUser();
	}

	public void setOpenUser(String openUser) {
		_persistence_set_openUser(openUser);
	}

	public String getPath() {
		return _persistence_get_path();
	}

	public void setPath(String newPath) {
		_persistence_set_path(newPath);
	}

	public String getCustomerProject() {
		return _persistence_get_customerProject();
	}

	public String getItemDescription() {
		return _persistence_get_itemDescription();
	}

	public LocalDate getVersionDate() {
		return _persistence_get_versionDate();
	}

	public LocalDate getProrotypeDueDate() {
		return _persistence_get_prorotypeDueDate();
	}

	public LocalDate getPpapDueDate() {
		return _persistence_get_ppapDueDate();
	}

	public String getPpapLevel() {
		return _persistence_get_ppapLevel();
	}

	public int getAnnualQuantity() {
		return _persistence_get_annualQuantity();
	}

	public LocalDate getSop() {
		return _persistence_get_sop();
	}

	public void setCustomerProject(String customerProject) {
		this._persistence_set_customerProject(customerProject);
	}

	public void setItemDescription(String itemDescription) {
		this._persistence_set_itemDescription(itemDescription);
	}

	public void setVersionDate(LocalDate versionDate) {
		this._persistence_set_versionDate(versionDate);
	}

	public void setProrotypeDueDate(LocalDate prorotypeDueDate) {
		this._persistence_set_prorotypeDueDate(prorotypeDueDate);
	}

	public void setPpapDueDate(LocalDate ppapDueDate) {
		this._persistence_set_ppapDueDate(ppapDueDate);
	}

	public void setPpapLevel(String ppapLevel) {
		this._persistence_set_ppapLevel(ppapLevel);
	}

	public void setAnnualQuantity(int annualQuantity) {
		this._persistence_set_annualQuantity(annualQuantity);
	}

	public void setSop(LocalDate sop) {
		this._persistence_set_sop(sop);
	}

	static final long serialVersionUID = 3316407286394667986L;

	/**
	 * INTERNAL: Post clone is used to reset transient dependencies that should not
	 * have been cloned.
	 */
	public Object _persistence_post_clone() {
		// super.clone copies the listener, fetch group, session and primary key too, so they are
		// cleared here so the copy does not report changes to, or act for, the original's session.
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	@Override
	public Object _persistence_shallow_clone() {
		try {
			// Object.clone copies every field as is, including the actions list reference, so the
			// clone and the original share one list until either one replaces it.
			return super.clone();
		} catch (Throwable exception) {
			// rethrow always throws, and the throw here only satisfies the compiler's need for the
			// method to end in a return or throw.
			throw rethrow(exception);
		}
	}

	// This primary key is held apart from the id field and is set through _persistence_setId, not
	// by setId.
	protected transient Object _persistence_primaryKey;

	protected transient CacheKey _persistence_cacheKey;

	/**
	 * INTERNAL: Return the primary key.
	 */
	@Override
	public Object _persistence_getId() {
		return _persistence_primaryKey;
	}

	/**
	 * INTERNAL: Set the primary key.
	 */
	@Override
	public void _persistence_setId(Object id) {
		_persistence_primaryKey = id;
	}

	/**
	 * INTERNAL: Return the cache key.
	 */
	@Override
	public CacheKey _persistence_getCacheKey() {
		return _persistence_cacheKey;
	}

	/**
	 * INTERNAL: Set the cache key.
	 */
	@Override
	public void _persistence_setCacheKey(CacheKey key) {
		_persistence_cacheKey = key;
	}

	@Override
	public Object _persistence_new(PersistenceObject obj) {
		// Builds a fresh instance through the PersistenceObject constructor. That constructor
		// ignores its argument, so no field values are carried over.
		return new APQP(obj);
	}

	// Only the no-argument super constructor runs, so every field keeps its default value.
	public APQP(PersistenceObject obj) {
		super();
	}

	@Override
	public Object _persistence_get(String attributeName) {
		// Names are matched with == (object identity), so a caller must pass the interned literal;
		// an equal String built at runtime matches nothing.
		if (attributeName == "note") {
			return note;
		}
		if (attributeName == "item") {
			return item;
		}
		if (attributeName == "endDate") {
			return endDate;
		}
		if (attributeName == "ppapDueDate") {
			return ppapDueDate;
		}
		if (attributeName == "annualQuantity") {
			return annualQuantity;
		}
		if (attributeName == "versionDate") {
			return versionDate;
		}
		if (attributeName == "version") {
			return version;
		}
		if (attributeName == "path") {
			return path;
		}
		if (attributeName == "prorotypeDueDate") {
			return prorotypeDueDate;
		}
		if (attributeName == "customerProject") {
			return customerProject;
		}
		if (attributeName == "sop") {
			return sop;
		}
		if (attributeName == "openUser") {
			return openUser;
		}
		if (attributeName == "closed") {
			return closed;
		}
		if (attributeName == "id") {
			return id;
		}
		if (attributeName == "itemDescription") {
			return itemDescription;
		}
		if (attributeName == "ppapLevel") {
			return ppapLevel;
		}
		if (attributeName == "openDate") {
			return openDate;
		}
		if (attributeName == "actions") {
			return actions;
		}
		// An unknown attribute name gives null instead of an error.
		return null;
	}

	@Override
	public void _persistence_set(String attributeName, Object value) {
		if (attributeName == "note") {
			note = (String) value;
			return;
		}
		if (attributeName == "item") {
			item = (String) value;
			return;
		}
		if (attributeName == "endDate") {
			endDate = (LocalDateTime) value;
			return;
		}
		if (attributeName == "ppapDueDate") {
			ppapDueDate = (LocalDate) value;
			return;
		}
		if (attributeName == "annualQuantity") {
			// Unboxing means a null value throws NullPointerException and a non-Integer throws
			// ClassCastException; closed and id behave the same way.
			annualQuantity = ((Integer) value).intValue();
			return;
		}
		if (attributeName == "versionDate") {
			versionDate = (LocalDate) value;
			return;
		}
		if (attributeName == "version") {
			version = (String) value;
			return;
		}
		if (attributeName == "path") {
			path = (String) value;
			return;
		}
		if (attributeName == "prorotypeDueDate") {
			prorotypeDueDate = (LocalDate) value;
			return;
		}
		if (attributeName == "customerProject") {
			customerProject = (String) value;
			return;
		}
		if (attributeName == "sop") {
			sop = (LocalDate) value;
			return;
		}
		if (attributeName == "openUser") {
			openUser = (String) value;
			return;
		}
		if (attributeName == "closed") {
			closed = ((Boolean) value).booleanValue();
			return;
		}
		if (attributeName == "id") {
			id = ((Long) value).longValue();
			return;
		}
		if (attributeName == "itemDescription") {
			itemDescription = (String) value;
			return;
		}
		if (attributeName == "ppapLevel") {
			ppapLevel = (String) value;
			return;
		}
		if (attributeName == "openDate") {
			openDate = (LocalDateTime) value;
			return;
		}
		if (attributeName == "actions") {
			// The raw List cast does not check element types, so any list is accepted here.
			actions = ((List) value);
			return;
		}
	}

	public String _persistence_get_note() {
		// The check must come before the read, because it is what lets an unfetched attribute be
		// handled before its field is returned.
		_persistence_checkFetched("note");
		return note;
	}

	public void _persistence_set_note(String note) {
		_persistence_checkFetchedForSet("note");
		// The event is fired before the assignment so that this.note still holds the old value
		// when it is passed in.
		_persistence_propertyChange("note", this.note, note);
		this.note = note;
	}

	public String _persistence_get_item() {
		_persistence_checkFetched("item");
		return item;
	}

	public void _persistence_set_item(String item) {
		_persistence_checkFetchedForSet("item");
		_persistence_propertyChange("item", this.item, item);
		this.item = item;
	}

	public LocalDateTime _persistence_get_endDate() {
		_persistence_checkFetched("endDate");
		return endDate;
	}

	public void _persistence_set_endDate(LocalDateTime endDate) {
		_persistence_checkFetchedForSet("endDate");
		_persistence_propertyChange("endDate", this.endDate, endDate);
		this.endDate = endDate;
	}

	public LocalDate _persistence_get_ppapDueDate() {
		_persistence_checkFetched("ppapDueDate");
		return ppapDueDate;
	}

	public void _persistence_set_ppapDueDate(LocalDate ppapDueDate) {
		_persistence_checkFetchedForSet("ppapDueDate");
		_persistence_propertyChange("ppapDueDate", this.ppapDueDate, ppapDueDate);
		this.ppapDueDate = ppapDueDate;
	}

	public int _persistence_get_annualQuantity() {
		_persistence_checkFetched("annualQuantity");
		return annualQuantity;
	}

	public void _persistence_set_annualQuantity(int annualQuantity) {
		_persistence_checkFetchedForSet("annualQuantity");
		// new Integer creates two distinct objects, so the identity test in
		// _persistence_propertyChange always fires, even when the quantity does not change, for
		// example 100 set to 100.
		_persistence_propertyChange("annualQuantity", new Integer(this.annualQuantity),
				new Integer(annualQuantity));
		this.annualQuantity = annualQuantity;
	}

	public LocalDate _persistence_get_versionDate() {
		_persistence_checkFetched("versionDate");
		return versionDate;
	}

	public void _persistence_set_versionDate(LocalDate versionDate) {
		_persistence_checkFetchedForSet("versionDate");
		_persistence_propertyChange("versionDate", this.versionDate, versionDate);
		this.versionDate = versionDate;
	}

	public String _persistence_get_version() {
		_persistence_checkFetched("version");
		return version;
	}

	public void _persistence_set_version(String version) {
		_persistence_checkFetchedForSet("version");
		_persistence_propertyChange("version", this.version, version);
		this.version = version;
	}

	public String _persistence_get_path() {
		_persistence_checkFetched("path");
		return path;
	}

	public void _persistence_set_path(String path) {
		_persistence_checkFetchedForSet("path");
		_persistence_propertyChange("path", this.path, path);
		this.path = path;
	}

	public LocalDate _persistence_get_prorotypeDueDate() {
		_persistence_checkFetched("prorotypeDueDate");
		return prorotypeDueDate;
	}

	public void _persistence_set_prorotypeDueDate(LocalDate prorotypeDueDate) {
		_persistence_checkFetchedForSet("prorotypeDueDate");
		_persistence_propertyChange("prorotypeDueDate", this.prorotypeDueDate, prorotypeDueDate);
		this.prorotypeDueDate = prorotypeDueDate;
	}

	public String _persistence_get_customerProject() {
		_persistence_checkFetched("customerProject");
		return customerProject;
	}

	public void _persistence_set_customerProject(String customerProject) {
		_persistence_checkFetchedForSet("customerProject");
		_persistence_propertyChange("customerProject", this.customerProject, customerProject);
		this.customerProject = customerProject;
	}

	public LocalDate _persistence_get_sop() {
		_persistence_checkFetched("sop");
		return sop;
	}

	public void _persistence_set_sop(LocalDate sop) {
		_persistence_checkFetchedForSet("sop");
		_persistence_propertyChange("sop", this.sop, sop);
		this.sop = sop;
	}

	public String _persistence_get_openUser() {
		_persistence_checkFetched("openUser");
		return openUser;
	}

	public void _persistence_set_openUser(String openUser) {
		_persistence_checkFetchedForSet("openUser");
		_persistence_propertyChange("openUser", this.openUser, openUser);
		this.openUser = openUser;
	}

	public boolean _persistence_get_closed() {
		_persistence_checkFetched("closed");
		return closed;
	}

	public void _persistence_set_closed(boolean closed) {
		_persistence_checkFetchedForSet("closed");
		_persistence_propertyChange("closed", new Boolean(this.closed), new Boolean(closed));
		this.closed = closed;
	}

	public long _persistence_get_id() {
		_persistence_checkFetched("id");
		return id;
	}

	public void _persistence_set_id(long id) {
		_persistence_checkFetchedForSet("id");
		// Changing the id also goes through the listener, just like any other attribute.
		_persistence_propertyChange("id", new Long(this.id), new Long(id));
		this.id = id;
	}

	public String _persistence_get_itemDescription() {
		_persistence_checkFetched("itemDescription");
		return itemDescription;
	}

	public void _persistence_set_itemDescription(String itemDescription) {
		_persistence_checkFetchedForSet("itemDescription");
		_persistence_propertyChange("itemDescription", this.itemDescription, itemDescription);
		this.itemDescription = itemDescription;
	}

	public String _persistence_get_ppapLevel() {
		_persistence_checkFetched("ppapLevel");
		return ppapLevel;
	}

	public void _persistence_set_ppapLevel(String ppapLevel) {
		_persistence_checkFetchedForSet("ppapLevel");
		_persistence_propertyChange("ppapLevel", this.ppapLevel, ppapLevel);
		this.ppapLevel = ppapLevel;
	}

	public LocalDateTime _persistence_get_openDate() {
		_persistence_checkFetched("openDate");
		return openDate;
	}

	public void _persistence_set_openDate(LocalDateTime openDate) {
		_persistence_checkFetchedForSet("openDate");
		_persistence_propertyChange("openDate", this.openDate, openDate);
		this.openDate = openDate;
	}

	public List _persistence_get_actions() {
		_persistence_checkFetched("actions");
		return actions;
	}

	public void _persistence_set_actions(List actions) {
		_persistence_checkFetchedForSet("actions");
		_persistence_propertyChange("actions", this.actions, actions);
		// This cast is unchecked: the element type is erased at run time, so a list holding other
		// types is stored without error.
		this.actions = (List<APQPAction>) actions;
	}

	/**
	 * INTERNAL: Return the property change listener.
	 */
	@Override
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
	}

	/**
	 * INTERNAL: Set the property change listener.
	 */
	@Override
	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		_persistence_listener = listener;
	}

	/**
	 * Stores the property change listener.
	 */
	protected transient PropertyChangeListener _persistence_listener;

	/**
	 * INTERNAL: Notify any listeners of the change.
	 */
	public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		// With no listener attached, changes are stored silently and nothing is reported.
		if (_persistence_listener != null) {
			// Only fire when the old and new values are not the same instance.
			if (oldValue != newValue) {
				// Fire the event.
				_persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
			}

		}
	}

	/**
	 * INTERNAL: Return the session.
	 **/
	@Override
	public Session _persistence_getSession() {
		return _persistence_session;
	}

	/**
	 * INTERNAL: Set the session.
	 **/
	@Override
	public void _persistence_setSession(Session session) {
		_persistence_session = session;
	}

	/**
	 * Stores the session.
	 */
	protected transient Session _persistence_session;

	/**
	 * The fetch group deferes the loading of specified attributes.
	 */
	@Transient
	protected FetchGroup _persistence_fetchGroup;

	/**
	 * Fetch group refresh indicator.
	 */
	protected transient boolean _persistence_shouldRefreshFetchGroup;

	/**
	 * Return the fetch group.
	 */
	@Override
	public FetchGroup _persistence_getFetchGroup() {
		// A null fetch group means the entity is treated as fully loaded; see
		// _persistence_isAttributeFetched.
		return _persistence_fetchGroup;
	}

	/**
	 * Set the fetchGroup.
	 */
	@Override
	public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
		_persistence_fetchGroup = fetchGroup;
	}

	/**
	 * Return the fetch group refresh indicator.
	 */
	@Override
	public boolean _persistence_shouldRefreshFetchGroup() {
		return _persistence_shouldRefreshFetchGroup;
	}

	/**
	 * Set the fetch group refresh indicator.
	 */
	@Override
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
		// Only stores the flag; nothing in this class reads it apart from
		// _persistence_shouldRefreshFetchGroup.
		_persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
	}

	// Left empty, so resetting does nothing here and _persistence_fetchGroup keeps its value.
	@Override
	public void _persistence_resetFetchGroup() {
	}

	/**
	 * Verify if an attribute value has been fetched.
	 * 
	 * @return {@code true} if there is no fetch group or the fetch group contains
	 *         the attribute, {@code false} otherwise
	 */
	@Override
	public boolean _persistence_isAttributeFetched(String attribute) {
		// The null test comes first, so containsAttributeInternal is only called on a fetch group
		// that exists.
		return (this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute));
	}

	/**
	 * The check is invoked in all getters; an unfetched attribute is handed to the
	 * entity manager.
	 * 
	 * @param attributeName The attribute to be checked, must be the same String
	 *                      object as is used in the corresponding get method, e.g.
	 *                      _persistence_checkFetched("id");
	 */
	public void _persistence_checkFetched(String attributeName) {
		// When the attribute is already loaded, or no fetch group is set, this returns at once and
		// the getter reads the field directly.
		if (!_persistence_isAttributeFetched(attributeName)) {
			// Hands the entity and attribute name to EntityManagerImpl, which deals with the
			// unfetched attribute before the getter goes on to read the field.
			EntityManagerImpl.processUnfetchedAttribute(this, attributeName);
		}
	}

	/**
	 * The check is invoked in all setters; an unfetched attribute is handed to the
	 * entity manager.
	 * 
	 * @param attributeName The attribute to be checked, must be the same String
	 *                      object as is used in the corresponding set method, e.g.
	 *                      _persistence_checkFetchedForSet("id");
	 */
	public void _persistence_checkFetchedForSet(String attributeName) {
		// Runs before the change event and the assignment in each _persistence_set_ method, so an
		// unfetched attribute is handled before its old value is reported.
		if (!_persistence_isAttributeFetched(attributeName)) {
			// The setter path uses its own EntityManagerImpl entry point, separate from the one
			// the getters use.
			EntityManagerImpl.processUnfetchedAttributeForSet(this, attributeName);
		}
	}

	// Holds the relationship details set by the persistence layer's REST support; it is transient,
	// so Java serialization does not keep it.
	transient protected List<RelationshipInfo> _persistence_relationshipInfo;

	@Override
	public List<RelationshipInfo> _persistence_getRelationships() {
		return _persistence_relationshipInfo;
	}

	@Override
	public void _persistence_setRelationships(List<RelationshipInfo> relationshipInfo) {
		// Stores the list reference as given, with no copy made.
		_persistence_relationshipInfo = relationshipInfo;
	}

	// Holds the link this entity is reached by in the REST representation; it is transient.
	protected transient Link _persistence_href;

	@Override
	public Link _persistence_getHref() {
		return _persistence_href;
	}

	@Override
	public void _persistence_setHref(Link href) {
		_persistence_href = href;
	}

	// Holds the set of links attached to this entity in the REST representation; it is transient.
	protected transient ItemLinks _persistence_links;

	@Override
	public ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}

	@Override
	public void _persistence_setLinks(ItemLinks links) {
		_persistence_links = links;
	}

	// Rethrows any throwable without wrapping it in a checked exception.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Because of type erasure the cast to T does nothing at run time, so the original
		// throwable, checked or not, is thrown unchanged without being wrapped or declared.
		throw (T) thrown;
	}
}
