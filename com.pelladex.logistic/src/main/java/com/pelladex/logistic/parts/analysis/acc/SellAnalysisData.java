/*
 * Holds one period and the quantity for it as a two-column table row, with the period column
 * sortable and the quantity shown at scale 0.
 */
package com.pelladex.logistic.parts.analysis.acc;

import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;

public class SellAnalysisData {
    
    private String shift;
    private BigDecimal quantity;

    @UITableColumn(columnOrder = 1,columnSize = 100,label = "Periodo",sortable = true)
    public String getShift() {
        return shift;
    }

    public void setShift(final String shift) {
        this.shift = shift;
    }

    @UITableColumn(columnOrder = 2,columnSize = 150,scale = 0,label = "Quantità")
    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(final BigDecimal quantity) {
        this.quantity = quantity;
    }

}
