/*
 * Flattens one MachineToolTool into string fields for a parameter-sheet table row. The constructor
 * copies the position, tool code, tool description and note once, and the annotated getters expose
 * the position, description and note as columns.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.MachineToolTool;
import com.pelladex.videosupport.UITableColumn;

/** 
 * 
 * Classe ParameterSheetDetail
 * 
 * Describe a row of the parameter sheet.
 * 
 *
 */
public class ParameterSheetDetail   {
	
	private String position;
	private String toolcode;
	private String tooldescription;
	private String note;
	
	
	/**
	 * When the entry has no tool, toolcode and tooldescription stay null rather than empty, while
	 * the note is copied either way.
	 */
	public ParameterSheetDetail(MachineToolTool mtt) {
		setPosition(mtt.getKey().getPosition());
		if (mtt.getTool() != null) {
			setToolcode(mtt.getTool().getCode());
			setTooldescription(mtt.getTool().getDescription());
		}
		setNote(mtt.getNote());
		
	}
	@UITableColumn(columnOrder = 1, columnSize = 90, filterable = false, sortable = true, label="Posizione/corr")
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	/**
	 * Has no UITableColumn annotation, unlike the getters for position, description and note.
	 */
	public String getToolcode() {
		return toolcode;
	}
	public void setToolcode(String toolcode) {
		this.toolcode = toolcode;
	}
	@UITableColumn(columnOrder = 1, columnSize = 300, filterable = false, sortable = true, label="Codice inserto")
	public String getTooldescription() {
		return tooldescription;
	}
	public void setTooldescription(String tooldescription) {
		this.tooldescription = tooldescription;
	}
	@UITableColumn(columnOrder = 1, columnSize = 400, filterable = false, sortable = true, label="Descrizione utensile")
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}

}
