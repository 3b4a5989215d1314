/*
 * Maps an entity keyed by a string code onto table UBIC00F, reads its type from TABPK00F joined
 * through the CDAREA/CDARPK pair, and defines two named queries that select rows of type S or of
 * type Q. Each public getter and setter goes through a _persistence_get_/_persistence_set_ pair.
 * The getter first checks the fetch group and lets EntityManagerImpl load a missing attribute. The
 * setter does the same check, then reports the old and new values to the registered
 * PropertyChangeListener before assigning. Equality, hashing, ordering and display use only the
 * code. The _persistence_ fields hold key, cache, session, fetch-group and link state that the
 * persistence provider sets and reads.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.SystemYesNoConverter;
import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.SecondaryTable;
import jakarta.persistence.SecondaryTables;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Objects;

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
 * Columns without a table attribute come from UBIC00F, so only positionType reads and writes
 * TABPK00F.
 */
@Entity
@Table(name = "UBIC00F")
@SecondaryTables(@SecondaryTable(
  name = "TABPK00F", 
  pkJoinColumns = @PrimaryKeyJoinColumn(name = "CDAREA", referencedColumnName = "CDARPK")))
@NamedQueries({
	// JPQL needs enum literals written with their fully qualified name, so moving or renaming
	// PositionType breaks these queries at deployment.
	@NamedQuery(
      name  = "prodPositions", 
	  query = "select p from Position p where p.positionType=com.pelladex.logistic.data.model.PositionType.S"),
	@NamedQuery(
      name  = "qualPositions", 
	  query = "select p from Position p where p.positionType=com.pelladex.logistic.data.model.PositionType.Q")
})
@Cache(type = CacheType.SOFT_WEAK)
public class Position implements Comparable<Position>, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	// The sole identifier: equals, hashCode, compareTo and toString depend on it alone.
	@Id
	@Column(name = "CODUBI")
	private String code;

	@Column(name = "UUBDES")
	private String description;

	// Stored as the constant's name, so renaming a PositionType constant stops it matching
	// existing TABPK00F rows.
	@Enumerated(EnumType.STRING)
	@Column(name = "TIPLAR", table = "TABPK00F")
	private PositionType positionType;

	// SystemYesNoConverter converts between the column value and the boolean in both directions.
	@Column(name ="UBATTC")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean waitingControl;
	
	@Column(name ="ESCPIC")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean external;

	static final long serialVersionUID = -4874793291047883314L;

	// These provider bookkeeping fields are transient, so Java serialization drops them; the
	// provider fills them in again for managed instances.
	protected transient Object _persistence_primaryKey;
	protected transient CacheKey _persistence_cacheKey;
	protected transient PropertyChangeListener _persistence_listener;
	// Marked with the JPA annotation rather than the transient keyword, so it is not mapped to a
	// column but is kept when the object is serialized.
	@Transient
	protected FetchGroup _persistence_fetchGroup;
	protected transient boolean _persistence_shouldRefreshFetchGroup;
	protected transient Session _persistence_session;
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;
	protected transient Link _persistence_href;
	protected transient ItemLinks _persistence_links;
	
	// JPA requires this no-argument constructor to create instances when loading rows.
	public Position() {
		super();
	}
	// Shown as the first, sortable and filterable key column of UI tables.
	@UITableColumn(
      label = "Cod.",
      columnOrder = 1,
	  columnSize = 100,
	  sortable = true,
	  filterable = true,
	  keyColumn = true
	)
	public String getCode() {
		// Going through the accessor keeps the fetch check; reading the field directly could
		// return null for an attribute that was never loaded.
		return _persistence_get_code();
	}
	public void setCode(String code) {
		this._persistence_set_code(code);
	}
	@UITableColumn(
	  label = "Descrizione",
	  columnOrder = 2,
	  columnSize = 400,
	  sortable = true,
	  filterable = true
	)
	public String getDescription() {
		return _persistence_get_description();
	}
	public void setDescription(String description) {
		this._persistence_set_description(description);
	}
	@Override
	public int hashCode() {
		// Objects.hash of a single null code returns 31, so positions without a code all hash
		// alike. Changing the code of an instance held in a hash set makes it unfindable.
		return Objects.hash(_persistence_get_code());
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes rather than using instanceof means a subclass instance never equals a
		// plain Position with the same code. Two positions with null codes are equal.
		if (getClass() != obj.getClass())
			return false;
		Position other = (Position) obj;
		return Objects.equals(_persistence_get_code(), other._persistence_get_code());
	}
	public PositionType getPositionType() {
		return _persistence_get_positionType();
	}
	public void setPositionType(PositionType positionType) {
		_persistence_set_positionType(positionType);
	}
	@Override
	public String toString() {
		// Returns the bare code, which is null on a new unsaved instance.
		return _persistence_get_code();
	}

	@Override
	public int compareTo(Position o) {
		// Uses String's natural order, so "A10" sorts before "A9". Throws NullPointerException if
		// this code, o or o's code is null.
		return _persistence_get_code().compareTo(o.getCode());
	}
	public boolean isWaitingControl() {
		return _persistence_get_waitingControl();
	}
	public void setWaitingControl(boolean waitingControl) {
		this._persistence_set_waitingControl(waitingControl);
	}
	public boolean isExternal() {
		return _persistence_get_external();
	}
	public void setExternal(boolean external) {
		this._persistence_set_external(external);
	}
	// Clears the listener, fetch group, session and primary key on a fresh copy, so the copy is
	// not tied to the original's change tracking or session. The cache key, refresh flag and link
	// fields are kept.
	public Object _persistence_post_clone() {
		_persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
	}
	@Override
	public Object _persistence_shallow_clone() {
		// Works because the class implements Cloneable. The catch rethrows through rethrow so no
		// checked CloneNotSupportedException has to be declared.
		try {
            return super.clone();
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
	}
	@Override
	public Object _persistence_getId() {
		return this._persistence_primaryKey;
	}
	@Override
	public void _persistence_setId(Object id) {
		this._persistence_primaryKey = id;
	}
	@Override
	public CacheKey _persistence_getCacheKey() {
		return this._persistence_cacheKey;
	}
	@Override
	public void _persistence_setCacheKey(CacheKey cacheKey) {
		this._persistence_cacheKey = cacheKey;
	}
	@Override
	public Object _persistence_new(PersistenceObject original) {
		// The constructor ignores original, so the result is a fresh instance with every field at
		// its default.
		return new Position(original);
	}
	public Position(PersistenceObject original) {}
	@Override
	public Object _persistence_get(String propertyName) {
		if (propertyName == "external") return external; 
		if (propertyName == "code") return code; 
		if (propertyName == "positionType") return positionType; 
		if (propertyName == "description") return description; 
		if (propertyName == "waitingControl") return waitingControl;
		return null;
	}
	@Override
	public void _persistence_set(String propertyName, Object value) {
		if (propertyName == "external") { external = (Boolean)value; return; } 
		if (propertyName == "code") { code = (String)value; return; } 
		if (propertyName == "positionType") { positionType = (PositionType)value; return; } 
		if (propertyName == "description") { description = (String)value; return; } 
		if (propertyName == "waitingControl") { waitingControl = (Boolean)value; return; }
	}
	public boolean _persistence_get_external() {
		_persistence_checkFetched("external");
		return this.external;
	}
	public void _persistence_set_external(boolean external) {
		_persistence_checkFetchedForSet("external");
		// The booleans are boxed because the change event carries objects.
		_persistence_propertyChange("external", new Boolean(this.external), new Boolean(external));
		this.external = external;
	}
	public String _persistence_get_code() {
		_persistence_checkFetched("code");
		return (String)this.code;
	}
	public void _persistence_set_code(String code) {
		// The fetch check comes before the change event, so the listener sees the loaded old value
		// rather than an unfetched default.
		_persistence_checkFetchedForSet("code");
		_persistence_propertyChange("code", this.code, code);
		this.code = code;
	}

	public PositionType _persistence_get_positionType() {
		_persistence_checkFetched("positionType");
		return (PositionType)this.positionType;
	}
	
	public void _persistence_set_positionType(PositionType positionType) {
		_persistence_checkFetchedForSet("positionType");
		_persistence_propertyChange("positionType", this.positionType, positionType);
		this.positionType = positionType;
	}

	public String _persistence_get_description() {
		_persistence_checkFetched("description");
		return (String)this.description;
	}
	public void _persistence_set_description(String description) {
		_persistence_checkFetchedForSet("description");
		_persistence_propertyChange("description", this.description, description);
		this.description = description;
	}
	public boolean _persistence_get_waitingControl() {
		_persistence_checkFetched("waitingControl");
		return this.waitingControl;
	}
	public void _persistence_set_waitingControl(boolean waitingControl) {
		_persistence_checkFetchedForSet("waitingControl");
		_persistence_propertyChange("waitingControl", new Boolean(this.waitingControl), new Boolean(waitingControl));
		this.waitingControl = waitingControl;
	}
	@Override
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return this._persistence_listener;
	}
	@Override
	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}
	public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		// Sends nothing until the provider registers a listener, and sends nothing when old and
		// new are the same reference, as when a String field is set to its current object.
		if ((_persistence_listener != null) && (oldValue != newValue)) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }
	}
	@Override
	public Session _persistence_getSession() {
		return this._persistence_session;
	}
	@Override
	public void _persistence_setSession(Session session) {
		this._persistence_session = session;
	}
	@Override
	public FetchGroup _persistence_getFetchGroup() {
		return this._persistence_fetchGroup;
	}
	@Override
	public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
		this._persistence_fetchGroup = fetchGroup;
	}
	@Override
	public boolean _persistence_shouldRefreshFetchGroup() {
		return this._persistence_shouldRefreshFetchGroup;
	}
	@Override
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
		this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
	}
	@Override
	public void _persistence_resetFetchGroup() {
		
	}
	@Override
	public boolean _persistence_isAttributeFetched(String attribute) {
		// A null fetch group means the entity was loaded in full, so every attribute counts as
		// fetched.
		return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
	}
	public void _persistence_checkFetched(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
            // Hands the entity and attribute to EntityManagerImpl, which is responsible for
            // loading the missing value before the getter returns the field.
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }
	}
	public void _persistence_checkFetchedForSet(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
            // Same check as for reads, so the old value passed to the change event is the loaded
            // one.
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }
	}
	@Override
	public List<RelationshipInfo> _persistence_getRelationships() {
		// The relationship list, href and links below are plain holders for the provider's REST
		// support; this class never reads them itself.
		return _persistence_relationshipInfo;
	}
	@Override
	public void _persistence_setRelationships(List<RelationshipInfo> relationships) {
		this._persistence_relationshipInfo = relationships;
	}
	@Override
	public Link _persistence_getHref() {
		return _persistence_href;
	}
	@Override
	public void _persistence_setHref(Link href) {
		this._persistence_href = href;
	}
	@Override
	public ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}
	@Override
	public void _persistence_setLinks(ItemLinks links) {
		this._persistence_links = links;
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable, checked or not,
		// propagates unchanged. The RuntimeException return type only lets callers write throw
		// rethrow(e), so the compiler treats that branch as ending.
		throw (T) thrown;
	}
}
