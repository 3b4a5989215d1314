/*
 * Builds a read-only status row for one tool's production data, taken from the tool, its cycle,
 * its current job and the efficiency figures that the logistic service computes. When the data is
 * the concrete tool-production type, the row also takes the current job, the setup lock and the
 * current box quantity. For cycles whose phase type is "S", it estimates how many shifts the
 * remaining lot material can feed by checking each order material against the barcodes allocated
 * to the tool. The annotated getters then feed a table, with the status column coloured by a
 * separate provider.
 */
package com.pelladex.logistic.parts.machine;

import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.inner.DftMachineService;
import com.pelladex.logistic.data.model.AToolProdData;
import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.ItemBarcode;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.Task;
import com.pelladex.logistic.data.model.ToolProdCondition;
import com.pelladex.logistic.data.model.ToolProdData;
import com.pelladex.logistic.data.model.ToolProdJob;
import com.pelladex.logistic.data.model.ToolProdPackaging;
import com.pelladex.logistic.data.model.ToolProdStatus;
import com.pelladex.logistic.data.model.trans.OrderMaterial;
import com.pelladex.machine.services.IMachineService;
import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

public class MachineTmpQueryData implements IProdListable {

	/**
	 * True only when the data is the concrete tool-production type and reports the setup as
	 * locked.
	 */
	private final boolean setupLocked;
	private final String code;
	private final String description;
	private final String product;
	private final String phase;
	private final String spc;
	private final String order;
	private final String userName;
	private final String standingCause;
	private final ToolProdStatus status;
	private final ToolProdCondition condition;
	private final LocalDateTime movDate;
	private final String note;
	/**
	 * Quantity in the current box, zero when there is none or the data is not the concrete type.
	 */
	private final BigDecimal wrkQuantity;
	/**
	 * Despite its name, this holds the tool data's worked quantity and is shown as the produced
	 * quantity.
	 */
	private final BigDecimal totQuantity;
	/**
	 * The order and worked totals come from the cycle and are zero when there is no cycle.
	 */
	private final BigDecimal orderQuantity;
	private final BigDecimal totWrkQuantity;
	private BigDecimal efficiency;
	private BigDecimal shiftEfficiency;
	private double maxShifts;
	/**
	 * Starts as the current job and, when that is missing, falls back to the last job found by the
	 * efficiency computation.
	 */
	private ToolProdJob source = null;
	private final MachineTool tool;
	private final CycleCRow cycle;

