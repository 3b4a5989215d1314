/*
 * Embeddable composite key whose six columns identify a price-by-quantity row: a customer number,
 * an item code, a start and due date, and a lower and upper quantity bound. An owning entity
 * embeds it, so all six values together tell rows apart.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.math.BigDecimal;

@Embeddable
public class ItemCustPriceQtyPk {

    @Column(name = "PQCONT")
    private long cust;

    @Column(name = "PQART")
    private String item;

    /**
     * Both dates are plain ints, so no date conversion happens and the column's stored encoding
     * passes through unchanged.
     */
    @Column(name = "PQDAT1")
    private int startDate;

    @Column(name = "PQDAT2")
    private int dueDate;

    /**
     * Quantity bounds use BigDecimal so the column's decimal scale is kept exactly; both bounds
     * are part of the key, so rows differing only in range are distinct.
     */
    @Column(name = "PQQTA1")
    private BigDecimal fromQty;

    @Column(name = "PQQTA2")
    private BigDecimal toQty;

    /**
     * JPA needs a no-argument constructor to create the embeddable before filling its fields.
     */
    public ItemCustPriceQtyPk() {
        super();
    }

    public long getCust() {
        return cust;
    }

    public void setCust(long cust) {
        this.cust = cust;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public int getStartDate() {
        return startDate;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    public int getDueDate() {
        return dueDate;
    }

    public void setDueDate(int dueDate) {
        this.dueDate = dueDate;
    }

    public BigDecimal getFromQty() {
        return fromQty;
    }

    public void setFromQty(BigDecimal fromQty) {
        this.fromQty = fromQty;
    }

    public BigDecimal getToQty() {
        return toQty;
    }

    public void setToQty(BigDecimal toQty) {
        this.toQty = toQty;
    }

}
