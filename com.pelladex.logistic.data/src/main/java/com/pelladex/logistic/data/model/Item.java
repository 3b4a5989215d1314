/*
 * JPA entity that maps rows of table ARTIC01F to items, cached by EclipseLink, and carries the
 * named queries that read them. Two JPQL queries list active items: one matches a code or
 * description filter, the other selects by a family code read from a parameter table. Four native
 * queries sum stock availability and WIP quantities, either for one item or grouped by item.
 * Identity, equality, hashing and natural order all rest on the code alone, and the "S"/"N" text
 * columns map to booleans through the converter declared below.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedNativeQueries;
import jakarta.persistence.NamedNativeQuery;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.ConversionValue;
import org.eclipse.persistence.annotations.Convert;
import org.eclipse.persistence.annotations.ObjectTypeConverter;

@Entity
@Table(name = "ARTIC01F")
@NamedQueries({
	// The one :filter parameter is used two ways: with like on the code, so wildcards in it apply
	// there, and with plain equality on the description, which must match exactly; only rows with
	// status 0 and warehouse 'S' qualify.
	@NamedQuery(name = "listItems", query = "select i from Item i where i.status=0 and i.wharehouse='S' and (i.code like :filter or i.description=:filter) order by i.code"),
	@NamedQuery(name = "listPakages", query = "select i from Item i where i.status=0 and i.phase<>'F' and i.familyCode= SQL('(select pfamim from param03e where rrn(param03e)=1)') order by i.code")
})
@NamedNativeQueries({
	// Sums stdini+stdent-stdusc over the depots chosen by the tabel0ef subquery; as an SQL sum, it
	// yields null rather than zero when no row matches.
	@NamedNativeQuery(name = "getItemAvail", query = "select sum(stdini+stdent-stdusc) from stode00f where stdart = ?itemCode and stddep in(select keytab from tabel0ef where tescfa<>'S' and ttipde<>'1') "),
	@NamedNativeQuery(name = "getItemAvailWip", query = "select sum(staqta) from ap08900f where staart = ?itemCode and statip='' "),
	@NamedNativeQuery(name = "getAvail", query = "select stdart, sum(stdini+stdent-stdusc) from stode00f where stdini+stdent-stdusc<>0 and stddep in(select keytab from tabel0ef where tescfa<>'S' and ttipde<>'1') group by stdart "),
	@NamedNativeQuery(name = "getAvailWip", query = "select staart, sum(staqta) from ap08900f where  statip='' group by staart")
})
@ObjectTypeConverter(name = "BooleanConvertType", objectType = Boolean.class, dataType = String.class,
		conversionValues = { @ConversionValue(dataValue = "S", objectValue = "true"), @ConversionValue(dataValue = "N", objectValue = "false"),
				@ConversionValue(dataValue = "", objectValue = "true") })
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class Item implements Comparable<Item>{
	
	// Primary key; equals, hashCode and compareTo use only this field.
	@Id
	@Column(name = "ACDART")
	private String code;
	
	@Column(name = "ADESCR")
	private String description;
	
	// Both JPQL queries select only rows where this is 0.
	@Column(name = "ASTATO")
	private byte status;
		
	@Column(name = "ATIPAR")
	private String flag1;
	
	@Column(name = "ATIPCO")
	private String typeCmp;
	
	@Column(name = "AUMACQ")
	private String mu;
	
	@Column(name = "AFLAG")
	private String flag2;
	
	// Up to 11 digits, 2 of them after the decimal point.
	@Column(name = "APZACQ", precision = 11, scale = 2)
	private BigDecimal priceBuy;
	
	@Column(name = "AMAGSN")
	private String wharehouse;
	
	@Column(name = "AARTPA")
	@Convert("BooleanConvertType")
	private boolean manageLots;
	
	@Column(name = "ARRSN")
	@Convert("BooleanConvertType")
	private boolean roundBill;
	
	@Column(name = "ARICSC")
	@Convert("BooleanConvertType")
	private boolean autoCalcuateStock;
	
	@Column(name = "ADISEG")
	private String version;

	@Column(name = "AVOCSN")
	private String phase;
	
	@Column(name = "AFAMIG")
	private String familyCode;	
	
	@Column(name = "ACDDSC")
	private String itemTypeCode;
	
	// Loaded lazily, so the referenced row is read only when first accessed.
	@JoinColumn(name = "ACDSCL")
	@ManyToOne(fetch = FetchType.LAZY)
	private SpecialAttribute specialAttribute;
	
	

	// Marks this getter as the key column, shown first in UI tables.
	@UITableColumn(label = "Codice articolo", columnOrder = 1,columnSize = 100, sortable = true, filterable = true, keyColumn = true, mainColumn = false, selectable =true)
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	@UITableColumn(label = "Descrizione articolo", columnOrder = 2,columnSize = 400,sortable = true, filterable = true, keyColumn = false, mainColumn =true)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	
	public String getWharehouse() {
		return wharehouse;
	}

	public void setWharehouse(String wharehouse) {
		this.wharehouse = wharehouse;
	}

	@Override
	public String toString() {
		return code + " - " + description;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash is 31 + code.hashCode(), or just 31 when code is null.
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of a subclass never equals an Item.
		if (getClass() != obj.getClass())
			return false;
		Item other = (Item) obj;
		// Two items whose codes are both null compare as equal.
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		return true;
	}

	public boolean isManageLots() {
		return manageLots;
	}

	public void setManageLots(boolean manageLots) {
		this.manageLots = manageLots;
	}

	@Override
	public int compareTo(Item o) {	
		// Lexicographic order by code; throws NullPointerException if either code is null.
		return this.code.compareTo(o.getCode());
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFamilyCode() {
		return familyCode;
	}

	public void setFamilyCode(String familyCode) {
		this.familyCode = familyCode;
	}

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	/**
	 * Vero se né flag1 né flag2 valgono "5"
	 */
	public boolean isWip() {
		// equals is called on the literal, so a null flag counts as not "5"; for example flag1 "5"
		// with flag2 null returns false, and both null returns true.
		if("5".equals(flag1) || "5".equals(flag2))
			return false;
		else
			return true;
	}

	public String getFlag1() {
		return flag1;
	}

	public void setFlag1(String flag1) {
		this.flag1 = flag1;
	}

	public String getFlag2() {
		return flag2;
	}

	public void setFlag2(String flag2) {
		this.flag2 = flag2;
	}

	public boolean isRoundBill() {
		return roundBill;
	}

	public void setRoundBill(boolean roundBill) {
		this.roundBill = roundBill;
	}

	public String getMu() {
		return mu;
	}

	public void setMu(String mu) {
		this.mu = mu;
	}

	public boolean isAutoCalcuateStock() {
		return autoCalcuateStock;
	}

	public void setAutoCalcuateStock(boolean autoCalcuateStock) {
		this.autoCalcuateStock = autoCalcuateStock;
	}

	public String getItemTypeCode() {
		return itemTypeCode;
	}

	public void setItemTypeCode(String itemTypeCode) {
		this.itemTypeCode = itemTypeCode;
	}

	public BigDecimal getPriceBuy() {
		return priceBuy;
	}

	public void setPriceBuy(BigDecimal priceBuy) {
		this.priceBuy = priceBuy;
	}

	public String getTypeCmp() {
		return typeCmp;
	}

	public void setTypeCmp(String typeCmp) {
		this.typeCmp = typeCmp;
	}

	public SpecialAttribute getSpecialAttribute() {
		return specialAttribute;
	}

	public void setSpecialAttribute(SpecialAttribute specialAttribute) {
		this.specialAttribute = specialAttribute;
	}

	
}
