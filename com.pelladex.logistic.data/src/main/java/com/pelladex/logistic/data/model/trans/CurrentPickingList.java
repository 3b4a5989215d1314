/*
 * Holds a picking list being built for one account and address: its order items, limit and tax
 * dates, shipping policies, note settings, and an optional source PickingList and id.
 * getItems(true) keeps the items ready to ship, getItems(false) exposes them all read-only, and
 * getUnconfirmedItems keeps those not in picking or short of their consign quantity.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.AccountAddress;
import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.ShippingPolicy;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class CurrentPickingList implements ITransient {

	private PickingList source;
	private final List<OrderItem> items;
	private final AccountToken account;
	private final LocalDate limitDate;
	private String note;
	private boolean ddtNote = true;
	private LocalDate tax;
	/**
	 * Stays 0 until setId is called.
	 */
	private long id;
	private ShippingPolicy carriedBy;
	private ShippingPolicy portType;

	/**
	 * Reorders the shipping arguments and passes a null source.
	 */
	public CurrentPickingList(AccountToken account, LocalDate limit, LocalDate tax, String note, boolean ddtNote,
			ShippingPolicy carriedBy, ShippingPolicy portType, List<OrderItem> items) {
		this(account, limit, tax, carriedBy, portType, note, ddtNote, items, null);
	}

	public CurrentPickingList(AccountToken account, LocalDate limit, LocalDate tax, ShippingPolicy carriedBy,
			ShippingPolicy portType, String note, boolean ddtNote, List<OrderItem> items, PickingList source) {

		this.items = items;
		this.account = account;
		this.limitDate = limit;
		this.tax = tax;
		setNote(note);
		this.ddtNote = ddtNote;
		this.source = source;
		this.carriedBy = carriedBy;
		this.portType = portType;
	}

	public List<OrderItem> getItems(boolean confirmed) {

		// An item is kept only if it is in picking and has either a non-zero quantity or a picking
		// note. For example, quantity 0 with a note is kept, while quantity 0 with no note is
		// dropped.
		if (confirmed) {

			return items	.stream()
							.filter(o -> o.isInPicking() && (o.getPickingListQty()
							.compareTo(BigDecimal.ZERO) != 0
							|| o.getPickingListNote() != null))
							.collect(Collectors.toList());
		}

		// This is a read-only view, not a copy, so later changes to the list passed to the
		// constructor show through it.
		return Collections.unmodifiableList(items);
	}

	public AccountToken getAccountToken() {
		return account;
	}

	/**
	 * Both account accessors delegate to the token, which must not be null.
	 */
	public Account getAccount() {
		return account.getAccount();
	}

	public AccountAddress getAddress() {
		return account.getAddress();
	}

	public LocalDate getLimitDate() {
		return limitDate;
	}

	public long getId() {
		return id;
	}

	public void setId(long listNo) {
		this.id = listNo;
	}

	public LocalDate getTax() {
		return tax;
	}

	public void setTax(LocalDate tax) {
		this.tax = tax;
	}

	public PickingList getSource() {
		return source;
	}

	public void setSource(PickingList source) {
		this.source = source;
	}

	public List<OrderItem> getUnconfirmedItems() {
		// An item in picking with quantity 3 against 5 to consign is returned here, and also by
		// getItems(true), so the two lists can overlap.
		return items.stream()
					.filter(o -> !o.isInPicking() || o.getPickingListQty().compareTo(o.getToConsignQty()) < 0)
					.collect(Collectors.toList());
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public ShippingPolicy getCarriedBy() {
		return carriedBy;
	}

	public void setCarriedBy(ShippingPolicy carriedBy) {
		this.carriedBy = carriedBy;
	}

	public ShippingPolicy getPortType() {
		return portType;
	}

	public void setPortType(ShippingPolicy portType) {
		this.portType = portType;
	}

	public boolean isDdtNote() {
		return ddtNote;
	}

	public void setDdtNote(boolean ddtNote) {
		this.ddtNote = ddtNote;
	}

}
