/*
 * Exports the table data of the active part to a temporary Excel file and opens that file with the
 * system's associated program. The active part must implement IExportablePart. Each row returned
 * by getContent becomes a row of a single sheet named Dati, with one string cell per array
 * element. The XSSFWorkbook is closed by try-with-resources, errors go to showErrMsg, and the busy
 * state is reset in finally.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.logistic.parts.accs.IExportablePart;
import com.pelladex.videosupport.APart;

import jakarta.inject.Inject;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;

/**
 * Estrae il riempimento della tabella attiva in un file excel ausiliario
 *
 */
public class ExportExcelHandler extends APart {

	@Inject
	IEventBroker broker;
		
	@Execute
	public void execute(Shell shell, EPartService partService) {
		try {
			MPart part = partService.getActivePart();
			if(part == null) {
				return;
			}
			
			if(part.getObject() == null || !(part.getObject() instanceof IExportablePart)) {
				return;
			}

			setBusy();

			IExportablePart ep = (IExportablePart) part.getObject();
			String[][] data = ep.getContent();
			
			try (Workbook wb = new XSSFWorkbook()) {
			
				Sheet sheet = wb.createSheet("Dati");

				for (int i = 0; i < data.length; i++) {
					Row row = sheet.createRow(i);
					// Uses each row's own length, so rows of different widths are written as they
					// are.
					for (int j = 0; j < data[i].length; j++) {
						row.createCell(j).setCellValue(data[i][j]);
					}
				}
				
				Path tempFile = null;
				// tempFile is assigned inside the resource header so it stays in scope after the
				// stream closes. The stream is closed before launch, so the file is complete when
				// it is opened.
				try (OutputStream os = Files.newOutputStream(tempFile = Files.createTempFile("export", ".xlsx"))) {
					wb.write(os);
				}
				
				if(tempFile != null) {
					Program.launch(tempFile.toString());
				}
			}
		} catch (Exception e) {
			showErrMsg(e, shell);
		} finally {
			setIdle();
		}
	}
	
	@CanExecute
	boolean canExecute(EPartService partService) {
		MPart part = partService.getActivePart();
		if(part == null) {
			return false;		
		}
		
		if(part.getObject() == null || !(part.getObject() instanceof IExportablePart)) {
			return false;		
		}
		
		return true;
	}
}
