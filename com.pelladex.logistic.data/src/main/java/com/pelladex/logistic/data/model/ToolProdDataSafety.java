/*
 * JPA entity recording one safety check on a machine tool: when it happened, who did it, an
 * optional long note, a pass/fail flag and the kind of check. The named query getSafetyData loads
 * one tool's records whose movDate falls in an inclusive from–to range, oldest first. Identity
 * rests on the generated id alone.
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
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.time.LocalDateTime;
import java.util.Objects;

import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

@Entity
@Table(name = "JORECO9F")
@NamedQuery(name = "getSafetyData", query = "select f from ToolProdDataSafety f where f.tool=:tool and f.movDate>=:from and f.movDate<=:to order by f.movDate")
public class ToolProdDataSafety {

	@Id
	@TableGenerator(name = "orecoSeq", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "ORECO_ID", allocationSize = 1, initialValue = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "orecoSeq")
	private long id;

	/**
	 * An outer join fetch loads the tool in the same select and still returns records whose tool
	 * is null.
	 */
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private MachineTool tool;

	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime movDate;

	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private Employee movUser;

	@Lob
	private String note;

	private boolean ok;

	/**
	 * Stored by constant name rather than ordinal, so reordering constants keeps existing rows
	 * readable; 20 characters fits CHECKLIST and LPA.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	private ToolProdDataSafetyType type;

	public ToolProdDataSafety() {
	}

	/**
	 * Before persist the id is 0, so any two unsaved instances hash and compare alike.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(id);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match, so a subclass instance with the same id is not equal.
		if (getClass() != obj.getClass())
			return false;
		var other = (ToolProdDataSafety) obj;
		return id == other.id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public MachineTool getTool() {
		return tool;
	}

	public void setTool(MachineTool tool) {
		this.tool = tool;
	}

	public LocalDateTime getMovDate() {
		return movDate;
	}

	public void setMovDate(LocalDateTime movDate) {
		this.movDate = movDate;
	}

	public Employee getMovUser() {
		return movUser;
	}

	public void setMovUser(Employee movUser) {
		this.movUser = movUser;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public ToolProdDataSafetyType getType() {
		return type;
	}

	public void setType(ToolProdDataSafetyType type) {
		this.type = type;
	}
}
