package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedNativeQuery;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.QueryHint;
import jakarta.persistence.SecondaryTable;
import jakarta.persistence.SecondaryTables;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

/**
 * The persistent class for the STOMP01F database table.
 * 
 */
@Entity
@Table(name = "STOMP01F")
@SecondaryTables({
        // Rows of TABEL0EF are matched by KEYTAB against this row's warehouse (STMDEP), so exclude
        // and whtype belong to the warehouse, not to the lot.
        @SecondaryTable(name = "TABEL0EF", pkJoinColumns = { @PrimaryKeyJoinColumn(name = "KEYTAB", referencedColumnName = "STMDEP") }) })
@NamedQueries({
        // Lots whose warehouse exclude flag is 'S' are left out, and results come ordered by lot;
        // the hint makes the query read the database instead of the entity cache.
        @NamedQuery(name = "listLot", query = "select s from ItemLot s where s.key.item=:item and s.exclude<>'S' order by s.key.lot", hints = {
                @QueryHint(value = "DoNotCheckCache", name = "eclipselink.cache-usage") }) })
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
@NamedNativeQuery(name = "getItemLotAvail", query = "select sum(pasqtp-pascon) from paras00f as a "
        + "inner join ordin07f as b on a.pastio=b.otipor and a.pasano=b.oanno and a.pasnuo=b.onumor and a.pasprg=b.oprog and b.ostato=0 and b.osalsn='N' "
        + "where  a.pasart=?itemCode  and a.paspar=?lotCode and a.passal<>'1'")
public class ItemLotAccount {

    @EmbeddedId
    private ItemLotAccountPk key;

    @Column(name = "STMQTA")
    private BigDecimal qty;

    @Column(name = "STMGTIM")
    private String externalLot;

    @Column(name = "STMSCAD")
    private LocalDate due;

    // The value 'S' here hides the lot from listLot.
    @Column(name = "TESCFA", table = "TABEL0EF")
    private String exclude;

    @Column(name = "TTIPDE", table = "TABEL0EF")
    private String whtype;

    // Never persisted; it only exists in memory to subtract quantity already taken from this lot.
    @Transient
    private BigDecimal usedQty;

    /**
     * @return the key
     */
    public ItemLotAccountPk getKey() {
        return key;
    }

    /**
     * @param key
     *            the key to set
     */
    public void setKey(ItemLotAccountPk key) {
        this.key = key;
    }

    /**
     * @return the qty
     */
    public BigDecimal getQty() {
        return qty;
    }

    /**
     * @return the qty less the used qty, if any
     */
    public BigDecimal getNetQty() {

        // A null usedQty means nothing has been taken yet, so the stored qty is returned. If
        // usedQty is set, qty must not be null or subtract throws. Example: qty 10, usedQty 3
        // gives 7.
        if (usedQty == null)
            return qty;
        return qty.subtract(usedQty);
    }

    /**
     * @param qty
     *            the qty to set
     */
    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    /**
     * @return the externalLot
     */
    public String getExternalLot() {
        return externalLot;
    }

    /**
     * @param externalLot
     *            the externalLot to set
     */
    public void setExternalLot(String externalLot) {
        this.externalLot = externalLot;
    }

    /**
     * @return the due
     */
    public LocalDate getDue() {
        return due;
    }

    /**
     * @param due
     *            the due to set
     */
    public void setDue(LocalDate due) {
        this.due = due;
    }

    /**
     * @return the exclude
     */
    public String getExclude() {
        return exclude;
    }

    /**
     * @param exclude
     *            the exclude to set
     */
    public void setExclude(String exclude) {
        this.exclude = exclude;
    }

    /**
     * @return the whtype
     */
    public String getWhtype() {
        return whtype;
    }

    /**
     * @param whtype
     *            the whtype to set
     */
    public void setWhtype(String whtype) {
        this.whtype = whtype;
    }

    /**
     * @return the usedQty
     */
    public BigDecimal getUsedQty() {
        return usedQty;
    }

    /**
     * @param usedQty
     *            the usedQty to set
     */
    public void setUsedQty(BigDecimal usedQty) {
        this.usedQty = usedQty;
    }

    @Override
    public String toString() {
        // Prints the net quantity, not the stored one.
        return getKey() + " - " + getNetQty();
    }

}
