/*
 * Wraps one production job as an editable table row, copying its tool, cycle and user fields into
 * display values when constructed. The annotated getters supply the table's columns, and each
 * setter for an editable column writes the new value back into the wrapped job, so the caller only
 * has to persist that job afterwards. Changing the produced quantity also pushes the difference to
 * the order cycle and to the tool's worked total through the logistic service. The box quantity is
 * not part of the job: it is written straight to the tool's current package and saved at once.
 */
package com.pelladex.logistic.parts.machine;

import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.ToolProdData;
import com.pelladex.logistic.data.model.ToolProdJob;
import com.pelladex.logistic.data.model.ToolProdPackaging;
import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class MachineTmpModifyData implements IProdListable {

	private final IMachineLogisticService machineService;
	private final ToolProdJob source;
	private final String code;
	private final String description;
	private final String product;
	private final String order;
	private final String userName;
	private LocalDateTime startDate;
	private LocalDateTime dueDate;
	/**
	 * Start, due date and quantity are mutable because they mirror edits that the setters also
	 * copy into the source job.
	 */
	private BigDecimal quantity;
	/**
	 * Starts at zero and is never reassigned, so the column always reads zero and acts only as an
	 * input pushed to the current package.
	 */
	private BigDecimal packageQty;
	private final MachineTool tool;
	private final CycleCRow cycle;

	/**
	 * The job must have a tool, since it is dereferenced at once; a missing cycle or movement user
	 * yields empty strings instead of a failure.
	 */
	MachineTmpModifyData(ToolProdJob toolData, IMachineLogisticService machineService) {
		this.code = toolData.getTool().getCode();
		this.description = toolData.getTool().getDescription();
		this.product = toolData.getCycle() != null ? toolData.getCycle().getProduct().getCode() : "";
		this.order = toolData.getCycle() != null ? toolData.getCycle().getKey().toString() : "";
		userName = toolData.getMovUser() != null ? toolData.getMovUser().getUserName() : "";
		this.quantity = toolData.getQuantity();
		this.startDate = toolData.getStartDate();
		this.dueDate = toolData.getDueDate();
		this.tool = toolData.getTool();
		this.cycle = toolData.getCycle();
		this.packageQty = BigDecimal.ZERO;
		this.source = toolData;
		this.machineService = machineService;
	}

	@UITableColumn(label = "Cod.", columnOrder = 1, columnSize = 100, sortable = true, filterable = true)
	public String getCode() {
		return code;
	}

	@UITableColumn(label = "Descrizione", columnOrder = 2, columnSize = 200, sortable = true, filterable = true)
	public String getDescription() {
		return description;
	}

	@UITableColumn(label = "Articolo", columnOrder = 3, columnSize = 150, sortable = true, filterable = true)
	public String getProduct() {
		return product;
	}

	@UITableColumn(label = "Ordine", columnOrder = 4, columnSize = 150, sortable = true, filterable = true)
	public String getOrder() {
		return order;
	}

	/**
	 * This and the produced and box quantity columns are flagged editable, and each has a setter
	 * below that the table calls on edit.
	 */
	@UITableColumn(label = "Da Data/Ora", columnOrder = 5, columnSize = 100, sortable = true, filterable = true, editable = true)
	public LocalDateTime getStartDate() {
		return startDate;
	}

	@UITableColumn(label = "A Data/Ora", columnOrder = 6, columnSize = 100, sortable = true, filterable = true, editable = true)
	public LocalDateTime getDueDate() {
		return dueDate;
	}

	@UITableColumn(columnOrder = 7, columnSize = 200, filterable = true, sortable = false, label = "Descrizione Dipendente")
	public String getUserName() {
		return userName;
	}

	@UITableColumn(label = "Qtà prodotta", columnOrder = 8, columnSize = 150, sortable = true, filterable = true, scale = 0, editable = true)
	public BigDecimal getQuantity() {
		return quantity;
	}

	@UITableColumn(label = "Inserire qtà cassone per aggiornare", columnOrder = 9, columnSize = 250, sortable = true, filterable = true, scale = 0, editable = true)
	public BigDecimal getPackageQty() {
		return packageQty;
	}

	/**
	 * The job is updated in place along with the row, so getLimit and any later save of the job
	 * see the new date.
	 */
	public void setStartDate(LocalDateTime startDate) {
		this.startDate = startDate;
		getSource().setStartDate(startDate);
	}

	public void setDueDate(LocalDateTime dueDate) {
		this.dueDate = dueDate;
		getSource().setDueDate(dueDate);
	}

	/**
	 * Applies only the difference between the old and new quantity. For example, going from 40 to
	 * 55 adds 15 to the cycle's worked quantity, say 200 to 215, saves the cycle, and reports +15
	 * for the tool.
	 */
	public void setQuantity(BigDecimal quantity) {
		// A job with no quantity counts as zero, so the first edit passes the whole new value on
		// as the difference.
		if (this.quantity == null) {
			this.quantity = BigDecimal.ZERO;
		}
		// Setting the same value again makes no service calls.
		if (getQuantity().compareTo(quantity) != 0) {
			// aggiorna informazioni ordine
			if (getSource().getCycle() != null) {
				getSource().getCycle().setWrkQuantity(
						getSource().getCycle().getWrkQuantity().add(quantity.subtract(this.quantity)));
				// The cycle returned by the save replaces the one held by the job, so later edits
				// build on the saved state.
				getSource().setCycle(
						(CycleCRow) machineService.updateData(CycleCRow.class, getSource().getCycle()));
			}
			// Runs even without a cycle, and passes the job id along with the signed difference.
			machineService.computeWrkQuantity(source.getTool(), quantity.subtract(this.quantity), getSource().getId());
		}
		// The local field and the job are updated only after the service calls, because those
		// calls compute the difference from the old value.
		this.quantity = quantity;
		getSource().setQuantity(quantity);
	}

	/**
	 * Ignores this row's job and works on the tool's pool data, so the edit lands on whichever
	 * package is current for the tool.
	 */
	public void setPackageQty(BigDecimal quantity) {
		// imposta qtà nel cassone corrente
		if (quantity == null) {
			quantity = BigDecimal.ZERO;
		}
		final ToolProdData tpd = machineService.getToolPoolData(tool);
		// Without an active package there is nothing to write to, so the edit fails with an
		// exception.
		if (tpd.getCurrentPackage() == null) {
			throw new IllegalStateException("Non esiste un cassone attivo");
		}
		tpd.getCurrentPackage().setQuantity(quantity);
		// The saved package returned by the service replaces the current package in the pool data.
		tpd.setCurrentPackage(
				(ToolProdPackaging) machineService.updateData(ToolProdPackaging.class, tpd.getCurrentPackage()));
	}

	@Override
	public ToolProdJob getSource() {
		return this.source;
	}

	/**
	 * Read from the job, not from a copied field, so edits made through setStartDate show here at
	 * once.
	 */
	@Override
	public LocalDateTime getLimit() {
		return getSource().getStartDate();
	}

	@Override
	public MachineTool getTool() {
		return tool;
	}

	@Override
	public CycleCRow getCycle() {
		return cycle;
	}

}
