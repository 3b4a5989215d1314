package com.pelladex.logistic.data;

import java.beans.PropertyChangeListener;

/**
 * Interfaccia dei servizi correlati alle supply che si incontrano nelle varie fasi della orderistica
 */
public interface AOperativeService {

	/**
	 * Registers a listener for the property change events fired by the service; removal below
	 * takes a listener already registered.
	 */
	public abstract void addPropertyChangeListener(PropertyChangeListener listener);

	public abstract void removePropertyChangeListener(PropertyChangeListener listener);

	
}
