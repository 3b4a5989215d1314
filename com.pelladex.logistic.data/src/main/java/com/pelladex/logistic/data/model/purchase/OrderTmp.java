/*
 * Presents one order detail line, together with its order header, as a single table row. Each
 * getter marked with UITableColumn supplies one column, placed by its columnOrder. Setters write
 * edits straight back into the wrapped detail or header. Order type, year and number come from the
 * header's key, and the item comes from the detail, which is how the row serves as an
 * ItemLockProvider. Changing the header reference raises a needRefresh flag, which the caller
 * reads and clears.
 */
package com.pelladex.logistic.data.model.purchase;

import com.pelladex.logistic.data.model.ItemLockProvider;
import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.util.Optional;

public class OrderTmp implements ItemLockProvider {
    private OrderDetail source;
    private OrderHeader sourceh;
    /**
     * The five zeros pad to at least five integer digits, so 42 is shown as 00042. The comma sets
     * grouping every five digits, using the locale's separator.
     */
    private NumberFormat accountFormatter = new DecimalFormat("###,00000");
    private boolean needRefresh;

    public OrderTmp(OrderDetail od, OrderHeader oh) {
        this.source = od;
        this.sourceh = oh;
    }

    public OrderDetail getSource() {
        return source;
    }

    public OrderHeader getSourceh() {
        return sourceh;
    }

    public void setSource(OrderDetail source) {
        this.source = source;
    }

    public void setSourceh(OrderHeader sourceh) {
        this.sourceh = sourceh;
    }

    @UITableColumn(label = "Codice cli/for", columnOrder = 1, columnSize = 100, sortable = true)
    public String getAccountCode() {
        // Gives an empty string when the header has no account. The header itself must be set, or
        // this call fails.
        return Optional.ofNullable(sourceh.getAccount()).map(a -> accountFormatter.format(a.getCode())).orElse("");
    }

    @UITableColumn(label = "Descrizione cli/for", columnOrder = 2, columnSize = 350, sortable = true, filterable = true)
    public String getAccountDescription() {
        return Optional.ofNullable(sourceh.getAccount()).map(a -> a.getCompanyName()).orElse("");
    }

    @Override
    @UITableColumn(label = "T.O.", columnOrder = 3, columnSize = 30, sortable = true)
    public String getType() {
        // Type, year and number are all read from the header's key, never from the detail line.
        return sourceh.getId().getType();
    }

    @Override
    @UITableColumn(label = "A.O.", columnOrder = 3, columnSize = 50, sortable = true)
    public int getYear() {
        return sourceh.getId().getYear();
    }

    @Override
    @UITableColumn(label = "N.O.", columnOrder = 4, columnSize = 50, sortable = true)
    public int getNumber() {
        return sourceh.getId().getNum();
    }

    @Override
    @UITableColumn(label = "Articolo", columnOrder = 5, columnSize = 200, filterable = true, sortable = true, selectable = true)
    public String getItem() {
        // Gives an empty string when the detail line has no item.
        return Optional.ofNullable(source.getItem()).map(i -> i.getCode()).orElse("");
    }

    @UITableColumn(label = "Descrizione Articolo", columnOrder = 6, columnSize = 400, filterable = true, sortable = true)
    public String getItemDescription() {
        return source.getDescription();
    }

    @UITableColumn(label = "Riferimento di testata", columnOrder = 7, columnSize = 400, editable = true, sortable = true, filterable = true)
    public String getHeadDescription() {
        return sourceh.getReference();
    }
    
    /**
     * This is the only setter that raises needRefresh. The date and note setters leave the flag as
     * it is.
     */
    public void setHeadDescription (String ref) {
        needRefresh = true;
        sourceh.setReference(ref);
    }

    @UITableColumn(label = "Data prevista", columnOrder = 9, columnSize = 200, editable = true, sortable = true)
    public LocalDate getDueDate() {
        // The planned date is date1. The delivery date is date2 and the original delivery date is
        // date4, and by columnOrder date2 is shown before date1.
        return source.getDate1();
    }
    
    public void setDueDate (LocalDate dd){
        this.source.setDate1(dd);
        
    }

    @UITableColumn(label = "Data consegna orig.", columnOrder = 10, columnSize = 200, sortable = true)
    public LocalDate getDueDateOrig() {
        return source.getDate4();
    }

    @UITableColumn(label = "Data consegna", columnOrder = 8, columnSize = 200, editable = true, sortable = true)
    public LocalDate getStartDate() {
        return source.getDate2();
    }
    
    public void setStartDate (LocalDate sd){
        
        this.source.setDate2(sd);
    }
    
    @Override
    public void setStartUrgency(LocalDate ld) {
    }

    @UITableColumn(label = "Qtà ordinata", columnOrder = 14, columnSize = 120, sortable = true, scale = 2)
    public BigDecimal getOrdered() {
        return this.source.getOrdered();
    }

    @UITableColumn(label = "Qtà consegnata", columnOrder = 15, columnSize = 120, sortable = true, scale = 2)
    public BigDecimal getConsigned() {
        return this.source.getConsigned();
    }

    @UITableColumn(label = "Residuo", columnOrder = 16, columnSize = 120, sortable = true, scale = 2)
    public BigDecimal getToConsign() {
        // Residual is ordered minus delivered. For example, 10.00 ordered and 3.50 delivered gives
        // 6.50, and over-delivery gives a negative value. If either quantity is null, the call
        // fails.
        return this.source.getOrdered().subtract(this.source.getConsigned());
    }

    @UITableColumn(label = "Annotazioni", columnOrder = 22, columnSize = 400, editable = true, sortable = true, filterable = true, multiLineEdit = true)
    public String getNote() {
        return Optional.ofNullable(this.source.getNote()).map(dn -> dn.getNote()).orElse("");
    }
    
    /**
     * On first use, this creates the note record with the detail's own id, so the note is keyed
     * like its line. The text is then set on either path.
     */
    public void setNote (String note){
        if (this.source.getNote() == null) {
            OrderDetailNote n = new OrderDetailNote();
            n.setId(this.source.getId());
            this.source.setNote(n);
        }
            this.source.getNote().setNote(note);
    }

        @Override
    public String getOperation() {
        // This row type reports no operation, always returning an empty string.
        return "";
    }
    
    @UITableColumn(label = "Data ordine", columnOrder = 23, columnSize = 200, sortable = true, editable=true)
    public LocalDate getOrderDate() {
        return sourceh.getDate();
    }

    /**
     * Stays true after a header reference edit until the caller resets it through setNeedRefresh.
     */
    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

}
