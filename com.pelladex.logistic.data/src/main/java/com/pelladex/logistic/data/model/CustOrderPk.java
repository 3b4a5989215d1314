/*
 * Holds the four-column composite key (OTIPOR, OANNO, ONUMOR, OPROG) that an entity embeds, and
 * carries EclipseLink's fetch-group, change-tracking and REST-link hooks. The public getters and
 * setters do no work themselves: each calls a _persistence_get_x or _persistence_set_x method.
 * Those methods first check the field against the current fetch group and, for a set, report the
 * old and new values to the registered PropertyChangeListener before writing the field.
 * _persistence_get and _persistence_set reach the same fields by name, without those checks or
 * events. Cloning is a shallow Object.clone followed by _persistence_post_clone, which detaches
 * the copy from its listener, fetch group and session.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.XcondaYearConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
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
public class CustOrderPk implements Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker,
		PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	@Column(name="OTIPOR")
   	private String type;

	/**
	 * Reads and writes of OANNO pass through XcondaYearConverter, so the int held here is the
	 * converter's entity-side value.
	 */
	@Convert(converter = XcondaYearConverter.class)
	@Column(name="OANNO")
   	private int year;

	@Column(name="ONUMOR")
   	private int number;

	@Column(name="OPROG")
   	private int prg;

	static final long serialVersionUID = -2111726244401099342L;

	/**
	 * Receives the change events raised by the _persistence_set_x methods; while it is null, no
	 * events are raised. Being transient, it is left out of Java serialization.
	 */
	protected transient PropertyChangeListener _persistence_listener;

	@Transient
	protected FetchGroup _persistence_fetchGroup;

	protected transient boolean _persistence_shouldRefreshFetchGroup;

	protected transient Session _persistence_session;

	/**
	 * This field and the two REST link fields below are only stored and returned by their
	 * accessors, and _persistence_post_clone does not clear them.
	 */
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;

	protected transient Link _persistence_href;

	protected transient ItemLinks _persistence_links;

	public CustOrderPk() {
	}

	public String getType() {
		return _persistence_get_type();
	}

	public void setType(String type) {
		_persistence_set_type(type);
	}

	public int getYear() {
		return _persistence_get_year();
	}

	public void setYear(int year) {
		_persistence_set_year(year);
	}

	public int getNumber() {
		return _persistence_get_number();
	}

	public void setNumber(int number) {
		_persistence_set_number(number);
	}

	public int getPrg() {
		return _persistence_get_prg();
	}

	public void setPrg(int prg) {
		_persistence_set_prg(prg);
	}

	/**
	 * Runs on the copy made by _persistence_shallow_clone. Clearing the listener, fetch group and
	 * session keeps changes to the copy from being reported against, or checked through, the
	 * source's state. The relationship info, href, links and refresh flag stay as copied.
	 */
	public Object _persistence_post_clone() {
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		return this;
	}

	public Object _persistence_shallow_clone() {
		try {
			// The class implements Cloneable, so Object.clone copies every field, the transient
			// ones included, and does not throw CloneNotSupportedException here.
			return super.clone();
		} catch (Throwable thrown) {
			// rethrow always throws; the throw keyword only lets the compiler see that this branch
			// does not return.
			throw rethrow(thrown);
		}
	}

	/**
	 * Builds a blank key because the constructor ignores the source object: type starts null and
	 * the three ints start at 0.
	 */
	public Object _persistence_new(PersistenceObject sourceObject) {
		return new CustOrderPk(sourceObject);
	}

	public CustOrderPk(PersistenceObject sourceObject) {
	}

	/**
	 * Reads by attribute name without the fetch check of the typed getters. Names are matched with
	 * ==, so only the same String instance as the literal matches. Any other name returns null,
	 * and the ints come back boxed.
	 */
	public Object _persistence_get(String attribute) {
		if (attribute == "number") {
			return this.number;
		}
		if (attribute == "prg") {
			return this.prg;
		}
		if (attribute == "year") {
			return this.year;
		}
		if (attribute == "type") {
			return this.type;
		}
		return null;
	}

	/**
	 * Writes by name with no fetch check and no change event. A null value for one of the int
	 * attributes throws NullPointerException on unboxing, and a non-Integer value throws
	 * ClassCastException. An unknown name is ignored.
	 */
	public void _persistence_set(String attribute, Object value) {
		if (attribute == "number") {
			this.number = (Integer) value;
			return;
		}
		if (attribute == "prg") {
			this.prg = (Integer) value;
			return;
		}
		if (attribute == "year") {
			this.year = (Integer) value;
			return;
		}
		if (attribute == "type") {
			this.type = (String) value;
			return;
		}
	}

	public int _persistence_get_number() {
		_persistence_checkFetched("number");
		return this.number;
	}

	/**
	 * The order matters: the fetch check runs first, then the event carrying the old value, and
	 * only then is the field overwritten. Each call builds two new Integer objects, so while a
	 * listener is set the event fires even when the value is unchanged, for example 5 to 5.
	 */
	public void _persistence_set_number(int number) {
		_persistence_checkFetchedForSet("number");
		_persistence_propertyChange("number", new Integer(this.number), new Integer(number));
		this.number = number;
	}

	public int _persistence_get_prg() {
		_persistence_checkFetched("prg");
		return this.prg;
	}

	public void _persistence_set_prg(int prg) {
		_persistence_checkFetchedForSet("prg");
		_persistence_propertyChange("prg", new Integer(this.prg), new Integer(prg));
		this.prg = prg;
	}

	public int _persistence_get_year() {
		_persistence_checkFetched("year");
		return this.year;
	}

	public void _persistence_set_year(int year) {
		_persistence_checkFetchedForSet("year");
		_persistence_propertyChange("year", new Integer(this.year), new Integer(year));
		this.year = year;
	}

	public String _persistence_get_type() {
		_persistence_checkFetched("type");
		return this.type;
	}

	/**
	 * Unlike the int setters, this passes the Strings to the event as they are. Passing the very
	 * same String instance raises no event, while an equal but distinct String does.
	 */
	public void _persistence_set_type(String type) {
		_persistence_checkFetchedForSet("type");
		_persistence_propertyChange("type", this.type, type);
		this.type = type;
	}

	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return this._persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}

	/**
	 * Skips the event when no listener is registered or when old and new are the same reference;
	 * the comparison is by identity, not equals.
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

	public void _persistence_resetFetchGroup() {
	}

	/**
	 * True when there is no fetch group; otherwise true only when the group lists the attribute.
	 */
	public boolean _persistence_isAttributeFetched(String attribute) {
		return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
	}

	/**
	 * Called before each typed read; an attribute outside the fetch group is handed to
	 * EntityManagerImpl before the field is returned.
	 */
	public void _persistence_checkFetched(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker) this, attribute);
		}
	}

	/**
	 * The set path uses the separate ForSet handler, which runs before the change event and the
	 * write.
	 */
	public void _persistence_checkFetchedForSet(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker) this, attribute);
		}
	}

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

	// Rethrows any throwable, checked ones included, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
