/*
 * Fills an Excel template with tool parameter data for the selected IProdListable and opens the
 * result. It checks the template path in LogisticPreferences, then gets the cycle version, tools,
 * tool log and order materials from IMachineService. From these it builds a header plus detail and
 * log rows. JXLS fills the template into a temporary .xlsx, which is opened with the system's
 * default program.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.inner.LogisticPreferences;
import com.pelladex.logistic.data.model.BillOfMaterialRow;
import com.pelladex.logistic.data.model.MachineToolTool;
import com.pelladex.logistic.data.model.MachineToolToolLog;
import com.pelladex.logistic.data.model.trans.OrderMaterial;
import com.pelladex.logistic.data.model.trans.ParameterSheetDetail;
import com.pelladex.logistic.data.model.trans.ParameterSheetDetailLog;
import com.pelladex.logistic.data.model.trans.ParameterSheetHeader;
import com.pelladex.logistic.parts.machine.IProdListable;
import com.pelladex.machine.services.IMachineService;

import jakarta.inject.Named;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;
import org.jxls.builder.JxlsOutputFile;
import org.jxls.transform.poi.JxlsPoiTemplateFillerBuilder;

public class PrintParameterSheetHandler {

	public static final String ID="com.pelladex.logistic.handler.printParameterSheet";
	private final LogisticPreferences preferences=new LogisticPreferences();
	
	@Execute
	public void execute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) IProdListable list,Shell shell,IMachineService machineService) {
		try {
			if(preferences.getParameterSheetPathTemplate().isBlank()) {
				MessageDialog.openError(shell, "Attenzione!", "Impostare a parametri il template della scheda strumenti");
				return;
			}
			
			final String[] v=machineService.getVersion(list.getCycle().getProduct(), list.getCycle());
			String version;
			// Indexes 0 and 1 of the returned array are read. The second wins only when it is
			// non-empty and differs from the first: {"A","B"} gives "B", while {"A",""} or
			// {"A","A"} gives "A".
			if(!v[1].equals(v[0]) && !v[1].isEmpty()) {
				version=v[1];
			}else {
				version=v[0];
			}
			List<MachineToolTool> mtt=machineService.getMachineToolTools(list.getTool(), list.getCycle());
			List<MachineToolToolLog> mttLog=machineService.getMachineToolToolsLog(list.getTool(), list.getCycle());
			final List<OrderMaterial> materials=machineService.getOrderMaterials(list.getCycle());

			List<BillOfMaterialRow> bill=null;
			
			// The bill of material is loaded only when the cycle has no order materials; otherwise
			// the header receives null for it.
			if(materials.isEmpty()) {
				bill=machineService.getBillOfMaterial(list.getCycle().getProduct());
			}
			
			final ParameterSheetHeader header=new ParameterSheetHeader(list.getCycle(),list.getTool(),version,mtt,materials,mttLog,bill);
			Map< String,Object> context=new HashMap<>();
			context.put("header", header);
			// The template sees "header" as a single object, and "details" and "logs" as one row
			// per tool and one row per log entry.
			context.put("details", mtt.stream().map(ParameterSheetDetail::new).collect(Collectors.toList()));
			context.put("logs", mttLog.stream().map(ParameterSheetDetailLog::new).collect(Collectors.toList()));
	
			try(InputStream is=Files.newInputStream(Paths.get(preferences.getParameterSheetPathTemplate()))){
				
				// createTempFile inserts a random part between prefix and suffix, so repeated
				// prints do not overwrite each other. The file is not deleted here.
				Path destFile=Files.createTempFile("Sk strumento", ".xlsx");
				
				JxlsPoiTemplateFillerBuilder.newInstance()
					.withTemplate(is)
					.build()
					.fill(context,new JxlsOutputFile(destFile.toFile()));
				
				// Program.launch opens the file with whatever program the operating system
				// associates with .xlsx.
				Program.launch(destFile.toString());
			}
			
			
		}catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(shell, "Errore in fase di stampa scheda parametri", e.getMessage());
		}
	}
	
	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) IProdListable list,IEnvService envSrv) {
		if(list!=null && envSrv.checkAuth(ID)) {
			return true;
		}
		return false;
	}
}
