/*
 * Entity for one purchase order row, keyed by OrderPK and linked to its Item and to an optional
 * note. Both links are fetched with outer joins, so a row that lacks either still loads, with a
 * null reference. The orderDetail query takes the order types as a collection parameter. It keeps
 * only rows with status 0 that are not closed, sorted by year, number and progressive.
 */
package com.pelladex.logistic.data.model.purchase;

import com.pelladex.common.db.converters.SystemYesNoConverter;
import com.pelladex.common.db.converters.XcondaLocalDateConverter;
import com.pelladex.logistic.data.model.Item;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToOne;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

/**
 * Row of a purchase order (ORDIN07F, the table of CustOrder): item, ordered and consigned
 * quantities, expected (date1), delivery (date2) and original delivery (date4) dates, and a free
 * note sharing the row's key. orderDetail lists the open rows of one order type.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "ORDIN07F")
@NamedQuery(name = "orderDetail", query = "select o from OrderDetail o where o.id.type in :type and o.status=0 and o.closed=false order by o.id.year, o.id.num, o.id.prg")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class OrderDetail {

	@EmbeddedId
	private OrderPK id;

	/**
	 * This join column is insertable and updatable, so assigning a different Item rewrites OCDART
	 * when the row is merged.
	 */
	@ManyToOne
	@JoinColumn(name = "OCDART")
	@JoinFetch(JoinFetchType.OUTER)
	private Item item;

	@Column(name = "ODESAR")
	private String description;

	@Column(name = "OQTORD")
	private BigDecimal ordered;

	@Column(name = "OQTCON")
	private BigDecimal consigned;

	/**
	 * All three dates go through XcondaLocalDateConverter, which maps the stored column values to
	 * LocalDate and back.
	 */
	@Column(name = "ODATPR")
	@Convert(converter = XcondaLocalDateConverter.class)
	private LocalDate date1;

	@Column(name = "ODATCS")
	@Convert(converter = XcondaLocalDateConverter.class)
	private LocalDate date2;

	@Column(name = "ODATCO")
	@Convert(converter = XcondaLocalDateConverter.class)
	private LocalDate date4;

	/**
	 * orderDetail returns only rows whose status is 0.
	 */
	@Column(name = "OSTATO")
	private byte status;

	/**
	 * SystemYesNoConverter maps the stored flag to a boolean; orderDetail leaves out rows where it
	 * is true.
	 */
	@Column(name = "OSALSN")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean closed;

	// A note created by OrderTmp.setNote is stored when the row is merged.
	@OneToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "OTIPOR", referencedColumnName = "OTIPOR"),
			@PrimaryKeyJoinColumn(name = "OANNO", referencedColumnName = "OANNO"),
			@PrimaryKeyJoinColumn(name = "ONUMOR", referencedColumnName = "ONUMOR"),
			@PrimaryKeyJoinColumn(name = "OPROG", referencedColumnName = "OPROG") })
	@JoinFetch(JoinFetchType.OUTER)
	private OrderDetailNote note;
}
