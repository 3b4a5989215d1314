package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.BillOfMaterial;
import com.pelladex.logistic.data.model.BillOfMaterialRow;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

/**
 * Table row wrapping one bill-of-material row for a preorder; avail, lots and currentLot stay null
 * until their setters are called.
 */
public class BillTmpRow {

	private final BillOfMaterialRow origin;
	private final Preorder preorder;
	private BigDecimal avail;
	private List<TmpItemLot> lots;
	private TmpItemLot currentLot;
	private final boolean locked;

	private String version = null;
	private String originalVersion = null;

	/**
	 * Costruttore della classe BillTmpRow.
	 *
	 * @param origin   La BillOfMaterialRow originale.
	 * @param preorder L'ordine di preordine associato.
	 * @param bo       La BillOfMaterial associata.
	 */
	public BillTmpRow(BillOfMaterialRow origin, Preorder preorder, BillOfMaterial bo) {
		this.origin = origin;
		this.preorder = preorder;
		// The locked flag is read once here, so later changes to bo are not reflected in this row.
		this.locked = bo.isLocked();
		// Both versions start from the origin row. version is an editable column while
		// originalVersion keeps the starting value, so the two can be compared after editing.
		this.version = origin.getVersion();
		this.originalVersion = origin.getVersion();
	}

	/**
	 * Restituisce l'articolo associato a questa riga della distinta.
	 *
	 * @return L'articolo associato.
	 */
	public Item getItem() {
		return origin.getItem();
	}

	/**
	 * Restituisce il codice dell'articolo associato alla riga della distinta.
	 *
	 * @return Il codice dell'articolo.
	 */
	@UITableColumn(columnOrder = 1, columnSize = 100, label = "Componente", sortable = false, filterable = false, selectable = true, colorProvider = BillTmpRowColorProvider.class)
	public String getCode() {
		return origin.getItem().getCode();
	}

	/**
	 * Restituisce la descrizione dell'articolo associato alla riga della distinta.
	 *
	 * @return La descrizione dell'articolo.
	 */
	@UITableColumn(columnOrder = 2, columnSize = 250, label = "Descrizione", sortable = false, filterable = false, colorProvider = BillTmpRowColorProvider.class)
	public String getDescription() {
		// Appends "-" and the special attribute's description only when both exist, e.g. "Bolt"
		// with special "Zinc" gives "Bolt-Zinc"; otherwise the plain item description.
		return origin.getItem().getDescription() +
				Optional.ofNullable(origin.getItem().getSpecialAttribute())
				.map( m -> m.getDescription() )
				.map( d -> "-" + d )
				.orElse("");
	}

	/**
	 * Restituisce la quantità necessaria per soddisfare l'ordine di preordine
	 * calcolata per la riga di distinta.
	 *
	 * @return La quantità dell'articolo necessaria per soddisfare l'ordine di
	 *         preordine.
	 */
	@UITableColumn(columnOrder = 3, columnSize = 100, label = "Qtà necessaria", sortable = false, filterable = false, scale = 2)
	public BigDecimal getQuantity() {
		// Recomputed on every call from the preorder quantity, so the preorder must not be null.
		return origin.getOrderQty(getPreorder().getQuantity());
	}

	/**
	 * Restituisce l'oggetto Preorder associato.
	 *
	 * @return L'oggetto Preorder.
	 */
	public Preorder getPreorder() {
		return preorder;
	}

	/**
	 * Restituisce la disponibilità dell'articolo di riferimento.
	 *
	 * @return La disponibilità dell'articolo.
	 */
	@UITableColumn(columnOrder = 4, columnSize = 100, label = "Disponibilità", sortable = false, filterable = false, scale = 2)
	public BigDecimal getAvail() {
		return avail;
	}

	/**
	 * Imposta la disponibilità dell'articolo di riferimento.
	 *
	 * @param avail La disponibilità dell'articolo.
	 */
	public void setAvail(BigDecimal avail) {
		this.avail = avail;
	}

	/**
	 * Restituisce il flag che indica se l'articolo è alternativo.
	 *
	 * @return true se l'articolo è alternativo, altrimenti false.
	 */
	public boolean isAlternative() {
		// Only the exact code "2" counts; null or any other value gives false.
		return "2".equals(origin.getAlternative());
	}

	/**
	 * Restituisce la lista dei lotti per l'articolo di riferimento.
	 *
	 * @return La lista di lotti.
	 */
	public List<TmpItemLot> getLots() {
		return lots;
	}

	/**
	 * Imposta la lista dei lotti per l'articolo di riferimento.
	 *
	 * @param lots La lista di lotti per l'articolo.
	 */
	public void setLots(List<TmpItemLot> lots) {
		this.lots = lots;
	}

	/**
	 * Restituisce il lotto corrente associato alla riga di distinta.
	 *
	 * @return Il lotto corrente selezionato.
	 */
	@UITableColumn(columnOrder = 5, columnSize = 150, label = "Lotto/colata", sortable = false, filterable = false, editable = true, editorValuesProvider = LotEditorProvider.class)
	public TmpItemLot getCurrentLot() {
		return currentLot;
	}

	/**
	 * Imposta il lotto corrente associato alla riga di distinta.
	 *
	 * @param currentLot Il lotto corrente da selezionare.
	 */
	public void setCurrentLot(TmpItemLot currentLot) {
		this.currentLot = currentLot;
	}

	/**
	 * Restituisce il flag che indica se la distinta è bloccata.
	 *
	 * @return true se la distinta è bloccata, altrimenti false.
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * Restituisce la versione della distinta.
	 *
	 * @return La versione della distinta.
	 */
	@UITableColumn(columnOrder = 6, columnSize = 50, label = "Vers", sortable = false, filterable = false, editable = true)
	public String getVersion() {
		return version;
	}

	/**
	 * Imposta la versione della distinta.
	 *
	 * @param version La nuova versione della distinta.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Restituisce la versione originale della distinta.
	 *
	 * @return La versione originale della distinta.
	 */
	public String getOriginalVersion() {
		return originalVersion;
	}

	/**
	 * Imposta la versione originale della distinta.
	 *
	 * @param originalVersion La nuova versione originale della distinta.
	 */
	public void setOriginalVersion(String originalVersion) {
		this.originalVersion = originalVersion;
	}

	/**
	 * Verifica se l'articolo è speciale.
	 *
	 * @return true se l'articolo è speciale, altrimenti false.
	 */
	public boolean isSpecial() {
		// Same test the color provider uses to pick the row background.
		if (this.origin.getItem().getSpecialAttribute() != null) {
			return true;
		}
		return false;
	}

}
