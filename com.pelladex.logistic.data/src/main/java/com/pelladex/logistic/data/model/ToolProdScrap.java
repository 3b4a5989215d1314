/*
 * JPA entity for table JORECO4F holding scrap quantities for one tool and one production cycle,
 * keyed by cycle type, year, number, prg and prc, and linked to a control quote. Three quantities,
 * three shift quantities and three barcodes are stored as separate columns, and the index
 * constants pick one of each through switch-based accessors. addDetail appends a detail row and
 * adds its three quantities to both sets of totals. The named queries load the rows of one cycle
 * key in full, only those with a null close date, or only those with a set close date, and
 * compareTo orders rows by control quote.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.VideoRuntimeException;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

/**
 * EclipseLink keeps these instances in an isolated cache rather than the shared one, held in a
 * soft/weak identity map.
 */
@Entity
@NamedQueries({
	// Selects every row for the tool and the five cycle parameters, ordered by ballunedDrawing;
	// loadConnScraps adds closeDate is null, and loadShiftScraps requires closeDate is not null
	// and has no ordering.
	@NamedQuery(name = "loadScraps", 
		query = "select s from ToolProdScrap s where s.toolCode=:tool and s.cycleType=:cycletype and s.cycleYear=:cycleyear and s.cycleNumber=:cyclenumber and s.cyclePrg=:cycleprg and s.cyclePrc=:cycleprc order by s.ballunedDrawing"),
	@NamedQuery(name = "loadConnScraps", 
		query = "select s from ToolProdScrap s where s.toolCode=:tool and s.cycleType=:cycletype and s.cycleYear=:cycleyear and s.cycleNumber=:cyclenumber and s.cyclePrg=:cycleprg and s.cyclePrc=:cycleprc and s.closeDate is null  order by s.ballunedDrawing"),
	@NamedQuery(name = "loadShiftScraps", 
		query = "select s from ToolProdScrap s where s.toolCode=:tool and s.cycleType=:cycletype and s.cycleYear=:cycleyear and s.cycleNumber=:cyclenumber and s.cyclePrg=:cycleprg and s.cyclePrc=:cycleprc and s.closeDate is not null")
})
@Cache(isolation = CacheIsolationType.ISOLATED, type = CacheType.SOFT_WEAK)
@Table(name="JORECO4F")
public class ToolProdScrap implements Comparable<ToolProdScrap>{

	/** Indici delle tre quantità e dei relativi barcode */
	public static final int SMALLER_QTY = 0;
	// Values 0, 1 and 2 select quantity1/2/3, shiftQuantity1/2/3 and bc1/2/3 in the indexed
	// accessors; any other index raises VideoRuntimeException.
	public static final int BIGGER_QTY = 1;
	public static final int OTHER_QTY = 2;

	// The key comes from row ORECO_ID of table SEQUENCE; allocationSize 1 makes each insert
	// advance the counter by one, with no preallocated block.
	@Id
	@TableGenerator(name = "orecoSeq", table="SEQUENCE", 
			pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT",
			pkColumnValue="ORECO_ID", allocationSize = 1, initialValue = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "orecoSeq")
	private long id;

	// setControlQuote leaves at most one of source and sourceQG set; both use outer join fetch, so
	// a row without one of them still loads.
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private ControlQuote source;
	
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private ControlQuoteQG sourceQG;
	
	private String toolCode;
	
	private String cycleType;
	
	private int cycleYear;
	
	private int cycleNumber;
	
	private int cyclePrg;
	
	private int cyclePrc;
	
	// Precision 9 with scale 2 allows up to seven integer digits; two named queries sort by this
	// value.
	@Column(name="BALLDRW", precision=9, scale=2)
	private BigDecimal ballunedDrawing;
	
	private boolean qualityGate;
	
	private String barcodeId;
	
	// mappedBy makes the detail's scrap field the owner of the foreign key; the list is loaded
	// lazily on first access.
	@OneToMany(fetch=FetchType.LAZY, mappedBy="scrap")
	private List<ToolProdScrapDetail> details;

	// Precision 11 with scale 2 for each of the three quantity columns; addDetail requires these
	// to be non-null.
	@Column(precision=11, scale=2)
	private BigDecimal quantity1;
	
	@Column(precision=11, scale=2)
	private BigDecimal quantity2;

	@Column(precision=11, scale=2)
	private BigDecimal quantity3;

	// Shift totals may be null; addDetail treats null as zero before adding.
	@Column(precision=11, scale=2)
	private BigDecimal shiftQuantity1;
	
	@Column(precision=11, scale=2)
	private BigDecimal shiftQuantity2;

	@Column(precision=11, scale=2)
	private BigDecimal shiftQuantity3;
	
