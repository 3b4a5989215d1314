/*
 * Stores a snapshot of an InstrumentControlQuote for one cycle and operation time, copying its
 * instrument, tool and quote references. A quote sits in one of two many-to-one links, quote or
 * quoteQG. getControlQuote reads whichever is set, and setControlQuote keeps at most one of them
 * set. ballunedDrawing is copied once at construction, so later changes to the quote do not reach
 * the log.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Optional;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

@Getter
@Setter
@Entity
@Table(name = "JTABGA5F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
@NoArgsConstructor
public class InstrumentControlQuoteLog {
	/**
	 * Ids come from the INSTCL_ID row of the SEQUENCE table, and allocationSize 1 means each
	 * insert takes the next counter value.
	 */
	@Id
	@TableGenerator(name = "instCLogSeq", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "INSTCL_ID", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "instCLogSeq")
	private long          id;

	/**
	 * Outer join fetching loads each link with the row while still returning logs whose link is
	 * null.
	 */
	@JoinFetch(JoinFetchType.OUTER)
	@ManyToOne
	private Instrument    instrument;

	@JoinFetch(JoinFetchType.OUTER)
	@ManyToOne
	private MachineTool   tool;

	@JoinFetch(JoinFetchType.OUTER)
	@ManyToOne
	private ControlQuote  quote;

	@JoinFetch(JoinFetchType.OUTER)
	@ManyToOne
	private ControlQuoteQG quoteQG;
	
	@JoinFetch(JoinFetchType.OUTER)
	@ManyToOne
	private CycleCRow     cycle;

	@Column(columnDefinition="TIMESTAMP")
	private LocalDateTime operationDate;
	
	@Column(precision=9, scale=2)
	private BigDecimal    ballunedDrawing;
	
	/**
	 * References are shared with icq, not copied, so the quote must be set before ballunedDrawing
	 * is read below.
	 */
	public InstrumentControlQuoteLog(InstrumentControlQuote icq, CycleCRow cycle, LocalDateTime operationDate) {
		instrument = icq.getInstrument();
        tool = icq.getTool();
        setQuote(icq.getQuote());
        quoteQG = icq.getQuoteQG();
        this.cycle = cycle;
        this.operationDate = operationDate;
        
        // Falls back to zero both when no quote is set and when the quote's own value is null,
        // since Optional.map treats a null result as empty.
        ballunedDrawing = Optional.ofNullable(getControlQuote())
        	.map(q -> q.getBallunedDrawing())
        	.orElse(BigDecimal.ZERO);
	}

    /**
     * If both links are set, quoteQG wins.
     */
    public AControlQuote getControlQuote() {
        return getQuoteQG() != null ? getQuoteQG() : getQuote();
    }

    /**
     * Both links are cleared first, so null leaves neither set, and any argument that is not a
     * ControlQuote is cast to ControlQuoteQG.
     */
    public void setControlQuote(AControlQuote q) {
        this.setQuote(null);
        this.setQuoteQG(null);
        if (q != null) {
            if (q instanceof ControlQuote) {
                this.setQuote((ControlQuote) q);
            } else {
                this.setQuoteQG((ControlQuoteQG) q);
            }
        }
    }
}
