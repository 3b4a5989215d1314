/*
 * Maps one proposed order row of table JAVAIMPPR, keyed by ordId and also found by tipord, annord
 * and numord through the named query getProposedOrder. Each public getter and setter goes through
 * a tracked accessor. Reads first make sure the attribute belongs to the loaded fetch group.
 * Writes make the same check, then report the old and new values to the registered
 * PropertyChangeListener, then store the new value. The by-name pair _persistence_get and
 * _persistence_set reads and writes fields directly, without those checks, and the remaining
 * members just hold provider state such as key, cache key, session and fetch group.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.XcondaYearConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.time.LocalDate;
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
 * Soft/weak references let unused instances be reclaimed, and ISOLATED keeps instances out of the
 * shared cache, so each session holds its own copies.
 */
@Entity
@Cache(
   type = CacheType.SOFT_WEAK,
   isolation = CacheIsolationType.ISOLATED
)
@Table(
   name = "JAVAIMPPR"
)
@NamedQueries({@NamedQuery(
   name = "getProposedOrder",
   query = "SELECT p FROM ProposedOrder p where p.tipord=:tipord and p.annord=:annord and p.numord=:numord"
)})
public class ProposedOrder implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
   // Held as a primitive, so a new entity starts at 0 rather than null; no generator is declared,
   // so it must be set before the entity is persisted.
   @Id
   private long ordId;
   @Column(
      length = 15
   )
   private String product;
   // Precision 11 with scale 2 leaves nine digits before the point, so 999999999.99 is the largest
   // value that fits.
   @Column(
      precision = 11,
      scale = 2
   )
   private BigDecimal quantity;
   // Single-character column; a longer string does not fit the declared length.
   @Column(
      length = 1
   )
   private String status;
   private LocalDate startDate;
   private LocalDate buildDate;
   private LocalDate dueDate;
   @Column(
      length = 1
   )
   private String tipord;
   @Column(
      length = 1
   )
   private String newtipord;
   // Values pass through XcondaYearConverter between this int and the two-digit column declared
   // here.
   @Convert(
      converter = XcondaYearConverter.class
   )
   @Column(
      precision = 2,
      scale = 0
   )
   private int annord;
   // Precision 5 with scale 0 allows at most 99999.
   @Column(
      precision = 5,
      scale = 0
   )
   private int numord;
   @Column(
      length = 1024
   )
   private String note;
   // Not transient, so deleted and updated are mapped columns like the others and their changes
   // are written back.
   private boolean deleted;
   private boolean updated;
   static final long serialVersionUID = -6464196935873071018L;
   // Provider-held key returned by _persistence_getId in place of ordId; _persistence_post_clone
   // clears it.
   protected transient Object _persistence_primaryKey;
   protected transient CacheKey _persistence_cacheKey;
   // While null, setters store values without raising any change event.
   protected transient PropertyChangeListener _persistence_listener;
   // Null means every attribute counts as fetched; otherwise only the attributes it contains do.
   @Transient
   protected FetchGroup _persistence_fetchGroup;
   protected transient boolean _persistence_shouldRefreshFetchGroup;
   protected transient Session _persistence_session;
   protected transient List<RelationshipInfo> _persistence_relationshipInfo;
   protected transient Link _persistence_href;
   protected transient ItemLinks _persistence_links;

   // Sets each reference field and both flags explicitly; annord and numord keep Java's default of
   // 0.
   public ProposedOrder() {
      this.ordId = 0L;
      this.product = null;
      this.quantity = null;
      this.status = null;
      this.startDate = null;
      this.buildDate = null;
      this.dueDate = null;
      this.tipord = null;
      this.newtipord = null;
      this.note = null;
      this.deleted = false;
      this.updated = false;
   }

   // Public accessors delegate to the _persistence_get_ and _persistence_set_ methods so that
   // fetch checks and change events apply to every caller; assigning a field directly skips both.
   public long getOrdId() {
      return this._persistence_get_ordId();
   }

   public void setOrdId(long ordId) {
      this._persistence_set_ordId(ordId);
   }

   public String getProduct() {
      return this._persistence_get_product();
   }

   public void setProduct(String product) {
      this._persistence_set_product(product);
   }

   public BigDecimal getQuantity() {
      return this._persistence_get_quantity();
   }

   public void setQuantity(BigDecimal quantity) {
      this._persistence_set_quantity(quantity);
   }

   public String getStatus() {
      return this._persistence_get_status();
   }

   public void setStatus(String status) {
      this._persistence_set_status(status);
   }

   public String getTipord() {
      return this._persistence_get_tipord();
   }

   public void setTipord(String tipord) {
      this._persistence_set_tipord(tipord);
   }

   public String getNewtipord() {
      return this._persistence_get_newtipord();
   }

   public void setNewtipord(String newtipord) {
      this._persistence_set_newtipord(newtipord);
   }

   public int getAnnord() {
      return this._persistence_get_annord();
   }

   public void setAnnord(int annord) {
      this._persistence_set_annord(annord);
   }

   public int getNumord() {
      return this._persistence_get_numord();
   }

   public void setNumord(int numord) {
      this._persistence_set_numord(numord);
   }

   public String getNote() {
      return this._persistence_get_note();
   }

   public void setNote(String note) {
      this._persistence_set_note(note);
   }

   public boolean isDeleted() {
      return this._persistence_get_deleted();
   }

   public void setDeleted(boolean deleted) {
      this._persistence_set_deleted(deleted);
   }

   public boolean isUpdated() {
      return this._persistence_get_updated();
   }

   public void setUpdated(boolean updated) {
      this._persistence_set_updated(updated);
   }

   public LocalDate getStartDate() {
      return this._persistence_get_startDate();
   }

   public LocalDate getBuildDate() {
      return this._persistence_get_buildDate();
   }

   public LocalDate getDueDate() {
      return this._persistence_get_dueDate();
   }

   public void setStartDate(LocalDate startDate) {
      this._persistence_set_startDate(startDate);
   }

   public void setBuildDate(LocalDate buildDate) {
      this._persistence_set_buildDate(buildDate);
   }

   public void setDueDate(LocalDate dueDate) {
      this._persistence_set_dueDate(dueDate);
   }

   // Runs on a shallow copy. It clears the listener, fetch group, session and provider key, so the
   // copy neither reports changes to nor loads through the original's tracking. The cache key and
   // all mapped values are kept.
   public Object _persistence_post_clone() {
      this._persistence_listener = null;
      this._persistence_fetchGroup = null;
      this._persistence_session = null;
      this._persistence_primaryKey = null;
      return this;
   }

   // Field-by-field copy through Object.clone, which the Cloneable marker permits; mapped values
   // are shared by reference. Any throwable is rethrown as itself through sneakyThrow.
   public Object _persistence_shallow_clone() {
      try {
         return super.clone();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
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

   // Builds the result with the one-argument constructor, which ignores original, so the new
   // instance carries none of its values.
   public Object _persistence_new(PersistenceObject original) {
      return new ProposedOrder(original);
   }

   // Leaves every field at Java's default (null, 0, false) and reads nothing from original.
   public ProposedOrder(PersistenceObject original) {
   }

   // Names are matched by reference, not equals, so only the same String instances as these
   // literals hit a branch. Any other name, including an equal but separately built string,
   // returns null. Primitive fields come back boxed, e.g. numord 42 as Integer 42, and no fetch
   // check is made.
   public Object _persistence_get(String attribute) {
      if (attribute == "note") {
         return this.note;
      } else if (attribute == "product") {
         return this.product;
      } else if (attribute == "numord") {
         return this.numord;
      } else if (attribute == "quantity") {
         return this.quantity;
      } else if (attribute == "dueDate") {
         return this.dueDate;
      } else if (attribute == "annord") {
         return this.annord;
      } else if (attribute == "tipord") {
         return this.tipord;
      } else if (attribute == "buildDate") {
         return this.buildDate;
      } else if (attribute == "ordId") {
         return this.ordId;
      } else if (attribute == "deleted") {
         return this.deleted;
      } else if (attribute == "newtipord") {
         return this.newtipord;
      } else if (attribute == "updated") {
         return this.updated;
      } else if (attribute == "startDate") {
         return this.startDate;
      } else {
         return attribute == "status" ? this.status : null;
      }
   }

   // Uses the same reference matching as _persistence_get, and an unmatched name is ignored.
   // Values are cast and, for the primitive fields, unboxed, so passing null for numord, annord,
   // ordId, deleted or updated throws NullPointerException, and a wrong type throws
   // ClassCastException. No change event is raised.
   public void _persistence_set(String attribute, Object value) {
      if (attribute == "note") {
         this.note = (String)value;
      } else if (attribute == "product") {
         this.product = (String)value;
      } else if (attribute == "numord") {
         this.numord = (Integer)value;
      } else if (attribute == "quantity") {
         this.quantity = (BigDecimal)value;
      } else if (attribute == "dueDate") {
         this.dueDate = (LocalDate)value;
      } else if (attribute == "annord") {
         this.annord = (Integer)value;
      } else if (attribute == "tipord") {
         this.tipord = (String)value;
      } else if (attribute == "buildDate") {
         this.buildDate = (LocalDate)value;
      } else if (attribute == "ordId") {
         this.ordId = (Long)value;
      } else if (attribute == "deleted") {
         this.deleted = (Boolean)value;
      } else if (attribute == "newtipord") {
         this.newtipord = (String)value;
      } else if (attribute == "updated") {
         this.updated = (Boolean)value;
      } else if (attribute == "startDate") {
         this.startDate = (LocalDate)value;
      } else if (attribute == "status") {
         this.status = (String)value;
      }

   }

   // The fetch check comes before the read, so a partly loaded entity does not return the unloaded
   // default of note.
   public String _persistence_get_note() {
      this._persistence_checkFetched("note");
      return this.note;
   }

   // The fetch check runs first so that this.note holds the loaded value when it is passed as the
   // old value. The event is raised before the assignment for the same reason; assigning first
   // would report the new value as the old one.
   public void _persistence_set_note(String note) {
      this._persistence_checkFetchedForSet("note");
      this._persistence_propertyChange("note", this.note, note);
      this.note = note;
   }

   public String _persistence_get_product() {
      this._persistence_checkFetched("product");
      return this.product;
   }

   public void _persistence_set_product(String product) {
      this._persistence_checkFetchedForSet("product");
      this._persistence_propertyChange("product", this.product, product);
      this.product = product;
   }

   public int _persistence_get_numord() {
      this._persistence_checkFetched("numord");
      return this.numord;
   }

   // Both values are boxed with new Integer, which always creates distinct objects, so the
   // reference test in _persistence_propertyChange raises an event even when setting 7 over 7.
   public void _persistence_set_numord(int numord) {
      this._persistence_checkFetchedForSet("numord");
      this._persistence_propertyChange("numord", new Integer(this.numord), new Integer(numord));
      this.numord = numord;
   }

   public BigDecimal _persistence_get_quantity() {
      this._persistence_checkFetched("quantity");
      return this.quantity;
   }

   public void _persistence_set_quantity(BigDecimal quantity) {
      this._persistence_checkFetchedForSet("quantity");
      this._persistence_propertyChange("quantity", this.quantity, quantity);
      this.quantity = quantity;
   }

   public LocalDate _persistence_get_dueDate() {
      this._persistence_checkFetched("dueDate");
      return this.dueDate;
   }

   public void _persistence_set_dueDate(LocalDate dueDate) {
      this._persistence_checkFetchedForSet("dueDate");
      this._persistence_propertyChange("dueDate", this.dueDate, dueDate);
      this.dueDate = dueDate;
   }

   public int _persistence_get_annord() {
      this._persistence_checkFetched("annord");
      return this.annord;
   }

   // Same boxing as numord, so every call reaches the listener even when annord keeps its value.
   public void _persistence_set_annord(int annord) {
      this._persistence_checkFetchedForSet("annord");
      this._persistence_propertyChange("annord", new Integer(this.annord), new Integer(annord));
      this.annord = annord;
   }

   public String _persistence_get_tipord() {
      this._persistence_checkFetched("tipord");
      return this.tipord;
   }

   public void _persistence_set_tipord(String tipord) {
      this._persistence_checkFetchedForSet("tipord");
      this._persistence_propertyChange("tipord", this.tipord, tipord);
      this.tipord = tipord;
   }

   public LocalDate _persistence_get_buildDate() {
      this._persistence_checkFetched("buildDate");
      return this.buildDate;
   }

   public void _persistence_set_buildDate(LocalDate buildDate) {
      this._persistence_checkFetchedForSet("buildDate");
      this._persistence_propertyChange("buildDate", this.buildDate, buildDate);
      this.buildDate = buildDate;
   }

   public long _persistence_get_ordId() {
      this._persistence_checkFetched("ordId");
      return this.ordId;
   }

   // new Long always yields distinct objects, so replacing ordId with an equal value still raises
   // an event.
   public void _persistence_set_ordId(long ordId) {
      this._persistence_checkFetchedForSet("ordId");
      this._persistence_propertyChange("ordId", new Long(this.ordId), new Long(ordId));
      this.ordId = ordId;
   }

   public boolean _persistence_get_deleted() {
      this._persistence_checkFetched("deleted");
      return this.deleted;
   }

   // new Boolean creates distinct objects, so setting false over false still notifies the
   // listener.
   public void _persistence_set_deleted(boolean deleted) {
      this._persistence_checkFetchedForSet("deleted");
      this._persistence_propertyChange("deleted", new Boolean(this.deleted), new Boolean(deleted));
      this.deleted = deleted;
   }

   public String _persistence_get_newtipord() {
      this._persistence_checkFetched("newtipord");
      return this.newtipord;
   }

   public void _persistence_set_newtipord(String newtipord) {
      this._persistence_checkFetchedForSet("newtipord");
      this._persistence_propertyChange("newtipord", this.newtipord, newtipord);
      this.newtipord = newtipord;
   }

   public boolean _persistence_get_updated() {
      this._persistence_checkFetched("updated");
      return this.updated;
   }

   public void _persistence_set_updated(boolean updated) {
      this._persistence_checkFetchedForSet("updated");
      this._persistence_propertyChange("updated", new Boolean(this.updated), new Boolean(updated));
      this.updated = updated;
   }

   public LocalDate _persistence_get_startDate() {
      this._persistence_checkFetched("startDate");
      return this.startDate;
   }

   public void _persistence_set_startDate(LocalDate startDate) {
      this._persistence_checkFetchedForSet("startDate");
      this._persistence_propertyChange("startDate", this.startDate, startDate);
      this.startDate = startDate;
   }

   public String _persistence_get_status() {
      this._persistence_checkFetched("status");
      return this.status;
   }

   public void _persistence_set_status(String status) {
      this._persistence_checkFetchedForSet("status");
      this._persistence_propertyChange("status", this.status, status);
      this.status = status;
   }

   public PropertyChangeListener _persistence_getPropertyChangeListener() {
      return this._persistence_listener;
   }

   public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
      this._persistence_listener = listener;
   }

   // Skips the event only when no listener is set or when old and new are the same reference.
   // Equal but distinct objects, such as two equal Strings built separately, still raise one, and
   // null over null raises none.
   public void _persistence_propertyChange(String name, Object oldValue, Object newValue) {
      if (this._persistence_listener != null && oldValue != newValue) {
         this._persistence_listener.propertyChange(new PropertyChangeEvent(this, name, oldValue, newValue));
      }

   }

   public Session _persistence_getSession() {
      return this._persistence_session;
   }

   // Stored as given; _persistence_post_clone resets it to null on copies.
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

   // Only stored here; this class reads the flag nowhere but in its getter.
   public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
      this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
   }

   public void _persistence_resetFetchGroup() {
   }

   // A null fetch group means the entity was loaded whole, so every name counts as fetched.
   public boolean _persistence_isAttributeFetched(String attribute) {
      return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
   }

   // Only when the attribute lies outside the fetch group does it pass this tracker and the name
   // to EntityManagerImpl; otherwise the field is read as it is.
   public void _persistence_checkFetched(String attribute) {
      if (!this._persistence_isAttributeFetched(attribute)) {
         EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker)this, attribute);
      }

   }

   // Counterpart used by setters. It checks before the old value is read, so the event sees the
   // loaded value.
   public void _persistence_checkFetchedForSet(String attribute) {
      if (!this._persistence_isAttributeFetched(attribute)) {
         EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker)this, attribute);
      }

   }

   public List<RelationshipInfo> _persistence_getRelationships() {
      return this._persistence_relationshipInfo;
   }

   // Plain storage with no checks; the same holds for href and links below.
   public void _persistence_setRelationships(List<RelationshipInfo> relationshipInfo) {
      this._persistence_relationshipInfo = relationshipInfo;
   }

   public Link _persistence_getHref() {
      return this._persistence_href;
   }

   public void _persistence_setHref(Link href) {
      this._persistence_href = href;
   }

   public ItemLinks _persistence_getLinks() {
      return this._persistence_links;
   }

   public void _persistence_setLinks(ItemLinks links) {
      this._persistence_links = links;
   }

   // The cast to T is erased at run time, so t propagates as itself, checked or not, without a
   // throws clause at the caller. The method never returns normally. The RuntimeException return
   // type only lets callers write throw sneakyThrow(...).
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
   }
}
