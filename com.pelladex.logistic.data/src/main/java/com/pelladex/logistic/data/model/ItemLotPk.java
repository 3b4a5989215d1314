/*
 * Three-part key whose Lombok equals and hash cover item, lot and warehouse, so the same lot in
 * two warehouses gives two keys.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Key of a lot stock row of STOMP00F: item, lot and warehouse. The warehouse also joins TABEL0EF
 * for ItemLot's secondary columns.
 */
@Getter
@Setter
@EqualsAndHashCode
@Embeddable
public class ItemLotPk {

	@Column(name = "STMART")
	private String item;

	@Column(name = "STMLOT")
	private String lot;

	@Column(name = "STMDEP")
	private String warehouse;

	@Override
	public String toString() {
		// Formats as item, a space, the lot and the warehouse in brackets, e.g. "A100 L7 (01)".
		return item + " " + lot + " (" + warehouse + ")";
	}
}
