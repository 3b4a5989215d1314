/*
 * Row of purchase-document data for a table. Every field except documentDate is final and set in
 * the constructor, and the annotated getters define seven sortable columns: supplier, name,
 * quantity, price, document type, date and number.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * 
 * Class PurchDetailData
 * 
 *
 *
 */
public class PurchDetailData implements ITransient {

	private final int supplier;
	private final String name;
	/**
	 * Raw integer date as given to the constructor. It has no column; the displayed Data Doc.
	 * column reads documentDate instead.
	 */
	private final int docDate;
	private final int docNo;
	/**
	 * Not set by the constructor, so it stays null until setDocumentDate is called.
	 */
	private LocalDate documentDate;
	private final BigDecimal qty;
	private final BigDecimal price;
	private final String docType;

	
	@UITableColumn(columnOrder = 1, columnSize = 100, label = "Fornitore",sortable=true)
	public int getSupplier() {
		return supplier;
	}

	@UITableColumn(columnOrder = 2, columnSize = 300, label = "Ragione sociale",sortable=true,filterable=true)
	public String getName() {
		return name;
	}

	public int getDocDate() {
		return docDate;
	}

	/**
	 * Document number is the last column, at position 7, after the date at 6.
	 */
	@UITableColumn(columnOrder = 7, columnSize = 100, label = "Num.Doc.",sortable=true)
	public int getDocNo() {
		return docNo;
	}

	/**
	 * Quantity is shown with scale 0, price with scale 5.
	 */
	@UITableColumn(columnOrder = 3, columnSize = 100, label = "Quantità",sortable=true,scale=0,filterable=true)
	public BigDecimal getQty() {
		return qty;
	}

	@UITableColumn(columnOrder = 4, columnSize = 100, label = "Prezzo",sortable=true,scale=5)
	public BigDecimal getPrice() {
		return price;
	}	
	
	@UITableColumn(columnOrder = 5, columnSize = 60, label = "Doc",sortable=true)
	public String getDocType() {
		return docType;
	}
	
	public PurchDetailData(int supplier, String name, int docDate, int docNo, BigDecimal qty, BigDecimal price, String docType) {

		this.supplier = supplier;
		this.name = name;
		this.docDate = docDate;
		this.docNo = docNo;
		this.qty = qty;
		this.price = price;
		this.docType = docType;
	}

	@UITableColumn(columnOrder = 6, columnSize = 100, label = "Data Doc.",sortable=true)
	public LocalDate getDocumentDate() {
		return documentDate;
	}

	public void setDocumentDate(LocalDate documentDate) {
		this.documentDate = documentDate;
	}

}
