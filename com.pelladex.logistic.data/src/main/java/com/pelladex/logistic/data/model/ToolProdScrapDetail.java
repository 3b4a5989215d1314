/*
 * JPA entity, kept in table JORECO5F, for one detection of scrap on a tool production, owned by a
 * ToolProdScrap. It holds up to three quantities, a note, the detection time and the employee who
 * recorded it. Callers can reach the quantities by index through getQuantity and setQuantity. The
 * named queries return the details of one tool and cycle, either inside a date range or from a
 * date onward.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.videosupport.VideoRuntimeException;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

@Entity
@Table(name="JORECO5F")
@Cache(type=CacheType.SOFT_WEAK, isolation=CacheIsolationType.ISOLATED)
@NamedQueries({
// BETWEEN includes both bounds, so a detection exactly at fromDate or toDate is returned; both
// queries filter through the scrap path, matching tool code and all five cycle key parts.
@NamedQuery(name="scrapsDetail", query="select s from ToolProdScrapDetail s where s.detectionDate between :fromDate and :toDate and  s.scrap.toolCode=:tool and s.scrap.cycleType=:cycletype and s.scrap.cycleYear=:cycleyear and s.scrap.cycleNumber=:cyclenumber and s.scrap.cyclePrg=:cycleprg and s.scrap.cyclePrc=:cycleprc "),
@NamedQuery(name="scrapsDetailFrom", query="select s from ToolProdScrapDetail s where s.detectionDate >= :fromDate and  s.scrap.toolCode=:tool and s.scrap.cycleType=:cycletype and s.scrap.cycleYear=:cycleyear and s.scrap.cycleNumber=:cyclenumber and s.scrap.cyclePrg=:cycleprg and s.scrap.cyclePrc=:cycleprc ")
})
public class ToolProdScrapDetail implements Cloneable{
	// Ids come from the ORECO_ID row of the SEQUENCE table; allocationSize 1 means each insert
	// takes the next single value from that row, with no block of ids held in memory.
	@Id
	@TableGenerator(name="orecoSeq", table="SEQUENCE", pkColumnName="SEQ_NAME", valueColumnName="SEQ_COUNT", pkColumnValue="ORECO_ID", allocationSize=1, initialValue=1)
	@GeneratedValue(strategy=GenerationType.TABLE, generator="orecoSeq")
	private long id;
	// Precision 11 with scale 2 allows nine integer digits, so the largest quantity is
	// 999999999.99.
	@Column(precision=11,scale=2)
	private BigDecimal quantity1;
	@Column(precision=11,scale=2)
	private BigDecimal quantity2;
	@Column(precision=11,scale=2)
	private BigDecimal quantity3;
	@Column(length=1024)
	private String note;
	
	@Column(columnDefinition="TIMESTAMP")
	private LocalDateTime detectionDate;
	
	// Outer join fetching loads a detail even when movUser is null, instead of dropping it from
	// the result.
	@ManyToOne
	@JoinFetch(value=JoinFetchType.OUTER)
	private Employee movUser;
	
	// Not join-fetched, unlike movUser; the named queries still reach its tool and cycle fields
	// through the s.scrap path.
	@ManyToOne
	private ToolProdScrap scrap;
	private String barcodeId;

	public ToolProdScrapDetail(){
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public LocalDateTime getDetectionDate() {
		return detectionDate;
	}

	public void setDetectionDate(LocalDateTime detectionDate) {
		this.detectionDate = detectionDate;
	}
	
	public Employee getMovUser() {
		return movUser;
	}

	public void setMovUser(Employee movUser) {
		this.movUser = movUser;
	}

	public ToolProdScrap getScrap() {
		return scrap;
	}

	public void setScrap(ToolProdScrap scrap) {
		this.scrap = scrap;
	}
	
	// Index 0, 1 and 2 map to quantity1, quantity2 and quantity3; the result is typed Object but
	// holds a BigDecimal or null, and any other index throws VideoRuntimeException.
	public Object getQuantity(int ind){
		switch(ind){
			case 0:
				return getQuantity1();
			case 1:
				return getQuantity2();
			case 2:
				return getQuantity3();
		}
		throw new VideoRuntimeException("Valore non valido");
	}
	
	// sets the quantity at the given index and zeroes the other two
	public void setQuantity(BigDecimal value, int ind){
		// For example, setQuantity(5, 1) leaves quantity1=0, quantity2=5 and quantity3=0; an index
		// outside 0 to 2 throws before any field changes.
		switch(ind){
			case 0:
				setQuantity1(value);
				setQuantity2(BigDecimal.ZERO);
				setQuantity3(BigDecimal.ZERO);
				break;
			case 1:
				setQuantity2(value);
				setQuantity1(BigDecimal.ZERO);
				setQuantity3(BigDecimal.ZERO);
				break;
			case 2:
				setQuantity3(value);
				setQuantity1(BigDecimal.ZERO);
				setQuantity2(BigDecimal.ZERO);
				break;
			default:
				throw new VideoRuntimeException("Valore non valido");
		}
	}

	public String getBarcodeId() {
		return barcodeId;
	}

	public void setBarcodeId(String barcodeId) {
		this.barcodeId = barcodeId;
	}
}
