/*
 * Holds the state shared by cycle phase rows: three many-to-one links (machine, supplier account,
 * task) fetched by outer join, the phase type, the unit time with its type, the production lot,
 * the alternative and the status. Concrete subclasses supply the key, and through it getPrg, the
 * row's progressive. _persistence_get and _persistence_set expose every field by name to the woven
 * subclass and EclipseLink. The name strings there must match the field names exactly, or reads
 * return null and writes are dropped without error.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.logistic.data.model.converters.PhaseTimeTypeConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MappedSuperclass;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;

/**
 * Phase row of a cycle (DISTI04F, or DISTV04F for an item version): machine or supplier, task,
 * free pass (phase type), unit time with its type and the economic lot of the phase. Rows with
 * alternative '2' or a status other than 0 are not read by the cycle queries.
 * <p>
 * CycleAltRow is statically woven: its code calls the _persistence_ members below, and EclipseLink
 * reads and writes these attributes on it through _persistence_get/_set.
 */
@MappedSuperclass
public abstract class ACycleRow extends AWovenSupport {

	// Machine code, as the native listAllPreorders query joins TABEL0KF on DIMACC. Outer join
	// fetches keep rows whose machine, supplier or task is missing.
	@Getter
	@Setter
	@ManyToOne
	@JoinColumn(name = "DIMACC")
	@JoinFetch(JoinFetchType.OUTER)
	private MachineTool tool;

	/**
	 * Supplier account joined on DIFORN; it stays null when the outer join finds no account.
	 */
	@Getter
	@Setter
	@ManyToOne
	@JoinColumn(name = "DIFORN")
	@JoinFetch(JoinFetchType.OUTER)
	private Account account;

	@Getter
	@Setter
	@ManyToOne
	@JoinColumn(name = "DILAVO")
	@JoinFetch(JoinFetchType.OUTER)
	private Task task;

	/**
	 * Stored by constant name in a one-character column, so every PhaseType constant name must be
	 * a single character to fit.
	 */
	@Getter
	@Setter
	@Column(name = "DIFREE", length = 1)
	@Enumerated(EnumType.STRING)
	private PhaseType phaseType;

	/**
	 * Precision 20 and scale 9 allow up to 11 integer digits and 9 decimals, so a time such as
	 * 0.000000125 per piece is kept exactly.
	 */
	@Getter
	@Setter
	@Column(name = "DITEMP", precision = 20, scale = 9)
	private BigDecimal time;

	@Getter
	@Setter
	@Column(name = "DITTEM", length = 1)
	@Convert(converter = PhaseTimeTypeConverter.class)
	private PhaseTimeType timeType;

	/**
	 * Precision 11 and scale 2 allow up to 9 integer digits, e.g. 999999999.99.
	 */
	@Getter
	@Setter
	@Column(name = "DILOTE", precision = 11, scale = 2)
	private BigDecimal prodLot;

	/**
	 * Kept as text, so it compares with the '2' the cycle queries leave out.
	 */
	@Getter
	@Setter
	@Column(name = "DIALTE")
	private String alternative;

	@Getter
	@Setter
	@Column(name = "DISTAT")
	private byte status;

	protected ACycleRow() {
	}

	/**
	 * Used by the woven subclass's _persistence_new; the argument is not read.
	 */
	protected ACycleRow(PersistenceObject source) {
	}

	/**
	 * Progressive of the row in its cycle, taken from the subclass's key.
	 */
	public abstract int getPrg();

	// Attribute access for the woven subclasses; their other calls go to AWovenSupport.

	/**
	 * Reads this class's attributes by name; any other name gives null.
	 */
	public Object _persistence_get(String attribute) {
		// The keys are field names; status and other primitives come back boxed.
		return switch (attribute) {
		case "tool" -> tool;
		case "account" -> account;
		case "task" -> task;
		case "phaseType" -> phaseType;
		case "time" -> time;
		case "timeType" -> timeType;
		case "prodLot" -> prodLot;
		case "alternative" -> alternative;
		case "status" -> status;
		default -> null;
		};
	}

	/**
	 * Each case casts to the field's type, so a wrong type throws ClassCastException, and an
	 * unknown name is ignored.
	 */
	public void _persistence_set(String attribute, Object value) {
		switch (attribute) {
		case "tool" -> tool = (MachineTool) value;
		case "account" -> account = (Account) value;
		case "task" -> task = (Task) value;
		case "phaseType" -> phaseType = (PhaseType) value;
		case "time" -> time = (BigDecimal) value;
		case "timeType" -> timeType = (PhaseTimeType) value;
		case "prodLot" -> prodLot = (BigDecimal) value;
		case "alternative" -> alternative = (String) value;
		case "status" -> status = (Byte) value;
		default -> { }
		}
	}
}
