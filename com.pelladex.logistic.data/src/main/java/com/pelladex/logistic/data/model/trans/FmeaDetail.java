/*
 * Holds one detail row of an FMEA or control plan as a mutable bean. Most getters carry
 * UITableColumn settings that give each column's order, width, label and whether it can be sorted
 * or filtered. The checked and barcode getters carry no such annotation. No value here is computed
 * from another, and the setters only store what they receive. Clone copies every field shallowly
 * and then replaces the history list with a list of cloned entries.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * classe relativa al dettaglio della FMEA
 */
public class FmeaDetail implements Cloneable, ITransient {

	/**
	 * Primitive fields such as this one read 0 until set, while the String and BigDecimal fields
	 * read null.
	 */
	private int operationNumber;
	private String processname;
	private String machine;
	private String machineCode;
	/**
	 * The getter shows this value as a column labelled "Pallinatura" at order 5.
	 */
	private BigDecimal referTo;

	private String characteristicElement;

	private String characteristicProcess;
	private String specialCharacteristic;

	/**
	 * Both tolerance getters declare scale 3 and are sortable but not filterable, unlike most text
	 * columns.
	 */
	private BigDecimal lowerTolerance;

	private BigDecimal upperTolerance;

	private String evaluationDescription;
	private String evaluationIdNo;
	private int samplesNo;
	private String sampleFrequency;
	private String controlMethod;

	private String reactionPlan;

	/**
	 * This flag and the barcode below have no UITableColumn annotation on their getters.
	 */
	private boolean checked;
	private String operationName;

	private String barcode;

	private String potentialFailureMode;

	private String potentialFailureEffects;

	/**
	 * Gravity, probability and detectability are plain ints with no range check in their setters.
	 */
	private int gravity;

	private int probability;

	private int detectability;

	/**
	 * IPR is stored as given; changing gravity, probability or detectability leaves it untouched.
	 */
	private int IPR;

	private String potentialCause;

	private String controlSystem;

	private String reccomendedActions;

	private String responsable;

	/**
	 * The due date is kept as free text, and nothing here parses or validates it.
	 */
	private String dueDate;

	private String actionsPerformed;

	private String freeNote;

	/**
	 * Starts as an empty list so that clone can stream it on a new instance; after
	 * setHistory(null), clone would throw NullPointerException.
	 */
	private List<ControlPlanHistory> history = new ArrayList<>();

	private String function;
	private String failureMode;
	/**
	 * The revised gravity, probability, detectability and IPR use columns 29 to 31 and 33, and
	 * they are stored independently of the original values.
	 */
	private int gravityRev;
	private int probabilityRev;
	private int detectabilityRev;
	private int IPRRev;

	/**
	 * Column orders run from 1 to 35 and do not follow field order; for example, the operation
	 * name getter lower down declares order 3.
	 */
	@UITableColumn(columnOrder = 1, columnSize = 60, label = "Operazione N.", sortable = true, filterable = true)
	public int getOperationNumber() {
		return operationNumber;
	}

	public void setOperationNumber(int operationNumber) {
		this.operationNumber = operationNumber;
	}

	@UITableColumn(columnOrder = 2, columnSize = 260, label = "Nome processo", sortable = true, filterable = true)
	public String getProcessname() {
		return processname;
	}

	public void setProcessname(String processname) {
		this.processname = processname;
	}

	@UITableColumn(columnOrder = 4, columnSize = 100, label = "Macchina", sortable = true, filterable = true)
	public String getMachine() {
		return machine;
	}

	public void setMachine(String machine) {
		this.machine = machine;
	}

	/**
	 * Declares a narrow 50-wide column, sortable and filterable like the text columns.
	 */
	@UITableColumn(columnOrder = 5, columnSize = 50, label = "Pallinatura", sortable = true, filterable = true)
	public BigDecimal getReferTo() {
		return referTo;
	}

	public void setReferTo(BigDecimal referTo) {
		this.referTo = referTo;
	}

	@UITableColumn(columnOrder = 6, columnSize = 150, label = "Elemento", sortable = true, filterable = true)
	public String getCharacteristicElement() {
		return characteristicElement;
	}

	public void setCharacteristicElement(String characteristicElement) {
		this.characteristicElement = characteristicElement;
	}

	@UITableColumn(columnOrder = 7, columnSize = 150, label = "Processo", sortable = true, filterable = true)
	public String getCharacteristicProcess() {
		return characteristicProcess;
	}

	public void setCharacteristicProcess(String characteristicProcess) {
		this.characteristicProcess = characteristicProcess;
	}

