/*
 * A JPA entity for table JPACKL01F that ties an account and address to two shipping policies, the
 * packs it owns and the picking lists it was built from. The named queries load lists by start or
 * tax date, open lists only, or open lists for one account, address and reference type. An
 * isolated soft-weak cache keeps loaded instances per persistence context. Equality and hashing
 * use only the generated id. getLimitDate derives the earliest limit date of the linked picking
 * lists, so that lazy relation must be loadable when it is called.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

/**
 * The date-range queries treat :from and :to as inclusive. allPackingsNoCustDate also returns
 * every open list whatever its tax date, because of the OR, while openPackingsNoCustDate requires
 * both the range and closed=false.
 */
@NamedQueries({
		@NamedQuery(name = "allPackingsNoCust", query = "select p from PackingList p order by p.startPack"),
		@NamedQuery(name = "openPackingsNoCust", query = "select p from PackingList p  where p.closed=false order by p.startPack"),
		@NamedQuery(name = "allPackingsNoCustDate", query = "select p from PackingList p where (p.taxDate>=:from and p.taxDate<=:to) or p.closed=false order by p.taxDate"),
		@NamedQuery(name = "openPackingsNoCustDate", query = "select p from PackingList p  where p.taxDate>=:from and p.taxDate<=:to and p.closed=false order by p.taxDate"),
		@NamedQuery(name = "openPackings", query = "select p from PackingList p where p.account=:account and p.address=:address and p.referenceType=:referenceType and p.closed=false order by p.startPack")
})
@Entity
@Table(name = "JPACKL01F")
@Cache(isolation=CacheIsolationType.ISOLATED, type=CacheType.SOFT_WEAK)
public class PackingList implements PList,Cloneable {
	// The id is taken from the PACKLIST_ID row of the SEQUENCE table, starting at 1 and stepping
	// by one per insert. Until the entity is persisted it stays 0, so unsaved instances compare
	// equal to each other.
	@Id
	@TableGenerator(name = "packSeq", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "PACKLIST_ID", allocationSize = 1, initialValue = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "packSeq")
	private long id;
	// An outer join fetch loads the account in the same query and still returns lists that have no
	// account.
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private Account account;
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private AccountAddress address;
	// Both this field and carriedBy point to ShippingPolicy, so the explicit PORTTYPE and
	// CARRIEDBY columns keep the two foreign keys apart.
	@ManyToOne
	@JoinColumn(name = "PORTTYPE")
	@JoinFetch(JoinFetchType.OUTER)
	private ShippingPolicy portType;
	@ManyToOne
	@JoinColumn(name = "CARRIEDBY")
	@JoinFetch(JoinFetchType.OUTER)
	private ShippingPolicy carriedBy;
	// The value is limited to 30 characters and is matched exactly by the openPackings query.
	@Column(length = 30)
	private String referenceType;
	private LocalDateTime startPack;
	private LocalDateTime duePack;
	private LocalDate taxDate;
	// The list owns its packs: persisting or removing it cascades to them, and dropping a pack
	// from this list deletes its row. The foreign key sits on PackingPack.packingList, so each
	// pack must point back here for the link to be stored. Packs load sorted by packNo.
	@OneToMany(cascade=CascadeType.ALL,mappedBy="packingList",orphanRemoval=true)
	@OrderBy("packNo")
	private List<PackingPack> packs;
	// The picking lists are read lazily through the JPACKJOIN join table, so they load only when
	// first accessed.
	@ManyToMany(fetch=FetchType.LAZY)
	@JoinTable(name="JPACKJOIN")
	private List<PickingList> pickingList;
	// Only lists with closed=false are returned by the open-list queries.
	private boolean closed;
	private String ddtType;
	private int ddtNo;
	private int shipUser;
	private LocalDateTime shipTime;
	private LocalDate ddtDat;
	private long refid;
	@Column(length=255)
	private String transportNo;
	static final long serialVersionUID = -1217654547938229251L;
	// Starting with closed=false means a new list shows up in the open-list queries as soon as it
	// is saved. The DDT fields and ship data start empty until shipping sets them.
	public PackingList() {
		closed=false;
		ddtType=null;
		ddtNo=0;
		shipUser=0;
		shipTime=null;
		ddtDat=null;
	}
	/* (non-Javadoc)
	 * @see com.pelladex.logistic.data.model.PList#getId()
	 */
	@Override
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	/* (non-Javadoc)
	 * @see com.pelladex.logistic.data.model.PList#getAccount()
	 */
	@Override
	public Account getAccount() {
		return account;
	}
	public void setAccount(Account account) {
		this.account = account;
	}
	/* (non-Javadoc)
	 * @see com.pelladex.logistic.data.model.PList#getAddress()
	 */
	@Override
	public AccountAddress getAddress() {
		return address;
	}
	public void setAddress(AccountAddress address) {
		this.address = address;
	}
	public List<PackingPack> getPacks() {
		return packs;
	}
	public void setPacks(List<PackingPack> packs) {
		this.packs = packs;
	}
	/**
	 * @return the pickingList
	 */
	public List<PickingList> getPickingList() {
		return pickingList;
	}
	/**
	 * @param pickingList the pickingList to set
	 */
	public void setPickingList(List<PickingList> pickingList) {
		this.pickingList = pickingList;
	}
	/* (non-Javadoc)
	 * @see com.pelladex.logistic.data.model.PList#isClosed()
	 */
	@Override
	public boolean isClosed() {
		return closed;
	}
	public void setClosed(boolean closed) {
		this.closed = closed;
	}
	public String getReferenceType() {
		return referenceType;
	}
	public void setReferenceType(String referenceType) {
		this.referenceType = referenceType;
	}
	public ShippingPolicy getPortType() {
		return portType;
	}
	public void setPortType(ShippingPolicy portType) {
		this.portType = portType;
	}
	public ShippingPolicy getCarriedBy() {
		return carriedBy;
	}
	public void setCarriedBy(ShippingPolicy carriedBy) {
		this.carriedBy = carriedBy;
	}
	/* (non-Javadoc)
	 * @see com.pelladex.logistic.data.model.PList#getDdtNo()
	 */
	@Override
	public int getDdtNo() {
		return ddtNo;
	}
	public void setDdtNo(int ddtNo) {
		this.ddtNo = ddtNo;
	}
	/* (non-Javadoc)
	 * @see com.pelladex.logistic.data.model.PList#getDdtType()
	 */
	@Override
	public String getDdtType() {
		return ddtType;
	}
	public void setDdtType(String ddtType) {
		this.ddtType = ddtType;
	}
	@Override
	public int hashCode() {
		// The 64-bit id is folded into an int by XOR of its high and low halves. For id 5 the
		// result is 31*1+5 = 36. This matches equals because both depend only on id.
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
		// An exact class match is required, so a subclass instance with the same id is not equal.
		if (getClass() != obj.getClass())
			return false;
		PackingList other = (PackingList) obj;
		if (id != other.id)
			return false;
		return true;
	}
	/* (non-Javadoc)
	 * @see com.pelladex.logistic.data.model.PList#getShipUser()
	 */
	@Override
	public int getShipUser() {
		return shipUser;
	}
	public void setShipUser(int shipUser) {
		this.shipUser = shipUser;
	}
	/**
	 * @return the refid
	 */
	public long getRefid() {
		return refid;
	}
	/**
	 * @param refid the refid to set
	 */
	public void setRefid(long refid) {
		this.refid = refid;
	}

