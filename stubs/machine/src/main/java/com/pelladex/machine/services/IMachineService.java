// Stand-in for the maker's machine-monitoring library (IMachineService): written from its callers in this project.
package com.pelladex.machine.services;

import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.model.BillOfMaterialRow;
import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemBarcode;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.MachineToolTool;
import com.pelladex.logistic.data.model.MachineToolToolLog;
import com.pelladex.logistic.data.model.ToolProdJob;
import com.pelladex.logistic.data.model.ToolProdJobStop;
import com.pelladex.logistic.data.model.ToolProdPackaging;
import com.pelladex.logistic.data.model.ToolProdQualityResult;
import com.pelladex.logistic.data.model.ToolProdScrap;

import java.math.BigDecimal;
import java.util.List;

import org.eclipse.e4.core.services.events.IEventBroker;

/**
 * The machine service: everything of the logistic machine service, plus the production sheets,
 * scraps and problems of a job, the tooling of a machine, and the quality results.
 */
public interface IMachineService extends IMachineLogisticService {

	/**
	 * The production sheets of the job's machine and cycle: every job (rapportino) of that tool
	 * and cycle, in start order, with their stops loaded.
	 */
	public List<ToolProdJob> getProductionSheets(ToolProdJob job);

	/** The scraps recorded on the job's machine and cycle, ordered by balloon number. */
	public List<ToolProdScrap> getProductionScraps(ToolProdJob job);

	/** The closed machine problems (stops with an end problem) of the job's machine and cycle. */
	public List<ToolProdJobStop> getProductionProblems(ToolProdJob job);

	/**
	 * Deletes the job with its stops and takes its quantity off the cycle; posts
	 * TOPIC_ORDERS/PRODJOB/DELETED with the job on the broker.
	 */
	public void delToolProdJob(ToolProdJob job, IEventBroker broker);

	/** Stores the ideal cycle time (seconds per piece) of the cycle row. */
	public void updateProdTime(CycleCRow cycle, BigDecimal prodTime);

	/** Frees the machine of its pending setup: no cycle, no job, status STOP. */
	public void unloadMachine(MachineTool tool);

	/**
	 * The versions of the product: [0] the item's version, [1] the version of the cycle row or of
	 * its production order, blank when neither has one.
	 */
	public String[] getVersion(Item product, CycleCRow cycle);

	/** The tools mounted on the machine for the cycle's item and operation. */
	public List<MachineToolTool> getMachineToolTools(MachineTool tool, CycleCRow cycle);

	/** The change log of those tools, oldest first. */
	public List<MachineToolToolLog> getMachineToolToolsLog(MachineTool tool, CycleCRow cycle);

	/** The bill of material rows of the product. */
	public List<BillOfMaterialRow> getBillOfMaterial(Item product);

	/** The results of the last quality approval of the tool and cycle. */
	public List<ToolProdQualityResult> getLastToolProdQualityResult(MachineTool tool, CycleCRow cycle);

	public ToolProdQualityResult save(ToolProdQualityResult result);

	/** The closed packages still at the machine (not yet taken to the warehouse). */
	public List<ToolProdPackaging> getMachinePackages(MachineTool tool);

	/** The open barcodes standing at the machine's position. */
	public List<ItemBarcode> getAllocatedBarcodes(MachineTool tool);
}
