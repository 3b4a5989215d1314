/*
 * JPA entity for table TABGAH4F, where each row records one change to an item's control-quote
 * settings. It stores the current values (instrument family, sample count, frequency, min/max
 * limits, gravity, probability, detectability, safe-launch flag) and a parallel set of fields
 * ending in Prv that map to the matching HPQ-prefixed columns. The named query controlQuoteHist
 * loads all rows for one Item. Every many-to-one link is join-fetched with an outer join, so the
 * related rows arrive in the same select. Getters and setters only read and assign fields; they do
 * no validation or conversion.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.SystemYesNoConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

/**
 * The cache is ISOLATED, so EclipseLink keeps these objects only in the isolated client session
 * and not in the shared cache. controlQuoteHist takes an Item entity as :item and sorts by prg,
 * then prg2 ascending, then modDate descending. Example: rows (prg 1, prg2 0, t2), (1, 0, t1), (2,
 * 0, t3) with t2 later than t1 come back as (1,0,t2), (1,0,t1), (2,0,t3), so the newest change for
 * each prg pair comes first.
 */
@Entity
@Cache(type=CacheType.SOFT_WEAK, isolation=CacheIsolationType.ISOLATED)
@Table(name = "TABGAH4F")
@NamedQuery(	name = "controlQuoteHist",
query = "select c from ControlQuoteHistory c where c.item=:item "
+ " order by c.prg, c.prg2, c.modDate desc")
public class ControlQuoteHistory {
	
	/**
	 * modDate is the only identity column, so the persistence context and cache key each history
	 * row by its timestamp alone.
	 */
	@Id
	@Column(name = "HDATVAR")
	private LocalDateTime modDate;
	
	/**
	 * An outer join fetch still returns the history row when HQCODAR is null or unmatched. In that
	 * case item is null.
	 */
	@JoinFetch(value=JoinFetchType.OUTER)
	@ManyToOne
	@JoinColumn(name = "HQCODAR")
	private Item item;
	
	/**
	 * This uses the same outer join fetch as item, so task may be null after loading.
	 */
	@JoinFetch(value=JoinFetchType.OUTER)
	@ManyToOne
	@JoinColumn(name = "HQCODLA")
	private Task task;
	
	/**
	 * prg is the first sort key of controlQuoteHist.
	 */
	@Column(name = "HQPROGR")
	private int prg;
	
	/**
	 * prg2 is the second sort key of controlQuoteHist. It is applied before modDate.
	 */
	@Column(name = "HQPROG2")
	private int prg2;
	
	@Column(name = "HNOTEVA")
	private String note;
	
	@Column(name = "HNOTEVAF")
	private String noteFmea;
	
	@Column(name = "HUSERMOD")
	private String modUser;
	
	/**
	 * The Prv counterpart is instrFamilyPrv, joined on HPQFAMST.
	 */
	@JoinFetch(value=JoinFetchType.OUTER)
	@ManyToOne
	@JoinColumn(name = "HQFAMST")
	private ControlQuoteInstrFamily instrFamily;
	
	@Column(name = "HQNUMCA")
	private int samplesNo;
	
	@JoinFetch(value=JoinFetchType.OUTER)
	@ManyToOne
	@JoinColumn(name = "HQMODREL")
	private ControlQuoteFrequence frequenceType;
	
	/**
	 * Precision 7 with scale 3 allows up to four integer digits and three decimals, for example
	 * 1234.567. The setter assigns the value without rounding, so any scale handling happens at
	 * the database.
	 */
	@Column(name = "HQVALMI", precision = 7, scale = 3)
	private BigDecimal minValue;
	
	@Column(name = "HQVALMX", precision = 7, scale = 3)
	private BigDecimal maxValue;
	
	@Column(name = "HQGRAGUA")
	private int gravity;
	
	@Column(name = "HQPROBAB")
	private int probability;
	
	@Column(name = "HQRILEVA")
	private int detectability;
	
	/**
	 * This field and the Prv fields that follow mirror gravity through maxValue column by column,
	 * using the HPQ-prefixed names in place of the HQ ones.
	 */
	@Column(name = "HPQGRAGUA")
	private int gravityPrv;
	
	@Column(name = "HPQPROBAB")
	private int probabilityPrv;
	
	@Column(name = "HPQRILEVA")
	private int detectabilityPrv;
	
	/**
	 * This is loaded like instrFamily, but from HPQFAMST. It is independent of instrFamily and may
	 * reference a different family or be null.
	 */
	@JoinFetch(JoinFetchType.OUTER)
	@ManyToOne
	@JoinColumn(name = "HPQFAMST")
	private ControlQuoteInstrFamily instrFamilyPrv;
	
	@Column(name = "HPQNUMCA")
	private int samplesNoPrv;
	
	@JoinFetch(JoinFetchType.OUTER)
	@ManyToOne
	@JoinColumn(name = "HPQMODREL")
	private ControlQuoteFrequence frequenceTypePrv;
	
	@Column(name = "HPQVALMI", precision = 7, scale = 3)
	private BigDecimal minValuePrv;
	
	@Column(name = "HPQVALMX", precision = 7, scale = 3)
	private BigDecimal maxValuePrv;
	
