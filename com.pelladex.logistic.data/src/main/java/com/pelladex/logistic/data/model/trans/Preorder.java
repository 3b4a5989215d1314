/*
 * Holds one pre-order line for an item: order identity (type, year, number), dates, quantity,
 * supplier, stock figures, notes and pricing, all set through setters after the no-argument
 * constructor. Lines form a tree, with components holding child pre-orders, parent pointing back,
 * and the alternative flag marking substitute lines. Annotated getters define the table columns.
 * PreorderColorProvider colours the quantity cell from the components' stock figures, and
 * PreorderItemColorProvider colours the item cell from the suspended flag.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemBarcode;
import com.pelladex.videosupport.UITableColumn;
import com.pelladex.videosupport.UITableInnerColumn;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Classe Preorder
 * 
 * It is an item-specific pre-order.
 * 
 *
 */
public class Preorder implements ITransient, Cloneable {
	
	//Tipo ordine
	private String type;
	private int year;
	
	//Numero ordine
	private int number;
	private Item item;
	//Data ordine
	private LocalDate orderDate;
	
	//Data scadenza
	private LocalDate dueDate;
	
	//Qtà ordine
	private BigDecimal quantity;

	/**
	 * Starts as an empty mutable list, so getComponents returns null only if setComponents was
	 * given null. The setter stores the caller's list itself, not a copy.
	 */
	private List<Preorder> components = new ArrayList<>();
	/**
	 * Back-reference to the owning line. Nothing here keeps it in step with components, so callers
	 * set both sides.
	 */
	private Preorder parent;
	/**
	 * Alternative lines get a fixed colour in PreorderColorProvider and are skipped when it counts
	 * coverage for lines with WIP components.
	 */
	private boolean alternative;
		
	//Materiale esterno
	private String supplierDescription;
	
	private int supplier;
	
	/**
	 * Available quantity, null until set. PreorderColorProvider compares each component's avail
	 * with that component's quantity.
	 */
	private BigDecimal avail = null;
	
	/**
	 * Stock and arrival start null. PreorderColorProvider adds arrival to avail to test whether
	 * incoming goods cover the quantity.
	 */
	private BigDecimal stock = null;
	private BigDecimal arrival = null;
	
	private boolean fake = false;
	/**
	 * Read by PreorderItemColorProvider to colour the item cell.
	 */
	private boolean suspended = false;
	
	private boolean loaded = false;
	
	//Note
	private String note = "";
	//Note mail
	private String noteMail = "";
	
	//Prezzo
	private BigDecimal price = BigDecimal.ZERO;
	//Riferimento nostro
	private String ourRef = "";
	//Commessa nostra
	private String ourOrder = "";
	
	private long shipTo = 0;
	
	private String esp1 = "";
	
	
	private CycleCRow sourcePhase = null;
	
	private boolean updatePrice = false;
	
	
	private ItemBarcode reworkBarcode = null;
	public ItemBarcode getReworkBarcode() {
		return reworkBarcode;
	}

	public void setReworkBarcode(ItemBarcode reworkBarcode) {
		this.reworkBarcode = reworkBarcode;
	}

	public Preorder()
	{}

	/**
	 * Column order runs from supplierDescription at 1 through avail at 9; type is column 2.
	 */
	@UITableColumn(label="T.O.",columnOrder=2,columnSize=30)
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@UITableColumn(label="A.O.",columnOrder=3,columnSize=40)
	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	@UITableColumn(label="Nr.O.",columnOrder=4,columnSize=50)
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * Inner column at position 5 whose background comes from PreorderItemColorProvider.
	 */
	@UITableInnerColumn(columnOrder=5, colorProvider = PreorderItemColorProvider.class)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@UITableColumn(label="Data Emiss.",columnOrder=6,columnSize=100)
	public LocalDate getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(LocalDate orderDate) {
		this.orderDate = orderDate;
	}

	@UITableColumn(label="Data Scadenza",columnOrder=7,columnSize=100,filterable=true)
	public LocalDate getDueDate() {
		return dueDate;
	}

	public void setDueDate(LocalDate dueDate) {
		this.dueDate = dueDate;
	}

	

	/**
	 * Scale 2, with a background from PreorderColorProvider, which judges this line by its
	 * components rather than by its own quantity.
	 */
	@UITableColumn(label="Quantità",columnOrder=8,columnSize=130,scale=2,colorProvider = PreorderColorProvider.class)
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	
	

	public List<Preorder> getComponents() {
		return components;
	}

	public void setComponents(List<Preorder> components) {
		this.components = components;
	}

	public Preorder getParent() {
		return parent;
	}

	public void setParent(Preorder parent) {
		this.parent = parent;
	}

	public boolean isAlternative() {
		return alternative;
	}

	public void setAlternative(boolean alternative) {
		this.alternative = alternative;
	}
	
	

	@UITableColumn(label="Fornitore/macchina",columnOrder=1,columnSize=350,filterable=true)
	public String getSupplierDescription() {
		return supplierDescription;
	}

	public void setSupplierDescription(String supplierDescription) {
		this.supplierDescription = supplierDescription;
	}

	public int getSupplier() {
		return supplier;
	}

	public void setSupplier(int supplier) {
		this.supplier = supplier;
	}

	
	

	@UITableColumn(label = "Disponibilità", columnOrder=9, columnSize=130, scale = 2)
	public BigDecimal getAvail() {
		return avail;
	}

	public void setAvail(BigDecimal avail) {
		this.avail = avail;
	}

	/**
	 * Object.clone copies fields shallowly. The clone shares the same components list, parent,
	 * item and BigDecimal references, so adding a component to the clone also adds it to the
	 * original.
	 */
	@Override
	public Object clone() {

		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this branch is not expected to run. It wraps the
			// checked exception so that clone declares none.
			throw new RuntimeException(e);
		}
	}

	public BigDecimal getStock() {
		return stock;
	}

	public void setStock(BigDecimal stock) {
		this.stock = stock;
	}

	public BigDecimal getArrival() {
		return arrival;
	}

	public void setArrival(BigDecimal arrival) {
		this.arrival = arrival;
	}

	public boolean isFake() {
		return fake;
	}

	public void setFake(boolean fake) {
		this.fake = fake;
	}

	
	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getOurRef() {
		return ourRef;
	}

	public void setOurRef(String outRef) {
		this.ourRef = outRef;
	}


	public String getOurOrder() {
		return ourOrder;
	}

	public void setOurOrder(String ourOrder) {
		this.ourOrder = ourOrder;
	}
	
	

	public long getShipTo() {
		return shipTo;
	}

	public void setShipTo(long shipTo) {
		this.shipTo = shipTo;
	}

	
	
	public String getEsp1() {
		return esp1;
	}

	public void setEsp1(String esp1) {
		this.esp1 = esp1;
	}

	public CycleCRow getSourcePhase() {
		return sourcePhase;
	}

	public void setSourcePhase(CycleCRow sourcePhase) {
		this.sourcePhase = sourcePhase;
	}

	
	
	public boolean isUpdatePrice() {
		return updatePrice;
	}

	public void setUpdatePrice(boolean updatePrice) {
		this.updatePrice = updatePrice;
	}

	public String getNoteMail() {
		return noteMail;
	}

	public void setNoteMail(String noteMail) {
		this.noteMail = noteMail;
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	
	

}
