package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
 * Nota de una fase del pedido de producción.
 * 
 * 
 */
@Entity
@Table(name = "JAVAIMPNO")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class ProdOrderNote implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
    FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
    PersistenceWeavedRest {
  /**
   * Shares the PRODORDER_ID counter row of the SEQUENCE table with ProdOrderMaterial, so note ids
   * and material ids come from one sequence. allocationSize 1 means one counter update per insert.
   */
  @Id
  @TableGenerator(name = "prodOrder", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "PRODORDER_ID", allocationSize = 1, initialValue = 1)
  @GeneratedValue(strategy = GenerationType.TABLE, generator = "prodOrder")
  private long taskNoteId;
  /**
   * The phase this note belongs to. It is replaced only through the setter, which reports the
   * change first.
   */
  private ProdOrderPhase task;
  private int sequence;
  /**
   * The note column holds at most 50 characters.
   */
  @Column(length = 50)
  private String note;

  /**
   * All fields keep their Java defaults. taskNoteId stays 0 until the table generator assigns one
   * on persist.
   */
  public ProdOrderNote() {
    super();
    this.taskNoteId = 0;
    this.task = null;
    this.sequence = 0;
    this.note = null;
  }

  public long getTaskNoteId() {
    return this._persistence_get_taskNoteId();
  }

  /**
   * The parameter name differs from the field, but the value is stored in taskNoteId.
   */
  public void setTaskNoteId(long ordNoteId) {
    this._persistence_set_taskNoteId(ordNoteId);
  }

  public int getSequence() {
    return this._persistence_get_sequence();
  }

  public void setSequence(int sequence) {
    this._persistence_set_sequence(sequence);
  }

  public String getNote() {
    return this._persistence_get_note();
  }

  public void setNote(String note) {
    this._persistence_set_note(note);
  }

  public ProdOrderPhase getTask() {
    return this._persistence_get_task();
  }

  public void setTask(ProdOrderPhase task) {
    this._persistence_set_task(task);
  }

  // Methods added by EclipseLink for internal use
  public Object _persistence_post_clone() {
    // Clears the tracking state that the shallow clone copied. The copy then sends no events to
    // the source's listener and is bound to no session or fetch group.
    this._persistence_setPropertyChangeListener(null);
    this._persistence_setFetchGroup(null);
    this._persistence_setSession(null);
    // Only the cached primary-key object is cleared. taskNoteId keeps the copied value.
    this._persistence_setId(null);
    return this;
  }

  static final long serialVersionUID = 822364577345164349L;

  // Variable added by EclipseLink for internal use
  protected transient Object _persistence_primaryKey;

  // Variable added by EclipseLink for internal use
  protected transient CacheKey _persistence_cacheKey;

  // Variable added by EclipseLink for internal use
  protected transient PropertyChangeListener _persistence_listener;

  // Variable added by EclipseLink for internal use
  @Transient
  protected FetchGroup _persistence_fetchGroup;

  // Variable added by EclipseLink for internal use
  protected transient boolean _persistence_shouldRefreshFetchGroup;

  // Variable added by EclipseLink for internal use
  protected transient Session _persistence_session;

  // Variable added by EclipseLink for internal use
  protected transient List<RelationshipInfo> _persistence_relationshipInfo;

  // Variable added by EclipseLink for internal use
  protected transient Link _persistence_href;

  // Variable added by EclipseLink for internal use
  protected transient ItemLinks _persistence_links;

  // Method added by EclipseLink for internal use
  public Object _persistence_shallow_clone() {
    try {
      // Field-by-field copy. The task and the note string are shared with the source, not
      // duplicated.
      return super.clone();
    } catch (Throwable exception) {
      // rethrow throws the original throwable itself. This throw only ends the method for the
      // compiler.
      throw rethrow(exception);
    }
  }

  // Method added by EclipseLink for internal use
  public Object _persistence_getId() {
    return this._persistence_primaryKey;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_setId(Object objectId) {
    this._persistence_primaryKey = objectId;
  }

  // Method added by EclipseLink for internal use
  public CacheKey _persistence_getCacheKey() {
    return this._persistence_cacheKey;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_setCacheKey(CacheKey cacheKey) {
    this._persistence_cacheKey = cacheKey;
  }

  // Method added by EclipseLink for internal use
  public Object _persistence_new(PersistenceObject vh) {
    // This constructor leaves every field at its Java default instead of running the default
    // constructor.
    return new ProdOrderNote(vh);
  }

  // Constructor added by EclipseLink for internal use
  public ProdOrderNote(PersistenceObject vh) {
  }

  // Method added by EclipseLink for internal use
  public Object _persistence_get(String attribute) {
    // Names are compared by reference, so only the identical String instance matches. Unknown
    // names return null, and taskNoteId and sequence come back boxed.
    if (attribute == "taskNoteId") {
      return this.taskNoteId;
    }
    if (attribute == "sequence") {
      return this.sequence;
    }
    if (attribute == "note") {
      return this.note;
    }
    if (attribute == "task") {
      return this.task;
    }
    return null;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set(String attribute, Object value) {
    // Unknown names are ignored. A null value for taskNoteId or sequence throws
    // NullPointerException on unboxing, and a value of another type throws ClassCastException.
    if (attribute == "taskNoteId") {
      this.taskNoteId = (Long) value;
    } else if (attribute == "sequence") {
      this.sequence = (Integer) value;
    } else if (attribute == "note") {
      this.note = (String) value;
    } else if (attribute == "task") {
      this.task = (ProdOrderPhase) value;
    }
  }

  // Method added by EclipseLink for internal use
  public long _persistence_get_taskNoteId() {
    this._persistence_checkFetched("taskNoteId");
    return this.taskNoteId;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set_taskNoteId(long new_taskNoteId) {
    this._persistence_checkFetchedForSet("taskNoteId");
    // The boxes are always new objects, so the listener is called on every set, even when the id
    // is unchanged.
    this._persistence_propertyChange("taskNoteId", new Long(this.taskNoteId), new Long(new_taskNoteId));
    this.taskNoteId = new_taskNoteId;
  }

  // Method added by EclipseLink for internal use
  public int _persistence_get_sequence() {
    this._persistence_checkFetched("sequence");
    return this.sequence;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set_sequence(int new_sequence) {
    this._persistence_checkFetchedForSet("sequence");
    this._persistence_propertyChange("sequence", new Integer(this.sequence), new Integer(new_sequence));
    this.sequence = new_sequence;
  }

  // Method added by EclipseLink for internal use
  public String _persistence_get_note() {
    this._persistence_checkFetched("note");
    return this.note;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set_note(String new_note) {
    this._persistence_checkFetchedForSet("note");
    this._persistence_propertyChange("note", this.note, new_note);
    this.note = new_note;
  }

  // Method added by EclipseLink for internal use
  public ProdOrderPhase _persistence_get_task() {
    this._persistence_checkFetched("task");
    return this.task;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set_task(ProdOrderPhase new_task) {
    this._persistence_checkFetchedForSet("task");
    // The change is reported while this.task still holds the old phase, so the event carries both
    // values.
    this._persistence_propertyChange("task", this.task, new_task);
    this.task = new_task;
  }

  // Method added by EclipseLink for internal use
  public PropertyChangeListener _persistence_getPropertyChangeListener() {
    return this._persistence_listener;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
    this._persistence_listener = listener;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_propertyChange(String attribute, Object oldValue, Object newValue) {
    PropertyChangeListener listener = this._persistence_getPropertyChangeListener();
    if (listener != null) {
      // Same reference test: setting the identical note or task again sends nothing, while an
      // equal but distinct String still fires.
      if (!(oldValue == newValue)) {
        listener.propertyChange(new PropertyChangeEvent(this, attribute, oldValue, newValue));
      }
    }
  }

  // Method added by EclipseLink for internal use
  public Session _persistence_getSession() {
    return this._persistence_session;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_setSession(Session session) {
    this._persistence_session = session;
  }

  // Method added by EclipseLink for internal use
  public FetchGroup _persistence_getFetchGroup() {
    return this._persistence_fetchGroup;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
    this._persistence_fetchGroup = fetchGroup;
  }

  // Method added by EclipseLink for internal use
  public boolean _persistence_shouldRefreshFetchGroup() {
    return this._persistence_shouldRefreshFetchGroup;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
    this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_resetFetchGroup() {
  }

  // Method added by EclipseLink for internal use
  public boolean _persistence_isAttributeFetched(String attribute) {
    // A null fetch group means the whole row was loaded, so every attribute counts as fetched.
    return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
  }

  // Method added by EclipseLink for internal use
  public void _persistence_checkFetched(String attribute) {
    if (!this._persistence_isAttributeFetched(attribute))
      EntityManagerImpl.processUnfetchedAttribute(this, attribute);
  }

  // Method added by EclipseLink for internal use
  public void _persistence_checkFetchedForSet(String attribute) {
    // Every setter runs this first, before the old value is read for the change event.
    if (!this._persistence_isAttributeFetched(attribute))
      EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
  }

  // Method added by EclipseLink for internal use
  public List<RelationshipInfo> _persistence_getRelationships() {
    return this._persistence_relationshipInfo;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_setRelationships(List<RelationshipInfo> relationshipInfo) {
    this._persistence_relationshipInfo = relationshipInfo;
  }

  // Method added by EclipseLink for internal use
  public Link _persistence_getHref() {
    return this._persistence_href;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_setHref(Link href) {
    this._persistence_href = href;
  }

  // Method added by EclipseLink for internal use
  public ItemLinks _persistence_getLinks() {
    return this._persistence_links;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_setLinks(ItemLinks links) {
    this._persistence_links = links;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    // The unchecked cast lets checked throwables escape without being declared. The return value
    // is never produced.
    throw (T) throwable;
  }
}
