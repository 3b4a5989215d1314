package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

/**
 * The primary key class for the STOMP01F database table.
 * 
 */
@Embeddable
public class ItemLotAccountPk {

    /**
     * A primitive, so an unset account reads as 0 rather than null.
     */
    @Column(name = "STMCON")
    private int account;

    @Column(name = "STMART")
    private String item;

    @Column(name = "STMLOT")
    private String lot;

    /**
     * Also used as the join key to TABEL0EF for the warehouse columns of ItemLotAccount.
     */
    @Column(name = "STMDEP")
    private String warehouse;

    /**
     * JPA needs a no-argument constructor to build embeddable keys.
     */
    public ItemLotAccountPk() {
        super();
    }

    /**
     * @return the item
     */
    public String getItem() {
        return item;
    }

    /**
     * @param item
     *            the item to set
     */
    public void setItem(String item) {
        this.item = item;
    }

    /**
     * @return the warehouse
     */
    public String getWarehouse() {
        return warehouse;
    }

    /**
     * @param warehouse
     *            the warehouse to set
     */
    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    /**
     * @return the lot
     */
    public String getLot() {
        return lot;
    }

    /**
     * @param lot
     *            the lot to set
     */
    public void setLot(String lot) {
        this.lot = lot;
    }

    @Override
    public String toString() {
        // Null item, lot or warehouse are left out of the text; account is always printed.
        return "ItemLotAccountPk [account=" + account + ", " + (item != null ? "item=" + item + ", " : "")
                + (lot != null ? "lot=" + lot + ", " : "") + (warehouse != null ? "warehouse=" + warehouse : "") + "]";
    }

    /**
     * @return the account
     */
    public int getAccount() {
        return account;
    }

    /**
     * @param account
     *            the account to set
     */
    public void setAccount(int account) {
        this.account = account;
    }

}
