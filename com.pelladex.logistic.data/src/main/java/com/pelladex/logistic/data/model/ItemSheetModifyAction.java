/*
 * Persists one action on an item-sheet change: its description, responsible office, request
 * answer, approving user and date, a free note, and a many-to-one link to its ItemSheetModify.
 * Each public getter and setter goes through a _persistence_get_/_persistence_set_ pair. That pair
 * first checks the attribute against the current FetchGroup. On a write, it then reports the old
 * and new value to the PropertyChangeListener before storing the field. By-name access through
 * _persistence_get and _persistence_set skips those checks, and the primary key, cache key,
 * session, fetch group and REST link state live in fields that are not mapped to columns.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
 * Rows live in table JARTM03F; the cache is SOFT_WEAK with ISOLATED isolation, so instances are
 * held only in the isolated session cache rather than the shared one.
 */
@Entity
@Table(name = "JARTM03F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class ItemSheetModifyAction implements Cloneable, PersistenceWeaved,
		PersistenceEntity, PersistenceObject, FetchGroupTracker,
		PersistenceWeavedFetchGroups, ChangeTracker,
		PersistenceWeavedChangeTracking, PersistenceWeavedRest
{
	/**
	 * No-argument constructor for JPA; every field keeps its default, so id is 0 and equals treats
	 * the action as unsaved.
	 */
	public ItemSheetModifyAction()
	{}
	
	/**
	 * Assigns the fields directly rather than through the setters, so no fetch check or change
	 * event fires; requestType, approveUser, approveDate and note stay null.
	 */
	public ItemSheetModifyAction(String description, 
			ItemSheetModifyActionOfficeType officeType, ItemSheetModify sheet, boolean requestNote)
	{
		this.description = description;
		this.officeType = officeType;
		this.sheet = sheet;
		this.requestNote = requestNote;
	}
	
	/* 
	 * ID and relationship.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sheetdSeq")
	private long id;
	
	/**
	 * Returns 0 until the table generator named sheetdSeq assigns a value on persist.
	 */
	public long getId()
	{
		return _persistence_get_id();
	}

	/**
	 * Once id is non-zero, equals and hashCode compare by id instead of description.
	 */
	public void setId(long id)
	{
		_persistence_set_id(id);
	}
	
	/**
	 * No fetch or join options are given, so JPA defaults apply, including eager loading for
	 * many-to-one.
	 */
	@ManyToOne
	private ItemSheetModify sheet;
	
	public ItemSheetModify getSheet()
	{
		return _persistence_get_sheet();
	}

	public void setSheet(ItemSheetModify sheet)
	{
		_persistence_set_sheet(sheet);
	}
	
	/**
	 * Also the value equals compares for two unsaved actions.
	 */
	@Column(length = 256)
	private String description;
	 
	@UITableColumn(columnOrder = 1, label = "Azione", columnSize = 360)
	public String getDescription()
	{
		return _persistence_get_description();
	}

	public void setDescription(String description)
	{
		_persistence_set_description(description);
	}
	
	/**
	 * Stored as the constant name, e.g. TECH_DIRECTION at 14 characters, in a 15-character column,
	 * so renaming a constant changes what is read back.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 15)
	private ItemSheetModifyActionOfficeType officeType;
	
	@UITableColumn(columnOrder = 2, label = "Responsabile", columnSize = 160)
	public ItemSheetModifyActionOfficeType getOfficeType()
	{
		return _persistence_get_officeType();
	}

	public void setOfficeType(ItemSheetModifyActionOfficeType officeType)
	{
		_persistence_set_officeType(officeType);
	}
	
	/**
	 * Stored by constant name (YES, NO, NA), not by the toString label.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 15)
	private ItemSheetModifyActionRequestType requestType;
	
	/**
	 * Editable column 3; null until set, since neither constructor assigns it.
	 */
	@UITableColumn(columnOrder = 3, label = "Richiesta", columnSize = 120, editable = true)
	public ItemSheetModifyActionRequestType getRequestType()
	{
		return _persistence_get_requestType();
	}

	public void setRequestType(ItemSheetModifyActionRequestType requestType)
	{
		_persistence_set_requestType(requestType);
	}
	
	/**
	 * Mapped to a TIMESTAMP column; null until set, as no constructor assigns it.
	 */
	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime approveDate;
	
	/**
	 * columnOrder 5 places this after the approving user (4) although it is declared earlier.
	 */
	@UITableColumn(columnOrder = 5, label = "Data approv.", columnSize = 160)
	public LocalDateTime getApproveDate()
	{
		return _persistence_get_approveDate();
	}

	public void setApproveDate(LocalDateTime approveDate)
	{
		_persistence_set_approveDate(approveDate);
	}
	
	/**
	 * Example: an action with id 42 hashes to Long.hashCode(42) = 42; an unsaved one with a null
	 * description hashes to 0.
	 */
	@Override
	public int hashCode()
	{
		// The value equals() looks at: the id once saved, else the description.
		return _persistence_get_id() != 0 ? Long.hashCode(_persistence_get_id()) : Objects.hashCode(_persistence_get_description());
	}

	/**
	 * The exact-class check means a subclass instance never equals this one. Example: ids 5 and 0
	 * are not equal; ids 0 and 0 with null descriptions are equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ItemSheetModifyAction other = (ItemSheetModifyAction) obj;
		// An id of 0 means the generator has not assigned one yet. If either action is saved they
		// match by id alone; unsaved actions match on description, so two new actions both
		// described "Verifica" compare equal.
		if (_persistence_get_id() != 0 || other._persistence_get_id() != 0)
		{
			if (_persistence_get_id() == other._persistence_get_id())
				return true;
			else
				return false;
		} 
		else
			return Objects.equals(_persistence_get_description(), other._persistence_get_description());
	}
	
	/**
	 * Approving user, at most 10 characters.
	 */
	@Column(length = 10)
	private String approveUser;
	
	@UITableColumn(columnOrder = 4, label = "Utente approvatore", columnSize = 160)
	public String getApproveUser()
	{
		return _persistence_get_approveUser();
	}

	public void setApproveUser(String approveUser)
	{
		_persistence_set_approveUser(approveUser);
	}
	
	/**
	 * Mapped with default column settings and not exposed as a table column; set through the
	 * four-argument constructor.
	 */
	private boolean requestNote;
	
	public boolean isRequestNote()
	{
		return _persistence_get_requestNote();
	}

	public void setRequestNote(boolean requestNote)
	{
		_persistence_set_requestNote(requestNote);
	}
	
	/**
	 * Large-object column, so the note has no length limit; its table column allows multi-line
	 * editing.
	 */
	@Lob
	private String note;
	
	@UITableColumn(columnOrder = 6, label = "Annotazione", columnSize = 260, 
								editable = true, multiLineEdit = true)
	public String getNote()
	{
		return _persistence_get_note();
	}

	public void setNote(String note)
	{
		_persistence_set_note(note);
	}
	
	static final long serialVersionUID = 369782564010104519L;
	
	/**
	 * On a copy, clears the listener, fetch group, session and cached primary key so it carries
	 * none of the source's change tracking, fetch state or session; mapped fields, id included,
	 * are kept.
	 */
	public Object _persistence_post_clone()
	{
		_persistence_setPropertyChangeListener(null);
		_persistence_setFetchGroup(null);
		_persistence_setSession(null);
		_persistence_setId(null);
		return this;
	}
	
	/**
	 * Field-by-field copy via Object.clone; since the class implements Cloneable the checked
	 * exception cannot arise, and it is rethrown unchecked only to satisfy the signature.
	 */
	@Override
	public Object _persistence_shallow_clone()
	{
		try
		{
			return super.clone();
		} 
		catch (CloneNotSupportedException cns)
		{
			throw new RuntimeException(cns);
		}
	}
	
	/**
	 * Primary-key object kept by the persistence layer, separate from the id field; cleared by
	 * _persistence_post_clone.
	 */
	protected transient Object _persistence_primaryKey;

	@Override
	public Object _persistence_getId()
	{
		return _persistence_primaryKey;
	}
	
	@Override
	public void _persistence_setId(Object id)
	{
		_persistence_primaryKey = id;
	}

	/**
	 * This object's entry in the identity map; transient, so it is not serialized.
	 */
	protected transient CacheKey _persistence_cacheKey;

	@Override
	public CacheKey _persistence_getCacheKey()
	{
		return _persistence_cacheKey;
	}
	@Override
	public void _persistence_setCacheKey(CacheKey cacheKey)
	{
		_persistence_cacheKey = cacheKey;
	}
	
	/**
	 * Returns a blank instance through the constructor below; the container is not kept.
	 */
	@Override
	public Object _persistence_new(PersistenceObject container)
	{
		return new ItemSheetModifyAction(container);
	}

	/**
	 * Leaves every field at its default; the argument only tells this constructor apart from the
	 * public no-argument one.
	 */
	public ItemSheetModifyAction(PersistenceObject container)
	{
		// Do nothing
	}
	
	/**
	 * Reads the raw field by attribute name, with no fetch check and no change event. Names are
	 * compared with ==, so only the same String object as the literal (e.g. an interned one)
	 * matches. An unknown name returns null; id and requestNote come back boxed.
	 */
	@Override
	public Object _persistence_get(String name)
	{
	    if (name == "note") {
	        return note;
	    }
	    if (name == "requestType") {
	        return requestType;
	    }
	    if (name == "approveDate") {
	        return approveDate;
	    }
	    if (name == "description") {
	        return description;
	    }
	    if (name == "sheet") {
	        return sheet;
	    }
	    if (name == "id") {
	        return id;
	    }
	    if (name == "requestNote") {
	        return requestNote;
	    }
	    if (name == "approveUser") {
	        return approveUser;
	    }
	    if (name == "officeType") {
	        return officeType;
	    }
	    return null;
	}

	/**
	 * Writes the raw field by name with no event; unknown names are ignored. id and requestNote
	 * unbox their value, so null throws NullPointerException, and a value of the wrong type throws
	 * ClassCastException.
	 */
	@Override
	public void _persistence_set(String name, Object value)
	{
		if (name == "note") {
	        note = (java.lang.String)value;
	        return;
	    }
	    if (name == "requestType") {
	        requestType = (com.pelladex.logistic.data.model.ItemSheetModifyActionRequestType)value;
	        return;
	    }
	    if (name == "approveDate") {
	        approveDate = (java.time.LocalDateTime)value;
	        return;
	    }
	    if (name == "description") {
	        description = (java.lang.String)value;
	        return;
	    }
	    if (name == "sheet") {
	        sheet = (com.pelladex.logistic.data.model.ItemSheetModify)value;
	        return;
	    }
	    if (name == "id") {
	        id = (java.lang.Long)value;
	        return;
	    }
	    if (name == "requestNote") {
	        requestNote = (java.lang.Boolean)value;
	        return;
	    }
	    if (name == "approveUser") {
	        approveUser = (java.lang.String)value;
	        return;
	    }
	    if (name == "officeType") {
	        officeType = (com.pelladex.logistic.data.model.ItemSheetModifyActionOfficeType)value;
	        return;
	    }
	}
	
	/**
	 * Notified by each _persistence_set_ method; null means no events are sent.
	 */
	protected transient PropertyChangeListener _persistence_listener;

	/**
	 * Each _persistence_get_ below first has an unfetched attribute handled, then reads the field.
	 */
	public String _persistence_get_note() {
		_persistence_checkFetched("note");
		return this.note;
	}
	/**
	 * Each _persistence_set_ checks the fetch state, fires the event while the field still holds
	 * the old value, and only then writes.
	 */
	public void _persistence_set_note(String note) {
		_persistence_checkFetchedForSet("note");
		_persistence_propertyChange("note", this.note, note);
		this.note = note;
	}

	public ItemSheetModifyActionRequestType _persistence_get_requestType() {
		_persistence_checkFetched("requestType");
		return this.requestType;
	}
	public void _persistence_set_requestType(ItemSheetModifyActionRequestType requestType) {
		_persistence_checkFetchedForSet("requestType");
		_persistence_propertyChange("requestType", this.requestType, requestType);
		this.requestType = requestType;
	}

	public LocalDateTime _persistence_get_approveDate() {
		_persistence_checkFetched("approveDate");
		return this.approveDate;
	}
	public void _persistence_set_approveDate(LocalDateTime approveDate) {
		_persistence_checkFetchedForSet("approveDate");
		_persistence_propertyChange("approveDate", this.approveDate, approveDate);
		this.approveDate = approveDate;
	}

	public String _persistence_get_description() {
		_persistence_checkFetched("description");
		return this.description;
	}
	public void _persistence_set_description(String description) {
		_persistence_checkFetchedForSet("description");
		_persistence_propertyChange("description", this.description, description);
		this.description = description;
	}

	public ItemSheetModify _persistence_get_sheet() {
		_persistence_checkFetched("sheet");
		return this.sheet;
	}
	public void _persistence_set_sheet(ItemSheetModify sheet) {
		_persistence_checkFetchedForSet("sheet");
		_persistence_propertyChange("sheet", this.sheet, sheet);
		this.sheet = sheet;
	}

	public long _persistence_get_id() {
		_persistence_checkFetched("id");
		return this.id;
	}
	/**
	 * The two longs are boxed into new objects, which are never the same reference, so with a
	 * listener set an event fires even when the id does not change.
	 */
	public void _persistence_set_id(long id) {
		_persistence_checkFetchedForSet("id");
		_persistence_propertyChange("id", new java.lang.Long(this.id), new java.lang.Long(id));
		this.id = id;
	}

	public boolean _persistence_get_requestNote() {
		_persistence_checkFetched("requestNote");
		return this.requestNote;
	}
	/**
	 * As with id, each call creates distinct Boolean objects, so an event fires whenever a
	 * listener is set.
	 */
	public void _persistence_set_requestNote(boolean requestNote) {
		_persistence_checkFetchedForSet("requestNote");
		_persistence_propertyChange("requestNote", new java.lang.Boolean(this.requestNote), new java.lang.Boolean(requestNote));
		this.requestNote = requestNote;
	}

	public String _persistence_get_approveUser() {
		_persistence_checkFetched("approveUser");
		return this.approveUser;
	}
	public void _persistence_set_approveUser(String approveUser) {
		_persistence_checkFetchedForSet("approveUser");
		_persistence_propertyChange("approveUser", this.approveUser, approveUser);
		this.approveUser = approveUser;
	}

	public ItemSheetModifyActionOfficeType _persistence_get_officeType() {
		_persistence_checkFetched("officeType");
		return this.officeType;
	}
	public void _persistence_set_officeType(ItemSheetModifyActionOfficeType officeType) {
		_persistence_checkFetchedForSet("officeType");
		_persistence_propertyChange("officeType", this.officeType, officeType);
		this.officeType = officeType;
	}
	
	@Override
	public PropertyChangeListener _persistence_getPropertyChangeListener()
	{
		return _persistence_listener;
	}
	
	@Override
	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener)
	{
		_persistence_listener = listener;
	}

	/**
	 * Fires only with a listener and when old and new are different references: two distinct but
	 * equal strings still fire, while two nulls or the same object do not.
	 */
	public void _persistence_propertyChange(String property, Object oldValue, Object newValue)
	{
		if (_persistence_listener != null && oldValue != newValue)
		{
			_persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
		}
	}

	/**
	 * Session this instance is attached to; cleared on clone.
	 */
	protected transient Session _persistence_session;
	
	@Override
	public Session _persistence_getSession()
	{
		return _persistence_session;
	}
	
	@Override
	public void _persistence_setSession(Session session)
	{
		_persistence_session = session;
	}
	
	
	/**
	 * Null means the whole entity counts as loaded; otherwise only the attributes the group lists
	 * are treated as fetched.
	 */
	@Transient
	protected FetchGroup _persistence_fetchGroup;

	public FetchGroup _persistence_getFetchGroup()
	{
		return _persistence_fetchGroup;
	}

	public void _persistence_setFetchGroup(FetchGroup fetchGroup)
	{
		_persistence_fetchGroup = fetchGroup;
	}

	/**
	 * Flag read and written by the persistence layer through the pair below.
	 */
	protected transient boolean _persistence_shouldRefreshFetchGroup;

	public boolean _persistence_shouldRefreshFetchGroup()
	{
		return _persistence_shouldRefreshFetchGroup;
	}

	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh)
	{
		_persistence_shouldRefreshFetchGroup = shouldRefresh;
	}

	public void _persistence_resetFetchGroup()
	{}

	/**
	 * True when there is no fetch group or the group lists the attribute; e.g. with a group of
	 * {id, description}, note counts as unfetched.
	 */
	public boolean _persistence_isAttributeFetched(String attributeName)
	{
		FetchGroup fetchGroup = _persistence_fetchGroup;

		return fetchGroup == null
				|| fetchGroup.containsAttributeInternal(attributeName);
	}

	/**
	 * Passes an unfetched attribute to EntityManagerImpl before the read continues; fetched
	 * attributes need no call.
	 */
	public void _persistence_checkFetched(String attributeName)
	{
		if (!_persistence_isAttributeFetched(attributeName))
			EntityManagerImpl.processUnfetchedAttribute(this, attributeName);
	}

	/**
	 * Same check before a write, through the set-specific handler.
	 */
	public void _persistence_checkFetchedForSet(String attributeName)
	{
		if (!_persistence_isAttributeFetched(attributeName))
			EntityManagerImpl.processUnfetchedAttributeForSet(this,
					attributeName);
	}
	
	/**
	 * Relationship data for REST, held only in memory.
	 */
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;

	public List<RelationshipInfo> _persistence_getRelationships()
	{
		return _persistence_relationshipInfo;
	}

	public void _persistence_setRelationships(List<RelationshipInfo> relationshipInfo)
	{
		_persistence_relationshipInfo = relationshipInfo;
	}

	/**
	 * REST link to this entity, held only in memory.
	 */
	protected transient Link _persistence_href;

	@Override
	public Link _persistence_getHref()
	{
		return _persistence_href;
	}

	@Override
	public void _persistence_setHref(Link href)
	{
		_persistence_href = href;
	}
	
	/**
	 * REST links for this item, held only in memory.
	 */
	protected transient ItemLinks _persistence_links;

	@Override
	public ItemLinks _persistence_getLinks()
	{
		return _persistence_links;
	}

	@Override
	public void _persistence_setLinks(ItemLinks links)
	{
		_persistence_links = links;
	}
}
