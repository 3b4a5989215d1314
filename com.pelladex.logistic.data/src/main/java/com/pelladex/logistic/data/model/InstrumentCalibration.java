/*
 * Persists one calibration record of an instrument in table JTABGA2F. A record holds a date, a
 * free-text note, an employee, an ok flag, a path of up to 1024 characters and two short values.
 * The id comes from a table-based generator, and the instrument and employee are many-to-one
 * links, with the employee fetched by outer join. Every public accessor delegates to a
 * _persistence_get_/_persistence_set_ pair that loads an unfetched attribute on demand and
 * notifies the change listener before writing. Equality depends only on the id.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;
import com.pelladex.videosupport.UITableInnerColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;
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
@Table(name = "JTABGA2F")
public class InstrumentCalibration implements Cloneable,PersistenceWeaved,PersistenceEntity,PersistenceObject,FetchGroupTracker,PersistenceWeavedFetchGroups,ChangeTracker,PersistenceWeavedChangeTracking,PersistenceWeavedRest{
  /**
   * Ids are taken from row INSTC_ID of table SEQUENCE (columns SEQ_NAME and SEQ_COUNT). With
   * allocationSize 1, each new calibration reads and advances that row once, and no block of ids
   * is held in memory.
   */
  @Id
  @TableGenerator(
      name = "instCSeq",
      table = "SEQUENCE",
      pkColumnName = "SEQ_NAME",
      valueColumnName = "SEQ_COUNT",
      pkColumnValue = "INSTC_ID",
      allocationSize = 1,
      initialValue = 1
  )
  @GeneratedValue(
      strategy = GenerationType.TABLE,
      generator = "instCSeq"
  )
  private long id;
  
  /**
   * No join annotation is given, so the default foreign key column is used, and the instrument
   * loads eagerly as JPA does by default for many-to-one.
   */
  @ManyToOne
  private Instrument instrument;
  
  /**
   * Stored as a SQL DATE, matching LocalDate, so no time of day is kept.
   */
  @Column(columnDefinition = "DATE")
  private LocalDate calibrationDate;
  
  /**
   * Mapped as a large object, so the note has no length cap, unlike path and the two values.
   */
  @Lob
  private String note;
  
  /**
   * The outer join fetch reads the employee in the same query as the calibration. Calibrations
   * without an employee are still returned, with employee null.
   */
  @ManyToOne
  @JoinFetch(JoinFetchType.OUTER)
  private Employee employee;
  
  /**
   * Primitive, so it defaults to false and cannot hold null. A null passed to _persistence_set for
   * "ok" fails on unboxing.
   */
  private boolean ok;

  @Column(length = 1024)
  private String path;

  /**
   * val1 and val2 are each limited to 20 characters in the schema.
   */
  @Column(length = 20)
  private String val1;

  @Column(length = 20)
  private String val2;

  /**
   * The transient fields that follow carry persistence-layer state outside Java serialization.
   */
  static final long serialVersionUID = 3186247597389542844L;
  protected transient Object _persistence_primaryKey;
  protected transient CacheKey _persistence_cacheKey;
  protected transient PropertyChangeListener _persistence_listener;
  /**
   * Excluded from mapping by annotation, yet kept by Java serialization since the field is not
   * transient.
   */
  @Transient
  protected FetchGroup _persistence_fetchGroup;
  protected transient boolean _persistence_shouldRefreshFetchGroup;
  protected transient Session _persistence_session;
  protected transient List<RelationshipInfo> _persistence_relationshipInfo;
  protected transient Link _persistence_href;
  protected transient ItemLinks _persistence_links;

  public InstrumentCalibration(){
    
  }
  
  public long getId(){
    return _persistence_get_id();
  }
  
  public void setId(long id){
    _persistence_set_id(id);
  }
  
  public Instrument getInstrument(){
    return _persistence_get_instrument();
  }

  public void setInstrument(Instrument instrument){
    _persistence_set_instrument(instrument);
  }

  @UITableColumn(columnOrder = 1, columnSize = 100, sortable = true,  label = "Data validazione")
  public LocalDate getCalibrationDate(){
    return _persistence_get_calibrationDate();
  }

  public void setCalibrationDate(LocalDate calibrationDate){
    _persistence_set_calibrationDate(calibrationDate);
  }

  /**
   * Objects.hash wraps the id in a one-element array, giving 31 + Long.hashCode(id). For example,
   * id 5 hashes to 31+5 = 36.
   */
  @Override
  public int hashCode(){
    return Objects.hash(_persistence_get_id());
  }

  @Override
  public boolean equals(Object obj){
    if(this == obj)
      return true;
    if(obj == null)
      return false;
    if(getClass() != obj.getClass())
      return false;
    InstrumentCalibration other = (InstrumentCalibration)obj;
    // Compares the primitive ids directly. Instances not yet given an id keep the default 0 and
    // are therefore all equal to one another.
    if(_persistence_get_id() == other._persistence_get_id())
      return true;
    return false;
  }

  @UITableColumn(columnOrder = 2, columnSize = 300, sortable = true,  label = "Annotazione")
  public String getNote(){
    return _persistence_get_note();
  }
  
  public void setNote(String note){
    _persistence_set_note(note);
  }
  
  @UITableInnerColumn(columnOrder = 3)
  public Employee getEmployee(){
    return _persistence_get_employee();
  }
  
  public void setEmployee(Employee employee){
    _persistence_set_employee(employee);
  }
  
  public boolean isOk(){
    return _persistence_get_ok();
  }
  
  public void setOk(boolean ok){
    _persistence_set_ok(ok);
  }
  
  public String getPath(){
    return _persistence_get_path();
  }
  
  public void setPath(String path){
    _persistence_set_path(path);
  }
  
  @UITableColumn(columnOrder = 4, columnSize = 90, sortable = true,  label = "Val 1")
  public String getVal1(){
    return _persistence_get_val1();
  }
  
  public void setVal1(String val1){
    _persistence_set_val1(val1);
  }

  @UITableColumn(columnOrder = 4, columnSize = 90, sortable = true,  label = "Val 2")
  public String getVal2(){
    return _persistence_get_val2();
  }
  
  public void setVal2(String val2){
    _persistence_set_val2(val2);
  }

  /* BEGIN WEAVED */
  public Object _persistence_post_clone(){
    this._persistence_listener = null;
    this._persistence_fetchGroup = null;
    this._persistence_session = null;
    this._persistence_primaryKey = null;
    return this;
  }

  public Object _persistence_shallow_clone(){
    try{
      // Relies on Cloneable being implemented; the copy is shallow, so instrument and employee
      // references are shared with the source.
      return super.clone();
    }catch(Throwable exception){
      // Lets any exception pass through unchecked via the generic rethrow helper.
      throw rethrow(exception);
    }
  }

  public Object _persistence_getId(){
    return this._persistence_primaryKey;
  }

  public void _persistence_setId(Object id){
    this._persistence_primaryKey = id;
  }

  public CacheKey _persistence_getCacheKey(){
    return this._persistence_cacheKey;
  }

  public void _persistence_setCacheKey(CacheKey cacheKey){
    this._persistence_cacheKey = cacheKey;
  }

  public Object _persistence_new(PersistenceObject original){
    return new InstrumentCalibration(original);
  }

  public InstrumentCalibration(PersistenceObject original){
    super();
  }

  /**
   * Matches names with ==, so only the same String instances as the literals hit. id and ok come
   * back boxed as Long and Boolean, and an unknown name gives null.
   */
  public Object _persistence_get(String attribute){
    if(attribute == "note"){
      return this.note;
    }

    if(attribute == "path"){
      return this.path;
    }

    if(attribute == "val2"){
      return this.val2;
    }

    if(attribute == "val1"){
      return this.val1;
    }

    if(attribute == "instrument"){
      return this.instrument;
    }

    if(attribute == "id"){
      return this.id;
    }

    if(attribute == "calibrationDate"){
      return this.calibrationDate;
    }

    if(attribute == "ok"){
      return this.ok;
    }

    if(attribute == "employee"){
      return this.employee;
    }

    return null;
  }

  public void _persistence_set(String attribute, Object value){
    if(attribute == "note"){
      this.note = (String)value;
      return;
    }

    if(attribute == "path"){
      this.path = (String)value;
      return;
    }

    if(attribute == "val2"){
      this.val2 = (String)value;
      return;
    }

    if(attribute == "val1"){
      this.val1 = (String)value;
      return;
    }

    if(attribute == "instrument"){
      this.instrument = (Instrument)value;
      return;
    }

    if(attribute == "id"){
      // Unboxing cast: a null value throws NullPointerException and a non-Long value throws
      // ClassCastException. The same holds for the Boolean cast of ok below.
      this.id = (Long)value;
      return;
    }

    if(attribute == "calibrationDate"){
      this.calibrationDate = (LocalDate)value;
      return;
    }

    if(attribute == "ok"){
      this.ok = (Boolean)value;
      return;
    }

    if(attribute == "employee"){
      this.employee = (Employee)value;
      return;
    }

  }

  public String _persistence_get_note(){
    _persistence_checkFetched("note");
    return note;
  }

  public void _persistence_set_note(String note){
    // The fetch check runs before this.note is read for the event, so any loading happens before
    // the old value is captured.
    _persistence_checkFetchedForSet("note");
    _persistence_propertyChange("note",this.note, note);
    this.note = note;
  }

  public String _persistence_get_path(){
    _persistence_checkFetched("path");
    return path;
  }

  public void _persistence_set_path(String path){
    _persistence_checkFetchedForSet("path");
    _persistence_propertyChange("path",this.path, path);
    this.path = path;
  }

  public String _persistence_get_val2(){
    _persistence_checkFetched("val2");
    return val2;
  }

  public void _persistence_set_val2(String val2){
    _persistence_checkFetchedForSet("val2");
    _persistence_propertyChange("val2",this.val2, val2);
    this.val2 = val2;
  }

  public String _persistence_get_val1(){
    _persistence_checkFetched("val1");
    return val1;
  }

  public void _persistence_set_val1(String val1){
    _persistence_checkFetchedForSet("val1");
    _persistence_propertyChange("val1",this.val1, val1);
    this.val1 = val1;
  }

  public Instrument _persistence_get_instrument(){
    _persistence_checkFetched("instrument");
    return instrument;
  }

  public void _persistence_set_instrument(Instrument instrument){
    _persistence_checkFetchedForSet("instrument");
    _persistence_propertyChange("instrument",this.instrument, instrument);
    this.instrument = instrument;
  }

  public long _persistence_get_id(){
    _persistence_checkFetched("id");
    return id;
  }

  public void _persistence_set_id(long id){
    _persistence_checkFetchedForSet("id");
    // Both values are boxed with new, so old and new are always distinct objects. A registered
    // listener is therefore notified on every call, even when the id does not change.
    _persistence_propertyChange("id",new Long(this.id), new Long(id));
    this.id = id;
  }

  public LocalDate _persistence_get_calibrationDate(){
    _persistence_checkFetched("calibrationDate");
    return calibrationDate;
  }

  public void _persistence_set_calibrationDate(LocalDate calibrationDate){
    _persistence_checkFetchedForSet("calibrationDate");
    _persistence_propertyChange("calibrationDate",this.calibrationDate, calibrationDate);
    this.calibrationDate = calibrationDate;
  }

  public boolean _persistence_get_ok(){
    _persistence_checkFetched("ok");
    return ok;
  }

  public void _persistence_set_ok(boolean ok){
    _persistence_checkFetchedForSet("ok");
    // Same boxing as in _persistence_set_id, so every setOk call reaches a registered listener.
    _persistence_propertyChange("ok",new Boolean(this.ok), new Boolean(ok));
    this.ok = ok;
  }

  public Employee _persistence_get_employee(){
    _persistence_checkFetched("employee");
    return employee;
  }

  public void _persistence_set_employee(Employee employee){
    _persistence_checkFetchedForSet("employee");
    _persistence_propertyChange("employee",this.employee, employee);
    this.employee = employee;
  }

  public PropertyChangeListener _persistence_getPropertyChangeListener(){
    return this._persistence_listener;
  }

  public void _persistence_setPropertyChangeListener(PropertyChangeListener listener){
    this._persistence_listener = listener;
  }

  public void _persistence_propertyChange(String property, Object oldValue, Object newValue){
    if(this._persistence_listener != null){
      // Reference comparison: setting the same instance again is skipped. An equal String or
      // LocalDate held in a different instance still produces an event.
      if(oldValue != newValue){
        this._persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
      }
    }
  }

  public Session _persistence_getSession(){
    return this._persistence_session;
  }

  public void _persistence_setSession(Session session){
    this._persistence_session = session;
  }

  public FetchGroup _persistence_getFetchGroup(){
    return this._persistence_fetchGroup;
  }

  public void _persistence_setFetchGroup(FetchGroup fetchGroup){
    this._persistence_fetchGroup = fetchGroup;
  }

  public boolean _persistence_shouldRefreshFetchGroup(){
    return this._persistence_shouldRefreshFetchGroup;
  }

  public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh){
    this._persistence_shouldRefreshFetchGroup = shouldRefresh;
  }

  public void _persistence_resetFetchGroup(){
  }

  public boolean _persistence_isAttributeFetched(String attribute){
    // With no fetch group, every attribute counts as fetched and the check methods below never
    // trigger a load.
    return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
  }

  public void _persistence_checkFetched(String attribute){
    // Called at the start of each _persistence_get_ method, so a partly loaded calibration fills
    // the attribute before the field is returned.
    if(! this._persistence_isAttributeFetched(attribute)){
      EntityManagerImpl.processUnfetchedAttribute(this, attribute);
    }
  }

  public void _persistence_checkFetchedForSet(String attribute){
    if(! this._persistence_isAttributeFetched(attribute)){
      EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
    }
  }

  public List<RelationshipInfo> _persistence_getRelationships(){
    return this._persistence_relationshipInfo;
  }

  public void _persistence_setRelationships(List<RelationshipInfo> relationships){
    this._persistence_relationshipInfo = relationships;
  }

  public Link _persistence_getHref(){
    return this._persistence_href;
  }

  public void _persistence_setHref(Link href){
    this._persistence_href = href;
  }

  public ItemLinks _persistence_getLinks(){
    return this._persistence_links;
  }

  public void _persistence_setLinks(ItemLinks links){
    this._persistence_links = links;
  }

  /**
   * The unchecked cast lets checked exceptions escape undeclared. The return type only lets
   * callers write throw rethrow(...).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable x)throws T{
    throw((T)x);
  }

  /* END WEAVED */

}