	@UITableColumn(columnOrder = 8, columnSize = 50, label = "Classe", sortable = true, filterable = true)
	public String getSpecialCharacteristic() {
		return specialCharacteristic;
	}

	public void setSpecialCharacteristic(String specialCharacteristic) {
		this.specialCharacteristic = specialCharacteristic;
	}

	@UITableColumn(columnOrder = 9, columnSize = 60, label = "Toll.Inf.", sortable = true, scale = 3)
	public BigDecimal getLowerTolerance() {
		return lowerTolerance;
	}

	public void setLowerTolerance(BigDecimal lowerTolerance) {
		this.lowerTolerance = lowerTolerance;
	}

	@UITableColumn(columnOrder = 10, columnSize = 60, label = "Toll.Sup.", sortable = true, scale = 3)
	public BigDecimal getUpperTolerance() {
		return upperTolerance;
	}

	public void setUpperTolerance(BigDecimal upperTolerance) {
		this.upperTolerance = upperTolerance;
	}

	@UITableColumn(columnOrder = 11, columnSize = 150, label = "Descriz.valutazione", sortable = true, filterable = true)
	public String getEvaluationDescription() {
		return evaluationDescription;
	}

	public void setEvaluationDescription(String evaluationDescription) {
		this.evaluationDescription = evaluationDescription;
	}

	@UITableColumn(columnOrder = 12, columnSize = 100, label = "Matricola", sortable = true)
	public String getEvaluationIdNo() {
		return evaluationIdNo;
	}

	public void setEvaluationIdNo(String evaluationIdNo) {
		this.evaluationIdNo = evaluationIdNo;
	}

	@UITableColumn(columnOrder = 13, columnSize = 60, label = "Nr Campioni", sortable = true)
	public int getSamplesNo() {
		return samplesNo;
	}

	public void setSamplesNo(int samplesNo) {
		this.samplesNo = samplesNo;
	}

	@UITableColumn(columnOrder = 14, columnSize = 60, label = "Freq.Campioni", sortable = true)
	public String getSampleFrequency() {
		return sampleFrequency;
	}

	public void setSampleFrequency(String sampleFrequency) {
		this.sampleFrequency = sampleFrequency;
	}

	@UITableColumn(columnOrder = 15, columnSize = 100, label = "Metodo Contr.", sortable = true, filterable = true)
	public String getControlMethod() {
		return controlMethod;
	}

	public void setControlMethod(String controlMethod) {
		this.controlMethod = controlMethod;
	}

	@UITableColumn(columnOrder = 16, columnSize = 100, label = "Piano reazione", sortable = true, filterable = true)
	public String getReactionPlan() {
		return reactionPlan;
	}