	@Column(length=60)
	private String note;

	// Null versus non-null close date is what separates the loadConnScraps and loadShiftScraps
	// results.
	private LocalDateTime closeDate;
	
	@ManyToOne
	private Employee closeUser;
	
	@ManyToOne
	private ToolProdData data;
	
	@Column(length=12)
	private String bc1;
	
	@Column(length=12)
	private String bc2;
	
	@Column(length=12)
	private String bc3;

	// The index must be one of the three constants; other values fail instead of returning null.
	public BigDecimal getQuantity(int which){
		switch (which) {
			case SMALLER_QTY:
				return getQuantity1();
			case BIGGER_QTY:
				return getQuantity2();
			case OTHER_QTY:
				return getQuantity3();
			default:
				throw new VideoRuntimeException("Valore non valido");
		}		
	}
	
	// Writes the quantity column chosen by the index; the value is stored as given, null included.
	public void setQuantity(BigDecimal quantity, int which) {
		switch (which) {
			case SMALLER_QTY:
				setQuantity1(quantity);
				return;
			case BIGGER_QTY:
				setQuantity2(quantity);
				return;
			case OTHER_QTY:
				setQuantity3(quantity);
				return;
			default:
				throw new VideoRuntimeException("Valore non valido");
		}		
	}

	// Same index mapping as getQuantity, applied to the shift quantity columns.
	public BigDecimal getShiftQuantity(int which){
		switch (which) {
			case SMALLER_QTY:
				return getShiftQuantity1();
			case BIGGER_QTY:
				return getShiftQuantity2();
			case OTHER_QTY:
				return getShiftQuantity3();
			default:
				throw new VideoRuntimeException("Valore non valido");
		}		
	}
	
	public void setShiftQuantity(BigDecimal quantity, int which) {
		switch (which) {
			case SMALLER_QTY:
				setShiftQuantity1(quantity);
				return;
			case BIGGER_QTY:
				setShiftQuantity2(quantity);
				return;
			case OTHER_QTY:
				setShiftQuantity3(quantity);
				return;
			default:
				throw new VideoRuntimeException("Valore non valido");
		}		
	}

	// Returns the barcode paired with the quantity of the same index, for example BIGGER_QTY gives
	// bc2.
	public String getBc(int which) {
		switch (which) {
			case SMALLER_QTY:
				return getBc1();
			case BIGGER_QTY:
				return getBc2();
			case OTHER_QTY:
				return getBc3();
			default:
				throw new VideoRuntimeException("Valore non valido");
		}	
	}
	
	// Barcode columns hold up to 12 characters.
	public void setBc(String bc, int which) {
		switch (which) {
			case SMALLER_QTY:
				setBc1(bc);
				return;
			case BIGGER_QTY:
				setBc2(bc);
				return;
			case OTHER_QTY:
				setBc3(bc);
				return;
			default:
				throw new VideoRuntimeException("Valore non valido");
		}
	}
	