	/* (non-Javadoc)
	 * @see com.pelladex.logistic.data.model.PList#getLimitDate()
	 */
	@Override
	public LocalDate getLimitDate() {
		// Streams the picking lists and keeps the earlier limit date at each step, yielding the
		// minimum. An empty list gives null. A null pickingList, or a null limit date in any
		// element, raises NullPointerException.
		return (LocalDate) getPickingList().stream().map(p->p.getLimitDate()).reduce((a,b)-> a.compareTo(b)<0 ? a : b).orElse(null);
	}

	/* (non-Javadoc)
	 * @see com.pelladex.logistic.data.model.PList#getStartPack()
	 */
	@Override
	public LocalDateTime getStartPack() {
		return startPack;
	}

	/**
	 * @param startPack the startPack to set
	 */
	public void setStartPack(LocalDateTime startPack) {
		this.startPack = startPack;
	}
	/* (non-Javadoc)
	 * @see com.pelladex.logistic.data.model.PList#getDuePack()
	 */
	@Override
	public LocalDateTime getDuePack() {
		return duePack;
	}
	/**
	 * @param duePack the duePack to set
	 */
	public void setDuePack(LocalDateTime duePack) {
		this.duePack = duePack;
	}
	/* (non-Javadoc)
	 * @see com.pelladex.logistic.data.model.PList#getTaxDate()
	 */
	@Override
	public LocalDate getTaxDate() {
		return taxDate;
	}
	/**
	 * @param taxDate the taxDate to set
	 */
	public void setTaxDate(LocalDate taxDate) {
		this.taxDate = taxDate;
	}
	/* (non-Javadoc)
	 * @see com.pelladex.logistic.data.model.PList#getShipTime()
	 */
	@Override
	public LocalDateTime getShipTime() {
		return shipTime;
	}
	/**
	 * @param shipTime the shipTime to set
	 */
	public void setShipTime(LocalDateTime shipTime) {
		this.shipTime = shipTime;
	}
	/* (non-Javadoc)
	 * @see com.pelladex.logistic.data.model.PList#getDdtDat()
	 */
	@Override
	public LocalDate getDdtDat() {
		return ddtDat;
	}
	/**
	 * @param ddtDat the ddtDat to set
	 */
	public void setDdtDat(LocalDate ddtDat) {
		// The value is stored as given, with no check against shipTime or taxDate.
		this.ddtDat = ddtDat;
	}
	/* (non-Javadoc)
	 * @see com.pelladex.logistic.data.model.PList#getTransportNo()
	 */
	@Override
	public String getTransportNo() {
		return transportNo;
	}
	/**
	 * @param transportNo the transportNo to set
	 */
	public void setTransportNo(String transportNo) {
		// The string is stored as given. The column holds at most 255 characters.
		this.transportNo = transportNo;
	}
	
	
}