	/**
	 * SystemYesNoConverter turns the boolean into a one-character column value and back, which
	 * matches length = 1.
	 */
	@Column(name = "HQSAFEL", length = 1)
	@Convert(converter = SystemYesNoConverter.class)
	private boolean safeLaunch;
	
	/**
	 * safeLaunchPrv uses the same converter as safeLaunch, but on column HPQSAFEL.
	 */
	@Column(name = "HPQSAFEL", length = 1)
	@Convert(converter = SystemYesNoConverter.class)
	private boolean safeLaunchPrv;
	
	/**
	 * The mapping declares a length of 13 characters. The setter does not enforce that length.
	 */
	@Column(name = "HQVERSIO", length = 13)
	private String version;
	
	/**
	 * JPA requires a no-argument constructor to build instances when reading rows.
	 */
	public ControlQuoteHistory() {}

	public ControlQuoteInstrFamily getInstrFamilyPrv() {
		return instrFamilyPrv;
	}
	public void setInstrFamilyPrv(ControlQuoteInstrFamily instrFamilyPrv) {
		this.instrFamilyPrv = instrFamilyPrv;
	}

	public int getSamplesNoPrv() {
		return samplesNoPrv;
	}
	public void setSamplesNoPrv(int samplesNoPrv) {
		this.samplesNoPrv = samplesNoPrv;
	}

	public ControlQuoteFrequence getFrequenceTypePrv() {
		return frequenceTypePrv;
	}
	public void setFrequenceTypePrv(ControlQuoteFrequence frequenceTypePrv) {
		this.frequenceTypePrv = frequenceTypePrv;
	}

	public BigDecimal getMinValuePrv() {
		return minValuePrv;
	}
	public void setMinValuePrv(BigDecimal mivValuePrv) {
		this.minValuePrv = mivValuePrv;
	}

	public BigDecimal getMaxValuePrv() {
		return maxValuePrv;
	}
	public void setMaxValuePrv(BigDecimal maxValuePrv) {
		this.maxValuePrv = maxValuePrv;
	}

	public LocalDateTime getModDate() {
		return modDate;
	}

	public void setModDate(LocalDateTime modDate) {
		this.modDate = modDate;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Task getTask() {
		return task;
	}
	public void setTask(Task task) {
		this.task = task;
	}

	public int getPrg() {
		return prg;
	}
	public void setPrg(int prg) {
		this.prg = prg;
	}

	public int getPrg2() {
		return prg2;
	}
	public void setPrg2(int prg2) {
		this.prg2 = prg2;
	}
	
	public ControlQuoteInstrFamily getInstrFamily() {
		return instrFamily;
	}
	public void setInstrFamily(ControlQuoteInstrFamily instrFamily) {
		this.instrFamily = instrFamily;
	}

	public int getSamplesNo() {
		return samplesNo;
	}
	public void setSamplesNo(int samplesNo) {
		this.samplesNo = samplesNo;
	}

	public ControlQuoteFrequence getFrequenceType() {
		return frequenceType;
	}
	public void setFrequenceType(ControlQuoteFrequence frequenceType) {
		this.frequenceType = frequenceType;
	}

	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}

	public BigDecimal getMinValue() {
		return minValue;
	}
	public void setMinValue(BigDecimal mivValue) {
		this.minValue = mivValue;
	}

	public BigDecimal getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(BigDecimal maxValue) {
		this.maxValue = maxValue;
	}

	public int getGravity() {
		return gravity;
	}
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public int getProbability() {
		return probability;
	}
	public void setProbability(int probability) {
		this.probability = probability;
	}

	public int getDetectability() {
		return detectability;
	}
	public void setDetectability(int detectability) {
		this.detectability = detectability;
	}

	public int getGravityPrv() {
		return gravityPrv;
	}
	public void setGravityPrv(int gravityPrv) {
		this.gravityPrv = gravityPrv;
	}

	public int getProbabilityPrv() {
		return probabilityPrv;
	}
	public void setProbabilityPrv(int probabilityPrv) {
		this.probabilityPrv = probabilityPrv;
	}

	public int getDetectabilityPrv() {
		return detectabilityPrv;
	}
	/**
	 * Despite its parameter name, this setter writes detectabilityPrv, which maps to column
	 * HPQRILEVA.
	 */
	public void setDetectabilityPrv(int relevancePrv) {
		this.detectabilityPrv = relevancePrv;
	}

	public String getNoteFmea() {
		return noteFmea;
	}
	public void setNoteFmea(String noteFmea) {
		this.noteFmea = noteFmea;
	}

	public String getModUser() {
		return modUser;
	}
	public void setModUser(String modUser) {
		this.modUser = modUser;
	}

	public boolean isSafeLaunchPrv() {
		return safeLaunchPrv;
	}
	public void setSafeLaunchPrv(boolean safeLaunchPrv) {
		this.safeLaunchPrv = safeLaunchPrv;
	}

	public boolean isSafeLaunch() {
		return safeLaunch;
	}
	public void setSafeLaunch(boolean safeLaunch) {
		this.safeLaunch = safeLaunch;
	}

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
}
