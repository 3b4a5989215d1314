/*
 * Gives the woven cycle classes the support EclipseLink weaving expects beyond attribute access.
 * It keeps transient slots for the change listener, fetch group, session and cached primary key,
 * and it provides a shallow clone and a change notifier. Because the slots are transient, they are
 * never written to the database or to serialized form.
 */
package com.pelladex.logistic.data.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.sessions.Session;

/**
 * The members the woven subclasses of the mapped superclasses ACycle, ACycleRow and ACycleNote
 * call on their superclass, apart from the attribute access each superclass gives for its own
 * fields. It holds no persistent state.
 */
public abstract class AWovenSupport implements Cloneable {

	protected transient PropertyChangeListener _persistence_listener;
	protected transient FetchGroup _persistence_fetchGroup;
	protected transient Session _persistence_session;
	protected transient Object _persistence_primaryKey;

	public Object _persistence_shallow_clone() {
		try {
			// The class implements Cloneable, so Object.clone copies every field shallowly,
			// including the listener and session slots.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public Object _persistence_post_clone() {
		return this;
	}

	/**
	 * No fetch groups are used on these classes, so every attribute counts as fetched.
	 */
	protected void _persistence_checkFetched(String attribute) {
	}

	protected void _persistence_checkFetchedForSet(String attribute) {
	}

	protected void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		// Fires only when a listener is attached and the values differ by reference, so two equal
		// but distinct objects still raise an event.
		if (_persistence_listener != null && oldValue != newValue)
			_persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
	}
}
