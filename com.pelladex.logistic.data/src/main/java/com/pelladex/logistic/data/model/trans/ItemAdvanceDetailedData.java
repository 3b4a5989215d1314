/*
 * Holds one detailed row of item advancement data for a table and also exposes part of it through
 * ItemLockProvider. Each column getter carries a UITableColumn annotation, and its columnOrder,
 * from 1 to 24, sets the column order, not the order in which the getters are declared. Fields
 * filled by the constructor are final except note, which is the one column marked editable and is
 * changed through setNote. startUrgency is not a constructor argument, so it stays null until
 * setStartUrgency is called. The ItemLockProvider overrides call the column getters, so they
 * report exactly the values the table shows.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.ItemLockProvider;
import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Changing what a column getter returns also changes what getItem, getType, getYear, getNumber or
 * getOperation report, because those methods call the column getters.
 */
public class ItemAdvanceDetailedData implements ITransient, ItemLockProvider {
	private final String tiprie;
	private final String staart;
	private final String stades;
	private final String statip;
	private final int staann;
	private final int stanum;
	private final int staprg;
	private final int staprc;
	private final String stalav;
	private final LocalDateTime stadat1;
	private final BigDecimal staqta;
	private final String stabrc;
	private final String stalav1;
	private final int stafor1;
	private final String ragfor1;
	private final String stalav2;
	private final int stafor2;
	private final String ragfor2;
	private final BigDecimal staqtaudm;
	private final String stabrcc;
	private final int stafor;
	private final String ragfor;
	private final BigDecimal stapesnet;
	private final BigDecimal stapeslor;

	/**
	 * Set by the constructor and later replaced through setNote; every other constructor field is
	 * final.
	 */
	private String note;

	/**
	 * The constructor never sets this field, so it is null on every new instance. No column shows
	 * it.
	 */
	private LocalDate startUrgency;

	/**
	 * Takes all 25 values by position, and many neighbours share a type, such as stalav1, stafor1
	 * and ragfor1 followed by stalav2, stafor2 and ragfor2. A swapped argument therefore still
	 * compiles, so callers must keep this exact order. No argument is checked for null.
	 */
	public ItemAdvanceDetailedData(String tiprie, String staart, String stades, String statip, int staann, int stanum,
			int staprg, int staprc, String stalav, LocalDateTime stadat1, BigDecimal staqta, String stabrc,
			String stalav1, int stafor1, String ragfor1, String stalav2, int stafor2, String ragfor2,
			BigDecimal staqtaudm, String stabrcc, int stafor, String ragfor, BigDecimal stapesnet,
			BigDecimal stapeslor, String note) {
		super();
		this.tiprie = tiprie;
		this.staart = staart;
		this.stades = stades;
		this.statip = statip;
		this.staann = staann;
		this.stanum = stanum;
		this.staprg = staprg;
		this.staprc = staprc;
		this.stalav = stalav;
		this.stadat1 = stadat1;
		this.staqta = staqta;
		this.stabrc = stabrc;
		this.stalav1 = stalav1;
		this.stafor1 = stafor1;
		this.ragfor1 = ragfor1;
		this.stalav2 = stalav2;
		this.stafor2 = stafor2;
		this.ragfor2 = ragfor2;
		this.staqtaudm = staqtaudm;
		this.stabrcc = stabrcc;
		this.stafor = stafor;
		this.ragfor = ragfor;
		this.stapesnet = stapesnet;
		this.stapeslor = stapeslor;
		this.note = note;
	}

	@UITableColumn(columnOrder = 1, columnSize = 150, filterable = true, label = "Articolo", sortable = true, selectable = true)
	public String getStaart() {
		return staart;
	}

	@UITableColumn(columnOrder = 2, columnSize = 350, filterable = true, label = "descrizione articolo", sortable = true)
	public String getStades() {
		return stades;
	}

	@UITableColumn(columnOrder = 3, columnSize = 40, label = "T.O.", sortable = true)
	public String getStatip() {
		return statip;
	}

	@UITableColumn(columnOrder = 4, columnSize = 70, label = "A.O.", sortable = true)
	public int getStaann() {
		return staann;
	}

	@UITableColumn(columnOrder = 5, columnSize = 70, label = "Nr.O.", sortable = true)
	public int getStanum() {
		return stanum;
	}

	@UITableColumn(columnOrder = 6, columnSize = 70, label = "Pr.O.", sortable = true)
	public int getStaprg() {
		return staprg;
	}

	@UITableColumn(columnOrder = 7, columnSize = 70, label = "Pr.ciclo", sortable = true)
	public int getStaprc() {
		return staprc;
	}

