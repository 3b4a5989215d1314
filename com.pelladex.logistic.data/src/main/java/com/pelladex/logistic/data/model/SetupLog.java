package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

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

@Entity
@Table(name = "JORECO10F")
public class SetupLog implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker,
		PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	/**
	 * With allocationSize 1, every insert reads and increments the OLOG_ID row of the SEQUENCE
	 * table, so no ids are reserved in blocks and none are skipped on restart. The first value is
	 * 1, leaving 0 for instances not yet persisted.
	 */
	@Id
	@TableGenerator(name = "logSeq", table = "SEQUENCE",
		pkColumnName = "SEQ_NAME",
		valueColumnName = "SEQ_COUNT", 
		pkColumnValue = "OLOG_ID", 
		allocationSize = 1, 
		initialValue = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "logSeq")
	private long id;
	
	@JoinFetch(JoinFetchType.OUTER)
	private MachineTool tool;
	
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private CycleCRow cycle;
	
	/**
	 * The column type is set explicitly to TIMESTAMP. LocalDateTime carries no zone, so the stored
	 * value has none either.
	 */
	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime requestDate;
	
	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime approvalDate;
	
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private Employee requestor;
	
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private Employee approver;
	
	/**
	 * Mapped as a large object, so the note is not limited by an ordinary string column length.
	 */
	@Lob
	private String note;
	
	private boolean approved;

	static final long serialVersionUID = -3179110320458013766L;

	public SetupLog() {

	}

	@Override
	public int hashCode() {
		// Hash and equality follow only the id. Unsaved instances all carry id 0, so they share
		// one hash and compare equal to each other. Reading the id passes through the fetch check,
		// so it may trigger EclipseLink's handling of an unfetched attribute.
		return Objects.hash(_persistence_get_id());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means an instance of a subclass is never equal to a SetupLog with
		// the same id.
		if (getClass() != obj.getClass())
			return false;
		SetupLog other = (SetupLog) obj;
		if (_persistence_get_id() == other._persistence_get_id())
			return true;
		return false;
	}
	
	public long getId() {
		return _persistence_get_id();
	}

	public void setId(long id) {
		_persistence_set_id(id);
	}

	public MachineTool getTool() {
		return _persistence_get_tool();
	}

	public void setTool(MachineTool tool) {
		_persistence_set_tool(tool);
	}

	public CycleCRow getCycle() {
		return _persistence_get_cycle();
	}

	public void setCycle(CycleCRow cycle) {
		_persistence_set_cycle(cycle);
	}

	public LocalDateTime getRequestDate() {
		return _persistence_get_requestDate();
	}

	public void setRequestDate(LocalDateTime requestDate) {
		_persistence_set_requestDate(requestDate);
	}

	public LocalDateTime getApprovalDate() {
		return _persistence_get_approvalDate();
	}

	public void setApprovalDate(LocalDateTime approvalDate) {
		_persistence_set_approvalDate(approvalDate);
	}

	public Employee getRequestor() {
		return _persistence_get_requestor();
	}

	public void setRequestor(Employee requestor) {
		_persistence_set_requestor(requestor);
	}

	public Employee getApprover() {
		return _persistence_get_approver();
	}

	public void setApprover(Employee approver) {
		_persistence_set_approver(approver);
	}

	public String getNote() {
		return _persistence_get_note();
	}

	public void setNote(String note) {
		_persistence_set_note(note);
	}

	public boolean isApproved() {
		return _persistence_get_approved();
	}

	public void setApproved(boolean approved) {
		_persistence_set_approved(approved);
	}

	/**
	 * PERSISTENCE:
	 * The following code supports EclipseLink weaving and JPA/RS.
	 */

	/**
	 * PERSISTENCE: Properties generated to support ChangeTracking
	 */
	protected transient PropertyChangeListener _persistence_listener;

	/**
	 * PERSISTENCE: Properties generated to support fetch groups and lazy loading
	 */
	@Transient
	protected FetchGroup _persistence_fetchGroup;
	
	protected transient boolean _persistence_shouldRefreshFetchGroup;
	
	protected transient Session _persistence_session;
	
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;
	
	protected transient Link _persistence_href;
	
	protected transient ItemLinks _persistence_links;

	/**
	 * Detaches a clone from the original's change listener, fetch group, session and cached
	 * primary key, so edits to the clone are not reported against the original. Only the cached
	 * key is cleared; the id field keeps its value.
	 */
	public Object _persistence_post_clone() {
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_setId(null);
		return this;
	}

	/**
	 * PERSISTENCE: Method used for internal setting of property values by name.
	 */
	public void _persistence_set(String fieldName, Object value) {
		// Names are matched with ==, by reference, so the caller must pass the same interned
		// literal. An equal but distinct string matches no branch and the call sets nothing.
		if (fieldName == "approver") {
			this.approver = (Employee)value;
			
		} else if (fieldName == "note") {
			this.note = (String)value;
			
		} else if (fieldName == "approved") {
				// Unboxing a null value here throws NullPointerException, because the primitive
				// field cannot hold null.
				this.approved = (Boolean)value;
				
		} else if (fieldName == "approvalDate") {
			this.approvalDate = (LocalDateTime)value;
			
		} else if (fieldName == "requestDate") {
			this.requestDate = (LocalDateTime)value;
			
		} else if (fieldName == "id") {
			// Like approved, the long field cannot take null, so a null value throws on unboxing.
			this.id = (Long)value;
				
		} else if (fieldName == "cycle") {
			this.cycle = (CycleCRow)value;
				
		} else if (fieldName == "tool") {
			this.tool = (MachineTool)value;
			
		} else if (fieldName == "requestor") {
			this.requestor = (Employee)value;
		}
	}

	/**
	 * PERSISTENCE: Method used for internal getting of property values by name.
	 */
	public Object _persistence_get(String fieldName) {
		if (fieldName == "approver") {
			return this.approver;
			
		} else if (fieldName == "note") {
			return this.note;
			
		} else if (fieldName == "approved") {
			return this.approved;

		} else if (fieldName == "approvalDate") {
			return this.approvalDate;
			
		} else if (fieldName == "requestDate") {
			return this.requestDate;
			
		} else if (fieldName == "id") {
			// The long is boxed to Long, and approved to Boolean. Callers get an object, never
			// null, for these two names.
			return this.id;
			
		} else if (fieldName == "cycle") {
			return this.cycle;
			
		} else if (fieldName == "tool") {
			return this.tool;
			
		} else if (fieldName == "requestor") {
			return this.requestor;
		}

		// If property name not found, return null
		return null;
	}

	/**
	 * PERSISTENCE: Method used to create a new instance through the given factory.
	 */
	public Object _persistence_new(PersistenceObject factory) {
		// Goes through the factory constructor rather than the no-argument one. Both bodies are
		// empty, so all fields start at their defaults.
		return new SetupLog(factory);
	}

	/**
	 * PERSISTENCE: Method used to return a clone of the object without calling the constructor.
	 */
	public Object _persistence_shallow_clone() {
		try {
			// This works only because the class implements Cloneable. Any throwable is rethrown as
			// is, not wrapped.
			return super.clone();
		} catch(Throwable cnfe) {
			throw sneakyThrow(cnfe);
		}
	}

	/**
	 * PERSISTENCE: Constructor used by _persistence_new.
	 */
	public SetupLog(PersistenceObject factory) {

	}



	/**
	 * PERSISTENCE: persistence property field
	 */
	protected transient Object _persistence_primaryKey;

	/**
	 * PERSISTENCE: persistence property field
	 */
	protected transient CacheKey _persistence_cacheKey;

	/**
	 * PERSISTENCE: Method used to return the cached primary key.
	 */
	public Object _persistence_getId() {
		// This is the cached primary key object the cache works with. It is separate from the id
		// field returned by _persistence_get_id, and the two are not kept in step here.
		return this._persistence_primaryKey;
	}

	/**
	 * PERSISTENCE: Method used to set the cached primary key.
	 */
	public void _persistence_setId(Object id) {
		this._persistence_primaryKey = id;
	}

	/**
	 * PERSISTENCE: Method used to return the cache key.
	 */
	public CacheKey _persistence_getCacheKey() {
		return this._persistence_cacheKey;
	}

	/**
	 * PERSISTENCE: Method used to set the cache key.
	 */
	public void _persistence_setCacheKey(CacheKey cacheKey) {
		this._persistence_cacheKey = cacheKey;
	}


	/**
	 * PERSISTENCE: Method used for internal getting of approver.
	 */
	public Employee _persistence_get_approver() {
		// Checked before the field is read, so a partly fetched instance never returns a default
		// that was not loaded.
		_persistence_checkFetched("approver");
		return this.approver;
	}

	/**
	 * PERSISTENCE: Method used for internal setting of approver.
	 */
	public void _persistence_set_approver(Employee approver) {
		_persistence_checkFetchedForSet("approver");
		// The event is fired before the field is overwritten, because it needs the old value. The
		// fetch check runs first so an unfetched attribute is handled before its old value is
		// read.
		_persistence_propertyChange("approver", this.approver, approver);
		this.approver = approver;
	}

	/**
	 * PERSISTENCE: Method used for internal getting of note.
	 */
	public String _persistence_get_note() {
		_persistence_checkFetched("note");
		return this.note;
	}

	/**
	 * PERSISTENCE: Method used for internal setting of note.
	 */
	public void _persistence_set_note(String note) {
		_persistence_checkFetchedForSet("note");
		_persistence_propertyChange("note", this.note, note);
		this.note = note;
	}

	/**
	 * PERSISTENCE: Method used for internal getting of approved.
	 */
	public boolean _persistence_get_approved() {
		_persistence_checkFetched("approved");
		return this.approved;
	}

	/**
	 * PERSISTENCE: Method used for internal setting of approved.
	 */
	public void _persistence_set_approved(boolean approved) {
		_persistence_checkFetchedForSet("approved");
		// Each call boxes into fresh Boolean objects, so the reference check in
		// _persistence_propertyChange never suppresses an event for approved, even when the value
		// is unchanged.
		_persistence_propertyChange("approved", new Boolean(this.approved), new Boolean(approved));
		this.approved = approved;
	}

	/**
	 * PERSISTENCE: Method used for internal getting of approvalDate.
	 */
	public LocalDateTime _persistence_get_approvalDate() {
		_persistence_checkFetched("approvalDate");
		return this.approvalDate;
	}

	/**
	 * PERSISTENCE: Method used for internal setting of approvalDate.
	 */
	public void _persistence_set_approvalDate(LocalDateTime approvalDate) {
		_persistence_checkFetchedForSet("approvalDate");
		_persistence_propertyChange("approvalDate", this.approvalDate, approvalDate);
		this.approvalDate = approvalDate;
	}

	/**
	 * PERSISTENCE: Method used for internal getting of requestDate.
	 */
	public LocalDateTime _persistence_get_requestDate() {
		_persistence_checkFetched("requestDate");
		return this.requestDate;
	}

	/**
	 * PERSISTENCE: Method used for internal setting of requestDate.
	 */
	public void _persistence_set_requestDate(LocalDateTime requestDate) {
		_persistence_checkFetchedForSet("requestDate");
		_persistence_propertyChange("requestDate", this.requestDate, requestDate);
		this.requestDate = requestDate;
	}

	/**
	 * PERSISTENCE: Method used for internal getting of id.
	 */
	public long _persistence_get_id() {
		_persistence_checkFetched("id");
		return this.id;
	}

	/**
	 * PERSISTENCE: Method used for internal setting of id.
	 */
	public void _persistence_set_id(long id) {
		_persistence_checkFetchedForSet("id");
		// Fresh Long boxes are always distinct references, so setting the same id still fires a
		// change event whenever a listener is attached.
		_persistence_propertyChange("id", new Long(this.id), new Long(id));
		this.id = id;
	}

	/**
	 * PERSISTENCE: Method used for internal getting of cycle.
	 */
	public CycleCRow _persistence_get_cycle() {
		_persistence_checkFetched("cycle");
		return this.cycle;
	}

	/**
	 * PERSISTENCE: Method used for internal setting of cycle.
	 */
	public void _persistence_set_cycle(CycleCRow cycle) {
		_persistence_checkFetchedForSet("cycle");
		_persistence_propertyChange("cycle", this.cycle, cycle);
		this.cycle = cycle;
	}

	/**
	 * PERSISTENCE: Method used for internal getting of tool.
	 */
	public MachineTool _persistence_get_tool() {
		_persistence_checkFetched("tool");
		return this.tool;
	}

	/**
	 * PERSISTENCE: Method used for internal setting of tool.
	 */
	public void _persistence_set_tool(MachineTool tool) {
		_persistence_checkFetchedForSet("tool");
		_persistence_propertyChange("tool", this.tool, tool);
		this.tool = tool;
	}

	/**
	 * PERSISTENCE: Method used for internal getting of requestor.
	 */
	public Employee _persistence_get_requestor() {
		_persistence_checkFetched("requestor");
		return this.requestor;
	}

	/**
	 * PERSISTENCE: Method used for internal setting of requestor.
	 */
	public void _persistence_set_requestor(Employee requestor) {
		_persistence_checkFetchedForSet("requestor");
		_persistence_propertyChange("requestor", this.requestor, requestor);
		this.requestor = requestor;
	}

	/**
	 * PERSISTENCE: Method used for getting PropertyChangeListener to support change tracking.
	 */
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return this._persistence_listener;
	}

	/**
	 * PERSISTENCE: Method used for setting PropertyChangeListener to support change tracking.
	 */
	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}

	/**
	 * PERSISTENCE: Used to fire change event to support change tracking.
	 */
	public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		// With no listener attached, writes are not reported at all.
		if (this._persistence_listener != null) {
			// Only a same-reference old and new value suppresses the event. Equal but distinct
			// objects, such as two equal LocalDateTime instances, still fire a change.
			if (oldValue != newValue) {
				this._persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
			}
		}
	}

	/**
	 * PERSISTENCE: Method used for getting the session.
	 */
	public Session _persistence_getSession() {
		return this._persistence_session;
	}

	/**
	 * PERSISTENCE: Method used for setting the session.
	 */
	public void _persistence_setSession(Session session) {
		this._persistence_session = session;
	}

	/**
	 * PERSISTENCE: Method used for getting the fetch group.
	 */
	public FetchGroup _persistence_getFetchGroup() {
		return this._persistence_fetchGroup;
	}

	/**
	 * PERSISTENCE: Method used for setting the fetch group.
	 */
	public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
		this._persistence_fetchGroup = fetchGroup;
	}

	/**
	 * PERSISTENCE: Method used for getting whether the fetch group should be refreshed.
	 */
	public boolean _persistence_shouldRefreshFetchGroup() {
		return this._persistence_shouldRefreshFetchGroup;
	}

	/**
	 * PERSISTENCE: Method used for setting whether the fetch group should be refreshed.
	 */
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
		this._persistence_shouldRefreshFetchGroup = shouldRefresh;
	}

	/**
	 * PERSISTENCE: Does nothing for this entity.
	 */
	public void _persistence_resetFetchGroup() {
	}

	/**
	 * PERSISTENCE: Returns true if no fetch group is set or the attribute belongs to it.
	 */
	public boolean _persistence_isAttributeFetched(String attributeName) {
		// A null fetch group counts as fully fetched, so every attribute passes.
		return _persistence_fetchGroup == null
				|| _persistence_fetchGroup.containsAttributeInternal(attributeName);
	}

	/**
	 * PERSISTENCE: Handles a read of an attribute that was not fetched.
	 */
	public void _persistence_checkFetched(String attributeName) {
		if (!_persistence_isAttributeFetched(attributeName)) {
			EntityManagerImpl.processUnfetchedAttribute(this, attributeName);
		}
	}

	/**
	 * PERSISTENCE: Handles a write to an attribute that was not fetched.
	 */
	public void _persistence_checkFetchedForSet(String attributeName) {
		if (!_persistence_isAttributeFetched(attributeName)) {
			EntityManagerImpl.processUnfetchedAttributeForSet(this,
					attributeName);
		}
	}

	public List<RelationshipInfo> _persistence_getRelationships() {
		return this._persistence_relationshipInfo;
	}

	public void _persistence_setRelationships(List<RelationshipInfo> relationships) {
		this._persistence_relationshipInfo = relationships;
	}

	public Link _persistence_getHref() {
		return _persistence_href;
	}

	public void _persistence_setHref(Link link) {
		this._persistence_href = link;
	}

	public ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}

	public void _persistence_setLinks(ItemLinks links) {
		this._persistence_links = links;
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so a checked throwable leaves unchanged without a
		// throws clause. The RuntimeException return type only lets callers write throw
		// sneakyThrow(...).
		throw (T) thrown;
	}
}
