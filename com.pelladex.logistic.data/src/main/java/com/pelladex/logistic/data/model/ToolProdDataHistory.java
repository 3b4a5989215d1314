/*
 * Stores snapshots of tool production records in table JORECO1F, built from a live ToolProdData by
 * the copying constructor. The class also declares a JPQL query over history by date range and a
 * native SQL query that reads order material rows into OrderMaterial objects through a constructor
 * result mapping.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.logistic.data.model.trans.OrderMaterial;

import jakarta.persistence.ColumnResult;
import jakarta.persistence.ConstructorResult;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedNativeQueries;
import jakarta.persistence.NamedNativeQuery;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.SqlResultSetMapping;
import jakarta.persistence.SqlResultSetMappings;
import jakarta.persistence.Table;

import java.math.BigDecimal;

/**
 * The history query includes both bounds and orders rows by tool code, then movement date.
 */
@Entity
@Table(name="JORECO1F")
@NamedQueries(
    @NamedQuery(name="prodHistory",query="select t from ToolProdDataHistory t"
    + " where t.movDate between :start and :due order by t.tool.code, t.movDate")
)
@NamedNativeQueries({
    // Only rows with ostato 0 and row type 2, 3 or 4 are read; the left outer join keeps order
    // lines without a match in paras00f, giving them a null lot.
    @NamedNativeQuery(name="OrderMaterial",query="SELECT OCDART as component,"
+ " ODESAR as description, PASPAR as lot, odisun as quantity, oqtord as ordered, otprig as rowtype, oprog as prg FROM ordin07f"
+ " left outer join paras00f on pastio=otipor and pasano=oanno and pasnuo=onumor and pasprg=oprog"
+ " WHERE ostato=0 and otprig between 2 and 4 and otipor=?type and oanno=?year and onumor=?num order by otipor, oanno, onumor, oprog", resultSetMapping="OrderMaterialMapping")
    
})
@SqlResultSetMappings({
  // Columns are passed to the OrderMaterial constructor in this order, so it must accept three
  // strings, two BigDecimals, a byte and an int.
  @SqlResultSetMapping(name="OrderMaterialMapping",
      classes={
        @ConstructorResult(targetClass=OrderMaterial.class,
                columns={
            @ColumnResult(name="component",type=String.class),
            @ColumnResult(name="description",type=String.class),
            @ColumnResult(name="lot",type=String.class),
            @ColumnResult(name="quantity",type=BigDecimal.class),
            @ColumnResult(name="ordered",type=BigDecimal.class),
            @ColumnResult(name="rowtype",type=byte.class),
            @ColumnResult(name="prg",type=int.class)
        })
    })
})
public class ToolProdDataHistory extends AToolProdData {
    static final long serialVersionUID = -3372978598624167581L;
    
    public ToolProdDataHistory(){
        super();
    }
    
    // Copies only fields inherited from the shared superclass; job, scraps, package and setup data
    // stay with the live record.
    public ToolProdDataHistory(ToolProdData source){
        super();
        setBarcode(source.getBarcode());
        setCondition(source.getCondition());
        // Cycle and tool are copied by reference, so the snapshot points to the same entities as
        // the source.
        setCycle(source.getCycle());
        setWrkQuantity(source.getWrkQuantity());
        setMovDate(source.getMovDate());
        setMovUser(source.getMovUser());
        setPrvStatus(source.getPrvStatus());
        setStatus(source.getStatus());
        setTool(source.getTool());
        setNote(source.getNote());
        setStandingCause(source.getStandingCause());
        setStartProblem(source.getStartProblem());
        setSavedStandingCause(source.getSavedStandingCause());
        setSavedStartProblem(source.getSavedStartProblem());
    }
}
