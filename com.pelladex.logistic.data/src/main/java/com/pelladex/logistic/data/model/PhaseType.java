/*
 * Four phase options, each shown by toString as a short Italian label instead of its constant
 * name.
 */
package com.pelladex.logistic.data.model;

/**
 * La classe enum PhaseType.
 */
public enum PhaseType {

	N, 
	
	S,
	
	E,
	
	P;
	
	/* (non-Javadoc)
	 * @see java.lang.Enum#toString()
	 */
	@Override
	public String toString() {
		switch(this) {
			case N:
				return "No";
				
			case S:
				return "Si";
				
			case E:
				return "Si+Est";
				
			case P:
				return "SiPar";
				
			// Only a constant added without its own case reaches here, and then shows its bare
			// name.
			default:
				return super.toString();
		}
	}
}
