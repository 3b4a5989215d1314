/*
 * Maps one table row of tolerance values, tool slots, failure-mode references and rating scores
 * onto persistent fields, and tracks its own loading and changes for EclipseLink. Each public
 * getter and setter goes through a matching _persistence_get_x or _persistence_set_x method. The
 * getter first checks that the attribute is in the current fetch group. The setter also reports
 * the old and new value to the registered PropertyChangeListener before it stores the new one.
 * Name-based access through _persistence_get and _persistence_set reads and writes fields directly
 * and skips both checks, while equals and hashCode rest only on the numeric id.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.SystemReverseBooleanConverter;
import com.pelladex.common.db.converters.SystemYesNoConverter;
import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.eclipse.persistence.annotations.JoinFetch;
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

import static org.eclipse.persistence.annotations.JoinFetchType.OUTER;

/**
 * As a mapped superclass it has no table of its own, and subclass entities inherit every column
 * mapping below. The implemented interfaces are EclipseLink hooks that the methods near the end
 * supply: fetch-group tracking, attribute change events, cache-key and primary-key holders, and
 * REST link holders.
 */
@MappedSuperclass
public class AControlQuote implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
		FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
		PersistenceWeavedRest {

	/**
	 * Primary key from QUKEY. Being a primitive long, it reads 0 until a value is assigned, and
	 * equals and hashCode compare only this field.
	 */
	@Id
	@Column(name = "QUKEY")
	private long id;

	/**
	 * OUTER join fetch reads the item in the same query through a left outer join, so a row whose
	 * QCODAR matches nothing still loads, with item left null.
	 */
	@ManyToOne
	@JoinColumn(name = "QCODAR")
	@JoinFetch(OUTER)
	private Item item;
	
	/**
	 * Loaded in the same outer-joined query as item, so a row with no matching task still loads
	 * with task null.
	 */
	@ManyToOne
	@JoinColumn(name = "QCODLA")
	@JoinFetch(OUTER)
	private Task task;
	
	/**
	 * Plain string column, passed through unchanged by its accessors.
	 */
	@Column(name = "QSCADIR")
	private String directScrap;
	
	/**
	 * The column value becomes this boolean through SystemReverseBooleanConverter. No public
	 * accessor exists here, so only _persistence_get_status, _persistence_set_status and the
	 * name-based methods reach it.
	 */
	@Column(name = "QSTATO")
	@Convert(converter = SystemReverseBooleanConverter.class)
	private boolean status;
	
	/**
	 * The five toolPosition strings are separate columns, and no code here links them to the eight
	 * MachineTool slots.
	 */
	@Column(name = "QSIGLA")
	private String toolPosition;
	
	@Column(name = "QSIGLA1")
	private String toolPosition1;
	
	@Column(name = "QSIGLA2")
	private String toolPosition2;
	
	@Column(name = "QSIGLA3")
	private String toolPosition3;
	
	@Column(name = "QSIGLA4")
	private String toolPosition4;
		
	@Column(name = "QVERSIO")
	private String version;
	
	/**
	 * Primitive int, so a new instance holds 0 until set.
	 */
	@Column(name = "QPROGR")
	private int prg;

	@Column(name = "QPROG2")
	private int prg2;
	
	/**
	 * Outer-joined like the other many-to-one references. A null QTIPO leaves type null rather
	 * than dropping the row.
	 */
	@ManyToOne
	@JoinColumn(name="QTIPO")
	@JoinFetch(OUTER)
	private ControlQuoteType type;

	/**
	 * Read through getInstrFamily, which is the first public accessor in the class.
	 */
	@ManyToOne
	@JoinColumn(name = "QFAMST")
	@JoinFetch(OUTER)
	private ControlQuoteInstrFamily instrFamily;
	
	@Column(name = "QMATST")
	private String serialNbr;
	
	@ManyToOne
	@JoinColumn(name = "QCLACA")
	@JoinFetch(OUTER)
	private ControlQuoteClass charClass;

	/**
	 * Stored as the enum constant's name because of EnumType.STRING. Renaming a constant therefore
	 * stops existing rows with the old text from mapping back to a value.
	 */
	@Column(name = "QGRIGL")
	@Enumerated(value = EnumType.STRING)
	private ControlQuoteControlType controlType;
	
	@ManyToOne
	@JoinColumn(name = "QTIPVE")
	@JoinFetch(OUTER)
	private ControlQuoteVersionType versionType;
	
	/**
	 * Primitive int that defaults to 0, so an unset count cannot be told apart from a stored zero.
	 */
	@Column(name = "QNUMCA")
	private int samplesNo;
		
	/**
	 * Outer-joined reference. A missing QMODREL match leaves it null.
	 */
	@ManyToOne
	@JoinColumn(name = "QMODREL")
	@JoinFetch(OUTER)
	private ControlQuoteFrequence frequenceType;
	
	@ManyToOne
	@JoinColumn(name = "QPIAREA")
	@JoinFetch(OUTER)
	private ControlQuoteReactionPlan reactionPlan;
	
	/**
	 * note and noteEng are two independent string columns with the same kind of accessors.
	 */
	@Column(name = "QCOMME1")
	private String note;
	
	@Column(name = "QCOMMI1")
	private String noteEng;

	/**
	 * Precision 7 with scale 3 leaves four digits before the point, so the widest value is
	 * 9999.999. The getter also shows it in a table column with three decimals.
	 */
	@Column(name = "QVALMI", precision = 7, scale = 3)
	private BigDecimal minValue;
	
	@Column(name = "QVALMX", precision = 7, scale = 3)
	private BigDecimal maxValue;
	
	/**
	 * Same precision and scale as minValue and maxValue. Unlike those two, it carries no
	 * table-column annotation.
	 */
	@Column(name = "QVALNO", precision = 7, scale = 3)
	private BigDecimal nominalValue;

	/**
	 * Precision 9 with scale 2 allows values up to 9999999.99. Its getter places it first in the
	 * table view.
	 */
	@Column(name = "QPRGDIS1", precision = 9, scale = 2)
	private BigDecimal ballunedDrawing;
	
	/**
	 * First of eight MachineTool slots. isPertinent reads all eight together, and when every slot
	 * is null the row counts as matching any tool.
	 */
	@ManyToOne
	@JoinColumn(name = "QSOTT1")
	@JoinFetch(OUTER)
	private MachineTool specificTool1;
	
	@ManyToOne
	@JoinColumn(name = "QSOTT2")
	@JoinFetch(OUTER)
	private MachineTool specificTool2;

	@ManyToOne
	@JoinColumn(name = "QSOTT3")
	@JoinFetch(OUTER)
	private MachineTool specificTool3;
	
	@ManyToOne
	@JoinColumn(name = "QSOTT4")
	@JoinFetch(OUTER)
	private MachineTool specificTool4;
	
	@ManyToOne
	@JoinColumn(name = "QSOTT5")
	@JoinFetch(OUTER)
	private MachineTool specificTool5;
	
	@ManyToOne
	@JoinColumn(name = "QSOTT6")
	@JoinFetch(OUTER)
	private MachineTool specificTool6;
	
	/**
	 * The annotation order differs from the other slots, but annotation order has no effect on the
	 * mapping.
	 */
	@ManyToOne
	@JoinFetch(OUTER)
	@JoinColumn(name = "QSOTT7")
	private MachineTool specificTool7;
	
	@ManyToOne
	@JoinColumn(name = "QSOTT8")
	@JoinFetch(OUTER)
	private MachineTool specificTool8;
	
	/**
	 * Converted by SystemYesNoConverter between the column value and this boolean, the same
	 * converter safeLaunch uses.
	 */
	@Column(name = "QSOLFMEA")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean onlyFmea;

	/**
	 * potentialFailureMode and potentialFailureMode2 point at the same target type through two
	 * separate join columns.
	 */
	@ManyToOne
	@JoinColumn(name = "QMODGUA")
	@JoinFetch(OUTER)
	private FmeaPotentialFailureMode potentialFailureMode;
	
	@ManyToOne
	@JoinColumn(name = "QMODGUA2")
	@JoinFetch(OUTER)
	private FmeaPotentialFailureMode potentialFailureMode2;
	
	@ManyToOne
	@JoinColumn(name = "QEFFPOT")
	@JoinFetch(OUTER)
	private FmeaPotentialFailureEffects potentialFailureEffects;
	
	/**
	 * Precision 2 with scale 0 gives the column room for at most two digits. The Java int is not
	 * bounded by this, so range checks must happen elsewhere.
	 */
	@Column(name = "QGRAGUA", precision = 2, scale = 0)
	private int gravity;
	
	@Column(name = "QPROBAB", precision = 2, scale = 0)
	private int probability;
	
	@Column(name = "QRILEVA", precision = 2, scale = 0)
	private int detectability;

	/**
	 * potentialCause and potentialCause2 share the target type FmeaPotentialCause but use
	 * different join columns.
	 */
	@ManyToOne
	@JoinColumn(name = "QCAUPOT")
	@JoinFetch(OUTER)
	private FmeaPotentialCause potentialCause;
	
	@ManyToOne
	@JoinColumn(name = "QCAUPOT2")
	@JoinFetch(OUTER)
	private FmeaPotentialCause potentialCause2;

	/**
	 * Two independent references to ControlQuoteSystem, each outer-joined.
	 */
	@ManyToOne
	@JoinColumn(name = "QSISCON1")
	@JoinFetch(OUTER)
	private ControlQuoteSystem controlSystem1;
	
	@ManyToOne
	@JoinColumn(name = "QSISCON2")
	@JoinFetch(OUTER)
	private ControlQuoteSystem controlSystem2;
	
	/**
	 * Length 79 sizes the string column. Nothing in this class trims or checks longer text before
	 * it is stored.
	 */
	@Column(name = "QAZRACC", length = 79)
	private String reccomendedActions;
	
	@ManyToOne
	@JoinColumn(name = "QRESGUA")
	@JoinFetch(OUTER)
	private FmeaResponsable responsable;
	
	/**
	 * LocalDate maps directly to a date column under Jakarta Persistence, so no converter is
	 * needed.
	 */
	@Column(name = "QDATAZI")
	private LocalDate dueDate;
	
	@Column(name = "QAZEFFE", length = 79)
	private String actionsPerformed;
	
	/**
	 * Second set of three two-digit scores, stored in columns ending in D and kept apart from
	 * gravity, probability and detectability.
	 */
	@Column(name = "QGRAGUAD", precision = 2, scale = 0)
	private int gravityRev;
	
	@Column(name = "QPROBABD", precision = 2, scale = 0)
	private int probabilityRev;
	
	@Column(name = "QRILEVAD", precision = 2, scale = 0)
	private int detectabilityRev;
	
	@Column(name = "QNOTELI", length = 79)
	private String freeNote;
	
	/**
	 * Outer-joined reference, like failureMode below.
	 */
	@ManyToOne
	@JoinColumn(name = "QFUNZIO")
	@JoinFetch(OUTER)
	private ControlQuoteFunction function;
	
	@ManyToOne
	@JoinColumn(name = "QMGUASTO")
	@JoinFetch(OUTER)
	private ControlQuoteFailureMode failureMode;
	
	/**
	 * One-character column mapped to a boolean through SystemYesNoConverter.
	 */
	@Column(name = "QSAFEL", length = 1)
	@Convert(converter = SystemYesNoConverter.class)
	private boolean safeLaunch;

    static final long serialVersionUID = -3780091176042218504L;
    
    /**
     * No-argument constructor that JPA needs to create instances when it reads rows.
     */
    public AControlQuote() {
        super();
    }
    
    public ControlQuoteInstrFamily getInstrFamily() {
		// Goes through the fetch check, so an attribute outside the current fetch group is handed
		// to EclipseLink before the field is read.
		return _persistence_get_instrFamily();
	}

	public void setInstrFamily(ControlQuoteInstrFamily instrFamily) {
		// Setting goes through the tracked setter, so a listener gets an event when a different
		// reference is passed.
		this._persistence_set_instrFamily(instrFamily);
	}

	/**
	 * @return the id
	 */
	public long getId() {
		// Reads the long field after the fetch check. This is different from _persistence_getId,
		// which returns the separately cached primary-key object.
		return _persistence_get_id();
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		// The tracked setter boxes both values into new Long objects, so setId(7) on an entity
		// whose id is already 7 still sends a change event.
		this._persistence_set_id(id);
	}

	/**
	 * @return the item
	 */
	public Item getItem() {
		// With the OUTER join fetch this is null when the row's QCODAR has no match.
		return _persistence_get_item();
	}

	/**
	 * @param item the item to set
	 */
	public void setItem(Item item) {
		// Passing the very same Item reference already held sends no change event, because the
		// change check compares references.
		this._persistence_set_item(item);
	}

	/**
	 * @return the task
	 */
	public Task getTask() {
		return _persistence_get_task();
	}

	/**
	 * @param task the task to set
	 */
	public void setTask(Task task) {
		this._persistence_set_task(task);
	}

	/**
	 * @return the prg
	 */
	public int getPrg() {
		// Primitive read, so an unset prg returns 0.
		return _persistence_get_prg();
	}

	/**
	 * @param prg the prg to set
	 */
	public void setPrg(int prg) {
		// Boxing into fresh Integer objects means every call sends an event when a listener is
		// set, even for an equal value.
		this._persistence_set_prg(prg);
	}

	/**
	 * @return the prg2
	 */
	public int getPrg2() {
		return _persistence_get_prg2();
	}

	/**
	 * @param prg2 the prg2 to set
	 */
	public void setPrg2(int prg2) {
		this._persistence_set_prg2(prg2);
	}

	/**
	 * @return the type
	 */
	public ControlQuoteType getType() {
		// Returns the outer-joined reference, which may be null.
		return _persistence_get_type();
	}

	/**
	 * @param type the type to set
	 */
	public void setType(ControlQuoteType type) {
		this._persistence_set_type(type);
	}

	/**
	 * @return the serialNbr
	 */
	public String getSerialNbr() {
		// String read after the fetch check, returned unchanged.
		return _persistence_get_serialNbr();
	}

	/**
	 * @param serialNbr the serialNbr to set
	 */
	public void setSerialNbr(String serialNbr) {
		this._persistence_set_serialNbr(serialNbr);
	}

	/**
	 * @return the charClass
	 */
	public ControlQuoteClass getCharClass() {
		// Outer-joined reference that may be null.
		return _persistence_get_charClass();
	}

	/**
	 * @param charClass the charClass to set
	 */
	public void setCharClass(ControlQuoteClass charClass) {
		this._persistence_set_charClass(charClass);
	}

	/**
	 * @return the controlType
	 */
	public ControlQuoteControlType getControlType() {
		// Returns the enum constant stored by name, or null when the column was empty.
		return _persistence_get_controlType();
	}

	/**
	 * @param controlType the controlType to set
	 */
	public void setControlType(ControlQuoteControlType controlType) {
		this._persistence_set_controlType(controlType);
	}

	/**
	 * @return the versionType
	 */
	public ControlQuoteVersionType getVersionType() {
		return _persistence_get_versionType();
	}

	/**
	 * @param versionType the versionType to set
	 */
	public void setVersionType(ControlQuoteVersionType versionType) {
		this._persistence_set_versionType(versionType);
	}

	/**
	 * @return the samplesNo
	 */
	public int getSamplesNo() {
		// Primitive read, so 0 is returned until a count is set.
		return _persistence_get_samplesNo();
	}

	/**
	 * @param samplesNo the samplesNo to set
	 */
	public void setSamplesNo(int samplesNo) {
		this._persistence_set_samplesNo(samplesNo);
	}

	/**
	 * @return the frequenceType
	 */
	public ControlQuoteFrequence getFrequenceType() {
		// Outer-joined reference that may be null.
		return _persistence_get_frequenceType();
	}

	/**
	 * @param frequenceType the frequenceType to set
	 */
	public void setFrequenceType(ControlQuoteFrequence frequenceType) {
		this._persistence_set_frequenceType(frequenceType);
	}

	/**
	 * @return the reactionPlan
	 */
	public ControlQuoteReactionPlan getReactionPlan() {
		// Outer-joined reference that may be null.
		return _persistence_get_reactionPlan();
	}

	/**
	 * @param reactionPlan the reactionPlan to set
	 */
	public void setReactionPlan(ControlQuoteReactionPlan reactionPlan) {
		this._persistence_set_reactionPlan(reactionPlan);
	}

	/**
	 * @return the note
	 */
	public String getNote() {
		// Returns the raw string, which may be null.
		return _persistence_get_note();
	}

	/**
	 * @param note the note to set
	 */
	public void setNote(String note) {
		this._persistence_set_note(note);
	}

	/**
	 * @return the noteEng
	 */
	public String getNoteEng() {
		// Returns the raw string, which may be null.
		return _persistence_get_noteEng();
	}

	/**
	 * @param noteEng the noteEng to set
	 */
	public void setNoteEng(String noteEng) {
		this._persistence_set_noteEng(noteEng);
	}

	/**
	 * @return the minValue
	 */
	@UITableColumn(
			columnOrder = 2,
			columnSize  = 160,
			label       = "Toll.Inf.",
			sortable    = true,
			scale       = 3
			)
	public BigDecimal getMinValue() {
		// Second table column, 160 wide and sortable, showing three decimals to match the column
		// scale.
		return _persistence_get_minValue();
	}

	/**
	 * @param mivValue the minValue to set
	 */
	public void setMinValue(BigDecimal mivValue) {
		// The parameter name differs from the field name, but the value is stored in minValue
		// through the tracked setter.
		this._persistence_set_minValue(mivValue);
	}

	/**
	 * @return the maxValue
	 */
	@UITableColumn(
			columnOrder = 3,
			columnSize  = 160,
			label       = "Toll.Sup.",
			sortable    = true,
			scale       = 3
			)
	public BigDecimal getMaxValue() {
		// Third table column, same width and scale as minValue.
		return _persistence_get_maxValue();
	}

	/**
	 * @param maxValue the maxValue to set
	 */
	public void setMaxValue(BigDecimal maxValue) {
		// Any order between minValue and maxValue is left to callers, since nothing here compares
		// them.
		this._persistence_set_maxValue(maxValue);
	}

	/**
	 * @return the ballunedDrawing
	 */
	@UITableColumn(
			columnOrder = 1,
			columnSize  = 150,
			label       = "Pallinatura",
			sortable    = true,
			filterable  = true
			)
	public BigDecimal getBallunedDrawing() {
		// First table column and the only one of the three that is filterable. No decimal scale is
		// given here.
		return _persistence_get_ballunedDrawing();
	}

	/**
	 * @param ballunedDrawing the ballunedDrawing to set
	 */
	public void setBallunedDrawing(BigDecimal ballunedDrawing) {
		this._persistence_set_ballunedDrawing(ballunedDrawing);
	}

	/**
	 * Hashes only the id, so it stays consistent with equals, which also compares only the id.
	 */
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the high 32 bits into the low ones. For id 5 the result is 31*1+5 = 36. For id
        // 4294967297 (high word 1, low word 1) the XOR gives 0, so the result is 31.
        result = prime * result + (int) (_persistence_get_id() ^ (_persistence_get_id() >>> 32));
        return result;
    }

    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, so instances of two different subclasses are
        // never equal even when their ids match.
        if (getClass() != obj.getClass())
            return false;
        AControlQuote other = (AControlQuote) obj;
        // Compares ids through the fetch-checked getter. Two new instances whose ids are both
        // still 0 therefore count as equal.
        if (_persistence_get_id() != other._persistence_get_id())
            return false;
        return true;
    }

	public MachineTool getSpecificTool8() {
		// All eight tool getters run the fetch check before they return the outer-joined
		// MachineTool or null.
		return _persistence_get_specificTool8();
	}

	public void setSpecificTool8(MachineTool specificTool8) {
		// The tracked setter sends a change event only when the new reference differs from the
		// held one.
		this._persistence_set_specificTool8(specificTool8);
	}

	public MachineTool getSpecificTool7() {
		return _persistence_get_specificTool7();
	}

	public void setSpecificTool7(MachineTool specificTool7) {
		this._persistence_set_specificTool7(specificTool7);
	}

	public MachineTool getSpecificTool6() {
		return _persistence_get_specificTool6();
	}

	public void setSpecificTool6(MachineTool specificTool6) {
		this._persistence_set_specificTool6(specificTool6);
	}

	public MachineTool getSpecificTool5() {
		return _persistence_get_specificTool5();
	}

	public void setSpecificTool5(MachineTool specificTool5) {
		this._persistence_set_specificTool5(specificTool5);
	}

	public MachineTool getSpecificTool4() {
		return _persistence_get_specificTool4();
	}

	public void setSpecificTool4(MachineTool specificTool4) {
		this._persistence_set_specificTool4(specificTool4);
	}

	public MachineTool getSpecificTool3() {
		return _persistence_get_specificTool3();
	}

	public void setSpecificTool3(MachineTool specificTool3) {
		this._persistence_set_specificTool3(specificTool3);
	}

	public MachineTool getSpecificTool2() {
		return _persistence_get_specificTool2();
	}

	public void setSpecificTool2(MachineTool specificTool2) {
		this._persistence_set_specificTool2(specificTool2);
	}


	public MachineTool getSpecificTool1() {
		// Slot 1 is the first one isPertinent compares against.
		return _persistence_get_specificTool1();
	}

	public void setSpecificTool1(MachineTool specificTool1) {
		this._persistence_set_specificTool1(specificTool1);
	}


	/**
	 * Decides whether this row applies to a given machine tool. With no tool slots filled it
	 * applies to every tool. Otherwise it applies only to a tool found in one of the eight slots.
	 * Each slot is read through its fetch-checked getter, so calling this can trigger loading of
	 * unfetched slots.
	 */
	public boolean isPertinent(MachineTool tool) {

		// All eight slots are null. The row is then generic and true is returned for any argument,
		// even null.
		if (
				this._persistence_get_specificTool1() == null
				&& this._persistence_get_specificTool2() == null
				&& this._persistence_get_specificTool3() == null
				&& this._persistence_get_specificTool4() == null
				&& this._persistence_get_specificTool5() == null
				&& this._persistence_get_specificTool6() == null
				&& this._persistence_get_specificTool7() == null
				&& this._persistence_get_specificTool8() == null) {

			return true;
		}

		// Calls equals on the argument, so tool must not be null once any slot is set. Matching
		// relies on MachineTool's equals, and under the equals contract an empty slot compares
		// false.
		if (tool.equals(this._persistence_get_specificTool1())
				|| tool.equals(this._persistence_get_specificTool2())
				|| tool.equals(this._persistence_get_specificTool3())
				|| tool.equals(this._persistence_get_specificTool4())
				|| tool.equals(this._persistence_get_specificTool5())
				|| tool.equals(this._persistence_get_specificTool6())
				|| tool.equals(this._persistence_get_specificTool7())
				|| tool.equals(this._persistence_get_specificTool8()))  {

			return true;

		}

		// At least one slot is filled and none matched, for example tools A and B in slots 1 and 2
		// while tool C is asked about.
		return false;

	}

	public boolean isOnlyFmea() {
		// Boolean read after the fetch check. The column value was already converted on load.
		return _persistence_get_onlyFmea();
	}

	public void setOnlyFmea(boolean onlyFmea) {
		this._persistence_set_onlyFmea(onlyFmea);
	}

	public FmeaPotentialFailureMode getPotentialFailureMode() {
		return _persistence_get_potentialFailureMode();
	}

	public void setPotentialFailureMode(FmeaPotentialFailureMode potentialFailureMode) {
		this._persistence_set_potentialFailureMode(potentialFailureMode);
	}

	public FmeaPotentialFailureEffects getPotentialFailureEffects() {
		return _persistence_get_potentialFailureEffects();
	}

	public void setPotentialFailureEffects(FmeaPotentialFailureEffects potentialFailureEffects) {
		this._persistence_set_potentialFailureEffects(potentialFailureEffects);
	}

	/**
	 * gravity, probability and detectability are plain int accessors with no range check here.
	 */
	public int getGravity() {
		return _persistence_get_gravity();
	}

	public void setGravity(int gravity) {
		this._persistence_set_gravity(gravity);
	}

	public int getProbability() {
		return _persistence_get_probability();
	}

	public void setProbability(int probability) {
		this._persistence_set_probability(probability);
	}

	public int getDetectability() {
		return _persistence_get_detectability();
	}

	public void setDetectability(int detectability) {
		this._persistence_set_detectability(detectability);
	}

	public FmeaPotentialCause getPotentialCause() {
		return _persistence_get_potentialCause();
	}

	public void setPotentialCause(FmeaPotentialCause potentialCause) {
		this._persistence_set_potentialCause(potentialCause);
	}

	/**
	 * Returns the stored text, up to 79 characters per the column length.
	 */
	public String getReccomendedActions() {
		return _persistence_get_reccomendedActions();
	}

	public void setReccomendedActions(String reccomendedActions) {
		this._persistence_set_reccomendedActions(reccomendedActions);
	}

	public FmeaResponsable getResponsable() {
		return _persistence_get_responsable();
	}

	public void setResponsable(FmeaResponsable responsable) {
		this._persistence_set_responsable(responsable);
	}

	public LocalDate getDueDate() {
		// Returns the LocalDate or null when no date is stored.
		return _persistence_get_dueDate();
	}

	public void setDueDate(LocalDate dueDate) {
		this._persistence_set_dueDate(dueDate);
	}

	public String getActionsPerformed() {
		return _persistence_get_actionsPerformed();
	}

	public void setActionsPerformed(String actionsPerformed) {
		this._persistence_set_actionsPerformed(actionsPerformed);
	}

	/**
	 * The Rev scores use the same tracked path as the first three scores but separate fields.
	 */
	public int getGravityRev() {
		return _persistence_get_gravityRev();
	}

	public void setGravityRev(int gravityRev) {
		this._persistence_set_gravityRev(gravityRev);
	}

	public int getProbabilityRev() {
		return _persistence_get_probabilityRev();
	}

	public void setProbabilityRev(int probabilityRev) {
		this._persistence_set_probabilityRev(probabilityRev);
	}

	public int getDetectabilityRev() {
		return _persistence_get_detectabilityRev();
	}

	public void setDetectabilityRev(int detectabilityRev) {
		this._persistence_set_detectabilityRev(detectabilityRev);
	}

	public String getFreeNote() {
		return _persistence_get_freeNote();
	}

	public void setFreeNote(String freeNote) {
		this._persistence_set_freeNote(freeNote);
	}

	public String getDirectScrap() {
		// String read after the fetch check.
		return _persistence_get_directScrap();
	}

	public void setDirectScrap(String directScrap) {
		this._persistence_set_directScrap(directScrap);
	}

	/**
	 * @return the nominalValue
	 */
	public BigDecimal getNominalValue() {
		// Returns the nominal value, which may be null.
		return _persistence_get_nominalValue();
	}

	/**
	 * @param nominalValue the nominalValue to set
	 */
	public void setNominalValue(BigDecimal nominalValue) {
		this._persistence_set_nominalValue(nominalValue);
	}

	public String getToolPosition() {
		// Plain string accessors for the five position columns follow.
		return _persistence_get_toolPosition();
	}

	public void setToolPosition(String toolPosition) {
		this._persistence_set_toolPosition(toolPosition);
	}

	public String getToolPosition1() {
		return _persistence_get_toolPosition1();
	}

	public void setToolPosition1(String toolPosition1) {
		this._persistence_set_toolPosition1(toolPosition1);
	}

	public String getToolPosition2() {
		return _persistence_get_toolPosition2();
	}

	public void setToolPosition2(String toolPosition2) {
		this._persistence_set_toolPosition2(toolPosition2);
	}

	public String getVersion() {
		// Returns the version text. This value plays no part in locking.
		return _persistence_get_version();
	}

	public void setVersion(String version) {
		this._persistence_set_version(version);
	}

	public String getToolPosition3() {
		return _persistence_get_toolPosition3();
	}

	public void setToolPosition3(String toolPosition3) {
		this._persistence_set_toolPosition3(toolPosition3);
	}

	public String getToolPosition4() {
		return _persistence_get_toolPosition4();
	}

	public void setToolPosition4(String toolPosition4) {
		this._persistence_set_toolPosition4(toolPosition4);
	}

	public ControlQuoteFailureMode getFailureMode() {
		return _persistence_get_failureMode();
	}

	public void setFailureMode(ControlQuoteFailureMode falureMode) {
		// The parameter name differs from the field name, but the value is stored in failureMode.
		this._persistence_set_failureMode(falureMode);
	}

	public ControlQuoteFunction getFunction() {
		// Outer-joined reference that may be null.
		return _persistence_get_function();
	}

	public void setFunction(ControlQuoteFunction function) {
		this._persistence_set_function(function);
	}

	public FmeaPotentialCause getPotentialCause2() {
		return _persistence_get_potentialCause2();
	}

	public void setPotentialCause2(FmeaPotentialCause potentialCause2) {
		this._persistence_set_potentialCause2(potentialCause2);
	}

	public FmeaPotentialFailureMode getPotentialFailureMode2() {
		return _persistence_get_potentialFailureMode2();
	}

	public void setPotentialFailureMode2(FmeaPotentialFailureMode potentialFailureMode2) {
		this._persistence_set_potentialFailureMode2(potentialFailureMode2);
	}

	public ControlQuoteSystem getControlSystem1() {
		// Outer-joined reference that may be null.
		return _persistence_get_controlSystem1();
	}

	public void setControlSystem1(ControlQuoteSystem controlSystem1) {
		this._persistence_set_controlSystem1(controlSystem1);
	}

	public ControlQuoteSystem getControlSystem2() {
		return _persistence_get_controlSystem2();
	}

	public void setControlSystem2(ControlQuoteSystem controlSystem2) {
		this._persistence_set_controlSystem2(controlSystem2);
	}

	public boolean isSafeLaunch() {
		// Boolean read after the fetch check.
		return _persistence_get_safeLaunch();
	}

	public void setSafeLaunch(boolean safeLaunch) {
		this._persistence_set_safeLaunch(safeLaunch);
	}

	/**
	 * Runs on a freshly copied object and detaches the copy from the original's tracking state,
	 * then returns the same copy.
	 */
	public Object _persistence_post_clone() {
		// Without this the copy would send change events to the original's listener.
		this._persistence_setPropertyChangeListener(null);
		// A null fetch group makes every attribute count as fetched on the copy.
		this._persistence_setFetchGroup(null);
		// Drops the session reference the copy inherited from the shallow copy.
		this._persistence_setSession(null);
		// Clears only the cached primary-key object. The long id field keeps its value, so the
		// copy still equals the original.
		this._persistence_setId(null);
		return this;
	}

	/**
	 * Performs a clone using Object's clone() method.
	 */
	public Object _persistence_shallow_clone() {
		// Object.clone copies every field one to one, so referenced entities, strings and
		// BigDecimals are shared with the original rather than duplicated.
		try {
			return super.clone();
		} catch (CloneNotSupportedException exception) {
			// The class implements Cloneable, so this path is not expected to run. If it does, the
			// checked exception escapes without being declared.
			throw sneakyThrow(exception);
		}

	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime and T is inferred as an unchecked type at the call
		// site, so the original throwable is thrown as-is and nothing is ever returned.
		throw (T) thrown;
	}

	/**
	 * Cached primary-key object kept apart from the long id field, and cleared to null by
	 * _persistence_post_clone.
	 */
	protected transient Object _persistence_primaryKey;

	/**
	 * Returns the cached key object, not getId's long value. It is null until the field is set.
	 */
	public Object _persistence_getId() {
		return _persistence_primaryKey;
	}

	public void _persistence_setId(Object primaryKey) {
		this._persistence_primaryKey = primaryKey;
	}
	
	/**
	 * Holds the cache key handed in through _persistence_setCacheKey, with no checks.
	 */
	protected transient CacheKey _persistence_cacheKey;
	
	public CacheKey _persistence_getCacheKey() {
		return _persistence_cacheKey;
	}
	
	public void _persistence_setCacheKey(CacheKey key) {
		this._persistence_cacheKey = key;
	}

	/**
	 * Factory for a new empty instance. It always builds an AControlQuote and does not copy
	 * anything from the argument.
	 */
	public Object _persistence_new(PersistenceObject object) {
		return new AControlQuote(object);
	}

	/**
	 * Ignores its argument and leaves every field at its default.
	 */
	public AControlQuote(PersistenceObject object) {
		super();
	}
	
	/**
	 * Reads a field by attribute name without the fetch check. Names are compared with ==, so a
	 * match needs the same String instance, as string literals and interned names are. Primitive
	 * fields come back boxed.
	 */
	public Object _persistence_get(String attributeName) {
        if (attributeName == "frequenceType") {
            return this.frequenceType;
        }
        if (attributeName == "actionsPerformed") {
            return this.actionsPerformed;
        }
        if (attributeName == "dueDate") {
            return this.dueDate;
        }
        if (attributeName == "potentialCause") {
            return this.potentialCause;
        }
        if (attributeName == "type") {
            return this.type;
        }
        if (attributeName == "probabilityRev") {
            // Boxing means an int field holding 3 comes back as an Integer 3, never null.
            return this.probabilityRev;
        }
        if (attributeName == "safeLaunch") {
            return this.safeLaunch;
        }
        if (attributeName == "potentialFailureMode") {
            return this.potentialFailureMode;
        }
        if (attributeName == "function") {
            return this.function;
        }
        if (attributeName == "prg2") {
            return this.prg2;
        }
        if (attributeName == "id") {
            // The long id comes back boxed as a Long, not the cached primary-key object.
            return this.id;
        }
        if (attributeName == "versionType") {
            return this.versionType;
        }
        if (attributeName == "item") {
            return this.item;
        }
        if (attributeName == "prg") {
            return this.prg;
        }
        if (attributeName == "maxValue") {
            return this.maxValue;
        }
        if (attributeName == "probability") {
            return this.probability;
        }
        if (attributeName == "detectabilityRev") {
            return this.detectabilityRev;
        }
        if (attributeName == "toolPosition") {
            return this.toolPosition;
        }
        if (attributeName == "version") {
            return this.version;
        }
        if (attributeName == "ballunedDrawing") {
            return this.ballunedDrawing;
        }
        if (attributeName == "freeNote") {
            return this.freeNote;
        }
        if (attributeName == "task") {
            return this.task;
        }
        if (attributeName == "failureMode") {
            return this.failureMode;
        }
        if (attributeName == "potentialCause2") {
            return this.potentialCause2;
        }
        if (attributeName == "specificTool1") {
            return this.specificTool1;
        }
        if (attributeName == "specificTool2") {
            return this.specificTool2;
        }
        if (attributeName == "specificTool3") {
            return this.specificTool3;
        }
        if (attributeName == "specificTool4") {
            return this.specificTool4;
        }
        if (attributeName == "specificTool5") {
            return this.specificTool5;
        }
        if (attributeName == "specificTool6") {
            return this.specificTool6;
        }
        if (attributeName == "specificTool7") {
            return this.specificTool7;
        }
        if (attributeName == "specificTool8") {
            return this.specificTool8;
        }
        if (attributeName == "status") {
            return this.status;
        }
        if (attributeName == "potentialFailureEffects") {
            return this.potentialFailureEffects;
        }
        if (attributeName == "note") {
            return this.note;
        }
        if (attributeName == "reactionPlan") {
            return this.reactionPlan;
        }
        if (attributeName == "onlyFmea") {
            return this.onlyFmea;
        }
        if (attributeName == "gravityRev") {
            return this.gravityRev;
        }
        if (attributeName == "toolPosition2") {
            return this.toolPosition2;
        }
        if (attributeName == "toolPosition1") {
            return this.toolPosition1;
        }
        if (attributeName == "toolPosition4") {
            return this.toolPosition4;
        }
        if (attributeName == "toolPosition3") {
            return this.toolPosition3;
        }
        if (attributeName == "controlSystem1") {
            return this.controlSystem1;
        }
        if (attributeName == "minValue") {
            return this.minValue;
        }
        if (attributeName == "controlSystem2") {
            return this.controlSystem2;
        }
        if (attributeName == "instrFamily") {
            return this.instrFamily;
        }
        if (attributeName == "charClass") {
            return this.charClass;
        }
        if (attributeName == "responsable") {
            return this.responsable;
        }
        if (attributeName == "noteEng") {
            return this.noteEng;
        }
        if (attributeName == "directScrap") {
            return this.directScrap;
        }
        if (attributeName == "potentialFailureMode2") {
            return this.potentialFailureMode2;
        }
        if (attributeName == "controlType") {
            return this.controlType;
        }
        if (attributeName == "gravity") {
            return this.gravity;
        }
        if (attributeName == "detectability") {
            return this.detectability;
        }
        if (attributeName == "serialNbr") {
            return this.serialNbr;
        }
        if (attributeName == "samplesNo") {
            return this.samplesNo;
        }
        if (attributeName == "nominalValue") {
            return this.nominalValue;
        }
        if (attributeName == "reccomendedActions") {
            return this.reccomendedActions;
        }
        // Reached for any name not listed, so an unknown name looks the same to callers as a field
        // holding null.
        return null;
    }
	
	/**
	 * Writes a field by attribute name with no fetch check and no change event. Names are matched
	 * by reference as in _persistence_get, and an unknown name is ignored.
	 */
	public void _persistence_set(String attributeName, Object value) {
        if (attributeName == "frequenceType") {
            // A value of the wrong type throws ClassCastException at this cast before the field
            // changes.
            this.frequenceType = (ControlQuoteFrequence) value;
            return;
        }
        if (attributeName == "actionsPerformed") {
            this.actionsPerformed = (java.lang.String) value;
            return;
        }
        if (attributeName == "dueDate") {
            this.dueDate = (java.time.LocalDate) value;
            return;
        }
        if (attributeName == "potentialCause") {
            this.potentialCause = (FmeaPotentialCause) value;
            return;
        }
        if (attributeName == "type") {
            this.type = (ControlQuoteType) value;
            return;
        }
        if (attributeName == "probabilityRev") {
            // Casting Object to int needs an Integer. A null value throws NullPointerException
            // while unboxing, and a Long throws ClassCastException.
            this.probabilityRev = (int) value;
            return;
        }
        if (attributeName == "safeLaunch") {
            this.safeLaunch = (boolean) value;
            return;
        }
        if (attributeName == "potentialFailureMode") {
            this.potentialFailureMode = (FmeaPotentialFailureMode) value;
            return;
        }
        if (attributeName == "function") {
            this.function = (ControlQuoteFunction) value;
            return;
        }
        if (attributeName == "prg2") {
            this.prg2 = (int) value;
            return;
        }
        if (attributeName == "id") {
            // Needs a Long. Passing an Integer such as 7 throws ClassCastException rather than
            // widening to 7L.
            this.id = (long) value;
            return;
        }
        if (attributeName == "versionType") {
            this.versionType = (ControlQuoteVersionType) value;
            return;
        }
        if (attributeName == "item") {
            this.item = (Item) value;
            return;
        }
        if (attributeName == "prg") {
            this.prg = (int) value;
            return;
        }
        if (attributeName == "maxValue") {
            this.maxValue = (java.math.BigDecimal) value;
            return;
        }
        if (attributeName == "probability") {
            this.probability = (int) value;
            return;
        }
        if (attributeName == "detectabilityRev") {
            this.detectabilityRev = (int) value;
            return;
        }
        if (attributeName == "toolPosition") {
            this.toolPosition = (java.lang.String) value;
            return;
        }
        if (attributeName == "version") {
            this.version = (java.lang.String) value;
            return;
        }
        if (attributeName == "ballunedDrawing") {
            this.ballunedDrawing = (java.math.BigDecimal) value;
            return;
        }
        if (attributeName == "freeNote") {
            this.freeNote = (java.lang.String) value;
            return;
        }
        if (attributeName == "task") {
            this.task = (Task) value;
            return;
        }
        if (attributeName == "failureMode") {
            this.failureMode = (ControlQuoteFailureMode) value;
            return;
        }
        if (attributeName == "potentialCause2") {
            this.potentialCause2 = (FmeaPotentialCause) value;
            return;
        }
        if (attributeName == "specificTool1") {
            this.specificTool1 = (MachineTool) value;
            return;
        }
        if (attributeName == "specificTool2") {
            this.specificTool2 = (MachineTool) value;
            return;
        }
        if (attributeName == "specificTool3") {
            this.specificTool3 = (MachineTool) value;
            return;
        }
        if (attributeName == "specificTool4") {
            this.specificTool4 = (MachineTool) value;
            return;
        }
        if (attributeName == "specificTool5") {
            this.specificTool5 = (MachineTool) value;
            return;
        }
        if (attributeName == "specificTool6") {
            this.specificTool6 = (MachineTool) value;
            return;
        }
        if (attributeName == "specificTool7") {
            this.specificTool7 = (MachineTool) value;
            return;
        }
        if (attributeName == "specificTool8") {
            this.specificTool8 = (MachineTool) value;
            return;
        }
        if (attributeName == "status") {
            // Needs a Boolean. Null fails while unboxing and leaves status unchanged.
            this.status = (boolean) value;
            return;
        }
        if (attributeName == "potentialFailureEffects") {
            this.potentialFailureEffects = (FmeaPotentialFailureEffects) value;
            return;
        }
        if (attributeName == "note") {
            this.note = (java.lang.String) value;
            return;
        }
        if (attributeName == "reactionPlan") {
            this.reactionPlan = (ControlQuoteReactionPlan) value;
            return;
        }
        if (attributeName == "onlyFmea") {
            this.onlyFmea = (boolean) value;
            return;
        }
        if (attributeName == "gravityRev") {
            this.gravityRev = (int) value;
            return;
        }
        if (attributeName == "toolPosition2") {
            this.toolPosition2 = (java.lang.String) value;
            return;
        }
        if (attributeName == "toolPosition1") {
            this.toolPosition1 = (java.lang.String) value;
            return;
        }
        if (attributeName == "toolPosition4") {
            this.toolPosition4 = (java.lang.String) value;
            return;
        }
        if (attributeName == "toolPosition3") {
            this.toolPosition3 = (java.lang.String) value;
            return;
        }
        if (attributeName == "controlSystem1") {
            this.controlSystem1 = (ControlQuoteSystem) value;
            return;
        }
        if (attributeName == "minValue") {
            this.minValue = (java.math.BigDecimal) value;
            return;
        }
        if (attributeName == "controlSystem2") {
            this.controlSystem2 = (ControlQuoteSystem) value;
            return;
        }
        if (attributeName == "instrFamily") {
            this.instrFamily = (ControlQuoteInstrFamily) value;
            return;
        }
        if (attributeName == "charClass") {
            this.charClass = (ControlQuoteClass) value;
            return;
        }
        if (attributeName == "responsable") {
            this.responsable = (FmeaResponsable) value;
            return;
        }
        if (attributeName == "noteEng") {
            this.noteEng = (java.lang.String) value;
            return;
        }
        if (attributeName == "directScrap") {
            this.directScrap = (java.lang.String) value;
            return;
        }
        if (attributeName == "potentialFailureMode2") {
            this.potentialFailureMode2 = (FmeaPotentialFailureMode) value;
            return;
        }
        if (attributeName == "controlType") {
            this.controlType = (ControlQuoteControlType) value;
            return;
        }
        if (attributeName == "gravity") {
            this.gravity = (int) value;
            return;
        }
        if (attributeName == "detectability") {
            this.detectability = (int) value;
            return;
        }
        if (attributeName == "serialNbr") {
            this.serialNbr = (java.lang.String) value;
            return;
        }
        if (attributeName == "samplesNo") {
            this.samplesNo = (int) value;
            return;
        }
        if (attributeName == "nominalValue") {
            this.nominalValue = (java.math.BigDecimal) value;
            return;
        }
        if (attributeName == "reccomendedActions") {
            this.reccomendedActions = (java.lang.String) value;
            return;
        }
    }
	
	public ControlQuoteFrequence _persistence_get_frequenceType() {
        // Runs the fetch check before the read, so an unloaded attribute is handed to EclipseLink
        // first.
        _persistence_checkFetched("frequenceType");
        return frequenceType;
    }
	
	public void _persistence_set_frequenceType(ControlQuoteFrequence frequenceType) {
        // Checks the fetch state before reading the old value, so the event below never reports a
        // value that was never loaded.
        _persistence_checkFetchedForSet("frequenceType");
        // The event must come before the assignment because it reads the old value from the field.
        _persistence_propertyChange("frequenceType", this.frequenceType, frequenceType);
        this.frequenceType = frequenceType;
    }
	
	public java.lang.String _persistence_get_actionsPerformed() {
        _persistence_checkFetched("actionsPerformed");
        return actionsPerformed;
    }
	
	public void _persistence_set_actionsPerformed(java.lang.String actionsPerformed) {
        _persistence_checkFetchedForSet("actionsPerformed");
        _persistence_propertyChange("actionsPerformed", this.actionsPerformed, actionsPerformed);
        this.actionsPerformed = actionsPerformed;
    }
	
	public java.time.LocalDate _persistence_get_dueDate() {
        _persistence_checkFetched("dueDate");
        return dueDate;
    }
	
	public void _persistence_set_dueDate(java.time.LocalDate dueDate) {
        _persistence_checkFetchedForSet("dueDate");
        _persistence_propertyChange("dueDate", this.dueDate, dueDate);
        this.dueDate = dueDate;
    }
	
	public FmeaPotentialCause _persistence_get_potentialCause() {
        _persistence_checkFetched("potentialCause");
        return potentialCause;
    }
	
	public void _persistence_set_potentialCause(FmeaPotentialCause potentialCause) {
        _persistence_checkFetchedForSet("potentialCause");
        _persistence_propertyChange("potentialCause", this.potentialCause, potentialCause);
        this.potentialCause = potentialCause;
    }
	
	public ControlQuoteType _persistence_get_type() {
        _persistence_checkFetched("type");
        return type;
    }
	
	public void _persistence_set_type(ControlQuoteType type) {
        _persistence_checkFetchedForSet("type");
        _persistence_propertyChange("type", this.type, type);
        this.type = type;
    }
	
	public int _persistence_get_probabilityRev() {
        _persistence_checkFetched("probabilityRev");
        return probabilityRev;
    }
	
	public void _persistence_set_probabilityRev(int probabilityRev) {
        _persistence_checkFetchedForSet("probabilityRev");
        // Both values are boxed into fresh Integer objects, so the reference check in
        // _persistence_propertyChange always sees them as different and an event fires even when
        // the number is unchanged.
        _persistence_propertyChange("probabilityRev", new Integer(this.probabilityRev), new Integer(probabilityRev));
        this.probabilityRev = probabilityRev;
    }
	
	public boolean _persistence_get_safeLaunch() {
        _persistence_checkFetched("safeLaunch");
        return safeLaunch;
    }
	
	public void _persistence_set_safeLaunch(boolean safeLaunch) {
        _persistence_checkFetchedForSet("safeLaunch");
        // Fresh Boolean objects differ by reference, so toggling or re-setting the same value both
        // send an event.
        _persistence_propertyChange("safeLaunch", new Boolean(this.safeLaunch), new Boolean(safeLaunch));
        this.safeLaunch = safeLaunch;
    }
	
	public FmeaPotentialFailureMode _persistence_get_potentialFailureMode() {
        _persistence_checkFetched("potentialFailureMode");
        return potentialFailureMode;
    }
	
	public void _persistence_set_potentialFailureMode(FmeaPotentialFailureMode potentialFailureMode) {
        _persistence_checkFetchedForSet("potentialFailureMode");
        _persistence_propertyChange("potentialFailureMode", this.potentialFailureMode, potentialFailureMode);
        this.potentialFailureMode = potentialFailureMode;
    }
	
	public ControlQuoteFunction _persistence_get_function() {
        _persistence_checkFetched("function");
        return function;
    }
	
	public void _persistence_set_function(ControlQuoteFunction function) {
        _persistence_checkFetchedForSet("function");
        _persistence_propertyChange("function", this.function, function);
        this.function = function;
    }
	
	public int _persistence_get_prg2() {
        _persistence_checkFetched("prg2");
        return prg2;
    }
	
	public void _persistence_set_prg2(int prg2) {
        _persistence_checkFetchedForSet("prg2");
        _persistence_propertyChange("prg2", new Integer(this.prg2), new Integer(prg2));
        this.prg2 = prg2;
    }
	
	public long _persistence_get_id() {
        _persistence_checkFetched("id");
        return id;
    }
	
	public void _persistence_set_id(long id) {
        _persistence_checkFetchedForSet("id");
        // New Long objects for old and new id make every id assignment visible to the listener.
        _persistence_propertyChange("id", new Long(this.id), new Long(id));
        this.id = id;
    }
	
	public ControlQuoteVersionType _persistence_get_versionType() {
        _persistence_checkFetched("versionType");
        return versionType;
    }
	
	public void _persistence_set_versionType(ControlQuoteVersionType versionType) {
        _persistence_checkFetchedForSet("versionType");
        _persistence_propertyChange("versionType", this.versionType, versionType);
        this.versionType = versionType;
    }
	
	public Item _persistence_get_item() {
        _persistence_checkFetched("item");
        return item;
    }
	
	public void _persistence_set_item(Item item) {
        _persistence_checkFetchedForSet("item");
        // Object references are passed as they are, so re-setting the same Item sends no event
        // while an equal but distinct Item does.
        _persistence_propertyChange("item", this.item, item);
        this.item = item;
    }
	
	public int _persistence_get_prg() {
        _persistence_checkFetched("prg");
        return prg;
    }
	
	public void _persistence_set_prg(int prg) {
        _persistence_checkFetchedForSet("prg");
        _persistence_propertyChange("prg", new Integer(this.prg), new Integer(prg));
        this.prg = prg;
    }
	
	public BigDecimal _persistence_get_maxValue() {
        _persistence_checkFetched("maxValue");
        return maxValue;
    }
	
	public void _persistence_set_maxValue(BigDecimal maxValue) {
        _persistence_checkFetchedForSet("maxValue");
        // BigDecimal is compared by reference here, so new BigDecimal("1.0") replacing another 1.0
        // instance still sends an event.
        _persistence_propertyChange("maxValue", this.maxValue, maxValue);
        this.maxValue = maxValue;
    }
	
	public int _persistence_get_probability() {
        _persistence_checkFetched("probability");
        return probability;
    }
	
	public void _persistence_set_probability(int probability) {
        _persistence_checkFetchedForSet("probability");
        _persistence_propertyChange("probability", new Integer(this.probability), new Integer(probability));
        this.probability = probability;
    }
	
	public int _persistence_get_detectabilityRev() {
        _persistence_checkFetched("detectabilityRev");
        return detectabilityRev;
    }
	
	public void _persistence_set_detectabilityRev(int detectabilityRev) {
        _persistence_checkFetchedForSet("detectabilityRev");
        _persistence_propertyChange("detectabilityRev", new Integer(this.detectabilityRev), new Integer(detectabilityRev));
        this.detectabilityRev = detectabilityRev;
    }
	
	public java.lang.String _persistence_get_toolPosition() {
        _persistence_checkFetched("toolPosition");
        return toolPosition;
    }
	
	public void _persistence_set_toolPosition(java.lang.String toolPosition) {
        _persistence_checkFetchedForSet("toolPosition");
        _persistence_propertyChange("toolPosition", this.toolPosition, toolPosition);
        this.toolPosition = toolPosition;
    }
	
	public java.lang.String _persistence_get_version() {
        _persistence_checkFetched("version");
        return version;
    }
	
	public void _persistence_set_version(java.lang.String version) {
        _persistence_checkFetchedForSet("version");
        _persistence_propertyChange("version", this.version, version);
        this.version = version;
    }
	
	public BigDecimal _persistence_get_ballunedDrawing() {
        _persistence_checkFetched("ballunedDrawing");
        return ballunedDrawing;
    }
	
	public void _persistence_set_ballunedDrawing(BigDecimal ballunedDrawing) {
        _persistence_checkFetchedForSet("ballunedDrawing");
        _persistence_propertyChange("ballunedDrawing", this.ballunedDrawing, ballunedDrawing);
        this.ballunedDrawing = ballunedDrawing;
    }
	
	public java.lang.String _persistence_get_freeNote() {
        _persistence_checkFetched("freeNote");
        return freeNote;
    }
	
	public void _persistence_set_freeNote(java.lang.String freeNote) {
        _persistence_checkFetchedForSet("freeNote");
        _persistence_propertyChange("freeNote", this.freeNote, freeNote);
        this.freeNote = freeNote;
    }
	
	public Task _persistence_get_task() {
        _persistence_checkFetched("task");
        return task;
    }
	
	public void _persistence_set_task(Task task) {
        _persistence_checkFetchedForSet("task");
        _persistence_propertyChange("task", this.task, task);
        this.task = task;
    }
	
	public ControlQuoteFailureMode _persistence_get_failureMode() {
        _persistence_checkFetched("failureMode");
        return failureMode;
    }
	
	public void _persistence_set_failureMode(ControlQuoteFailureMode failureMode) {
        _persistence_checkFetchedForSet("failureMode");
        _persistence_propertyChange("failureMode", this.failureMode, failureMode);
        this.failureMode = failureMode;
    }
	
	public FmeaPotentialCause _persistence_get_potentialCause2() {
        _persistence_checkFetched("potentialCause2");
        return potentialCause2;
    }
	
	public void _persistence_set_potentialCause2(FmeaPotentialCause potentialCause2) {
        _persistence_checkFetchedForSet("potentialCause2");
        _persistence_propertyChange("potentialCause2", this.potentialCause2, potentialCause2);
        this.potentialCause2 = potentialCause2;
    }
	
	public MachineTool _persistence_get_specificTool1() {
        _persistence_checkFetched("specificTool1");
        return specificTool1;
    }
	
	public void _persistence_set_specificTool1(MachineTool specificTool1) {
        _persistence_checkFetchedForSet("specificTool1");
        // Slot setters follow the same order: fetch check, change event with the old reference,
        // then assignment.
        _persistence_propertyChange("specificTool1", this.specificTool1, specificTool1);
        this.specificTool1 = specificTool1;
    }
	
	public MachineTool _persistence_get_specificTool2() {
        _persistence_checkFetched("specificTool2");
        return specificTool2;
    }
	
	public void _persistence_set_specificTool2(MachineTool specificTool2) {
        _persistence_checkFetchedForSet("specificTool2");
        _persistence_propertyChange("specificTool2", this.specificTool2, specificTool2);
        this.specificTool2 = specificTool2;
    }
	
	public MachineTool _persistence_get_specificTool3() {
        _persistence_checkFetched("specificTool3");
        return specificTool3;
    }
	
	public void _persistence_set_specificTool3(MachineTool specificTool3) {
        _persistence_checkFetchedForSet("specificTool3");
        _persistence_propertyChange("specificTool3", this.specificTool3, specificTool3);
        this.specificTool3 = specificTool3;
    }
	
	public MachineTool _persistence_get_specificTool4() {
        _persistence_checkFetched("specificTool4");
        return specificTool4;
    }
	
	public void _persistence_set_specificTool4(MachineTool specificTool4) {
        _persistence_checkFetchedForSet("specificTool4");
        _persistence_propertyChange("specificTool4", this.specificTool4, specificTool4);
        this.specificTool4 = specificTool4;
    }
	
	public MachineTool _persistence_get_specificTool5() {
        _persistence_checkFetched("specificTool5");
        return specificTool5;
    }
	
	public void _persistence_set_specificTool5(MachineTool specificTool5) {
        _persistence_checkFetchedForSet("specificTool5");
        _persistence_propertyChange("specificTool5", this.specificTool5, specificTool5);
        this.specificTool5 = specificTool5;
    }
	
	public MachineTool _persistence_get_specificTool6() {
        _persistence_checkFetched("specificTool6");
        return specificTool6;
    }
	
	public void _persistence_set_specificTool6(MachineTool specificTool6) {
        _persistence_checkFetchedForSet("specificTool6");
        _persistence_propertyChange("specificTool6", this.specificTool6, specificTool6);
        this.specificTool6 = specificTool6;
    }
	
	public MachineTool _persistence_get_specificTool7() {
        _persistence_checkFetched("specificTool7");
        return specificTool7;
    }
	
	public void _persistence_set_specificTool7(MachineTool specificTool7) {
        _persistence_checkFetchedForSet("specificTool7");
        _persistence_propertyChange("specificTool7", this.specificTool7, specificTool7);
        this.specificTool7 = specificTool7;
    }
	
	public MachineTool _persistence_get_specificTool8() {
        _persistence_checkFetched("specificTool8");
        return specificTool8;
    }
	
	public void _persistence_set_specificTool8(MachineTool specificTool8) {
        _persistence_checkFetchedForSet("specificTool8");
        _persistence_propertyChange("specificTool8", this.specificTool8, specificTool8);
        this.specificTool8 = specificTool8;
    }
	
	public boolean _persistence_get_status() {
        _persistence_checkFetched("status");
        return status;
    }
	
	public void _persistence_set_status(boolean status) {
        _persistence_checkFetchedForSet("status");
        // Only tracked path that changes status, since no public setter exists.
        _persistence_propertyChange("status", new Boolean(this.status), new Boolean(status));
        this.status = status;
    }
	
	public FmeaPotentialFailureEffects _persistence_get_potentialFailureEffects() {
        _persistence_checkFetched("potentialFailureEffects");
        return potentialFailureEffects;
    }
	
	public void _persistence_set_potentialFailureEffects(FmeaPotentialFailureEffects potentialFailureEffects) {
        _persistence_checkFetchedForSet("potentialFailureEffects");
        _persistence_propertyChange("potentialFailureEffects", this.potentialFailureEffects, potentialFailureEffects);
        this.potentialFailureEffects = potentialFailureEffects;
    }
	
	public java.lang.String _persistence_get_note() {
        _persistence_checkFetched("note");
        return note;
    }
	
	public void _persistence_set_note(java.lang.String note) {
        _persistence_checkFetchedForSet("note");
        _persistence_propertyChange("note", this.note, note);
        this.note = note;
    }
	
	public ControlQuoteReactionPlan _persistence_get_reactionPlan() {
        _persistence_checkFetched("reactionPlan");
        return reactionPlan;
    }
	
	public void _persistence_set_reactionPlan(ControlQuoteReactionPlan reactionPlan) {
        _persistence_checkFetchedForSet("reactionPlan");
        _persistence_propertyChange("reactionPlan", this.reactionPlan, reactionPlan);
        this.reactionPlan = reactionPlan;
    }
	
	public boolean _persistence_get_onlyFmea() {
        _persistence_checkFetched("onlyFmea");
        return onlyFmea;
    }
	
	public void _persistence_set_onlyFmea(boolean onlyFmea) {
        _persistence_checkFetchedForSet("onlyFmea");
        // Same boxing rule as the other primitive setters, so an event fires on every call when a
        // listener is present.
        _persistence_propertyChange("onlyFmea", new Boolean(this.onlyFmea), new Boolean(onlyFmea));
        this.onlyFmea = onlyFmea;
    }
	
	public int _persistence_get_gravityRev() {
        _persistence_checkFetched("gravityRev");
        return gravityRev;
    }
	
	public void _persistence_set_gravityRev(int gravityRev) {
        _persistence_checkFetchedForSet("gravityRev");
        _persistence_propertyChange("gravityRev", new Integer(this.gravityRev), new Integer(gravityRev));
        this.gravityRev = gravityRev;
    }
	
	public java.lang.String _persistence_get_toolPosition2() {
        _persistence_checkFetched("toolPosition2");
        return toolPosition2;
    }
	
	public void _persistence_set_toolPosition2(java.lang.String toolPosition2) {
        _persistence_checkFetchedForSet("toolPosition2");
        _persistence_propertyChange("toolPosition2", this.toolPosition2, toolPosition2);
        this.toolPosition2 = toolPosition2;
    }
	
	public java.lang.String _persistence_get_toolPosition1() {
        _persistence_checkFetched("toolPosition1");
        return toolPosition1;
    }
	
	public void _persistence_set_toolPosition1(java.lang.String toolPosition1) {
        _persistence_checkFetchedForSet("toolPosition1");
        _persistence_propertyChange("toolPosition1", this.toolPosition1, toolPosition1);
        this.toolPosition1 = toolPosition1;
    }
	
	public java.lang.String _persistence_get_toolPosition4() {
        _persistence_checkFetched("toolPosition4");
        return toolPosition4;
    }
	
	public void _persistence_set_toolPosition4(java.lang.String toolPosition4) {
        _persistence_checkFetchedForSet("toolPosition4");
        _persistence_propertyChange("toolPosition4", this.toolPosition4, toolPosition4);
        this.toolPosition4 = toolPosition4;
    }
	
	public java.lang.String _persistence_get_toolPosition3() {
        _persistence_checkFetched("toolPosition3");
        return toolPosition3;
    }
	
	public void _persistence_set_toolPosition3(java.lang.String toolPosition3) {
        _persistence_checkFetchedForSet("toolPosition3");
        _persistence_propertyChange("toolPosition3", this.toolPosition3, toolPosition3);
        this.toolPosition3 = toolPosition3;
    }
	
	public ControlQuoteSystem _persistence_get_controlSystem1() {
        _persistence_checkFetched("controlSystem1");
        return controlSystem1;
    }
	
	public void _persistence_set_controlSystem1(ControlQuoteSystem controlSystem1) {
        _persistence_checkFetchedForSet("controlSystem1");
        _persistence_propertyChange("controlSystem1", this.controlSystem1, controlSystem1);
        this.controlSystem1 = controlSystem1;
    }
	
	public BigDecimal _persistence_get_minValue() {
        _persistence_checkFetched("minValue");
        return minValue;
    }
	
	public void _persistence_set_minValue(BigDecimal minValue) {
        _persistence_checkFetchedForSet("minValue");
        _persistence_propertyChange("minValue", this.minValue, minValue);
        // Reached from setMinValue, so the table value changes only after the event has gone out.
        this.minValue = minValue;
    }
	
	public ControlQuoteSystem _persistence_get_controlSystem2() {
        _persistence_checkFetched("controlSystem2");
        return controlSystem2;
    }
	
	public void _persistence_set_controlSystem2(ControlQuoteSystem controlSystem2) {
        _persistence_checkFetchedForSet("controlSystem2");
        _persistence_propertyChange("controlSystem2", this.controlSystem2, controlSystem2);
        this.controlSystem2 = controlSystem2;
    }
	
	public ControlQuoteInstrFamily _persistence_get_instrFamily() {
        _persistence_checkFetched("instrFamily");
        return instrFamily;
    }
	
	public void _persistence_set_instrFamily(ControlQuoteInstrFamily instrFamily) {
        _persistence_checkFetchedForSet("instrFamily");
        _persistence_propertyChange("instrFamily", this.instrFamily, instrFamily);
        this.instrFamily = instrFamily;
    }
	
	public ControlQuoteClass _persistence_get_charClass() {
        _persistence_checkFetched("charClass");
        return charClass;
    }
	
	public void _persistence_set_charClass(ControlQuoteClass charClass) {
        _persistence_checkFetchedForSet("charClass");
        _persistence_propertyChange("charClass", this.charClass, charClass);
        this.charClass = charClass;
    }
	
	public FmeaResponsable _persistence_get_responsable() {
        _persistence_checkFetched("responsable");
        return responsable;
    }
	
	public void _persistence_set_responsable(FmeaResponsable responsable) {
        _persistence_checkFetchedForSet("responsable");
        _persistence_propertyChange("responsable", this.responsable, responsable);
        this.responsable = responsable;
    }
	
	public java.lang.String _persistence_get_noteEng() {
        _persistence_checkFetched("noteEng");
        return noteEng;
    }
	
	public void _persistence_set_noteEng(java.lang.String noteEng) {
        _persistence_checkFetchedForSet("noteEng");
        _persistence_propertyChange("noteEng", this.noteEng, noteEng);
        this.noteEng = noteEng;
    }
	
	public java.lang.String _persistence_get_directScrap() {
        _persistence_checkFetched("directScrap");
        return directScrap;
    }
	
	public void _persistence_set_directScrap(java.lang.String directScrap) {
        _persistence_checkFetchedForSet("directScrap");
        _persistence_propertyChange("directScrap", this.directScrap, directScrap);
        this.directScrap = directScrap;
    }
	
	public FmeaPotentialFailureMode _persistence_get_potentialFailureMode2() {
        _persistence_checkFetched("potentialFailureMode2");
        return potentialFailureMode2;
    }
	
	public void _persistence_set_potentialFailureMode2(FmeaPotentialFailureMode potentialFailureMode2) {
        _persistence_checkFetchedForSet("potentialFailureMode2");
        _persistence_propertyChange("potentialFailureMode2", this.potentialFailureMode2, potentialFailureMode2);
        this.potentialFailureMode2 = potentialFailureMode2;
    }
	
	public ControlQuoteControlType _persistence_get_controlType() {
        _persistence_checkFetched("controlType");
        return controlType;
    }
	
	public void _persistence_set_controlType(ControlQuoteControlType controlType) {
        _persistence_checkFetchedForSet("controlType");
        _persistence_propertyChange("controlType", this.controlType, controlType);
        this.controlType = controlType;
    }
	
	public int _persistence_get_gravity() {
        _persistence_checkFetched("gravity");
        return gravity;
    }
	
	public void _persistence_set_gravity(int gravity) {
        _persistence_checkFetchedForSet("gravity");
        _persistence_propertyChange("gravity", new Integer(this.gravity), new Integer(gravity));
        this.gravity = gravity;
    }
	
	public int _persistence_get_detectability() {
        _persistence_checkFetched("detectability");
        return detectability;
    }
	
	public void _persistence_set_detectability(int detectability) {
        _persistence_checkFetchedForSet("detectability");
        _persistence_propertyChange("detectability", new Integer(this.detectability), new Integer(detectability));
        this.detectability = detectability;
    }
	
	public java.lang.String _persistence_get_serialNbr() {
        _persistence_checkFetched("serialNbr");
        return serialNbr;
    }
	
	public void _persistence_set_serialNbr(java.lang.String serialNbr) {
        _persistence_checkFetchedForSet("serialNbr");
        _persistence_propertyChange("serialNbr", this.serialNbr, serialNbr);
        // Strings are compared by reference, so an equal but different String instance still sends
        // an event.
        this.serialNbr = serialNbr;
    }
	
	public int _persistence_get_samplesNo() {
        _persistence_checkFetched("samplesNo");
        return samplesNo;
    }
	
	public void _persistence_set_samplesNo(int samplesNo) {
        _persistence_checkFetchedForSet("samplesNo");
        _persistence_propertyChange("samplesNo", new Integer(this.samplesNo), new Integer(samplesNo));
        this.samplesNo = samplesNo;
    }
	
	public BigDecimal _persistence_get_nominalValue() {
        _persistence_checkFetched("nominalValue");
        return nominalValue;
    }
	
	public void _persistence_set_nominalValue(BigDecimal nominalValue) {
        _persistence_checkFetchedForSet("nominalValue");
        _persistence_propertyChange("nominalValue", this.nominalValue, nominalValue);
        // Same order as the other tracked setters, and it accepts null.
        this.nominalValue = nominalValue;
    }
	
	public java.lang.String _persistence_get_reccomendedActions() {
        _persistence_checkFetched("reccomendedActions");
        return reccomendedActions;
    }
	
	public void _persistence_set_reccomendedActions(java.lang.String reccomendedActions) {
        _persistence_checkFetchedForSet("reccomendedActions");
        _persistence_propertyChange("reccomendedActions", this.reccomendedActions, reccomendedActions);
        this.reccomendedActions = reccomendedActions;
    }
	
	/**
	 * Transient, so it is not mapped and is detached on clone. While it is null, setters send no
	 * events.
	 */
	protected transient PropertyChangeListener _persistence_listener;
	
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		this._persistence_listener = listener;
	}
	
	/**
	 * Sends an event only when a listener is present and the two values are different references.
	 * For example, two distinct Integer 5 objects send one, while the same Item twice sends none.
	 */
	public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		if (_persistence_listener != null) {
			if (oldValue != newValue) {
				_persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
			}
		}
	}

	@Transient
	protected FetchGroup _persistence_fetchGroup;
	/**
	 * Stored and returned as given. No method in this class reads it for its own decisions.
	 */
	protected transient boolean _persistence_shouldRefreshFetchGroup;
	/**
	 * Set to null by _persistence_post_clone so a copy carries no session.
	 */
	protected transient Session _persistence_session;
	
	public Session _persistence_getSession() {
		return this._persistence_session;
	}

	public void _persistence_setSession(Session session) {
		this._persistence_session = session;
	}
	
	public FetchGroup _persistence_getFetchGroup() {
		return _persistence_fetchGroup;
	}
	
	/**
	 * Replacing the group changes what _persistence_isAttributeFetched reports for every accessor
	 * from then on.
	 */
	public void _persistence_setFetchGroup(FetchGroup group) {
		_persistence_fetchGroup = group;
	}

	public boolean _persistence_shouldRefreshFetchGroup() {
		return _persistence_shouldRefreshFetchGroup;
	}

	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
		_persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
	}

	public void _persistence_resetFetchGroup() {
		//not implemented
	}
	
	/**
	 * True when no fetch group is set. Otherwise it asks the group whether it contains the
	 * attribute, so a group holding only id makes every other getter take the unfetched path.
	 */
	public boolean _persistence_isAttributeFetched(String attribute) {
		return (_persistence_fetchGroup == null) || _persistence_fetchGroup.containsAttributeInternal(attribute);
	}

	/**
	 * Delegates to EntityManagerImpl.processUnfetchedAttribute for a missing attribute, and does
	 * nothing when the attribute counts as fetched.
	 */
	public void _persistence_checkFetched(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker)this, attribute);
		}
	}

	/**
	 * Set-side counterpart that uses processUnfetchedAttributeForSet, called by every tracked
	 * setter before it reads the old value.
	 */
	public void _persistence_checkFetchedForSet(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker)this, attribute);
		}
	}
	
	/**
	 * Transient holder for relationship info handed in by the caller and returned as the same
	 * reference.
	 */
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;

	public List<RelationshipInfo> _persistence_getRelationships() {
		return this._persistence_relationshipInfo;
	}
	
	public void _persistence_setRelationships(List<RelationshipInfo> relationshipInfo) {
	   this._persistence_relationshipInfo = relationshipInfo;
	}

	/**
	 * Transient holder for the REST link, with no checks on set.
	 */
	protected transient Link _persistence_href;

	public Link _persistence_getHref() {
		return this._persistence_href;
	}
	
	public void _persistence_setHref(Link href) {
	   this._persistence_href = href;
	}
	
	/**
	 * Transient holder for item links, set and returned as given.
	 */
	protected transient ItemLinks _persistence_links;

	public ItemLinks _persistence_getLinks() {
		return this._persistence_links;
	}
	
	public void _persistence_setLinks(ItemLinks links) {
	   this._persistence_links = links;
	}
}
