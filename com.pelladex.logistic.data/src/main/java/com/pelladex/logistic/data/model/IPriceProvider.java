/*
 * A price with its start date and a quantity range bounded by fromQty and toQty.
 */
package com.pelladex.logistic.data.model;

import java.math.BigDecimal;
import java.time.LocalDate;

public interface IPriceProvider {
  BigDecimal getPrice();
  LocalDate getStartDate();
  BigDecimal fromQty();
  BigDecimal toQty();
}
