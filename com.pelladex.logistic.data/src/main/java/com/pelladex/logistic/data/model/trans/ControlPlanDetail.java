package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.AControlQuote;
import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ControlPlanDetail implements Cloneable, ITransient {

	/**
	 * Int fields default to 0 and object fields to null until set; only history starts non-null.
	 */
	private int operationNumber;
	private String processname;
	private String machine;
	private String machineCode;
	private BigDecimal referTo;
	private String characteristicElement;
	private String characteristicProcess;
	private String specialCharacteristic;
	private BigDecimal lowerTolerance;
	private BigDecimal upperTolerance;
	private String evaluationDescription;
	private String evaluationIdNo;
	private String toolPosition;
	private int samplesNo;
	private String sampleFrequency;
	private String controlMethod;
	private String reactionPlan;
	private boolean checked;
	private String operationName;
	private String barcode;
	private AControlQuote source;
	/**
	 * Starts as an empty list so clone() can copy it without a null check; after setHistory(null),
	 * clone() throws NullPointerException.
	 */
	private List<ControlPlanHistory> history = new ArrayList<>();

	/**
	 * Get the order number of the operation associated with this control plan.
	 *
	 * @return the operation order number.
	 */
	@UITableColumn(columnOrder = 1, columnSize = 60, label = "Operazione N.", sortable = true, filterable = true)
	public int getOperationNumber() {
		return operationNumber;
	}

	/**
	 * Set the order number of the operation associated with this control plan.
	 *
	 * @param operationNumber the operation order number to set.
	 */
	public void setOperationNumber(int operationNumber) {
		this.operationNumber = operationNumber;
	}

	/**
	 * Get the process name associated with this control plan.
	 *
	 * @return the process name.
	 */
	@UITableColumn(columnOrder = 2, columnSize = 260, label = "Nome processo", sortable = true, filterable = true)
	public String getProcessname() {
		return processname;
	}

	/**
	 * Set the process name associated with this control plan.
	 *
	 * @param processname the process name to set.
	 */
	public void setProcessname(String processname) {
		this.processname = processname;
	}

	/**
	 * Get the machine used for the operation associated with this control plan.
	 *
	 * @return the machine description for the operation.
	 */
	@UITableColumn(columnOrder = 4, columnSize = 100, label = "Macchina", sortable = true, filterable = true)
	public String getMachine() {
		return machine;
	}

	/**
	 * Set the machine used for the operation associated with this control plan.
	 *
	 * @param machine the machine description for the operation to set.
	 */
	public void setMachine(String machine) {
		this.machine = machine;
	}

	/**
	 * Get the referTo value associated with this control plan.
	 *
	 * @return the referTo value.
	 */
	@UITableColumn(columnOrder = 5, columnSize = 50, label = "Pallinatura", sortable = true,filterable = true)
	public BigDecimal getReferTo() {
		return referTo;
	}

	/**
	 * Set the referTo value associated with this control plan.
	 *
	 * @param referTo the referTo value to set.
	 */
	public void setReferTo(BigDecimal referTo) {
		this.referTo = referTo;
	}

	/**
	 * Get the element characteristic associated with this control plan.
	 *
	 * @return the element characteristic.
	 */
	@UITableColumn(columnOrder = 6, columnSize = 150, label = "Elemento",sortable = true, filterable = true)
	public String getCharacteristicElement() {
		return characteristicElement;
	}

	/**
	 * Set the element characteristic associated with this control plan.
	 *
	 * @param characteristicElement the element characteristic to set.
	 */
	public void setCharacteristicElement(String characteristicElement) {
		this.characteristicElement = characteristicElement;
	}

	/**
	 * Get the process characteristic associated with this control plan.
	 *
	 * @return the process characteristic.
	 */
	@UITableColumn(columnOrder = 7, columnSize = 150, label = "Processo", sortable = true, filterable = true)
	public String getCharacteristicProcess() {
		return characteristicProcess;
	}

	/**
	 * Set the process characteristic associated with this control plan.
	 *
	 * @param characteristicProcess the process characteristic to set.
	 */
	public void setCharacteristicProcess(String characteristicProcess) {
		this.characteristicProcess = characteristicProcess;
	}

	/**
	 * Get the special characteristic associated with this control plan.
	 *
	 * @return the special characteristic.
	 */
	@UITableColumn(columnOrder = 8, columnSize = 50, label = "Classe", sortable = true, filterable = true)
	public String getSpecialCharacteristic() {
		return specialCharacteristic;
	}

	/**
	 * Set the special characteristic associated with this control plan.
	 *
	 * @param specialCharacteristic the special characteristic to set.
	 */
	public void setSpecialCharacteristic(String specialCharacteristic) {
		this.specialCharacteristic = specialCharacteristic;
	}

	/**
	 * Get the lower tolerance value associated with this control plan.
	 *
	 * @return the lower tolerance value.
	 */
	@UITableColumn(columnOrder = 9, columnSize = 60, label = "Toll.Inf.", sortable = true, scale = 3)
	public BigDecimal getLowerTolerance() {
		return lowerTolerance;
	}

	/**
	 * Set the lower tolerance value associated with this control plan.
	 *
	 * @param lowerTolerance the lower tolerance value to set.
	 */
	public void setLowerTolerance(BigDecimal lowerTolerance) {
		this.lowerTolerance = lowerTolerance;
	}

	/**
	 * Get the upper tolerance value associated with this control plan.
	 *
	 * @return the upper tolerance value.
	 */
	@UITableColumn(columnOrder = 10, columnSize = 60, label = "Toll.Sup.", sortable = true, scale = 3)
	public BigDecimal getUpperTolerance() {
		return upperTolerance;
	}

	/**
	 * Set the upper tolerance value associated with this control plan.
	 *
	 * @param upperTolerance the upper tolerance value to set.
	 */
	public void setUpperTolerance(BigDecimal upperTolerance) {
		this.upperTolerance = upperTolerance;
	}

	/**
	 * Get the evaluation description associated with this control plan.
	 *
	 * @return the evaluation description.
	 */
	@UITableColumn(columnOrder = 11, columnSize = 150, label = "Descriz.valutazione", sortable = true, filterable = true)
	public String getEvaluationDescription() {
		return evaluationDescription;
	}

	/**
	 * Set the evaluation description associated with this control plan.
	 *
	 * @param evaluationDescription the evaluation description to set.
	 */
	public void setEvaluationDescription(String evaluationDescription) {
		this.evaluationDescription = evaluationDescription;
	}

	/**
	 * Get the evaluation ID number associated with this control plan.
	 *
	 * @return the evaluation ID number.
	 */
	@UITableColumn(columnOrder = 12, columnSize = 100, label = "Matricola", sortable = true)
	public String getEvaluationIdNo() {
		return evaluationIdNo;
	}

	/**
	 * Set the evaluation ID number associated with this control plan.
	 *
	 * @param evaluationIdNo the evaluation ID number to set.
	 */
	public void setEvaluationIdNo(String evaluationIdNo) {
		this.evaluationIdNo = evaluationIdNo;
	}

	/**
	 * Get the number of samples associated with this control plan.
	 *
	 * @return the number of samples.
	 */
	@UITableColumn(columnOrder = 13, columnSize = 60, label = "Nr Campioni", sortable = true)
	public int getSamplesNo() {
		return samplesNo;
	}

	/**
	 * Set the number of samples associated with this control plan.
	 *
	 * @param samplesNo the number of samples to set.
	 */
	public void setSamplesNo(int samplesNo) {
		this.samplesNo = samplesNo;
	}

	/**
	 * Get the sample frequency associated with this control plan.
	 *
	 * @return the sample frequency.
	 */
	@UITableColumn(columnOrder = 14, columnSize = 60, label = "Freq.Campioni", sortable = true)
	public String getSampleFrequency() {
		return sampleFrequency;
	}

	/**
	 * Set the sample frequency associated with this control plan.
	 *
	 * @param sampleFrequency the sample frequency to set.
	 */
	public void setSampleFrequency(String sampleFrequency) {
		this.sampleFrequency = sampleFrequency;
	}

	/**
	 * Get the control method associated with this control plan.
	 *
	 * @return the control method.
	 */
	@UITableColumn(columnOrder = 15, columnSize = 100, label = "Metodo Contr.", sortable = true, filterable = true)
	public String getControlMethod() {
		return controlMethod;
	}

	/**
	 * Set the control method associated with this control plan.
	 *
	 * @param controlMethod the control method to set.
	 */
	public void setControlMethod(String controlMethod) {
		this.controlMethod = controlMethod;
	}

	/**
	 * Get the reaction plan associated with this control plan.
	 *
	 * @return the reaction plan.
	 */
	@UITableColumn(columnOrder = 16, columnSize = 100, label = "Piano reazione", sortable = true, filterable = true)
	public String getReactionPlan() {
		return reactionPlan;
	}

	/**
	 * Set the reaction plan associated with this control plan.
	 *
	 * @param reactionPlan the reaction plan to set.
	 */
	public void setReactionPlan(String reactionPlan) {
		this.reactionPlan = reactionPlan;
	}

	/**
	 * Check if the control plan is selected.
	 *
	 * @return true if the control plan is selected, false otherwise.
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * Set whether the control plan is selected.
	 *
	 * @param checked True if the control plan is selected, false otherwise.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Get the barcode associated with this control plan record.
	 *
	 * @return The barcode string.
	 */
	public String getBarcode() {
		return barcode;
	}

	/**
	 * Set the barcode associated with this control plan record.
	 *
	 * @param barcode The barcode string to set.
	 */
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	/**
	 * Get the short name of the operation associated with this control plan.
	 *
	 * @return the short name of the operation.
	 */
	@UITableColumn(columnOrder = 3, columnSize = 70, label = "Lavoraz.", sortable = true, filterable = true)
	public String getOperationName() {
		return operationName;
	}

	/**
	 * Set the short name of the operation associated with this control plan.
	 *
	 * @param operationName the short name of the operation to set.
	 */
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	@Override
	public ControlPlanDetail clone() {

		ControlPlanDetail newcp;
		try {
			// super.clone copies every field by reference. String and BigDecimal values are
			// immutable, so sharing them is harmless, but source still points to the same
			// AControlQuote as the original.
			newcp = (ControlPlanDetail) super.clone();
			// History gets a new list of cloned entries, so changes to the clone's history never
			// reach the original's.
			newcp.setHistory(getHistory().stream().map(cpd -> cpd.clone()).collect(Collectors.toList()));

			return newcp;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		// Reached only if cloning is refused, which cannot happen while the class implements
		// Cloneable.
		return null;
	}

	@UITableColumn(columnOrder = 3, columnSize = 40, label = "Cod.M.", sortable = true, filterable = true)
	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

	public AControlQuote getSource() {
		return source;
	}

	public void setSource(AControlQuote source) {
		this.source = source;
	}

	public List<ControlPlanHistory> getHistory() {
		return history;
	}

	public void setHistory(List<ControlPlanHistory> history) {
		// Stores the given list itself, not a copy, so later changes the caller makes to it show
		// through here.
		this.history = history;
	}

	@UITableColumn(columnOrder = 17, columnSize = 100, label = "Posiz.utensile", sortable = true, filterable = true)
	public String getToolPosition() {
		return toolPosition;
	}

	public void setToolPosition(String toolPosition) {
		this.toolPosition = toolPosition;
	}

}
