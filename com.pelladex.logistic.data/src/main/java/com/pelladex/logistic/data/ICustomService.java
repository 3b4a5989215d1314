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

	/**
	 * These methods receive the caller's EntityManager rather than opening their own.
	 */
	public void validateCycle(OrderType ct,List<CycleTmpRow> rows,EntityManager em);
	public void fixOrderNo(ProdOrder o, OrderType ct, EntityManager em);
	public void fixCycle(List<CycleTmpRow> cycles,boolean filter,boolean filter2,EntityManager em) ;
	public List<Drawing> filterTechDrawings(List<Drawing> orig) ;
	/**
	 * Overloaded: this form compares two order types, the one below compares an order type with an
	 * item.
	 */
	public boolean checkOrderCoherence(OrderType ct, OrderType nct);

	public VerifyResult verifyOrder(Preorder order, OrderType ot, List<BillTmpRow> bills, List<CycleTmpRow> cycles);
	public boolean isProto(OrderType ot) ;
	public boolean checkOrderCoherence(OrderType ot, Item it) ;



	public static class VerifyResult{
		/**
		 * The first argument sets the flag that isWarning returns, so true means a warning.
		 */
		public VerifyResult(boolean valid,String message) {
			this.warning=valid;
			this.message=message;
		}
		private boolean warning;
		private String message;

		public boolean isWarning() {
			return warning;
		}

		public void setWarning(boolean valid) {
			this.warning = valid;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}



	}
}
