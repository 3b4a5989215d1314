package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDateTime;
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
 * Embeddable composite key whose public accessors all route through the _persistence_ methods, so
 * every read passes the fetch-group check and every write notifies the change listener. Ten
 * columns are mapped, but equals and hashCode cover only itemCode, machineToolCode,
 * machineToolFamily, taskCode and toolCode.
 */
@Embeddable
public class MachineToolToolLogPk implements Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

    @Column(name ="DIUART")
    private String itemCode;
    @Column(name ="DIUMAC")
    private String machineToolCode;
    @Column(name ="DIUFAM")
    private String machineToolFamily;
    @Column(name ="DIULAV")
    private String taskCode;
    @Column(name ="DIUUTE")
    private String toolCode;
    @Column(name ="DIUPOS")
    private String position;

    @Column(name ="DIUUTEPR")
    private String toolCodePrv;
    @Column(name ="DIUPOSPR")
    private String positionPrv;
    @Column(name ="DIUPRG")
    private int prg;
    @Column(name ="DIUDATA")
    private LocalDateTime modifDate;


    /**
     * JPA requires a no-argument constructor on embeddables; every field starts null, with prg at
     * 0.
     */
    public MachineToolToolLogPk() {

    }
    /**
     * Public getters and setters delegate to the _persistence_ accessors rather than touching
     * fields, so the fetch check and change notification are not skipped; new accessors should do
     * the same.
     */
    public String getItemCode() {
        return this._persistence_get_itemCode();
    }

    public void setItemCode(String itemCode) {
        this._persistence_set_itemCode(itemCode);
    }

    public String getMachineToolFamily() {
        return this._persistence_get_machineToolFamily();
    }

    public void setMachineToolFamily(String machineToolFamily) {
        this._persistence_set_machineToolFamily(machineToolFamily);
    }

    public String getTaskCode() {
        return this._persistence_get_taskCode();
    }

    public void setTaskCode(String taskCode) {
        this._persistence_set_taskCode(taskCode);
    }

    public String getToolCode() {
        return this._persistence_get_toolCode();
    }

    public void setToolCode(String toolCode) {
        this._persistence_set_toolCode(toolCode);
    }

    /**
     * Covers the same five attributes as equals, in a fixed order; adding or dropping one in only
     * one of the two methods would let equal keys hash differently.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((this._persistence_get_itemCode() == null) ? 0 : this._persistence_get_itemCode().hashCode());
        result = prime * result
                + ((this._persistence_get_machineToolCode() == null) ? 0 : this._persistence_get_machineToolCode().hashCode());
        result = prime * result
                + ((this._persistence_get_machineToolFamily() == null) ? 0 : this._persistence_get_machineToolFamily().hashCode());
        result = prime * result
                + ((this._persistence_get_taskCode() == null) ? 0 : this._persistence_get_taskCode().hashCode());
        result = prime * result
                + ((this._persistence_get_toolCode() == null) ? 0 : this._persistence_get_toolCode().hashCode());
        // With all five attributes null each step adds 0, so the result is 31^5 = 28629151.
        // Swapping the values of two attributes usually changes the hash, because each one is
        // multiplied by a different power of 31.
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass never equals an instance of this class,
        // even with identical attributes.
        if (getClass() != obj.getClass())
            return false;
        // A null attribute matches only null. Position, toolCodePrv, positionPrv, prg and
        // modifDate are never compared, so two keys that differ only there are equal.
        MachineToolToolLogPk other = (MachineToolToolLogPk) obj;
        if (this._persistence_get_itemCode() == null) {
            if (other._persistence_get_itemCode() != null)
                return false;
        } else if (!this._persistence_get_itemCode().equals(other._persistence_get_itemCode()))
            return false;
        if (this._persistence_get_machineToolCode() == null) {
            if (other._persistence_get_machineToolCode() != null)
                return false;
        } else if (!this._persistence_get_machineToolCode().equals(other._persistence_get_machineToolCode()))
            return false;
        if (this._persistence_get_machineToolFamily() == null) {
            if (other._persistence_get_machineToolFamily() != null)
                return false;
        } else if (!this._persistence_get_machineToolFamily().equals(other._persistence_get_machineToolFamily()))
            return false;
        if (this._persistence_get_taskCode() == null) {
            if (other._persistence_get_taskCode() != null)
                return false;
        } else if (!this._persistence_get_taskCode().equals(other._persistence_get_taskCode()))
            return false;
        if (this._persistence_get_toolCode() == null) {
            if (other._persistence_get_toolCode() != null)
                return false;
        } else if (!this._persistence_get_toolCode().equals(other._persistence_get_toolCode()))
            return false;
        return true;
    }
    public String getMachineToolCode() {
        return this._persistence_get_machineToolCode();
    }

    public void setMachineToolCode(String machineTool) {
        this._persistence_set_machineToolCode(machineTool);
    }

    public String getPosition() {
        return this._persistence_get_position();
    }

    public void setPosition(String position) {
        this._persistence_set_position(position);
    }


    public String getToolCodePrv() {
        return this._persistence_get_toolCodePrv();
    }

    public void setToolCodePrv(String toolCodePrv) {
        this._persistence_set_toolCodePrv(toolCodePrv);
    }

    public String getPositionPrv() {
        return this._persistence_get_positionPrv();
    }

    public void setPositionPrv(String positionPrv) {
        this._persistence_set_positionPrv(positionPrv);
    }

    public int getPrg() {
        return this._persistence_get_prg();
    }

    public void setPrg(int prg) {
        this._persistence_set_prg(prg);
    }

    public LocalDateTime getModifDate() {
        return this._persistence_get_modifDate();
    }

    public void setModifDate(LocalDateTime modifDate) {
        this._persistence_set_modifDate(modifDate);
    }
     /*********************************** PERSISTENCE  *******************************/
    /*Persistence Attribute fields                    */
    /** The Serialization unique identifier. */
    static final long serialVersionUID = -3309770566221188646L;

    /** Persistence attribute change listener. */
    protected transient PropertyChangeListener _persistence_listener;

    /** Persistence fetch group. */
    @Transient
    protected FetchGroup _persistence_fetchGroup;

    /** Persistence fetch group refresh indicator. */
    protected transient boolean _persistence_shouldRefreshFetchGroup;

    /** Persistence session. */
    protected transient Session _persistence_session;

    /** List of instances relationship information. */
    protected transient List<RelationshipInfo> _persistence_relationshipInfo;

    /** Persistence href. */
    protected transient Link _persistence_href;

    /** Persistence links */
    protected transient ItemLinks _persistence_links;


    /* PersistenceObject implementation                */
    /**
     * Clear the listener, fetch group and session of a freshly cloned
     * instance. PersistenceObject implementation.
     *
     * @return this object.
     */
    public Object _persistence_post_clone() {
        // Without this the clone would report changes to the original's listener and consult its
        // fetch group and session. The relationship info, href, links and refresh flag are left as
        // copied from the original.
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        return this;
    }

    /**
     * Return a shallow clone of the receiving object.
     *
     * @return object.
     */
    public Object _persistence_shallow_clone() {
        try {
            // The class implements Cloneable, so Object.clone is not expected to throw here.
            return super.clone();
        } catch (Throwable e) {
            // Any throwable leaves unwrapped; the throw keyword only satisfies the compiler's flow
            // analysis, since rethrow never returns normally.
            throw rethrow(e);
        }
    }

    /**
     * Construct a new instance of the receiving object class. Utility used by
     * other factories. PersistenceObject implementation.
     */
    public Object _persistence_new(PersistenceObject original) {
        // The constructor below ignores the original, so the result has every field at its default
        // rather than the original's values.
        return new MachineToolToolLogPk(original);
    }

    /**
     * Constructor used by {@link #_persistence_new(PersistenceObject)}.
     */
    public MachineToolToolLogPk(PersistenceObject original) {

    }

    /* PersistenceObject accessor implementation.      */
    /**
     * Return an object attribute value. This method is used for generic
     * access to the attributes without using reflection.
     * PersistenceObject implementation.
     *
     * @param attributeName
     *            - name of attribute.
     * @return attribute value.
     */
    public Object _persistence_get(String attributeName) {
        // Reads fields directly, with no fetch check. Names are matched by reference, not by
        // equals, so only the same interned String instances, such as these literals, match; an
        // equal but separately built string falls through to null.
        if (attributeName == "toolCodePrv") {
            return toolCodePrv;
        }
        if (attributeName == "toolCode") {
            return toolCode;
        }
        if (attributeName == "modifDate") {
            return modifDate;
        }
        if (attributeName == "taskCode") {
            return taskCode;
        }
        if (attributeName == "prg") {
            // The int is boxed to an Integer on return.
            return prg;
        }
        if (attributeName == "positionPrv") {
            return positionPrv;
        }
        if (attributeName == "machineToolCode") {
            return machineToolCode;
        }
        if (attributeName == "itemCode") {
            return itemCode;
        }
        if (attributeName == "position") {
            return position;
        }
        if (attributeName == "machineToolFamily") {
            return machineToolFamily;
        }
        // An unknown name yields null, which cannot be told apart from an attribute that is null.
        return null;
    }

    /**
     * Set an object attribute with a value. This method is used for generic
     * access to the attributes without using reflection.
     * PersistenceObject implementation.
     *
     * @param attributeName
     *            Name of attribute.
     * @param value
     *            Value to set.
     */
    public void _persistence_set(String attributeName, Object value) {
        // Writes fields directly, with no fetch check and no change event. Same reference matching
        // as in _persistence_get; an unknown name is ignored without error. A value of the wrong
        // type throws ClassCastException.
        if (attributeName == "toolCodePrv") {
            this.toolCodePrv = (String) value;
            return;
        }
        if (attributeName == "toolCode") {
            this.toolCode = (String) value;
            return;
        }
        if (attributeName == "modifDate") {
            this.modifDate = (LocalDateTime) value;
            return;
        }
        if (attributeName == "taskCode") {
            this.taskCode = (String) value;
            return;
        }
        if (attributeName == "prg") {
            // Unboxing a null value here throws NullPointerException, since prg is a primitive.
            this.prg = (Integer) value;
            return;
        }
        if (attributeName == "positionPrv") {
            this.positionPrv = (String) value;
            return;
        }
        if (attributeName == "machineToolCode") {
            this.machineToolCode = (String) value;
            return;
        }
        if (attributeName == "itemCode") {
            this.itemCode = (String) value;
            return;
        }
        if (attributeName == "position") {
            this.position = (String) value;
            return;
        }
        if (attributeName == "machineToolFamily") {
            this.machineToolFamily = (String) value;
            return;
        }
    }

    /**
     * Weaved attribute access methods.
     */
    /**
     * Return the value of the 'toolCodePrv' attribute.
     *
     * @return the 'toolCodePrv' attribute.
     */
    public String _persistence_get_toolCodePrv() {
        this._persistence_checkFetched("toolCodePrv");
        return this.toolCodePrv;
    }

    /**
     * Set the 'toolCodePrv' attribute value.
     *
     * @param toolCodePrv
     *            value to set.
     */
    public void _persistence_set_toolCodePrv(String toolCodePrv) {
        // Order matters in every setter: the fetch check runs first, the listener is told before
        // assignment so the field still holds the old value, and only then is the field
        // overwritten.
        this._persistence_checkFetchedForSet("toolCodePrv");
        _persistence_propertyChange("toolCodePrv", this.toolCodePrv, toolCodePrv);
        this.toolCodePrv = toolCodePrv;
    }

    /**
     * Return the value of the 'toolCode' attribute.
     *
     * @return the 'toolCode' attribute.
     */
    public String _persistence_get_toolCode() {
        this._persistence_checkFetched("toolCode");
        return this.toolCode;
    }

    /**
     * Set the 'toolCode' attribute value.
     *
     * @param toolCode
     *            value to set.
     */
    public void _persistence_set_toolCode(String toolCode) {
        this._persistence_checkFetchedForSet("toolCode");
        _persistence_propertyChange("toolCode", this.toolCode, toolCode);
        this.toolCode = toolCode;
    }

    /**
     * Return the value of the 'modifDate' attribute.
     *
     * @return the 'modifDate' attribute.
     */
    public LocalDateTime _persistence_get_modifDate() {
        this._persistence_checkFetched("modifDate");
        return this.modifDate;
    }

    /**
     * Set the 'modifDate' attribute value.
     *
     * @param modifDate
     *            value to set.
     */
    public void _persistence_set_modifDate(LocalDateTime modifDate) {
        this._persistence_checkFetchedForSet("modifDate");
        _persistence_propertyChange("modifDate", this.modifDate, modifDate);
        this.modifDate = modifDate;
    }

    /**
     * Return the value of the 'taskCode' attribute.
     *
     * @return the 'taskCode' attribute.
     */
    public String _persistence_get_taskCode() {
        this._persistence_checkFetched("taskCode");
        return this.taskCode;
    }

    /**
     * Set the 'taskCode' attribute value.
     *
     * @param taskCode
     *            value to set.
     */
    public void _persistence_set_taskCode(String taskCode) {
        this._persistence_checkFetchedForSet("taskCode");
        _persistence_propertyChange("taskCode", this.taskCode, taskCode);
        this.taskCode = taskCode;
    }

    /**
     * Return the value of the 'prg' attribute.
     *
     * @return the 'prg' attribute.
     */
    public int _persistence_get_prg() {
        this._persistence_checkFetched("prg");
        return this.prg;
    }

    /**
     * Set the 'prg' attribute value.
     *
     * @param prg
     *            value to set.
     */
    public void _persistence_set_prg(int prg) {
        this._persistence_checkFetchedForSet("prg");
        // Distinct boxed instances, so the listener is always notified.
        _persistence_propertyChange("prg", new Integer(this.prg), new Integer(prg));
        this.prg = prg;
    }

    /**
     * Return the value of the 'positionPrv' attribute.
     *
     * @return the 'positionPrv' attribute.
     */
    public String _persistence_get_positionPrv() {
        this._persistence_checkFetched("positionPrv");
        return this.positionPrv;
    }

    /**
     * Set the 'positionPrv' attribute value.
     *
     * @param positionPrv
     *            value to set.
     */
    public void _persistence_set_positionPrv(String positionPrv) {
        this._persistence_checkFetchedForSet("positionPrv");
        _persistence_propertyChange("positionPrv", this.positionPrv, positionPrv);
        this.positionPrv = positionPrv;
    }

    /**
     * Return the value of the 'machineToolCode' attribute.
     *
     * @return the 'machineToolCode' attribute.
     */
    public String _persistence_get_machineToolCode() {
        this._persistence_checkFetched("machineToolCode");
        return this.machineToolCode;
    }

    /**
     * Set the 'machineToolCode' attribute value.
     *
     * @param machineToolCode
     *            value to set.
     */
    public void _persistence_set_machineToolCode(String machineToolCode) {
        this._persistence_checkFetchedForSet("machineToolCode");
        _persistence_propertyChange("machineToolCode", this.machineToolCode, machineToolCode);
        this.machineToolCode = machineToolCode;
    }

    /**
     * Return the value of the 'itemCode' attribute.
     *
     * @return the 'itemCode' attribute.
     */
    public String _persistence_get_itemCode() {
        this._persistence_checkFetched("itemCode");
        return this.itemCode;
    }

    /**
     * Set the 'itemCode' attribute value.
     *
     * @param itemCode
     *            value to set.
     */
    public void _persistence_set_itemCode(String itemCode) {
        this._persistence_checkFetchedForSet("itemCode");
        _persistence_propertyChange("itemCode", this.itemCode, itemCode);
        this.itemCode = itemCode;
    }

    /**
     * Return the value of the 'position' attribute.
     *
     * @return the 'position' attribute.
     */
    public String _persistence_get_position() {
        this._persistence_checkFetched("position");
        return this.position;
    }

    /**
     * Set the 'position' attribute value.
     *
     * @param position
     *            value to set.
     */
    public void _persistence_set_position(String position) {
        this._persistence_checkFetchedForSet("position");
        _persistence_propertyChange("position", this.position, position);
        this.position = position;
    }

    /**
     * Return the value of the 'machineToolFamily' attribute.
     *
     * @return the 'machineToolFamily' attribute.
     */
    public String _persistence_get_machineToolFamily() {
        this._persistence_checkFetched("machineToolFamily");
        return this.machineToolFamily;
    }

    /**
     * Set the 'machineToolFamily' attribute value.
     *
     * @param machineToolFamily
     *            value to set.
     */
    public void _persistence_set_machineToolFamily(String machineToolFamily) {
        this._persistence_checkFetchedForSet("machineToolFamily");
        _persistence_propertyChange("machineToolFamily", this.machineToolFamily, machineToolFamily);
        this.machineToolFamily = machineToolFamily;
    }

    /**
     * PersistenceWeaved implementation.
     */
    /**
     * Return the persistence property change listener.
     *
     * @return persistence property change listener.
     */
    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return this._persistence_listener;
    }

    /**
     * Set the persistence property change listener.
     *
     * @param listener
     *            property change listener.
     */
    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        this._persistence_listener = listener;
    }

    /**
     * Notify the listener, if any, when the old and new values are not the
     * same instance.
     *
     * @param propertyName
     *            name of property changed.
     * @param oldValue
     *            previous value.
     * @param newValue
     *            new value.
     */
    public void _persistence_propertyChange(String propertyName, Object oldValue, Object newValue) {
        // Reference comparison: the same instance passed as old and new, including null to null,
        // sends no event, while an equal String held in a different instance does.
        if ((_persistence_listener != null) && (oldValue != newValue)) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
        }
    }

    /**
     * Return the persistence session.
     *
     * @return persistence session.
     */
    public Session _persistence_getSession() {
        return this._persistence_session;
    }

    /**
     * Set the persistence session.
     *
     */
    public void _persistence_setSession(Session session) {
        this._persistence_session = session;
    }

    /**
     * FetchGroupTracker implementation.
     */
    /**
     * Return the persistence fetch group.
     *
     * @return persistence fetch group.
     */
    public FetchGroup _persistence_getFetchGroup() {
        return this._persistence_fetchGroup;
    }

    /**
     * Set the persistence fetch group.
     *
     * @param group
     *            fetch group.
     */
    public void _persistence_setFetchGroup(FetchGroup group) {
        this._persistence_fetchGroup = group;
    }

    /**
     * Return the persistence fetch group refresh indicator.
     *
     * @return boolean - should the fetch group be refreshed
     */
    public boolean _persistence_shouldRefreshFetchGroup() {
        return this._persistence_shouldRefreshFetchGroup;
    }

    /**
     * Set the persistence fetch group refresh indicator.
     *
     * @param shouldRefresh
     *            boolean - should the fetch group be refreshed
     */
    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
        this._persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    /**
     * Reset the fetch group; does nothing here.
     */
    public void _persistence_resetFetchGroup() {
    }

    /**
     * Return whether the attribute is fetched, i.e. there is no fetch group
     * or the fetch group contains it.
     */
    public boolean _persistence_isAttributeFetched(String attributeName) {
        // A null fetch group means every attribute counts as fetched; containsAttributeInternal is
        // consulted only when a group is set.
        return (this._persistence_fetchGroup == null) || this._persistence_fetchGroup.containsAttributeInternal(attributeName);
    }

    /**
     * Check if attribute is fetched; if not, let the entity manager process
     * the unfetched attribute.
     *
     * @param attributeName
     *            - name of attribute.
     */
    public void _persistence_checkFetched(String attributeName) {
        // Runs before each accessor read; when the attribute is outside the fetch group,
        // EntityManagerImpl handles it before the field is returned.
        if (!_persistence_isAttributeFetched(attributeName)) {
            EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker)this, attributeName);
        }
    }

    /**
     * Check if attribute is fetched for set; if not, let the entity manager
     * process the unfetched attribute.
     *
     * @param attributeName
     *            - name of attribute.
     */
    public void _persistence_checkFetchedForSet(String attributeName) {
        // Same test as for reads, but dispatched to the separate for-set handler in
        // EntityManagerImpl.
        if (!_persistence_isAttributeFetched(attributeName)) {
            EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker)this, attributeName);
        }
    }

    /* PersistenceWeavedRest implementation */
    /**
     * Get the relationships info
     *
     * @return the relationships info.
     */
    public List<RelationshipInfo> _persistence_getRelationships() {
        return this._persistence_relationshipInfo;
    }

    /**
     * Set the relationships
     *
     * @param relationships
     *            relationships.
     */

    public void _persistence_setRelationships(List<RelationshipInfo> relationships) {
        this._persistence_relationshipInfo = relationships;
    }

    /**
     * Get the href.
     *
     * @return the href.
     */
    public Link _persistence_getHref() {
        return this._persistence_href;
    }

    /**
     * Set the href
     *
     * @param href
     *            href.
     */

    public void _persistence_setHref(Link href) {
        this._persistence_href = href;
    }

    /**
     * Get the links.
     *
     * @return the links.
     */
    public ItemLinks _persistence_getLinks() {
        return this._persistence_links;
    }

    /**
     * Set the links
     *
     * @param links
     *            links.
     */

    public void _persistence_setLinks(ItemLinks links) {
        this._persistence_links = links;
    }

    /**
     * Rethrow any throwable unchecked, without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables pass without a
        // throws clause; the cast is unchecked and erased, so the original object is thrown
        // unchanged.
        throw (T) thrown;
    }

}
