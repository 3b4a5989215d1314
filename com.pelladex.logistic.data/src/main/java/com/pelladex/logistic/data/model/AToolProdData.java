/*
 * Adds to the machine record the state being worked on: the barcode, the condition and previous
 * status, the worked quantity, the note, and the standing cause and start problem of the current
 * stop with saved copies beside them. Condition and previous status are stored by constant name in
 * 20-character columns. The annotated getters here fill list slots 4 and 7 between those of
 * AToolData. isQualityGate derives its answer from the barcode, not from a column of its own.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MappedSuperclass;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

/**
 * State of a machine: the current one (ToolProdData) or a saved copy of it (ToolProdDataHistory).
 * Besides the common record data it holds the barcode worked, the condition and previous status,
 * the worked quantity, the note and the standing cause and start problem of the current stop with
 * their saved copies.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class AToolProdData extends AToolData {

	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private ItemBarcode barcode;

	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	private ToolProdCondition condition;

	/**
	 * The status before the current one, stored the same way as status in AToolData.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	private ToolProdStatus prvStatus;

	/**
	 * Precision 11 and scale 2, e.g. 1234.50.
	 */
	@Column(precision = 11, scale = 2)
	private BigDecimal wrkQuantity;

	@Column(length = 1024)
	private String note;

	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private StandingCause standingCause;

	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private MachineProblemStart startProblem;

	/**
	 * Second links to the same cause and problem tables, holding copies next to the current stop
	 * values.
	 */
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private StandingCause savedStandingCause;

	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private MachineProblemStart savedStartProblem;

	@UITableColumn(label = "Condizione", columnOrder = 4, columnSize = 100, sortable = true, filterable = true)
	public ToolProdCondition getCondition() {
		return condition;
	}

	@UITableColumn(label = "Note", columnOrder = 7, columnSize = 200, filterable = true)
	public String getNote() {
		return note;
	}

	/**
	 * As for ToolProdJob: a record is a quality gate when its barcode is one; no barcode, no
	 * quality gate.
	 */
	public boolean isQualityGate() {
		// With no barcode this returns false instead of throwing.
		return barcode != null && barcode.isQualityGate();
	}
}
