// Stand-in for the maker's machine-monitoring library (ProdSheetXlsx): written from its callers in this project.
package com.pelladex.machine.parts.print;

import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.ToolProdJob;
import com.pelladex.logistic.data.model.ToolProdJobStop;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Exports the production sheets (the jobs of one machine and cycle) to an XLSX workbook: a few
 * header rows for the machine and cycle, then one row per job.
 */
public class ProdSheetXlsx {

	private static final String[] TITLES = { "Inizio", "Fine", "Stato", "Operatore", "Barcode", "Quantità",
			"Qtà sconosciuta", "Fermi", "Min. fermo", "Cause fermo" };

	/**
	 * Writes one workbook with all the sheets to a new temp file and returns its path, in a
	 * one-element list. The header comes from the first sheet.
	 */
	public List<Path> printSheets(List<ToolProdJob> sheets) throws IOException {
		Path path = Files.createTempFile("fogliProduzione", ".xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream os = Files.newOutputStream(path)) {
			Sheet sheet = wb.createSheet("Fogli di produzione");

			Font bold = wb.createFont();
			bold.setBold(true);
			CellStyle boldStyle = wb.createCellStyle();
			boldStyle.setFont(bold);
			CellStyle dateStyle = wb.createCellStyle();
			dateStyle.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("dd/mm/yyyy hh:mm"));

			int r = 0;
			ToolProdJob first = sheets.isEmpty() ? null : sheets.get(0);
			if (first != null) {
				CycleCRow cycle = first.getCycle();
				r = header(sheet, r, boldStyle, "Macchina",
						first.getTool() != null ? first.getTool().getCode() + " - " + first.getTool().getDescription() : "");
				if (cycle != null) {
					r = header(sheet, r, boldStyle, "Articolo", cycle.getProduct() != null
							? cycle.getProduct().getCode() + " - " + cycle.getProduct().getDescription() : "");
					r = header(sheet, r, boldStyle, "Ordine", String.valueOf(cycle.getKey()));
					r = header(sheet, r, boldStyle, "Fase", cycle.getTask() != null ? cycle.getTask().getCode() : "");
				}
				r++;
			}

			Row row = sheet.createRow(r++);
			for (int i = 0; i < TITLES.length; i++) {
				Cell c = row.createCell(i);
				c.setCellValue(TITLES[i]);
				c.setCellStyle(boldStyle);
			}

			for (ToolProdJob job : sheets) {
				List<ToolProdJobStop> stops = job.getStops() != null ? job.getStops() : new ArrayList<>();
				row = sheet.createRow(r++);
				date(row, 0, job.getStartDate(), dateStyle);
				date(row, 1, job.getDueDate(), dateStyle);
				row.createCell(2).setCellValue(job.getStatus() != null ? job.getStatus().toString() : "");
				row.createCell(3).setCellValue(job.getMovUser() != null ? job.getMovUser().getUserName() : "");
				row.createCell(4).setCellValue(job.getBarcode() != null ? job.getBarcode().getId() : "");
				if (job.getQuantity() != null)
					row.createCell(5).setCellValue(job.getQuantity().doubleValue());
				row.createCell(6).setCellValue(job.isUnknownQty() ? "Sì" : "No");
				row.createCell(7).setCellValue(stops.size());
				row.createCell(8).setCellValue(stops.stream()
						.filter(s -> s.getStartDate() != null && s.getDueDate() != null)
						.mapToLong(s -> Duration.between(s.getStartDate(), s.getDueDate()).toMinutes()).sum());
				row.createCell(9).setCellValue(stops.stream().filter(s -> s.getCause() != null)
						.map(s -> s.getCause().getDescription()).distinct().collect(Collectors.joining(", ")));
			}

			// fixed widths (in 1/256 of a character): autoSizeColumn would need the AWT fonts
			for (int i = 0; i < TITLES.length; i++) {
				sheet.setColumnWidth(i, (i == TITLES.length - 1 ? 50 : 18) * 256);
			}
			wb.write(os);
		}
		List<Path> paths = new ArrayList<>();
		paths.add(path);
		return paths;
	}

	private int header(Sheet sheet, int r, CellStyle boldStyle, String label, String value) {
		Row row = sheet.createRow(r);
		Cell c = row.createCell(0);
		c.setCellValue(label);
		c.setCellStyle(boldStyle);
		row.createCell(1).setCellValue(value);
		return r + 1;
	}

	private void date(Row row, int col, LocalDateTime value, CellStyle dateStyle) {
		Cell c = row.createCell(col);
		if (value != null) {
			c.setCellValue(value);
			c.setCellStyle(dateStyle);
		}
	}
}
