/*
 * Plain bean, not an entity, holding the heading values a production approval print reads through
 * its Lombok getters; every value is text except the integer quantity.
 */
package com.pelladex.logistic.data.model.trans;

import lombok.Getter;
import lombok.Setter;

/**
 * Heading of a production approval print ("Header" in the print template): when and by whom, the
 * item, version, task, quantity, order and material lot.
 */
@Getter
@Setter
public class Approval implements ITransient {

	private String date;
	private String time;
	private String name;
	private String item;
	private String description;
	private String version;
	private String task;
	private int quantity;
	private String order;
	private String lot;
}
