/*
 * Embeddable composite key with the same three string columns as ControlQuotePrintLogPk: item
 * (MIRART), operation (MIRLAV) and version (MIRVER). Reads and writes of each part go from the
 * public accessor to a _persistence_ method, which applies the fetch-group check; a write then
 * notifies the change listener and stores the value. The EclipseLink state fields (listener,
 * session, fetch group, REST links) are set from outside and partly cleared after cloning. Unlike
 * the log key, it also provides a toString that lists only the parts that are set.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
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
 * Implements EclipseLink's change-tracking and fetch-group interfaces so the persistence layer can
 * manage the key through the _persistence_ methods.
 */
@Embeddable
public class ControlQuotePrintPk implements Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

    @Column(name="MIRART")
    private String item;
    @Column(name="MIRLAV")
    private String operation;
    @Column(name="MIRVER")
    private String version;

    /**
     * No-argument constructor needed by JPA to create the embeddable when it reads a row.
     */
    public ControlQuotePrintPk() {
    }

    /**
     * Public getters delegate to the _persistence_get_ methods, so an attribute outside the fetch
     * group is handled before its value is returned.
     */
    public String getItem()
    {
        return _persistence_get_item();
    }

    /**
     * Public setters delegate to the _persistence_set_ methods, which report the change to an
     * attached listener; a direct field write would go unnoticed.
     */
    public void setItem(String item)
    {
        _persistence_set_item(item);
    }

    public String getOperation()
    {
        return _persistence_get_operation();
    }

    public void setOperation(String operation)
    {
        _persistence_set_operation(operation);
    }

    public String getVersion()
    {
        return _persistence_get_version();
    }

    public void setVersion(String version)
    {
        _persistence_set_version(version);
    }

    static final long serialVersionUID = 2903215121072461118L;
    protected transient PropertyChangeListener _persistence_listener;
    /**
     * Marked unmapped for JPA, but not Java-transient like the other state fields, so it takes
     * part in serialization.
     */
    @Transient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;
    protected transient java.util.List<RelationshipInfo> _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    /**
     * Applied to a shallow copy: the listener, fetch group and session are nulled so the copy
     * starts untracked. Relationship info and links remain shared with the original.
     */
    public Object _persistence_post_clone()
    {
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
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
            // Unreachable in practice since the class is Cloneable; the exception is rethrown
            // unchecked to avoid declaring it.
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object _persistence_new(PersistenceObject original)
    {
        // Produces an empty key whose three parts are null; nothing from original is copied.
        return new ControlQuotePrintPk(original);
    }

    public ControlQuotePrintPk( PersistenceObject original)
    {

    }

    /**
     * Names are matched by reference, so a caller must pass the identical String instance, such as
     * an interned literal. Otherwise the result is null. The field is read without any fetch
     * check.
     */
    @Override
    public Object _persistence_get(String name)
    {
        if(name == "item") return item;
        if(name == "operation") return operation;
        if(name == "version") return version;
        return null;
    }

    @Override
    public void _persistence_set(String name, Object value)
    {
        // Uses the same reference matching as _persistence_get. Unknown names are ignored, a
        // non-String value throws ClassCastException, and the listener is not told.
        if(name == "item") item = (String)value;
        else if(name == "operation") operation = (String)value;
        else if(name == "version") version = (String)value;

    }

    public String _persistence_get_item()
    {
        _persistence_checkFetched("item");
        return item;
    }

    /**
     * The fetch check comes first and the event is fired before assignment, so the listener
     * receives the value being replaced.
     */
    public void _persistence_set_item(String item)
    {
        _persistence_checkFetchedForSet("item");
        _persistence_propertyChange("item", this.item, item);
        this.item = item;
    }

    public String _persistence_get_operation()
    {
        _persistence_checkFetched("operation");
        return operation;
    }

    public void _persistence_set_operation(String operation)
    {
        _persistence_checkFetchedForSet("operation");
        _persistence_propertyChange("operation", this.operation, operation);
        this.operation = operation;
    }

    public String _persistence_get_version()
    {
        _persistence_checkFetched("version");
        return version;
    }

    public void _persistence_set_version(String version)
    {
        _persistence_checkFetchedForSet("version");
        _persistence_propertyChange("version", this.version, version);
        this.version = version;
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
     * Notifies only when a listener exists and the values are different references; equal strings
     * held in separate instances still count as a change.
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
     * A null fetch group means the key was fully loaded, so every attribute passes; otherwise the
     * group decides.
     */
    @Override
    public boolean _persistence_isAttributeFetched(String attribute)
    {
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    /**
     * Before a getter returns, an attribute outside the fetch group is passed to EclipseLink's
     * unfetched-attribute handler.
     */
    public void _persistence_checkFetched(String attribute)
    {
        if(!_persistence_isAttributeFetched(attribute))
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker)this, attribute);
    }

    /**
     * Write-side variant that invokes EclipseLink's handler for setting an unfetched attribute.
     */
    public void _persistence_checkFetchedForSet(String attribute)
    {
        if(!_persistence_isAttributeFetched(attribute))
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker)this, attribute);
    }

    /**
     * Holders for JPA-RS relationship and link metadata; only the persistence layer sets and reads
     * them.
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

    /**
     * Each part is read through its getter, so each non-null part passes the fetch check twice,
     * once for the test and once for the text. Null parts are left out. Example: item "A",
     * operation null, version "3" gives "ControlQuotePrintPk [item=A, version=3]", and item "A",
     * operation "B", version null gives "ControlQuotePrintPk [item=A, operation=B, ]".
     */
    @Override
    public String toString() {
        return "ControlQuotePrintPk ["
                + (_persistence_get_item() != null ? "item=" + _persistence_get_item() + ", " : "")
                + (_persistence_get_operation() != null ? "operation=" + _persistence_get_operation() + ", " : "")
                + (_persistence_get_version() != null ? "version=" + _persistence_get_version() : "") + "]";
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
