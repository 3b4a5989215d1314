/*
 * Orders certificate rows in a table by one chosen column, switching direction when the same
 * column is chosen again. setColumn picks the column index and direction. compare computes an
 * ascending result for that column and negates it when the direction is descending. getDirection
 * turns the direction into the SWT sort indicator value. Columns 0 to 7 are compared; any other
 * index leaves rows equal.
 */
package com.pelladex.logistic.parts.quality.acc;

import com.pelladex.logistic.data.model.ItemCertificate;

import java.time.LocalDate;
import java.util.Optional;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;

/**
 * Classe di sorting per i certificati.
 * 
 */
public class MgrCertificatesSorter extends ViewerComparator {
	  
    // Indice della colonna del TableViewer
	
    private int propertyIndex;
    /**
     * Direction is 1 for descending and 0 for ascending, so subtracting it from 1 toggles it.
     */
    private static final int DESCENDING = 1;
    private int direction = DESCENDING;

    public MgrCertificatesSorter() {
        this.propertyIndex = 0;
        direction = DESCENDING;
    }

    public int getDirection() {
        // Returns SWT.DOWN for descending and SWT.UP for ascending, for use as the table's sort
        // indicator.
        return direction == DESCENDING ? SWT.DOWN : SWT.UP;
    }

    public void setColumn(int column) {
        // Choosing column 2 twice from a descending start gives ascending; choosing column 5 next
        // resets to descending.
        if (column == this.propertyIndex) {
            // Same column as last sort; toggle the direction
            direction = 1 - direction;
        } else {
            // New column; reset to descending sort
            this.propertyIndex = column;
            direction = DESCENDING;
        }
    }

    @Override
	public int compare(Viewer viewer, Object e1, Object e2) {
        ItemCertificate p1 = (ItemCertificate) e1;
        ItemCertificate p2 = (ItemCertificate) e2;
        int rc = 0;
        switch (propertyIndex) {
        case 0:
            rc = (int) (p1.getAccount().getCode() - p2.getAccount().getCode());
            break;
        case 1:
            rc = p1.getAccount().getCompanyName().compareTo(p2.getAccount().getCompanyName());
            break;
        case 2:
            rc = p1.getItem().getCode().compareTo(p2.getItem().getCode());
            break;
        case 3:
            rc = p1.getItem().getDescription().compareTo(p2.getItem().getDescription());
            break;
        case 4:
            // In ascending order, not-needed rows come before needed ones, since 0 minus 1 gives
            // -1.
            rc = (p1.isNeeded() ?1:0) - (p2.isNeeded() ?1:0);
            break;
        case 5:
            LocalDate d1 = p1.getFromDate();
            LocalDate d2 = p2.getFromDate();
            // In ascending order a missing date sorts after a present one, so it comes first once
            // the descending inversion applies; to-dates below follow the same rule.
            if(d1 == null && d2 == null) {
                rc = 0;
            } else if(d1 == null && d2 != null) {
                rc = 1;
            } else if(d1 != null && d2 == null) {
                rc = -1;
            } else {
                rc = d1.compareTo(d2);
            }
            break;
        case 6:
            d1 = p1.getToDate();
            d2 = p2.getToDate();
            if(d1 == null && d2 == null) {
                rc = 0;
            } else if(d1 == null && d2 != null) {
                rc = 1;
            } else if(d1 != null && d2 == null) {
                rc = -1;
            } else {
                rc = d1.compareTo(d2);
            }
            break;
        case 7:
            // A null note compares as an empty string, so it sorts before any non-empty note in
            // ascending order.
            rc = Optional.ofNullable(p1.getNote()).orElse("").compareTo(Optional.ofNullable(p2.getNote()).orElse(""));
            break;
        default:
            rc = 0;
        }
        // Se la direzione è discendente inverto il risultato
        if (direction == DESCENDING) {
            rc = -rc;
        }
        return rc;
    }
}
