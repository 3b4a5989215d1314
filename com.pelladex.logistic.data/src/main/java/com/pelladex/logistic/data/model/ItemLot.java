/*
 * Stock lot of an item, read from STOMP00F with two flags from TABEL0EF, plus transient quantities
 * that callers set to work out what remains. getNetQty starts from supplierQty when present,
 * otherwise from qty, and subtracts usedQty. It returns zero when ignore is set. The named queries
 * list an item's lots and sum open quantities per item and lot. Equality and hashing use only the
 * key.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedNativeQueries;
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
import java.util.Objects;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

/**
 * Each lot row is joined to TABEL0EF where KEYTAB equals its STMDEP, which supplies exclude and
 * whtype.
 */
@SecondaryTables({
        @SecondaryTable(name = "TABEL0EF",
                pkJoinColumns = @PrimaryKeyJoinColumn(name = "KEYTAB", referencedColumnName = "STMDEP"))
})
@Entity
@Table(name = "STOMP00F")
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
@Cache(
        type = CacheType.SOFT_WEAK,
        isolation = CacheIsolationType.ISOLATED
)
@NamedQueries({
        // Lots of one item ordered by lot, dropping those whose exclude flag is S; the hint sends
        // the query to the database instead of answering from the cache.
        @NamedQuery(name = "listLot", query = "select s from ItemLot s where s.key.item=:item " +
                "and s.exclude<>'S' " +
                "order by s.key.lot",
                hints = {
                        @QueryHint(name = "eclipselink.cache-usage", value = "DoNotCheckCache")
                }),
})
@NamedNativeQueries(
       {@NamedNativeQuery(name = "getItemLotAvail", query = "select sum(pasqtp-pascon) from paras00f as a " +
               "inner join ordin07f as b on a.pastio=b.otipor and a.pasano=b.oanno and a.pasnuo=b.onumor and a.pasprg=b.oprog and b.ostato=0 and b.osalsn='N' " +
               "where  a.pasart=?itemCode  and a.paspar=?lotCode and a.passal<>'1'"),
        @NamedNativeQuery(name = "getItemLotAvailExt", query = "select sum(pasqtp-pascon) from paras00f as a " +
                "inner join ordin07f as b on a.pastio=b.otipor and a.pasano=b.oanno and a.pasnuo=b.onumor and a.pasprg=b.oprog and b.ostato=0 and b.osalsn='N' " +
                "where b.ocodcl= ?supplier and a.pasart=?itemCode  and a.paspar=?lotCode and a.passal<>'1'"),
        @NamedNativeQuery(name = "getItemLotAvailInt", query = "select sum(pasqtp-pascon) from paras00f as a " +
                "inner join ordin07f as b on a.pastio=b.otipor and a.pasano=b.oanno and a.pasnuo=b.onumor and a.pasprg=b.oprog and b.ostato=0 and b.osalsn='N' " +
                "where b.otipor in(select rtipor from regisc0f where rordes='0') and a.pasart=?itemCode  and a.paspar=?lotCode and a.passal<>'1'")
})
public class ItemLot {
    @EmbeddedId
    @Getter
    @Setter
    ItemLotPk key;
    @Column(name = "STMQTA")
    @Getter
    @Setter
    BigDecimal qty;
    @Column(name = "STMGTIM")
    @Getter
    @Setter
    String externalLot;
    @Column(name = "STMSCAD")
    @Getter
    @Setter
    LocalDate due;
    @Column(name = "TESCFA", table = "TABEL0EF")
    @Getter
    @Setter
    String exclude;
    @Column(name = "TTIPDE", table = "TABEL0EF")
    @Getter
    @Setter
    String whtype;
    @Getter
    @Setter
    @Transient
    BigDecimal usedQty;
    @Setter
    @Getter
    @Transient
    boolean ignore;
    @Setter
    @Getter
    @Transient
    BigDecimal supplierQty;

    // With qty 100 and usedQty 30 this gives 70; setting supplierQty to 40 gives 10 instead, and a
    // null usedQty leaves the base untouched.
    public BigDecimal getNetQty() {
        if(ignore) {
            return BigDecimal.ZERO;
        }
        if(supplierQty != null) {
            if(usedQty == null) {
                return supplierQty;
            }
            return supplierQty.subtract(usedQty);
        }
        if(usedQty == null) {
            return qty;
        }
        return qty.subtract(usedQty);
    }

    @Override
    public String toString() {
        // The figure in brackets is the base before subtraction: supplierQty if set, otherwise
        // qty.
        return getKey() + " / " + getNetQty() + " (" +(getSupplierQty() == null ? getQty() : getSupplierQty()) + ")";
    }

    // Identity is defined by the key only
    @Override
    public int hashCode() {
        // Transient quantities are left out, so changing them never moves a lot within a hash set.
        return Objects.hash(key);
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null) {
            return false;
        }
        // Requiring the exact same class means subclass instances never equal an ItemLot.
        if(getClass() != obj.getClass()) {
            return false;
        }
        ItemLot other = (ItemLot) obj;
        return Objects.equals(key, other.key);
    }
}
