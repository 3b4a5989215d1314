/*
 * Holds one row of data for a UI table: barcode, quantity, location, lot, status bytes and origin
 * data. Getters annotated with UITableColumn define the shown columns by columnOrder rather than
 * declaration order, so lot (5) appears after order (4); qualsts, locksts and source have no
 * column. The constructor builds the order text once from its type, year, number and progressive
 * parts, which are not kept as separate fields.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.common.utils.DateHelper;
import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;

public class UdmData implements ITransient {
	
    private String id;
    private BigDecimal qty;
    private String location;
    private String lot;
	private byte qualsts; 
	private byte locksts; 
	private String order;
	private String source;
	private String operation;
	private String supplier;
	private long picking;
	
    public UdmData (
    		String id, BigDecimal qty, String location, String lot, byte qualsts, byte locksts,
    		String type, int year, int num, int prg,
    		String source, String operation, String supplier, long picking
    ) {
    	
    	setId(id);
        this.qty = qty;
        setLot(lot);
    	setLocation(location);
    	this.qualsts = qualsts;
    	this.locksts = locksts;
    	this.source = source;
    	this.operation = operation;
    	this.supplier = supplier;
    	this.picking = picking;
    	
    	// source must be non-null here. For "CL" the year is used as given, e.g. type "OF", year
    	// 5, num 12, prg 1 gives "OF-5-12-1"; other sources pass the year through
    	// DateHelper.fromSystemYear first. A null type yields " - " in both branches.
    	if (source.equals("CL")) {
    	
        	this.order = type != null ? type + "-" + year + "-" + num + "-" + prg : " - ";

    	} else {

        	this.order = type != null ? type + "-" + DateHelper.fromSystemYear(year) + "-" + num + "-" + prg : " - ";

    	}
    	
    }
    
    /**
     * Barcode column, the only one also marked selectable.
     */
    @UITableColumn(columnOrder = 1, columnSize = 120, label = "Barcode", sortable = true, selectable = true)
    public String getId() {
    	
		return id;
		
	}
    
    public void setId(String id) {
    
    	this.id = id;
    
    }

    /**
     * Shown with two decimals via scale = 2; the only column not marked sortable.
     */
    @UITableColumn(columnOrder = 2, columnSize = 90, label = "Quantit\u00e0", scale = 2)
    public BigDecimal getQty() {
    	
		return qty;
		
	}
    
    public void setQty(BigDecimal qty) {
    
    	this.qty = qty;
    
    }

    @UITableColumn(columnOrder = 3, columnSize = 90, label = "Ubicazione", sortable = true)
    public String getLocation() {
    	
		return location;
		
	}

    public void setLocation(String location) {
    
    	this.location = location;
    
    }

    @UITableColumn(columnOrder = 5, columnSize = 120, label = "Lotto/Colata", sortable = true)
    public String getLot() {
    	
		return lot;
		
	}

    public void setLot(String lot) {
    
    	this.lot = lot;
    
    }

	/**
	 * The lock and quality status bytes are kept for callers but have no table column.
	 */
	public byte getLocksts () {
		
		return locksts;
	
	}

	public void setLocksts (byte locksts) {
		
		this.locksts = locksts;
		
	}

	public byte getQualsts () {
		
		return qualsts;
	
	}

	public void setQualsts (byte qualsts) {
		
		this.qualsts = qualsts;
		
	}

    @UITableColumn(columnOrder = 4, columnSize = 120, label = "Ordine", sortable = true)
	public String getOrder () {
		
		return order;
	
	}

	/**
	 * Replaces the text built by the constructor; changing source afterwards does not rebuild it.
	 */
	public void setOrder (String order) {
		
		this.order = order;
		
	}

	public String getSource () {
		
		return source;
	
	}

	public void setSource (String source) {
		
		this.source = source;
		
	}

    @UITableColumn(columnOrder = 6, columnSize = 120, label = "Lavorazione", sortable = true)
	public String getOperation () {
		
		return operation;
	
	}

	public void setOperation (String operation) {
		
		this.operation = operation;
		
	}

    @UITableColumn(columnOrder = 7, columnSize = 120, label = "Fornitore", sortable = true)
	public String getSupplier () {
		
		return supplier;
	
	}

	public void setSupplier (String supplier) {
		
		this.supplier = supplier;
		
	}

    @UITableColumn(columnOrder = 8, columnSize = 120, label = "Picking", sortable = true)
	public long getPicking() {
		
		return picking;
	
	}

	public void setPicking (long picking) {
		
		this.picking = picking;
		
	}

}
