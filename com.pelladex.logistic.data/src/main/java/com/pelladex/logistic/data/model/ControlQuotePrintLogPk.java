/*
 * Embeddable composite key of three strings, item (MIRART), operation (MIRLAV) and version
 * (MIRVER), used as the id of ControlQuotePrintLog. Each accessor takes the same path as the
 * entity's. A public getter or setter delegates to a _persistence_ method that runs the
 * fetch-group check; a set also fires a change event before the field is stored. The remaining
 * fields hold the listener, session, fetch group and REST link state that EclipseLink assigns, so
 * the key can be cloned and tracked with its owning entity.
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
 * Implements EclipseLink's tracking interfaces, so changes to a key part can be reported to a
 * listener just like entity attributes.
 */
@Embeddable
public class ControlQuotePrintLogPk implements Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

    @Column(name="MIRART")
    private String item;

    @Column(name="MIRLAV")
    private String operation;

    @Column(name="MIRVER")
    private String version;

    /**
     * No-argument constructor that JPA uses when it builds the key from the row's three columns.
     */
    public ControlQuotePrintLogPk() {
    }


    /**
     * Each getter delegates to its _persistence_get_ method, so a key part outside the fetch group
     * is handled before it is returned.
     */
    public String getItem()
    {
        return _persistence_get_item();
    }


    /**
     * Each setter delegates to its _persistence_set_ method, so an attached listener sees the
     * change; writing the field directly would not be tracked.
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

    static final long serialVersionUID = -3733143702271013191L;
    protected transient PropertyChangeListener _persistence_listener;
    /**
     * Excluded from JPA mapping, but not marked Java-transient, so it is kept when the object is
     * serialized.
     */
    @Transient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;
    protected transient java.util.List<RelationshipInfo> _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    /**
     * Clears the listener, fetch group and session on a fresh shallow copy so the copy does not
     * report to the original's tracker. The relationship info and links stay as copied.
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
            // Cannot occur because the class implements Cloneable; the exception is rethrown
            // unchecked only to satisfy the compiler without a throws clause.
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object _persistence_new(PersistenceObject original)
    {
        // Builds a new key with all three parts null; original's values are not transferred.
        return new ControlQuotePrintLogPk(original);
    }

    public ControlQuotePrintLogPk( PersistenceObject original)
    {

    }

    /**
     * Matches the attribute name by reference, so only the identical String instance of a literal
     * such as an interned constant succeeds. Anything else yields null, and no fetch check runs.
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
        // Uses the same reference matching as _persistence_get. An unmatched name is ignored, a
        // non-String value throws ClassCastException, and no listener is notified.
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
     * Checks the fetch state, then reports the old value before it is overwritten; swapping the
     * last two steps would send the new value as both old and new.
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
     * The comparison uses references, not equals. Replacing "X" with a different String instance
     * holding "X" still notifies the listener, and with no listener attached nothing happens.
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
     * Without a fetch group every attribute is treated as loaded; with one, only the attributes it
     * contains are.
     */
    @Override
    public boolean _persistence_isAttributeFetched(String attribute)
    {
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    /**
     * On a read of an attribute outside the fetch group, EclipseLink's unfetched-attribute handler
     * runs before the field value is returned.
     */
    public void _persistence_checkFetched(String attribute)
    {
        if(!_persistence_isAttributeFetched(attribute))
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker)this, attribute);
    }

    /**
     * Same check for writes, routed to EclipseLink's set-specific handler.
     */
    public void _persistence_checkFetchedForSet(String attribute)
    {
        if(!_persistence_isAttributeFetched(attribute))
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker)this, attribute);
    }

    /**
     * Storage for JPA-RS relationship and link data, set and read by the persistence layer only.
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
