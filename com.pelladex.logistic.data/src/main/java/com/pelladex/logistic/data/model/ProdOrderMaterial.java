package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.XcondaYearConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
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
 * M odel del materiales del pedido.
 * 
 * 
 */
@Entity
@Table(name = "JAVAIMPMP")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class ProdOrderMaterial implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
    FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
    PersistenceWeavedRest {
  /**
   * Ids come from the SEQUENCE row whose SEQ_NAME is PRODORDER_ID. ProdOrderNote uses that same
   * row, so both tables draw from one counter. With allocationSize 1, every insert reads and bumps
   * SEQ_COUNT once, for example from 41 to 42.
   */
  @Id
  @TableGenerator(name = "prodOrder", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "PRODORDER_ID", allocationSize = 1, initialValue = 1)
  @GeneratedValue(strategy = GenerationType.TABLE, generator = "prodOrder")
  private long ordMatId;
  /**
   * Secuencia.
   */
  private int sequence;
  /**
   * Código del material.
   */
  @Column(length = 15)
  private String material;
  /**
   * Cantidad de unidades.
   */
  @Column(precision = 11, scale = 2)
  private BigDecimal quantity;
  /**
   * Pedido al que está asociado el material.
   */
  private ProdOrder order;
  /**
   * Campos libres de registro de la partida.
   */
  @Column(length = 6)
  private String esp1mp;
  /**
   * Free field limited to six characters in the column, like esp1mp.
   */
  @Column(length = 6)
  private String esp2mp;
  /**
   * Lote asociado.
   */
  @Column(length = 15)
  private String lot;
  /**
   * Correlativo del documento al detalle.
   */
  @Column(length = 1)
  private String tipordof;

  /**
   * The column is numeric with two digits. What it holds is whatever XcondaYearConverter produces
   * from this int, and reading goes back through the same converter.
   */
  @Column(precision = 2, scale = 0)
  @Convert(converter = XcondaYearConverter.class)
  private int annordof;
  /**
   * Five digits and no decimals, so the column takes values up to 99999.
   */
  @Column(precision = 5, scale = 0)
  private int numordof;

  /**
   * Every field gets the value Java would give it anyway. ordMatId stays 0 until the table
   * generator assigns one on persist.
   */
  public ProdOrderMaterial() {
    super();
    this.ordMatId = 0;
    this.sequence = 0;
    this.material = null;
    this.quantity = null;
    this.order = null;
    this.esp1mp = null;
    this.esp2mp = null;
    this.lot = null;
    this.tipordof = null;
    this.annordof = 0;
    this.numordof = 0;
  }

  public long getOrdMatId() {
    // The public accessors go through the _persistence_ methods so that fetch-group loading and
    // change events apply. Assigning a field directly inside this class skips both.
    return this._persistence_get_ordMatId();
  }

  public void setOrdMatId(long ordMatId) {
    _persistence_set_ordMatId(ordMatId);
  }

  public int getSequence() {
    return this._persistence_get_sequence();
  }

  public void setSequence(int sequence) {
    _persistence_set_sequence(sequence);
  }

  public String getMaterial() {
    return this._persistence_get_material();
  }

  public void setMaterial(String material) {
    _persistence_set_material(material);
  }

  public BigDecimal getQuantity() {
    return this._persistence_get_quantity();
  }

  public void setQuantity(BigDecimal quantity) {
    _persistence_set_quantity(quantity);
  }

  public ProdOrder getOrder() {
    return this._persistence_get_order();
  }

  public void setOrder(ProdOrder order) {
    _persistence_set_order(order);
  }

  public String getLot() {
    return this._persistence_get_lot();
  }

  public void setLot(String lot) {
    _persistence_set_lot(lot);
  }

  public String getEsp1mp() {
    return this._persistence_get_esp1mp();
  }

  public void setEsp1mp(String esp1mp) {
    _persistence_set_esp1mp(esp1mp);
  }

  public String getEsp2mp() {
    return this._persistence_get_esp2mp();
  }

  public void setEsp2mp(String esp2mp) {
    _persistence_set_esp2mp(esp2mp);
  }

  public String getTipordof() {
    return this._persistence_get_tipordof();
  }

  /**
   * To get annordof.
   * 
   * @return El año correlacionado en el esquema de Conda.
   */
  public int getAnnordof() {
    return _persistence_get_annordof();
  }

  public int getNumordof() {
    return _persistence_get_numordof();
  }

  public void setTipordof(String tipordof) {
    _persistence_set_tipordof(tipordof);
  }

  public void setAnnordof(int annordof) {
    _persistence_set_annordof(annordof);
  }

  public void setNumordof(int numordof) {
    _persistence_set_numordof(numordof);
  }

  // Methods added by EclipseLink for internal use
  public Object _persistence_post_clone() {
    // Clears the tracking state that the shallow clone copied. The copy then reports nothing to
    // the source's listener and is bound to no session or fetch group.
    this._persistence_setPropertyChangeListener(null);
    this._persistence_setFetchGroup(null);
    this._persistence_setSession(null);
    // Only the cached primary-key object is cleared. ordMatId keeps the copied value.
    this._persistence_setId(null);
    return this;
  }

  static final long serialVersionUID = 7050959815205758929L;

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
      // Field-by-field copy. The order, quantity and strings are shared with the source, not
      // duplicated.
      return super.clone();
    } catch (Throwable exception) {
      // rethrow throws the same throwable, unwrapped. This throw is never reached at run time and
      // only ends the method for the compiler.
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
    // Instances made this way skip the default constructor's assignments, so every field starts at
    // its Java default.
    return new ProdOrderMaterial(vh);
  }

  // Constructor added by EclipseLink for internal use
  public ProdOrderMaterial(PersistenceObject vh) {
  }

  // Method added by EclipseLink for internal use
  public Object _persistence_get(String attribute) {
    // Names are compared by reference, so only the identical String instance, such as a literal or
    // an interned name, matches. Any other name returns null, just as a null field does. Primitive
    // fields come back boxed.
    if (attribute == "lot") {
      return this.lot;
    }
    if (attribute == "sequence") {
      return this.sequence;
    }
    if (attribute == "annordof") {
      return this.annordof;
    }
    if (attribute == "ordMatId") {
      return this.ordMatId;
    }
    if (attribute == "esp2mp") {
      return this.esp2mp;
    }
    if (attribute == "quantity") {
      return this.quantity;
    }
    if (attribute == "esp1mp") {
      return this.esp1mp;
    }
    if (attribute == "material") {
      return this.material;
    }
    if (attribute == "tipordof") {
      return this.tipordof;
    }
    if (attribute == "numordof") {
      return this.numordof;
    }
    if (attribute == "order") {
      return this.order;
    }
    return null;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set(String attribute, Object value) {
    // Names match by reference, as in _persistence_get, and unknown names are ignored. The value
    // must have the boxed type shown. A null for sequence, annordof, ordMatId or numordof throws
    // NullPointerException on unboxing, and a wrong type throws ClassCastException.
    if (attribute == "lot") {
      this.lot = (String) value;
    } else if (attribute == "sequence") {
      this.sequence = (Integer) value;
    } else if (attribute == "annordof") {
      this.annordof = (Integer) value;
    } else if (attribute == "ordMatId") {
      this.ordMatId = (Long) value;
    } else if (attribute == "esp2mp") {
      this.esp2mp = (String) value;
    } else if (attribute == "quantity") {
      this.quantity = (BigDecimal) value;
    } else if (attribute == "esp1mp") {
      this.esp1mp = (String) value;
    } else if (attribute == "material") {
      this.material = (String) value;
    } else if (attribute == "tipordof") {
      this.tipordof = (String) value;
    } else if (attribute == "numordof") {
      this.numordof = (Integer) value;
    } else if (attribute == "order") {
      this.order = (ProdOrder) value;
    }
  }

  // Method added by EclipseLink for internal use
  public String _persistence_get_lot() {
    this._persistence_checkFetched("lot");
    return this.lot;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set_lot(String new_lot) {
    this._persistence_checkFetchedForSet("lot");
    // The event is fired before the assignment because it carries the old value read from the
    // field.
    this._persistence_propertyChange("lot", this.lot, new_lot);
    this.lot = new_lot;
  }

  // Method added by EclipseLink for internal use
  public int _persistence_get_sequence() {
    this._persistence_checkFetched("sequence");
    return this.sequence;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set_sequence(int new_sequence) {
    this._persistence_checkFetchedForSet("sequence");
    // Old and new values are boxed into fresh objects, so they are never the same reference. Every
    // call therefore reaches a listener, even when the number is unchanged.
    this._persistence_propertyChange("sequence", new Integer(this.sequence), new Integer(new_sequence));
    this.sequence = new_sequence;
  }

  // Method added by EclipseLink for internal use
  public int _persistence_get_annordof() {
    this._persistence_checkFetched("annordof");
    return this.annordof;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set_annordof(int new_annordof) {
    this._persistence_checkFetchedForSet("annordof");
    this._persistence_propertyChange("annordof", new Integer(this.annordof), new Integer(new_annordof));
    this.annordof = new_annordof;
  }

  // Method added by EclipseLink for internal use
  public long _persistence_get_ordMatId() {
    this._persistence_checkFetched("ordMatId");
    return this.ordMatId;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set_ordMatId(long new_ordMatId) {
    this._persistence_checkFetchedForSet("ordMatId");
    this._persistence_propertyChange("ordMatId", new Long(this.ordMatId), new Long(new_ordMatId));
    this.ordMatId = new_ordMatId;
  }

  // Method added by EclipseLink for internal use
  public String _persistence_get_esp2mp() {
    this._persistence_checkFetched("esp2mp");
    return this.esp2mp;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set_esp2mp(String new_esp2mp) {
    this._persistence_checkFetchedForSet("esp2mp");
    this._persistence_propertyChange("esp2mp", this.esp2mp, new_esp2mp);
    this.esp2mp = new_esp2mp;
  }

  // Method added by EclipseLink for internal use
  public BigDecimal _persistence_get_quantity() {
    this._persistence_checkFetched("quantity");
    return this.quantity;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set_quantity(BigDecimal new_quantity) {
    this._persistence_checkFetchedForSet("quantity");
    this._persistence_propertyChange("quantity", this.quantity, new_quantity);
    this.quantity = new_quantity;
  }

  // Method added by EclipseLink for internal use
  public String _persistence_get_esp1mp() {
    this._persistence_checkFetched("esp1mp");
    return this.esp1mp;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set_esp1mp(String new_esp1mp) {
    this._persistence_checkFetchedForSet("esp1mp");
    this._persistence_propertyChange("esp1mp", this.esp1mp, new_esp1mp);
    this.esp1mp = new_esp1mp;
  }

  // Method added by EclipseLink for internal use
  public String _persistence_get_material() {
    this._persistence_checkFetched("material");
    return this.material;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set_material(String new_material) {
    this._persistence_checkFetchedForSet("material");
    this._persistence_propertyChange("material", this.material, new_material);
    this.material = new_material;
  }

  // Method added by EclipseLink for internal use
  public String _persistence_get_tipordof() {
    this._persistence_checkFetched("tipordof");
    return this.tipordof;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set_tipordof(String new_tipordof) {
    this._persistence_checkFetchedForSet("tipordof");
    this._persistence_propertyChange("tipordof", this.tipordof, new_tipordof);
    this.tipordof = new_tipordof;
  }

  // Method added by EclipseLink for internal use
  public int _persistence_get_numordof() {
    this._persistence_checkFetched("numordof");
    return this.numordof;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set_numordof(int new_numordof) {
    this._persistence_checkFetchedForSet("numordof");
    this._persistence_propertyChange("numordof", new Integer(this.numordof), new Integer(new_numordof));
    this.numordof = new_numordof;
  }

  // Method added by EclipseLink for internal use
  public ProdOrder _persistence_get_order() {
    this._persistence_checkFetched("order");
    return this.order;
  }

  // Method added by EclipseLink for internal use
  public void _persistence_set_order(ProdOrder new_order) {
    this._persistence_checkFetchedForSet("order");
    this._persistence_propertyChange("order", this.order, new_order);
    this.order = new_order;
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
      // This is a reference comparison. Setting the identical object again sends no event, but an
      // equal yet distinct String, BigDecimal or ProdOrder does.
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
    // Hands an attribute that was left out of a partial fetch to EntityManagerImpl before its
    // field is read.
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
    // The unchecked cast lets a checked throwable leave without a throws clause. At the call site
    // T is inferred as RuntimeException, and the declared return value is never produced.
    throw (T) throwable;
  }
}
