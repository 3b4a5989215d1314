// Stand-in for the maker's host program definition (ProgramDefinition): written from its callers in this project.
package com.pelladex.common.db;

import jakarta.persistence.EntityManager;

/**
 * A host program to run through {@link IDBManager#call}: its name, its library and its parameters.
 * The parameter array is kept as given, not copied: the call writes the output values back into
 * it, in the slot of each parameter and with the type the slot had (String or BigDecimal).
 */
public class ProgramDefinition {

	private final String program;
	private final String library;
	private final Object[] parameters;

	public ProgramDefinition(String program, String library, Object[] parameters) {
		this.program = program;
		this.library = library;
		this.parameters = parameters != null ? parameters : new Object[0];
	}

	/**
	 * A host command line (program and its keyword parameters) run on the connection of the given
	 * entity manager. No host runs here, so the entity manager is not kept.
	 */
	public ProgramDefinition(String command, EntityManager em) {
		this(command, null, null);
	}

	public String getProgram() {
		return program;
	}

	public String getLibrary() {
		return library;
	}

	public Object[] getParameters() {
		return parameters;
	}
}
