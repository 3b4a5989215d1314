package com.pelladex.logistic.parts.accs;

/**
 * Interfaccia che un part da implementare qualora abbia dei dati
 * esportabile in excel.
 * 
 */
public interface IExportablePart {

	/**
	 * Ottiene i dati esportabili, la prima riga deve
	 * contenere le intestazioni
	 * 
	 * @return
	 */
	String[][] getContent();
	
}
