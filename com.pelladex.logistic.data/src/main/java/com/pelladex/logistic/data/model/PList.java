/*
 * Getter-only contract exposing a record's id, account, address, packing start and due times,
 * closed flag, Ddt fields, shipping user and time, tax and limit dates and transport number.
 */
package com.pelladex.logistic.data.model;

import java.time.LocalDate;
import java.time.LocalDateTime;

public interface PList {
	long getId();

	Account getAccount();

	AccountAddress getAddress();

	LocalDateTime getStartPack();

	LocalDateTime getDuePack();

	boolean isClosed();

	int getDdtNo();

	String getDdtType();

	LocalDate getDdtDat();

	int getShipUser();

	LocalDateTime getShipTime();

	LocalDate getTaxDate();

	LocalDate getLimitDate();

	String getTransportNo();

}
