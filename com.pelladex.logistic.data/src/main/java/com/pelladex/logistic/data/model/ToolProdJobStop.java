/*
 * Maps one stop of a tool production job to the JORECO3F table: why it stopped, when it started
 * and is due, which items were involved, and the machine problems that opened and closed it. Each
 * public getter and setter goes through a matching _persistence_get_ or _persistence_set_ method.
 * Before touching the field, those methods check the attribute against the current fetch group and
 * hand unfetched attributes to EntityManagerImpl. Setters also report the old and new value to any
 * registered PropertyChangeListener before assigning. Equality and hashing rest on the numeric id
 * alone.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
 * Instances are kept in an isolated EclipseLink cache, so they are not placed in the shared
 * session cache. The SOFT_WEAK type holds recently used objects softly and the rest weakly, so
 * unused stops can be collected.
 */
@Entity
@Table(name = "JORECO3F")
@Cache(type = CacheType.SOFT_WEAK,isolation=CacheIsolationType.ISOLATED)
@NamedQueries({
// Returns the stops of one tool inside one cycle, where the cycle is identified by its five key
// parts. Only stops that have an endProblem are returned, oldest startDate first. All six
// parameters must be bound before the query runs.
@NamedQuery(name="loadProblems",query="select s from ToolProdJobStop s where s.job.tool=:tool and s.job.cycle.key.type=:cycletype and s.job.cycle.key.year=:cycleyear and s.job.cycle.key.number=:cyclenumber and s.job.cycle.key.prg=:cycleprg and s.job.cycle.key.prc=:cycleprc and s.endProblem is not null order by s.startDate" )
}
)


public class ToolProdJobStop  implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,PersistenceWeavedRest{

	// Ids come from the ORECO_ID row of the SEQUENCE table. With allocationSize 1, every new stop
	// reads and bumps SEQ_COUNT once instead of reserving a block. Until a value is assigned the
	// primitive field holds 0.
	@Id
	@TableGenerator(
			name = "orecoSeq",
			table = "SEQUENCE", 
			pkColumnName = "SEQ_NAME", 
			valueColumnName = "SEQ_COUNT", 
			pkColumnValue = "ORECO_ID", 
			allocationSize = 1,
			initialValue = 1)
		@GeneratedValue(
			strategy = GenerationType.TABLE, 
			generator = "orecoSeq")
	
	private long id;
	
	// An outer join fetch loads the cause in the same select as the stop, and still returns the
	// stop when it has no cause, leaving this field null.
	@ManyToOne()
    @JoinFetch(JoinFetchType.OUTER)
	private StandingCause cause;
	
	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime startDate;
	
	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime dueDate;
	
	// job and currentjob are two independent links to ToolProdJob; loadProblems filters on job,
	// not on currentjob.
	@ManyToOne()
	private ToolProdJob job;
	
	@ManyToOne()
	private ToolProdJob currentjob;
	
