/*
 * Declares hooks used when approving an order. They validate and fix cycle rows, set the order
 * number, filter technical drawings, check order-type coherence and verify a preorder before
 * approval. The methods that take an EntityManager use the caller's instead of opening their own.
 */
package com.pelladex.logistic.data;

import com.pelladex.logistic.data.model.Drawing;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.OrderType;
import com.pelladex.logistic.data.model.ProdOrder;
import com.pelladex.logistic.data.model.trans.BillTmpRow;
import com.pelladex.logistic.data.model.trans.CycleTmpRow;
import com.pelladex.logistic.data.model.trans.Preorder;

import jakarta.persistence.EntityManager;

import java.util.List;

public interface ICustomService {

	public void validateCycle(OrderType orderType,List<CycleTmpRow> cycleData,EntityManager em);
	public void fixOrderNo(ProdOrder order, OrderType orderType, EntityManager em);
	public void fixCycle(List<CycleTmpRow> cycleData,boolean reworking,boolean proto,EntityManager em) ;
	public List<Drawing> filterTechDrawings(List<Drawing> orig) ;
	/**
	 * The two checkOrderCoherence overloads differ only in the second argument: this one compares
	 * two order types, the later one compares an order type with an item.
	 */
	public boolean checkOrderCoherence(OrderType source, OrderType dest);

	/**
	 * Returns a VerifyResult, whose warning flag and message both reach the caller.
	 */
	public VerifyResult verifyOrder(Preorder preorder, OrderType orderType, List<BillTmpRow> bill, List<CycleTmpRow> cycle);
	public boolean isProto(OrderType orderType) ;
	public boolean checkOrderCoherence(OrderType orderType, Item item) ;



	/**
	 * Holds the result of verifyOrder. The constructor sets both fields, and the setters let them
	 * be changed later. As a class nested in an interface, it is implicitly public and static.
	 */
	public static class VerifyResult{
		public VerifyResult(boolean warning,String message) {
			this.warning=warning;
			this.message=message;
		}
		private boolean warning;
		private String message;

		public boolean isWarning() {
			return warning;
		}

		public void setWarning(boolean warning) {
			this.warning = warning;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}



	}
}
