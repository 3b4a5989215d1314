package com.pelladex.logistic.data;

import com.pelladex.logistic.data.model.AControlQuote;
import com.pelladex.logistic.data.model.ControlQuoteInstrFamily;
import com.pelladex.logistic.data.model.Employee;
import com.pelladex.logistic.data.model.Instrument;
import com.pelladex.logistic.data.model.InstrumentControlQuote;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.Position;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

/**
 * Interfaccia dei servizi correlati agli strumenti
 */
public interface IInstrumentService {

	/**
	 * Each of the four flags must match the instrument's own flag, so false leaves out the
	 * instruments that have it.
	 */
	public List<Instrument> getInstruments(boolean scraped, boolean lost, boolean obsolete, boolean master) ;
	public Instrument getInstrument(long id) ;
	public List<ControlQuoteInstrFamily> getControlQuoteInstrFamilies() ;
	public void saveInstrument(Instrument instrument) ;
	public void updatePositon(Instrument instrument, Position position, boolean prod) ;
	/**
	 * Records a calibration with its employee, date, validity and file, and returns the updated
	 * Instrument.
	 */
	public Instrument newCalibration(Instrument instrument, Employee employee, String note, LocalDate calibrationDate, boolean ok, Path savePath);
	/**
	 * Like updatePositon, but it also records the employee, the two values and the note of the
	 * validation.
	 */
	public void updatePositonandValidate(Instrument instrument, Position position, boolean prod, Employee employee, String val1, String val2, String note);
	public List<InstrumentControlQuote> getInstrumentQuotes(MachineTool tool);
	/**
	 * Links control quotes to an instrument for a machine tool; unjoinQuotes removes the links of
	 * an instrument.
	 */
	public void joinQuotes(MachineTool tool, Instrument instrument, List<AControlQuote> list) ;
	public void unjoinQuotes(Instrument instrument) ;
	public long getNewId() ;
	/**
	 * Overload keyed by instrument instead of machine tool.
	 */
	public List<InstrumentControlQuote> getInstrumentQuotes(Instrument instrument);
	public Instrument refreshInstrument(Instrument instrument) ;
	
}
