/*
 * Builds the editable table rows for a work cycle. The static factory get copies each row's data
 * from an ACycleRow and the lock flag from its parent ACycle, and picks the plain, prototype or
 * reworking subclass. Getters marked with UITableColumn declare the table's columns, and only
 * phase type, time, time type and the certificate flag are marked editable. The derived getters
 * for task, tool and account read through the referenced object and fall back to "" or 0 when it
 * is null. Source and locked have no setters, so they change only in the constructor or in get.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.ACycle;
import com.pelladex.logistic.data.model.ACycleRow;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.PhaseTimeType;
import com.pelladex.logistic.data.model.PhaseType;
import com.pelladex.logistic.data.model.Task;
import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;

public class CycleTmpRow implements ITransient, Cloneable {

	private int prg;

	private MachineTool tool;

	private Account account;

	private Task task;

	private String note;

	private BigDecimal time;

	private PhaseType phaseType;

	private PhaseTimeType timeType;

	private ACycleRow source;

	private boolean locked;
	private boolean needCertificate;
	/**
	 * costruttore
	 */
	public CycleTmpRow() {
		// Defaults for a row not built from a source: phase N, time type T_2, zero time, empty
		// note, unlocked, no certificate forced, and no source row.
		source = null;
		phaseType = PhaseType.N;
		timeType = PhaseTimeType.T_2;
		time = BigDecimal.ZERO;
		note = "";
		locked = false;
		needCertificate = false;
	}

	/**
	 * Both source and parent must be non-null, since their getters are called unconditionally and
	 * a null would throw NullPointerException. When proto and reworking are both true the
	 * prototype subclass wins. Note and needCertificate are not copied from the source, so they
	 * keep the constructor defaults of "" and false.
	 */
	public static CycleTmpRow get(ACycleRow source, ACycle parent, boolean reworking, boolean proto) {

		CycleTmpRow ctr;
		if (proto)
			ctr = new CycleTmpRowProto();
		else if (reworking)
			ctr = new CycleTmpRowReworking();
		else
			ctr = new CycleTmpRow();
		ctr.source = source;

		ctr.prg = source.getPrg();

		ctr.account = source.getAccount();
		ctr.task = source.getTask();
		ctr.tool = source.getTool();

		// se da rilavorare o se di tipo prototipo
		// preimposta fase N
		ctr.phaseType = reworking || proto ? PhaseType.N : source.getPhaseType();
		ctr.time = source.getTime();
		ctr.timeType = source.getTimeType();
		// The lock comes from the parent cycle, not from the row, so every row built for one cycle
		// shares the same locked value.
		ctr.locked = parent.isLocked();
		return ctr;
	}

	@UITableColumn(label = "Prg", columnOrder = 1, columnSize = 60, scale = 0)
	public int getPrg() {
		return prg;
	}

	public void setPrg(int prg) {
		this.prg = prg;
	}

	public MachineTool getTool() {
		return tool;
	}

	public void setTool(MachineTool tool) {
		this.tool = tool;
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	@UITableColumn(label = "Note", columnOrder = 9, columnSize = 500)
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@UITableColumn(label = "Lav.", columnOrder = 3, columnSize = 100)
	public String getTaskCode() {
		// A row without a task shows an empty code instead of throwing.
		return task != null ? getTask().getCode() : "";
	}

	@UITableColumn(label = "Descrizione Lav.", columnOrder = 4, columnSize = 300)
	public String getTaskDescription() {
		return task != null ? getTask().getDescription() : "";
	}

	@UITableColumn(label = "Mac", columnOrder = 5, columnSize = 60)
	public String getToolCode() {
		return tool != null ? getTool().getCode() : "";
	}

	@UITableColumn(label = "Descrizione Mac.", columnOrder = 5, columnSize = 300)
	public String getToolDescription() {
		return tool != null ? getTool().getDescription() : "";
	}

	@UITableColumn(label = "Fornitore", columnOrder = 7, columnSize = 100)
	public long getAccountCode() {
		// The account code is numeric, so a missing account shows as 0 rather than "".
		return account != null ? getAccount().getCode() : 0;
	}

	@UITableColumn(label = "Descrizione Fornitore", columnOrder = 8, columnSize = 300)
	public String getAccountDescription() {
		return account != null ? getAccount().getCompanyName() : "";
	}

	public ACycleRow getSource() {
		return source;
	}

	@UITableColumn(label = "Fase Loc", columnOrder = 9, columnSize = 100, editable = true)
	public PhaseType getPhaseType() {
		return phaseType;
	}

	public void setPhaseType(PhaseType phaseType) {
		this.phaseType = phaseType;
	}

	@UITableColumn(label = "Tempo lav", columnOrder = 10, columnSize = 100, editable = true, scale = 4)
	public BigDecimal getTime() {
		return time;
	}

	public void setTime(BigDecimal time) {
		this.time = time;
	}

	@UITableColumn(label = "Tipo tempo", columnOrder = 11, columnSize = 100, editable = true)
	public PhaseTimeType getTimeType() {
		return timeType;
	}

	public void setTimeType(PhaseTimeType timeType) {
		this.timeType = timeType;
	}

	public boolean isLocked() {
		return locked;
	}

	@UITableColumn(label = "Forza ric.certificato", columnOrder = 12, columnSize = 90, editable = true)
	public boolean isNeedCertificate() {
		return needCertificate;
	}

	public void setNeedCertificate(boolean needCertificate) {
		this.needCertificate = needCertificate;
	}

	@Override
	public String toString() {
		// Reference fields that are null are left out of the text, while prg, locked and
		// needCertificate are always printed.
		return "CycleTmpRow [prg=" + prg + ", " + (tool != null ? "tool=" + tool + ", " : "")
				+ (account != null ? "account=" + account + ", " : "") + (task != null ? "task=" + task + ", " : "")
				+ (note != null ? "note=" + note + ", " : "") + (time != null ? "time=" + time + ", " : "")
				+ (phaseType != null ? "phaseType=" + phaseType + ", " : "")
				+ (timeType != null ? "timeType=" + timeType + ", " : "")
				+ (source != null ? "source=" + source + ", " : "") + "locked=" + locked + ", needCertificate="
				+ needCertificate + "]";
	}

}
