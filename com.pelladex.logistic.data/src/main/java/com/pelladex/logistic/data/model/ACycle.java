/*
 * Holds the header data shared by cycles and bills of material: a lock flag, the PFMEA and control
 * plan numbers, and five approval dates. Each is bound to a DI column of whatever table the
 * concrete entity maps. The yes/no and date columns pass through converters, so the fields hold
 * boolean and LocalDate values instead of the raw column contents. Besides the Lombok accessors,
 * the class answers name-keyed reads and writes through _persistence_get and _persistence_set,
 * which is the path the woven subclasses and EclipseLink use. The two constructors let both plain
 * construction and woven instantiation reach this class.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.SystemYesNoConverter;
import com.pelladex.common.db.converters.XcondaLocalDateConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.MappedSuperclass;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.internal.descriptors.PersistenceObject;

/**
 * Header of a cycle or bill of material (the prg 0 row of DISTI01F, or of DISTV01F for an item
 * version): lock flag, PFMEA and control plan numbers and the five approval dates printed on
 * control plans and FMEAs (origin, last release, supplier, customer engineering, other).
 * <p>
 * Cycle and CycleAlt are statically woven: their code calls the _persistence_ members below, and
 * EclipseLink reads and writes these attributes on them through _persistence_get/_set.
 */
@MappedSuperclass
public abstract class ACycle extends AWovenSupport {

	/**
	 * SystemYesNoConverter turns the yes/no column into this boolean and back.
	 */
	@Getter
	@Setter
	@Column(name = "DIBLOC")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean locked;

	@Getter
	@Setter
	@Column(name = "DIPFMEA")
	private String pfmeaNo;

	@Getter
	@Setter
	@Column(name = "DINRCP")
	private String controlPlantNo;

	/**
	 * date1 to date5 follow the order of approvals given in the class comment, so renumbering them
	 * changes which approval each column means; all five use XcondaLocalDateConverter.
	 */
	@Getter
	@Setter
	@Column(name = "DIDAT1")
	@Convert(converter = XcondaLocalDateConverter.class)
	private LocalDate date1;

	@Getter
	@Setter
	@Column(name = "DIDAT2")
	@Convert(converter = XcondaLocalDateConverter.class)
	private LocalDate date2;

	@Getter
	@Setter
	@Column(name = "DIDAT3")
	@Convert(converter = XcondaLocalDateConverter.class)
	private LocalDate date3;

	@Getter
	@Setter
	@Column(name = "DIDAT4")
	@Convert(converter = XcondaLocalDateConverter.class)
	private LocalDate date4;

	@Getter
	@Setter
	@Column(name = "DIDAT5")
	@Convert(converter = XcondaLocalDateConverter.class)
	private LocalDate date5;

	protected ACycle() {
	}

	/**
	 * Used by the woven subclasses' _persistence_new; the argument is not read.
	 */
	protected ACycle(PersistenceObject source) {
	}

	// Attribute access for the woven subclasses; their other calls go to AWovenSupport.

	/**
	 * Reads this class's attributes by name; any other name gives null.
	 */
	public Object _persistence_get(String attribute) {
		// Keys are the Java field names, not the column names; locked comes back boxed as a
		// Boolean.
		return switch (attribute) {
		case "locked" -> locked;
		case "pfmeaNo" -> pfmeaNo;
		case "controlPlantNo" -> controlPlantNo;
		case "date1" -> date1;
		case "date2" -> date2;
		case "date3" -> date3;
		case "date4" -> date4;
		case "date5" -> date5;
		default -> null;
		};
	}

	public void _persistence_set(String attribute, Object value) {
		switch (attribute) {
		// Each case casts value to the field's type, so a value of another type throws
		// ClassCastException; an unknown name does nothing, matching the null that
		// _persistence_get gives for it.
		case "locked" -> locked = (Boolean) value;
		case "pfmeaNo" -> pfmeaNo = (String) value;
		case "controlPlantNo" -> controlPlantNo = (String) value;
		case "date1" -> date1 = (LocalDate) value;
		case "date2" -> date2 = (LocalDate) value;
		case "date3" -> date3 = (LocalDate) value;
		case "date4" -> date4 = (LocalDate) value;
		case "date5" -> date5 = (LocalDate) value;
		default -> { }
		}
	}
}
