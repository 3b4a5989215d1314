/*
 * Entity with one large text note per purchase order row. It is keyed by the same OrderPK as the
 * row, so OrderDetail joins it through the four primary key columns.
 */
package com.pelladex.logistic.data.model.purchase;

import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Free note of a purchase order row, stored under the row's own key.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "JNOTE02F")
public class OrderDetailNote {

	@EmbeddedId
	private OrderPK id;

	@Lob
	private String note;
}
