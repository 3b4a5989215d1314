/*
 * Maps INDSP00F rows: an embedded key of account and address code, then name, address, city,
 * province, zip, status and a one-time flag. Equality and hash use only the key, so two loaded
 * copies of one address compare equal whatever their other fields hold.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.SystemYesNoConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

/**
 * Delivery address of an account, read through Account.getAddresses (rows with status 0 only).
 * Name, address, city, province and zip replace the account's ones on prints. A disposable
 * (one-time) address is not kept on picking lists.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "key")
@Entity
@Table(name = "INDSP00F")
@Cache(type = CacheType.SOFT_WEAK)
public class AccountAddress {

	@EmbeddedId
	private AccountAddressPk key;

	@Column(name = "VRAGSO")
	private String companyName;

	@Column(name = "VINDIR")
	private String address;

	@Column(name = "VLOCAL")
	private String city;

	@Column(name = "VPRVIN")
	private String province;

	/**
	 * Mapped as a number, not as text.
	 */
	@Column(name = "VCODAP")
	private int zip;

	@Column(name = "VSTATO")
	private byte status;

	/**
	 * The yes/no column is read as a boolean through SystemYesNoConverter.
	 */
	@Column(name = "VOCCAS")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean disposable;
}
