/*
 * Maps one row of table PRZQT00F, a price for an item and customer whose embedded key also carries
 * the quantity bounds. The named query loads all status-0 rows for one item and customer. The
 * IPriceProvider overrides expose the start date, the price and the bounds, and the bounds are
 * read through the key.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.XcondaLocalDateConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.QueryHint;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.config.QueryHints;

@Entity
@Table(name = "PRZQT00F")
@Cache(type = CacheType.SOFT_WEAK)
@NamedQuery( //
		name = "itemCustPrices", //
		query = "select i from ItemCustPriceQty i where i.key.item=:item and i.key.cust=:cust and i.status=0 order by i.startDate desc, i.key.fromQty", //
		hints = { @QueryHint(name = QueryHints.CACHE_USAGE, value = "DoNotCheckCache") } //
)
public class ItemCustPriceQty implements IPriceProvider {

	@EmbeddedId
	private ItemCustPriceQtyPk key;

	// The itemCustPrices query returns only rows whose status is 0.
	@Column(name = "PQSTAT")
	private byte status;

	// Both dates pass through XcondaLocalDateConverter between the column value and LocalDate.
	@Column(name = "PQDAT1")
	@Convert(converter = XcondaLocalDateConverter.class)
	private LocalDate startDate;

	@Column(name = "PQDAT2")
	@Convert(converter = XcondaLocalDateConverter.class)
	private LocalDate dueDate;

	@Column(name = "PQPREZ", precision = 11, scale = 2)
	private BigDecimal price;

	public ItemCustPriceQty() {
	}

	public ItemCustPriceQtyPk getKey() {
		return key;
	}

	public byte getStatus() {
		return status;
	}

	@Override
	public LocalDate getStartDate() {
		return startDate;
	}

	public LocalDate getDueDate() {
		return dueDate;
	}

	@Override
	public BigDecimal getPrice() {
		return price;
	}

	public void setKey(ItemCustPriceQtyPk key) {
		this.key = key;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public void setStartDate(LocalDate startDate) {
		this.startDate = startDate;
	}

	public void setDueDate(LocalDate dueDate) {
		this.dueDate = dueDate;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	@Override
	public BigDecimal fromQty() {
		// Delegates to the embedded key, so it throws NullPointerException if no key has been set.
		return getKey().getFromQty();
	}

	@Override
	public BigDecimal toQty() {
		// Like fromQty, this reads from the key and needs one to be set.
		return getKey().getToQty();
	}
}
