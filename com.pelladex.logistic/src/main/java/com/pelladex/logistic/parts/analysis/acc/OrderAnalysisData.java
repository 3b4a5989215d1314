/*
 * Holds one period's committed quantity, ordered quantity and running total as a table row; the
 * annotated getters define four columns, the period one being sortable. The class stores the
 * values it is given, and the running total is set from outside.
 */
package com.pelladex.logistic.parts.analysis.acc;

import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;

public class OrderAnalysisData {
    
    private String shift;
    private BigDecimal out;
    private BigDecimal in;
    private BigDecimal prg;

    @UITableColumn(columnOrder = 1,columnSize = 100,label = "Periodo",sortable = true)
    public String getShift() {
        return shift;
    }

    public void setShift(final String shift) {
        this.shift = shift;
    }

    /**
     * A scale of 0 shows the quantity with no decimal places; the next two columns use the same
     * scale.
     */
    @UITableColumn(columnOrder = 2,columnSize = 150,scale = 0,label = "Impegnato")
    public BigDecimal getOut() {
        return out;
    }

    public void setOut(final BigDecimal out) {
        this.out = out;
    }

    @UITableColumn(columnOrder = 3,columnSize = 150,scale = 0,label = "Ordinato")
    public BigDecimal getIn() {
        return in;
    }

    public void setIn(final BigDecimal in) {
        this.in = in;
    }

    @UITableColumn(columnOrder = 4,columnSize = 150,scale = 0,label = "Progressivo")
    public BigDecimal getPrg() {
        return prg;
    }

    public void setPrg(final BigDecimal prg) {
        this.prg = prg;
    }

}
