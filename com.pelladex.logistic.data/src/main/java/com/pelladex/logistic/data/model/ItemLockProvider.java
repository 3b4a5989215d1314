/*
 * Read access to the values identifying an item lock, plus a setter for its start urgency date.
 */
package com.pelladex.logistic.data.model;

import java.time.LocalDate;

public interface ItemLockProvider {

    String getItem();

    String getType();

    int getYear();

    int getNumber();

    String getOperation();

    void setStartUrgency(LocalDate realUrgency);

}
