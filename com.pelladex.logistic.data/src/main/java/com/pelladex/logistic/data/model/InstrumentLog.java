/*
 * Persists a timestamped record linking an instrument to a position and to a stock position.
 * Instances live only in EclipseLink's isolated cache, not its shared one.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

@Getter
@Setter
@Entity
@Table(name = "JTABGA3F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
@NoArgsConstructor
public class InstrumentLog {
	/**
	 * Ids come from the INSTC_ID row of the SEQUENCE table, a counter separate from the control
	 * quote log's INSTCL_ID, and one value is taken per insert.
	 */
	@Id
	@TableGenerator(name = "instCSeq", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "INSTC_ID", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "instCSeq")
	private long          id;

	/**
	 * Only the instrument is outer join fetched with the row, while the two Position links use the
	 * default many-to-one fetching.
	 */
	@JoinFetch(JoinFetchType.OUTER)
	@ManyToOne
	private Instrument    instrument;

	@ManyToOne
	private Position      position;
	
	@ManyToOne
	private Position      positionStock;

	@Column(columnDefinition="TIMESTAMP")
	private LocalDateTime operationDate;
}
