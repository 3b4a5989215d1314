/*
 * Orders the rows of the packing list table by the column last chosen with setColumn, and reverses
 * the order when the same column is chosen again. compare casts both rows to PList, takes the
 * value for the column index, compares it with nulls last, and negates the result when descending.
 * getDirection gives the SWT arrow for the column header.
 */
package com.pelladex.logistic.parts.accs;

import com.pelladex.logistic.data.model.PList;
import com.pelladex.logistic.data.model.PackingList;

import java.util.Comparator;
import java.util.function.Function;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;

/**
 * Ordinamento della tabella delle packing list. Rows are picking or packing lists; the column
 * indexes are those given to the columns of MgrPackingsPart.
 */
public class MgrPackingsSorter extends ViewerComparator {

	private int propertyIndex;
	/**
	 * The direction is 1 for descending and 0 for ascending, so "1 - direction" toggles between
	 * the two.
	 */
	private static final int DESCENDING = 1;
	private int direction = DESCENDING;

	/**
	 * Memorizzo lo stato iniziale del sorter
	 */
	public MgrPackingsSorter() {
		this.propertyIndex = 0;
		direction = DESCENDING;
	}

	/**
	 * Ritorna la direzione corrente dell'ordine
	 * 
	 * @return
	 */
	public int getDirection() {
		// Maps the stored 1 or 0 to the header arrow, so a newly chosen column shows SWT.DOWN.
		return direction == DESCENDING ? SWT.DOWN : SWT.UP;
	}

	/**
	 * Imposta la colonna da ordinare
	 * 
	 * @param column la colonna
	 */
	public void setColumn(int column) {
		// Clicking the sorted column again reverses the order. A new column always starts
		// descending.
		if (column == this.propertyIndex) {
			// Example: column 3 chosen twice gives 1 - 1 = 0, ascending, and getDirection returns
			// SWT.UP; a third time gives 1 again.
			direction = 1 - direction;
		} else {
			this.propertyIndex = column;
			direction = DESCENDING;
		}
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		PList p1 = (PList) e1;
		PList p2 = (PList) e2;
		int rc = 0;
		switch (propertyIndex) {
		case 0:
			// Primitive fields such as ids, DDT numbers and ship users are compared directly and
			// never go through the null handling.
			rc = Long.compare(p1.getId(), p2.getId());
			break;
		case 1:
			rc = compareBy(p1, p2, p -> p.getAccount().getCompanyName());
			break;
		case 2:
			rc = compareBy(p1, p2, p -> p.getAddress() != null ? p.getAddress().getKey().getCode() : null);
			break;
		case 3:
			rc = Integer.compare(p1.getDdtNo(), p2.getDdtNo());
			break;
		case 4:
			rc = compareBy(p1, p2, PList::getDdtType);
			break;
		case 5:
			rc = compareBy(p1, p2, PList::getDdtDat);
			break;
		case 6:
			rc = compareBy(p1, p2, PList::getStartPack);
			break;
		case 7:
			rc = compareBy(p1, p2, PList::getDuePack);
			break;
		// reduce keeps the earlier of each pair of tax dates; a packing list without picking lists
		// gets null and sorts with the other rows that have no date.
		case 8:
			// As shown in the table: a packing list sorts by the earliest tax date of its picking
			// lists.
			rc = compareBy(p1, p2, p -> p instanceof PackingList pl
					? pl.getPickingList().stream().map(t -> t.getTaxDate()).reduce((a, b) -> a.compareTo(b) < 0 ? a : b)
							.orElse(null)
					: p.getTaxDate());
			break;
		case 9:
			rc = compareBy(p1, p2, PList::getLimitDate);
			break;
		case 10:
			rc = compareBy(p1, p2, PList::getShipTime);
			break;
		case 11:
			rc = Integer.compare(p1.getShipUser(), p2.getShipUser());
			break;
		case 12:
			rc = compareBy(p1, p2, PList::getTransportNo);
			break;
		default:
			// An unknown index makes every pair equal, so the rows keep their input order.
			rc = 0;
		}

		// If descending order, flip the direction
		if (direction == DESCENDING) {
			rc = -rc;
		}
		return rc;
	}

	/**
	 * Rows without the value sort after rows with one in ascending order; the descending flip puts
	 * them first.
	 */
	private static <T extends Comparable<? super T>> int compareBy(PList p1, PList p2, Function<PList, T> value) {
		return Comparator.nullsLast(Comparator.<T>naturalOrder()).compare(value.apply(p1), value.apply(p2));
	}
}
