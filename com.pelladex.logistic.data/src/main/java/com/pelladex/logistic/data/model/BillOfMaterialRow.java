package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

/**
 * Rows are cached per session only, never in the shared cache, and are held by soft and weak
 * references so memory pressure can drop them.
 */
@Entity
@Table(name = "DISTI04F")
@NamedQueries({
    // All three queries keep only type 'A' rows with status 0. The two implode queries differ only
    // in that billImplode also drops alternative '2'.
    @NamedQuery(
      name="billImplode",
      query="select c from BillOfMaterialRow c where c.key.type='A' and c.item.code=:item and c.status=0 and c.alternative<>'2' order by c.key.itemCode"),
    @NamedQuery(
      name="billDetail",
      query="select c from BillOfMaterialRow c"
          + " where c.key.type='A' and c.key.itemCode=:itemCode and"
          + " c.status=0 order by c.key.prg, c.key.subPrg"),
    @NamedQuery(
      name="billImplodeAll",
      query="select c from BillOfMaterialRow c where c.key.type='A' and c.item.code=:item and c.status=0 "
                 + " order by c.key.itemCode")
})
@Cache(isolation=CacheIsolationType.ISOLATED, type=CacheType.SOFT_WEAK)
public class BillOfMaterialRow implements Cloneable {

    static final long serialVersionUID = -4105668361246720774L;

    // Base quantity times the row quantity, further scaled by the coefficient when it is non-zero
    public BigDecimal getOrderQty(BigDecimal qty) {
    	// Throws if qty, quantity or coeff is null. Example: qty 10 × quantity 2.5 = 25, × coeff
    	// 1.2 = 30.00.
    	BigDecimal r = qty.multiply(getQuantity());
    	// A zero coeff means no scaling, not a zero result.
    	if (getCoeff().compareTo(BigDecimal.ZERO) != 0) {
    					r = r.multiply(getCoeff());
    	}
    	// Rounds only after both multiplications, so 3 × 0.3333 = 0.9999 becomes 1.00.
    	return r.setScale(2, RoundingMode.HALF_UP);
    }
    @EmbeddedId
    private BillOfMaterialPk key;
    
    // With an outer join fetch, a row whose item has no match still loads, with item null.
    @JoinColumn(name="DICDCO")
    @JoinFetch(value=JoinFetchType.OUTER)
    private Item item;

    
    @Column(name="DISTAT")
    private byte status;
    @Column(name="DIALTE")
    private String alternative;

    @Column(precision=11,scale=4,name="DIQTA")
    private BigDecimal quantity;
    
    @Column(precision=12,scale=9,name="DICOE1")
    private BigDecimal coeff;
    
    @Column(name="DESDIS")
    private String version;
    
	/**
	 * @return the key
	 */
	public BillOfMaterialPk getKey() {
		return key;
	}
	/**
	 * @param key the key to set
	 */
	public void setKey(BillOfMaterialPk key) {
		this.key = key;
	}
	/**
	 * @return the item
	 */
	public Item getItem() {
		return item;
	}
	/**
	 * @param item the item to set
	 */
	public void setItem(Item item) {
		this.item = item;
	}
	/**
	 * @return the status
	 */
	public byte getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(byte status) {
		this.status = status;
	}
	/**
	 * @return the alternative
	 */
	public String getAlternative() {
		return alternative;
	}
	/**
	 * @param alternative the alternative to set
	 */
	public void setAlternative(String alternative) {
		this.alternative = alternative;
	}
	/**
	 * @return the quantity
	 */
	public BigDecimal getQuantity() {
		return quantity;
	}
	/**
	 * @param quantity the quantity to set
	 */
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	/**
	 * @return the coeff
	 */
	public BigDecimal getCoeff() {
		return coeff;
	}
	/**
	 * @param coeff the coeff to set
	 */
	public void setCoeff(BigDecimal coeff) {
		this.coeff = coeff;
	}
	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}
}
