/*
 * JPA entity for one phase row of a production cycle, mapped to table CICOR00F and identified by
 * an embedded composite key. Its machine tool, account, task and item are loaded in the same query
 * through outer joins. Named queries find rows by barcode, by next barcode or by item code
 * pattern, or list the mandatory phases of one cycle in phase order. Equality and hashing use only
 * the key, so they match the persistence identity.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.SystemYesNoConverter;
import com.pelladex.videosupport.UITableInnerColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

@Entity
@NamedQueries({ 
	
	// The item lookup uses like, so callers must put any wildcards into :code; a code without them
	// matches only exactly.
	@NamedQuery(name = "cyclecByBarcode", query = "select c from CycleCRow c where c.barcode=:barcode"),
	@NamedQuery(name = "cyclesByItem", query = "select c from CycleCRow c where c.product.code like :code"),
	@NamedQuery(name = "cyclecByBarcodeNext", query = "select c from CycleCRow c where c.barcodeNext=:barcode"),
	@NamedQuery(name = "cycleCDetail", query = "select c from CycleCRow c where c.key.type=:type and c.key.year=:year and c.key.number=:number and c.key.prg=:prg  and c.optionalPhase=false order by c.key.prc") })

@Table(name = "CICOR00F")
@Cache(type=CacheType.SOFT_WEAK, isolation=CacheIsolationType.ISOLATED)
public class CycleCRow implements ICycleRow {

	@EmbeddedId
	private CycleCPk key;
	
	// An outer join fetch keeps rows whose CICMAC matches no machine; those rows load with a null
	// tool instead of being dropped.
	@JoinColumn(name = "CICMAC")
	@JoinFetch(JoinFetchType.OUTER)
	private MachineTool tool;

	@JoinColumn(name = "CICFOR")
	@JoinFetch(JoinFetchType.OUTER)
	private Account account;

	@JoinColumn(name = "CICOPE")
	@JoinFetch(JoinFetchType.OUTER)
	private Task task;

	@JoinColumn(name = "CICART")
	@JoinFetch(JoinFetchType.OUTER)
	private Item product;

	@Column(name = "CICBOL")
	private String barcode;

	@Column(name = "CICSPC")
	private String spc;

	// Lookup by this column through cyclecByBarcodeNext finds the row whose next barcode equals a
	// given barcode.
	@Column(name = "CICBOLS")
	private String barcodeNext;

	@Column(name = "CICPREL")
	private String phaseType;

	@Column(name = "CICVERS")
	private String version;

	@Column(name = "CICEPR", precision = 20, scale = 9)
	private BigDecimal prodTime;

	@Column(name = "CICQTACP", precision = 20, scale = 9)
	private BigDecimal wrkQuantity;

	@Column(name = "CICQTL", precision = 20, scale = 9)
	private BigDecimal totQuantity;

	// Stored as a yes/no code through SystemYesNoConverter; the false filter in cycleCDetail goes
	// through the same converter.
	@Column(name = "CICFACO")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean optionalPhase;

	@Convert(converter = SystemYesNoConverter.class)
	@Column(name = "CICSOS")
	private boolean suspendend;

	public CycleCRow() {
	}

	@UITableInnerColumn(columnOrder = 1)
	public CycleCPk getKey() {
		return key;
	}

	public void setKey(CycleCPk key) {
		this.key = key;
	}

	@Override
	public MachineTool getTool() {
		return tool;
	}

	public void setTool(MachineTool tool) {
		this.tool = tool;
	}

	@Override
	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	@Override
	@UITableInnerColumn(columnOrder = 2)
	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	@Override
	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public Item getProduct() {
		return product;
	}

	public void setProduct(Item product) {
		this.product = product;
	}

	@Override
	public int getCyclePrg() {
		// Requires a key to be set, since getKey() is dereferenced directly.
		return getKey().getPrc();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With a key whose hash is 7, the result is 31 * 1 + 7 = 38; a null key gives 31.
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means an instance of a subclass is never equal to a plain
		// CycleCRow, even with the same key.
		if (getClass() != obj.getClass())
			return false;
		CycleCRow other = (CycleCRow) obj;
		// Two rows that both have no key count as equal, which can matter for new entities held in
		// sets before keys are assigned.
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		return true;
	}

	public String getBarcodeNext() {
		return barcodeNext;
	}

	public void setBarcodeNext(String barcodeNext) {
		this.barcodeNext = barcodeNext;
	}

	public BigDecimal getProdTime() {
		return prodTime;
	}

	public void setProdTime(BigDecimal prodTime) {
		this.prodTime = prodTime;
	}

	public BigDecimal getWrkQuantity() {
		return wrkQuantity;
	}

	public void setWrkQuantity(BigDecimal wrkQuantity) {
		this.wrkQuantity = wrkQuantity;
	}

	public String getPhaseType() {
		return phaseType;
	}

	public void setPhaseType(String phaseType) {
		this.phaseType = phaseType;
	}

	public BigDecimal getTotQuantity() {
		return totQuantity;
	}

	public void setTotQuantity(BigDecimal totQuantity) {
		this.totQuantity = totQuantity;
	}

	public String getSpc() {
		return spc;
	}

	public void setSpc(String spc) {
		this.spc = spc;
	}

	public boolean isPhaseAus() {
		// True only when the task type is P and no account is linked; the task must be present,
		// because getTask() is dereferenced without a check.
		if (getTask().getTaskType() == TaskType.P && getAccount() == null)
			return true;
		else
			return false;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isSuspendend() {
		return suspendend;
	}

	public void setSuspendend(boolean suspendend) {
		this.suspendend = suspendend;
	}
}
