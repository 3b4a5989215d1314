/*
 * Maps one row of table TABDS00F to an item type keyed by its code. Each row holds a description,
 * an EN9100 flag, a cycle-lock flag and five order-type codes that may still pass a locked cycle.
 * Public getters and setters delegate to the _persistence_ accessors: each first asks the fetch
 * group whether the attribute is loaded and, on set, reports the old and new value to the
 * property-change listener before writing the field. checkLocked combines the lock flag with the
 * five codes to decide whether a given order type is blocked. The other _persistence_ methods let
 * EclipseLink keep session, cache key, primary key, fetch group and REST link state on the
 * instance, and read or write any field by attribute name.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.SystemYesNoConverter;
import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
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
 * Tipologie articoli
 */
@Entity
@Table(name = "TABDS00F")
@Cache(type = CacheType.SOFT_WEAK)
public class ItemType
		implements Comparable<ItemType>, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
		FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
		PersistenceWeavedRest {

	/**
	 * Codice e descrizione tipologia articolo
	 */
	@Id
	@Column(name = "TDSCOD")
	private String code;

	@Column(name = "TDSDES")
	private String description;

	/**
	 * Blocca il ciclo
	 */
	@Column(name = "TBLOCI")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean lockedCycle;

	/**
	 * Stored through the same yes/no converter as lockedCycle and read back by isEn9100.
	 */
	@Convert(converter = SystemYesNoConverter.class)
	@Column(name = "TEN9100")
	private boolean en9100;
	
	/**
	 * Codici tipo OL percorribili
	 */
	@Column(name = "TTIPO1")
	private String unlockedOrderType1;

	/**
	 * Like unlockedOrderType1 and the codes after it, this is one of five slots that checkLocked
	 * compares against; a null slot never matches any type.
	 */
	@Column(name = "TTIPO2")
	private String unlockedOrderType2;

	@Column(name = "TTIPO3")
	private String unlockedOrderType3;

	@Column(name = "TTIPO4")
	private String unlockedOrderType4;

	@Column(name = "TTIPO5")
	private String unlockedOrderType5;

	static final long serialVersionUID = -7226971752208257159L;

	/**
	 * Costruttore di default
	 */
	public ItemType() {
	}

	/**
	 * Ritorna il codice della tipologia
	 * 
	 * @return
	 */
	@UITableColumn(keyColumn = true, label = "Cod.", columnOrder = 1, columnSize = 100, sortable = true, filterable = true)
	public String getCode() {
		// Reads through the fetch check, so reading the key on a partially loaded instance hands
		// the instance to EntityManagerImpl before the field is returned.
		return this._persistence_get_code();
	}

	/**
	 * Modifica il codice della tipologia articolo
	 * 
	 * @param code
	 */
	public void setCode(final String code) {
		// Changing the key goes through the same listener notification as any other attribute.
		this._persistence_set_code(code);
	}

	/**
	 * Ritorna la descrizione
	 * 
	 * @return
	 */
	@UITableColumn(label = "Descrizione", columnOrder = 2, columnSize = 400, sortable = true, filterable = true)
	public String getDescription() {
		return this._persistence_get_description();
	}

	/**
	 * Modifica la descrizione
	 * 
	 * @param description
	 */
	public void setDescription(final String description) {
		this._persistence_set_description(description);
	}

	/**
	 * Hashes only the code, in step with equals, so instances that differ in every other field
	 * still land in the same bucket; a null code hashes consistently as well.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(this._persistence_get_code());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison rather than instanceof, so an instance of a subclass never equals
		// an ItemType that has the same code.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ItemType other = (ItemType) obj;
		// Identity is the code alone, compared null-safely, so two instances with null codes are
		// equal.
		return Objects.equals(this._persistence_get_code(), other._persistence_get_code());
	}

	@Override
	public String toString() {
		// Returns the bare code, which can be null on a freshly built instance.
		return this._persistence_get_code();
	}

	/**
	 * Comparatore
	 * 
	 * @param o
	 */
	@Override
	public int compareTo(final ItemType o) {
		// Orders by the natural String order of the codes; a null code on either side, or a null
		// o, throws NullPointerException.
		return this._persistence_get_code().compareTo(o.getCode());
	}

	/**
	 * Indica se il ciclo è bloccato
	 * 
	 * @return
	 */
	public boolean isLockedCycle() {
		return this._persistence_get_lockedCycle();
	}

	/**
	 * Modifica il blocco ciclo
	 * 
	 * @param lockedCycle
	 */
	public void setLockedCycle(final boolean lockedCycle) {
		this._persistence_set_lockedCycle(lockedCycle);
	}

	/**
	 * Ritorna il tipologia percorribile
	 * 
	 * @return
	 */
	public String getUnlockedOrderType1() {
		return this._persistence_get_unlockedOrderType1();
	}

	/**
	 * Modifica il tipologia percorribile
	 * 
	 * @param unlockedOrderType1
	 */
	public void setUnlockedOrderType1(final String unlockedOrderType1) {
		this._persistence_set_unlockedOrderType1(unlockedOrderType1);
	}

	/**
	 * Ritorna il tipologia percorribile
	 * 
	 * @return
	 */
	public String getUnlockedOrderType2() {
		return this._persistence_get_unlockedOrderType2();
	}

	/**
	 * Modifica il tipologia percorribile
	 * 
	 * @param unlockedOrderType2
	 */
	public void setUnlockedOrderType2(final String unlockedOrderType2) {
		this._persistence_set_unlockedOrderType2(unlockedOrderType2);
	}

	/**
	 * Ritorna il tipologia percorribile
	 * 
	 * @return
	 */
	public String getUnlockedOrderType3() {
		return this._persistence_get_unlockedOrderType3();
	}

	/**
	 * Modifica il tipologia percorribile
	 * 
	 * @param unlockedOrderType3
	 */
	public void setUnlockedOrderType3(final String unlockedOrderType3) {
		this._persistence_set_unlockedOrderType3(unlockedOrderType3);
	}

	/**
	 * Ritorna il tipologia percorribile
	 * 
	 * @return
	 */
	public String getUnlockedOrderType4() {
		return this._persistence_get_unlockedOrderType4();
	}

	/**
	 * Modifica il tipologia percorribile
	 * 
	 * @param unlockedOrderType4
	 */
	public void setUnlockedOrderType4(final String unlockedOrderType4) {
		this._persistence_set_unlockedOrderType4(unlockedOrderType4);
	}

	/**
	 * Ritorna il tipologia percorribile
	 * 
	 * @return
	 */
	public String getUnlockedOrderType5() {
		return this._persistence_get_unlockedOrderType5();
	}

	/**
	 * Modifica il tipologia percorribile
	 * 
	 * @param unlockedOrderType5
	 */
	public void setUnlockedOrderType5(final String unlockedOrderType5) {
		this._persistence_set_unlockedOrderType5(unlockedOrderType5);
	}

	/**
	 * Controlla se il ciclo è bloccato
	 * 
	 * @param type
	 * @return
	 */
	public boolean checkLocked(final String type) {
		// Blocked only when the cycle is locked and type matches none of the five slots. Example:
		// locked, slots "A","B",null,null,null: type "X" gives true and "A" gives false. When
		// unlocked the result is false and type is never dereferenced, because && short-circuits;
		// when locked, a null type throws NullPointerException.
		return (this.isLockedCycle() && !type.equals(this.getUnlockedOrderType1())
				&& !type.equals(this.getUnlockedOrderType2()) && !type.equals(this.getUnlockedOrderType3())
				&& !type.equals(this.getUnlockedOrderType4()) && !type.equals(this.getUnlockedOrderType5()));
	}

	/**
	 * Indica se l'articolo è conforme EN9100
	 * 
	 * @return the en9100
	 */
	public boolean isEn9100() {
		return this._persistence_get_en9100();
	}

	/**
	 * Modifica l'indicazione di articolo conforme EN9100
	 * 
	 * @param en9100 the en9100 to set
	 */
	public void setEn9100(final boolean en9100) {
		this._persistence_set_en9100(en9100);
	}

	/**
	 * Clears the listener, fetch group, session and primary key so a copy does not share
	 * per-instance tracking state with its source; the cache key, refresh flag, relationships and
	 * links are left as they were.
	 */
	public Object _persistence_post_clone() {
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	@Override
	public Object _persistence_shallow_clone() {
		try {
			// Object.clone copies every field value, including the tracking references that
			// _persistence_post_clone then resets.
			return super.clone();
		} catch (final Throwable t) {
			// rethrow lets any Throwable, including a checked one, propagate unchanged without a
			// throws clause.
			throw rethrow(t);
		}
	}

	@Override
	public Object _persistence_getId() {
		return this._persistence_primaryKey;
	}

	@Override
	public void _persistence_setId(final Object id) {
		this._persistence_primaryKey = id;
	}

	@Override
	public CacheKey _persistence_getCacheKey() {
		return this._persistence_cacheKey;
	}

	@Override
	public void _persistence_setCacheKey(final CacheKey cacheKey) {
		this._persistence_cacheKey = cacheKey;
	}

	@Override
	public Object _persistence_new(final PersistenceObject factory) {
		// Returns a new empty instance whose fields all keep their default values.
		return new ItemType(factory);
	}

	public ItemType(final PersistenceObject factory) {
		super();
	}

	// I nomi degli attributi arrivano come costanti interned: il confronto è per identità
	@Override
	public Object _persistence_get(String attribute) {
		// A name that matches none of the branches falls through to null, the same result as a
		// field that holds null.
		if (attribute == "code") {
			return this.code;
		}
		if (attribute == "en9100") {
			return this.en9100;
		}
		if (attribute == "unlockedOrderType3") {
			return this.unlockedOrderType3;
		}
		if (attribute == "unlockedOrderType4") {
			return this.unlockedOrderType4;
		}
		if (attribute == "lockedCycle") {
			return this.lockedCycle;
		}
		if (attribute == "unlockedOrderType1") {
			return this.unlockedOrderType1;
		}
		if (attribute == "unlockedOrderType2") {
			return this.unlockedOrderType2;
		}
		if (attribute == "description") {
			return this.description;
		}
		if (attribute == "unlockedOrderType5") {
			return this.unlockedOrderType5;
		}
		return null;
	}

	@Override
	public void _persistence_set(String attribute, Object value) {
		if (attribute == "code") {
			// Each branch casts value to the field's type, so a value of the wrong type throws
			// ClassCastException.
			this.code = (String) value;
			return;
		}
		if (attribute == "en9100") {
			// Unboxing means a null value here, or for lockedCycle, throws NullPointerException.
			this.en9100 = (Boolean) value;
			return;
		}
		if (attribute == "unlockedOrderType3") {
			this.unlockedOrderType3 = (String) value;
			return;
		}
		if (attribute == "unlockedOrderType4") {
			this.unlockedOrderType4 = (String) value;
			return;
		}
		if (attribute == "lockedCycle") {
			this.lockedCycle = (Boolean) value;
			return;
		}
		if (attribute == "unlockedOrderType1") {
			this.unlockedOrderType1 = (String) value;
			return;
		}
		if (attribute == "unlockedOrderType2") {
			this.unlockedOrderType2 = (String) value;
			return;
		}
		if (attribute == "description") {
			this.description = (String) value;
			return;
		}
		if (attribute == "unlockedOrderType5") {
			this.unlockedOrderType5 = (String) value;
			// An unknown attribute name is ignored and nothing changes.
			return;
		}
	}

	public String _persistence_get_code() {
		// Asks the fetch group first; only when the attribute is outside it does EntityManagerImpl
		// handle the instance before the field is read.
		this._persistence_checkFetched("code");
		return this.code;
	}

	public void _persistence_set_code(String code) {
		this._persistence_checkFetchedForSet("code");
		// The listener is called before the assignment so it still sees the old value next to the
		// new one.
		this._persistence_propertyChange("code", this.code, code);
		this.code = code;
	}

	public boolean _persistence_get_en9100() {
		this._persistence_checkFetched("en9100");
		return this.en9100;
	}

	public void _persistence_set_en9100(boolean en9100) {
		this._persistence_checkFetchedForSet("en9100");
		// The values are boxed with new Boolean, so the two references always differ and the
		// listener is notified on every boolean set, even when the value is unchanged.
		this._persistence_propertyChange("en9100", new Boolean(this.en9100), new Boolean(en9100));
		this.en9100 = en9100;
	}

	public String _persistence_get_unlockedOrderType3() {
		this._persistence_checkFetched("unlockedOrderType3");
		return this.unlockedOrderType3;
	}

	public void _persistence_set_unlockedOrderType3(String unlockedOrderType3) {
		this._persistence_checkFetchedForSet("unlockedOrderType3");
		this._persistence_propertyChange("unlockedOrderType3", this.unlockedOrderType3, unlockedOrderType3);
		this.unlockedOrderType3 = unlockedOrderType3;
	}

	public String _persistence_get_unlockedOrderType4() {
		this._persistence_checkFetched("unlockedOrderType4");
		return this.unlockedOrderType4;
	}

	public void _persistence_set_unlockedOrderType4(String unlockedOrderType4) {
		this._persistence_checkFetchedForSet("unlockedOrderType4");
		this._persistence_propertyChange("unlockedOrderType4", this.unlockedOrderType4, unlockedOrderType4);
		this.unlockedOrderType4 = unlockedOrderType4;
	}

	public boolean _persistence_get_lockedCycle() {
		this._persistence_checkFetched("lockedCycle");
		return this.lockedCycle;
	}

	public void _persistence_set_lockedCycle(boolean lockedCycle) {
		this._persistence_checkFetchedForSet("lockedCycle");
		this._persistence_propertyChange("lockedCycle", new Boolean(this.lockedCycle), new Boolean(lockedCycle));
		this.lockedCycle = lockedCycle;
	}

	public String _persistence_get_unlockedOrderType1() {
		this._persistence_checkFetched("unlockedOrderType1");
		return this.unlockedOrderType1;
	}

	public void _persistence_set_unlockedOrderType1(String unlockedOrderType1) {
		this._persistence_checkFetchedForSet("unlockedOrderType1");
		this._persistence_propertyChange("unlockedOrderType1", this.unlockedOrderType1, unlockedOrderType1);
		this.unlockedOrderType1 = unlockedOrderType1;
	}

	public String _persistence_get_unlockedOrderType2() {
		this._persistence_checkFetched("unlockedOrderType2");
		return this.unlockedOrderType2;
	}

	public void _persistence_set_unlockedOrderType2(String unlockedOrderType2) {
		this._persistence_checkFetchedForSet("unlockedOrderType2");
		this._persistence_propertyChange("unlockedOrderType2", this.unlockedOrderType2, unlockedOrderType2);
		this.unlockedOrderType2 = unlockedOrderType2;
	}

	public String _persistence_get_description() {
		this._persistence_checkFetched("description");
		return this.description;
	}

	public void _persistence_set_description(String description) {
		this._persistence_checkFetchedForSet("description");
		this._persistence_propertyChange("description", this.description, description);
		this.description = description;
	}

	public String _persistence_get_unlockedOrderType5() {
		this._persistence_checkFetched("unlockedOrderType5");
		return this.unlockedOrderType5;
	}

	public void _persistence_set_unlockedOrderType5(String unlockedOrderType5) {
		this._persistence_checkFetchedForSet("unlockedOrderType5");
		this._persistence_propertyChange("unlockedOrderType5", this.unlockedOrderType5, unlockedOrderType5);
		this.unlockedOrderType5 = unlockedOrderType5;
	}

	@Override
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return this._persistence_listener;
	}

	@Override
	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}

	public void _persistence_propertyChange(String propertyName, Object oldValue, Object newValue) {
		// Compares references, not equals: a String setter notifies whenever the new reference
		// differs, even if the text is equal, and setting the same reference again sends nothing.
		// With no listener attached, changes go unreported.
		if ((this._persistence_listener != null) && (oldValue != newValue)) {
			this._persistence_listener.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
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
	public void _persistence_setFetchGroup(FetchGroup group) {
		this._persistence_fetchGroup = group;
	}

	@Override
	public boolean _persistence_shouldRefreshFetchGroup() {
		return _persistence_shouldRefreshFetchGroup;
	}

	@Override
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
		this._persistence_shouldRefreshFetchGroup = shouldRefresh;
	}

	@Override
	public void _persistence_resetFetchGroup() {
	}

	@Override
	public boolean _persistence_isAttributeFetched(String attribute) {
		// A null fetch group means the whole object was loaded, so every attribute counts as
		// fetched; otherwise the group decides attribute by attribute.
		return ((null == this._persistence_fetchGroup) || this._persistence_fetchGroup.containsAttributeInternal(attribute));
	}

	public void _persistence_checkFetched(String attribute) {
		if (!(this._persistence_isAttributeFetched(attribute))) {
			// Only reached for attributes the fetch group lacks; once an attribute is in the
			// group, later reads skip this call.
			EntityManagerImpl.processUnfetchedAttribute(this, attribute);
		}
	}

	public void _persistence_checkFetchedForSet(String attribute) {
		if (!(this._persistence_isAttributeFetched(attribute))) {
			// The set path uses its own handler, so writing an unfetched attribute can be treated
			// apart from reading it.
			EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
		}
	}

	@Override
	public List<RelationshipInfo> _persistence_getRelationships() {
		return this._persistence_relationshipInfo;
	}

	@Override
	public void _persistence_setRelationships(List<RelationshipInfo> value) {
		this._persistence_relationshipInfo = value;
	}

	@Override
	public Link _persistence_getHref() {
		return this._persistence_href;
	}

	@Override
	public void _persistence_setHref(Link value) {
		this._persistence_href = value;
	}

	@Override
	public ItemLinks _persistence_getLinks() {
		return this._persistence_links;
	}

	@Override
	public void _persistence_setLinks(ItemLinks value) {
		this._persistence_links = value;
	}

	/**
	 * The unchecked cast to T is erased at run time, so t is thrown as is, and the compiler
	 * accepts a checked exception without a throws clause. The RuntimeException return type only
	 * lets callers write throw rethrow(t); the method never returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
		throw (T) t;
	}

	/**
	 * Set through _persistence_setId and cleared by _persistence_post_clone, so a clone starts
	 * with no primary key.
	 */
	protected transient Object _persistence_primaryKey;

	/**
	 * Not cleared by _persistence_post_clone, so a clone keeps the source's cache key until it is
	 * set again.
	 */
	protected transient CacheKey _persistence_cacheKey;

	/**
	 * While this is null, _persistence_propertyChange sends no events.
	 */
	protected transient PropertyChangeListener _persistence_listener;

	@Transient
	protected FetchGroup _persistence_fetchGroup;

	/**
	 * Only stored and returned here; _persistence_resetFetchGroup does not touch it.
	 */
	protected transient boolean _persistence_shouldRefreshFetchGroup;

	/**
	 * Stored and returned as given; _persistence_post_clone resets it to null.
	 */
	protected transient Session _persistence_session;

	/**
	 * Holds the list given to _persistence_setRelationships and returns it as it is.
	 */
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;

	protected transient Link _persistence_href;

	protected transient ItemLinks _persistence_links;

}
