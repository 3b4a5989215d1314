/*
 * Composite key embedded in CycleAltRow, mapping five columns: a type, an item code, two int
 * progressive numbers and a version. It plugs into EclipseLink's change tracking and fetch group
 * contracts. Every public getter and setter delegates to a _persistence_get_ or _persistence_set_
 * method. The getter first checks the fetch group for the attribute. The setter runs the same
 * check, reports old and new value to any installed PropertyChangeListener, then stores. Listener,
 * fetch group and session are per-instance state set by the persistence provider and cleared on
 * copies by _persistence_post_clone.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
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

@Embeddable
public class CycleAltPk implements Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	@Column(name="DITDIS")
	private String type;
	
	@Column(name="DICDAR")
	private String itemCode;
	
	/**
	 * prg and subPrg are primitives, so a key part never assigned reads as 0, not null.
	 */
	@Column(name="DIPROG")
	private int prg;
	
	@Column(name="DIPRCO")
	private int subPrg;
	
	@Column(name="DIVERS")
	private String version;

	static final long serialVersionUID = -4131433652950495023L;
	/**
	 * Installed through _persistence_setPropertyChangeListener; while it is null, setters store
	 * values without raising any event.
	 */
	protected transient PropertyChangeListener _persistence_listener;
	/**
	 * A null fetch group means every attribute counts as fetched; otherwise only attributes the
	 * group contains pass _persistence_isAttributeFetched.
	 */
	@Transient
	protected FetchGroup _persistence_fetchGroup;
	/**
	 * Only stored and returned by the accessors below; nothing in this class reads it.
	 */
	protected transient boolean _persistence_shouldRefreshFetchGroup;
	protected transient Session _persistence_session;
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;
	protected transient Link _persistence_href;
	protected transient ItemLinks _persistence_links;

	/**
	 * JPA needs a public no-argument constructor to instantiate the embeddable.
	 */
	public CycleAltPk(){}
	
	public String getType(){ return _persistence_get_type(); }
	
	public void setType(String type){ _persistence_set_type(type); }
	
	public String getItemCode(){ return _persistence_get_itemCode(); }
	
	public void setItemCode(String itemCode){ _persistence_set_itemCode(itemCode); }
	
	public int getPrg(){ return _persistence_get_prg(); }
	
	public void setPrg(int prg){ _persistence_set_prg(prg); }
	
	public int getSubPrg(){ return _persistence_get_subPrg(); }
	
	public void setSubPrg(int subPrg){ _persistence_set_subPrg(subPrg); }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_persistence_get_itemCode() == null) ? 0 : _persistence_get_itemCode().hashCode());
		result = prime * result + _persistence_get_prg();
		result = prime * result + _persistence_get_subPrg();
		result = prime * result + ((_persistence_get_type() == null) ? 0 : _persistence_get_type().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CycleAltPk other = (CycleAltPk) obj;
		if (_persistence_get_itemCode() == null) {
			if (other._persistence_get_itemCode() != null)
				return false;
		} else if (!_persistence_get_itemCode().equals(other._persistence_get_itemCode()))
			return false;
		if (_persistence_get_prg() != other._persistence_get_prg())
			return false;
		if (_persistence_get_subPrg() != other._persistence_get_subPrg())
			return false;
		if (_persistence_get_type() == null) {
			if (other._persistence_get_type() != null)
				return false;
		} else if (!_persistence_get_type().equals(other._persistence_get_type()))
			return false;
		return true;
	}

	public String getVersion() {
		return _persistence_get_version();
	}
	
	public void setVersion(String version) {
		_persistence_set_version(version);
	}

	/**
	 * Detaches a copy from provider state by clearing listener, fetch group and session.
	 * Relationship and link holders keep the values copied from the original.
	 */
	public Object _persistence_post_clone() {
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		return this;
	}

	/**
	 * Object.clone is allowed because the class implements Cloneable, giving a field-by-field
	 * shallow copy. Any throwable is passed on unchecked through sneakyThrow.
	 */
	public Object _persistence_shallow_clone() {
		try {
			return super.clone();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Returns a fresh empty key; the container argument is not used by the constructor it calls.
	 */
	public Object _persistence_new(PersistenceObject container) {
		return new CycleAltPk(container);
	}

	public CycleAltPk(PersistenceObject container) {
	}

	/**
	 * Reads a field by attribute name with no fetch check. Int attributes come back boxed as
	 * Integer, and a name not listed gives null.
	 */
	public Object _persistence_get(String attributeName) {
		if (attributeName == "prg") {
			return this.prg;
		}
		if (attributeName == "itemCode") {
			return this.itemCode;
		}
		if (attributeName == "type") {
			return this.type;
		}
		if (attributeName == "version") {
			return this.version;
		}
		if (attributeName == "subPrg") {
			return this.subPrg;
		}
		return null;
	}

	/**
	 * Writes the field directly, skipping fetch checks and change events. prg and subPrg unbox
	 * from Integer, so passing null for either throws NullPointerException. Names not listed are
	 * ignored.
	 */
	public void _persistence_set(String attributeName, Object attributeValue) {
		if (attributeName == "prg") {
			this.prg = (Integer)attributeValue;
		} else if (attributeName == "itemCode") {
			this.itemCode = (String)attributeValue;
		} else if (attributeName == "type") {
			this.type = (String)attributeValue;
		} else if (attributeName == "version") {
			this.version = (String)attributeValue;
		} else if (attributeName == "subPrg") {
			this.subPrg = (Integer)attributeValue;
		}
	}

	public int _persistence_get_prg() {
		this._persistence_checkFetched("prg");
		return this.prg;
	}

	/**
	 * The fetch check runs before the event and the event before the store, so the listener still
	 * sees the value being replaced. Boxing each side with new Integer yields two distinct
	 * objects, so the identity test in _persistence_propertyChange passes and the listener is
	 * notified even when prg is unchanged.
	 */
	public void _persistence_set_prg(int prg) {
		this._persistence_checkFetchedForSet("prg");
		this._persistence_propertyChange("prg", new Integer(this.prg), new Integer(prg));
		this.prg = prg;
	}

	public String _persistence_get_itemCode() {
		this._persistence_checkFetched("itemCode");
		return this.itemCode;
	}

	/**
	 * For strings the event is skipped only when the new value is the very same reference as the
	 * stored one.
	 */
	public void _persistence_set_itemCode(String itemCode) {
		this._persistence_checkFetchedForSet("itemCode");
		this._persistence_propertyChange("itemCode", this.itemCode, itemCode);
		this.itemCode = itemCode;
	}

	public String _persistence_get_type() {
		this._persistence_checkFetched("type");
		return this.type;
	}

	public void _persistence_set_type(String type) {
		this._persistence_checkFetchedForSet("type");
		this._persistence_propertyChange("type", this.type, type);
		this.type = type;
	}

	public String _persistence_get_version() {
		this._persistence_checkFetched("version");
		return this.version;
	}

	public void _persistence_set_version(String version) {
		this._persistence_checkFetchedForSet("version");
		this._persistence_propertyChange("version", this.version, version);
		this.version = version;
	}

	public int _persistence_get_subPrg() {
		this._persistence_checkFetched("subPrg");
		return this.subPrg;
	}

	public void _persistence_set_subPrg(int subPrg) {
		this._persistence_checkFetchedForSet("subPrg");
		this._persistence_propertyChange("subPrg", new Integer(this.subPrg), new Integer(subPrg));
		this.subPrg = subPrg;
	}

	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return this._persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}

	/**
	 * Notifies only when a listener is installed and the two values are different references;
	 * equal but distinct strings still produce an event.
	 */
	public void _persistence_propertyChange(String propertyName, Object oldValue, Object newValue) {
		if (this._persistence_listener != null && oldValue != newValue) {
			this._persistence_listener.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
		}
	}

	public Session _persistence_getSession() {
		return this._persistence_session;
	}

	public void _persistence_setSession(Session session) {
		this._persistence_session = session;
	}

	public FetchGroup _persistence_getFetchGroup() {
		return this._persistence_fetchGroup;
	}

	public void _persistence_setFetchGroup(FetchGroup group) {
		this._persistence_fetchGroup = group;
	}

	public boolean _persistence_shouldRefreshFetchGroup() {
		return this._persistence_shouldRefreshFetchGroup;
	}

	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
		this._persistence_shouldRefreshFetchGroup = shouldRefresh;
	}

	/**
	 * Does nothing; the current fetch group is left in place.
	 */
	public void _persistence_resetFetchGroup() {
	}

	public boolean _persistence_isAttributeFetched(String attributeName) {
		return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attributeName);
	}

	/**
	 * For an attribute outside the fetch group, passes this object to
	 * EntityManagerImpl.processUnfetchedAttribute before the calling getter reads the field.
	 */
	public void _persistence_checkFetched(String attributeName) {
		if (!this._persistence_isAttributeFetched(attributeName)) {
			EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker)this, attributeName);
		}
	}

	/**
	 * Write-side counterpart of _persistence_checkFetched, run by every setter before its change
	 * event.
	 */
	public void _persistence_checkFetchedForSet(String attributeName) {
		if (!this._persistence_isAttributeFetched(attributeName)) {
			EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker)this, attributeName);
		}
	}

	/**
	 * Relationship info, href and links are plain holders for EclipseLink's JPA-RS metadata; no
	 * other method in this class reads them.
	 */
	public List<RelationshipInfo> _persistence_getRelationships() {
		return this._persistence_relationshipInfo;
	}

	public void _persistence_setRelationships(List<RelationshipInfo> relationships) {
		this._persistence_relationshipInfo = relationships;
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

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
