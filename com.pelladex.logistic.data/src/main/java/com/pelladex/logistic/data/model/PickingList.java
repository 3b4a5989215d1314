/*
 * JPA entity for a picking list stored in table JPICKL01F, with named queries that select lists by
 * account and address, by an inclusive build-date range, or all at once, ordered by tax date then
 * account code. Its details are owned and cascaded, while its links to packing lists are only read
 * from the other side. Status may only move forward through changeStatus, which also refuses a
 * locked status while a linked packing list holds packs. Several PList shipping members answer
 * with constant null or zero here.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.VideoRuntimeException;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.QueryHint;
import jakarta.persistence.Table;

import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

@Entity
@NamedQueries({
		// Excludes both CLOSED and DEL lists. Each batch hint loads detail and packingList for the
		// whole result in one extra query per relation rather than one query per row.
		@NamedQuery(name="listPl",query="select p from PickingList p where p.account=:account and p.address=:address and"+
				" p.status!=com.pelladex.logistic.data.model.PickingListStatus.CLOSED and "+
				" p.status!=com.pelladex.logistic.data.model.PickingListStatus.DEL",
				hints={@QueryHint(name="eclipselink.batch",value="p.detail"),@QueryHint(name="eclipselink.batch",value="p.packingList")}),
		@NamedQuery(name="openDateLists", query="select p from PickingList p where p.buildDate>=:from and p.buildDate<=:to and p.status!=com.pelladex.logistic.data.model.PickingListStatus.CLOSED "+
				" order by p.taxDate, p.account.code",
				hints={@QueryHint(name="eclipselink.batch",value="p.detail"),@QueryHint(name="eclipselink.batch",value="p.packingList")}),
		@NamedQuery(name="allDateLists", query="select p from PickingList p where  p.buildDate>=:from and p.buildDate<=:to"+
				" order by p.taxDate, p.account.code",
				hints={@QueryHint(name="eclipselink.batch",value="p.detail"),@QueryHint(name="eclipselink.batch",value="p.packingList")}),
		@NamedQuery(name="openLists", query="select p from PickingList p where  p.status!=com.pelladex.logistic.data.model.PickingListStatus.CLOSED"+
				" order by p.taxDate, p.account.code",
				hints={@QueryHint(name="eclipselink.batch",value="p.detail"),@QueryHint(name="eclipselink.batch",value="p.packingList")}),
		@NamedQuery(name="allLists", query="select p from PickingList p order by p.taxDate, p.account.code",
				hints={@QueryHint(name="eclipselink.batch",value="p.detail"),@QueryHint(name="eclipselink.batch",value="p.packingList")}),
		})
@Cache(type=CacheType.SOFT_WEAK, isolation=CacheIsolationType.ISOLATED)
@Table(name="JPICKL01F")
public class PickingList implements PList,Cloneable{

	static final long serialVersionUID = -4654865310077575020L;

	// Table-generated key. Until the entity is persisted it stays 0, and equals and hashCode
	// depend on it alone.
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE)
	private long id;
	private LocalDateTime buildDate;
	@Column(length=35)
	private String referenceType;
	private LocalDate taxDate;
	private LocalDate limitDate;
	// The outer join fetch loads the account in the same query and still returns the list when the
	// account is null; the same holds for the other joined references below.
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private Account account;
	@ManyToOne
	@JoinColumn(name="PORTTYPE")
	@JoinFetch(JoinFetchType.OUTER)
	private ShippingPolicy portType;
	@ManyToOne
	@JoinColumn(name="CARRIEDBY")
	@JoinFetch(JoinFetchType.OUTER)
	private ShippingPolicy carriedBy;
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private AccountAddress address;
	@Lob
	private String note;
	// Defaults to true for a newly built list.
	private boolean ddtNote = true;
	@Enumerated(EnumType.STRING)
	private PickingListStatus status;
	// The owning side is the list field of PickingListDetail, so each detail must point back here.
	// Removing an element from this collection deletes that detail row, and every operation on the
	// list cascades to its details.
	@OneToMany(cascade=CascadeType.ALL,mappedBy="list",orphanRemoval=true)
	private List<PickingListDetail> detail;
	@Column(length=15)
	private String buildUser=null;
	// Inverse side of the many-to-many: the join is written through PackingList.pickingList, so
	// changes made only to this collection are not stored.
	@ManyToMany(mappedBy = "pickingList", fetch = FetchType.LAZY)
	@JoinFetch(JoinFetchType.OUTER)
	private List<PackingList> packingList;
	private LocalDateTime lastModDate;
	private boolean logisticLock = false;
	
	public PickingList() {
		super();
	}

	/**
	 * @return id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return account
	 */
	public Account getAccount() {
		return account;
	}

	/**
	 * @param account
	 */
	public void setAccount(Account account) {
		this.account = account;
	}

	/**
	 * @return address
	 */
	public AccountAddress getAddress() {
		return address;
	}

	/**
	 * @param address
	 */
	public void setAddress(AccountAddress address) {
		this.address = address;
	}

	/**
	 * @return status
	 */
	public PickingListStatus getStatus() {
		return status;
	}

	/**
	 * @param status
	 */
	public void setStatus(PickingListStatus status) {
		this.status = status;
	}

	/**
	 * @return detail
	 */
	public List<PickingListDetail> getDetail() {
		return detail;
	}

	/**
	 * @param detail
	 */
	public void setDetail(List<PickingListDetail> detail) {
		this.detail = detail;
	}

	/**
	 * @return buildUser
	 */
	public String getBuildUser() {
		return buildUser;
	}

	/**
	 * @param buildUser
	 */
	public void setBuildUser(String buildUser) {
		this.buildUser = buildUser;
	}

	// Folds the high and low 32 bits of id into one int. For id 5 the result is 31 * 1 + 5 = 36.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}

	// Needs the exact same class and the same id. Two unsaved instances both hold id 0 and so
	// compare equal.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PickingList other = (PickingList) obj;
		if (id != other.id)
			return false;
		return true;
	}

	/**
	 * @return packingList
	 */
	public List<PackingList> getPackingList() {
		return packingList;
	}

	/**
	 * @param packingList
	 */
	public void setPackingList(List<PackingList> packingList) {
		this.packingList = packingList;
	}
	
	// Only forward moves in the declaration order of PickingListStatus are accepted. If the
	// current status is null, the compareTo call throws a NullPointerException.
	public void changeStatus(PickingListStatus sts){
		if(sts==null)
			throw new VideoRuntimeException("Lo stato non è valido");
		// A result of 0 or less means the requested status is the current one or an earlier one.
		// For example, asking again for the current status is rejected, as is going back one step.
		if(sts.compareTo(getStatus())<=0)
			throw new VideoRuntimeException(MessageFormat.format("Lo stato {0} è precedente allo stato attuale", sts));
		// For a locked target status, each linked packing list is mapped to whether it has any
		// packs, and reduce ORs those flags together. One packing list with a single pack is
		// enough to block the change.
		if(sts.isLocked()){
			if(getPackingList().size()>0&&getPackingList().stream().map(p->p.getPacks().size()>0).reduce(false, (x,y)->x||y))
				throw new VideoRuntimeException("Vi sono liste di packing collegate, impossibile chiudere");
		}
		setStatus(sts);
	}

	/**
	 * @return note
	 */
	public String getNote() {
		return note;
	}

	/**
	 * @param note
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * @return referenceType
	 */
	public String getReferenceType() {
		return referenceType;
	}

	/**
	 * @param referenceType
	 */
	public void setReferenceType(String referenceType) {
		this.referenceType = referenceType;
	}

	/**
	 * @return portType
	 */
	public ShippingPolicy getPortType() {
		return portType;
	}

	/**
	 * @param portType
	 */
	public void setPortType(ShippingPolicy portType) {
		this.portType = portType;
	}

	/**
	 * @return carriedBy
	 */
	public ShippingPolicy getCarriedBy() {
		return carriedBy;
	}

	/**
	 * @param carriedBy
	 */
	public void setCarriedBy(ShippingPolicy carriedBy) {
		this.carriedBy = carriedBy;
	}

	/**
	 * @return ddtNote
	 */
	public boolean isDdtNote() {
		return ddtNote;
	}

	/**
	 * @param ddtNote
	 */
	public void setDdtNote(boolean ddtNote) {
		this.ddtNote = ddtNote;
	}

	// Reports false whatever the status field holds, including CLOSED.
	@Override
	public boolean isClosed() {
		return false;
	}

	// From here, the shipping members of PList (document number, type and date, shipping user and
	// time, pack times, transport number) return null or 0 for this entity.
	@Override
	public int getDdtNo() {
		return 0;
	}

	@Override
	public String getDdtType() {
		return null;
	}

	@Override
	public LocalDate getDdtDat() {
		return null;
	}

	@Override
	public int getShipUser() {
		return 0;
	}

	@Override
	public LocalDateTime getShipTime() {
		return null;
	}

	// Persisted flag that defaults to false. Nothing in this class reads it.
	public boolean isLogisticLock() {
		return logisticLock;
	}

	public void setLogisticLock(boolean locisticLock) {
		this.logisticLock = locisticLock;
	}

	public LocalDateTime getBuildDate() {
		return buildDate;
	}

	@Override
	public LocalDate getTaxDate() {
		return taxDate;
	}

	@Override
	public LocalDate getLimitDate() {
		return limitDate;
	}

	public LocalDateTime getLastModDate() {
		return lastModDate;
	}

	public void setBuildDate(LocalDateTime buildDate) {
		this.buildDate = buildDate;
	}

	public void setTaxDate(LocalDate taxDate) {
		this.taxDate = taxDate;
	}

	public void setLimitDate(LocalDate limitDate) {
		this.limitDate = limitDate;
	}

	public void setLastModDate(LocalDateTime lastModDate) {
		this.lastModDate = lastModDate;
	}

	@Override
	public LocalDateTime getStartPack() {
		return null;
	}

	@Override
	public LocalDateTime getDuePack() {
		return null;
	}

	@Override
	public String getTransportNo() {
		return null;
	}	
	
}
