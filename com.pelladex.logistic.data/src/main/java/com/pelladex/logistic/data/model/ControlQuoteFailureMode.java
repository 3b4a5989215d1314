/*
 * Maps rows of table TABGA11F to a JPA entity keyed by the TAEFFCP code, with Italian and English
 * description columns. It is cached like ControlQuoteClass but has no note column. Public getters
 * and setters delegate to _persistence_get_ and _persistence_set_ accessors. Each accessor checks
 * fetch-group membership through _persistence_isAttributeFetched and calls EntityManagerImpl for
 * attributes not yet loaded. Setters notify the property-change listener with the old and new
 * value before assigning. Identity for equals and hashCode is the code alone. The remaining
 * members store the session, cache key, primary key, fetch group and REST links that the
 * persistence layer assigns.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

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

@Entity
@Table(name = "TABGA11F")
@Cache(
	type = CacheType.SOFT_WEAK
)
public class ControlQuoteFailureMode implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
    /**
     * The single identity column. Since hashing and equality use only this field, changing it
     * while the instance sits in a hash-based collection makes later lookups miss it.
     */
    @Id
    @Column(
        name = "TAEFFCP"
    )
    private String code;
    @Column(
        name = "TADESEF"
    )
    private String description;
    @Column(
        name = "TADESEL"
    )
    private String descriptionEng;
    static final long serialVersionUID = 2693720970451960317L;
    protected transient Object _persistence_primaryKey;
    protected transient CacheKey _persistence_cacheKey;
    protected transient PropertyChangeListener _persistence_listener;
    @Transient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;
    protected transient List<RelationshipInfo> _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    public ControlQuoteFailureMode() {
    }

    public String getCode() {
        return this._persistence_get_code();
    }

    /**
     * Routes through _persistence_set_code, so a registered listener sees a change to the key
     * before the field holds the new value.
     */
    public void setCode(String codice) {
        this._persistence_set_code(codice);
    }

    public String getDescription() {
        return this._persistence_get_description();
    }

    public void setDescription(String descrizione) {
        this._persistence_set_description(descrizione);
    }

    public String getDescriptionEng() {
        return this._persistence_get_descriptionEng();
    }

    public void setDescriptionEng(String descrizioneInglese) {
        this._persistence_set_descriptionEng(descrizioneInglese);
    }

    /**
     * The result is 31 * 1 plus the code's hash: 31 for a null code, and 97 for code "B" (hash
     * 66). The accessor call may trigger loading of an unfetched code.
     */
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = 31 * result + (this._persistence_get_code() == null ? 0 : this._persistence_get_code().hashCode());
        return result;
    }

    /**
     * Same structure as ControlQuoteClass.equals: identical reference, then null, then exact
     * runtime class, then the codes.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            ControlQuoteFailureMode cqfm2 = (ControlQuoteFailureMode)obj;
            // A null code equals only another null code, so two instances created without a code
            // compare equal.
            if (this._persistence_get_code() == null) {
                if (cqfm2._persistence_get_code() != null) {
                    return false;
                }
            } else if (!this._persistence_get_code().equals(cqfm2._persistence_get_code())) {
                return false;
            }

            return true;
        }
    }

    /**
     * Clears the listener, fetch group, session and primary key on the shallow copy, so the copy
     * starts detached from the original's change tracking. The cache key and links are kept as
     * shared references.
     */
    public Object _persistence_post_clone() {
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
    }

    /**
     * Field-by-field copy via Object.clone, allowed because the class implements Cloneable.
     * Failures are rethrown unchecked.
     */
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public Object _persistence_getId() {
        return this._persistence_primaryKey;
    }

    public void _persistence_setId(Object id) {
        this._persistence_primaryKey = id;
    }

    public CacheKey _persistence_getCacheKey() {
        return this._persistence_cacheKey;
    }

    public void _persistence_setCacheKey(CacheKey cacheKey) {
        this._persistence_cacheKey = cacheKey;
    }

    /**
     * Returns a new, empty instance for the persistence layer to fill.
     */
    public Object _persistence_new(PersistenceObject parent) {
        return new ControlQuoteFailureMode(parent);
    }

    public ControlQuoteFailureMode(PersistenceObject parent) {
    }

    /**
     * Handles three names, all matched by reference with ==. A name built at runtime that is equal
     * but not the interned literal falls through to null. No fetch check runs here.
     */
    public Object _persistence_get(String attribute) {
        if (attribute == "code") {
            return this.code;
        } else if (attribute == "description") {
            return this.description;
        } else {
            return attribute == "descriptionEng" ? this.descriptionEng : null;
        }
    }

    /**
     * Direct field writes that skip the fetch check and the listener. An unrecognised name changes
     * nothing, and a non-String value raises ClassCastException.
     */
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "code") {
            this.code = (String)value;
        } else if (attribute == "description") {
            this.description = (String)value;
        } else {
            if (attribute == "descriptionEng") {
                this.descriptionEng = (String)value;
            }

        }
    }

    public String _persistence_get_code() {
        this._persistence_checkFetched("code");
        return this.code;
    }

    /**
     * The order is check fetch, then notify, then assign. The listener therefore receives the
     * value held before this call as the old value, and the assignment happens only if neither
     * earlier step throws.
     */
    public void _persistence_set_code(String code) {
        this._persistence_checkFetchedForSet("code");
        this._persistence_propertyChange("code", this.code, code);
        this.code = code;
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

    public String _persistence_get_descriptionEng() {
        this._persistence_checkFetched("descriptionEng");
        return this.descriptionEng;
    }

    public void _persistence_set_descriptionEng(String descriptionEng) {
        this._persistence_checkFetchedForSet("descriptionEng");
        this._persistence_propertyChange("descriptionEng", this.descriptionEng, descriptionEng);
        this.descriptionEng = descriptionEng;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return this._persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        this._persistence_listener = listener;
    }

    /**
     * Fires only when a listener is set and the two values are different references. For example,
     * null to "A" fires, but assigning the same String instance again does not.
     */
    public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
        if (this._persistence_listener != null && oldValue != newValue) {
            this._persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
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

    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
        this._persistence_fetchGroup = fetchGroup;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return this._persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
        this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    public void _persistence_resetFetchGroup() {
    }

    /**
     * A null fetch group means the instance is treated as fully loaded. Otherwise the group must
     * list the attribute.
     */
    public boolean _persistence_isAttributeFetched(String attribute) {
        return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    public void _persistence_checkFetched(String attribute) {
        if (!this._persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }

    }

    /**
     * Used by every setter. Unlike _persistence_checkFetched, it calls
     * processUnfetchedAttributeForSet so that writes to an unfetched attribute go through their
     * own handling.
     */
    public void _persistence_checkFetchedForSet(String attribute) {
        if (!this._persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }

    }

    /**
     * Relationship info, href and links are plain stored references used by the REST support and
     * are never checked or copied here.
     */
    public List<RelationshipInfo> _persistence_getRelationships() {
        return this._persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List<RelationshipInfo> relationshipInfo) {
        this._persistence_relationshipInfo = relationshipInfo;
    }

    public Link _persistence_getHref() {
        return this._persistence_href;
    }

    public void _persistence_setHref(Link link) {
        this._persistence_href = link;
    }

    public ItemLinks _persistence_getLinks() {
        return this._persistence_links;
    }

    public void _persistence_setLinks(ItemLinks links) {
        this._persistence_links = links;
    }

    // Rethrows any throwable without declaring it (sneaky throw).
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
