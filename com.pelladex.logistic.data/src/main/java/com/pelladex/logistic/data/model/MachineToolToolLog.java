package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
 * Entity implementation class for Entity: MachineToolToolLog
 *
 */
@Entity
@Table(name="DISUTLOF")
@Cache (type=CacheType.SOFT_WEAK, isolation=CacheIsolationType.ISOLATED)
@NamedQuery(
		name="toolLogMList", 
		query="select a from MachineToolToolLog a where a.key.itemCode=:item and a.key.taskCode=:task " +
				"and a.key.machineToolCode=:machineTool " +
				"order by a.key.modifDate,  a.key.prg, a.key.position, a.key.toolCode")
// The tools the log rows record the changes of, with the same parameters.
@NamedQuery(
		name="toolMList", 
		query="select a from MachineToolTool a where a.key.itemCode=:item and a.key.taskCode=:task " +
				"and a.key.machineToolCode=:machineTool " +
				"order by a.key.prg, a.key.position, a.key.toolCode")
public class MachineToolToolLog implements Cloneable, PersistenceWeaved, 
							PersistenceEntity, PersistenceObject, FetchGroupTracker,
							PersistenceWeavedFetchGroups, ChangeTracker,
							PersistenceWeavedChangeTracking, PersistenceWeavedRest {
	
	@EmbeddedId
	private MachineToolToolLogPk key;
	
	// Read-only join: JPA never writes DIUUTE from this field, so setTool changes only the
	// in-memory reference. The outer join fetch still loads log rows whose tool has no matching
	// Item, leaving tool null.
	@ManyToOne
	@JoinColumn (name="DIUUTE", updatable=false, insertable=false)
	@JoinFetch(JoinFetchType.OUTER)
	private Item tool;

	// Same read-only outer-joined mapping as tool, on DIUUTEPR.
	@ManyToOne
	@JoinColumn (name="DIUUTEPR", updatable=false, insertable=false)
	@JoinFetch(JoinFetchType.OUTER)
	private Item toolPrv;

	@Column(name="DIUUSER")
	private String user;
	
	@Column(name="DIUOPER")
	private String operation;

	@Column(name="DIUNOTE")
	private String note;

	@Column(name="DIUNOTEPR")
	private String notePrv;

	static final long serialVersionUID = 6336728826700701983L;

	public MachineToolToolLog() {
	}

	/**
	 * @return the key
	 */
	public MachineToolToolLogPk getKey() {
		// All accessors go through the _persistence_ methods so that fetch checks and change
		// events run; reading or writing the fields directly skips both.
		return _persistence_get_key();
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(MachineToolToolLogPk key) {
		_persistence_set_key(key);
	}

	/**
	 * @return the tool
	 */
	public Item getTool() {
		return _persistence_get_tool();
	}

	/**
	 * @param tool the tool to set
	 */
	public void setTool(Item tool) {
		_persistence_set_tool(tool);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Only key and tool take part, each read through the fetch-checked getter, so hashing can
		// trigger loading of an unfetched attribute. With both null the result is 31 * (31 * 1 +
		// 0) + 0 = 961. Changing key or tool changes the hash, so don't change them while the
		// object sits in a hash-based collection.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((_persistence_get_key() == null) ? 0 : _persistence_get_key().hashCode());
		result = prime * result
				+ ((_persistence_get_tool() == null) ? 0 : _persistence_get_tool().hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass rather than instanceof, so an instance of a subclass never equals an instance
		// of this class.
		if (getClass() != obj.getClass())
			return false;
		MachineToolToolLog other = (MachineToolToolLog) obj;
		// Two null keys count as equal, and the same holds for tool below.
		if (_persistence_get_key() == null) {
			if (other._persistence_get_key() != null)
				return false;
		} else if (!_persistence_get_key().equals(other._persistence_get_key()))
			return false;
		if (_persistence_get_tool() == null) {
			if (other._persistence_get_tool() != null)
				return false;
		} else if (!_persistence_get_tool().equals(other._persistence_get_tool()))
			return false;
		return true;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return _persistence_get_user();
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		_persistence_set_user(user);
	}

	/**
	 * @return the operation
	 */
	public String getOperation() {
		return _persistence_get_operation();
	}

	/**
	 * @param operation the operation to set
	 */
	public void setOperation(String operation) {
		_persistence_set_operation(operation);
	}

	/**
	 * @return the notePrv
	 */
	public String getNotePrv() {
		return _persistence_get_notePrv();
	}

	/**
	 * @param notePrv the notePrv to set
	 */
	public void setNotePrv(String notePrv) {
		_persistence_set_notePrv(notePrv);
	}

	/**
	 * @return the note
	 */
	public String getNote() {
		return _persistence_get_note();
	}

	/**
	 * @param note the note to set
	 */
	public void setNote(String note) {
		_persistence_set_note(note);
	}

	/**
	 * @return the toolPrv
	 */
	public Item getToolPrv() {
		return _persistence_get_toolPrv();
	}

	/**
	 * @param toolPrv the toolPrv to set
	 */
	public void setToolPrv(Item toolPrv) {
		_persistence_set_toolPrv(toolPrv);
	}
	
	protected transient Object _persistence_primaryKey;
	protected transient CacheKey _persistence_cacheKey;
	protected transient PropertyChangeListener _persistence_listener;
	// Unlike the fields around it, this one is not marked transient, so Java serialization keeps
	// it; @Transient only keeps JPA from mapping it.
	@Transient
	protected FetchGroup  _persistence_fetchGroup;
	// Declared transient, so it is always false after Java deserialization.
	protected transient boolean _persistence_shouldRefreshFetchGroup;
	protected transient Session _persistence_session;
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;
	protected transient Link _persistence_href;
	protected transient ItemLinks _persistence_links;
	
	/**
	 * PERSISTENCE: EclipseLink generated method for instantiating the object after cloning.
	 */
	public Object _persistence_post_clone() {
		// Only listener, fetch group, session and primary key are cleared; cache key, relationship
		// info, href and links stay shared from the shallow copy.
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method for instantiating the object before cloning.
	 */
	public Object _persistence_shallow_clone() {
		// Shallow copy: the clone shares key, tool, toolPrv and the string fields with this
		// instance until _persistence_post_clone resets the tracking state.
		Object object = null;
		try {
			// Works because this class implements Cloneable, so the catch is reached only if that
			// is removed.
			object = super.clone();
		} catch (CloneNotSupportedException exception) {
			throw rethrow(exception);
		}
		return object;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to access the primary key.
	 */
	public Object _persistence_getId() {
		return _persistence_primaryKey;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to set the primary key.
	 */
	public void _persistence_setId(Object id) {
		_persistence_primaryKey = id;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to access the cloneable cache key.
	 */
	public CacheKey _persistence_getCacheKey() {
		return _persistence_cacheKey;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to set the cloneable cache key.
	 */
	public void _persistence_setCacheKey(CacheKey cacheKey) {
		_persistence_cacheKey = cacheKey;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method for instantiating the object.
	 */
	public Object _persistence_new(PersistenceObject cloned) {
		// The constructor ignores its argument, so the new instance starts with every field at its
		// default.
		return new MachineToolToolLog(cloned);
	}

	/**
	 * PERSISTENCE: EclipseLink generated method for instantiating the object.
	 */
	public MachineToolToolLog(PersistenceObject cloned) {
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to get an attribute value by name.
	 */
	public Object _persistence_get(String attributeName) {
		// Names are matched with ==, so only the same String instance matches, such as an interned
		// literal like "note"; an equal string built at runtime falls through to null, as does any
		// unknown name.
		if(attributeName == "note"){
			return note;
		}
		if(attributeName == "toolPrv"){
			return toolPrv;
		}
		if(attributeName == "notePrv"){
			return notePrv;
		}
		if(attributeName == "user"){
			return user;
		}
		if(attributeName == "operation"){
			return operation;
		}
		if(attributeName == "key"){
			return key;
		}
		if(attributeName == "tool"){
			return tool;
		}
		// Unknown attribute names return null rather than throwing.
		return null;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to set an attribute value by name.
	 */
	public void _persistence_set(String attributeName, Object value) {
		// Same reference matching as _persistence_get; an unknown name is silently ignored, and a
		// value of the wrong type throws ClassCastException from the cast.
		if(attributeName == "note"){
			this.note = (String)value;
			return;
		}
		if(attributeName == "toolPrv"){
			this.toolPrv = (Item)value;
			return;
		}
		if(attributeName == "notePrv"){
			this.notePrv = (String)value;
			return;
		}
		if(attributeName == "user"){
			this.user = (String)value;
			return;
		}
		if(attributeName == "operation"){
			this.operation = (String)value;
			return;
		}
		if(attributeName == "key"){
			this.key = (MachineToolToolLogPk)value;
			return;
		}
		if(attributeName == "tool"){
			this.tool = (Item)value;
			return;
		}
	}

	/**
	 * PERSISTENCE: EclipseLink generated getter for note.
	 */
	public String _persistence_get_note() {
		this._persistence_checkFetched("note");
		return this.note;
	}

	/**
	 * PERSISTENCE: EclipseLink generated setter for note.
	 */
	public void _persistence_set_note(String note) {
		// Order matters: the attribute is loaded first, and the event is sent before assignment so
		// that it carries the old value.
		this._persistence_checkFetchedForSet("note");
		this._persistence_propertyChange("note", this.note, note);
		this.note = note;
	}

	/**
	 * PERSISTENCE: EclipseLink generated getter for toolPrv.
	 */
	public Item _persistence_get_toolPrv() {
		this._persistence_checkFetched("toolPrv");
		return this.toolPrv;
	}

	/**
	 * PERSISTENCE: EclipseLink generated setter for toolPrv.
	 */
	public void _persistence_set_toolPrv(Item toolPrv) {
		this._persistence_checkFetchedForSet("toolPrv");
		this._persistence_propertyChange("toolPrv", this.toolPrv, toolPrv);
		this.toolPrv = toolPrv;
	}

	/**
	 * PERSISTENCE: EclipseLink generated getter for notePrv.
	 */
	public String _persistence_get_notePrv() {
		this._persistence_checkFetched("notePrv");
		return this.notePrv;
	}

	/**
	 * PERSISTENCE: EclipseLink generated setter for notePrv.
	 */
	public void _persistence_set_notePrv(String notePrv) {
		this._persistence_checkFetchedForSet("notePrv");
		this._persistence_propertyChange("notePrv", this.notePrv, notePrv);
		this.notePrv = notePrv;
	}

	/**
	 * PERSISTENCE: EclipseLink generated getter for user.
	 */
	public String _persistence_get_user() {
		this._persistence_checkFetched("user");
		return this.user;
	}

	/**
	 * PERSISTENCE: EclipseLink generated setter for user.
	 */
	public void _persistence_set_user(String user) {
		this._persistence_checkFetchedForSet("user");
		this._persistence_propertyChange("user", this.user, user);
		this.user = user;
	}

	/**
	 * PERSISTENCE: EclipseLink generated getter for operation.
	 */
	public String _persistence_get_operation() {
		this._persistence_checkFetched("operation");
		return this.operation;
	}

	/**
	 * PERSISTENCE: EclipseLink generated setter for operation.
	 */
	public void _persistence_set_operation(String operation) {
		this._persistence_checkFetchedForSet("operation");
		this._persistence_propertyChange("operation", this.operation, operation);
		this.operation = operation;
	}

	/**
	 * PERSISTENCE: EclipseLink generated getter for key.
	 */
	public MachineToolToolLogPk _persistence_get_key() {
		this._persistence_checkFetched("key");
		return this.key;
	}

	/**
	 * PERSISTENCE: EclipseLink generated setter for key.
	 */
	public void _persistence_set_key(MachineToolToolLogPk key) {
		this._persistence_checkFetchedForSet("key");
		this._persistence_propertyChange("key", this.key, key);
		this.key = key;
	}

	/**
	 * PERSISTENCE: EclipseLink generated getter for tool.
	 */
	public Item _persistence_get_tool() {
		this._persistence_checkFetched("tool");
		return this.tool;
	}

	/**
	 * PERSISTENCE: EclipseLink generated setter for tool.
	 */
	public void _persistence_set_tool(Item tool) {
		this._persistence_checkFetchedForSet("tool");
		this._persistence_propertyChange("tool", this.tool, tool);
		this.tool = tool;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to access the change listener.
	 */
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to set the change listener.
	 */
	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		_persistence_listener = listener;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to notify a change to the change listener.
	 */
	public void _persistence_propertyChange(String fieldName, Object oldValue, Object newValue){
		// No event fires when no listener is set or when the very same reference is passed again;
		// an equal but distinct value, such as a new String with the same text, still fires one.
		if (this._persistence_listener != null && oldValue != newValue) {
			this._persistence_listener.propertyChange(new PropertyChangeEvent(this, fieldName, oldValue, newValue));
		}
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to access the session.
	 */
	public Session _persistence_getSession() {
		return _persistence_session;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to set the session.
	 */
	public void _persistence_setSession(Session session) {
		_persistence_session = session;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to access the fetch group.
	 */
	public FetchGroup _persistence_getFetchGroup() {
		return _persistence_fetchGroup;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to set the fetch group.
	 */
	public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
		_persistence_fetchGroup = fetchGroup;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to access shouldRefreshFetchGroup.
	 */
	public boolean _persistence_shouldRefreshFetchGroup() {
	    return _persistence_shouldRefreshFetchGroup;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to set shouldRefreshFetchGroup.
	 */
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
	    _persistence_shouldRefreshFetchGroup = shouldRefresh;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to reset the fetch group.
	 */
	public void _persistence_resetFetchGroup() {
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to determine if the attribute has been fetched.
	 */
	public boolean _persistence_isAttributeFetched(String attributeName){
		// A null fetch group means the whole object was loaded, so every attribute counts as
		// fetched.
		return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attributeName);
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to process a fetched attribute.
	 */
	public void _persistence_checkFetched(String attributeName){
		if (!_persistence_isAttributeFetched(attributeName)){
			// Asks EclipseLink to load the missing attribute before the field is read.
			EntityManagerImpl.processUnfetchedAttribute(this, attributeName);
		}
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to process a fetched attribute for set.
	 */
	public void _persistence_checkFetchedForSet(String attributeName){
		if (!_persistence_isAttributeFetched(attributeName)){
			// Loads the attribute before a set, so the change event compares against the stored
			// value rather than an unloaded default.
			EntityManagerImpl.processUnfetchedAttributeForSet(this, attributeName);
		}
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to access the relationship info.
	 */
	public List<RelationshipInfo> _persistence_getRelationships() {
		return _persistence_relationshipInfo;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to set the relationship info.
	 */
	public void _persistence_setRelationships(List<RelationshipInfo> relationshipInfo) {
		_persistence_relationshipInfo = relationshipInfo;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to access the href link.
	 */
	public Link _persistence_getHref() {
		return _persistence_href;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to set the href link.
	 */
	public void _persistence_setHref(Link href) {
		_persistence_href = href;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to access the item links.
	 */
	public ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}

	/**
	 * PERSISTENCE: EclipseLink generated method to set the item links.
	 */
	public void _persistence_setLinks(ItemLinks links) {
		_persistence_links = links;
	}

	/**
	 * Rethrows the given throwable unchanged without declaring it as checked.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the checked exception leaves unchanged without being
		// wrapped; the RuntimeException return type lets callers write "throw rethrow(e)".
		throw (T) thrown;
	}

}
