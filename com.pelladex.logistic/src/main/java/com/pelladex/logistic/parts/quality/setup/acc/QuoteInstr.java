/*
 * One row of a two-level tree of control quotes and measuring instruments. A quote row takes its
 * family, its measure type and one or two reference values from an AControlQuote, and addNo counts
 * the quotes recorded on it. An instrument row copies an Instrument's fields for display and asks
 * its parent quote row to accept it as a child; the parent accepts it only if it is not expired,
 * its family or macro family matches, and, unless showAll is set, its min/max fit the quote's
 * values. The getter annotations declare the table columns.
 */
package com.pelladex.logistic.parts.quality.setup.acc;

import com.pelladex.logistic.data.model.AControlQuote;
import com.pelladex.logistic.data.model.ControlQuoteInstrFamily;
import com.pelladex.logistic.data.model.Instrument;
import com.pelladex.logistic.data.model.InstrumentRelationType;
import com.pelladex.logistic.data.model.InstrumentoColorProvider;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.Position;
import com.pelladex.videosupport.UITableColumn;
import com.pelladex.videosupport.UITableInnerColumn;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QuoteInstr {

	/**
	 * setParseBigDecimal is set in both constructors so that parseValue gets BigDecimal results;
	 * parsing follows the default locale's number symbols.
	 */
	private DecimalFormat df = new DecimalFormat();

	private final ControlQuoteInstrFamily family;
	private final BigDecimal val1;
	private final BigDecimal val2;
	private int no;

	/**
	 * Counts the addNo calls that were marked associated, while no counts all of them.
	 */
	private int assNo;

	private boolean associated = false;

	private List<AControlQuote> quotes = new ArrayList<>();

	/**
	 * "1" means val1 holds the nominal value; "2" means val1 and val2 hold the min and max.
	 */
	private final String measureType;

	private List<QuoteInstr> instruments = new ArrayList<>();

	private QuoteInstr parent;

	private Instrument innerInstrument;

	protected long id;
	protected String printId;
	protected String description;
	protected String min;
	protected InstrumentRelationType relationType;
	protected String max;
	protected Position position;
	protected Position positionStock;
	private String location;
	protected LocalDate buildDate;
	protected LocalDate dueDate;
	protected String serial;
	private MachineTool tool;

	private boolean visible = true;

	private AControlQuote innerQuote;

	/**
	 * Builds an instrument row; parent must be a quote row, because addInstrument reads its family
	 * and measure type. The parent field is set even when the parent does not accept the row as a
	 * child.
	 */
	public QuoteInstr(Instrument inst, QuoteInstr parent, MachineTool tool, boolean showAll) {
		this.df.setParseBigDecimal(true);
		updateInstrument(inst);
		this.family = null;
		this.val1 = null;
		this.val2 = null;
		this.measureType = null;
		this.parent = parent;
		this.tool = tool;

		this.parent.addInstrument(inst, this, showAll);
	}

	public QuoteInstr(AControlQuote quote, MachineTool tool) {
		this.df.setParseBigDecimal(true);
		innerQuote = quote;
		this.tool = tool;
		this.family = quote.getInstrFamily();
		this.measureType = this.family.getMeasureType();

		// Any other measure type leaves both values null, and addInstrument then skips the range
		// checks.
		switch (this.family.getMeasureType()) {
			case "1":
				this.val1 = quote.getNominalValue();
				this.val2 = null;
				break;
			case "2":
				this.val1 = quote.getMinValue();
				this.val2 = quote.getMaxValue();
				break;
			default:
				this.val1 = null;
				this.val2 = null;
				break;
		}

		this.no = 0;

		this.setAssNo(0);

		this.quotes.clear();

		this.parent = null;
	}

	/**
	 * Equality uses only family, val1 and val2. Instrument rows have all three null, so each one
	 * compares equal only to itself. BigDecimal.equals also compares scale, so 1.0 and 1.00 are
	 * different.
	 */
	@Override
	public int hashCode() {
		// Instrument rows use the identity hash, matching equals, under which they are equal only
		// to themselves.
		if (this.family == null) {
			return System.identityHashCode(this);
		}
		return Objects.hash(this.family, this.val1, this.val2);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		QuoteInstr other = (QuoteInstr) obj;

		if (this.family == null || other.family == null) {
			return false;
		}

		if (Objects.equals(this.family, other.family) && Objects.equals(this.val1, other.val1) && Objects
				.equals(this.val2, other.val2)) {
			return true;
		}

		return false;
	}

	/**
	 * Example: three calls, two of them with associated true, leave no at 3, assNo at 2 and three
	 * quotes in the list.
	 */
	public void addNo(AControlQuote cq, boolean associated) {
		this.no++;
		if (associated) {
			setAssNo(getAssNo() + 1);
		}
		quotes.add(cq);
	}

	public void addInstrument(Instrument inst, QuoteInstr quote, boolean showAll) {

		// Only a due date strictly before today excludes the instrument; one due today is kept.
		if (inst.getDueDate() != null && inst.getDueDate().isBefore(LocalDate.now()))
			// Se lo strumento è scaduto non lo mostro
			return;

		// The instrument passes if its family equals this row's, or if its macro family is
		// non-empty and equal to this row's macro family.
		if (!inst.getFamily().equals(this.family) && (inst.getFamily().getMacroFamily().isEmpty() || !inst
				.getFamily()
				.getMacroFamily().equals(this.family.getMacroFamily())))
			return;

		BigDecimal min = parseValue(inst.getMin());
		BigDecimal max = parseValue(inst.getMax());

		// showAll bypasses only the range checks; the expiry and family checks still apply.
		if (!showAll) {
			if (this.measureType.equals("1")) {

				// Example: val1 10 with instrument min 8 and max 12 is kept; min 11 is rejected. A
				// null bound skips its own check.
				if (min != null && this.val1 != null && min.compareTo(this.val1) > 0)
					return;

				if (max != null && this.val1 != null && max.compareTo(this.val1) < 0)
					return;

			}

			if (this.measureType.equals("2")) {

				// The instrument is kept if any of min-val1, min-val2, max-val1 or max-val2
				// differs by no more than MAX_TOLLERANCE, compared as a double. Example: val1 5
				// and val2 7 with instrument min 7 gives a difference of zero, so it is kept. If
				// every pair has a null side, the instrument is rejected.
				if (((min == null || this.val1 == null) || !(Math.abs(min.subtract(this.val1).doubleValue())
						<= Instrument.MAX_TOLLERANCE)) &&
						((min == null || this.val2 == null) || !(Math.abs(min.subtract(this.val2).doubleValue())
						<= Instrument.MAX_TOLLERANCE)) &&
						((max == null || this.val1 == null) || !(Math.abs(max.subtract(this.val1).doubleValue())
						<= Instrument.MAX_TOLLERANCE)) &&
						((max == null || this.val2 == null) || !(Math.abs(max.subtract(this.val2).doubleValue())
						<= Instrument.MAX_TOLLERANCE))) {
					return;
				}

			}
		}

		instruments.add(quote);
	}

	/**
	 * Blank text gives null. Parsing starts at index 0 and stops at the first character that
	 * cannot be parsed, so trailing text is ignored; text with no leading number gives null.
	 */
	private BigDecimal parseValue(String value) {
		if (value == null || value.isEmpty() || value.isBlank())
			return null;

		ParsePosition pp = new ParsePosition(0);
		return (BigDecimal) df.parse(value, pp);
	}

	/**
	 * Quote rows fill columns 2 to 5 and instrument rows fill columns 12 to 21, so each kind of
	 * row leaves the other kind's columns empty.
	 */
	@UITableColumn(label = "Nr Quote.", columnOrder = 2, columnSize = 100)
	public int getNo() {
		return no;

	}

	public void setNo(int no) {
		this.no = no;
	}

	public List<QuoteInstr> getInstruments() {
		return instruments;
	}

	public void setInstruments(List<QuoteInstr> instruments) {
		this.instruments = instruments;
	}

	@UITableInnerColumn(columnOrder = 1)
	public ControlQuoteInstrFamily getFamily() {
		return family;
	}

	@UITableColumn(label = "Min/Nominale", columnOrder = 4, columnSize = 100, scale = 3)
	public BigDecimal getVal1() {
		return val1;
	}

	@UITableColumn(label = "Max", columnOrder = 5, columnSize = 100, scale = 3)
	public BigDecimal getVal2() {
		return val2;
	}

	public QuoteInstr getParent() {
		return this.parent;
	}

	public void setParent(QuoteInstr parent) {
		this.parent = parent;
	}

	@UITableColumn(columnOrder = 12, columnSize = 50, filterable = true, sortable = true,
			label = "Matricola")
	public String getPrintId() {
		return printId;
	}

	public long getId() {
		return id;
	}

	@UITableColumn(columnOrder = 13, columnSize = 350, filterable = true, sortable = true,
			label = "Descrizione")
	public String getDescription() {
		return description;
	}

	@UITableColumn(columnOrder = 14, columnSize = 100, filterable = true, sortable = true,
			label = "Min/Diametro")
	public String getMin() {
		return min;
	}

	@UITableColumn(columnOrder = 15, columnSize = 50, filterable = false, sortable = true,
			label = "")
	public InstrumentRelationType getRelationType() {
		return relationType;
	}

	@UITableColumn(columnOrder = 16, columnSize = 100, filterable = true, sortable = true,
			label = "Max/Passo")
	public String getMax() {
		return max;
	}

	@UITableColumn(columnOrder = 17, columnSize = 100, filterable = false, sortable = true,
			label = "Ubic Prod")
	public Position getPosition() {
		return position;
	}

	@UITableColumn(columnOrder = 19, columnSize = 200, filterable = true, sortable = true,
			label = "Seriale")
	public String getSerial() {
		return serial;
	}

	@UITableColumn(columnOrder = 20, columnSize = 100, filterable = false, sortable = true,
			label = "Data Scad.", colorProvider = InstrumentoColorProvider.class)
	public LocalDate getDueDate() {
		return dueDate;
	}

	@UITableColumn(columnOrder = 18, columnSize = 100, filterable = false, sortable = true,
			label = "Ubic Stock")
	public Position getPositionStock() {
		return positionStock;
	}

	@UITableColumn(columnOrder = 21, columnSize = 100, filterable = false, sortable = true,
			label = "Pos.in mag.")
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Overwrites only the instrument display fields; family, values and counters are untouched, so
	 * calling it again refreshes an existing row.
	 */
	public void updateInstrument(Instrument inst) {
		this.innerInstrument = inst;
		this.printId = inst.getPrintId();
		this.id = inst.getId();
		this.description = inst.getDescription();
		this.min = inst.getMin();
		this.relationType = inst.getRelationType();
		this.max = inst.getMax();
		this.setLocation(inst.getLocation());
		this.position = inst.getPosition();
		this.positionStock = inst.getPositionStock();
		this.buildDate = inst.getBuildDate();
		this.dueDate = inst.getDueDate();
		this.serial = inst.getSerial();

	}

	public Instrument getInnerInstrument() {
		return innerInstrument;
	}

	public MachineTool getTool() {
		return tool;
	}

	/**
	 * The content provider hides rows with false from a parent's children.
	 */
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public List<AControlQuote> getQuotes() {
		return quotes;
	}

	public void setQuotes(List<AControlQuote> quotes) {
		this.quotes = quotes;
	}

	public AControlQuote getInnerQuote() {
		return innerQuote;
	}

	public boolean isAssociated() {
		return associated;
	}

	public void setAssociated(boolean associated) {
		this.associated = associated;
	}

	@UITableColumn(label = "Nr Quote. Ass.", columnOrder = 3, columnSize = 100)
	public int getAssNo() {
		return assNo;

	}

	public void setAssNo(int assNo) {
		this.assNo = assNo;
	}

}
