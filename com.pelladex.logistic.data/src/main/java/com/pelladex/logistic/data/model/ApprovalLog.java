/*
 * Persists one approval-log row in table JORECO11F, linking a machine tool and cycle row to a
 * requesting and an approving employee, with dates, a status, a note and a measure count. Ids come
 * from a shared counter table, and related entities load through outer joins in the same query.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.time.LocalDateTime;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

@Getter
@Setter
@Entity
@Table(name = "JORECO11F")
public class ApprovalLog {

	/**
	 * Each insert reads and increments SEQ_COUNT of the OLOG_ID row in SEQUENCE; with
	 * allocationSize 1 no ids are cached, and the count starts at 1.
	 */
	@Id
	@TableGenerator(name = "logSeq", table = "SEQUENCE",
				pkColumnName = "SEQ_NAME",
				valueColumnName = "SEQ_COUNT",
				pkColumnValue = "OLOG_ID",
				allocationSize = 1,
				initialValue = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "logSeq")
	private long id;
	
	@JoinFetch(value = JoinFetchType.OUTER)
	private MachineTool tool;
	
	@ManyToOne
	@JoinFetch(value = JoinFetchType.OUTER)
	private CycleCRow cycle;
	
	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime requestDate;
	
	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime approvalDate;
	
	@ManyToOne
	@JoinFetch(value = JoinFetchType.OUTER)
	private Employee requestor;
	
	@ManyToOne
	@JoinFetch(value = JoinFetchType.OUTER)
	private Employee approver;
	
	/**
	 * Stored as the constant's name, so renaming a ToolProdStatus constant breaks the match with
	 * existing rows.
	 */
	@Enumerated(value = EnumType.STRING)
	private ToolProdStatus status;
	
	@Lob
	private String note;
	
	private int noMeasures;

	/**
	 * Equality rests on id alone, and an unsaved log still has id 0, so all unsaved logs equal one
	 * another.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(this.id);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (this.getClass() != obj.getClass()) return false;
		ApprovalLog other = (ApprovalLog) obj;

		if (this.id == other.id) {
			return true;
		}
		return false;
	}

}
