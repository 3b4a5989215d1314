/*
 * Persists a row tying an instrument and a machine tool to a control quote, which is stored in one
 * of two references depending on its concrete type. Callers write the quote through
 * setControlQuote, which keeps only the matching reference, and read it through getControlQuote.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;

@Entity
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
@Table(name = "JTABGA4F")
@NamedQueries({
		@NamedQuery(name = "instumentCQTool", query = "select i from InstrumentControlQuote i where i.tool=:tool"),
		@NamedQuery(name = "instumentCQInstrument", query = "select i from InstrumentControlQuote i where i.instrument=:instrument"),
		@NamedQuery(name = "instumentCQToolQuote", query = "select i from InstrumentControlQuote i where i.tool=:tool and i.quote=:quote") })
public class InstrumentControlQuote {
	// Each new id comes from the INSTC_ID row of the SEQUENCE table, one value per insert because
	// the allocation size is 1.
	@Id
	@TableGenerator(name = "instCSeq", table = "SEQUENCE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "INSTC_ID", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "instCSeq")
	private long id;

	// Outer join fetching loads the instrument in the same query and still returns rows where it
	// is null.
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private Instrument instrument;

	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private MachineTool tool;

	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private ControlQuote quote;

	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private ControlQuoteQG quoteQG;

	public Instrument getInstrument() {
		return instrument;
	}

	public void setInstrument(Instrument instrument) {
		this.instrument = instrument;
	}

	public MachineTool getTool() {
		return tool;
	}

	public void setTool(MachineTool tool) {
		this.tool = tool;
	}

	public AControlQuote getControlQuote() {
		// If both references were set through the direct setters, the QG quote wins.
		return quoteQG != null ? quoteQG : quote;
	}

	// Only one of the two quote references is kept; the other is cleared.
	public void setControlQuote(AControlQuote quote) {
		setQuote(null);
		setQuoteQG(null);

		if (quote != null) {
			// Any other quote is cast to ControlQuoteQG, so a third subtype throws
			// ClassCastException after both references have been cleared.
			if (quote instanceof ControlQuote)
				setQuote((ControlQuote) quote);
			else
				setQuoteQG((ControlQuoteQG) quote);
		}
	}

	public ControlQuote getQuote() {
		return quote;
	}

	public void setQuote(ControlQuote quote) {
		this.quote = quote;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public ControlQuoteQG getQuoteQG() {
		return quoteQG;
	}

	public void setQuoteQG(ControlQuoteQG quoteQG) {
		this.quoteQG = quoteQG;
	}
}
