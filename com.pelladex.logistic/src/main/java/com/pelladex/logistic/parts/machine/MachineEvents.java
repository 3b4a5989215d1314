package com.pelladex.logistic.parts.machine;

public interface MachineEvents {
	String TOPIC_MACHINES = "TOPIC_MACHINES";
	/**
	 * Wildcard form of the shared prefix, matching every machine topic below.
	 */
	String TOPIC_MACHINES_ALLTOPICS = "TOPIC_MACHINES/*";
	String TOPIC_MACHINES_CHANGED = "TOPIC_MACHINES/CHANGED";
	String TOPIC_MACHINES_NEW = "TOPIC_MACHINES/MACHINES/NEW";
	String TOPIC_MACHINES_DELETE = "TOPIC_MACHINES/MACHINES/DELETED";
	String TOPIC_MACHINES_UPDATE = "TOPIC_MACHINES/MACHINES/UPDATED";
}
