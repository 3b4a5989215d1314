/*
 * Maps rows of table TABGA05F to a JPA entity keyed by the TACCOD code, with description, English
 * description and note columns, held in an EclipseLink cache of type SOFT_WEAK. The public getters
 * and setters all pass through the _persistence_get_ and _persistence_set_ accessors. These first
 * check whether the attribute is in the current fetch group and hand unfetched ones to
 * EntityManagerImpl. Setters then report the change to the registered property-change listener
 * before writing the field. Equality and hash code depend only on the code. The other
 * _persistence_ members keep per-instance state that the persistence layer sets and reads: primary
 * key, cache key, session, fetch group, relationship info and REST links.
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
@Table(name = "TABGA05F")
@Cache(
	type = CacheType.SOFT_WEAK
)
public class ControlQuoteClass implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
    /**
     * The code is the only identity column, and equals and hashCode use nothing else. Changing it
     * on an instance already stored in a HashSet or HashMap leaves that instance in the wrong
     * bucket.
     */
    @Id
    @Column(
        name = "TACCOD"
    )
    private String code;
    @Column(
        name = "TACDES"
    )
    private String description;
    @Column(
        name = "TACDEI"
    )
    private String descriptionEng;
    @Column(
        name = "TACNOT"
    )
    private String note;
    static final long serialVersionUID = -5266614747828598313L;
    /**
     * The primary key and cache key are only stored here for the persistence layer.
     * _persistence_post_clone clears the primary key on a copy but leaves the cache key in place.
     */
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

    public ControlQuoteClass() {
    }

    public String getCode() {
        return this._persistence_get_code();
    }

    public void setCode(String code) {
        this._persistence_set_code(code);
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
     * Hashes only the code: 31 * 1 plus the code's hash, or 31 when the code is null. For code "A"
     * (hash 65) the result is 96. Reading the code through the accessor can trigger loading if it
     * is unfetched.
     */
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = 31 * result + (this._persistence_get_code() == null ? 0 : this._persistence_get_code().hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            ControlQuoteClass cl2 = (ControlQuoteClass)obj;
            // Two instances whose codes are both null count as equal, which covers any two new
            // instances before a code is set.
            if (this._persistence_get_code() == null) {
                if (cl2._persistence_get_code() != null) {
                    return false;
                }
            } else if (!this._persistence_get_code().equals(cl2._persistence_get_code())) {
                return false;
            }

            return true;
        }
    }

    public String getNote() {
        return this._persistence_get_note();
    }

    public void setNote(String note) {
        this._persistence_set_note(note);
    }

    /**
     * Runs on the copy returned by _persistence_shallow_clone. It drops the listener, fetch group,
     * session and primary key so the copy is not tied to the original's tracking. The cache key,
     * relationship info, href and links stay as shared references.
     */
    public Object _persistence_post_clone() {
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
    }

    public Object _persistence_shallow_clone() {
        try {
            // Object.clone succeeds because the class implements Cloneable. Any throwable is
            // passed on unchecked through rethrow.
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

    public Object _persistence_new(PersistenceObject parent) {
        return new ControlQuoteClass(parent);
    }

    public ControlQuoteClass(PersistenceObject parent) {
    }

    /**
     * Attribute names are compared with ==, so a name matches only when it is the same String
     * instance as the literal, as interned constants are. Any other name returns null. Fields are
     * read directly, with no fetch check.
     */
    public Object _persistence_get(String attribute) {
        if (attribute == "note") {
            return this.note;
        } else if (attribute == "code") {
            return this.code;
        } else if (attribute == "description") {
            return this.description;
        } else {
            return attribute == "descriptionEng" ? this.descriptionEng : null;
        }
    }

    public void _persistence_set(String attribute, Object value) {
        // Writes fields directly, with no fetch check and no listener event. An unknown name is
        // ignored, and a value that is not a String throws ClassCastException.
        if (attribute == "note") {
            this.note = (String)value;
        } else if (attribute == "code") {
            this.code = (String)value;
        } else if (attribute == "description") {
            this.description = (String)value;
        } else {
            if (attribute == "descriptionEng") {
                this.descriptionEng = (String)value;
            }

        }
    }

    public String _persistence_get_note() {
        this._persistence_checkFetched("note");
        return this.note;
    }

    public void _persistence_set_note(String note) {
        // The fetch check runs before the listener call, so any handling of an unfetched note
        // happens before this.note is reported as the old value. The field is written last.
        this._persistence_checkFetchedForSet("note");
        this._persistence_propertyChange("note", this.note, note);
        this.note = note;
    }

    public String _persistence_get_code() {
        this._persistence_checkFetched("code");
        return this.code;
    }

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
     * Old and new values are compared by reference. Replacing null with null fires nothing, while
     * replacing "X" with a distinct but equal "X" still fires an event. With no listener set, no
     * change is reported.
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

    public boolean _persistence_isAttributeFetched(String attribute) {
        // With no fetch group, every attribute counts as fetched, so both check methods below do
        // nothing for a fully loaded instance.
        return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    public void _persistence_checkFetched(String attribute) {
        if (!this._persistence_isAttributeFetched(attribute)) {
            // Reached only for an attribute outside the current fetch group. EntityManagerImpl
            // handles it before the getter returns the raw field.
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }

    }

    public void _persistence_checkFetchedForSet(String attribute) {
        if (!this._persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }

    }

    /**
     * Relationship info, href and links are only held here for the REST layer, without checks or
     * copying.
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
