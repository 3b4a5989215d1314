package com.pelladex.logistic.data.model;

/**
 * La classe enum PhaseTimeType.
 */
public enum PhaseTimeType {

	/**
	 * Millisecondi.
	 */
	T_1,
	
	/**
	 * Secondi.
	 */
	T_2,
	
	/**
	 * Minuti.
	 */
	T_3,
	
	/**
	 * Ore.
	 */
	T_4,
	
	/**
	 * Giorni.
	 */
	T_5,
	
	/**
	 * Attravers. Ore.
	 */
	T_6,
	
	/**
	 * Attravers. Giorni.
	 */
	T_7,
	
	/**
	 * Pezzi/Millisecondo.
	 */
	T_A,
	
	/**
	 * Pezzi/Secondo.
	 */
	T_B,
	
	/**
	 * Pezzi/Minuto.
	 */
	T_C,
	
	/**
	 * Pezzi/Ora.
	 */
	T_D,
	
	/**
	 * Pezzi/Giorno.
	 */
	T_E;
	
	/**
	 * @return la descrizione del tipo di tempo da visualizzare
	 */
	public String toString() {
		// Display text only; valueOf() cannot parse it back, so store or look up constants by
		// name().
		switch(this) {
			case T_1:
				return "Millisecondi";
				
			case T_2:
				// Labels after T_1 start with a space, returned as is.
				return " Secondi";
				
			case T_3:
				return " Minuti";
				
			case T_4:
				return " Ore";
				
			case T_5:
				return " Giorni";
				
			case T_6:
				return " Tempo Attravers. in Ore";
				
			case T_7:
				return " Tempo Attravers. in GG";
				
			case T_A:
				return " Pezzi/Millisecondo";
				
			case T_B:
				return " Pezzi/Secondo";
				
			case T_C:
				return " Pezzi/Minuto";
				
			case T_D:
				return " Pezzi Ora";
				
			case T_E:
				return " Pezzi/Giorno";
				
			// Reached only by a constant added without a case; shows its name.
			default:
				return super.toString();
		}
	}
}
