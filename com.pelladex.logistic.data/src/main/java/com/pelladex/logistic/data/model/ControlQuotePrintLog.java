/*
 * Maps one row of table TABGA4PRTF: a composite key taken from ControlQuotePrintLogPk, plus a
 * version string (MIRPRG), a timestamp (MIRDAT) and a file name (MIRFILE). Each public getter or
 * setter goes through a matching _persistence_get_ or _persistence_set_ method. That method first
 * asks the fetch-group check whether the attribute is loaded; a set also reports the old and new
 * value to the change listener before storing. The remaining fields hold per-instance state that
 * EclipseLink assigns and reads (session, cache key, primary key, fetch group, listener, REST
 * links), so the persistence layer can clone, track and partially load the entity.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDateTime;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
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
 * Implements the EclipseLink tracking interfaces directly, so the persistence layer can read,
 * write and track attributes through the _persistence_ methods below.
 */
@Entity
@Table(name = "TABGA4PRTF")
public class ControlQuotePrintLog implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

    /**
     * Composite key stored in the same row; its three columns are declared in
     * ControlQuotePrintLogPk.
     */
    @EmbeddedId
    private ControlQuotePrintLogPk id;

    @Column(name = "MIRPRG")
    private String controlQuoteVersion;

    @Column(name= "MIRDAT")
    private LocalDateTime printDate;

    @Column(name = "MIRFILE")
    private String fileName;

    /**
     * No-argument constructor that JPA needs in order to instantiate the entity when it loads
     * rows.
     */
    public ControlQuotePrintLog() {

    }

    /**
     * Reads go through _persistence_get_id, so reading a key that is not yet loaded triggers the
     * fetch-group handling first; the other getters follow the same rule.
     */
    public ControlQuotePrintLogPk getId()
    {
        return _persistence_get_id();
    }

    /**
     * Writes go through _persistence_set_id, which fires a change event when a listener is
     * attached; assigning the field directly would skip that tracking. The other setters work the
     * same way.
     */
    public void setId(ControlQuotePrintLogPk id)
    {
        _persistence_set_id(id);
    }

    public String getControlQuoteVersion()
    {
        return _persistence_get_controlQuoteVersion();
    }

    public void setControlQuoteVersion(String controlQuoteVersion)
    {
        _persistence_set_controlQuoteVersion(controlQuoteVersion);
    }

    public LocalDateTime getPrintDate()
    {
        return _persistence_get_printDate();
    }

    public void setPrintDate(LocalDateTime printDate)
    {
        _persistence_set_printDate(printDate);
    }

    public String getFileName()
    {
        return _persistence_get_fileName();
    }

    public void setFileName(String fileName)
    {
        _persistence_set_fileName(fileName);
    }

    static final long serialVersionUID = 7446297103110270706L;
    /**
     * Primary key value held for EclipseLink, separate from the mapped id field, and cleared by
     * _persistence_post_clone.
     */
    protected transient Object _persistence_primaryKey;
    protected transient CacheKey _persistence_cacheKey;
    protected transient PropertyChangeListener _persistence_listener;
    /**
     * Excluded from the JPA mapping, but unlike its neighbours it is not Java-transient, so Java
     * serialization writes it out.
     */
    @Transient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;
    protected transient java.util.List<RelationshipInfo> _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    /**
     * Runs on a freshly made shallow copy and detaches it from the original's tracking by clearing
     * the listener, fetch group, session and cached primary key. The cache key, relationship info
     * and links keep the values copied from the original.
     */
    public Object _persistence_post_clone()
    {
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_shallow_clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Object.clone only throws this when the class is not Cloneable, which this class is.
            // The exception is rethrown unchecked so the override needs no throws clause.
            throw sneakyThrow(e);
        }
    }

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

    @Override
    public org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_getCacheKey()
    {
        return _persistence_cacheKey;
    }

    @Override
    public void _persistence_setCacheKey(CacheKey cacheKey)
    {
        _persistence_cacheKey = cacheKey;
    }

    /**
     * Returns a new instance with every field at its default; nothing is copied from original.
     */
    @Override
    public Object _persistence_new(PersistenceObject original)
    {
        return new ControlQuotePrintLog(original);
    }

    public ControlQuotePrintLog( PersistenceObject original)
    {

    }

    /**
     * Compares names by reference, so only the same String instance as the literal matches, for
     * example an interned constant. Any other name, including null, returns null. The raw field is
     * returned without a fetch check.
     */
    @Override
    public Object _persistence_get(String name)
    {
        if(name == "controlQuoteVersion") return controlQuoteVersion;
        if(name == "fileName") return fileName;
        if(name == "printDate") return printDate;
        if(name == "id") return id;
        return null;
    }

    @Override
    public void _persistence_set(String name, Object value)
    {
        // Uses the same reference matching as _persistence_get. An unknown name changes nothing, a
        // value of the wrong type throws ClassCastException, and no change event is fired.
        if(name == "controlQuoteVersion") controlQuoteVersion = (String)value;
        else if(name == "fileName") fileName = (String)value;
        else if(name == "printDate") printDate = (LocalDateTime)value;
        else if(name == "id") id = (ControlQuotePrintLogPk)value;

    }

    public String _persistence_get_controlQuoteVersion()
    {
        _persistence_checkFetched("controlQuoteVersion");
        return controlQuoteVersion;
    }

    /**
     * The order matters. The fetch check runs first, so an unloaded attribute is handled before
     * its old value is read. The event fires before the assignment, so it carries the previous
     * value.
     */
    public void _persistence_set_controlQuoteVersion(String controlQuoteVersion)
    {
        _persistence_checkFetchedForSet("controlQuoteVersion");
        _persistence_propertyChange("controlQuoteVersion", this.controlQuoteVersion, controlQuoteVersion);
        this.controlQuoteVersion = controlQuoteVersion;
    }

    public String _persistence_get_fileName()
    {
        _persistence_checkFetched("fileName");
        return fileName;
    }

    public void _persistence_set_fileName(String fileName)
    {
        _persistence_checkFetchedForSet("fileName");
        _persistence_propertyChange("fileName", this.fileName, fileName);
        this.fileName = fileName;
    }

    public LocalDateTime _persistence_get_printDate()
    {
        _persistence_checkFetched("printDate");
        return printDate;
    }

    public void _persistence_set_printDate(LocalDateTime printDate)
    {
        _persistence_checkFetchedForSet("printDate");
        _persistence_propertyChange("printDate", this.printDate, printDate);
        this.printDate = printDate;
    }

    public ControlQuotePrintLogPk _persistence_get_id()
    {
        _persistence_checkFetched("id");
        return id;
    }

    public void _persistence_set_id(ControlQuotePrintLogPk id)
    {
        _persistence_checkFetchedForSet("id");
        _persistence_propertyChange("id", this.id, id);
        this.id = id;
    }

    @Override
    public PropertyChangeListener _persistence_getPropertyChangeListener()
    {
        return _persistence_listener;
    }

    @Override
    public void _persistence_setPropertyChangeListener(PropertyChangeListener changeListener)
    {
        _persistence_listener = changeListener;
    }

    /**
     * Fires only when a listener is attached and the two values are different references. Setting
     * "A" over an equal but distinct "A" still fires an event, while passing the identical
     * reference, or null over null, fires none.
     */
    public void _persistence_propertyChange(String property, Object oldValue, Object newValue)
    {
        if(_persistence_listener != null)
        {
            if(oldValue != newValue)
            {
                _persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
            }
        }
    }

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

    @Override
    public FetchGroup _persistence_getFetchGroup()
    {
        return _persistence_fetchGroup;
    }

    @Override
    public void _persistence_setFetchGroup(FetchGroup fetchGroup)
    {
        _persistence_fetchGroup = fetchGroup;
    }

    @Override
    public boolean _persistence_shouldRefreshFetchGroup()
    {
        return _persistence_shouldRefreshFetchGroup;
    }

    @Override
    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup)
    {
        _persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    @Override
    public void _persistence_resetFetchGroup()
    {
    }

    /**
     * A null fetch group means the whole object was loaded, so every attribute counts as fetched.
     * Otherwise only the names in the group do.
     */
    @Override
    public boolean _persistence_isAttributeFetched(String attribute)
    {
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    /**
     * Used by getters. When the attribute is outside the fetch group, EclipseLink's
     * unfetched-attribute handler runs before the field is read.
     */
    public void _persistence_checkFetched(String attribute)
    {
        if(!_persistence_isAttributeFetched(attribute))
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker)this, attribute);
    }

    /**
     * Setter counterpart of _persistence_checkFetched; it calls EclipseLink's set-specific
     * handler, so an unloaded attribute is dealt with before it is overwritten.
     */
    public void _persistence_checkFetchedForSet(String attribute)
    {
        if(!_persistence_isAttributeFetched(attribute))
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker)this, attribute);
    }

    /**
     * Plain holders for JPA-RS relationship and link metadata; nothing in this class reads them.
     */
    @Override
    public java.util.List<RelationshipInfo> _persistence_getRelationships()
    {
        return _persistence_relationshipInfo;
    }

    @Override
    public void _persistence_setRelationships(java.util.List<RelationshipInfo> relationshipInfo)
    {
        _persistence_relationshipInfo = relationshipInfo;
    }

    @Override
    public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_getHref()
    {
        return _persistence_href;
    }

    @Override
    public void _persistence_setHref(org.eclipse.persistence.internal.jpa.rs.metadata.model.Link href)
    {
        _persistence_href = href;
    }

    @Override
    public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_getLinks()
    {
        return _persistence_links;
    }

    @Override
    public void _persistence_setLinks(org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks links)
    {
        _persistence_links = links;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
