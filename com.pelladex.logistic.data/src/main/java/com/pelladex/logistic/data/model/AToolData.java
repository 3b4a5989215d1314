/*
 * Holds what every machine record shares: an id drawn from the ORECO_ID counter row of the
 * SEQUENCE table, the machine, the production order cycle row, and the status with its timestamp
 * and the employee who set it. Lombok generates accessors for every field but skips the getters
 * written here. Those getters exist only to carry the table-column annotations that lay out the
 * status lists in slots 1, 2, 3, 5 and 6. Slots 4 and 7 are left to subclasses such as
 * AToolProdData.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.logistic.data.model.trans.ToolProdDataColorProvider;
import com.pelladex.videosupport.UITableColumn;
import com.pelladex.videosupport.UITableInnerColumn;

import jakarta.persistence.Column;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.TableGenerator;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

/**
 * What every machine record of the JORECO tables shares: the machine, the production order cycle
 * row it works on, the status and who set it when. Ids come from the ORECO_ID row of SEQUENCE
 * like the other JORECO records. The annotated getters are the columns of the machine status lists
 * (setups, approvals): machine, order phase, status, date and employee.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class AToolData {

	/**
	 * Because allocationSize is 1, every new record reserves its id with its own update of the
	 * ORECO_ID row, with no preallocated block.
	 */
	@Id
	@TableGenerator(name = "orecoSeq", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "ORECO_ID", allocationSize = 1, initialValue = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "orecoSeq")
	private long id;

	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private MachineTool tool;

	/**
	 * The order phase being worked on, keyed by CycleCPk; the outer join keeps records that have
	 * no phase.
	 */
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private CycleCRow cycle;

	/**
	 * Mapped as TIMESTAMP, so the time of day is kept along with the date.
	 */
	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime movDate;

	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private Employee movUser;

	// Stored by constant name, like ToolProdJob.status.
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	private ToolProdStatus status;

	@UITableInnerColumn(columnOrder = 1)
	public MachineTool getTool() {
		return tool;
	}

	@UITableInnerColumn(columnOrder = 2)
	public CycleCRow getCycle() {
		return cycle;
	}

	/**
	 * ToolProdDataColorProvider colours the status cell; sortable and filterable let the list be
	 * ordered and searched by status.
	 */
	@UITableColumn(label = "Stato", columnOrder = 3, columnSize = 130, sortable = true, filterable = true, colorProvider = ToolProdDataColorProvider.class)
	public ToolProdStatus getStatus() {
		return status;
	}

	/**
	 * Slot 5 follows status at 3; slot 4 is filled by the subclass's condition column.
	 */
	@UITableColumn(label = "Data", columnOrder = 5, columnSize = 120, sortable = true)
	public LocalDateTime getMovDate() {
		return movDate;
	}

	@UITableInnerColumn(columnOrder = 6)
	public Employee getMovUser() {
		return movUser;
	}
}
