/*
 * Holds one order line for display and picking. The constructor copies identity and description
 * from a CustOrder; callers then set the stock, pick and packing figures, and OrderItemDetail rows
 * in detail supply the ordered, delivered and to-consign amounts. Totals are summed over those
 * rows, and getPickingListData turns them into a suggested picking quantity in whole packs,
 * computed on first use and then cached. Pack counts and weights derive from that picking
 * quantity. Most BigDecimal fields start null, so the stock, pick and pack setters must run before
 * the derived getters.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.logistic.data.model.trans.CurrentPickingListDetail;
import com.pelladex.logistic.data.model.trans.ITransient;
import com.pelladex.logistic.data.model.trans.ItemBarcodeGroup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderItem implements ITransient {
    
	private long customer = 0;
	private String customerAddr = null;
	private String type = null;
	private String referenceType = null;
	private int year = 0;
	private int number = 0;
	private String reference;

	/**
	 * Decides whether the round-up of the to-consign quantity to whole packs is kept; read only in
	 * getPickingListData.
	 */
	private boolean openOrder;
	
	private String code = null;
    private String description = null;
    private String position = "";
	private String custRef = null;
	private String packCode = "";
	private String extPackCode = "";
	private String portType = "";
	private String custPortType = "";
	/**
	 * Units per pack; zero turns off pack rounding and makes getTotalPackNo return zero.
	 */
	private BigDecimal packQty = null;
	
	private BigDecimal availStock = null;
	private BigDecimal wipStock = null;
	private BigDecimal extStock = null;
	
	/**
	 * Quantities already reserved in picking lists by this order and by other orders; getAvailQty
	 * subtracts both from stock, and getToConsignQty also subtracts the first.
	 */
	private BigDecimal sameOrderPickQty = null;	
	private BigDecimal otherOrdersPickQty = null;
	private BigDecimal unavailStock = null; 
	
	private BigDecimal netWeight = null;
	private BigDecimal packWeight = null;
	
	private boolean locked = false;
	
	private List<OrderItemDetail> detail = new ArrayList<OrderItemDetail>();
	private List<ItemBarcodeGroup> barcodes;
	
	/**
	 * Built on the first call to getPickingListData and kept afterwards; later changes to stock or
	 * detail do not recompute it.
	 */
	private CurrentPickingListDetail pickingListData = null;
	
	private String version = null;
	
	public OrderItem(final CustOrder cu, boolean locked, boolean closedOrder) {
		super();
		setCustomer(cu.getAccount());
		setCustomerAddr(cu.getAccountAdr());
		setCode(cu.getItemCode());
		setCustRef(cu.getOrdRef());
		setDescription(cu.getItemDescription());
		setDetail(new ArrayList<OrderItemDetail>());
		setNumber(cu.getKey().getNumber());
		setReference(cu.getReference());
		setType(cu.getKey().getType());
		setYear(cu.getKey().getYear());
		setLocked(locked);
		// When closedOrder is true, cu.getVersion() must not be null, since isEmpty is called on
		// it; the && skips that call for open orders.
		if (closedOrder && !cu.getVersion().isEmpty()) {
			// this is set only for a closed order
		    setVersion(cu.getVersion());
		}
		// Concatenation of order type, warehouse, special condition and the version, or an empty
		// string when no version is set; setPackType later appends the pack type.
		setReferenceType(cu.getKey().getType() +
				cu.getWarehouse() +
				cu.getSpcCond() + 
				(getVersion() != null ? getVersion() : ""));
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCustRef() {
		return custRef;
	}

	public void setCustRef(String custRef) {
		this.custRef = custRef;
	}

	public List<OrderItemDetail> getDetail() {
		return detail;
	}

	public void setDetail(List<OrderItemDetail> detail) {
		this.detail = detail;
	}

	public BigDecimal getTotQty() {
		// Summed starting from zero, so an empty detail list gives 0; a null ordered value in any
		// row throws.
		return getDetail().stream()
			.map(oid -> oid.getOrdered())
			.reduce(BigDecimal.ZERO, (i, v) -> i.add(v));
	}

	public BigDecimal getDeliveredQty() {
		return getDetail().stream()
			.map(oid -> oid.getDelivered())
			.reduce(BigDecimal.ZERO, (i, v) -> i.add(v));
	}

	public BigDecimal getToConsignQty() {
		// Example: rows with 30 and 18 to consign and sameOrderPickQty 5 give 48 - 5 = 43.
		return getDetail().stream()
				.map(oid -> oid.getToConsign())
				.reduce(BigDecimal.ZERO, (i, v) -> i.add(v))
				// reduce by the quantity already reserved by the same order
				.subtract(getSameOrderPickQty());
	}
	
	public BigDecimal getAvailQty() {
		// Stock left for this line, which can be negative. Example: availStock 100, other orders
		// 20, same order 5 give 75.
		return getAvailStock().subtract(getOtherOrdersPickQty())
			.subtract(getSameOrderPickQty());
	}
	
	public BigDecimal getAvailStock() {
		return availStock;
	}

	public void setAvailStock(BigDecimal availStock) {
		this.availStock = availStock;
	}

	public BigDecimal getWipStock() {
		return wipStock;
	}

	public void setWipStock(BigDecimal wipStock) {
		this.wipStock = wipStock;
	}

	public BigDecimal getExtStock() {
		return extStock;
	}

	public void setExtStock(BigDecimal extStock) {
		this.extStock = extStock;
	}

	public BigDecimal getUnavailStock() {
		return unavailStock;
	}

	public void setUnavailStock(BigDecimal unavailStock) {
		this.unavailStock = unavailStock;
	}

	public CurrentPickingListDetail getPickingListData() {
		if (pickingListData == null) {
			synchronized(this) {
				pickingListData = new CurrentPickingListDetail();
				// Negative availability counts as zero stock.
				BigDecimal stock = getAvailQty().max(BigDecimal.ZERO);
				BigDecimal toConsign = getToConsignQty();
				BigDecimal origToConsign = toConsign;
				// Stock is rounded down to whole packs and the to-consign amount up to whole
				// packs. Example with pack 10: stock 75 becomes 70, and to-consign 43 is 4
				// remainder 3, so it becomes 5 packs, or 50.
				if (getPackQty().compareTo(BigDecimal.ZERO) > 0) {
					BigDecimal[] rs = stock.divideAndRemainder(getPackQty());
					stock = rs[0].multiply(getPackQty());

					rs = toConsign.divideAndRemainder(getPackQty());
					if (rs[1].compareTo(BigDecimal.ZERO) > 0) {
						rs[0] = rs[0].add(BigDecimal.ONE);
					}
					toConsign = rs[0].multiply(getPackQty());
				}
								
				// keep toConsign rounded up to the pack qty ONLY for open orders
				if (!isOpenOrder() && toConsign.compareTo(origToConsign) > 0) {
					toConsign = origToConsign;
				}
				
				// Suggested quantity is the smaller of the two: with the example, min(50, 70) = 50
				// for an open order and min(43, 70) = 43 for any other.
				pickingListData.setQuantity(toConsign.min(stock));
			}
		}
		return pickingListData;
	}
	
	public void setPickingListQty(final BigDecimal qty) {
		getPickingListData().setQuantity(qty);
	}
	
	public void setPickingListNote(String note) {
		getPickingListData().setNote(note);
	}
	
	public BigDecimal getPickingListQty() {
		// Zero unless the line is marked in picking, even when a suggested quantity exists.
		if (getPickingListData().isInPicking()) {
			return getPickingListData().getQuantity();
		}
		return BigDecimal.ZERO;
	}
	
	public String getPickingListNote() {
		return getPickingListData().getNote();
	}
	
	public boolean isInPicking() {
		return getPickingListData().isInPicking();
	}
	
	public void setInPicking(boolean inPicking) { 
		getPickingListData().setInPicking(inPicking);
	}

	public long getCustomer() {
		return customer;
	}

	public void setCustomer(long customer) {
		this.customer = customer;
	}

	public BigDecimal getPackQty() {
		return packQty;
	}

	public void setPackQty(BigDecimal packQty) {
		this.packQty = packQty;
	}

	public String getPackCode() {
		return packCode;
	}
	
	public void setPackCode(String packCode) {
		this.packCode = packCode;
	}

	public BigDecimal getNetWeight() {
		return netWeight;
	}

	public void setNetWeight(BigDecimal netWeight) {
		this.netWeight = netWeight;
	}

	public BigDecimal getTotalNetWeight() {
		// Picking quantity times unit net weight, so it is zero while the line is not in picking.
		return getPickingListQty().multiply(getNetWeight());
	}

	public BigDecimal getTotalPackNo() {
		// Pack count for the picking quantity, rounded up: 43 with pack 10 gives 5 packs.
		if (getPackQty().compareTo(BigDecimal.ZERO) == 0) {
			return BigDecimal.ZERO;
		}
		
		BigDecimal[] bd = getPickingListQty().divideAndRemainder(getPackQty());
		if (bd[1].compareTo(BigDecimal.ZERO) != 0) {
			return bd[0].add(BigDecimal.ONE);
		}
		return bd[0];
	}
	
	public BigDecimal getTotalGrossWeight() {
		// Example: 43 units at net weight 2 plus 5 packs at 1.5 give 86 + 7.5 = 93.5.
		return getTotalNetWeight()
				.add(getTotalPackNo().multiply(getPackWeight()))
				;
	}

	public BigDecimal getPackWeight() {
		return packWeight;
	}

	public void setPackWeight(BigDecimal packWeight) {
		this.packWeight = packWeight;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public BigDecimal getOtherOrdersPickQty() {
	    return otherOrdersPickQty;
	}

	public void setOtherOrdersPickQty(BigDecimal pickedQty) {
	    this.otherOrdersPickQty = pickedQty;
	}

	public BigDecimal getSameOrderPickQty() {
		return sameOrderPickQty;
	}

	public void setSameOrderPickQty(BigDecimal sameOrderPickedQty) {
		this.sameOrderPickQty = sameOrderPickedQty;
	}

	public List<ItemBarcodeGroup> getBarcodes() {
		return barcodes;
	}

	public void setBarcodes(List<ItemBarcodeGroup> barcodes) {
		this.barcodes = barcodes;
	}

	public String getReferenceType() {
		return referenceType;
	}

	public void setReferenceType(String extKey) {
		this.referenceType = extKey;
	}

	public String getCustomerAddr() {
		return customerAddr;
	}

	public void setCustomerAddr(String customerAddr) {
		this.customerAddr = customerAddr;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getExtPackCode() {
		return extPackCode;
	}

	public void setExtPackCode(String extPackCode) {
		this.extPackCode = extPackCode;
	}
	
	public String getCustPortType() {
	    return custPortType;
	}
	
	public void setCustPortType(String custPortType) {
	    this.custPortType = custPortType;
	}
	
	public String getPortType() {
	    return portType;
	}
	
	public void setPortType(String portType) {
	    this.portType = portType;
	}

    public boolean isOpenOrder() {
        return openOrder;
    }
    
    public void setOpenOrder(boolean openOrder) {
        this.openOrder = openOrder;
    }

	public void setPackType(final ItemPackingType packType) {
	    if (packType != null) {
	        // Appends to the current referenceType on every call, so a second call appends again;
	        // a null pack type appends NONE.
	        setReferenceType("" + referenceType + packType.name());	        
	    } else {
	        setReferenceType("" + referenceType + ItemPackingType.NONE);
	    }
	}

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
