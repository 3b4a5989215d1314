/*
 * Embeddable two-part key, account number and address code, compared by value through Lombok's
 * equals and hashCode over both fields.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Embeddable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Key of a delivery address shipment note: account code and address code.
 */
@Getter
@Setter
@EqualsAndHashCode
@Embeddable
public class ShipmentNoteCustAddrPk {

	private long id;

	private String addr;
}
