/*
 * Declares reading temporary purchase orders, updating or refreshing one, and splitting a detail
 * row at a new quantity and date; unlike the sibling services it does not extend
 * AOperativeService.
 */
package com.pelladex.logistic.data;

import com.pelladex.logistic.data.model.purchase.OrderDetail;
import com.pelladex.logistic.data.model.purchase.OrderTmp;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

public interface IPurchaseOrderService {
	public List<OrderTmp> getOrders();

	public OrderTmp updateOrder(OrderTmp order);

	public OrderTmp refreshOrder(OrderTmp order);

	public void splitRow(OrderDetail source, BigDecimal newQty, LocalDate newDate);

	
}
