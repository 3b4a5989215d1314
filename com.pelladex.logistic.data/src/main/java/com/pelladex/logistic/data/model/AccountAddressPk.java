/*
 * Lombok's equals and hash cover both account and code, so the same code under two accounts names
 * two different addresses.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Key of a delivery address: the account (VCODIC, the column Account.addresses joins on) and the
 * address code (VCOINS, the column the native listAllOrders query matches the order's OINDIR with).
 */
@Getter
@Setter
@EqualsAndHashCode
@Embeddable
public class AccountAddressPk {

	@Column(name = "VCODIC")
	private long account;

	@Column(name = "VCOINS")
	private String code;
}
