/*
 * Builds the fixed header of a parameter sheet from a cycle row, a machine tool and lists of tool
 * assignments, order materials, change-log entries and bill-of-material rows. Every field is final
 * and assigned exactly once in the constructor. Each optional source falls back to an empty string
 * when its list is empty, so no getter returns null for program, material, user or date. Only
 * getters follow, so an instance is a read-only snapshot.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.BillOfMaterialRow;
import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.MachineToolTool;
import com.pelladex.logistic.data.model.MachineToolToolLog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.List;
import java.util.Optional;

/** 
 * 
 * Classe ParameterSheetHeader
 * 
 * Describe the header of the parameter sheet.
 * 
 *
 */
public class ParameterSheetHeader implements Cloneable, ITransient {

	private final String item;
	private final String description;
	private final String version;
	private final String tool;
	private final String prg;
	private final String time;
	private final String operation;
	private final String program;
	private final String programv;
	private final String material;
	private final String user;
	private final String date;
	/**
	 * Built from DecimalFormat.getInstance() for the default locale; used to format the production
	 * time and exposed by getFormatter.
	 */
	private final NumberFormat formatter = DecimalFormat.getInstance();

	/**
	 * Constructor
	 * 
	 * @param cycle
	 * @param machineTool
	 * @param version
	 */
	public ParameterSheetHeader(CycleCRow cycle, MachineTool machineTool, String version, List<MachineToolTool> mtt, 
			List<OrderMaterial> materials, List<MachineToolToolLog> mttLog, List<BillOfMaterialRow> bill) {
		
		
		// Drops the first character of the product code, e.g. X1234 becomes 1234.
		item = cycle.getProduct().getCode().substring(1);
		this.version = version;
		tool = machineTool.getCode();
		description = cycle.getProduct().getDescription();
		prg = Integer.toString(cycle.getKey().getPrc());
		time = formatter.format(cycle.getProdTime());
		// A cycle with no task gives an empty operation instead of null.
		operation = Optional.ofNullable(cycle.getTask()).map(c -> c.getCode()).orElse("");
		
		// Program and program version come only from the first tool assignment in the list.
		if (mtt.size() > 0 ) {
			program = mtt.get(0).getProgram();
			programv = mtt.get(0).getProgramVersion();
		}
		else {
			program = "";
			programv = "";
		}
		
		// Material is chosen in this order. First, the first order material's description.
		// Otherwise, a bill row whose alternative is not "2". Otherwise, when every row has
		// alternative "2", the first row's item. E.g. bill rows with alternatives 2 and 1 pick the
		// row with 1.
		if (materials.size() > 0) {
			material = materials.get(0).getDescription();
		}
		else {
			if (bill != null && bill.size() > 0) {
				
				if ( bill.stream().anyMatch(b -> !b.getAlternative().equals("2"))) {
					material = bill
							.stream()
							.filter(p -> {return !p.getAlternative().equals("2");})
							.findAny()
							.map(r -> r.getItem())
							.map(a -> a.getDescription())
							.orElse("");			
				}
				else {
					material = bill.get(0).getItem().getDescription();
				}	
			}
			else {
				material = "";
			}		
			
		}
		
		// log
		if (mttLog.size() > 0) 
		{
			// User and date come from the last element of the log list. The date is rendered in
			// the localized medium date-time style.
			user = mttLog.get(mttLog.size() - 1).getUser();
			date = mttLog.get(mttLog.size() - 1).getKey().getModifDate().format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM));
		}
		else
		{
			user = "";
			date = "";
		}
				
	}

	
	public String getItem() {
		return item;
	}

	public String getDescription() {
		return description;
	}

	public String getVersion() {
		return version;
	}

	public String getTool() {
		return tool;
	}

	public String getPrg() {
		return prg;
	}

	public String getTime() {
		return time;
	}

	public String getOperation() {
		return operation;
	}

	public NumberFormat getFormatter() {
		return formatter;
	}

	public String getProgram() {
		return program;
	}

	public String getProgramv() {
		return programv;
	}

	public String getMaterial() {
		return material;
	}

	public String getUser() {
		return user;
	}

	public String getDate() {
		return date;
	}
	
}
