/*
 * Opens the approval part to edit the production order behind the selected OrderTmp. canExecute
 * enables the command only when the selection has a source with zero consigned quantity that is
 * not closed, and checkAuth for ID passes. execute loads the ProdOrder by the source id's type,
 * year and number. It refuses an order the service does not return, or one whose nine quantities
 * do not sum to zero, and otherwise hands the order to a new part under "order".
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.ProdOrder;
import com.pelladex.logistic.data.model.purchase.OrderTmp;

import jakarta.inject.Named;

import java.math.BigDecimal;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.EPartService.PartState;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class OpenEditOrderHandler {

	public static final String ID="com.pelladex.logistic.handlers.openEditOrderHandler";
	
	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) OrderTmp data,Shell shell,IOrderService service,EPartService partService) {
		try {
			ProdOrder po=service.getProdOrder(data.getSource().getId().getType(), data.getSource().getId().getYear(), data.getSource().getId().getNum());
			// A null result means the order was not created by the logistics environment, so
			// editing stops with a warning.
			if(po==null) {
				MessageDialog.openWarning(shell, "Ordine non generato da logistica", "E' possibile modificare solamente gli ordini generati da ambiente logistica");
				return;
			}
			
			// The nine quantity fields are summed, and any non-zero total blocks editing:
			// quantity1 = 5 with the rest 0 gives 5 and shows the warning.
			if(po.getQuantity1().add(po.getQuantity2()).add(po.getQuantity3()).add(po.getQuantity4())
					.add(po.getQuantity5()).add(po.getQuantity6()).add(po.getQuantity7()).add(po.getQuantity8())
					.add(po.getQuantity9()).compareTo(BigDecimal.ZERO)!=0) {
				MessageDialog.openWarning(shell, "Ordine non modificabile", "Non è possibile modificare un ordine che ha generato più righe");
				return;
			}
			
			MPart part=partService.createPart("com.pelladex.logistic.approve.part");
			part.getTransientData().put("order", po);
			partService.showPart(part, PartState.ACTIVATE);
			
		}catch (Exception e) {
			MessageDialog.openError(shell, "Errore in fase di editing ordine", e.getMessage());
		}
	}
	
	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) OrderTmp data, IEnvService envSrv) {
		// The null checks come first so that the && chain stops before getConsigned is called on a
		// missing source.
		if(data!=null && data.getSource()!=null && data.getSource().getConsigned().compareTo(BigDecimal.ZERO)==0 
				&& !data.getSource().isClosed() && envSrv.checkAuth(ID)) {
			return true;
		}
		return false;
	}
	
}
