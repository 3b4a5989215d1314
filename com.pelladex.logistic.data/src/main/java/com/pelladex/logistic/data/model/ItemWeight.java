/*
 * JPA entity for a row of table VENDICEF, keyed by a string code, with a type, a status byte and
 * net and gross weights; getWeight chooses which weight to report.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

@Getter
@Setter
@Entity
@Table(name = "VENDICEF")
@Cache(isolation = CacheIsolationType.ISOLATED, type = CacheType.SOFT_WEAK)
@SuppressWarnings("serial")
public class ItemWeight {

    @Id
    @Column(name = "KEYVEN")
    private String code;

    @Column(name = "VIDTRC")
    private String type;

    @Column(name = "VSTATO")
    private byte status;

    /**
     * Precision 9 and scale 3 allow six integer digits, e.g. 123456.789.
     */
    @Column(name = "VPESNE", precision = 9, scale = 3)
    private BigDecimal net;

    @Column(name = "VPESLO", precision = 9, scale = 3)
    private BigDecimal gross;

    public ItemWeight() {
        // New instances default to type "CE".
        this.type = "CE";
    }

    // Gross weight if set and non-zero, otherwise net weight, otherwise zero.
    public BigDecimal getWeight() {
        // compareTo treats 0.000 as zero whatever the scale, unlike equals; gross 0.000 with net
        // 2.5 returns 2.5.
        if (getGross() != null && getGross().compareTo(BigDecimal.ZERO) != 0)
            return getGross();
        else if (getNet() != null && getNet().compareTo(BigDecimal.ZERO) != 0)
            return getNet();
        else
            return BigDecimal.ZERO;
    }
}
