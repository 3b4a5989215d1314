package com.pelladex.logistic.data;

import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.Drawing;
import com.pelladex.logistic.data.model.ItemBarcode;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.OrderType;
import com.pelladex.logistic.data.model.ProdOrder;
import com.pelladex.logistic.data.model.Task;
import com.pelladex.logistic.data.model.trans.BillTmpRow;
import com.pelladex.logistic.data.model.trans.CycleTmpRow;
import com.pelladex.logistic.data.model.trans.Preorder;
import com.pelladex.logistic.data.model.trans.QtyAddTmp;

import java.util.List;

/**
 * Interfaccia dei servizi correlati agli ordini
 */
public interface IApprovalService extends AOperativeService{

	/**
	 * Also inherits property change listener registration from AOperativeService.
	 */
	public abstract List<Preorder> getPreorders();
	public abstract List<OrderType> getApprovalTypes();
	public abstract List<OrderType> getOrderTypes();
	public abstract List<BillTmpRow> getBill(Preorder preorder);
	/**
	 * Approves a preorder together with the bill, cycle, drawing and quantity rows prepared for
	 * it. sendMail and onlyInt are passed through as flags alongside the source order and the
	 * rework barcode.
	 */
	public abstract void approveOrder(Preorder preorder, OrderType newType, List<BillTmpRow> rows, List<CycleTmpRow> cycleRows, List<Drawing> drawings,
			List<QtyAddTmp> qtyAdd, boolean sendMail, boolean onlyInt, ProdOrder source, ItemBarcode reworkBarcode);
	public abstract void removeOrder(Preorder preorder);
	/**
	 * Builds the temporary cycle rows for a preorder; reworking and proto are forwarded as
	 * given.
	 */
	public abstract List<CycleTmpRow> getCycle(Preorder preorder, String version, boolean reworking, boolean proto);
	public abstract List<MachineTool> getTools();
	public abstract List<Task> getTasks();
	public abstract List<Account> getSuppliers(boolean firstPhase, boolean en9100);
	
}
