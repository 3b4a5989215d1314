/*
 * Maps one row of table JORECO7F, linking a tool Item to a ToolProdJobStop and recording its
 * position, a turned flag and a scrap quantity. Every public getter and setter goes through a
 * _persistence_get_ or _persistence_set_ method. Those methods first use the fetch group to check
 * whether the attribute is loaded, and setters also report the old and new value to any registered
 * PropertyChangeListener before writing the field. equals and hashCode rest only on the generated
 * id. The remaining members hold per-instance persistence state (primary key object, cache key,
 * session, fetch group, REST links), which EclipseLink reads and writes through the implemented
 * interfaces.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.List;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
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
 * Instances are cached with soft and weak references, and ISOLATED keeps them out of the shared
 * cache, so each session works on its own copies.
 */
@Entity
@Table(name = "JORECO7F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class ToolProdJobStopTool implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
        FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
        PersistenceWeavedRest {
    /**
     * Ids come from the SEQUENCE table row whose SEQ_NAME is ORECO_ID, starting at 1. With
     * allocationSize 1, each new row reserves one value from that table.
     */
    @Id
    @TableGenerator(name = "orecoSeq", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "ORECO_ID", allocationSize = 1, initialValue = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "orecoSeq")
    private long id;

    /**
     * Many of these rows may point at the same tool Item.
     */
    @ManyToOne
    private Item tool;

    private boolean turned;

    private String position;

    /**
     * Precision 11 and scale 2 allow up to nine digits before the point and two after, for example
     * 123456789.99.
     */
    @Column(precision = 11, scale = 2)
    private BigDecimal scrapQty;

    @ManyToOne
    private ToolProdJobStop stop;

    public ToolProdJobStopTool() {
    }

    /**
     * The accessors delegate to the _persistence_ methods rather than the fields, so the load
     * check and change notification apply. Code that assigns a field directly skips both.
     */
    public long getId() {
        return _persistence_get_id();
    }

    public void setId(long id) {
        _persistence_set_id(id);
    }

    public Item getTool() {
        return _persistence_get_tool();
    }

    public void setTool(Item tool) {
        _persistence_set_tool(tool);
    }

    public boolean isTurned() {
        return _persistence_get_turned();
    }

    public void setTurned(boolean turned) {
        _persistence_set_turned(turned);
    }

    public String getPosition() {
        return _persistence_get_position();
    }

    public void setPosition(String position) {
        _persistence_set_position(position);
    }

    public ToolProdJobStop getStop() {
        return _persistence_get_stop();
    }

    public void setStop(ToolProdJobStop stop) {
        _persistence_set_stop(stop);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // XOR of the upper and lower 32 bits folds the long id into an int. For id 1: 31 * 1 + (1
        // ^ 0) = 32.
        result = prime * result + (int) (_persistence_get_id() ^ (_persistence_get_id() >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class check means an instance of a subclass never equals an instance of this
        // class, even with the same id.
        if (getClass() != obj.getClass())
            return false;
        ToolProdJobStopTool other = (ToolProdJobStopTool) obj;
        // Only ids are compared, so tool, stop, position and scrap quantity play no part in
        // equality.
        if (_persistence_get_id() != other._persistence_get_id())
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "ToolProdJobStopTool [id=" + _persistence_get_id() + ", tool=" + _persistence_get_tool() + ", turned="
                + _persistence_get_turned() + ", position=" + _persistence_get_position() + ", stop="
                + _persistence_get_stop() + "]";
    }

    public BigDecimal getScrapQty() {
        return _persistence_get_scrapQty();
    }

    public void setScrapQty(BigDecimal scrapQty) {
        _persistence_set_scrapQty(scrapQty);
    }

    static final long serialVersionUID = -845302032941952504L;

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

    /**
     * Clears the listener, fetch group, session and primary key object copied from the source, so
     * the copy starts without the original's tracking state. The mapped fields keep their copied
     * values.
     */
    public Object _persistence_post_clone() {
        _persistence_setPropertyChangeListener(null);
        _persistence_setFetchGroup(null);
        _persistence_setSession(null);
        _persistence_setId(null);
        return this;
    }

    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable exception) {
            // sneakyThrow never returns, and the throw statement only ends the method. Because the
            // class is Cloneable, Object.clone does not throw CloneNotSupportedException here.
            throw sneakyThrow(exception);
        }
    }

    /**
     * This key object is separate from the long id field. It is set through _persistence_setId and
     * cleared by _persistence_post_clone.
     */
    public Object _persistence_getId() {
        return _persistence_primaryKey;
    }

    public void _persistence_setId(Object id) {
        _persistence_primaryKey = id;
    }

    public CacheKey _persistence_getCacheKey() {
        return _persistence_cacheKey;
    }

    public void _persistence_setCacheKey(CacheKey key) {
        _persistence_cacheKey = key;
    }

    /**
     * The source argument is ignored, and the new instance starts with default field values.
     */
    public Object _persistence_new(PersistenceObject source) {
        return new ToolProdJobStopTool(source);
    }

    public ToolProdJobStopTool(PersistenceObject source) {
    }

    /**
     * Reads the raw field by attribute name, with no load check. The name is matched with ==, so
     * the caller must pass the same String instance as these literals, as interned constants are.
     * Any other name returns null.
     */
    public Object _persistence_get(String attribute) {
        if (attribute == "turned") {
            return turned;
        } else if (attribute == "stop") {
            return stop;
        } else if (attribute == "scrapQty") {
            return scrapQty;
        } else if (attribute == "id") {
            return id;
        } else if (attribute == "position") {
            return position;
        } else if (attribute == "tool") {
            return tool;
        }
        return null;
    }

    /**
     * Writes the raw field with no load check and no change event. The Boolean and Long values are
     * unboxed into the primitive fields. An unknown name leaves the object unchanged.
     */
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "turned") {
            turned = (java.lang.Boolean) value;
        } else if (attribute == "stop") {
            stop = (com.pelladex.logistic.data.model.ToolProdJobStop) value;
        } else if (attribute == "scrapQty") {
            scrapQty = (java.math.BigDecimal) value;
        } else if (attribute == "id") {
            id = (java.lang.Long) value;
        } else if (attribute == "position") {
            position = (java.lang.String) value;
        } else if (attribute == "tool") {
            tool = (com.pelladex.logistic.data.model.Item) value;
        }
    }

    public boolean _persistence_get_turned() {
        _persistence_checkFetched("turned");
        return turned;
    }

    public void _persistence_set_turned(boolean turned) {
        _persistence_checkFetchedForSet("turned");
        // Both values are boxed into new Boolean objects, which are always distinct references. As
        // a result _persistence_propertyChange sends an event even when the flag keeps its value.
        _persistence_propertyChange("turned", new Boolean(this.turned), new Boolean(turned));
        this.turned = turned;
    }

    public com.pelladex.logistic.data.model.ToolProdJobStop _persistence_get_stop() {
        _persistence_checkFetched("stop");
        return stop;
    }

    public void _persistence_set_stop(com.pelladex.logistic.data.model.ToolProdJobStop stop) {
        _persistence_checkFetchedForSet("stop");
        _persistence_propertyChange("stop", this.stop, stop);
        this.stop = stop;
    }

    public java.math.BigDecimal _persistence_get_scrapQty() {
        _persistence_checkFetched("scrapQty");
        return scrapQty;
    }

    public void _persistence_set_scrapQty(java.math.BigDecimal scrapQty) {
        _persistence_checkFetchedForSet("scrapQty");
        _persistence_propertyChange("scrapQty", this.scrapQty, scrapQty);
        this.scrapQty = scrapQty;
    }

    public long _persistence_get_id() {
        _persistence_checkFetched("id");
        return id;
    }

    public void _persistence_set_id(long id) {
        _persistence_checkFetchedForSet("id");
        // The same applies here: new Long wrappers make old and new distinct references, so
        // setting the same id still fires an event.
        _persistence_propertyChange("id", new Long(this.id), new Long(id));
        this.id = id;
    }

    public java.lang.String _persistence_get_position() {
        _persistence_checkFetched("position");
        return position;
    }

    public void _persistence_set_position(java.lang.String position) {
        _persistence_checkFetchedForSet("position");
        _persistence_propertyChange("position", this.position, position);
        this.position = position;
    }

    public com.pelladex.logistic.data.model.Item _persistence_get_tool() {
        _persistence_checkFetched("tool");
        return tool;
    }

    public void _persistence_set_tool(com.pelladex.logistic.data.model.Item tool) {
        _persistence_checkFetchedForSet("tool");
        _persistence_propertyChange("tool", this.tool, tool);
        this.tool = tool;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    /**
     * Nothing is sent while no listener is set. Values are compared by reference, so two equal but
     * distinct BigDecimal or String objects still produce an event.
     */
    public void _persistence_propertyChange(String attribute, Object oldValue, Object newValue) {
        PropertyChangeListener listener = _persistence_getPropertyChangeListener();
        if ((listener != null) && (oldValue != newValue)) {
            listener.propertyChange(new PropertyChangeEvent(this, attribute, oldValue, newValue));
        }
    }

    public Session _persistence_getSession() {
        return _persistence_session;
    }

    public void _persistence_setSession(Session session) {
        _persistence_session = session;
    }

    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
        _persistence_fetchGroup = fetchGroup;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
        _persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    public void _persistence_resetFetchGroup() {
    }

    /**
     * A null fetch group counts as every attribute being loaded. Otherwise the attribute must be
     * listed in the group.
     */
    public boolean _persistence_isAttributeFetched(String attribute) {
        return ((_persistence_getFetchGroup() == null) || (_persistence_getFetchGroup().containsAttributeInternal(
                attribute)));
    }

    /**
     * If the attribute is outside the fetch group, control passes to EntityManagerImpl before the
     * field is returned.
     */
    public void _persistence_checkFetched(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker) this, attribute);
        }
    }

    /**
     * Setters use this separate handler, called before the change event fires and before the field
     * is overwritten.
     */
    public void _persistence_checkFetchedForSet(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker) this, attribute);
        }
    }

    public List<RelationshipInfo> _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List<RelationshipInfo> relationships) {
        _persistence_relationshipInfo = relationships;
    }

    public Link _persistence_getHref() {
        return _persistence_href;
    }

    public void _persistence_setHref(Link href) {
        _persistence_href = href;
    }

    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    public void _persistence_setLinks(ItemLinks links) {
        _persistence_links = links;
    }

    // Rethrows any throwable unchecked, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
