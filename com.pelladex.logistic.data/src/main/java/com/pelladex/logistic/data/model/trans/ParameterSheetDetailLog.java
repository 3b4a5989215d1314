/*
 * Turns one MachineToolToolLog entry into display strings for a change-history row. It holds
 * current and previous (Prv) values side by side, plus who made the change, when, and what kind of
 * change it was. All derivation happens in the constructor, and the setters only overwrite single
 * fields afterwards.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.MachineToolToolLog;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

/** 
 * 
 * Classe ParameterSheetDetailLog
 * 
 * Describe a row of the parameter sheet log.
 * 
 *
 */
public class ParameterSheetDetailLog  {
	

	private String position;
	private String toolcode;
	private String tooldescription;
	private String note;
	
	/**
	 * Previous values, filled from the key's positionPrv, from toolPrv and from notePrv of the log
	 * entry.
	 */
	private String positionPrv;
	private String toolcodePrv;
	private String tooldescriptionPrv;
	private String notePrv;
	
	/**
	 * Holds the label produced by the constructor's switch, not the raw operation code.
	 */
	private String operation;
	private String user;
	private String date;
	
		
	public ParameterSheetDetailLog(MachineToolToolLog mtt) {
		setPosition(mtt.getKey().getPosition());
		// A missing current tool leaves toolcode and tooldescription null. The previous tool is
		// checked separately, so either side can be filled while the other stays null.
		if (mtt.getTool() != null) {
			setToolcode(mtt.getTool().getCode());
			setTooldescription(mtt.getTool().getDescription());
		}
		setPositionPrv(mtt.getKey().getPositionPrv());
		if (mtt.getToolPrv() != null) {
			setToolcodePrv(mtt.getToolPrv().getCode());
			setTooldescriptionPrv(mtt.getToolPrv().getDescription());
		}
		setNote(mtt.getNote());
		setNotePrv(mtt.getNotePrv());
		
		user = mtt.getUser();
		// Renders the key's modification timestamp in a localized medium date-time style, so the
		// text follows the formatter's default locale.
		date = mtt.getKey().getModifDate().format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM));
		
		// Codes A, D and M become Italian labels. Any other code matches no case and leaves
		// operation null.
		switch(mtt.getOperation())
		{
		case "A": operation = "Inserimento"; break;
		case "D": operation = "Cancellazione"; break;
		case "M": operation = "Modifica"; break;
		}
		
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getToolcode() {
		return toolcode;
	}
	public void setToolcode(String toolcode) {
		this.toolcode = toolcode;
	}
	public String getTooldescription() {
		return tooldescription;
	}
	public void setTooldescription(String tooldescription) {
		this.tooldescription = tooldescription;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getPositionPrv() {
		return positionPrv;
	}
	public void setPositionPrv(String positionPrv) {
		this.positionPrv = positionPrv;
	}
	public String getToolcodePrv() {
		return toolcodePrv;
	}
	public void setToolcodePrv(String toolcodePrv) {
		this.toolcodePrv = toolcodePrv;
	}
	public String getTooldescriptionPrv() {
		return tooldescriptionPrv;
	}
	public void setTooldescriptionPrv(String tooldescriptionPrv) {
		this.tooldescriptionPrv = tooldescriptionPrv;
	}
	public String getNotePrv() {
		return notePrv;
	}
	public void setNotePrv(String notePrv) {
		this.notePrv = notePrv;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}

}
