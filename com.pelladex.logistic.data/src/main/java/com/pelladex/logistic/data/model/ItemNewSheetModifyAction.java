/*
 * Maps one action row of an item new-sheet modification to table JARTM13F for EclipseLink JPA,
 * with a many-to-one link to its sheet and an owned, lazily loaded list of attached files. Each
 * public getter and setter delegates to a matching _persistence_get_ or _persistence_set_
 * accessor. Those accessors first check that the attribute belongs to the loaded fetch group, and
 * setters then report old and new values to the change-tracking listener before writing the field.
 * _persistence_get and _persistence_set give EclipseLink name-based access to the raw fields,
 * skipping those checks and events. The UITableColumn annotations on getters set the columns a
 * table view shows: their order, labels, widths and which cells can be edited.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDateTime;
import java.util.ArrayList;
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
 * SOFT_WEAK keeps recently used instances softly reachable in the identity map, and ISOLATED keeps
 * this entity out of the shared cache, so each isolated session works with its own copies.
 */
@Entity
@Table(name = "JARTM13F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class ItemNewSheetModifyAction implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
		FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
		PersistenceWeavedRest {

	/**
	 * The table generator fills id only when the entity is persisted, so a new instance holds 0
	 * until then, and equals and hashCode rely on that.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sheetdnSeq")
	private long id;

	/**
	 * Set by the five-argument constructor or by setNewSheet, which writes this field.
	 */
	@ManyToOne
	private ItemNewSheetModify sheet;

	/**
	 * Also serves as the identity of an unsaved action in equals and hashCode, so two new actions
	 * on one sheet should not share a description.
	 */
	@Column(length = 256)
	private String description;

	/**
	 * Stored as the constant's name, so every constant name must fit in 15 characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 15)
	private ItemSheetModifyActionOfficeType officeType;

	@Enumerated(EnumType.STRING)
	@Column(length = 15)
	private ItemNewSheetModifyActionRequestType requestType;

	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime approveDate;

	/**
	 * Column allows at most 10 characters.
	 */
	@Column(length = 10)
	private String approveUser;

	private int priority;

	private boolean requestNote;

	/**
	 * The file side's action attribute holds the foreign key, so each file must point back to this
	 * action to be linked. With cascade ALL and orphanRemoval, a file dropped from this list is
	 * deleted at flush.
	 */
	@OneToMany(mappedBy = "action", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
	private List<ItemNewSheetModifyActionFile> files;

	/**
	 * Mapped as a large object, so the note has no length cap, unlike description.
	 */
	@Lob
	private String note;

	static final long serialVersionUID = 1221452503229389491L;

	// State kept by EclipseLink weaving
	protected transient Object _persistence_primaryKey;
	protected transient CacheKey _persistence_cacheKey;
	protected transient PropertyChangeListener _persistence_listener;
	/**
	 * Marked with the JPA annotation rather than the transient keyword, which only keeps it out of
	 * the column mapping.
	 */
	@Transient
	protected FetchGroup _persistence_fetchGroup;
	/**
	 * Only read and written through _persistence_shouldRefreshFetchGroup and its setter.
	 */
	protected transient boolean _persistence_shouldRefreshFetchGroup;
	protected transient Session _persistence_session;
	/**
	 * Relationship and link data kept for EclipseLink's REST support and exposed through the
	 * accessor pairs near the end.
	 */
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;
	protected transient Link _persistence_href;
	protected transient ItemLinks _persistence_links;

	/**
	 * Starts files as an empty list so getHasFiles and adding files work on a new action.
	 * Instances made through _persistence_new skip this and keep files null until EclipseLink sets
	 * it.
	 */
	public ItemNewSheetModifyAction() {
		files = new ArrayList<>();
	}
	
	/**
	 * Writes fields directly, so no change events fire. requestType, approveDate, approveUser and
	 * note stay null, and id stays 0 until persist.
	 */
	public ItemNewSheetModifyAction(String description, ItemSheetModifyActionOfficeType officeType, ItemNewSheetModify sheet, boolean requestNote, int priority) {
		files = new ArrayList<>();
		this.description = description;
		this.officeType = officeType;
		this.sheet = sheet;
		this.requestNote = requestNote;
		this.priority = priority;
	}

	public long getId() {
		return _persistence_get_id();
	}

	public void setId(long id) {
		_persistence_set_id( id);
	}

	public ItemNewSheetModify getSheet() {
		return _persistence_get_sheet();
	}

	/**
	 * Writes the sheet attribute, the one getSheet returns.
	 */
	public void setNewSheet(ItemNewSheetModify sheet) {
		_persistence_set_sheet( sheet);
	}

	/**
	 * columnOrder places this second, after the file marker at 0. Orders run from 0 to 6 across
	 * the getters, not in source order.
	 */
	@UITableColumn(columnOrder = 1, label = "Azione", columnSize = 360)
	public String getDescription() {
		return _persistence_get_description();
	}

	public void setDescription(String description) {
		_persistence_set_description( description);
	}

	@UITableColumn(columnOrder = 2, label = "Responsabile", columnSize = 160)
	public ItemSheetModifyActionOfficeType getOfficeType() {
		return _persistence_get_officeType();
	}

	public void setOfficeType(ItemSheetModifyActionOfficeType officeType) {
		_persistence_set_officeType( officeType);
	}

	/**
	 * editable lets the table write the chosen value back through setRequestType.
	 */
	@UITableColumn(columnOrder = 3, label = "Richiesta", columnSize = 120, editable = true)
	public ItemNewSheetModifyActionRequestType getRequestType() {
		return _persistence_get_requestType();
	}

	public void setRequestType(ItemNewSheetModifyActionRequestType requestType) {
		_persistence_set_requestType( requestType);
	}

	@UITableColumn(columnOrder = 5, label = "Data approv.", columnSize = 160)
	public LocalDateTime getApproveDate() {
		return _persistence_get_approveDate();
	}

	public void setApproveDate(LocalDateTime approveDate) {
		_persistence_set_approveDate( approveDate);
	}

	@UITableColumn(columnOrder = 6, label = "Annotazione", columnSize = 260, editable = true, multiLineEdit = true)
	public String getNote() {
		return _persistence_get_note();
	}

	public void setNote(String note) {
		_persistence_set_note( note);
	}

	@Override
	public int hashCode() {
		// The value equals() looks at: the id once saved, else the description.
		return _persistence_get_id() != 0 ? Long.hashCode(_persistence_get_id()) : Objects.hashCode(_persistence_get_description());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes rather than using instanceof means an instance of a subclass
		// never equals an instance of this class.
		if (getClass() != obj.getClass())
			return false;
		ItemNewSheetModifyAction other = (ItemNewSheetModifyAction) obj;
		// An id of 0 means the action is not yet persisted, since the table generator fills id
		// only on persist. Two unsaved actions therefore match on description alone: two new
		// "Check label" actions are equal. If either is saved, they compare by id only.
		if (_persistence_get_id() != 0 || other._persistence_get_id() != 0) {
			if (_persistence_get_id() == other._persistence_get_id())
				return true;
			return false;
		}
		return Objects.equals(_persistence_get_description(), other._persistence_get_description());
	}

	@UITableColumn(columnOrder = 4, label = "Utente approvatore", columnSize = 160)
	public String getApproveUser() {
		return _persistence_get_approveUser();
	}

	public void setApproveUser(String approveUser) {
		_persistence_set_approveUser( approveUser);
	}

	public boolean isRequestNote() {
		return _persistence_get_requestNote();
	}

	public void setRequestNote(boolean requestNote) {
		_persistence_set_requestNote( requestNote);
	}

	public List<ItemNewSheetModifyActionFile> getFiles() {
		return _persistence_get_files();
	}

	public void setFiles(List<ItemNewSheetModifyActionFile> files) {
		_persistence_set_files( files);
	}

	/**
	 * Excluded from the mapping, so it is never stored. It reads the lazy files list, which may
	 * load it from the database first. Returns the paperclip for one or more files and an empty
	 * string for a null or empty list.
	 */
	@Transient
	@UITableColumn(columnOrder = 0, columnSize = 20, label = "📎", sortable = true)
	public String getHasFiles() {
		return (_persistence_get_files() != null && _persistence_get_files().size() > 0) ? "📎" : "";
	}

	public int getPriority() {
		return _persistence_get_priority();
	}

	public void setPriority(int priority) {
		_persistence_set_priority( priority);
	}

	/**
	 * Clears the listener, fetch group, session and cached primary key, so a clone starts without
	 * the source's tracking state. The cache key and REST fields keep the values super.clone
	 * copied.
	 */
	public Object _persistence_post_clone() {
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	/**
	 * Object.clone copies every field by reference, so the clone shares the same files list and
	 * sheet as the source.
	 */
	public Object _persistence_shallow_clone() {
		try {
			return super.clone();
		} catch (Throwable thrown) {
			// Cloneable is implemented, so clone should not throw, and sneakyThrow passes on
			// anything it does throw without wrapping.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Holds the primary key object EclipseLink caches for this instance. It is separate from the
	 * id field and is reset to null in _persistence_post_clone.
	 */
	public Object _persistence_getId() {
		return _persistence_primaryKey;
	}

	public void _persistence_setId(Object o) {
		_persistence_primaryKey = o;
	}

	public CacheKey _persistence_getCacheKey() {
		return _persistence_cacheKey;
	}

	public void _persistence_setCacheKey(CacheKey key) {
		_persistence_cacheKey = key;
	}

	/**
	 * The argument is ignored. The result is a blank instance with every field unset, files
	 * included.
	 */
	public Object _persistence_new(PersistenceObject object) {
		return new ItemNewSheetModifyAction(object);
	}

	// Used by EclipseLink to create empty instances; fields are left unset
	public ItemNewSheetModifyAction(PersistenceObject object) {
	}

	// Attribute names are interned by EclipseLink, so identity comparison is used
	public Object _persistence_get(String s) {
		// Returns primitives boxed. No fetch check or change event happens, and an unknown name
		// gives null.
		if (s == "note")
			return note;
		if (s == "requestType")
			return requestType;
		if (s == "approveDate")
			return approveDate;
		if (s == "description")
			return description;
		if (s == "files")
			return files;
		if (s == "sheet")
			return sheet;
		if (s == "id")
			return id;
		if (s == "requestNote")
			return requestNote;
		if (s == "priority")
			return priority;
		if (s == "approveUser")
			return approveUser;
		if (s == "officeType")
			return officeType;
		return null;
	}

	@SuppressWarnings("unchecked")
	public void _persistence_set(String s, Object o) {
		// Plain field writes, with no listener event and no fetch check. An unknown name is
		// silently ignored. A value of the wrong type throws ClassCastException, and null for id,
		// requestNote or priority throws NullPointerException on unboxing.
		if (s == "note") {
			note = (String) o;
			return;
		}
		if (s == "requestType") {
			requestType = (ItemNewSheetModifyActionRequestType) o;
			return;
		}
		if (s == "approveDate") {
			approveDate = (LocalDateTime) o;
			return;
		}
		if (s == "description") {
			description = (String) o;
			return;
		}
		if (s == "files") {
			// Raw cast of the incoming list, which is why the method suppresses unchecked
			// warnings.
			files = (List) o;
			return;
		}
		if (s == "sheet") {
			sheet = (ItemNewSheetModify) o;
			return;
		}
		if (s == "id") {
			id = (Long) o;
			return;
		}
		if (s == "requestNote") {
			requestNote = (Boolean) o;
			return;
		}
		if (s == "priority") {
			priority = (Integer) o;
			return;
		}
		if (s == "approveUser") {
			approveUser = (String) o;
			return;
		}
		if (s == "officeType") {
			officeType = (ItemSheetModifyActionOfficeType) o;
			return;
		}
	}

	/**
	 * Every _persistence_get_ accessor follows this pattern: make sure the attribute is fetched,
	 * then return the field.
	 */
	public String _persistence_get_note() {
		_persistence_checkFetched("note");
		return note;
	}

	/**
	 * The event is fired before the assignment so the listener still sees the old value in the
	 * field. The same order holds in every setter below.
	 */
	public void _persistence_set_note(String note) {
		_persistence_checkFetchedForSet("note");
		_persistence_propertyChange("note", this.note, note);
		this.note = note;
	}

	public ItemNewSheetModifyActionRequestType _persistence_get_requestType() {
		_persistence_checkFetched("requestType");
		return requestType;
	}

	public void _persistence_set_requestType(ItemNewSheetModifyActionRequestType requestType) {
		_persistence_checkFetchedForSet("requestType");
		_persistence_propertyChange("requestType", this.requestType, requestType);
		this.requestType = requestType;
	}

	public LocalDateTime _persistence_get_approveDate() {
		_persistence_checkFetched("approveDate");
		return approveDate;
	}

	public void _persistence_set_approveDate(LocalDateTime approveDate) {
		_persistence_checkFetchedForSet("approveDate");
		_persistence_propertyChange("approveDate", this.approveDate, approveDate);
		this.approveDate = approveDate;
	}

	public String _persistence_get_description() {
		_persistence_checkFetched("description");
		return description;
	}

	public void _persistence_set_description(String description) {
		_persistence_checkFetchedForSet("description");
		_persistence_propertyChange("description", this.description, description);
		this.description = description;
	}

	public List _persistence_get_files() {
		_persistence_checkFetched("files");
		return files;
	}

	@SuppressWarnings("unchecked")
	public void _persistence_set_files(List files) {
		_persistence_checkFetchedForSet("files");
		_persistence_propertyChange("files", this.files, files);
		this.files = files;
	}

	public ItemNewSheetModify _persistence_get_sheet() {
		_persistence_checkFetched("sheet");
		return sheet;
	}

	public void _persistence_set_sheet(ItemNewSheetModify sheet) {
		_persistence_checkFetchedForSet("sheet");
		_persistence_propertyChange("sheet", this.sheet, sheet);
		this.sheet = sheet;
	}

	public long _persistence_get_id() {
		_persistence_checkFetched("id");
		return id;
	}

	@SuppressWarnings("deprecation")
	public void _persistence_set_id(long id) {
		_persistence_checkFetchedForSet("id");
		// Each call creates fresh Long objects, which are never the same reference. Whenever a
		// listener is set, _persistence_propertyChange therefore reports the change even when the
		// id is unchanged, for example 5 to 5.
		_persistence_propertyChange("id", new Long(this.id), new Long(id));
		this.id = id;
	}

	public boolean _persistence_get_requestNote() {
		_persistence_checkFetched("requestNote");
		return requestNote;
	}

	@SuppressWarnings("deprecation")
	public void _persistence_set_requestNote(boolean requestNote) {
		_persistence_checkFetchedForSet("requestNote");
		_persistence_propertyChange("requestNote", new Boolean(this.requestNote), new Boolean(requestNote));
		this.requestNote = requestNote;
	}

	public int _persistence_get_priority() {
		_persistence_checkFetched("priority");
		return priority;
	}

	@SuppressWarnings("deprecation")
	public void _persistence_set_priority(int priority) {
		_persistence_checkFetchedForSet("priority");
		_persistence_propertyChange("priority", new Integer(this.priority), new Integer(priority));
		this.priority = priority;
	}

	public String _persistence_get_approveUser() {
		_persistence_checkFetched("approveUser");
		return approveUser;
	}

	public void _persistence_set_approveUser(String approveUser) {
		_persistence_checkFetchedForSet("approveUser");
		_persistence_propertyChange("approveUser", this.approveUser, approveUser);
		this.approveUser = approveUser;
	}

	public ItemSheetModifyActionOfficeType _persistence_get_officeType() {
		_persistence_checkFetched("officeType");
		return officeType;
	}

	public void _persistence_set_officeType(ItemSheetModifyActionOfficeType officeType) {
		_persistence_checkFetchedForSet("officeType");
		_persistence_propertyChange("officeType", this.officeType, officeType);
		this.officeType = officeType;
	}

	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		_persistence_listener = listener;
	}

	/**
	 * Compares by reference, so setting the same String or enum object fires no event, while an
	 * equal but distinct String does. Without a listener, which _persistence_post_clone clears,
	 * nothing is reported.
	 */
	public void _persistence_propertyChange(String s, Object o, Object o1) {
		if (_persistence_listener != null && o != o1) {
			_persistence_listener.propertyChange(new PropertyChangeEvent(this, s, o, o1));
		}
	}

	public Session _persistence_getSession() {
		return _persistence_session;
	}

	public void _persistence_setSession(Session session) {
		_persistence_session = session;
	}

	public FetchGroup _persistence_getFetchGroup() {
		return _persistence_fetchGroup;
	}

	public void _persistence_setFetchGroup(FetchGroup group) {
		_persistence_fetchGroup = group;
	}

	public boolean _persistence_shouldRefreshFetchGroup() {
		return _persistence_shouldRefreshFetchGroup;
	}

	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
		_persistence_shouldRefreshFetchGroup = shouldRefresh;
	}

	public void _persistence_resetFetchGroup() {
	}

	/**
	 * A null fetch group means the instance was loaded in full, so every attribute counts as
	 * fetched. Otherwise the group's attribute set decides.
	 */
	public boolean _persistence_isAttributeFetched(String s) {
		return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(s);
	}

	/**
	 * Hands the instance and attribute name to EntityManagerImpl when the attribute lies outside
	 * the current fetch group, before the getter reads the field.
	 */
	public void _persistence_checkFetched(String s) {
		if (!_persistence_isAttributeFetched(s)) {
			EntityManagerImpl.processUnfetchedAttribute(this, s);
		}
	}

	/**
	 * Same check for writes, using EclipseLink's handling for setting an unfetched attribute.
	 */
	public void _persistence_checkFetchedForSet(String s) {
		if (!_persistence_isAttributeFetched(s)) {
			EntityManagerImpl.processUnfetchedAttributeForSet(this, s);
		}
	}

	/**
	 * Holds relationship data for EclipseLink's REST support. Nothing else in this class reads it.
	 */
	public List<RelationshipInfo> _persistence_getRelationships() {
		return _persistence_relationshipInfo;
	}

	public void _persistence_setRelationships(List<RelationshipInfo> list) {
		_persistence_relationshipInfo = list;
	}

	public Link _persistence_getHref() {
		return _persistence_href;
	}

	public void _persistence_setHref(Link link) {
		_persistence_href = link;
	}

	public ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}

	public void _persistence_setLinks(ItemLinks links) {
		_persistence_links = links;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
		// declared RuntimeException return type lets callers write throw sneakyThrow(...),
		// although the method never returns.
		throw (T) thrown;
	}
}
