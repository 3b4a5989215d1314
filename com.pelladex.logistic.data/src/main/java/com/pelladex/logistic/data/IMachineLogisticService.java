/*
 * Declares the machine-side production operations: reading the latest and historical tool
 * production data per machine, saving a status with quality results and a measure count, opening
 * and clearing edits, preparing, locking and approving records, and computing efficiency, work
 * quantities and order materials. It extends AOperativeService, so implementers also fulfil that
 * contract. editStatus and clearEditStatus take the same setup flag.
 */
package com.pelladex.logistic.data;

import com.pelladex.logistic.data.inner.DftMachineService;
import com.pelladex.logistic.data.model.AToolProdData;
import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.Employee;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.ToolProdData;
import com.pelladex.logistic.data.model.ToolProdDataHistory;
import com.pelladex.logistic.data.model.ToolProdJob;
import com.pelladex.logistic.data.model.ToolProdQualityResult;
import com.pelladex.logistic.data.model.trans.OrderMaterial;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

public interface IMachineLogisticService extends AOperativeService {
	/**
	 * Plain holder with public fields and no constructor, so data starts as null and readonly as
	 * false until the caller assigns them.
	 */
	public static class CompositeToolProdData{
		public ToolProdData data;
		public boolean readonly;
	}

	/** returns ProdTypeTool and latest ToolProdData, from every machine */
	public List<ToolProdData> getMachineStatus();
	public void saveStatus(ToolProdData actualData, Employee employee, List<ToolProdQualityResult> results, String note,
			int noMeasures);

	/** returns the data together with whether it should be opened in readonly */
	public CompositeToolProdData editStatus(ToolProdData tpd, boolean setup);
	/** get authorized quality employee */
	public List<Employee> getQualityEmpoloyees();

	public List<ToolProdJob> getMachineJobs(LocalDateTime from, LocalDateTime to);
	public void computeWrkQuantity(MachineTool tool, BigDecimal offset, long key);

	/** returns ProdTypeTool and all ToolProdData, between the 2 dates */
	public List<ToolProdDataHistory> getMachineHistory(LocalDateTime from, LocalDateTime to);

	/**
	 * The return type is nested in DftMachineService, so this interface depends on that
	 * implementation class.
	 */
	public DftMachineService.EfficiencyData computeEfficiency(AToolProdData atpd);
	public List<OrderMaterial> getOrderMaterials(CycleCRow cycle);

	public ToolProdData getToolPoolData(MachineTool mt);
	public void setPrepared(ToolProdData tpd);
	public void toggleLocked(ToolProdData tpd, boolean locked);
	public void clearEditStatus(ToolProdData tpd, boolean setup);
	public void storePreparedLog(ToolProdData tpd, Employee approver, String annotation, boolean approved);
	/**
	 * The type parameter ties the class token to the value, so the result comes back with the same
	 * static type as the argument without a cast.
	 */
	public <T> T updateData(Class<T> clazz, T value);
	public void saveSpc(ToolProdData tpd, String text);

}
