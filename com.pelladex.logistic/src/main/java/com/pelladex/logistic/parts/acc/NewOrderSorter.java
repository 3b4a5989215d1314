/*
 * Sorts OrderItem rows of a table viewer by the field shown in one chosen column index, reversing
 * the result for descending order. setColumn selects the column, or flips the direction when the
 * same column is chosen again, and getDirection turns the direction into the SWT sort indicator
 * for the column header. The viewer calls compare, so a refresh is needed after setColumn for the
 * new order to appear.
 */
package com.pelladex.logistic.parts.acc;

import com.pelladex.logistic.data.model.OrderItem;

import java.util.Comparator;
import java.util.Objects;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;

public class NewOrderSorter extends ViewerComparator {

	private int propertyIndex;
	private static final int DESCENDING = 1;
	/**
	 * 1 means descending and 0 ascending; setColumn only ever switches between the two through 1 -
	 * direction.
	 */
	private int direction = DESCENDING;

	public NewOrderSorter() {
		this.propertyIndex = 0;
		this.direction = DESCENDING;
	}

	/**
	 * Ritorna il verso di ordinamento per l'indicatore della colonna
	 * 
	 * @return SWT.DOWN se ordine discendente, SWT.UP altrimenti
	 */
	public int getDirection() {
		return direction == DESCENDING ? SWT.DOWN : SWT.UP;
	}

	/**
	 * Imposta la colonna su cui ordinare, se la colonna e' sempre la stessa si
	 * inverte il verso di ordinamento.
	 * 
	 * @param column colonna su cui ordinare
	 */
	public void setColumn(int column) {
		// Starting from column 0 descending, setColumn(0) turns it ascending and a second
		// setColumn(0) descending again; setColumn(3) instead switches to column 3, descending.
		if (column == this.propertyIndex) {
			// Same column as last sort; toggle the direction
			direction = 1 - direction;
		} else {
			// New column; do a descending sort
			this.propertyIndex = column;
			direction = DESCENDING;
		}
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		if (e1 instanceof OrderItem o1 && e2 instanceof OrderItem o2) {
			int rc = 0;
			switch (propertyIndex) {
			case 0:
				// Type and number are joined into a string and compared as text, so for the same
				// type number 10 sorts before 9.
				rc = (o1.getType() + " - " + o1.getNumber()).compareTo(o2.getType() + " - " + o2.getNumber());
				break;
			case 1:
				rc = o1.getCode().compareTo(o2.getCode());
				break;
			case 2:
				// Locked items get a prefix ahead of the description, so their sort key begins
				// with that prefix and not with the description.
				rc = ((o1.isLocked() ? "ARTICOLO INIBITO" : "") + o1.getDescription())
						.compareTo((o2.isLocked() ? "ARTICOLO INIBITO" : "") + o2.getDescription());
				break;
			case 3:
				rc = o1.getCustRef().compareTo(o2.getCustRef());
				break;
			case 4:
				// Null versions come before any non-null one in ascending order and after them
				// when descending.
				rc = Objects.compare(o1.getVersion(), o2.getVersion(), Comparator.nullsFirst(String::compareTo));
				break;
			case 5:
				rc = o1.getTotQty().compareTo(o2.getTotQty());
				break;
			case 6:
				rc = o1.getSameOrderPickQty().compareTo(o2.getSameOrderPickQty());
				break;
			case 7:
				rc = o1.getDeliveredQty().compareTo(o2.getDeliveredQty());
				break;
			case 8:
				rc = o1.getToConsignQty().compareTo(o2.getToConsignQty());
				break;
			case 9:
				rc = o1.getPickingListQty().compareTo(o2.getPickingListQty());
				break;
			case 10:
				rc = o1.getOtherOrdersPickQty().compareTo(o2.getOtherOrdersPickQty());
				break;
			case 11:
				rc = o1.getAvailStock().compareTo(o2.getAvailStock());
				break;
			case 12:
				rc = o1.getWipStock().compareTo(o2.getWipStock());
				break;
			case 13:
				rc = o1.getExtStock().compareTo(o2.getExtStock());
				break;
			case 14:
				// Items without detail always go last: these early returns skip the negation
				// below, so they stay last in both directions; otherwise the first detail's due
				// date is compared.
				if (o1.getDetail().isEmpty() && o2.getDetail().isEmpty()) {
					return 0;
				}
				if (o1.getDetail().isEmpty()) {
					return 1;
				}
				if (o2.getDetail().isEmpty()) {
					return -1;
				}
				rc = o1.getDetail().get(0).getDueDate().compareTo(o2.getDetail().get(0).getDueDate());
				break;
			case 15:
				rc = o1.getPackCode().compareTo(o2.getPackCode());
				break;
			case 16:
				rc = o1.getPackQty().compareTo(o2.getPackQty());
				break;
			case 17:
				rc = o1.getTotalPackNo().compareTo(o2.getTotalPackNo());
				break;
			case 18:
				rc = o1.getTotalNetWeight().compareTo(o2.getTotalNetWeight());
				break;
			case 19:
				rc = o1.getTotalGrossWeight().compareTo(o2.getTotalGrossWeight());
				break;
			case 20:
				rc = o1.getPosition().compareTo(o2.getPosition());
				break;
			default:
				rc = 0;
				break;
			}
			// Negation makes descending the default; unknown indices give 0 and leave the relative
			// order alone.
			if (direction == DESCENDING) {
				rc = -rc;
			}
			return rc;
		} else {
			// no item - no sort
			return 0;
		}
	}

}
