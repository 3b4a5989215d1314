/*
 * A calibrated instrument stored as a JPA entity, with three named queries for listing it and
 * getters that double as columns of a UI table through the UITableColumn annotations. Most members
 * are plain field accessors; the derived values are the printed id, built from the id and a
 * per-instance formatter, and the calibration due date, which combines the status flags, the
 * family's simple-validation setting and the pick, calibration and build dates. isInTollerance
 * checks readings against the stored min and max strings. Equality and hashing use only the id.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;
import com.pelladex.videosupport.UITableInnerColumn;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

/**
 * ISOLATED keeps instances out of the shared EclipseLink cache, and SOFT_WEAK lets cached entries
 * be dropped under memory pressure.
 */
@Entity
@Table(name = "JTABGA1F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
@NamedQueries({
		// getInstruments filters by the scrap flag passed as a parameter; getLastInstrument sorts
		// by descending id, so its first row has the highest id; getProdInstruments matches the
		// code of the production position and skips instruments without one.
		@NamedQuery(name = "getInstruments", query = "select i from Instrument i where i.scrap=:scrap order by i.id"),
		@NamedQuery(name = "getLastInstrument", query = "select i from Instrument i order by i.id desc"),
		@NamedQuery(name = "getProdInstruments", query = "select i from Instrument i where i.position is not null and i.position.code =:position order by i.id"),
})
public class Instrument {

	// Marked transient so it has no column; it is created in the constructor and is read only by
	// getPrintId.
	@Transient
	private NumberFormat formatter;
	// Largest absolute difference isInTollerance accepts between a reading and the stored min or
	// max.
	public static final double MAX_TOLLERANCE = 0.002;
	@Id
	protected long id;

	@Column(length = 50)
	protected String description;
	
	@Column(length = 60)
	private String drawing;

	// Kept as text and parsed by isInTollerance, which accepts a comma or a dot as the decimal
	// separator.
	@Column(length = 20)
	protected String min;

	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	protected InstrumentRelationType relationType;

	@Column(length = 20)
	protected String max;

	// Production location, which getDueDate requires for simple validation and which
	// getProdInstruments matches by code; positionStock is the separate stock location.
	@ManyToOne
	protected Position position;
	
	@ManyToOne
	protected Position positionStock;
	
	@Column(length = 20)
	private String location;

	@Column(columnDefinition = "DATE")
	protected LocalDate buildDate;
	
	@Column(columnDefinition = "DATE")
	protected LocalDate pickDate;
	
	@Column(columnDefinition = "DATE")
	protected LocalDate calibrationDate;

	// Number of months added to the start date in getDueDate.
	protected int calibrationValidity;

	@Column(length = 1024)
	private String calibrationMaster;

	@Column(length = 30)
	protected String serial;

	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	protected ControlQuoteInstrFamily family;

	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	protected InstrumentType type;

	@Column(length = 50)
	protected String supplier;

	@Column(length = 10)
	protected String mu;

	@Column(length = 50)
	protected String resolution;

	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	protected InstrumentPowerSupply supply;

	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	protected InstrumentDataExit dataExit;

	@Lob
	protected String note;

	@Lob
	protected String primarySamples;
	
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	protected InstrumentCheckType checkType;
	
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	protected InstrumentCertificationType certType;

	// The list is loaded lazily, ordered by date and saved or removed together with the
	// instrument; getDueDate reads only the calibrationDate field, never this list.
	@OneToMany(mappedBy = "instrument", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@OrderBy("calibrationDate")
	protected List<InstrumentCalibration> calibrations;
	
	// Stored as a column and used as the filter of the getInstruments query.
	protected boolean scrap;
	
	// Only lost is never read by other code in this class; held, obsolete and master each make
	// getDueDate return null.
	private boolean lost;
	private boolean held;
	private boolean obsolete;
	private boolean master;
	private boolean simpleValidation;
	
	public Instrument() {
		formatter = new DecimalFormat("0000.#");
	}
	
	
	@UITableColumn( columnOrder = 1, columnSize = 90, filterable = true, sortable = true, label = "Matricola")
	public String getPrintId() {
		// The id is shown divided by ten with four integer digits and at most one decimal: id
		// 12345 prints "1234.5", while id 120 gives 12.0 and prints "0012".
		return formatter.format(id / 10f);
	}

	public long getId() {
		return this.id;
	}
	
	public void setId(long id) {
		this.id = id;
	}

	@UITableColumn( columnOrder = 2, columnSize = 350, filterable = true, sortable = true, label = "Descrizione")
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@UITableColumn( columnOrder = 3, columnSize = 100, filterable = false, sortable = true, label = "Min/Diametro")
	public String getMin() {
		return this.min;
	}

	public void setMin(String min) {
		this.min = min;
	}
	
	// An unlabelled column placed between the min and max columns.
	@UITableColumn( columnOrder = 4, columnSize = 50, filterable = false, sortable = true, label = "")
	public InstrumentRelationType getRelationType() {
		return relationType;
	}

	public void setRelationType(InstrumentRelationType relationType) {
		this.relationType = relationType;
	}

	@UITableColumn( columnOrder = 5, columnSize = 100, filterable = false, sortable = true, label = "Max/Passo")
	public String getMax() {
		return this.max;
	}

	public void setMax(String max) {
		this.max = max;
	}
	
	@UITableColumn( columnOrder = 6, columnSize = 100, filterable = true, sortable = true, label = "Ubic Prod")
	public Position getPosition() {
		return this.position;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	// Both date-based columns share the same colour provider as the due-date column.
	@UITableColumn( columnOrder = 17, columnSize = 100, filterable = false, sortable = true, label = "Durata codifica", colorProvider = InstrumentoColorProvider.class)
	public LocalDate getBuildDate() {
		return this.buildDate;
	}
	
	public void setBuildDate(LocalDate buildDate) {
		this.buildDate = buildDate;
	}

	public LocalDate getPickDate() {
		return this.pickDate;
	}
	
	public void setPickDate(LocalDate pickDate) {
		this.pickDate = pickDate;
	}

	public LocalDate getCalibrationDate() {
		return this.calibrationDate;
	}

	public void setCalibrationDate(LocalDate calibrationDate) {
		this.calibrationDate = calibrationDate;
	}

	@UITableColumn(columnOrder = 16, columnSize = 100, filterable = false, sortable = true, label = "Durata taratura", colorProvider = InstrumentoColorProvider.class)
	public int getCalibrationValidity() {
		return this.calibrationValidity;
	}

	public void setCalibrationValidity(int calibrationValidity) {
		this.calibrationValidity = calibrationValidity;
	}

	@UITableColumn( columnOrder = 9, columnSize = 200, filterable = true, sortable = true, label = "Seriale")
	public String getSerial() {
		return this.serial;
	}

	// Simple validation counts from the pick date, otherwise from the last calibration (or build) date;
	// the result is moved to the end of the month.
	@UITableColumn(columnOrder = 10, columnSize = 100, filterable = false, sortable = true, label = "Data Scad.", colorProvider = InstrumentoColorProvider.class)
	public LocalDate getDueDate() {
		// Instruments that are held, obsolete or master have no due date.
		if (isHeld() || isObsolete() || isMaster()) {
			return null;
		}
		// A null family counts as false, so the instrument's own flag alone can still select
		// simple validation.
		if (Optional.ofNullable(family).map(f -> f.isSimpleValidation()).orElse(false) || simpleValidation) {
			// Under simple validation the instrument needs a production position and a pick date,
			// or no due date is returned.
			if (position == null) {
				return null;
			}
			if (pickDate == null) {
				return null;
			}
			// Counting starts at the pick date: picked mid-January with a validity of 6 gives
			// mid-July, then the end of that month, the 31st of July.
			return pickDate.plusMonths(calibrationValidity).with(TemporalAdjusters.lastDayOfMonth());
		} else {
			// The last calibration date wins; the build date is used only when the instrument has
			// never been calibrated.
			LocalDate src = calibrationDate != null ? calibrationDate : buildDate;
			if (src == null) {
				return null;
			}
			return src.plusMonths(calibrationValidity).with(TemporalAdjusters.lastDayOfMonth());
		}
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	// Appears as an inner column rather than a plain one, placed at order 11.
	@UITableInnerColumn( columnOrder = 11)
	public ControlQuoteInstrFamily getFamily() {
		return this.family;
	}

	public void setFamily(ControlQuoteInstrFamily family) {
		this.family = family;
	}

	public InstrumentType getType() {
		return this.type;
	}

	public void setType(InstrumentType type) {
		this.type = type;
	}

	public String getSupplier() {
		return this.supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public String getMu() {
		return this.mu;
	}

	public void setMu(String mu) {
		this.mu = mu;
	}

	public String getResolution() {
		return this.resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public InstrumentPowerSupply getSupply() {
		return this.supply;
	}

	public void setSupply(InstrumentPowerSupply supply) {
		this.supply = supply;
	}

	public InstrumentDataExit getDataExit() {
		return this.dataExit;
	}

	public void setDataExit(InstrumentDataExit dataExit) {
		this.dataExit = dataExit;
	}

	public String getNote() {
		return this.note;
	}

	public void setNote(String note) {
		this.note = note;
	}


	public String getPrimarySamples() {
		return this.primarySamples;
	}

	public void setPrimarySamples(String primarySamples) {
		this.primarySamples = primarySamples;
	}

	// Unlike most columns, this one and the certification type are marked editable in the table.
	@UITableColumn(columnOrder = 13, columnSize = 100, filterable = false, sortable = true, label = "Taratura", editable = true)
	public InstrumentCheckType getCheckType() {
		return checkType;
	}

	public void setCheckType(InstrumentCheckType checkType) {
		this.checkType = checkType;
	}

	@UITableColumn( columnOrder = 14, columnSize = 100, filterable = false, sortable = true, label = "Tipo di cert.", editable = true)
	public InstrumentCertificationType getCertType() {
		return certType;
	}

	public void setCertType(InstrumentCertificationType certType) {
		this.certType = certType;
	}

	public List<InstrumentCalibration> getCalibrations() {
		return this.calibrations;
	}

	public void setCalibrations(List<InstrumentCalibration> calibrations) {
		this.calibrations = calibrations;
	}

	public boolean isScrap() {
		return scrap;
	}

	public void setScrap(boolean scrap) {
		this.scrap = scrap;
	}

	
	// Hashes only the id, matching equals.
	public int hashCode() {
		return Objects.hash(id);
	}


	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Instrument other = (Instrument) obj;
		// Two instances with the same id are equal whatever their other fields hold, including two
		// that both still have the default id 0.
		if (id == other.id)
			return true;
		else
			return false;
	}

	// Uses its own colour provider, unlike the production position column.
	@UITableColumn( columnOrder = 7, columnSize = 100, filterable = true, sortable = true, label = "Ubic Stock", colorProvider = InstrumentoPositionColorProvider.class)
	public Position getPositionStock() {
		return positionStock;
	}

	public void setPositionStock(Position positionStock) {
		this.positionStock = positionStock;
	}

	@UITableColumn(columnOrder = 12, columnSize = 100, filterable = true, sortable = true, label = "Posizione in mag.")
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}


	public String getCalibrationMaster() {
		return calibrationMaster;
	}

	public void setCalibrationMaster(String calibtrationMaster) {
		this.calibrationMaster = calibtrationMaster;
	}

	public boolean isLost() {
		return lost;
	}

	public void setLost(boolean lost) {
		this.lost = lost;
	}
	
	// A null reading skips its side, so two nulls return true. A non-null val1 requires a
	// non-null, numeric min, and val2 likewise needs max, or parsing throws. Example: min "10,000"
	// and val1 "10.0015" differ by 0.0015 and pass; "10.003" differs by about 0.003 and fails.
	public boolean isInTollerance(String val1, String val2) {
		if (val1 != null) {
			double v1 = Double.parseDouble(min.replace(',', '.'));
			double v2 = Double.parseDouble(val1.replace(',', '.'));
			if (Math.abs(v1 - v2) > MAX_TOLLERANCE) {
				return false;
			}
		}
		if (val2 != null) {
			double v1 = Double.parseDouble(max.replace(',', '.'));
			double v2 = Double.parseDouble(val2.replace(',', '.'));
			if (Math.abs(v1 - v2) > MAX_TOLLERANCE) {
				return false;
			}
		}
		return true;
	}

	public boolean isHeld() {
		return held;
	}


	public void setHeld(boolean held) {
		this.held = held;
	}
	
	
	public boolean isSimpleValidation() {
		return simpleValidation;
	}


	public void setSimpleValidation(boolean validationSimple) {
		this.simpleValidation = validationSimple;
	}

	public boolean isMaster() {
		return master;
	}


	public void setMaster(boolean master) {
		this.master = master;
	}

	public boolean isObsolete() {
		return obsolete;
	}


	public void setObsolete(boolean old) {
		this.obsolete = old;
	}
	
	
	// Although declared last, this column is shown at position 15, because the table orders
	// columns by columnOrder, not by where they appear in the source.
	@UITableColumn( columnOrder = 15, columnSize = 350, filterable = true, sortable = true, label = "Disegno")
	public String getDrawing() {
		return drawing;
	}


	public void setDrawing(String drawing) {
		this.drawing = drawing;
	}
	
	
}
