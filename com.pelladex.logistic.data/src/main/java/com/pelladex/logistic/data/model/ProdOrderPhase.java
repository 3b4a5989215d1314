package com.pelladex.logistic.data.model;

import com.pelladex.logistic.data.model.converters.PhaseTimeTypeConverter;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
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
 * Classe entità per la gestione delle fasi degli ordini di lavoro
 */
@Entity
@Table(name="JAVAIMPTA")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class ProdOrderPhase implements
		Cloneable,
		PersistenceWeaved,
		PersistenceEntity,
		PersistenceObject,
		FetchGroupTracker,
		PersistenceWeavedFetchGroups,
		ChangeTracker,
		PersistenceWeavedChangeTracking,
		PersistenceWeavedRest {

	static final long serialVersionUID = 7381684229818349044l;
	
	// Id ordini di lavoro (commesse)
	@Id
	@TableGenerator(name = "prodOrder", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "PRODORDER_ID", allocationSize = 1, initialValue = 1)
    @GeneratedValue(strategy=GenerationType.TABLE, generator = "prodOrder")
	private long ordTaskId;
	
	// Dati ordine di lavoro (commessa)
	private ProdOrder order;

	// Sequenza operazione 
	private int sequence;

	// Lavorazione o risorsha da utilizzare
	@Column(length = 3)
	private String tool;

	// Risorsa propria consigliata
	@Column(length = 3)
	private String propTool;

	// Conto fornitore (terzista)
	@Column(precision = 8)
	private int supplier;

	// Descrizione operazione
	@Column(length = 15)
	private String task;

	// Quantità dell'operazione
	@Column(precision = 11, scale = 2)
	private BigDecimal quantity;

	/**
	 * Precision 20 with scale 9 allows 11 digits before the point and 9 after, e.g.
	 * 12345678901.123456789. setupTotalTime, toolTime and setupTime have the same range.
	 */
	@Column(precision = 20, scale = 9)
	private BigDecimal toolTotalTime;

	@Column(precision = 20, scale = 9)
	private BigDecimal setupTotalTime;

	// Tempo necessario per evadere la fase (calcolato)
	@Column(precision = 20, scale = 9)
	private BigDecimal toolTime;

	@Column(precision = 20, scale = 9)
	private BigDecimal setupTime;

	// Tipo tempo associato alla risorsa (centro di lavoro/terziario)
	@Column(length = 1)
	@Convert(converter=PhaseTimeTypeConverter.class)
	private PhaseTimeType toolTimeType;

	// Tipo tempo associato al setup
	@Column(length = 1)
	private String setupTimeType;

	// Dati pianificazione
	// Data di inizio
	private LocalDate startDate;
	// Data di fine
	private LocalDate dueDate;

	// Stato attuale della fase N=Programmato - S=Consegnato
	@Column(length = 1)
	private String status;

	// Tipo lavorazione origine prod-interna o terzo (P,T)
	@Column(length = 1)
	private String taskType;

	// ***** Campi utilizzati nel GANTT *****

	@Column(precision = 4, scale = 2)
	private BigDecimal startTime;

	/**
	 * Precision 4 with scale 2 allows two digits on each side of the point, so values run up to
	 * 99.99. startTime has the same limits.
	 */
	@Column(precision = 4, scale = 2)
	private BigDecimal dueTime;

	// *********************************************

	// Parametro usato per indicare che la fase DeVE rientrare in un ciclo elaborativo
	// (elettromeccanico o informatico) in quanto vettoriata in JAVAIMPTA
	private boolean toProcess;

	// Eventuali note della fase
	@OneToMany(fetch = FetchType.LAZY, orphanRemoval = true, cascade = CascadeType.ALL, mappedBy = "task")
	private List<ProdOrderNote> notes;

	// Campo che mi indica la necessita di avere una lavorazione rettificata
	// applicata anche alle stesse commesse di cui è associata
	private byte rework;

	// Campo gestioen lavorazione con certitiifcato
	private boolean certif;

	// Costruttore
	public ProdOrderPhase() {
		// Every field is set to its Java default. notes stays null until a list is assigned, so
		// callers must create it before adding notes.
		this.ordTaskId = 0;
		this.order = null;
		this.sequence = 0;
		this.tool = null;
		this.propTool = null;
		this.supplier = 0;
		this.task = null;
		this.quantity = null;
		this.toolTotalTime = null;
		this.setupTotalTime = null;
		this.toolTime = null;
		this.setupTime = null;
		this.toolTimeType = null;
		this.setupTimeType = null;
		this.startDate = null;
		this.dueDate = null;
		this.status = null;
		this.taskType = null;
		this.startTime = null;
		this.dueTime = null;
		this.toProcess = false;
		this.notes = null;
		this.rework = 0;		
		this.certif = false;
		return;
	}
	
	/**
	 * @return L'id della fase ordine di lavoro
	 */
	public long getOrdTaskId() {
		// Every public accessor goes through a _persistence_ method so that the fetch check and
		// the change event run. Assigning a field directly skips both, and the change is not seen
		// by the listener.
		return _persistence_get_ordTaskId();
	}

	/**
	 * @param ordTaskId L'id della fase ordine di lavoro
	 */
	public void setOrdTaskId(long ordTaskId) {
		// Ids come from the SEQUENCE table row keyed PRODORDER_ID, starting at 1. With
		// allocationSize 1, each insert reads and updates that row once.
		_persistence_set_ordTaskId(ordTaskId);
	}

	/**
	 * @return L'entità ordine di lavoro di riferimento
	 */
	public ProdOrder getOrder() {
		return _persistence_get_order();
	}
	
	/**
	 * @param order L'entità ordine di lavoro di riferimento
	 */
	public void setOrder(ProdOrder order) {
		_persistence_set_order(order);
	}
	
	/**
	 * @return La sequenza della fase
	 */
	public int getSequence() {
		return _persistence_get_sequence();
	}

	/**
	 * @param sequence La sequenza della fase
	 */
	public void setSequence(int sequence) {
		_persistence_set_sequence(sequence);
	}

	/**
	 * @return La risorsa assegnata alla fase attuale
	 */
	public String getTool() {
		return _persistence_get_tool();
	}
	
	/**
	 * @param tool La risorsa assegnata alla fase attuale
	 */
	public void setTool(String tool) {
		_persistence_set_tool(tool);
	}
	
	/**
	 * @return La risorsa consigliata della fase attuale
	 */
	public String getPropTool() {
		return _persistence_get_propTool();
	}
	
	/**
	 * @param propTool La risorsa consigliata della fase attuale
	 */
	public void setPropTool(String propTool) {
		_persistence_set_propTool(propTool);
	}

	/**
	 * @return La quantità della fase attuale
	 */
	public BigDecimal getQuantity() {
		return _persistence_get_quantity();
	}
	
	/**
	 * @param quantity La quantità della fase attuale
	 */
	public void setQuantity(BigDecimal quantity) {
		_persistence_set_quantity(quantity);
	}


	/**
	 * @return Il tempo totale di lavorazione da utilizzare nel planner
	 */
	public BigDecimal getToolTotalTime() {
		return _persistence_get_toolTotalTime();
	}
	
	/**
	 * @param toolTotalTime Il tempo totale di lavorazione da utilizzare nel planner
	 */
	public void setToolTotalTime(BigDecimal toolTotalTime) {
		_persistence_set_toolTotalTime(toolTotalTime);
	}

	/**
	 * @return Il tempo totale del setup da utilizzare nel planner
	 */
	public BigDecimal getSetupTotalTime() {
		return _persistence_get_setupTotalTime();
	}

	/**
	 * @param setupTotalTime Il tempo totale del setup da utilizzare nel planner
	 */
	public void setSetupTotalTime(BigDecimal setupTotalTime) {
		_persistence_set_setupTotalTime(setupTotalTime);
	}

	/**
	 * @return Il tempo di lavorazione calcolato dal centro di lavoro attuale
	 */
	public BigDecimal getToolTime() {
		return _persistence_get_toolTime();
	}
	
	/**
	 * @param toolTime Il tempo di lavorazione calcolato dal centro di lavoro attuale
	 */
	public void setToolTime(BigDecimal toolTime) {
		_persistence_set_toolTime(toolTime);
	}
	
	/**
	 * @return Il tempo di setup  calcolato dal centro di lavoro attuale
	 */
	public BigDecimal getSetupTime() {
		return _persistence_get_setupTime();
	}

	/**
	 * @param setupTime  Il tempo di setup calcolato dal centro di lavoro attuale
	 */
	public void setSetupTime(BigDecimal setupTime) {
		_persistence_set_setupTime(setupTime);
	}
	
	/**
	 * @return Il tipo di tempo della lavorazione (singolo pezzo(0) oppure yield (1))
	 */
	public String getSetupTimeType() {
		return _persistence_get_setupTimeType();
	}

	/**
	 * @param setupTimeType Il tipo di tempo della lavorazione (singolo pezzo(0) oppure yield (1))
	 */
	public void setSetupTimeType(String setupTimeType) {
		_persistence_set_setupTimeType(setupTimeType);
	}
	
	/**
	 * @return La data di inizio pianificata della fase
	 */
	public LocalDate getStartDate() {
		return _persistence_get_startDate();
	}

	/**
	 * @param startDate La data di inizio pianificata della fase
	 */
	public void setStartDate(LocalDate startDate) {
		_persistence_set_startDate(startDate);
	}

	/**
	 * @return La data di fine pianificata della fase
	 */
	public LocalDate getDueDate() {
		return _persistence_get_dueDate();
	}

	/**
	 * @param dueDate La data di fine pianificata della fase
	 */
	public void setDueDate(LocalDate dueDate) {
		_persistence_set_dueDate(dueDate);
	}

	/**
	 * @return Stato della fase Programmato - Consegnato
	 */
	public String getStatus() {
		return _persistence_get_status();
	}

	/**
	 * @param status  Stato della fase Programmato - Consegnato
	 */
	public void setStatus(String status) {
		_persistence_set_status(status);
	}

	public BigDecimal getStartTime() {
		return _persistence_get_startTime();
	}

	public void setStartTime(BigDecimal startTime) {
		_persistence_set_startTime(startTime);
	}

	public BigDecimal getDueTime() {
		return _persistence_get_dueTime();
	}

	public void setDueTime(BigDecimal dueTime) {
		_persistence_set_dueTime(dueTime);
	}

	/**
	 * @return Se la fase dve essere processata in un ciclo elaborativo
	 */
	public boolean isToProcess() {
		return _persistence_get_toProcess();
	}

	/**
	 * @param toProcess Se la fase dve essere processata in un ciclo elaborativo
	 */
	public void setToProcess(boolean toProcess) {
		_persistence_set_toProcess(toProcess);
	}
	
	/**
	 * @return Il conto del fornitore (terzista)
	 */
	public int getSupplier() {
		return _persistence_get_supplier();
	}

	/**
	 * @param supplier Il conto del fornitore (terzista)
	 */
	public void setSupplier(int supplier) {
		_persistence_set_supplier(supplier);
	}
	
	/**
	 * @return La descrizione della fase
	 */
	public String getTask() {
		return _persistence_get_task();
	}

	/**
	 * @param task La descrizione della fase
	 */
	public void setTask(String task) {
		_persistence_set_task(task);
	}
	
	/**
	 * @return Il calcolo della fase per la base del tempo di lavorazione
	 */
	public PhaseTimeType getToolTimeType() {
		return _persistence_get_toolTimeType();
	}

	/**
	 * @param toolTimeType Il calcolo della fase per la base del tempo di lavorazione
	 */
	public void setToolTimeType(PhaseTimeType toolTimeType) {
		_persistence_set_toolTimeType(toolTimeType);
	}

	/**
	 * @return Altre note associate alla fase
	 */
	public List<ProdOrderNote> getNotes() {
		// This may be null on an instance built with the no-argument constructor, since no list is
		// created there. The collection is lazy, so the first access can trigger a load.
		return _persistence_get_notes();
	}

	/**
	 * @param notes Altre note associate alla fase
	 */
	public void setNotes(List<ProdOrderNote> notes) {
		// The link is owned by ProdOrderNote.task (mappedBy), so each note must point back to this
		// phase for the relationship to be stored. Because of orphanRemoval, notes dropped from
		// the list, or left out of a replacing list, are deleted.
		_persistence_set_notes(notes);
	}

	/**
	 * @return Il tipo lavorazione di origine (P - Tool produttivo, T - lavorazione terzi)
	 */
	public String getTaskType() {
		return _persistence_get_taskType();
	}

	/**
	 * @param taskType Il tipo lavorazione di origine (P - Tool produttivo, T - lavorazione terzi)
	 */
	public void setTaskType(String taskType) {
		_persistence_set_taskType(taskType);
	}

	public byte isRework() {
		return _persistence_get_rework();
	}

	public void setRework(byte rework) {
		_persistence_set_rework(rework);
	}

	/**
	 * @return Se la lavorazione è gestita con certificato
	 */
	public boolean isCertif() {
		return _persistence_get_certif();
	}

	/**
	 * @param certif Se la lavorazione è gestita con certificato
	 */
	public void setCertif(boolean certif) {
		_persistence_set_certif(certif);
	}

	/**
	 * $ aggiunto in automatico
	 */
	public Object _persistence_post_clone() {
		// The copy must not share the original's listener, session, fetch group or primary key. A
		// shared listener would report edits to the copy as changes to the original. Returning
		// this lets the call follow _persistence_shallow_clone directly.
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	/**
	 * $ aggiunto in automatico
	 */
	@Override
	public Object _persistence_shallow_clone() {
		// super.clone declares CloneNotSupportedException, which cannot occur here because the
		// class implements Cloneable. Runtime exceptions and errors pass through unchanged. Any
		// other Throwable is rethrown as is through sneakyThrow, without being wrapped.
		try {
			return super.clone();
		} catch (RuntimeException sentinelRuntimeException) {
			throw sentinelRuntimeException;
		} catch (Error sentinelError) {
			throw sentinelError;
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * $ aggiunto in automatico, contiene l'id della classe
	 */
	protected transient Object _persistence_primaryKey;

	/**
	 * $ aggiunto in automatico, contiene la chiave della classe
	 */
	protected transient CacheKey _persistence_cacheKey;

	/**
	 * $ aggiunto in automatico, contiene il change listener della classe
	 */
	protected transient PropertyChangeListener _persistence_listener;

	/**
	 * $ aggiunto in automatico
	 */
	@Transient
	protected FetchGroup _persistence_fetchGroup;

	/**
	 * $ aggiunto in automatico
	 */
	protected transient boolean _persistence_shouldRefreshFetchGroup;

	/**
	 * $ aggiunto in automatico
	 */
	protected transient Session _persistence_session;

	/**
	 * $ aggiunto in automatico
	 */
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;

	/**
	 * This returns the key kept in _persistence_primaryKey, not ordTaskId. Changing ordTaskId
	 * through the setter does not update this value.
	 */
	@Override
	public Object _persistence_getId() {
		return _persistence_primaryKey;
	}

	@Override
	public void _persistence_setId(Object id) {
		_persistence_primaryKey = id;
	}

	@Override
	public CacheKey _persistence_getCacheKey() {
		return _persistence_cacheKey;
	}

	@Override
	public void _persistence_setCacheKey(CacheKey cacheKey) {
		_persistence_cacheKey = cacheKey;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public Object _persistence_new(PersistenceObject parent) {
        // The parent argument is not used. The new instance keeps Java default field values, the
        // same values the no-argument constructor sets explicitly.
        return new ProdOrderPhase(parent);
    }

	/**
	 * $ aggiunto in automatico
	 */
    public ProdOrderPhase(PersistenceObject parent) {}
	
	/**
	 * $ aggiunto in automatico
	 */
    public Object _persistence_get(String attributeName) {
        // Names are compared with ==, so only the very same String instance matches, such as an
        // interned literal. An equal string built at run time falls through to null. The field is
        // read directly, with no fetch check and no change event.
        if (attributeName == "quantity") {
            return quantity;
        }

		if (attributeName == "notes") {
            return notes;
        }

		if (attributeName == "ordTaskId") {
            return ordTaskId;
        }

		if (attributeName == "dueDate") {
            return dueDate;
        }

		if (attributeName == "setupTime") {
            return setupTime;
        }

		if (attributeName == "rework") {
            return rework;
        }

		if (attributeName == "dueTime") {
            return dueTime;
        }

		if (attributeName == "toolTotalTime") {
            return toolTotalTime;
        }

		if (attributeName == "tool") {
            return tool;
        }

		if (attributeName == "sequence") {
            return sequence;
        }

		if (attributeName == "taskType") {
            return taskType;
        }

		if (attributeName == "task") {
            return task;
        }

		if (attributeName == "certif") {
            return certif;
        }

		if (attributeName == "setupTotalTime") {
            return setupTotalTime;
        }

		if (attributeName == "supplier") {
            return supplier;
        }

		if (attributeName == "toolTimeType") {
            return toolTimeType;
        }

		if (attributeName == "setupTimeType") {
            return setupTimeType;
        }

		if (attributeName == "toolTime") {
            return toolTime;
        }

		if (attributeName == "startTime") {
            return startTime;
        }

		if (attributeName == "propTool") {
            return propTool;
        }

		if (attributeName == "startDate") {
            return startDate;
        }

		if (attributeName == "toProcess") {
            return toProcess;
        }

		if (attributeName == "status") {
            return status;
        }

		if (attributeName == "order") {
            return order;
        }

        // An unknown name returns null, the same as a field holding null, so the two cases cannot
        // be told apart here.
        return null;
    }
	
	/**
	 * $ aggiunto in automatico
	 */
    public void _persistence_set(String attributeName, Object value) {
        // This uses the same reference comparison as _persistence_get. Fields are written
        // directly, skipping the fetch check and the listener, so a change made here is never
        // reported. An unknown name is ignored without error.
        if (attributeName == "quantity") {
            this.quantity = (java.math.BigDecimal)value;

            return;
        }

		if (attributeName == "notes") {
            // The raw List cast checks only the list itself. Elements of another type pass here
            // and fail later, when they are read as ProdOrderNote.
            this.notes = (java.util.List)value;

            return;
        }

		if (attributeName == "ordTaskId") {
            // The cast unboxes, so value must be a Long: null throws NullPointerException and an
            // Integer throws ClassCastException. The same holds for the byte, int and boolean
            // casts below.
            this.ordTaskId = (long)value;

            return;
        }

		if (attributeName == "dueDate") {
            this.dueDate = (java.time.LocalDate)value;

            return;
        }

		if (attributeName == "setupTime") {
            this.setupTime = (java.math.BigDecimal)value;

            return;
        }

		if (attributeName == "rework") {
            this.rework = (byte)value;

            return;
        }

		if (attributeName == "dueTime") {
            this.dueTime = (java.math.BigDecimal)value;

            return;
        }

		if (attributeName == "toolTotalTime") {
            this.toolTotalTime = (java.math.BigDecimal)value;

            return;
        }

		if (attributeName == "tool") {
            this.tool = (java.lang.String)value;

            return;
        }

		if (attributeName == "sequence") {
            this.sequence = (int)value;

            return;
        }

		if (attributeName == "taskType") {
            this.taskType = (java.lang.String)value;

            return;
        }

		if (attributeName == "task") {
            this.task = (java.lang.String)value;

            return;
        }

		if (attributeName == "certif") {
            this.certif = (boolean)value;

            return;
        }

		if (attributeName == "setupTotalTime") {
            this.setupTotalTime = (java.math.BigDecimal)value;

            return;
        }

		if (attributeName == "supplier") {
            this.supplier = (int)value;

            return;
        }

		if (attributeName == "toolTimeType") {
            this.toolTimeType = (com.pelladex.logistic.data.model.PhaseTimeType)value;

            return;
        }

		if (attributeName == "setupTimeType") {
            this.setupTimeType = (java.lang.String)value;

            return;
        }

		if (attributeName == "toolTime") {
            this.toolTime = (java.math.BigDecimal)value;

            return;
        }

		if (attributeName == "startTime") {
            this.startTime = (java.math.BigDecimal)value;

            return;
        }

		if (attributeName == "propTool") {
            this.propTool = (java.lang.String)value;

            return;
        }

		if (attributeName == "startDate") {
            this.startDate = (java.time.LocalDate)value;

            return;
        }

		if (attributeName == "toProcess") {
            this.toProcess = (boolean)value;

            return;
        }

		if (attributeName == "status") {
            this.status = (java.lang.String)value;

            return;
        }

		if (attributeName == "order") {
            this.order = (com.pelladex.logistic.data.model.ProdOrder)value;

            return;
        }

    }

	/**
	 * $ aggiunto in automatico
	 */
	public java.math.BigDecimal _persistence_get_quantity() {
		_persistence_checkFetched("quantity");
		return quantity;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_quantity(java.math.BigDecimal value) {
		_persistence_checkFetchedForSet("quantity");
		_persistence_propertyChange("quantity", this.quantity, value);
		this.quantity = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public java.util.List _persistence_get_notes() {
		_persistence_checkFetched("notes");
		return notes;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_notes(java.util.List value) {
		_persistence_checkFetchedForSet("notes");
		_persistence_propertyChange("notes", this.notes, value);
		this.notes = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public long _persistence_get_ordTaskId() {
		_persistence_checkFetched("ordTaskId");
		return ordTaskId;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_ordTaskId(long value) {
		_persistence_checkFetchedForSet("ordTaskId");
		// new Long yields two distinct objects on every call, so the reference check in
		// _persistence_propertyChange never suppresses this event, even when value equals the
		// current id.
		_persistence_propertyChange("ordTaskId", new Long(this.ordTaskId), new Long(value));
		this.ordTaskId = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public java.time.LocalDate _persistence_get_dueDate() {
		_persistence_checkFetched("dueDate");
		return dueDate;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_dueDate(java.time.LocalDate value) {
		_persistence_checkFetchedForSet("dueDate");
		_persistence_propertyChange("dueDate", this.dueDate, value);
		this.dueDate = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public java.math.BigDecimal _persistence_get_setupTime() {
		_persistence_checkFetched("setupTime");
		return setupTime;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_setupTime(java.math.BigDecimal value) {
		_persistence_checkFetchedForSet("setupTime");
		_persistence_propertyChange("setupTime", this.setupTime, value);
		this.setupTime = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public byte _persistence_get_rework() {
		_persistence_checkFetched("rework");
		return rework;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_rework(byte value) {
		_persistence_checkFetchedForSet("rework");
		_persistence_propertyChange("rework", new Byte(this.rework), new Byte(value));
		this.rework = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public java.math.BigDecimal _persistence_get_dueTime() {
		_persistence_checkFetched("dueTime");
		return dueTime;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_dueTime(java.math.BigDecimal value) {
		_persistence_checkFetchedForSet("dueTime");
		_persistence_propertyChange("dueTime", this.dueTime, value);
		this.dueTime = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public java.math.BigDecimal _persistence_get_toolTotalTime() {
		_persistence_checkFetched("toolTotalTime");
		return toolTotalTime;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_toolTotalTime(java.math.BigDecimal value) {
		_persistence_checkFetchedForSet("toolTotalTime");
		_persistence_propertyChange("toolTotalTime", this.toolTotalTime, value);
		this.toolTotalTime = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public java.lang.String _persistence_get_tool() {
		_persistence_checkFetched("tool");
		return tool;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_tool(java.lang.String value) {
		_persistence_checkFetchedForSet("tool");
		_persistence_propertyChange("tool", this.tool, value);
		this.tool = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public int _persistence_get_sequence() {
		_persistence_checkFetched("sequence");
		return sequence;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_sequence(int value) {
		_persistence_checkFetchedForSet("sequence");
		_persistence_propertyChange("sequence", new Integer(this.sequence), new Integer(value));
		this.sequence = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public java.lang.String _persistence_get_taskType() {
		_persistence_checkFetched("taskType");
		return taskType;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_taskType(java.lang.String value) {
		_persistence_checkFetchedForSet("taskType");
		_persistence_propertyChange("taskType", this.taskType, value);
		this.taskType = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public java.lang.String _persistence_get_task() {
		_persistence_checkFetched("task");
		return task;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_task(java.lang.String value) {
		_persistence_checkFetchedForSet("task");
		_persistence_propertyChange("task", this.task, value);
		this.task = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public boolean _persistence_get_certif() {
		_persistence_checkFetched("certif");
		return certif;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_certif(boolean value) {
		_persistence_checkFetchedForSet("certif");
		_persistence_propertyChange("certif", new Boolean(this.certif), new Boolean(value));
		this.certif = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public java.math.BigDecimal _persistence_get_setupTotalTime() {
		_persistence_checkFetched("setupTotalTime");
		return setupTotalTime;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_setupTotalTime(java.math.BigDecimal value) {
		_persistence_checkFetchedForSet("setupTotalTime");
		_persistence_propertyChange("setupTotalTime", this.setupTotalTime, value);
		this.setupTotalTime = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public int _persistence_get_supplier() {
		_persistence_checkFetched("supplier");
		return supplier;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_supplier(int value) {
		_persistence_checkFetchedForSet("supplier");
		_persistence_propertyChange("supplier", new Integer(this.supplier), new Integer(value));
		this.supplier = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public com.pelladex.logistic.data.model.PhaseTimeType _persistence_get_toolTimeType() {
		_persistence_checkFetched("toolTimeType");
		return toolTimeType;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_toolTimeType(com.pelladex.logistic.data.model.PhaseTimeType value) {
		_persistence_checkFetchedForSet("toolTimeType");
		_persistence_propertyChange("toolTimeType", this.toolTimeType, value);
		this.toolTimeType = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public java.lang.String _persistence_get_setupTimeType() {
		_persistence_checkFetched("setupTimeType");
		return setupTimeType;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_setupTimeType(java.lang.String value) {
		_persistence_checkFetchedForSet("setupTimeType");
		_persistence_propertyChange("setupTimeType", this.setupTimeType, value);
		this.setupTimeType = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public java.math.BigDecimal _persistence_get_toolTime() {
		_persistence_checkFetched("toolTime");
		return toolTime;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_toolTime(java.math.BigDecimal value) {
		_persistence_checkFetchedForSet("toolTime");
		_persistence_propertyChange("toolTime", this.toolTime, value);
		this.toolTime = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public java.math.BigDecimal _persistence_get_startTime() {
		_persistence_checkFetched("startTime");
		return startTime;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_startTime(java.math.BigDecimal value) {
		_persistence_checkFetchedForSet("startTime");
		_persistence_propertyChange("startTime", this.startTime, value);
		this.startTime = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public java.lang.String _persistence_get_propTool() {
		_persistence_checkFetched("propTool");
		return propTool;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_propTool(java.lang.String value) {
		_persistence_checkFetchedForSet("propTool");
		_persistence_propertyChange("propTool", this.propTool, value);
		this.propTool = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public java.time.LocalDate _persistence_get_startDate() {
		_persistence_checkFetched("startDate");
		return startDate;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_startDate(java.time.LocalDate value) {
		_persistence_checkFetchedForSet("startDate");
		_persistence_propertyChange("startDate", this.startDate, value);
		this.startDate = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public boolean _persistence_get_toProcess() {
		_persistence_checkFetched("toProcess");
		return toProcess;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_toProcess(boolean value) {
		_persistence_checkFetchedForSet("toProcess");
		_persistence_propertyChange("toProcess", new Boolean(this.toProcess), new Boolean(value));
		this.toProcess = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public java.lang.String _persistence_get_status() {
		_persistence_checkFetched("status");
		return status;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_status(java.lang.String value) {
		_persistence_checkFetchedForSet("status");
		_persistence_propertyChange("status", this.status, value);
		this.status = value;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public com.pelladex.logistic.data.model.ProdOrder _persistence_get_order() {
		_persistence_checkFetched("order");
		return order;
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_set_order(com.pelladex.logistic.data.model.ProdOrder value) {
		_persistence_checkFetchedForSet("order");
		_persistence_propertyChange("order", this.order, value);
		this.order = value;
	}

	/**
	 * $ aggiunto in automatico, contiene il PropertyChangeListener
	 */
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
	}

	/**
	 * $ aggiunto in automatico, imposta il PropertyChangeListener
	 */
	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		_persistence_listener = listener;
	}

	/**
	 * $ aggiunto in automatico, marca il possibile cambiamento
	 */
	public void _persistence_propertyChange(String attribute, Object oldValue, Object newValue) {
		// With no listener set, setters still change the field but nothing records the change.
		if (_persistence_listener != null) {
			// This compares references, not equals(). Setters of primitive fields box both values
			// into new objects, so for them an event fires even when the value is unchanged. For
			// object fields, only passing the very same instance skips the event.
			if (oldValue != newValue) {
				_persistence_listener.propertyChange(new PropertyChangeEvent(this, attribute, oldValue, newValue));
			}
		}
	}

	/**
	 * $ aggiunto in automatico
	 */
	@Override
	public Session _persistence_getSession() {
		return _persistence_session;
	}

	/**
	 * $ aggiunto in automatico
	 */
	@Override
	public void _persistence_setSession(Session session) {
		_persistence_session = session;
	}

	/**
	 * $ aggiunto in automatico
	 */
	@Override
    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

	/**
	 * $ aggiunto in automatico
	 */
	@Override
    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
        _persistence_fetchGroup = fetchGroup;
    }
   
	/**
	 * $ aggiunto in automatico
	 */
    @Override
    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

	/**
	 * $ aggiunto in automatico
	 */
    @Override
    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
        _persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

	/**
	 * $ aggiunto in automatico
	 */
    @Override
    public void _persistence_resetFetchGroup() {}

	/**
	 * $ aggiunto in automatico
	 */
    public boolean _persistence_isAttributeFetched(String attribute) {
        // A null fetch group means the entity was loaded in full, so every attribute counts as
        // fetched.
        return (_persistence_fetchGroup == null) || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_checkFetched(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			// This runs before a read of an attribute that the current fetch group left out, so
			// EclipseLink can load it before the field value is returned.
			EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker) this, attribute);
		}
	}

	/**
	 * $ aggiunto in automatico
	 */
	public void _persistence_checkFetchedForSet(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			// This is the same check before a write, so an attribute outside the fetch group is
			// handled by EclipseLink before the new value is stored.
			EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker) this, attribute);
		}
	}

	/**
	 * $ aggiunto in automatico
	 */
    public void _persistence_setRelationships(List<RelationshipInfo> relationships) {
        _persistence_relationshipInfo = relationships;
    }

	/**
	 * $ aggiunto in automatico
	 */	
    public List<RelationshipInfo> _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    /**
     * $ aggiunto in automatico
     */
    protected transient Link _persistence_href;

    /**
     * The link and item links are kept only in memory. These fields are transient and not mapped,
     * so they are neither stored nor serialized.
     */
    @Override
    public Link _persistence_getHref() {
        return _persistence_href;
    }

    @Override
    public void _persistence_setHref(Link href) {
        _persistence_href = href;
    }

    /**
     * $ aggiunto in automatico
     */
    protected transient ItemLinks _persistence_links;

    @Override
    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    @Override
    public void _persistence_setLinks(ItemLinks itemLinks) {
        _persistence_links = itemLinks;
    }

	/**
	 * $ aggiunto in automatico
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// The cast to T is erased, so a checked exception leaves this method without being
		// declared. The method never returns; the RuntimeException return type only lets callers
		// write throw sneakyThrow(...).
		throw (T) throwable;
	}
}
