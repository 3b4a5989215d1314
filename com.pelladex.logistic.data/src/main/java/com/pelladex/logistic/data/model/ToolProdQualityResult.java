/*
 * JPA entity, kept in table JORECO8F with its entity cache turned off, for one quality measurement
 * of a tool in a cycle. It holds the measured value and its min and max limits, and links to
 * either a plain control quote or a QG control quote. Callers read and write that link through
 * getControlQuote and setControlQuote.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

@NamedQueries({
// Rows are ordered by movDate descending, so the first row is the latest result;
// lastQualityResultDetail then takes that movDate and returns every row of it, ordered by the
// quote's prg and prg2.
@NamedQuery(name="lastQualityResult", query="select t from ToolProdQualityResult t where t.cycle=:cycle and t.tool=:tool order by t.movDate desc"),
@NamedQuery(name="lastQualityResultDetail", query="select t from ToolProdQualityResult t where t.cycle=:cycle and t.tool=:tool and t.movDate=:movDate order by t.quote.prg, t.quote.prg2")
})
@Entity
@Table(name="JORECO8F")
@Cacheable(false)
public class ToolProdQualityResult extends AToolData {
	@ManyToOne
	@JoinFetch(value=JoinFetchType.OUTER)
	private ControlQuote quote;
	@ManyToOne
	@JoinFetch(value=JoinFetchType.OUTER)
	private ControlQuoteQG quoteQG;
	// Precision 7 with scale 3 leaves four integer digits, so 1234.567 is the largest magnitude
	// these columns hold.
	@Column(precision=7,scale=3)
	private BigDecimal value;
	@Column(precision=7,scale=3)
	private BigDecimal minValue;
	@Column(precision=7,scale=3)
	private BigDecimal maxValue;
	
	// the QG quote, when present, takes precedence over the plain quote
	public AControlQuote getControlQuote(){
		return (getQuoteQG()!=null) ? getQuoteQG() : getQuote();
	}
	
	// Both links are cleared first so only one is ever set; null leaves both null, and any
	// AControlQuote that is not a ControlQuote is cast to ControlQuoteQG, which throws
	// ClassCastException for another subtype.
	public void setControlQuote(AControlQuote quote){
	    setQuote(null);
	    setQuoteQG(null);
		if(quote!=null){
	    	if(quote instanceof ControlQuote){
	    		setQuote((ControlQuote)quote);
	    	}
	    	else{
	    		setQuoteQG((ControlQuoteQG)quote);
	    	}
		}
	}
	
	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
	}

	public BigDecimal getMinValue() {
		return minValue;
	}

	public void setMinValue(BigDecimal minValue) {
		this.minValue = minValue;
	}

	public BigDecimal getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(BigDecimal maxValue) {
		this.maxValue = maxValue;
	}

	public ControlQuoteQG getQuoteQG() {
		return quoteQG;
	}

	public void setQuoteQG(ControlQuoteQG quoteQG) {
		this.quoteQG = quoteQG;
	}

	public ControlQuote getQuote() {
		return quote;
	}

	public void setQuote(ControlQuote quote) {
		this.quote = quote;
	}
}
