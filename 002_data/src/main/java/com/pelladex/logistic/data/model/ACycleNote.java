package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.sessions.Session;

/**
 * Note line of a cycle phase (DISTI09F, or DISTV09F for an item version). The cycle queries read
 * only the lines with status 0; the lines of one phase are joined into the phase note.
 * <p>
 * CycleAltNote is statically woven: its code calls the _persistence_ members below, and
 * EclipseLink reads and writes these attributes on it through _persistence_get/_set.
 */
@MappedSuperclass
public abstract class ACycleNote implements Cloneable {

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
		if (obj == null || getClass() != obj.getClass())
			return false;
		ACycleNote other = (ACycleNote) obj;
		return Objects.equals(note, other.note) && status == other.status;
	}

	// Members called by the woven subclasses.

	protected transient PropertyChangeListener _persistence_listener;
	protected transient FetchGroup _persistence_fetchGroup;
	protected transient Session _persistence_session;
	protected transient Object _persistence_primaryKey;

	public Object _persistence_shallow_clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public Object _persistence_post_clone() {
		return this;
	}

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
		case "status" -> status = (Byte) value;
		default -> { }
		}
	}

	/**
	 * No fetch groups are used on cycle notes, so every attribute counts as fetched.
	 */
	protected void _persistence_checkFetched(String attribute) {
	}

	protected void _persistence_checkFetchedForSet(String attribute) {
	}

	protected void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		if (_persistence_listener != null && oldValue != newValue)
			_persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
	}
}