	// Requires a non-null details list, non-null quantity1..3 and non-null detail quantities, or a
	// NullPointerException follows. Example: quantity1 2.00, shiftQuantity1 null, detail quantity1
	// 1.50 gives quantity1 3.50 and shiftQuantity1 1.50.
	public void addDetail(ToolProdScrapDetail d){
		getDetails().add(d);
		setQuantity1(getQuantity1().add(d.getQuantity1()));
		setQuantity2(getQuantity2().add(d.getQuantity2()));
		setQuantity3(getQuantity3().add(d.getQuantity3()));
		// Each detail quantity is added to both the main total and the shift total, so the two
		// totals grow together.
		setShiftQuantity1((getShiftQuantity1()!=null?getShiftQuantity1():BigDecimal.ZERO).add(d.getQuantity1()));
		setShiftQuantity2((getShiftQuantity2()!=null?getShiftQuantity2():BigDecimal.ZERO).add(d.getQuantity2()));
		setShiftQuantity3((getShiftQuantity3()!=null?getShiftQuantity3():BigDecimal.ZERO).add(d.getQuantity3()));
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getToolCode() {
		return toolCode;
	}

	public void setToolCode(String toolCode) {
		this.toolCode = toolCode;
	}

	public String getCycleType() {
		return cycleType;
	}

	public void setCycleType(String cycleType) {
		this.cycleType = cycleType;
	}

	public int getCycleYear() {
		return cycleYear;
	}

	public void setCycleYear(int cycleYear) {
		this.cycleYear = cycleYear;
	}

	public int getCycleNumber() {
		return cycleNumber;
	}

	public void setCycleNumber(int cycleNumber) {
		this.cycleNumber = cycleNumber;
	}

	public int getCyclePrg() {
		return cyclePrg;
	}

	public void setCyclePrg(int cyclePrg) {
		this.cyclePrg = cyclePrg;
	}

	public int getCyclePrc() {
		return cyclePrc;
	}

	public void setCyclePrc(int cyclePrc) {
		this.cyclePrc = cyclePrc;
	}

	public String getBarcodeId() {
		return barcodeId;
	}

	public void setBarcodeId(String barcodeId) {
		this.barcodeId = barcodeId;
	}

	public List<ToolProdScrapDetail> getDetails() {
		return details;
	}

	public void setDetails(List<ToolProdScrapDetail> details) {
		this.details = details;
	}

	public BigDecimal getQuantity1() {
		return quantity1;
	}

	public void setQuantity1(BigDecimal quantity) {
		this.quantity1 = quantity;
	}

	public BigDecimal getQuantity2() {
		return quantity2;
	}

	public void setQuantity2(BigDecimal quantity2) {
		this.quantity2 = quantity2;
	}

	public BigDecimal getQuantity3() {
		return quantity3;
	}

	public void setQuantity3(BigDecimal quantity3) {
		this.quantity3 = quantity3;
	}
	

	public ToolProdData getData() {
		return data;
	}

	public void setData(ToolProdData data) {
		this.data = data;
	}

	// Prefers the QG quote when set; otherwise returns source, which may be null.
	public AControlQuote getControlQuote(){
		return getSourceQG()!=null?getSourceQG():getSource();
	}
	
	// Both links are cleared first so that only the new quote remains; null just clears them. Any
	// AControlQuote that is not a ControlQuote is cast to ControlQuoteQG, so another subtype would
	// throw ClassCastException.
	public void setControlQuote(AControlQuote cq){
		setSource(null);
		setSourceQG(null);
		if(cq!=null){
			if(cq instanceof ControlQuote){
				setSource((ControlQuote)cq);
			}else{
				setSourceQG((ControlQuoteQG)cq);
			}
		}
	}

	public Employee getCloseUser() {
		return closeUser;
	}

	public void setCloseUser(Employee closeUser) {
		this.closeUser = closeUser;
	}

	public LocalDateTime getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(LocalDateTime closeDate) {
		this.closeDate = closeDate;
	}

	public BigDecimal getBallunedDrawing() {
		return ballunedDrawing;
	}

	public void setBallunedDrawing(BigDecimal ballunedDrawing) {
		this.ballunedDrawing = ballunedDrawing;
	}

	public String getBc1() {
		return bc1;
	}

	public void setBc1(String bc1) {
		this.bc1 = bc1;
	}

	public String getBc2() {
		return bc2;
	}

	public void setBc2(String bc2) {
		this.bc2 = bc2;
	}

	public String getBc3() {
		return bc3;
	}

	public void setBc3(String bc3) {
		this.bc3 = bc3;
	}

	public BigDecimal getShiftQuantity1() {
		return shiftQuantity1;
	}

	public void setShiftQuantity1(BigDecimal shiftQuantity1) {
		this.shiftQuantity1 = shiftQuantity1;
	}

	public BigDecimal getShiftQuantity2() {
		return shiftQuantity2;
	}

	public void setShiftQuantity2(BigDecimal shiftQuantity2) {
		this.shiftQuantity2 = shiftQuantity2;
	}

	public BigDecimal getShiftQuantity3() {
		return shiftQuantity3;
	}

	public void setShiftQuantity3(BigDecimal shiftQuantity3) {
		this.shiftQuantity3 = shiftQuantity3;
	}

	public ControlQuote getSource() {
		return source;
	}

	public void setSource(ControlQuote source) {
		this.source = source;
	}

	public ControlQuoteQG getSourceQG() {
		return sourceQG;
	}

	public void setSourceQG(ControlQuoteQG sourceQG) {
		this.sourceQG = sourceQG;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public boolean isQualityGate() {
		return qualityGate;
	}

	public void setQualityGate(boolean qualityGate) {
		this.qualityGate = qualityGate;
	}

	@Override
	public int compareTo(ToolProdScrap o) {
		// Builds the sort key prg*1000+prg2, so prg 3 and prg2 12 give 3012; a row without a
		// control quote gets 0.
		int p1 = Optional.ofNullable(getControlQuote())
			.map(c -> c.getPrg()*1000+ c.getPrg2()).orElse(0);
		int p2 = Optional.ofNullable(o.getControlQuote())
				.map(c -> c.getPrg()*1000+ c.getPrg2()).orElse(0);
		// The sign of the difference orders rows by ascending key, so with positive keys a row
		// lacking a quote sorts first; 3012 against 3005 returns 7.
		return p1 - p2;
	}
}
