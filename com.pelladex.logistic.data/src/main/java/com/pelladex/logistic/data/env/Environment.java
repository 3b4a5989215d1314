/*
 * Holds the program's runtime settings in mutable, bean-style form: mail recipients for each kind
 * of notification, the SMTP server, a drawings path, order-type codes, user lists for each
 * department and a per-user map of command authorizations. Besides plain getters and setters it
 * answers three questions. checkAuth decides whether a user may run a command, falling back from
 * the user's entry to the DEFAULT entry and then to true. isPartOf tells whether a user belongs to
 * a department, and getUsers lists the configured users. List getters hand out the stored lists
 * themselves and list setters keep the caller's list, so these lists are shared with callers.
 */
package com.pelladex.logistic.data.env;

import com.pelladex.logistic.data.UserType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Environment {
	/**
	 * Every mail field starts with the same default value and keeps it until its setter is called;
	 * no setter checks the format of what it stores.
	 */
	private String smtpServer = "127.0.0.1";
	private String mailSender = "me@dft.mail";
	private String mailPackingListPrt = "me@dft.mail";
	private String mailMissingPackingListPrt = "me@dft.mail";
	private String mailPackingListQual= "me@dft.mail";
	private String mailPackingListCert= "me@dft.mail";
	private String mailDelta= "me@dft.mail";
	private String mailSheet= "me@dft.mail";
	private String mailAPQP= "me@dft.mail";
	private String drawingsPath = "/home/appuser/tmp/tmp/drawings";
	private String mailMissingControlPlan = "me@dft.mail";
	
	/**
	 * Authorizations keyed by user name. checkAuth upper-cases the name before looking it up, so
	 * keys must be stored in upper case to be found. The entry under DFT_USER supplies the
	 * fallback for every user.
	 */
	private Map<String,Auth> userAuth = new HashMap<>();
	/**
	 * Order-type codes kept as plain strings; the setters replace the whole list rather than
	 * adding to it.
	 */
	private List<String> samplesOrdersType = new ArrayList<>();
	private List<String> productionOrdersType = new ArrayList<>();
	
	
	/**
	 * Answer given when neither the user's entry nor the default entry settles a command, so a
	 * command nobody configured is allowed.
	 */
	private static final boolean DFT_AUTH = true;
	/**
	 * Key of the fallback entry in userAuth; getUsers leaves it out of its result.
	 */
	private static final String DFT_USER = "DEFAULT";
	
	/**
	 * Department membership lists read by isPartOf, which compares them against the trimmed,
	 * upper-cased user name. Entries must therefore be stored trimmed and in upper case or they
	 * never match.
	 */
	private List<String> techDirectionUsers = new ArrayList<>();
	private List<String> logisticUsers = new ArrayList<>();
	private List<String> purchaseUsers = new ArrayList<>();
	private List<String> sellUsers = new ArrayList<>();
	private List<String> productionUsers = new ArrayList<>();
	private List<String> qualityUsers = new ArrayList<>();
	private List<String> maintenanceUsers = new ArrayList<>();
	private List<String> projectManagerUsers = new ArrayList<>();
	

	/**
	 * @return the smtpServer
	 */
	public String getSmtpServer() {
		return smtpServer;
	}
	/**
	 * @param smtpServer the smtpServer to set
	 */
	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}
	/**
	 * @return the mailSender
	 */
	public String getMailSender() {
		return mailSender;
	}
	/**
	 * @param mailSender the mailSender to set
	 */
	public void setMailSender(String mailSender) {
		this.mailSender = mailSender;
	}
	/**
	 * @return the mailPackingListPrt
	 */
	public String getMailPackingListPrt() {
		return mailPackingListPrt;
	}
	/**
	 * @param mailPackingListPrt the mailPackingListPrt to set
	 */
	public void setMailPackingListPrt(String mailPackingListPrt) {
		this.mailPackingListPrt = mailPackingListPrt;
	}
	/**
	 * Restituisce vero se l'utente è abilitato per il comando indicato prova anche la configurazione di default
	 * @param user utente collegato
	 * @param commandId comando da verificare
	 * @param parms parametri aggiunti all'identificativo del comando
	 * @return vero se l'utente è abilitato
	 */
	public boolean checkAuth(String user,String commandId,String... parms) {
		// The name is upper-cased before lookup, so "user1" and "USER1" reach the same entry.
		Auth auth = userAuth.get(user.toUpperCase());
		Auth defaultAuth = userAuth.get(DFT_USER);
		
		// With no entry for the user and none for DEFAULT, every command is allowed, before any
		// parameters are even looked at.
		if (auth == null && defaultAuth == null) return DFT_AUTH;
		
		if (parms.length > 0) {
			// Parameters become part of the key because Arrays.toString brackets them and
			// separates them with commas: command "print" with parms "A" and "B" is looked up as
			// "print-[A, B]".
			commandId += "-"+Arrays.toString(parms);
		}
		
		// A user without an entry takes the default entry's value for the command, or true if that
		// entry lacks the command.
		if (auth == null)
			return defaultAuth.getIdAuth().getOrDefault(commandId, DFT_AUTH);
		
		// The user's own value wins when present, then the default entry's value, then true. A
		// user entry mapping the command to false therefore blocks it even when DEFAULT allows it.
		return auth.getIdAuth().getOrDefault(commandId,defaultAuth == null ? DFT_AUTH : defaultAuth.getIdAuth().getOrDefault(commandId, DFT_AUTH));
	}
	/**
	 * @return the mailPackingListQual
	 */
	public String getMailPackingListQual() {
		return mailPackingListQual;
	}
	/**
	 * @param mailPackingListQual the mailPackingListQual to set
	 */
	public void setMailPackingListQual(String mailPackingListQual) {
		this.mailPackingListQual = mailPackingListQual;
	}
	/**
	 * @return the mailPackingListCert
	 */
	public String getMailPackingListCert() {
		return mailPackingListCert;
	}
	/**
	 * @param mailPackingListCert the mailPackingListCert to set
	 */
	public void setMailPackingListCert(String mailPackingListCert) {
		this.mailPackingListCert = mailPackingListCert;
	}

	/**
	 * @return the samplesOrdersType
	 */
	public List<String> getSamplesOrdersType() {
		return samplesOrdersType;
	}

	/**
	 * @param samplesOrdersType the samplesOrdersType to set
	 */
	public void setSamplesOrdersType(List<String> samplesOrdersType) {
		this.samplesOrdersType = samplesOrdersType;
	}
	/**
	 * @return the mailDelta
	 */
	public String getMailDelta() {
		return mailDelta;
	}
	/**
	 * @param mailDelta the mailDelta to set
	 */
	public void setMailDelta(String mailDelta) {
		this.mailDelta = mailDelta;
	}
	/**
	 * @return the mailMissingPackingListPrt
	 */
	public String getMailMissingPackingListPrt() {
		return mailMissingPackingListPrt;
	}
	/**
	 * @param mailMissingPackingListPrt the mailMissingPackingListPrt to set
	 */
	public void setMailMissingPackingListPrt(String mailMissingPackingListPrt) {
		this.mailMissingPackingListPrt = mailMissingPackingListPrt;
	}
	/**
	 * @return the techDirectionUsers
	 */
	public List<String> getTechDirectionUsers() {
		// Returns the stored list itself, not a copy, so changes made by the caller alter what
		// isPartOf sees.
		return techDirectionUsers;
	}
	/**
	 * @param techDirectionUsers the techDirectionUsers to set
	 */
	public void setTechDirectionUsers(List<String> techDirectionUsers) {
		// Keeps a reference to the caller's list; later changes the caller makes to that list take
		// effect here too.
		this.techDirectionUsers = techDirectionUsers;
	}
	/**
	 * @return the logisticUsers
	 */
	public List<String> getLogisticUsers() {
		return logisticUsers;
	}
	/**
	 * @param logisticUsers the logisticUsers to set
	 */
	public void setLogisticUsers(List<String> logisticUsers) {
		this.logisticUsers = logisticUsers;
	}
	/**
	 * @return the purchaseUsers
	 */
	public List<String> getPurchaseUsers() {
		return purchaseUsers;
	}
	/**
	 * @param purchaseUsers the purchaseUsers to set
	 */
	public void setPurchaseUsers(List<String> purchaseUsers) {
		this.purchaseUsers = purchaseUsers;
	}
	/**
	 * @return the sellUsers
	 */
	public List<String> getSellUsers() {
		return sellUsers;
	}
	/**
	 * @param sellUsers the sellUsers to set
	 */
	public void setSellUsers(List<String> sellUsers) {
		this.sellUsers = sellUsers;
	}
	/**
	 * @return the productionUsers
	 */
	public List<String> getProductionUsers() {
		return productionUsers;
	}
	/**
	 * @param productionUsers the productionUsers to set
	 */
	public void setProductionUsers(List<String> productionUsers) {
		this.productionUsers = productionUsers;
	}
	/**
	 * @return the qualityUsers
	 */
	public List<String> getQualityUsers() {
		return qualityUsers;
	}
	/**
	 * @param qualityUsers the qualityUsers to set
	 */
	public void setQualityUsers(List<String> qualityUsers) {
		this.qualityUsers = qualityUsers;
	}
	public boolean isPartOf(UserType type,String connectedUser) {
		// Upper-cases and trims the name so the check ignores case and surrounding blanks: " user1
		// " becomes "USER1".
		connectedUser = connectedUser.toUpperCase().trim();
		switch (type) {
		case TECH_DIRECTION: return techDirectionUsers.contains(connectedUser);
		case LOGISTIC: return logisticUsers.contains(connectedUser);
		case PURCHASE: return purchaseUsers.contains(connectedUser);
		case SELL: return sellUsers.contains(connectedUser);
		case PRODUCTION: return productionUsers.contains(connectedUser);
		case QUALITY: return qualityUsers.contains(connectedUser);
		case MAINTENANCE: return maintenanceUsers.contains(connectedUser);
		case PROJECT_MANAGER: return projectManagerUsers.contains(connectedUser);
		// Any UserType without a case here is reported as not belonging.
		default: return false;
		}
	}
	/**
	 * @return the mailMissingControlPlan
	 */
	public String getMailMissingControlPlan() {
		return mailMissingControlPlan;
	}
	/**
	 * @param mailMissingConrolPlan the mailMissingControlPlan to set
	 */
	public void setMailMissingControlPlan(String mailMissingConrolPlan) {
		this.mailMissingControlPlan = mailMissingConrolPlan;
	}
	/**
	 * @return the mailSheet
	 */
	public String getMailSheet() {
		return mailSheet;
	}
	/**
	 * @param mailSheet the mailSheet to set
	 */
	public void setMailSheet(String mailSheet) {
		this.mailSheet = mailSheet;
	}
	/**
	 * @return the drawingsPath
	 */
	public String getDrawingsPath() {
		return drawingsPath;
	}
	/**
	 * @param drawingsPath the drawingsPath to set
	 */
	public void setDrawingsPath(String drawingsPath) {
		this.drawingsPath = drawingsPath;
	}
	/**
	 * @return the productionOrdersType
	 */
	public List<String> getProductionOrdersType() {
		return productionOrdersType;
	}
	/**
	 * @param productionOrdersType the productionOrdersType to set
	 */
	public void setProductionOrdersType(List<String> productionOrdersType) {
		this.productionOrdersType = productionOrdersType;
	}
	/**
	 * @return the mailAPQP
	 */
	public String getMailAPQP() {
		return mailAPQP;
	}
	/**
	 * @param mailAPQP the mailAPQP to set
	 */
	public void setMailAPQP(String mailAPQP) {
		this.mailAPQP = mailAPQP;
	}
	/**
	 * @return the maintenanceUsers
	 */
	public List<String> getMaintenanceUsers() {
		return maintenanceUsers;
	}
	/**
	 * @param maintenanceUsers the maintenanceUsers to set
	 */
	public void setMaintenanceUsers(List<String> maintenanceUsers) {
		this.maintenanceUsers = maintenanceUsers;
	}
	/**
	 * @return the projectManagerUsers
	 */
	public List<String> getProjectManagerUsers() {
		return projectManagerUsers;
	}
	/**
	 * @param projectManagerUsers the projectManagerUsers to set
	 */
	public void setProjectManagerUsers(List<String> projectManagerUsers) {
		this.projectManagerUsers = projectManagerUsers;
	}
	
	public List<String> getUsers() {
		// An absent map yields an empty, immutable list rather than a stream over null.
		if (userAuth == null) return List.of();
		
		// Returns the user keys without DEFAULT, in natural String order, as an unmodifiable list:
		// keys {DEFAULT, USER2, USER1} give [USER1, USER2].
		return userAuth.keySet().stream()
				.filter(p -> !p.equals(DFT_USER))
				.sorted()
				.toList();
	}
}
