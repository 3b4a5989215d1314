/*
 * Records one change to a control-plan detail. Most tracked values appear twice, as a plain field
 * and a Prv counterpart, alongside the user, timestamp and version of the change. The class only
 * stores values: it never compares or derives one field from another, so callers fill both sides
 * of each pair. ControlPlanDetail.clone copies every history entry through this class's clone.
 */
package com.pelladex.logistic.data.model.trans;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class ControlPlanHistory implements Cloneable {
	private String processName;
	/**
	 * modDate is kept as text, separately from modDateOrg; setting one never updates the other.
	 */
	private String modDate;
	/**
	 * Holds the change timestamp as a LocalDateTime, for callers that need a real date rather than
	 * the text in modDate.
	 */
	private LocalDateTime modDateOrg;
	private int operationNumber;
	private BigDecimal referTo;
	private String note;
	private String evaluationDescription;
	private String evaluationDescriptionPrv;
	private int samplesNo;
	private int samplesNoPrv;
	private String sampleFrequency;
	private String sampleFrequencyPrv;
	private BigDecimal lowerTolerance;
	private BigDecimal upperTolerance;
	private BigDecimal lowerTolerancePrv;
	private BigDecimal upperTolerancePrv;
	/**
	 * These six int scores default to 0 when never set, so 0 cannot be told apart from a missing
	 * value.
	 */
	private int gravity;
	private int probability;
	private int detectability;
	private int gravityPrv;
	private int probabilityPrv;
	private int detectabilityPrv;
	private String modUser;
	private String version;

	/**
	 * A field-by-field copy is enough here, because every field is a primitive or an immutable JDK
	 * type (String, BigDecimal, LocalDateTime). The clone therefore shares no mutable state with
	 * the original.
	 */
	@Override
	public ControlPlanHistory clone() {
		try {
			return (ControlPlanHistory) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return null;
	}

	public String getModDate() {
		return modDate;
	}

	public void setModDate(String modDate) {
		this.modDate = modDate;
	}

	public int getOperationNumber() {
		return operationNumber;
	}

	public void setOperationNumber(int operationNumber) {
		this.operationNumber = operationNumber;
	}

	public BigDecimal getReferTo() {
		return referTo;
	}

	public void setReferTo(BigDecimal referTo) {
		this.referTo = referTo;
	}


	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	public String getEvaluationDescription() {
		return evaluationDescription;
	}

	/**
	 * The value is stored in evaluationDescription, whatever the parameter is named.
	 */
	public void setEvaluationDescription(String controlMethod) {
		this.evaluationDescription = controlMethod;
	}

	public String getEvaluationDescriptionPrv() {
		return evaluationDescriptionPrv;
	}

	/**
	 * The value goes into evaluationDescriptionPrv.
	 */
	public void setEvaluationDescriptionPrv(String controlMethodPrv) {
		this.evaluationDescriptionPrv = controlMethodPrv;
	}

	public int getSamplesNo() {
		return samplesNo;
	}

	public void setSamplesNo(int samplesNo) {
		this.samplesNo = samplesNo;
	}

	/**
	 * Defaults to 0 when never set.
	 */
	public int getSamplesNoPrv() {
		return samplesNoPrv;
	}

	public void setSamplesNoPrv(int samplesNoPrv) {
		this.samplesNoPrv = samplesNoPrv;
	}

	public String getSampleFrequency() {
		return sampleFrequency;
	}

	public void setSampleFrequency(String sampleFrequency) {
		this.sampleFrequency = sampleFrequency;
	}

	/**
	 * May be null when no value was recorded.
	 */
	public String getSampleFrequencyPrv() {
		return sampleFrequencyPrv;
	}

	public void setSampleFrequencyPrv(String sampleFrequencyPrv) {
		this.sampleFrequencyPrv = sampleFrequencyPrv;
	}

	public BigDecimal getLowerTolerance() {
		return lowerTolerance;
	}

	public void setLowerTolerance(BigDecimal lowerTolerance) {
		this.lowerTolerance = lowerTolerance;
	}

	public BigDecimal getUpperTolerance() {
		return upperTolerance;
	}

	public void setUpperTolerance(BigDecimal upperTolerance) {
		this.upperTolerance = upperTolerance;
	}

	/**
	 * The Prv tolerance fields may be null independently of the current ones.
	 */
	public BigDecimal getLowerTolerancePrv() {
		return lowerTolerancePrv;
	}

	public void setLowerTolerancePrv(BigDecimal lowerTolerancePrv) {
		this.lowerTolerancePrv = lowerTolerancePrv;
	}

	public BigDecimal getUpperTolerancePrv() {
		return upperTolerancePrv;
	}

	public void setUpperTolerancePrv(BigDecimal upperTolerancePrv) {
		this.upperTolerancePrv = upperTolerancePrv;
	}

	public LocalDateTime getModDateOrg() {
		return modDateOrg;
	}

	public void setModDateOrg(LocalDateTime modDateOrg) {
		this.modDateOrg = modDateOrg;
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public int getProbability() {
		return probability;
	}

	public void setProbability(int probability) {
		this.probability = probability;
	}

	public int getDetectability() {
		return detectability;
	}

	public void setDetectability(int detectability) {
		this.detectability = detectability;
	}

	/**
	 * Like the current scores, the Prv scores default to 0.
	 */
	public int getGravityPrv() {
		return gravityPrv;
	}

	public void setGravityPrv(int gravityPrv) {
		this.gravityPrv = gravityPrv;
	}

	public int getProbabilityPrv() {
		return probabilityPrv;
	}

	public void setProbabilityPrv(int probabilityPrv) {
		this.probabilityPrv = probabilityPrv;
	}

	public int getDetectabilityPrv() {
		return detectabilityPrv;
	}

	public void setDetectabilityPrv(int detectabilityPrv) {
		this.detectabilityPrv = detectabilityPrv;
	}

	public String getProcessName() {
		return processName;
	}

	/**
	 * The value is stored in processName.
	 */
	public void setProcessName(String operationName) {
		this.processName = operationName;
	}

	public String getModUser() {
		return modUser;
	}

	public void setModUser(String modUser) {
		this.modUser = modUser;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * version is kept as a plain string, and nothing here checks or parses it.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

}
