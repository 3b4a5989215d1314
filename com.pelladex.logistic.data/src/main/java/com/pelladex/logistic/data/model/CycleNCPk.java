/*
 * Composite key for an embeddable mapping of CIC-prefixed columns: a one-character type, a
 * two-digit year, a number and three progressive counters. The getters for the first five fields
 * are tagged as sortable, filterable key columns shown in order 1 to 5, while notePrg has no table
 * annotation. Equality and hashing use all six fields, but both string forms leave notePrg out.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.XcondaYearConverter;
import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Embeddable;

import java.util.Objects;

@Embeddable
public class CycleNCPk {

    @Column(name="CICTIO",length=1)
    private String type;

    /**
     * The year is read and written through XcondaYearConverter instead of being mapped directly
     * onto the column.
     */
    @Column(name="CICANO",scale=0, precision=2)
    @Convert(converter = XcondaYearConverter.class)
    private int year;

    @Column(name="CICNUO", scale = 0, precision=5)
    private int number;

    @Column(name="CICPRO", scale = 0, precision=5)
    private int prg;

    @Column(name="CICPRC", scale = 0, precision=5)
    private int prc;

    /**
     * This field is part of equals and hashCode, so two keys that differ only here are distinct
     * yet print the same toString.
     */
    @Column(name="CICPCO")
    private int notePrg;

    @UITableColumn(label = "Tipo", columnOrder = 1, columnSize = 30, sortable = true, filterable = true, keyColumn = true, mainColumn = false)
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @UITableColumn(label = "Anno", columnOrder = 2, columnSize = 30, sortable = true, filterable = true, keyColumn = true, mainColumn = false)
    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @UITableColumn(label = "Num", columnOrder = 3, columnSize = 50, sortable = true, filterable = true, keyColumn = true, mainColumn = false)
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @UITableColumn(label = "Prg", columnOrder = 4, columnSize = 50, sortable = true, filterable = true, keyColumn = true, mainColumn = false)
    public int getPrg() {
        return prg;
    }

    public void setPrg(int prg) {
        this.prg = prg;
    }

    @UITableColumn(label = "Prg Cic", columnOrder = 5, columnSize = 50, sortable = true, filterable = true, keyColumn = true, mainColumn = false)
    public int getPrc() {
        return prc;
    }

    public void setPrc(int prc) {
        this.prc = prc;
    }

    @Override
    public int hashCode() {
        return Objects.hash(notePrg, number, prc, prg, type, year);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CycleNCPk other = (CycleNCPk) obj;
        // Primitive fields are compared with ==, and the type is compared with Objects.equals, so
        // two null types count as equal.
        return notePrg == other.notePrg && number == other.number && prc == other.prc && prg == other.prg
                && Objects.equals(type, other.type) && year == other.year;
    }

    @Override
    public String toString() {
        // For example, type "A", year 24, number 15, prg 3 and prc 1 give "A.24.15.3.1", and a
        // null type prints as "null".
        return type+"."+year+"."+number+"."+prg+"."+prc;
    }

    public String toOrderString() {
        // This is the same string without prc, so the earlier example gives "A.24.15.3" for every
        // prc value.
        return type+"."+year+"."+number+"."+prg;
    }

    public int getNotePrg() {
        return notePrg;
    }

    public void setNotePrg(int notePrg) {
        this.notePrg = notePrg;
    }
}