	@SuppressWarnings({ "cast", "rawtypes", "unchecked" })
	MachineTmpQueryData(AToolProdData toolData, IMachineLogisticService machineService, IMachineService macService) {
		// Only this subtype exposes a current job, a setup lock and a current package, so other
		// data keeps the defaults.
		if (toolData instanceof ToolProdData) {
			this.source = ((ToolProdData) toolData).getCurrentJob();
			this.setupLocked = ((ToolProdData) toolData).isSetupLocked();
		} else {
			this.setupLocked = false;
		}
		this.code = toolData.getTool().getCode();
		this.tool = toolData.getTool();
		this.cycle = toolData.getCycle();
		this.description = toolData.getTool().getDescription();
		this.product = toolData.getCycle() != null ? toolData.getCycle().getProduct().getCode() : "";
		this.order = toolData.getCycle() != null ? toolData.getCycle().getKey().toString() : "";
		this.phase = Optional.ofNullable(toolData.getCycle()).map(CycleCRow::getTask).map(Task::getCode).orElse("");
		this.spc = Optional.ofNullable(toolData.getCycle()).map(CycleCRow::getSpc).orElse("");
		this.status = toolData.getStatus();
		this.condition = toolData.getCondition();
		this.movDate = toolData.getMovDate();
		this.userName = toolData.getMovUser() != null ? toolData.getMovUser().getUserName() : "";
		this.note = toolData.getNote();
		this.totQuantity = toolData.getWrkQuantity();
		this.orderQuantity = Optional.ofNullable(toolData.getCycle()).map(CycleCRow::getTotQuantity)
				.orElse(BigDecimal.ZERO);
		this.totWrkQuantity = Optional.ofNullable(toolData.getCycle()).map(CycleCRow::getWrkQuantity)
				.orElse(BigDecimal.ZERO);
		this.standingCause = toolData.getStandingCause() != null ? toolData.getStandingCause().toString() : "";
		// The result's first value is the total efficiency and its second is the shift efficiency;
		// its last job fills in the source when no current job exists.
		final DftMachineService.EfficiencyData ed = machineService.computeEfficiency(toolData);
		efficiency = ed.res[0];
		shiftEfficiency = ed.res[1];
		if (this.source == null) {
			this.source = ed.lastJob;
		}
		if (toolData instanceof ToolProdData) {
			this.wrkQuantity = Optional.ofNullable(((ToolProdData) toolData).getCurrentPackage()).map(ToolProdPackaging::getQuantity)
					.orElse(BigDecimal.ZERO);
			// se fase di tipo "S", calcola turni max con materiali
			if (toolData.getCycle() != null && "S".equals(toolData.getCycle().getPhaseType())) {
				// Quantity already on the tool: the sum of all machine packages plus the current
				// box, all zero when empty.
				final BigDecimal toolQty = macService.getMachinePackages(toolData.getTool()).stream()
						.map(ToolProdPackaging::getQuantity).reduce(BigDecimal.ZERO, (a, b) -> a.add(b))
						.add(this.wrkQuantity);
				final List<OrderMaterial> materials = macService.getOrderMaterials(toolData.getCycle());
				// obtain list of allocated barcodes
				final List<ItemBarcode> barcodes = macService.getAllocatedBarcodes(toolData.getTool());
				// Starts at the highest int value, so that the minimum over all materials can only
				// bring it down.
				setMaxShifts(Integer.MAX_VALUE);
				// check lot by lot
				for (final OrderMaterial om : materials) {
					// A material with zero quantity per part would divide by zero below, so it is
					// skipped and does not limit the result.
					if (om.getQuantity().compareTo(BigDecimal.ZERO) == 0) {
						continue;
					}
					// Remaining quantity across the allocated barcodes whose item code matches the
					// component and whose lot matches the material's lot.
					final BigDecimal qty = barcodes.stream()
							.filter(i -> i.getItemCode().getCode().equals(om.getComponent())
									&& i.getItemLot().equals(om.getLot()))
							.map(i -> i.getRemainingQty()).reduce(BigDecimal.ZERO, (a, b) -> a.add(b));
					// Material needed by the parts already on the tool, which is subtracted from
					// what is left on the barcodes.
					final BigDecimal usedCmp = om.getQuantity().multiply(toolQty);
					// Parts that the leftover material can still make, rounded to a whole number.
					final BigDecimal maxPartQty = qty.subtract(usedCmp).divide(om.getQuantity(), 0,
							RoundingMode.HALF_UP);
					if (maxPartQty.compareTo(BigDecimal.ZERO) > 0) {
						// For example, per-part 2, tool quantity 100 and barcode remainder 1000
						// give 800 left and 400 parts; with a production time of 36 that is 14400,
						// divided by 28800 gives 0.50; with efficiency 80 that is 40.00, divided
						// by 100 gives 0.4. A zero efficiency is treated as 100, so the value is
						// not scaled.
						setMaxShifts(Math.min(getMaxShifts(),
								(maxPartQty.multiply(toolData.getCycle().getProdTime())).divide(
										new BigDecimal("28800"), 2, RoundingMode.HALF_UP)
										.multiply(
												efficiency.compareTo(BigDecimal.ZERO) != 0 ? efficiency
														: new BigDecimal("100"))
										.divide(new BigDecimal("100"), 1, RoundingMode.HALF_EVEN).doubleValue()));

					} else {
						// Once any material runs out the value is zero, and the minimum keeps it
						// at zero for the rest of the materials.
						setMaxShifts(0);
					}
				}
				// With no material that counts, the start value is left, and zero is shown.
				if (maxShifts == Integer.MAX_VALUE) {
					maxShifts = 0;
				}
			}
		} else {
			this.wrkQuantity = BigDecimal.ZERO;
		}
	}

	public String getCode() {
		return code;
	}

	/**
	 * Read from the tool on every call rather than copied when the row was built.
	 */
	@UITableColumn(label = "Reparto", columnOrder = 1, columnSize = 200, sortable = true, filterable = true)
	public String getIsleDescription() {
		return tool.getIsleDescription();
	}

	@UITableColumn(label = "Descrizione", columnOrder = 2, columnSize = 200, sortable = true, filterable = true)
	public String getDescription() {
		return description;
	}

