/*
 * Wraps one CycleRow as a table row, with annotated getters that declare the column order, size,
 * scale and editability. Each setter writes straight through to the wrapped row, so edits made in
 * the table change the underlying CycleRow. getSource hands that same row back.
 */
package com.pelladex.logistic.parts.analysis.acc;

import com.pelladex.logistic.data.model.CycleRow;
import com.pelladex.logistic.data.model.PhaseTimeType;
import com.pelladex.logistic.data.model.PhaseType;
import com.pelladex.logistic.data.model.Task;
import com.pelladex.videosupport.UITableColumn;
import com.pelladex.videosupport.UITableInnerColumn;

import java.math.BigDecimal;

public class CycleAnalysisData {
    
    private final CycleRow source;
       

    public CycleAnalysisData(final CycleRow source) {
        this.source = source;
    }

    /**
     * Declared as an inner column, unlike the labelled columns below.
     */
    @UITableInnerColumn(columnOrder=1)
    public Task getTask(){
        return source.getTask();
    }
    
    @UITableColumn(columnOrder = 2,sortable = true,filterable = true,columnSize = 250,label = "Fornitore/Macchina")
    public String getAccountTool() {
        // The account takes precedence over the tool, the tool code and description are joined
        // with a dash and a tab, and the result is empty when neither is set.
        if(source.getAccount() != null) {
            return source.getAccount().getCode() + " - " + source.getAccount().getCompanyName();
        }else if(source.getTool() != null) {
            return source.getTool().getCode() + " - \t" + source.getTool().getDescription();
        }
        return "";
    }
    @UITableColumn(columnOrder = 3,columnSize = 120,scale = 0,label = "Tempo unitario",editable = true)
    public BigDecimal getTime() {
        return source.getTime();
    }
    public void setTime(BigDecimal time) {
        source.setTime(time);
    }
    
    @UITableColumn(columnOrder = 4,columnSize = 110,label = "Tipo di tempo",editable = true)
    public PhaseTimeType getTimeType() {
        return source.getTimeType();
    }
    public void setTimeType(PhaseTimeType type) {
        source.setTimeType(type);
    }
    
    @UITableColumn(columnOrder = 5,columnSize = 150,scale = 0,label = "Lotto Econ.fase",editable = true)
    public BigDecimal getProdLot() {
        return source.getProdLot();
    }
    
    /**
     * The Freepass column reads and writes the row's phase type.
     */
    @UITableColumn(columnOrder = 6,columnSize = 100,label = "Freepass",editable = true)
    public PhaseType getFreepass() {
        return source.getPhaseType();
    }
    public void setFreepass(PhaseType phaseType) {
        source.setPhaseType(phaseType);
    }
    
    public void setProdLot(BigDecimal prodLot) {
        source.setProdLot(prodLot);
    }

    public CycleRow getSource() {
        return source;
    }
    

}
