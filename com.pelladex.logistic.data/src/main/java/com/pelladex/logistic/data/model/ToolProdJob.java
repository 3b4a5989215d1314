/*
 * Maps one tool production job onto table JORECO2F: a MachineTool, a CycleCRow, an ItemBarcode,
 * start and due timestamps, an Employee reference, a quantity, a status, two flags and the job's
 * stop records. Every public getter and setter passes through a matching _persistence_get_ or
 * _persistence_set_ method. That method first makes sure the attribute is loaded under the current
 * fetch group; a setter then reports the old and new value to the change listener before storing.
 * The remaining members implement the EclipseLink interfaces the class declares: access to
 * attributes by name, clone support, and slots for primary key, cache key, session, fetch group
 * and REST links. The four named queries read jobs either by a date window or by tool and cycle.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * ISOLATED keeps these entities out of the shared cache, so each isolated session holds its own
 * copies. SOFT_WEAK lets unused cached instances be reclaimed by the garbage collector.
 */
@Entity
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
@Table(name = "JORECO2F")
@NamedQueries({
	// prodJobs returns jobs whose whole window lies inside the range, for example start Monday and
	// due Friday includes a Tuesday–Thursday job but not a Thursday–Saturday one. prvToolJob sorts
	// newest first, so its first row is the job of the same tool and cycle that started just
	// before :startDate. allToolJob and allToolJobRev list the same set in opposite start order.
	@NamedQuery(name = "prodJobs",query = "select t from ToolProdJob t "
			+ "where t.dueDate is not null and t.startDate>=:start and t.dueDate<=:due "
			+ "order by t.tool.code, t.startDate"),
	@NamedQuery(name = "prvToolJob",query = "select t from ToolProdJob t "
			+ "where t.tool=:tool and t.cycle=:cycle "
			+ " and  t.startDate<:startDate order by t.startDate desc"),
	@NamedQuery(name = "allToolJob",query = "select t from ToolProdJob t "
			+ "where t.tool=:tool and t.cycle=:cycle order by t.startDate"),
	@NamedQuery(name = "allToolJobRev",query = "select t from ToolProdJob t "
			+ "where t.tool=:tool and t.cycle=:cycle order by t.startDate desc")			
})
public class ToolProdJob implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
		FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest{
	// Ids come from the ORECO_ID row of table SEQUENCE, and allocationSize 1 makes every insert
	// read and bump SEQ_COUNT by one. Because id is a primitive, a job that has not been persisted
	// holds 0.
	@Id
    @TableGenerator(name = "orecoSeq", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "ORECO_ID", allocationSize = 1, initialValue = 1)
    @GeneratedValue(strategy=GenerationType.TABLE, generator = "orecoSeq")  
	private long id;
	// The outer join fetch reads the tool in the same SQL as the job, so a job with no tool still
	// loads, with tool set to null.
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private MachineTool tool;
	// Outer join fetch as for tool, so a missing cycle leaves this null rather than dropping the
	// job.
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private CycleCRow cycle;
	// Outer join fetch as for tool, so a missing barcode leaves this null rather than dropping the
	// job.
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private ItemBarcode barcode;
	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime startDate;
	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime dueDate;
	// Outer join fetch as for tool, so a missing employee leaves this null rather than dropping
	// the job.
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private Employee movUser;
	// Loaded on first access and ordered by each stop's startDate. ToolProdJobStop.job owns the
	// relation, so adding to this list alone does not link a stop in the database.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "job")
	@OrderBy(value = "startDate")
	private List<ToolProdJobStop> stops;
	// ToolProdJobStop.currentjob owns this link. Merge and refresh cascade to the stop, but
	// persist and remove do not, so a new stop must be persisted on its own.
	@OneToOne(mappedBy = "currentjob", cascade = {CascadeType.MERGE,CascadeType.REFRESH})
	private ToolProdJobStop currentStop;
	// Precision 11 with scale 2 allows 9 integer digits and 2 decimals, up to 999999999.99.
	@Column(precision = 11, scale = 2)
	private BigDecimal quantity;
	private boolean unknownQty;
	// The enum constant's name is stored as text in a 20-character column, so renaming a constant
	// leaves existing rows unreadable.
	@Enumerated(EnumType.STRING)
    @Column(length = 20) 	
	private ToolProdStatus status;
	private boolean endJob;
	
	// JPA needs this no-argument constructor to build instances when reading rows.
	public ToolProdJob() {
	}

	public long getId() {
		// Going through _persistence_get_id loads id first if the fetch group left it out.
		return _persistence_get_id();
	}

	public void setId(long id) {
		// Unlike a bare field write, this reports the old and new id to any attached change
		// listener.
		_persistence_set_id(id);
	}

	public MachineTool getTool() {
		return _persistence_get_tool();
	}

	public void setTool(MachineTool tool) {
		_persistence_set_tool(tool);
	}

	public CycleCRow getCycle() {
		return _persistence_get_cycle();
	}

	public void setCycle(CycleCRow cycle) {
		_persistence_set_cycle(cycle);
	}

	public ItemBarcode getBarcode() {
		return _persistence_get_barcode();
	}

	public void setBarcode(ItemBarcode barcode) {
		_persistence_set_barcode(barcode);
	}

	public LocalDateTime getStartDate() {
		return _persistence_get_startDate();
	}

	public void setStartDate(LocalDateTime startDate) {
		_persistence_set_startDate(startDate);
	}

	public LocalDateTime getDueDate() {
		return _persistence_get_dueDate();
	}

	public void setDueDate(LocalDateTime dueDate) {
		_persistence_set_dueDate(dueDate);
	}

	public Employee getMovUser() {
		return _persistence_get_movUser();
	}

	public void setMovUser(Employee movUser) {
		_persistence_set_movUser(movUser);
	}

	public List<ToolProdJobStop> getStops() {
		return _persistence_get_stops();
	}

	public void setStops(List<ToolProdJobStop> stops) {
		_persistence_set_stops(stops);
	}

	public ToolProdJobStop getCurrentStop() {
		return _persistence_get_currentStop();
	}

	public void setCurrentStop(ToolProdJobStop currentStop) {
		_persistence_set_currentStop(currentStop);
	}

	public BigDecimal getQuantity() {
		return _persistence_get_quantity();
	}

	public void setQuantity(BigDecimal quantity) {
		_persistence_set_quantity(quantity);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int: id 5 gives 31 + 5 = 36, and id 2^32 gives (int)(2^32 ^
		// 1) = 1, so the result is 32.
		result = prime * result + (int) (_persistence_get_id() ^ (_persistence_get_id() >>> 32));
		return result;
	}

	// Equality rests on id alone and requires the exact same class. Two instances with the same id
	// are equal whatever their other fields hold.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ToolProdJob other = (ToolProdJob) obj;
		if (_persistence_get_id() != other._persistence_get_id())
			return false;
		return true;
	}

	public ToolProdStatus getStatus() {
		return _persistence_get_status();
	}

	public void setStatus(ToolProdStatus status) {
		_persistence_set_status(status);
	}

	public boolean isUnknownQty() {
		return _persistence_get_unknownQty();
	}

	public void setUnknownQty(boolean unknownQty) {
		_persistence_set_unknownQty(unknownQty);
	}

	public boolean isQualityGate() {
		// A null barcode makes this false; otherwise the barcode's own isQualityGate decides.
		if(_persistence_get_barcode()!=null && _persistence_get_barcode().isQualityGate())
			return true;
		return false;
	}
	
	public boolean isSimpleSetup() {
		// Quality-gate jobs always qualify. Otherwise the cycle and its task must both be non-null
		// before isPhaseAus is called, which avoids a NullPointerException.
		if(isQualityGate() || ( getCycle()!=null && getCycle().getTask()!=null && getCycle().isPhaseAus()))
			return true;
		return false;
	}
	public boolean isEndJob() {
		return _persistence_get_endJob();
	}

	public void setEndJob(boolean endJob) {
		_persistence_set_endJob(endJob);
	}

	/**
	 * PUBLIC: Clear the listener, fetch group, session and primary key of a
	 * freshly cloned copy and return it.
	 */
	public Object _persistence_post_clone() {
		// Clearing these keeps the copy from reporting to the source's listener or reusing its
		// session, fetch group and key.
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	/**
	 * PUBLIC: shallowclone of class
	 * 
	 */
	public Object _persistence_shallow_clone() {
		try {
			// Object.clone copies the fields shallowly, so the copy shares the stops list and
			// every related entity with the original.
			return super.clone();
		} catch (Throwable e) {
			// Rethrows the caught Throwable unchanged; writing it as a throw lets the compiler see
			// that this branch ends.
			throw sneakyThrow(e);
		}
	}

	// These are transient, per-instance slots for the primary key object and the cache key; they
	// are separate from the mapped id field.
	protected transient Object _persistence_primaryKey;
	protected transient CacheKey _persistence_cacheKey;

	public Object _persistence_getId() {
		return this._persistence_primaryKey;
	}

	/**
	 * PUBLIC: set the primary key object
	 * 
	 */
	public void _persistence_setId(Object primaryKey) {
		this._persistence_primaryKey = primaryKey;
	}

	/**
	 * PUBLIC: get the cachekey object
	 * 
	 */
	public CacheKey _persistence_getCacheKey() {
		return this._persistence_cacheKey;
	}

	/**
	 * PUBLIC: set the cachekey object
	 * 
	 */
	public void _persistence_setCacheKey(CacheKey cacheKey) {
		this._persistence_cacheKey = cacheKey;
	}

	/**
	 * INTERNAL: Create a new instance of this object.
	 */
	public Object _persistence_new(PersistenceObject sourceObject) {
		// The source object is not read; the result is a fresh instance with default field values.
		return new ToolProdJob(sourceObject);
	}

	/**
	 * INTERNAL: Constructor used by _persistence_new.
	 */
	public ToolProdJob(PersistenceObject sourceObject) {
	}

	static final long serialVersionUID = -7015096467160287163L;

	/**
	 * Generalize method for retrieving an attribute value from an object using
	 * the name.
	 */
	public Object _persistence_get(String string) {
		// Names are matched by reference, so the argument must be the identical String instance,
		// such as an interned literal. Fields are read directly, with no fetch check; primitives
		// come back boxed, and an unknown name returns null.
		if (string == "unknownQty") {
			return this.unknownQty;
		}
		if (string == "quantity") {
			return this.quantity;
		}
		if (string == "dueDate") {
			return this.dueDate;
		}
		if (string == "movUser") {
			return this.movUser;
		}
		if (string == "cycle") {
			return this.cycle;
		}
		if (string == "tool") {
			return this.tool;
		}
		if (string == "currentStop") {
			return this.currentStop;
		}
		if (string == "endJob") {
			return this.endJob;
		}
		if (string == "id") {
			return this.id;
		}
		if (string == "stops") {
			return this.stops;
		}
		if (string == "barcode") {
			return this.barcode;
		}
		if (string == "startDate") {
			return this.startDate;
		}
		if (string == "status") {
			return this.status;
		}
		return null;
	}

	/**
	 * Generalize method for setting an attributes value using the attribute name.
	 */
	public void _persistence_set(String string, Object Object) {
		// Writes fields directly, with no fetch check and no change event. A null for unknownQty,
		// endJob or id throws NullPointerException on unboxing, a value of the wrong type throws
		// ClassCastException, and an unknown name is ignored.
		if (string == "unknownQty") {
			this.unknownQty = (Boolean) Object;
			return;
		}
		if (string == "quantity") {
			this.quantity = (BigDecimal) Object;
			return;
		}
		if (string == "dueDate") {
			this.dueDate = (LocalDateTime) Object;
			return;
		}
		if (string == "movUser") {
			this.movUser = (Employee) Object;
			return;
		}
		if (string == "cycle") {
			this.cycle = (CycleCRow) Object;
			return;
		}
		if (string == "tool") {
			this.tool = (MachineTool) Object;
			return;
		}
		if (string == "currentStop") {
			this.currentStop = (ToolProdJobStop) Object;
			return;
		}
		if (string == "endJob") {
			this.endJob = (Boolean) Object;
			return;
		}
		if (string == "id") {
			this.id = (long) Object;
			return;
		}
		if (string == "stops") {
			this.stops = (List) Object;
			return;
		}
		if (string == "barcode") {
			this.barcode = (ItemBarcode) Object;
			return;
		}
		if (string == "startDate") {
			this.startDate = (LocalDateTime) Object;
			return;
		}
		if (string == "status") {
			this.status = (ToolProdStatus) Object;
			return;
		}
	}

	public boolean _persistence_get_unknownQty() {
		// Loads the attribute first if the fetch group left it out.
		this._persistence_checkFetched("unknownQty");
		return this.unknownQty;
	}

	public void _persistence_set_unknownQty(boolean unknownQty) {
		// The fetch check runs before the change event, so the old value reported is the loaded
		// one.
		this._persistence_checkFetchedForSet("unknownQty");
		// Each call boxes into new Boolean objects, which are never the same reference. The
		// listener is therefore told even when nothing changes, for example setUnknownQty(false)
		// on a job already false.
		this._persistence_propertyChange("unknownQty", new Boolean(this.unknownQty), new Boolean(unknownQty));
		this.unknownQty = unknownQty;
	}

	public BigDecimal _persistence_get_quantity() {
		this._persistence_checkFetched("quantity");
		return this.quantity;
	}

	public void _persistence_set_quantity(BigDecimal bigDecimal) {
		this._persistence_checkFetchedForSet("quantity");
		// Object fields fire only when the references differ, so an equal but distinct BigDecimal
		// still raises an event, while passing the same instance raises none.
		this._persistence_propertyChange("quantity", this.quantity, bigDecimal);
		this.quantity = bigDecimal;
	}

	public LocalDateTime _persistence_get_dueDate() {
		this._persistence_checkFetched("dueDate");
		return this.dueDate;
	}

	public void _persistence_set_dueDate(LocalDateTime localDateTime) {
		this._persistence_checkFetchedForSet("dueDate");
		this._persistence_propertyChange("dueDate", this.dueDate, localDateTime);
		this.dueDate = localDateTime;
	}

	public Employee _persistence_get_movUser() {
		this._persistence_checkFetched("movUser");
		return this.movUser;
	}

	public void _persistence_set_movUser(Employee employee) {
		this._persistence_checkFetchedForSet("movUser");
		this._persistence_propertyChange("movUser", this.movUser, employee);
		this.movUser = employee;
	}

	public CycleCRow _persistence_get_cycle() {
		this._persistence_checkFetched("cycle");
		return this.cycle;
	}

	public void _persistence_set_cycle(CycleCRow cyclecRow) {
		this._persistence_checkFetchedForSet("cycle");
		this._persistence_propertyChange("cycle", this.cycle, cyclecRow);
		this.cycle = cyclecRow;
	}

	public MachineTool _persistence_get_tool() {
		this._persistence_checkFetched("tool");
		return this.tool;
	}

	public void _persistence_set_tool(MachineTool machineTool) {
		this._persistence_checkFetchedForSet("tool");
		this._persistence_propertyChange("tool", this.tool, machineTool);
		this.tool = machineTool;
	}

	public ToolProdJobStop _persistence_get_currentStop() {
		this._persistence_checkFetched("currentStop");
		return this.currentStop;
	}

	public void _persistence_set_currentStop(ToolProdJobStop toolProductionJobStop) {
		this._persistence_checkFetchedForSet("currentStop");
		this._persistence_propertyChange("currentStop", this.currentStop, toolProductionJobStop);
		this.currentStop = toolProductionJobStop;
	}

	public boolean _persistence_get_endJob() {
		this._persistence_checkFetched("endJob");
		return this.endJob;
	}

	public void _persistence_set_endJob(boolean endJob) {
		this._persistence_checkFetchedForSet("endJob");
		// Fresh Boolean boxes make every call reach the listener, as with unknownQty.
		this._persistence_propertyChange("endJob", new Boolean(this.endJob), new Boolean(endJob));
		this.endJob = endJob;
	}

	public long _persistence_get_id() {
		this._persistence_checkFetched("id");
		return this.id;
	}

	public void _persistence_set_id(long id) {
		this._persistence_checkFetchedForSet("id");
		// Fresh Long boxes make every call reach the listener, even when the id is unchanged.
		this._persistence_propertyChange("id", new Long(this.id), new Long(id));
		this.id = id;
	}

	public List _persistence_get_stops() {
		this._persistence_checkFetched("stops");
		return this.stops;
	}

	public void _persistence_set_stops(List list) {
		this._persistence_checkFetchedForSet("stops");
		// Replacing the list reports the two list references; changes made inside the list raise
		// no event here.
		this._persistence_propertyChange("stops", this.stops, list);
		this.stops = list;
	}

	public ItemBarcode _persistence_get_barcode() {
		this._persistence_checkFetched("barcode");
		return this.barcode;
	}

	public void _persistence_set_barcode(ItemBarcode orderRowBarcode) {
		this._persistence_checkFetchedForSet("barcode");
		this._persistence_propertyChange("barcode", this.barcode, orderRowBarcode);
		this.barcode = orderRowBarcode;
	}

	public LocalDateTime _persistence_get_startDate() {
		this._persistence_checkFetched("startDate");
		return this.startDate;
	}

	public void _persistence_set_startDate(LocalDateTime localDateTime) {
		this._persistence_checkFetchedForSet("startDate");
		this._persistence_propertyChange("startDate", this.startDate, localDateTime);
		this.startDate = localDateTime;
	}

	public ToolProdStatus _persistence_get_status() {
		this._persistence_checkFetched("status");
		return this.status;
	}

	public void _persistence_set_status(ToolProdStatus toolProductionStatus) {
		this._persistence_checkFetchedForSet("status");
		this._persistence_propertyChange("status", this.status, toolProductionStatus);
		this.status = toolProductionStatus;
	}

	/**
	 * PUBLIC: Get the property change listener.
	 */
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		// Returns null when no change tracking is attached.
		return _persistence_listener;
	}

	/**
	 * PUBLIC: Set the property change listener.
	 */
	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}

	// Transient, so a serialized copy carries no listener.
	protected transient PropertyChangeListener _persistence_listener;

	/**
	 * Notifies the listener, if any, when the old and new values are different
	 * objects.
	 */
	public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		// Nothing happens without a listener, or when old and new are the same reference.
		if (_persistence_listener != null) {
			if ((oldValue != newValue)) {
				_persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
			}
		}
	}

	/**
	 * Return the session.
	 */
	public Session _persistence_getSession() {
		return this._persistence_session;
	}

	/**
	 * Set the session.
	 */
	public void _persistence_setSession(Session session) {
		this._persistence_session = session;
	}

	// Transient, so a serialized copy carries no session.
	protected transient Session _persistence_session;
	// Field fetch group attribute.
	@Transient
	protected FetchGroup _persistence_fetchGroup;
	// Flag read and set through the two methods below; it is not serialized.
	protected transient boolean _persistence_shouldRefreshFetchGroup;

	/**
	 * PUBLIC: Return the fetch group.
	 */
	public FetchGroup _persistence_getFetchGroup() {
		return this._persistence_fetchGroup;
	}

	/**
	 * PUBLIC: Set the fetch group.
	 */
	public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
		this._persistence_fetchGroup = fetchGroup;
	}

	/**
	 * INTERNAL: Return whether the fetch group should be refreshed.
	 */
	public boolean _persistence_shouldRefreshFetchGroup() {
		return this._persistence_shouldRefreshFetchGroup;
	}

	/**
	 * INTERNAL: Set whether the fetch group should be refreshed.
	 */
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
		this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
	}

	// Does nothing; the fetch group changes only through _persistence_setFetchGroup.
	public void _persistence_resetFetchGroup() {
		// noop
	}

	/**
	 * PUBLIC: Return if this attribute is fetched.
	 * 
	 */
	public boolean _persistence_isAttributeFetched(String attribute) {
		// A null fetch group means the object was fully loaded, so every attribute counts as
		// fetched.
		return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
	}

	/**
	 * PUBLIC: Check if this attribute is fetched.
	 * 
	 */
	public void _persistence_checkFetched(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			// Hands the unloaded attribute to EntityManagerImpl for handling before the caller
			// reads the field.
			EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker) this, attribute);
		}
	}

	/**
	 * PUBLIC: Check if this attribute is fetched for write.
	 * 
	 */
	public void _persistence_checkFetchedForSet(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			// Same handling as for reads, through EntityManagerImpl's variant for writes.
			EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker) this, attribute);
		}
	}

	// Relationship data kept for the PersistenceWeavedRest contract; transient, so it is not
	// serialized.
	protected transient java.util.List<RelationshipInfo> _persistence_relationshipInfo;

	/**
	 * PUBLIC: Set the object containing the relationship information of this
	 * object.
	 */
	public void _persistence_setRelationships(java.util.List<RelationshipInfo> info) {
		this._persistence_relationshipInfo = info;
	}

	/**
	 * PUBLIC: Get the object containing the relationship information of this
	 * object.
	 */
	public java.util.List<RelationshipInfo> _persistence_getRelationships() {
		return this._persistence_relationshipInfo;
	}
	// href support

	protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_href;

	// The href and links slots serve the same REST contract and are likewise transient.
	protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_links;

	/**
	 * PUBLIC: Get href property
	 */
	public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_getHref() {
		return this._persistence_href;
	}

	/**
	 * PUBLIC: Set entity's href link
	 */
	public void _persistence_setHref(org.eclipse.persistence.internal.jpa.rs.metadata.model.Link href) {
		this._persistence_href = href;
	}

	/**
	 * PUBLIC: Get links property
	 */
	public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_getLinks() {
		return this._persistence_links;
	}

	/**
	 * PUBLIC: Set entity's links property
	 */
	public void _persistence_setLinks(org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks links) {
		this._persistence_links = links;
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the real Throwable is thrown while callers
		// need not declare a checked exception. The RuntimeException return type is never actually
		// returned.
		throw (T) thrown;
	}
}
