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
	 * Each of the four flags narrows the returned instruments on its own.
	 */
	public List<Instrument> getInstruments(boolean onlyValids, boolean validTime, boolean included, boolean controlQuotes) ;
	public Instrument getInstrument(long id) ;
	public List<ControlQuoteInstrFamily> getControlQuoteInstrFamilies() ;
	public void saveInstrument(Instrument t) ;
	public void updatePositon(Instrument instrument, Position position, boolean isValid) ;
	/**
	 * Records a calibration with its employee, date, validity and file, and returns the updated
	 * Instrument.
	 */
	public Instrument newCalibration(Instrument instr, Employee employee, String note, LocalDate date, boolean valid, Path file);
	/**
	 * Like updatePositon, but it also takes the login, file and password used for validation.
	 */
	public void updatePositonandValidate(Instrument instr, Position p, boolean isValid, Employee em, String login, String file, String pwd);
	public List<InstrumentControlQuote> getInstrumentQuotes(MachineTool tool);
	/**
	 * Links control quotes to an instrument for a machine tool; unjoinQuotes removes the links of
	 * an instrument.
	 */
	public void joinQuotes(MachineTool tool, Instrument instrument, List<AControlQuote> list) ;
	public void unjoinQuotes(Instrument selCtrl) ;
	public long getNewId() ;
	/**
	 * Overload keyed by instrument instead of machine tool.
	 */
	public List<InstrumentControlQuote> getInstrumentQuotes(Instrument selCtrl);
	public Instrument refreshInstrument(Instrument t) ;
	
}
