/*
 * Holds the state shared by cycle phase note lines: the note text and its status byte, mapped to
 * DINOTE and DISTAT of the concrete table. Equality and hash cover only these two fields plus the
 * exact runtime class. That is why subclasses must fold their key in; otherwise two lines of one
 * class with the same text and status are equal. Name-keyed get and set give the woven subclass
 * and EclipseLink access to the private fields.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.internal.descriptors.PersistenceObject;

/**
 * Note line of a cycle phase (DISTI09F, or DISTV09F for an item version). The cycle queries read
 * only the lines with status 0; the lines of one phase are joined into the phase note.
 * <p>
 * CycleAltNote is statically woven: its code calls the _persistence_ members below, and
 * EclipseLink reads and writes these attributes on it through _persistence_get/_set.
 */
@MappedSuperclass
public abstract class ACycleNote extends AWovenSupport {

	@Getter
	@Setter
	@Column(name = "DINOTE")
	private String note;

	@Getter
	@Setter
	@Column(name = "DISTAT")
	private byte status;

	protected ACycleNote() {
	}

	/**
	 * Used by the woven subclass's _persistence_new; the argument is not read.
	 */
	protected ACycleNote(PersistenceObject source) {
	}

	/**
	 * The subclasses add their key to this hash and to equals.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(note, status);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// getClass instead of instanceof keeps an instance of one subclass from ever equalling an
		// instance of another, so equals stays symmetric once subclasses add their key.
		if (obj == null || getClass() != obj.getClass())
			return false;
		ACycleNote other = (ACycleNote) obj;
		return Objects.equals(note, other.note) && status == other.status;
	}

	// Attribute access for the woven subclasses; their other calls go to AWovenSupport.

	/**
	 * Reads this class's attributes by name; any other name gives null.
	 */
	public Object _persistence_get(String attribute) {
		return switch (attribute) {
		case "note" -> note;
		case "status" -> status;
		default -> null;
		};
	}

	public void _persistence_set(String attribute, Object value) {
		switch (attribute) {
		case "note" -> note = (String) value;
		// status is a byte, so the incoming value must be a Byte; an Integer such as 0 fails the
		// cast.
		case "status" -> status = (Byte) value;
		default -> { }
		}
	}
}