	@UITableColumn(label = "Articolo", columnOrder = 3, columnSize = 150, sortable = true, filterable = true, selectable = true)
	public String getProduct() {
		return product;
	}

	@UITableColumn(label = "Ordine", columnOrder = 10, columnSize = 150, sortable = true, filterable = true)
	public String getOrder() {
		return order;
	}

	@UITableColumn(label = "Stato", columnOrder = 6, columnSize = 100, sortable = true, filterable = true, colorProvider = MachineTmpDataColorProvider.class)
	public ToolProdStatus getStatus() {
		return status;
	}

	@UITableColumn(label = "Condizione", columnOrder = 7, columnSize = 100, sortable = true, filterable = true)
	public ToolProdCondition getCondition() {
		return condition;
	}

	@UITableColumn(label = "Data", columnOrder = 12, columnSize = 100, sortable = true, filterable = true)
	public LocalDateTime getMovDate() {
		return movDate;
	}

	@UITableColumn(columnOrder = 11, columnSize = 201, filterable = true, sortable = false, label = "Descrizione Dipendente")
	public String getUserName() {
		return userName;
	}

	@UITableColumn(label = "Note", columnOrder = 14, columnSize = 200, sortable = true, filterable = true)
	public String getNote() {
		return note;
	}

	@UITableColumn(columnOrder = 13, columnSize = 202, filterable = true, sortable = false, mainColumn = true, label = "Descrizione Fermo")
	public String getStandingCause() {
		return standingCause;
	}

	@UITableColumn(label = "Qtà cassone", columnOrder = 8, columnSize = 150, sortable = true, filterable = true, scale = 0)
	public BigDecimal getWrkQuantity() {
		return wrkQuantity;
	}

	@UITableColumn(label = "Efficienza totale", columnOrder = 9, columnSize = 150, sortable = true, filterable = true, scale = 0)
	public BigDecimal getEfficiency() {
		return efficiency;
	}

	@UITableColumn(label = "Efficienza turno", columnOrder = 10, columnSize = 150, sortable = true, filterable = true, scale = 0)
	public BigDecimal getShiftEfficiency() {
		return shiftEfficiency;
	}

	public void setEfficiency(BigDecimal efficiency) {
		this.efficiency = efficiency;
	}

	public void setShiftEfficiency(BigDecimal shiftEfficiency) {
		this.shiftEfficiency = shiftEfficiency;
	}

	@UITableColumn(label = "Fase", columnOrder = 4, columnSize = 150, sortable = true, filterable = true)
	public String getPhase() {
		return phase;
	}

	@UITableColumn(label = "Qtà ordine", columnOrder = 15, columnSize = 150, sortable = true, filterable = true, scale = 0)
	public BigDecimal getOrderQuantity() {
		return orderQuantity;
	}

	@UITableColumn(label = "Qtà prodotta", columnOrder = 16, columnSize = 150, sortable = true, filterable = true, scale = 0)
	public BigDecimal getTotQuantity() {
		return totQuantity;
	}

	@UITableColumn(label = "Turni prod.con M.P.", columnOrder = 18, columnSize = 150, sortable = true, filterable = true, scale = 1)
	public double getMaxShifts() {
		return maxShifts;
	}

	@UITableColumn(label = "Tempo ciclo ideale (s)", columnOrder = 19, columnSize = 150, sortable = true, scale = 2)
	public BigDecimal getProdTime() {
		// Without a cycle the column shows zero.
		return cycle != null ? cycle.getProdTime() : BigDecimal.ZERO;
	}

	public void setMaxShifts(double maxShifts) {
		this.maxShifts = maxShifts;
	}

	@Override
	public ToolProdJob getSource() {
		return this.source;
	}

	@Override
	public LocalDateTime getLimit() {
		return getSource().getStartDate();
	}

	@UITableColumn(label = "Programma QDAS", columnOrder = 5, columnSize = 200, sortable = true, filterable = true)
	public String getSpc() {
		return spc;
	}

	@Override
	public MachineTool getTool() {
		return tool;
	}

	@Override
	public CycleCRow getCycle() {
		return cycle;
	}

	public boolean isSetupLocked() {
		return setupLocked;
	}

	@UITableColumn(label = "Qtà prodotta totale", columnOrder = 17, columnSize = 150, sortable = true, filterable = true, scale = 0)
	public BigDecimal getTotWrkQuantity() {
		return totWrkQuantity;
	}

}
