/*
 * JPA entity for table VENDIESF, one row per item and customer pair, holding pack data, a price, a
 * lot quantity and a date range. It is cached with soft-weak references, yet its three named
 * queries bypass that cache and return only status-0 rows. As an IPriceProvider it supplies the
 * price, and both quantity bounds return null.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.XcondaLocalDateConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.QueryHint;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.config.CacheUsage;
import org.eclipse.persistence.config.QueryHints;

/**
 * All three queries skip the entity cache to read current rows, and they keep only rows with
 * status 0.
 */
@NamedQueries(value = { 
	@NamedQuery(name="itemCustData",
				query = "select i from ItemCustData i where i.key.item=:item and i.key.cust=:cust and i.status=0 order by i.startDate desc",
				hints = { @QueryHint(name = QueryHints.CACHE_USAGE, value = CacheUsage.DoNotCheckCache) }),

	@NamedQuery(name="itemItemCustData",
				query = "select i from ItemCustData i where i.key.item=:item and i.status=0",
				hints = { @QueryHint(name = QueryHints.CACHE_USAGE, value = CacheUsage.DoNotCheckCache) }),

	@NamedQuery(name="itemCustCustData",
			query = "select i from ItemCustData i where i.key.cust=:cust and i.status=0 order by i.key.item , i.startDate desc",
			hints = { @QueryHint(name = QueryHints.CACHE_USAGE, value = CacheUsage.DoNotCheckCache) }),
})
@Entity
@Table(name = "VENDIESF")
@Cache(type = CacheType.SOFT_WEAK)
@Getter @Setter
public class ItemCustData implements IPriceProvider {
	static final long serialVersionUID = 7013183395718733145L;
	
	// Holds item and cust, which the named queries filter on through key.item and key.cust.
	@EmbeddedId private ItemCustDataPk key;
	// Only rows where this is 0 come back from the named queries.
	@Column(name = "VSTAT") private byte status;
	
	@Column(name = "VCDIMB") private String packCode;
	@Column(name = "VPZCOL") private BigDecimal packQty;
	@Column(name = "V1CFIA") private String custCode;
	// Read-only to JPA, so setter changes are never written. The queries sort on this field
	// descending, so the latest start comes first.
	@Convert(converter = XcondaLocalDateConverter.class) @Column(name = "VDAT11", insertable = false, updatable = false) private LocalDate startDate;
	// Read-only to JPA like startDate.
	@Convert(converter = XcondaLocalDateConverter.class) @Column(name = "VDAT22", insertable = false, updatable = false) private LocalDate dueDate;
	// Eleven digits with two decimals, so the largest value is 999999999.99.
	@Column(name="V2PFIA", precision=11, scale=2) private BigDecimal price;
	// Same range as price.
	@Column(name="VLOTEC", precision=11, scale=2) private BigDecimal qtyLot;	
	@Column(name = "VDEPCO") private String custDescription;

	// Null for every row.
	public BigDecimal fromQty() {
		return null;
	}

	// Null for every row.
	public BigDecimal toQty() {
		return null;
	}

}
