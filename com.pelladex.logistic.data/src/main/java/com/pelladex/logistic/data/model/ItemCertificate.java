/*
 * Persistent link between an item and an account that records a certificate type, a validity
 * window, a note and an order reference (type, year, number, progressive). The named queries
 * select these links by a LIKE pattern on item code or description, or by account and item,
 * optionally narrowed by type and by a date inside the window. Getters carry table-column
 * annotations for the UI. The PPAP level, closed flag and residual quantity come from a transient
 * CustOrder that callers must attach first, and setters on those columns raise flags telling the
 * saving code which order changes to write.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.XcondaYearConverter;
import com.pelladex.videosupport.UITableColumn;
import com.pelladex.videosupport.UITableInnerColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.QueryHint;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

@Entity
@Table(name="JARTCE00F")
@NamedQueries({
// The same :filter is matched against both item code and description. The batch hints load items
// and accounts in bulk instead of one query per row.
@NamedQuery(name="allCerts",query="select a from ItemCertificate a where (a.item.code like :filter or a.item.description like :filter ) "
		+ " order by a.item.code, a.account.code", hints = {
		@QueryHint(name = "eclipselink.batch", value = "a.item"),
		@QueryHint(name = "eclipselink.batch", value = "a.account") }),
@NamedQuery(name="allCertsType",query="select a from ItemCertificate a where (a.item.code like :filter or a.item.description like :filter ) "
		+ "and a.certificateType=:type "
		+ " order by a.item.code, a.account.code", hints = {
		@QueryHint(name = "eclipselink.batch", value = "a.item"),
		@QueryHint(name = "eclipselink.batch", value = "a.account") }),				
@NamedQuery(name="checkCertificate",query="select a from ItemCertificate a where a.account=:account and a.item=:item", hints = {
		@QueryHint(name = "eclipselink.batch", value = "a.item"),
		@QueryHint(name = "eclipselink.batch", value = "a.account") }),
@NamedQuery(name="activeCerts",query="select a from ItemCertificate a where (a.item.code like :filter or a.item.description like :filter ) "
		+ "and (a.fromDate is null or a.fromDate<=:date) and (a.toDate is null or a.toDate>=:date)"
		+ " order by a.item.code, a.account.code", hints = {
		@QueryHint(name = "eclipselink.batch", value = "a.item"),
		@QueryHint(name = "eclipselink.batch", value = "a.account") }),	
@NamedQuery(name="activeCertsType",query="select a from ItemCertificate a where (a.item.code like :filter or a.item.description like :filter ) "
			+ "and (a.fromDate is null or a.fromDate<=:date) "
			+ "and a.certificateType=:type "
			+ "and (a.toDate is null or a.toDate>=:date)"
			+ " order by a.item.code, a.account.code", hints = {
			@QueryHint(name = "eclipselink.batch", value = "a.item"),
			@QueryHint(name = "eclipselink.batch", value = "a.account") }),		
@NamedQuery(name="itemCustCrt",query="select a from ItemCertificate a where a.account=:account and a.item=:item "
		+ "and (a.fromDate is null or a.fromDate<=:date) and (a.toDate is null or a.toDate>=:date)"
		, hints = {
		@QueryHint(name = "eclipselink.batch", value = "a.item"),
		@QueryHint(name = "eclipselink.batch", value = "a.account") })
})

@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
@Getter @Setter
public class ItemCertificate implements Cloneable {
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE)
	private long id;
	@ManyToOne(fetch = FetchType.LAZY)
	private Item item;
	@ManyToOne(fetch = FetchType.LAZY)
	private Account account;
	private boolean needed;
	@Lob
	private String note;
	private LocalDate fromDate;
	private LocalDate toDate;
	private LocalDate changeDate;
	@Enumerated(EnumType.STRING)
	@Column(length=25)
	private ItemCertificateType certificateType;
	// Not stored; until it is set, getPpapLevel returns null, isClosed returns false and
	// getQtyTodeliver returns zero.
	@Transient
	private CustOrder order;
	// Set by setPpapLevel and never cleared in this class.
	@Transient
	private boolean updateOrder;
	// Set by setClosed and never cleared in this class.
	@Transient
	private boolean updateOrderQty;
	@Transient
	private String[] ppapLevels;
	private int shipNo;
	@Column(length=1)
	private String type;
	// The year column is stored through XcondaYearConverter instead of as a plain int.
	@Convert(converter = XcondaYearConverter.class)
	private int year;
	private int number;
	private int prg;

	@UITableColumn(columnOrder = 7, columnSize = 80, sortable = true, label = "T.O.")
	public String getType() {
		return type;
	}

	@UITableColumn(columnOrder = 8, columnSize = 100, sortable = true, label = "A.O.", valueFormatter = EmptyNumberValueFormatter.class)
	public int getYear() {
		return year;
	}

	@UITableColumn(columnOrder = 9, columnSize = 100, sortable = true, label = "Nr.O.", valueFormatter = EmptyNumberValueFormatter.class)
	public int getNumber() {
		return number;
	}

	@UITableColumn(columnOrder = 10, columnSize = 100, sortable = true, label = "Prg.O.", valueFormatter = EmptyNumberValueFormatter.class)
	public int getPrg() {
		return prg;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPrg(int prg) {
		this.prg = prg;
	}

	// Inner columns expose the account's and item's own columns inside this row, with the account
	// placed first.
	@UITableInnerColumn(columnOrder=2)
	public Item getItem() {
		return item;
	}
	
	@UITableInnerColumn(columnOrder=1)
	public Account getAccount() {
		return account;
	}

	@UITableColumn(columnOrder=6,columnSize=600,sortable=true,editable=true,multiLineEdit=true,label="Note")
	public String getNote() {
		return note;
	}

	@UITableColumn(columnOrder=4,columnSize=100,sortable=true,label="Data inizio val.")
	public LocalDate getFromDate() {
		return fromDate;
	}

	@UITableColumn(columnOrder=5,columnSize=100,sortable=true,label="Data fine val.")
	public LocalDate getToDate() {
		return toDate;
	}

	// Hash uses only the id, folding its 64 bits into an int by XOR of the high and low halves.
	// This matches equals, which also compares only id.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ItemCertificate other = (ItemCertificate) obj;
		if (id != other.id)
			return false;
		return true;
	}

	@UITableColumn(columnOrder=3,columnSize=160,editable = true,sortable=true,label="Cert.")
	public ItemCertificateType getCertificateType() {
		return certificateType;
	}

	// Any change of value, including the first assignment from null, stamps changeDate with today.
	// needed and shipNo are recomputed only when a non-null type is replaced. Setting the type on
	// a row whose type is still null therefore keeps the stored needed and shipNo. Switching an
	// existing type to NONE sets needed to false and copies NONE's ship number.
	public void setCertificateType(ItemCertificateType certificateType) {
		if (this.certificateType!=certificateType)
			 setChangeDate(LocalDate.now());
		if (this.certificateType!=certificateType && this.certificateType!=null) {
			setNeeded(certificateType!=ItemCertificateType.NONE);
			setShipNo(certificateType.getShipNo());
		}
		this.certificateType = certificateType;
	}

	@UITableColumn(columnOrder=11,columnSize=100,sortable=true,label="Data modifica")
	public LocalDate getChangeDate() {
		return changeDate;
	}
	
	// The edit choices come from PpapLevelValuesProvider, and the value lives on the attached
	// order, not on this row.
	@UITableColumn(columnOrder=12,columnSize=90,sortable=true,label="Livello PPAP",editable=true,editorValuesProvider = PpapLevelValuesProvider.class)
	public String getPpapLevel() {
		if (order==null)
			return null;
		return order.getPpapLevel();
	}
	
	// With no order attached the value is discarded. Otherwise the order is changed and
	// updateOrder tells the caller to save it.
	public void setPpapLevel(String ppapLevel) {
		if (order!=null) {
			order.setPpapLevel(ppapLevel);
			updateOrder=true;
		}		
	}

	@UITableColumn(columnOrder=13,columnSize=50,sortable=true,label="Ordine Saldato",editable=true)
	public boolean isClosed() {
		if (order==null)
			return false;
		return order.isClosed();
	}
	
	// Closing goes to the order and sets updateOrderQty instead of updateOrder. With no order
	// attached the value is discarded.
	public void setClosed(boolean closed) {
		if (order!=null) {
			order.setClosed(closed);
			updateOrderQty=true;
		}
	}
	
	// Residual equals ordered minus delivered. For example, 100 ordered and 30 delivered gives 70,
	// and 110 delivered against 100 ordered gives -10.
	@UITableColumn(columnOrder=14,columnSize=120,sortable=true,label="Residuo da cons.",scale=0)
	public BigDecimal getQtyTodeliver() {
		if (order==null)
			return BigDecimal.ZERO;
		return order.getOrdered().subtract(order.getDelivered());
	}

}
