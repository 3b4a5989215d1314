/*
 * Composite primary key embedded in purchase order entities, mapping the order type, year, number
 * and progressive columns onto one value object. Equality and hashing both use all four fields, so
 * two keys match only when every column matches. It is serializable and overrides equals and
 * hashCode, as Jakarta Persistence expects of embeddable ids.
 */
package com.pelladex.logistic.data.model.purchase;

import com.pelladex.common.db.converters.XcondaYearConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

@Embeddable
public class OrderPK implements Serializable {

    @Column(name = "OTIPOR")
    private String type;

    /**
     * The year passes through XcondaYearConverter on its way between this int field and the OANNO
     * column.
     */
    @Convert(converter = XcondaYearConverter.class)
    @Column(name = "OANNO")
    private int year;

    @Column(name = "ONUMOR")
    private int num;

    @Column(name = "OPROG")
    private int prg;

    /**
     * Jakarta Persistence needs this no-argument constructor to create the key before filling its
     * fields.
     */
    public OrderPK() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPrg() {
        return prg;
    }

    public void setPrg(int prg) {
        this.prg = prg;
    }

    @Override
    public int hashCode() {
        return Objects.hash(num, prg, type, year);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals a plain OrderPK.
        if (getClass() != obj.getClass()) {
            return false;
        }
        OrderPK other = (OrderPK) obj;
        return num == other.num && prg == other.prg && Objects.equals(type, other.type) && year == other.year;
    }
    static final long serialVersionUID = 8901482323521603010L;

}