	// tools and turnedTools each use their own join table and are loaded only on first access.
	@OneToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "JORECO3JN")
	private List<Item> tools;
	
	@OneToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "JORECO4JN")
	private List<Item> turnedTools;
	
	@Column(length=1024)
	private String note;
	
	// The stop side of this relation is ToolProdJobStopTool.stop. Cascade ALL persists and removes
	// the children with the stop. With orphanRemoval, a child dropped from this list is deleted
	// rather than just unlinked.
	@OneToMany(cascade=CascadeType.ALL,fetch = FetchType.LAZY,orphanRemoval=true,mappedBy="stop")
	private List<ToolProdJobStopTool> replacedTools;
	
	// startProblem and endProblem are outer-join fetched like cause. A non-null endProblem is what
	// makes a stop visible to loadProblems.
	@ManyToOne()
	@JoinFetch(JoinFetchType.OUTER)
	private MachineProblemStart startProblem;
	
	@ManyToOne()
	@JoinFetch(JoinFetchType.OUTER)
	private MachineProblemEnd endProblem;
	
	
    
	// Reads through the fetch-group check, so reading id on a partially fetched instance can make
	// EntityManagerImpl process the missing attribute first.
	public long getId() {
		return _persistence_get_id();
	}

	// Goes through change tracking, so a listener sees an event even when the same number is set
	// again (see _persistence_set_id).
	public void setId(long id) {
		_persistence_set_id(id);
	}

	// The no-argument constructor is what JPA uses to instantiate rows; it leaves every field at
	// its default.
	public ToolProdJobStop() {
		super();
	}

	public StandingCause getCause() {
		return _persistence_get_cause();
	}

	public void setCause(StandingCause cause) {
		_persistence_set_cause(cause);
	}

	public LocalDateTime  getStartDate() {
		return _persistence_get_startDate();
	}

	public void setStartDate(LocalDateTime startDate) {
		_persistence_set_startDate(startDate);
	}

	public LocalDateTime  getDueDate() {
		return _persistence_get_dueDate();
	}

	public void setDueDate(LocalDateTime dueDate) {
		_persistence_set_dueDate(dueDate);
	}

	
	public ToolProdJob getJob() {
		return _persistence_get_job();
	}

	public void setJob(ToolProdJob job) {
		_persistence_set_job(job);
	}

	static final long serialVersionUID = 6045877751317798973L;

	// Folds the 64-bit id into an int by XORing its high and low halves, then applies 31 * 1 +
	// that. For id 5 that gives 36. For id 4294967296 the fold gives 1 and the result is 32.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ (int) (_persistence_get_id() ^ (_persistence_get_id() >>> 32));
		return result;
	}

	// Requires the exact same runtime class and the same id, which keeps equals consistent with
	// hashCode.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ToolProdJobStop other = (ToolProdJobStop) obj;
		if (_persistence_get_id() != other._persistence_get_id())
			return false;
		return true;
	}

	// Returns the held list itself. Changes made through it bypass the setter and fire no property
	// change event.
	public List<Item> getTools() {
		return _persistence_get_tools();
	}

	public void setTools(List<Item> tools) {
		_persistence_set_tools(tools);
	}

	public ToolProdJob getCurrentjob() {
		return _persistence_get_currentjob();
	}

	public void setCurrentjob(ToolProdJob currentjob) {
		_persistence_set_currentjob(currentjob);
	}

	public List<Item> getTurnedTools() {
		return _persistence_get_turnedTools();
	}

	public void setTurnedTools(List<Item> turnedTools) {
		_persistence_set_turnedTools(turnedTools);
	}
	
	
	public String getNote() {
		return _persistence_get_note();
	}


	public void setNote(String note) {
		_persistence_set_note(note);
	}


	// Removing an element from the returned list is enough to have that ToolProdJobStopTool
	// deleted at commit, because of orphanRemoval.
	public List<ToolProdJobStopTool> getReplacedTools() {
		return _persistence_get_replacedTools();
	}


	public void setReplacedTools(List<ToolProdJobStopTool> replacedTools) {
		_persistence_set_replacedTools(replacedTools);
	}


	public MachineProblemStart getStartProblem() {
		return _persistence_get_startProblem();
	}


	public void setStartProblem(MachineProblemStart startProblem) {
		_persistence_set_startProblem(startProblem);
	}


	public MachineProblemEnd getEndProblem() {
		return _persistence_get_endProblem();
	}


	public void setEndProblem(MachineProblemEnd endProblem) {
		_persistence_set_endProblem(endProblem);
	}

	//WEAVED CODE BY ECLIPSE PERSISTENCE
	protected transient Object _persistence_primaryKey;
	
	// Holds the cache key handed in through _persistence_setCacheKey and returned unchanged by
	// _persistence_getCacheKey.
	protected transient CacheKey _persistence_cacheKey;

	 // Clears the listener, fetch group, session and stored primary key on a freshly cloned
	 // instance, then returns the same instance.
	 public Object _persistence_post_clone() {
	        _persistence_listener = null;
	        _persistence_fetchGroup = null;
	        _persistence_session = null;
	        _persistence_primaryKey = null;
	        return this;
	}
	
	// Field-by-field copy through Object.clone, which works because the class implements
	// Cloneable. Lists and referenced entities are shared between the copy and the original.
	public Object _persistence_shallow_clone() {
	        try {
	            return super.clone();
	        } catch (Throwable throwable) {
	            throw sneakyThrow(throwable);
	        }
	}
	
	// Returns the primary key object stored by _persistence_setId, which is kept apart from the
	// long id field and is not derived from it.
	public Object _persistence_getId() {
        return _persistence_primaryKey;
	}

	 public void _persistence_setId(Object id) {
	        _persistence_primaryKey = id;
	 }
	 
	 public CacheKey _persistence_getCacheKey() {
	        return _persistence_cacheKey;
	    }

	    public void _persistence_setCacheKey(CacheKey cacheKey) {
	        _persistence_cacheKey = cacheKey;
	    }
	 
		// The constructor used here ignores original, so the new instance has all fields at their
		// defaults.
		public Object _persistence_new(final PersistenceObject original) {
	        return new ToolProdJobStop(original);
	    }
	 
	 public ToolProdJobStop(final PersistenceObject original) {
	    }
	 
	 // Reads the named field directly, with no fetch check and no change event. An unmatched name
	 // yields null, and id comes back boxed as a Long.
	 public Object _persistence_get(String attributeName) {
	        if (attributeName == "note") {
	            return this.note;
	        } else if (attributeName == "replacedTools") {
	            return this.replacedTools;
	        } else if (attributeName == "currentjob") {
	            return this.currentjob;
	        } else if (attributeName == "startProblem") {
	            return this.startProblem;
	        } else if (attributeName == "turnedTools") {
	            return this.turnedTools;
	        } else if (attributeName == "dueDate") {
	            return this.dueDate;
	        } else if (attributeName == "endProblem") {
	            return this.endProblem;
	        } else if (attributeName == "cause") {
	            return this.cause;
	        } else if (attributeName == "id") {
	            return this.id;
	        } else if (attributeName == "job") {
	            return this.job;
	        } else if (attributeName == "tools") {
	            return this.tools;
	        } else if (attributeName == "startDate") {
	            return this.startDate;
	        }
	        return null;
	    }
	 
		// Writes the named field directly, without fetch checks or events. Unmatched names are
		// ignored. A value of the wrong type throws ClassCastException. For id the value must be a
		// non-null Long, since unboxing null throws NullPointerException.
		public void _persistence_set(String attributeName, Object value) {
	        if (attributeName == "note") {
	            this.note = (String)value;
	        } else if (attributeName == "replacedTools") {
	            this.replacedTools = (List<ToolProdJobStopTool>)value;
	        } else if (attributeName == "currentjob") {
	            this.currentjob = (ToolProdJob)value;
	        } else if (attributeName == "startProblem") {
	            this.startProblem = (MachineProblemStart)value;
	        } else if (attributeName == "turnedTools") {
	            this.turnedTools = (List<Item>)value;
	        } else if (attributeName == "dueDate") {
	            this.dueDate = (LocalDateTime)value;
	        } else if (attributeName == "endProblem") {
	            this.endProblem = (MachineProblemEnd)value;
	        } else if (attributeName == "cause") {
	            this.cause = (StandingCause)value;
	        } else if (attributeName == "id") {
	            this.id = (long)value;
	        } else if (attributeName == "job") {
	            this.job = (ToolProdJob)value;
	        } else if (attributeName == "tools") {
	            this.tools = (List<Item>)value;
	        } else if (attributeName == "startDate") {
	            this.startDate = (LocalDateTime)value;
	        }
	    }
		
		// Every _persistence_get_ method follows this pattern: check that the attribute is
		// fetched, then return the raw field.
		public String _persistence_get_note() {
	        _persistence_checkFetched("note");
	        return this.note;
	    }

	    // The fetch check runs before the change event so that an unfetched attribute can be
	    // processed before its old value is captured. Only after the event is the new value
	    // stored.
	    public void _persistence_set_note(String note) {
	        _persistence_checkFetchedForSet("note");
	        _persistence_propertyChange("note", this.note, note);
	        this.note = note;
	    }

	    public List _persistence_get_replacedTools() {
	        _persistence_checkFetched("replacedTools");
	        return this.replacedTools;
	    }

	    public void _persistence_set_replacedTools(List replacedTools) {
	        _persistence_checkFetchedForSet("replacedTools");
	        _persistence_propertyChange("replacedTools", this.replacedTools, replacedTools);
	        this.replacedTools = replacedTools;
	    }

	    public ToolProdJob _persistence_get_currentjob() {
	        _persistence_checkFetched("currentjob");
	        return this.currentjob;
	    }

	    public void _persistence_set_currentjob(ToolProdJob currentjob) {
	        _persistence_checkFetchedForSet("currentjob");
	        _persistence_propertyChange("currentjob", this.currentjob, currentjob);
	        this.currentjob = currentjob;
	    }

	    public MachineProblemStart _persistence_get_startProblem() {
	        _persistence_checkFetched("startProblem");
	        return this.startProblem;
	    }

	    public void _persistence_set_startProblem(MachineProblemStart startProblem) {
	        _persistence_checkFetchedForSet("startProblem");
	        _persistence_propertyChange("startProblem", this.startProblem, startProblem);
	        this.startProblem = startProblem;
	    }

	    public List _persistence_get_turnedTools() {
	        _persistence_checkFetched("turnedTools");
	        return this.turnedTools;
	    }

	    public void _persistence_set_turnedTools(List turnedTools) {
	        _persistence_checkFetchedForSet("turnedTools");
	        _persistence_propertyChange("turnedTools", this.turnedTools, turnedTools);
	        this.turnedTools = turnedTools;
	    }

	    public LocalDateTime _persistence_get_dueDate() {
	        _persistence_checkFetched("dueDate");
	        return this.dueDate;
	    }

	    public void _persistence_set_dueDate(LocalDateTime dueDate) {
	        _persistence_checkFetchedForSet("dueDate");
	        _persistence_propertyChange("dueDate", this.dueDate, dueDate);
	        this.dueDate = dueDate;
	    }

	    public MachineProblemEnd _persistence_get_endProblem() {
	        _persistence_checkFetched("endProblem");
	        return this.endProblem;
	    }

	    public void _persistence_set_endProblem(MachineProblemEnd endProblem) {
	        _persistence_checkFetchedForSet("endProblem");
	        _persistence_propertyChange("endProblem", this.endProblem, endProblem);
	        this.endProblem = endProblem;
	    }

	    public StandingCause _persistence_get_cause() {
	        _persistence_checkFetched("cause");
	        return this.cause;
	    }

	    public void _persistence_set_cause(StandingCause cause) {
	        _persistence_checkFetchedForSet("cause");
	        _persistence_propertyChange("cause", this.cause, cause);
	        this.cause = cause;
	    }

	    public long _persistence_get_id() {
	        _persistence_checkFetched("id");
	        return this.id;
	    }

	    public void _persistence_set_id(long id) {
	        _persistence_checkFetchedForSet("id");
	        // Both values are wrapped in new Long objects, which are always different references.
	        // So every call notifies a registered listener, even when the id does not change.
	        _persistence_propertyChange("id", new Long(this.id), new Long(id));
	        this.id = id;
	    }

	    public ToolProdJob _persistence_get_job() {
	        _persistence_checkFetched("job");
	        return this.job;
	    }

	    public void _persistence_set_job(ToolProdJob job) {
	        _persistence_checkFetchedForSet("job");
	        _persistence_propertyChange("job", this.job, job);
	        this.job = job;
	    }

	    public List _persistence_get_tools() {
	        _persistence_checkFetched("tools");
	        return this.tools;
	    }

	    public void _persistence_set_tools(List tools) {
	        _persistence_checkFetchedForSet("tools");
	        _persistence_propertyChange("tools", this.tools, tools);
	        this.tools = tools;
	    }

	    public LocalDateTime _persistence_get_startDate() {
	        _persistence_checkFetched("startDate");
	        return this.startDate;
	    }

	    public void _persistence_set_startDate(LocalDateTime startDate) {
	        _persistence_checkFetchedForSet("startDate");
	        _persistence_propertyChange("startDate", this.startDate, startDate);
	        this.startDate = startDate;
	    }
	    
	    // When this is null, setters still assign but no change events are created.
	    protected transient PropertyChangeListener _persistence_listener;
	    
	     public PropertyChangeListener _persistence_getPropertyChangeListener() {
	         return _persistence_listener;
	    }

	    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
	        _persistence_listener = listener;
	    }
	    
	    // Compares old and new by reference. Setting the very same object fires nothing, while two
	    // distinct but equal objects, such as separate equal strings, still fire an event.
	    public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
	        if (_persistence_listener != null && oldValue != newValue){
	            _persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
	        }
	    }
	    
	    // Held here through _persistence_setSession and cleared again by _persistence_post_clone.
	    protected transient Session _persistence_session;
	    
	    public Session _persistence_getSession() {
	       return _persistence_session;
	    }

	    public void _persistence_setSession(Session session) {
	        _persistence_session = session;
	    }

	    // A null fetch group means the instance counts as fully fetched. @Transient keeps the
	    // group out of the mapped columns.
	    @Transient
	    protected FetchGroup _persistence_fetchGroup;
	    public FetchGroup _persistence_getFetchGroup() {
	        return _persistence_fetchGroup;
	    }

	    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
	        _persistence_fetchGroup = fetchGroup;
	    }

	    // Only stored and returned here; nothing in this class reads it.
	    protected transient boolean _persistence_shouldRefreshFetchGroup;
	    
	    public boolean _persistence_shouldRefreshFetchGroup() {
	        return _persistence_shouldRefreshFetchGroup;
	    }

		 public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
		        _persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
		    }
		 
		 // Leaves the fetch group untouched.
		 public void _persistence_resetFetchGroup() {
		        
		    }
		 
		 // An attribute counts as fetched when there is no fetch group at all, or when the group
		 // lists it.
		 public boolean _persistence_isAttributeFetched(String attribute) {
		        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
		    }

		    // An attribute missing from the group is passed with this entity to
		    // EntityManagerImpl.processUnfetchedAttribute; the field is read only after that
		    // returns.
		    public void _persistence_checkFetched(String attribute) {
		        if (! _persistence_isAttributeFetched(attribute)) {
		            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
		        }
		    }

		    // The setter counterpart of _persistence_checkFetched: an unfetched attribute is
		    // passed to EntityManagerImpl.processUnfetchedAttributeForSet instead.
		    public void _persistence_checkFetchedForSet(String attribute) {
		        if (! _persistence_isAttributeFetched(attribute)) {
		            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
		        }
		    }
		  
		 // Relationship details, an href link and item links for the JPA-RS weaving interface are
		 // held in transient fields with plain getters and setters.
		 protected transient List<RelationshipInfo> _persistence_relationshipInfo;
		 
		 public List<RelationshipInfo> _persistence_getRelationships() {
		        return _persistence_relationshipInfo;
		    }

		    public void _persistence_setRelationships(List<RelationshipInfo> relationships) {
		        _persistence_relationshipInfo = relationships;
		    }

		    protected transient Link _persistence_href;

		    public Link _persistence_getHref() {
		        return _persistence_href;
		    }

		    public void _persistence_setHref(Link href) {
		        _persistence_href = href;
		    }

		    protected transient ItemLinks _persistence_links;

		    public ItemLinks _persistence_getLinks() {
		        return _persistence_links;
		    }

		    public void _persistence_setLinks(ItemLinks links) {
		        _persistence_links = links;
		    }

		    // Rethrows any throwable, checked or not, without wrapping it
		    @SuppressWarnings("unchecked")
		    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		        // The unchecked cast is erased at run time, so the original throwable propagates
		        // as is. Declaring a RuntimeException return lets callers write throw
		        // sneakyThrow(t); the call itself never returns.
		        throw (T) throwable;
		    }

}
