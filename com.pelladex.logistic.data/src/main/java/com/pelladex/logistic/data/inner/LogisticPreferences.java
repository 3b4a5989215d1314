/*
 * Caches nineteen string settings read from an Eclipse instance-scope preferences node and writes
 * them back on request. Each getter calls load(), which fills every field from the node the first
 * time it runs or after the loaded flag is cleared, while setters only change the cached field.
 * store() writes every cached value, flushes the node and clears the flag, and setDirty() clears
 * it too, so the next getter re-reads the node. A setter call survives only if a getter has loaded
 * the cache before it, because a later load replaces all fields.
 */
package com.pelladex.logistic.data.inner;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class LogisticPreferences {
	
	/**
	 * Each constant's name, returned by toString(), is the preference key for one field; renaming
	 * a constant changes its key, so a value saved under the old name is no longer read and the
	 * field falls back to the empty string.
	 */
	private enum LocationParms {
		LOCATION, FIRSTPHASE, LASTPHASE, CPIPATHTEMPL, FMEAPATH, FMEACOVERPATH, 
			CPEPATHTEMPL, CCPATHTEMPL, IPTEMPL, PORTTEMPL, PATHOUTPUT, HIIPATH, 
			HIEPATH, HIFPATH, APPROVALPATH, APPROVALOUTPATH, CALIBRATIONOUTPATH, 
			INSTRUMENTRECORDPATH, PARAMETERSHEETTEMPL};
	
	private String location;
	private String firstPhase;
	private String lastPhase;
	private String cpiPathTemplate;
	private String cpePathTemplate;
	private String ccPathTemplate;
	private String fmeaPathTemplate;
	private String fmeaCoverPathTemplate;
	private String hiiPathTemplate;
	private String hiePathTemplate;
	private String hifPathTemplate;
	private String prodApprovalPathTemplate;
	private String parameterSheetPathTemplate;
	private String outputPath;
	private String approvalOutputPath;
	private String calibrationOutputPath;
	private String instrumentRecordPath;
	private String ipTemplate;
	private String portTemplate;
	/**
	 * False until load() has filled the fields; setDirty() and a completed store() reset it.
	 */
	private boolean loaded = false;
	/**
	 * Values are read from and put into this node in memory; only the flush in store() persists
	 * them.
	 */
	private final Preferences backend = InstanceScope.INSTANCE.getNode("com.pelladex.logistic.data");
	
	/**
	 * Makes the next getter reload every field from the node, replacing any value set through a
	 * setter but not yet stored.
	 */
	public void setDirty() {
		loaded = false;
	}
	
	/**
	 * Like every getter here, loads the whole cache first when it is not loaded.
	 */
	public String getLocation() {
		load();
		return location;
	}
	
	/**
	 * Reads all nineteen keys; a key missing from the node gives the empty string, so a fresh node
	 * yields "" rather than null. Values set while loaded is false are overwritten here.
	 */
	private void load() {
		if(loaded) return;
		setLocation(backend.get(LocationParms.LOCATION.toString(), ""));
		setFirstPhase(backend.get(LocationParms.FIRSTPHASE.toString(), ""));
		setLastPhase(backend.get(LocationParms.LASTPHASE.toString(), ""));
		setIpTemplate(backend.get(LocationParms.IPTEMPL.toString(), ""));
		setCpiPathTemplate(backend.get(LocationParms.CPIPATHTEMPL.toString(), ""));
		setCpePathTemplate(backend.get(LocationParms.CPEPATHTEMPL.toString(), ""));
		setCcPathTemplate(backend.get(LocationParms.CCPATHTEMPL.toString(), ""));
		setPortTemplate(backend.get(LocationParms.PORTTEMPL.toString(), ""));
		setOutputPath(backend.get(LocationParms.PATHOUTPUT.toString(), ""));
		setFmeaPathTemplate(backend.get(LocationParms.FMEAPATH.toString(), ""));
		setFmeaCoverPathTemplate(backend.get(LocationParms.FMEACOVERPATH.toString(), ""));
		setHiiPathTemplate(backend.get(LocationParms.HIIPATH.toString(), ""));
		setHiePathTemplate(backend.get(LocationParms.HIEPATH.toString(), ""));
		setHifPathTemplate(backend.get(LocationParms.HIFPATH.toString(), ""));
		setProdApprovalPathTemplate(backend.get(LocationParms.APPROVALPATH.toString(), ""));
		setApprovalOutputPath(backend.get(LocationParms.APPROVALOUTPATH.toString(), ""));
		setCalibrationOutputPath(backend.get(LocationParms.CALIBRATIONOUTPATH.toString(), ""));
		setInstrumentRecordPath(backend.get(LocationParms.INSTRUMENTRECORDPATH.toString(), ""));
		setParameterSheetPathTemplate(backend.get(LocationParms.PARAMETERSHEETTEMPL.toString(), ""));
		loaded = true;
	}

	/**
	 * Each getter runs load() first, so if the cache is not loaded, the node's current values are
	 * written back unchanged and earlier setter calls are lost. Preferences.put throws
	 * NullPointerException for a null value, so a field set to null stops the store before the
	 * flush.
	 */
	public void store() throws BackingStoreException {
		backend.put(LocationParms.LOCATION.toString(), getLocation());
		backend.put(LocationParms.FIRSTPHASE.toString(), getFirstPhase());
		backend.put(LocationParms.LASTPHASE.toString(), getLastPhase());
		backend.put(LocationParms.IPTEMPL.toString(), getIpTemplate());
		backend.put(LocationParms.CPIPATHTEMPL.toString(), getCpiPathTemplate());
		backend.put(LocationParms.CPEPATHTEMPL.toString(), getCpePathTemplate());
		backend.put(LocationParms.CCPATHTEMPL.toString(), getCcPathTemplate());
		backend.put(LocationParms.PORTTEMPL.toString(), getPortTemplate());
		backend.put(LocationParms.PATHOUTPUT.toString(), getOutputPath());
		backend.put(LocationParms.FMEAPATH.toString(), getFmeaPathTemplate());
		backend.put(LocationParms.FMEACOVERPATH.toString(), getFmeaCoverPathTemplate());
		backend.put(LocationParms.HIIPATH.toString(), getHiiPathTemplate());
		backend.put(LocationParms.HIEPATH.toString(), getHiePathTemplate());
		backend.put(LocationParms.HIFPATH.toString(), getHifPathTemplate());
		backend.put(LocationParms.APPROVALPATH.toString(), getProdApprovalPathTemplate());
		backend.put(LocationParms.APPROVALOUTPATH.toString(), getApprovalOutputPath());
		backend.put(LocationParms.CALIBRATIONOUTPATH.toString(), getCalibrationOutputPath());
		backend.put(LocationParms.INSTRUMENTRECORDPATH.toString(), getInstrumentRecordPath());
		backend.put(LocationParms.PARAMETERSHEETTEMPL.toString(), getParameterSheetPathTemplate());
		// If flush throws BackingStoreException, the flag is not cleared and the cache keeps the
		// values just put.
		backend.flush();
		// Clearing the flag makes the next getter read back what the node now holds.
		loaded = false;
	}

	/**
	 * Setters change only the cached field; nothing reaches the node until store().
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	public String getCpiPathTemplate() {
		load();
		return cpiPathTemplate;
	}

	public void setCpiPathTemplate(String cpiPathTemplate) {
		this.cpiPathTemplate = cpiPathTemplate;
	}

	public String getCpePathTemplate() {
		load();
		return cpePathTemplate;
	}

	public void setCpePathTemplate(String cpePathTemplate) {
		this.cpePathTemplate = cpePathTemplate;
	}

	public String getCcPathTemplate() {
		load();
		return ccPathTemplate;
	}

	public void setCcPathTemplate(String ccPathTemplate) {
		this.ccPathTemplate = ccPathTemplate;
	}

	public String getIpTemplate() {
		load();
		return ipTemplate;
	}

	public void setIpTemplate(String ipTemplate) {
		this.ipTemplate = ipTemplate;
	}

	public String getPortTemplate() {
		load();
		return portTemplate;
	}

	public void setPortTemplate(String portTemplate) {
		this.portTemplate = portTemplate;
	}

	public String getOutputPath() {
		load();
		return outputPath;
	}

	/**
	 * Stored under the PATHOUTPUT key.
	 */
	public void setOutputPath(String pathOutput) {
		this.outputPath = pathOutput;
	}

	public String getFirstPhase() {
		load();
		return firstPhase;
	}

	public void setFirstPhase(String firstPhase) {
		this.firstPhase = firstPhase;
	}

	public String getLastPhase() {
		load();
		return lastPhase;
	}

	public void setLastPhase(String lastPhase) {
		this.lastPhase = lastPhase;
	}

	public String getFmeaPathTemplate() {
		load();
		return fmeaPathTemplate;
	}

	public void setFmeaPathTemplate(String fmeaPathTemplate) {
		this.fmeaPathTemplate = fmeaPathTemplate;
	}

	public String getFmeaCoverPathTemplate() {
		load();
		return fmeaCoverPathTemplate;
	}

	public void setFmeaCoverPathTemplate(String fmeaCoverPathTemplate) {
		this.fmeaCoverPathTemplate = fmeaCoverPathTemplate;
	}

	public String getHiiPathTemplate() {
		load();
		return hiiPathTemplate;
	}

	public void setHiiPathTemplate(String hiiPathTemplate) {
		this.hiiPathTemplate = hiiPathTemplate;
	}

	public String getHiePathTemplate() {
		load();
		return hiePathTemplate;
	}

	public void setHiePathTemplate(String hiePathTemplate) {
		this.hiePathTemplate = hiePathTemplate;
	}

	public String getHifPathTemplate() {
		load();
		return hifPathTemplate;
	}

	public void setHifPathTemplate(String hifPathTemplate) {
		this.hifPathTemplate = hifPathTemplate;
	}

	public String getProdApprovalPathTemplate() {
		load();
		return prodApprovalPathTemplate;
	}

	/**
	 * Stored under the APPROVALPATH key.
	 */
	public void setProdApprovalPathTemplate(String prodApprovalPathTemplate) {
		this.prodApprovalPathTemplate = prodApprovalPathTemplate;
	}

	public String getApprovalOutputPath() {
		load();
		return approvalOutputPath;
	}

	public void setApprovalOutputPath(String approvalOutputPath) {
		this.approvalOutputPath = approvalOutputPath;
	}

	public String getCalibrationOutputPath() {
		load();
		return calibrationOutputPath;
	}

	public void setCalibrationOutputPath(String calibrationOutputPath) {
		this.calibrationOutputPath = calibrationOutputPath;
	}

	public String getInstrumentRecordPath() {
		load();
		return instrumentRecordPath;
	}

	public void setInstrumentRecordPath(String instrumentRecordPath) {
		this.instrumentRecordPath = instrumentRecordPath;
	}

	public String getParameterSheetPathTemplate() {
		load();
		return parameterSheetPathTemplate;
	}

	/**
	 * Stored under the PARAMETERSHEETTEMPL key.
	 */
	public void setParameterSheetPathTemplate(String parameterSheetPathTemplate) {
		this.parameterSheetPathTemplate = parameterSheetPathTemplate;
	}
	
	
}
