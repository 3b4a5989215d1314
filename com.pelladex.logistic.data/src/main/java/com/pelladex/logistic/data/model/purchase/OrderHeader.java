/*
 * Entity for the head of a purchase order, keyed by an OrderPK and linked to its Account. The
 * account is fetched by outer join, so a header whose OCODCL matches no Account still loads, with
 * a null account. orderHeader takes a collection of order types and returns the headers in status
 * 0, with no ordering.
 */
package com.pelladex.logistic.data.model.purchase;

import com.pelladex.common.db.converters.SystemYesNoConverter;
import com.pelladex.common.db.converters.XcondaLocalDateConverter;
import com.pelladex.logistic.data.model.Account;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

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
 * Header of a purchase order (ORDIN01F); its id has prg 0, so a detail finds its header by type,
 * year and number. orderHeader lists the active headers of one order type.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "ORDIN01F")
@NamedQuery(name = "orderHeader", query = "select h from OrderHeader h where h.id.type in :type and h.status=0")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class OrderHeader {

	@EmbeddedId
	private OrderPK id;

	@ManyToOne
	@JoinColumn(name = "OCODCL")
	@JoinFetch(JoinFetchType.OUTER)
	private Account account;

	@Column(name = "ODATOR")
	@Convert(converter = XcondaLocalDateConverter.class)
	private LocalDate date;

	@Column(name = "ORIFER")
	private String reference;

	/** order not yet confirmed by the supplier */
	@Column(name = "ONOCNF")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean unconfirmed;

	/**
	 * orderHeader keeps only the value 0 and, unlike orderDetail, applies no closed flag.
	 */
	@Column(name = "OSTATO")
	private byte status;
}
