/*
 * Composite key embedded in a JPA entity and mapped onto seven columns: item, machine tool code,
 * machine tool family, task, tool, position and a numeric prg. Each public getter and setter goes
 * through a matching _persistence_get_ or _persistence_set_ method. Those methods first ask the
 * fetch group whether the attribute is loaded, and on set they report the old and new value to any
 * registered PropertyChangeListener before storing. The untyped _persistence_get and
 * _persistence_set skip both steps and read or write fields directly by attribute name. Equality
 * and hashing use all seven values.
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

/**
 * Implements EclipseLink's change-tracking, fetch-group and REST interfaces itself, so the
 * provider can use the _persistence_ methods below for attribute access, change events and
 * fetch-group checks.
 */
@Embeddable
public class MachineToolToolPk implements Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
    
    @Column(name = "DIUART")
    private String itemCode;
    @Column(name = "DIUMAC")
    private String machineToolCode;
    @Column(name = "DIUFAM")
    private String machineToolFamily;
    @Column(name = "DIULAV")
    private String taskCode;
    @Column(name = "DIUUTE")
    private String toolCode;
    @Column(name = "DIUPOS")
    private String position;
    /**
     * prg is a primitive int, so it is 0 when unset and can never be null, unlike the six String
     * parts.
     */
    @Column(name = "DIUPRG")
    private int prg;

    /**
     * Fetch group applied to this object; null means every attribute counts as fetched, as
     * _persistence_isAttributeFetched shows.
     */
    @Transient
    protected FetchGroup _persistence_fetchGroup;
    /**
     * Provider-side state kept out of serialization by the transient modifier; the session,
     * relationship info, href and links are only stored and returned by this class.
     */
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;
    protected transient List<RelationshipInfo> _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    public MachineToolToolPk() {
        super();
    }

    public String getItemCode() {
        return _persistence_get_itemCode();
    }


    public void setItemCode(String itemCode) {
        _persistence_set_itemCode(itemCode);
    }

    public String getMachineToolFamily() {
        return _persistence_get_machineToolFamily();
    }

    public void setMachineToolFamily(String machineToolFamily) {
        _persistence_set_machineToolFamily(machineToolFamily);
    }

    public String getTaskCode() {
        return _persistence_get_taskCode();
    }

    public void setTaskCode(String taskCode) {
        _persistence_set_taskCode(taskCode);
    }


    public String getToolCode() {
        return _persistence_get_toolCode();
    }

    public void setToolCode(String toolCode) {
        _persistence_set_toolCode(toolCode);
    }

    /**
     * All seven key fields take part, position and prg included. Keep hashCode and equals on the
     * same fields.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null parts contribute 0 and prg is added as its int value, in int arithmetic that wraps
        // on overflow. Example: with every String null and prg 3, each step only multiplies by 31,
        // giving 31^7 + 3 before wrapping.
        result = prime * result + ((_persistence_get_itemCode() == null) ? 0 : _persistence_get_itemCode().hashCode());
        result = prime * result + ((_persistence_get_machineToolCode() == null) ? 0 : _persistence_get_machineToolCode().hashCode());
        result = prime * result + ((_persistence_get_machineToolFamily() == null) ? 0 : _persistence_get_machineToolFamily().hashCode());
        result = prime * result + ((_persistence_get_taskCode() == null) ? 0 : _persistence_get_taskCode().hashCode());
        result = prime * result + ((_persistence_get_toolCode() == null) ? 0 : _persistence_get_toolCode().hashCode());
        result = prime * result + ((_persistence_get_position() == null) ? 0 : _persistence_get_position().hashCode());
        result = prime * result + _persistence_get_prg();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match rather than instanceof, so an instance of a subclass never equals a
        // MachineToolToolPk.
        if (getClass() != obj.getClass())
            return false;
        MachineToolToolPk other = (MachineToolToolPk) obj;
        // Each String part matches when both are null or String.equals holds; the first mismatch
        // returns false and skips the rest.
        if (_persistence_get_itemCode() == null) {
            if (other._persistence_get_itemCode() != null)
                return false;
        } else if (!_persistence_get_itemCode().equals(other._persistence_get_itemCode()))
            return false;
        if (_persistence_get_machineToolCode() == null) {
            if (other._persistence_get_machineToolCode() != null)
                return false;
        } else if (!_persistence_get_machineToolCode().equals(other._persistence_get_machineToolCode()))
            return false;
        if (_persistence_get_machineToolFamily() == null) {
            if (other._persistence_get_machineToolFamily() != null)
                return false;
        } else if (!_persistence_get_machineToolFamily().equals(other._persistence_get_machineToolFamily()))
            return false;
        if (_persistence_get_taskCode() == null) {
            if (other._persistence_get_taskCode() != null)
                return false;
        } else if (!_persistence_get_taskCode().equals(other._persistence_get_taskCode()))
            return false;
        if (_persistence_get_toolCode() == null) {
            if (other._persistence_get_toolCode() != null)
                return false;
        } else if (!_persistence_get_toolCode().equals(other._persistence_get_toolCode()))
            return false;
        if (_persistence_get_position() == null) {
            if (other._persistence_get_position() != null)
                return false;
        } else if (!_persistence_get_position().equals(other._persistence_get_position()))
            return false;
        // prg is compared by value, as the last of the seven parts.
        if (_persistence_get_prg() != other._persistence_get_prg())
            return false;
        return true;
    }

    public String getMachineToolCode() {
        return _persistence_get_machineToolCode();
    }

    public void setMachineToolCode(String machineTool) {
        _persistence_set_machineToolCode(machineTool);
    }

    public String getPosition() {
        return _persistence_get_position();
    }

    public void setPosition(String position) {
        _persistence_set_position(position);
    }

    public int getPrg() {
        return _persistence_get_prg();
    }

    public void setPrg(int prg) {
        _persistence_set_prg(prg);
    }

    /**
     * Post clone callback method.
     */
    public Object _persistence_post_clone() {
        // Runs on the copy after _persistence_shallow_clone, so the copy starts with no listener,
        // fetch group or session; the key values stay as copied.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        return this;
    }

    public Object _persistence_shallow_clone() {
        try {
            // super.clone copies every field shallowly; any Throwable is passed on unchecked
            // through rethrow.
            return super.clone();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public Object _persistence_new(final PersistenceObject obj) {
        // Factory hook for new instances; delegates to the PersistenceObject constructor.
        return new MachineToolToolPk(obj);
    }

    public MachineToolToolPk(PersistenceObject obj) {
        // Builds an empty key; no value is read from obj.
        super();
    }

    /**
     * Reads a field by attribute name without the fetch-group check; prg comes back boxed as
     * Integer, and a name that matches no branch yields null.
     */
    public Object _persistence_get(String attributeName) {
        if (attributeName == "toolCode") {
            return this.toolCode;
        } else if (attributeName == "taskCode") {
            return this.taskCode;
        } else if (attributeName == "prg") {
            return this.prg;        
        } else if (attributeName == "machineToolCode") {
            return this.machineToolCode;
        } else if (attributeName == "itemCode") {
            return this.itemCode;
        } else if (attributeName == "position") {
            return this.position;
        } else if (attributeName == "machineToolFamily") {
            return this.machineToolFamily;
        }
        return null;
    }


    /**
     * Writes a field by attribute name without the fetch-group check or a change event. A value of
     * the wrong type throws ClassCastException, a null prg throws NullPointerException on
     * unboxing, and a name that matches no branch changes nothing.
     */
    public void _persistence_set(String attributeName, Object value) {
        if (attributeName == "toolCode") {
            this.toolCode = (String)value;
            return;
        } else if (attributeName == "taskCode") {
            this.taskCode = (String)value;
            return;
        } else if (attributeName == "prg") {
            this.prg = (Integer) value;
            return;
        } else if (attributeName == "machineToolCode") {
            this.machineToolCode = (String)value;
            return;
        } else if (attributeName == "itemCode") {
            this.itemCode = (String)value;
            return;
        } else if (attributeName == "position") {
            this.position = (String)value;
            return;
        } else if (attributeName == "machineToolFamily") {
            this.machineToolFamily = (String)value;
            return;
        }
    }

    /**
     * Every typed accessor follows one pattern: the getter checks that the attribute is fetched,
     * and the setter checks for set, fires the change event while the old value is still in the
     * field, then assigns.
     */
    public String _persistence_get_toolCode() {
        _persistence_checkFetched("toolCode");
        return toolCode;
    }

    public void _persistence_set_toolCode(String toolCode) {
        _persistence_checkFetchedForSet("toolCode");
        // The event is raised before the assignment because it reads this.toolCode as the old
        // value.
        _persistence_propertyChange("toolCode", this.toolCode, toolCode);
        this.toolCode = toolCode;
    }

    public String _persistence_get_taskCode() {
        _persistence_checkFetched("taskCode");
        return taskCode;
    }

    public void _persistence_set_taskCode(String taskCode) {
        _persistence_checkFetchedForSet("taskCode");
        _persistence_propertyChange("taskCode", this.taskCode, taskCode);
        this.taskCode = taskCode;
    }

    public int _persistence_get_prg() {
        _persistence_checkFetched("prg");
        return prg;
    }

    public void _persistence_set_prg(int prg) {
        _persistence_checkFetchedForSet("prg");
        // Boxed to Integer because the change event carries Objects.
        _persistence_propertyChange("prg", new Integer(this.prg), new Integer(prg));
        this.prg = prg;
    }

    public String _persistence_get_machineToolCode() {
        _persistence_checkFetched("machineToolCode");
        return machineToolCode;
    }

    public void _persistence_set_machineToolCode(String machineToolCode) {
        _persistence_checkFetchedForSet("machineToolCode");
        _persistence_propertyChange("machineToolCode", this.machineToolCode, machineToolCode);
        this.machineToolCode = machineToolCode;
    }

    public String _persistence_get_itemCode() {
        _persistence_checkFetched("itemCode");
        return itemCode;
    }

    public void _persistence_set_itemCode(String itemCode) {
        _persistence_checkFetchedForSet("itemCode");
        _persistence_propertyChange("itemCode", this.itemCode, itemCode);
        this.itemCode = itemCode;
    }

    public String _persistence_get_position() {
        _persistence_checkFetched("position");
        return position;
    }

    public void _persistence_set_position(String position) {
        _persistence_checkFetchedForSet("position");
        _persistence_propertyChange("position", this.position, position);
        this.position = position;
    }

    public String _persistence_get_machineToolFamily() {
        _persistence_checkFetched("machineToolFamily");
        return machineToolFamily;
    }

    public void _persistence_set_machineToolFamily(String machineToolFamily) {
        _persistence_checkFetchedForSet("machineToolFamily");
        _persistence_propertyChange("machineToolFamily", this.machineToolFamily, machineToolFamily);
        this.machineToolFamily = machineToolFamily;
    }

    /**
     * Listener registered by the provider; while it is null, setters store values without raising
     * events.
     */
    protected transient PropertyChangeListener _persistence_listener;

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }


    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    public void _persistence_propertyChange(String attribute, Object oldValue, Object newValue) {
        if (_persistence_listener != null) {
            // Old and new are compared by reference, so equal but distinct String objects still
            // raise an event, while null over null or the same instance raises none.
            if (oldValue != newValue) {
                _persistence_listener.propertyChange(new PropertyChangeEvent(this, attribute, oldValue, newValue));
            }
        }
    }

    /**
     * Fixed serialization version; changing it makes previously serialized keys unreadable.
     */
    static final long serialVersionUID = 508831220481717440L;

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

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
        _persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    public void _persistence_resetFetchGroup() {
    }


    public boolean _persistence_isAttributeFetched(String attribute) {
        // True when there is no fetch group; otherwise true only when the group lists the
        // attribute.
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    public void _persistence_checkFetched(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            // An attribute that is not loaded is handed to EntityManagerImpl before the getter
            // returns the field.
            EntityManagerImpl.processUnfetchedAttribute(((FetchGroupTracker)this), attribute);
        }
    }

    public void _persistence_checkFetchedForSet(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            // Same as _persistence_checkFetched, but through the handler for writes, and called
            // before the setter raises its event.
            EntityManagerImpl.processUnfetchedAttributeForSet(((FetchGroupTracker)this), attribute);
        }
    }

    @Override
    public List<RelationshipInfo> _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    @Override
    public void _persistence_setRelationships(List<RelationshipInfo> relationshipInfo) {
        _persistence_relationshipInfo = relationshipInfo;
    }


    @Override
    public Link _persistence_getHref() {
        return _persistence_href;
    }

    @Override
    public void _persistence_setHref(Link value) {
        _persistence_href = value;        
    }

    @Override
    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    @Override
    public void _persistence_setLinks(ItemLinks value) {
        _persistence_links = value;        
    }

    /**
     * Rethrows any Throwable unwrapped and without a throws clause: the unchecked cast to T lets
     * checked exceptions pass, and the RuntimeException return type lets callers write throw
     * rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