	@UITableColumn(columnOrder = 8, columnSize = 150, label = "Lavorazione", filterable = true, sortable = true, selectable = true)
	public String getStalav() {
		return stalav;
	}

	@UITableColumn(columnOrder = 9, columnSize = 120, label = "Ultima movim.", sortable = true)
	public LocalDateTime getStadat1() {
		return stadat1;
	}

	/**
	 * scale = 0 is passed to the column for display. The BigDecimal returned keeps its own scale.
	 */
	@UITableColumn(columnOrder = 10, columnSize = 120, label = "Quantità", sortable = true, scale = 0)
	public BigDecimal getStaqta() {
		return staqta;
	}

	@UITableColumn(columnOrder = 11, columnSize = 120, label = "Barcode succ.", sortable = true, selectable = true)
	public String getStabrc() {
		return stabrc;
	}

	@UITableColumn(columnOrder = 12, columnSize = 150, label = "Lavorazione successiva", sortable = true, filterable = true)
	public String getStalav1() {
		return stalav1;
	}

	@UITableColumn(columnOrder = 13, columnSize = 90, label = "Forn.lav.succ.", sortable = true)
	public int getStafor1() {
		return stafor1;
	}

	@UITableColumn(columnOrder = 14, columnSize = 350, label = "Rag.Soc. Forn.lav.succ.", sortable = true, filterable = true)
	public String getRagfor1() {
		return ragfor1;
	}

	@UITableColumn(columnOrder = 15, columnSize = 150, label = "2° Lavorazione successiva", sortable = true, filterable = true)
	public String getStalav2() {
		return stalav2;
	}

	@UITableColumn(columnOrder = 16, columnSize = 90, label = "Forn. 2° lav.succ.", sortable = true)
	public int getStafor2() {
		return stafor2;
	}

	@UITableColumn(columnOrder = 17, columnSize = 350, label = "Rag.Soc. Forn. 2° lav.succ.", sortable = true, filterable = true)
	public String getRagfor2() {
		return ragfor2;
	}

	@UITableColumn(columnOrder = 18, columnSize = 120, label = "Qtà UDM", sortable = true, scale = 0)
	public BigDecimal getStaqtaudm() {
		return staqtaudm;
	}

	@UITableColumn(columnOrder = 19, columnSize = 350, label = "Rag.Soc. Forn. 2° lav.succ.", sortable = true, filterable = true)
	public String getStabrcc() {
		return stabrcc;
	}

	@UITableColumn(columnOrder = 20, columnSize = 90, label = "Forn.lav.", sortable = true)
	public int getStafor() {
		return stafor;
	}

	@UITableColumn(columnOrder = 21, columnSize = 350, label = "Rag.Soc. Forn.", sortable = true, filterable = true)
	public String getRagfor() {
		return ragfor;
	}

	@UITableColumn(columnOrder = 22, columnSize = 120, label = "Peso netto", sortable = true, scale = 0)
	public BigDecimal getStapesnet() {
		return stapesnet;
	}

	@UITableColumn(columnOrder = 23, columnSize = 120, label = "Peso lordo", sortable = true, scale = 0)
	public BigDecimal getStapeslor() {
		return stapeslor;
	}

	/**
	 * This is the only column with editable and multiLineEdit set. setNote below is the matching
	 * setter.
	 */
	@UITableColumn(columnOrder = 24, columnSize = 400, label = "Note", sortable = true, editable = true, multiLineEdit = true)
	public String getNote() {
		return note;
	}

	/**
	 * Plain assignment with no check, so null or an empty string is stored as given.
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Has no UITableColumn annotation, so it travels with the row but is not one of the 24
	 * columns.
	 */
	public String getTiprie() {
		return tiprie;
	}

	/**
	 * getItem, getType, getYear and getNumber delegate to the getters for staart, statip, staann
	 * and stanum in turn.
	 */
	@Override
	public String getItem() {
		return getStaart();
	}

	@Override
	public String getType() {
		return getStatip();
	}

	@Override
	public int getYear() {
		return getStaann();
	}

	@Override
	public int getNumber() {
		return getStanum();
	}

	/**
	 * Reports stalav1, the column-12 value, and not stalav from column 8.
	 */
	@Override
	public String getOperation() {
		return getStalav1();
	}

	public LocalDate getStartUrgency() {
		return startUrgency;
	}

	/**
	 * Plain assignment. Passing null returns the field to its initial state.
	 */
	@Override
	public void setStartUrgency(LocalDate startUrgency) {
		this.startUrgency = startUrgency;
	}
}
