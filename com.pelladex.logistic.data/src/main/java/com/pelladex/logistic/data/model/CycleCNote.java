/*
 * JPA entity for table CICNT00F, holding two note text columns under a composite CycleNCPk key.
 * Both named queries select notes for one type, year, number and prg. cycleCNote spans all prc
 * values, ordered by prc then note progressive; cycleCNoteRow narrows to one prc, ordered by note
 * progressive. Each getter runs a fetch-group check. Each setter also reports old and new value to
 * the installed PropertyChangeListener before storing. The entity keeps its own primary key and
 * cache key slots, which the provider fills through the id and cache key accessors.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.persistence.annotations.Cache;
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
@Table(name="CICNT00F")
@NamedQueries({
@NamedQuery(name="cycleCNote",query="select c from CycleCNote c "
																					+ "where c.key.type=:type and c.key.year=:year "
																					+ "and c.key.number=:number and c.key.prg=:prg "
																					+ "order by c.key.prc, c.key.notePrg"),
@NamedQuery(name="cycleCNoteRow",query="select c from CycleCNote c "
																							+ "where c.key.type=:type and c.key.year=:year "
																							+ "and c.key.number=:number and c.key.prg=:prg "
																							+ "and c.key.prc=:prc "
																							+ "order by c.key.notePrg")
})
@Cache(type=org.eclipse.persistence.annotations.CacheType.SOFT_WEAK, isolation=org.eclipse.persistence.annotations.CacheIsolationType.ISOLATED)
public class CycleCNote implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

	@EmbeddedId
	private CycleNCPk key;
	
	@Column(name="CICNT1")
	private String note1;
	
	@Column(name="CICNT2")
	private String note2;

	static final long serialVersionUID = -2194619938017090518L;
	// Set by the provider via _persistence_setId; cleared on copies by _persistence_post_clone, so
	// a clone never carries the original's id.
	protected transient Object _persistence_primaryKey;
	// Set through _persistence_setCacheKey. Unlike the primary key, it is not cleared by
	// _persistence_post_clone.
	protected transient CacheKey _persistence_cacheKey;
	protected transient PropertyChangeListener _persistence_listener;
	@Transient
	protected FetchGroup _persistence_fetchGroup;
	protected transient boolean _persistence_shouldRefreshFetchGroup;
	protected transient Session _persistence_session;
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;
	protected transient Link _persistence_href;
	protected transient ItemLinks _persistence_links;

	// No-argument constructor needed by JPA to build instances from query results.
	public CycleCNote(){}
	
	public CycleNCPk getKey(){ return _persistence_get_key(); }
	
	public void setKey(CycleNCPk key){ _persistence_set_key(key); }
	
	public String getNote1(){ return _persistence_get_note1(); }
	
	public void setNote1(String note1){ _persistence_set_note1(note1); }
	
	public String getNote2(){ return _persistence_get_note2(); }
	
	public void setNote2(String note2){ _persistence_set_note2(note2); }
	
	// Joins the two notes with one space, adding none when note2 is empty. For "Box" and "fragile"
	// the result is "Box fragile"; for "Box" and "" it is "Box". A null note2 throws
	// NullPointerException at isEmpty, and a null note1 becomes the text "null".
	public String getNote(){ return _persistence_get_note1()+(_persistence_get_note2().isEmpty() ? "" : " ")+_persistence_get_note2(); }

	   // Resets listener, fetch group, session and primary key on the copy; the cache key and
	   // JPA-RS holders stay as copied.
	   public Object _persistence_post_clone() {
		      this._persistence_listener = null;
		      this._persistence_fetchGroup = null;
		      this._persistence_session = null;
		      this._persistence_primaryKey = null;
		      return this;
		   }
	
	   // Shallow field copy through Object.clone, which Cloneable permits; any throwable is
	   // rethrown unchecked.
	   public Object _persistence_shallow_clone() {
		      try {
		         return super.clone();
		      } catch (Throwable thrown) {
		         throw sneakyThrow(thrown);
		      }
		   }

		   // Returns whatever id was last set; null until the provider sets one, and again after
		   // _persistence_post_clone.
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

		   // Builds an empty entity; the container is ignored by the constructor it calls.
		   public Object _persistence_new(PersistenceObject container) {
		      return new CycleCNote(container);
		   }

		   public CycleCNote(PersistenceObject container) {
		   }

		   // Resolves note2, then note1, then key by name, with no fetch check; any other name
		   // yields null.
		   public Object _persistence_get(String attributeName) {
		      return attributeName == "note2" ? this.note2 : (attributeName == "note1" ? this.note1 : (attributeName == "key" ? this.key : null));
		   }

		   // Stores directly without fetch checks or change events; a name not matched is ignored.
		   public void _persistence_set(String attributeName, Object attributeValue) {
		      if (attributeName == "note2") {
		         this.note2 = (String)attributeValue;
		      } else if (attributeName == "note1") {
		         this.note1 = (String)attributeValue;
		      } else if (attributeName == "key") {
		         this.key = (CycleNCPk)attributeValue;
		      }

		   }

		   public String _persistence_get_note2() {
		      this._persistence_checkFetched("note2");
		      return this.note2;
		   }

		   // Order matters: fetch check, then event with the old value still in place, then the
		   // store.
		   public void _persistence_set_note2(String note2) {
		      this._persistence_checkFetchedForSet("note2");
		      this._persistence_propertyChange("note2", this.note2, note2);
		      this.note2 = note2;
		   }

		   public String _persistence_get_note1() {
		      this._persistence_checkFetched("note1");
		      return this.note1;
		   }

		   public void _persistence_set_note1(String note1) {
		      this._persistence_checkFetchedForSet("note1");
		      this._persistence_propertyChange("note1", this.note1, note1);
		      this.note1 = note1;
		   }

		   public CycleNCPk _persistence_get_key() {
		      this._persistence_checkFetched("key");
		      return this.key;
		   }

		   // The key is swapped as a whole object, so an event is raised whenever the reference
		   // changes.
		   public void _persistence_set_key(CycleNCPk key) {
		      this._persistence_checkFetchedForSet("key");
		      this._persistence_propertyChange("key", this.key, key);
		      this.key = key;
		   }

		   public PropertyChangeListener _persistence_getPropertyChangeListener() {
		      return this._persistence_listener;
		   }

		   public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		      this._persistence_listener = listener;
		   }

		   // Fires only with a listener installed and when old and new are different references,
		   // so setting the same String instance again raises nothing.
		   public void _persistence_propertyChange(String propertyName, Object oldValue, Object newValue) {
		      if (this._persistence_listener != null && oldValue != newValue) {
		         this._persistence_listener.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
		      }
		   }

		   public Session _persistence_getSession() {
		      return this._persistence_session;
		   }

		   public void _persistence_setSession(Session session) {
		      this._persistence_session = session;
		   }

		   public FetchGroup _persistence_getFetchGroup() {
		      return this._persistence_fetchGroup;
		   }

		   public void _persistence_setFetchGroup(FetchGroup group) {
		      this._persistence_fetchGroup = group;
		   }

		   public boolean _persistence_shouldRefreshFetchGroup() {
		      return this._persistence_shouldRefreshFetchGroup;
		   }

		   public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
		      this._persistence_shouldRefreshFetchGroup = shouldRefresh;
		   }

		   // Intentionally empty; the fetch group is kept as is.
		   public void _persistence_resetFetchGroup() {
		   }

		   public boolean _persistence_isAttributeFetched(String attributeName) {
		      return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attributeName);
		   }

		   // Runs before every getter returns its field, so an unfetched note is processed by
		   // EntityManagerImpl before being read.
		   public void _persistence_checkFetched(String attributeName) {
		      if (!this._persistence_isAttributeFetched(attributeName)) {
		         EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker)this, attributeName);
		      }
		   }

		   // Runs at the start of every setter, before the change event is raised.
		   public void _persistence_checkFetchedForSet(String attributeName) {
		      if (!this._persistence_isAttributeFetched(attributeName)) {
		         EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker)this, attributeName);
		      }
		   }

		   // Holders for EclipseLink's JPA-RS relationship and link metadata; they are only stored
		   // and returned here.
		   public List<RelationshipInfo> _persistence_getRelationships() {
		      return this._persistence_relationshipInfo;
		   }

		   public void _persistence_setRelationships(List<RelationshipInfo> relationships) {
		      this._persistence_relationshipInfo = relationships;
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

		   // Rethrows any throwable without declaring it
		   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		      throw (T) thrown;
		   }

	
	
}
