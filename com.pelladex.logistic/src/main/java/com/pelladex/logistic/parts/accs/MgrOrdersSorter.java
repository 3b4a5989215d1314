package com.pelladex.logistic.parts.accs;

import com.pelladex.logistic.data.model.AccountAddress;
import com.pelladex.logistic.data.model.PickingList;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;

/**
 * Ordinament della tabella dei magazzini
 * 
 *
 */
public class MgrOrdersSorter extends ViewerComparator {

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
	public MgrOrdersSorter() {
		this.propertyIndex = 0;
		direction = DESCENDING;
	}

	/**
	 * Ritorna la direzione corrente dell'ordine
	 * 
	 * @return
	 */
	public int getDirection() {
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
			// Same column as last sort; toggle the direction
			direction = 1 - direction;
		} else {
			// New column; start with a descending sort
			this.propertyIndex = column;
			direction = DESCENDING;
		}
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		PickingList p1 = (PickingList) e1;
		PickingList p2 = (PickingList) e2;
		int rc = 0;
		switch (propertyIndex) {
		case 0:
			// The id difference is narrowed to int, and only its sign is used as the result.
			rc = (int) (p1.getId() - p2.getId());
			break;
		case 1:
			rc = p1.getAccount().getCompanyName().compareTo(p2.getAccount().getCompanyName());
			break;
		case 2:
			AccountAddress a1 = p1.getAddress();
			AccountAddress a2 = p2.getAddress();
			// Rows without an address sort after rows with one in ascending order. The descending
			// flip below puts them first.
			if (a1 == null && a2 == null) {
				rc = 0;
			} else if (a1 == null) {
				rc = 1;
			} else if (a2 == null) {
				rc = -1;
			} else {
				rc = a1.getKey().getCode().compareTo(a2.getKey().getCode());
			}
			break;
		case 3:
			rc = p1.getBuildUser().compareTo(p2.getBuildUser());
			break;
		case 4:
			rc = p1.getBuildDate().compareTo(p2.getBuildDate());
			break;
		case 5:
			rc = p1.getTaxDate().compareTo(p2.getTaxDate());
			break;
		case 6:
			rc = p1.getLimitDate().compareTo(p2.getLimitDate());
			break;
		case 7:
			rc = p1.getStatus().compareTo(p2.getStatus());
			break;
		case 8:
			rc = p1.getLastModDate().compareTo(p2.getLastModDate());
			break;
		default:
			rc = 0;
		}

		// If descending order, flip the direction
		if (direction == DESCENDING) {
			rc = -rc;
		}
		return rc;
	}
}
