/*
 * Table row for a supplier order line. Constructor-set final fields hold supplier, name, order
 * type, year, number, a raw int date, quantity and price. orderDate and orderYear are set
 * afterwards and are the fields shown as the date and year columns.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * 
 * Class SupplOrderDetailData
 * 
 *
 *
 */
public class SupplOrderDetailData implements ITransient {

	private final int supplier;
	private final String name;
	private final int ordDate;
	private final String type;
	private final int year;
	private final int number;
	private final BigDecimal qty;
	private final BigDecimal price;
	/**
	 * The constructor does not touch orderDate or orderYear, so they start as null and 0.
	 */
	private LocalDate orderDate;
	private int orderYear;
	
	@UITableColumn(columnOrder = 1, columnSize = 100, label = "Fornitore",sortable=true)
	public int getSupplier() {
		return supplier;
	}

	@UITableColumn(columnOrder = 2, columnSize = 300, label = "Ragione sociale",sortable=true,filterable=true)
	public String getName() {
		return name;
	}

	@UITableColumn(columnOrder = 3, columnSize = 100, label = "Data Ordine",sortable=true)
	public LocalDate getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(LocalDate orderDate) {
		this.orderDate = orderDate;
	}

	@UITableColumn(columnOrder = 4, columnSize = 50, label = "T.Ord",sortable=true,filterable=true)
	public String getType() {
		return type;
	}

	
	/**
	 * The constructor's year has no column; column 5 (A.Ord.) shows orderYear instead.
	 */
	public int getYear() {
		return year;
	}

	
	@UITableColumn(columnOrder = 6, columnSize = 80, label = "N.Ord.",sortable=true,filterable=true)
	public int getNumber() {
		return number;
	}

	/**
	 * Quantity uses scale 0, price scale 2.
	 */
	@UITableColumn(columnOrder = 7, columnSize = 100, label = "Quantità",sortable=true,scale=0,filterable=true)
	public BigDecimal getQty() {
		return qty;
	}

	@UITableColumn(columnOrder = 8, columnSize = 100, label = "Prezzo",sortable=true,scale=2)
	public BigDecimal getPrice() {
		return price;
	}	
	
	
	/**
	 * Parameter order differs from field order: type, year and number come before ordDate, so
	 * callers must pass the raw date sixth.
	 */
	public SupplOrderDetailData(int supplier, String name, String type, int year, int number, int ordDate,
			BigDecimal qty, BigDecimal price) {

		this.supplier = supplier;
		this.name = name;
		this.ordDate = ordDate;
		this.type = type;
		this.year = year;
		this.number = number;
		this.qty = qty;
		this.price = price;
	}

	public int getOrdDate() {
		return ordDate;
	}

	@UITableColumn(columnOrder = 5, columnSize = 60, label = "A.Ord.",sortable=true,filterable=true)
	public int getOrderYear() {
		return orderYear;
	}

	public void setOrderYear(int orderYear) {
		this.orderYear = orderYear;
	}

}