	public void setReactionPlan(String reactionPlan) {
		this.reactionPlan = reactionPlan;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	/**
	 * Declared far from its field, but its column order of 3 places it right after the process
	 * name.
	 */
	@UITableColumn(columnOrder = 3, columnSize = 70, label = "Lavoraz.", sortable = true, filterable = true)
	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	@Override
	public FmeaDetail clone() {
		try {
			// Object.clone copies all fields, so the copy shares the original's String and
			// BigDecimal values. These types are immutable, so sharing them does no harm. Because
			// this class implements Cloneable, the catch branch that returns null is not reached
			// by this call.
			FmeaDetail fd = (FmeaDetail) super.clone();
			// Each history entry is copied with its own clone into a new list, so adding to or
			// removing from the copy's history does not change the original's list.
			fd.setHistory(this.getHistory().stream().map(cpd -> cpd.clone()).collect(Collectors.toList()));
			return fd;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	@UITableColumn(columnOrder = 3, columnSize = 40, label = "Cod.M.", sortable = true, filterable = true)
	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

	@UITableColumn(columnOrder = 17, columnSize = 150, label = "Modo guasto potenziale", sortable = true, filterable = true)
	public String getPotentialFailureMode() {
		return potentialFailureMode;
	}

	public void setPotentialFailureMode(String potentialFailureMode) {
		this.potentialFailureMode = potentialFailureMode;
	}

	@UITableColumn(columnOrder = 18, columnSize = 150, label = "Effetti potenziali guasto", sortable = true, filterable = true)
	public String getPotentialFailureEffects() {
		return potentialFailureEffects;
	}

	public void setPotentialFailureEffects(String potentialFailureEffects) {
		this.potentialFailureEffects = potentialFailureEffects;
	}

	@UITableColumn(columnOrder = 19, columnSize = 70, label = "Gravità", sortable = true, filterable = true)
	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	/**
	 * Probability and detectability take columns 22 and 23, after the cause and control-system
	 * columns at 20 and 21.
	 */
	@UITableColumn(columnOrder = 22, columnSize = 70, label = "Probabilità", sortable = true, filterable = true)
	public int getProbability() {
		return probability;
	}

	public void setProbability(int probability) {
		this.probability = probability;
	}

	@UITableColumn(columnOrder = 23, columnSize = 70, label = "Rilevabilità", sortable = true, filterable = true)
	public int getDetectability() {
		return detectability;
	}

	public void setDetectability(int detectability) {
		this.detectability = detectability;
	}

	@UITableColumn(columnOrder = 20, columnSize = 150, label = "Cause potenziali guasto", sortable = true, filterable = true)
	public String getPotentialCause() {
		return potentialCause;
	}

	public void setPotentialCause(String potentialCause) {
		this.potentialCause = potentialCause;
	}

	@UITableColumn(columnOrder = 21, columnSize = 150, label = "Sistema controllo a prevenzione", sortable = true, filterable = true)
	public String getControlSystem() {
		return controlSystem;
	}

	public void setControlSystem(String controlSystem) {
		this.controlSystem = controlSystem;
	}

	@UITableColumn(columnOrder = 25, columnSize = 150, label = "Azioni raccomandate", sortable = true, filterable = true)
	public String getReccomendedActions() {
		return reccomendedActions;
	}

	public void setReccomendedActions(String reccomendedActions) {
		this.reccomendedActions = reccomendedActions;
	}

	@UITableColumn(columnOrder = 26, columnSize = 150, label = "Responsabile delle azioni raccomandate", sortable = true, filterable = true)
	public String getResponsable() {
		return responsable;
	}

	public void setResponsable(String responsable) {
		this.responsable = responsable;
	}

	@UITableColumn(columnOrder = 27, columnSize = 80, label = "Data Complet.", sortable = true, filterable = true)
	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	@UITableColumn(columnOrder = 28, columnSize = 150, label = "Azioni effettuate", sortable = true, filterable = true)
	public String getActionsPerformed() {
		return actionsPerformed;
	}

	public void setActionsPerformed(String actionsPerformed) {
		this.actionsPerformed = actionsPerformed;
	}

	@UITableColumn(columnOrder = 29, columnSize = 70, label = "Gravità Riv", sortable = true, filterable = true)
	public int getGravityRev() {
		return gravityRev;
	}

	public void setGravityRev(int gravityRev) {
		this.gravityRev = gravityRev;
	}

	@UITableColumn(columnOrder = 30, columnSize = 70, label = "Probabilità Riv", sortable = true, filterable = true)
	public int getProbabilityRev() {
		return probabilityRev;
	}

	public void setProbabilityRev(int probabilityRev) {
		this.probabilityRev = probabilityRev;
	}

	@UITableColumn(columnOrder = 31, columnSize = 70, label = "Rilevabilità Riv", sortable = true, filterable = true)
	public int getDetectabilityRev() {
		return detectabilityRev;
	}

	public void setDetectabilityRev(int detectabilityRev) {
		this.detectabilityRev = detectabilityRev;
	}

	@UITableColumn(columnOrder = 32, columnSize = 150, label = "Note", sortable = true, filterable = true)
	public String getFreeNote() {
		return freeNote;
	}

	public void setFreeNote(String freeNote) {
		this.freeNote = freeNote;
	}

	/**
	 * IPR sits at column 24, after the three scores it sits beside in the table.
	 */
	@UITableColumn(columnOrder = 24, columnSize = 70, label = "IPR", sortable = true, filterable = true)
	public int getIPR() {
		return IPR;
	}

	/**
	 * Stores the argument as given, with no check against the three scores.
	 */
	public void setIPR(int iPR) {
		IPR = iPR;
	}

	@UITableColumn(columnOrder = 33, columnSize = 70, label = "IPR Riv", sortable = true, filterable = true)
	public int getIPRRev() {
		return IPRRev;
	}

	public void setIPRRev(int iPRRev) {
		IPRRev = iPRRev;
	}

	/**
	 * Returns the live list, so callers who add entries change this row directly.
	 */
	public List<ControlPlanHistory> getHistory() {
		return history;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show up here, and clone
	 * copies its entries.
	 */
	public void setHistory(List<ControlPlanHistory> history) {
		this.history = history;
	}

	@UITableColumn(columnOrder = 34, columnSize = 150, label = "Funzione", sortable = true, filterable = true)
	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	@UITableColumn(columnOrder = 35, columnSize = 150, label = "Effetto Modo Guasto", sortable = true, filterable = true)
	public String getFailureMode() {
		return failureMode;
	}

	public void setFailureMode(String failureMode) {
		this.failureMode = failureMode;
	}

}
