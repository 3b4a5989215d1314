// Stand-in for the maker's machine-monitoring library (ProdSheetPrint): written from its callers in this project.
package com.pelladex.machine.parts.print;

import com.pelladex.logistic.data.model.ToolProdJob;
import com.pelladex.logistic.data.model.ToolProdJobStop;
import com.pelladex.logistic.data.model.ToolProdStatus;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.openpdf.text.Paragraph;
import org.openpdf.text.pdf.PdfPTable;

/**
 * Prints the production sheets (the jobs of one machine and cycle) as a PDF: one row per job with
 * times, status, operator, barcode, quantity and stops, then the totals.
 */
public class ProdSheetPrint extends APdfMachinePrint {

	/**
	 * Writes one PDF with all the sheets and returns its path, in a one-element list. The header
	 * comes from the first sheet.
	 */
	public List<Path> printSheets(List<ToolProdJob> sheets) throws IOException {
		ToolProdJob first = sheets.isEmpty() ? null : sheets.get(0);
		List<Path> paths = new ArrayList<>();
		paths.add(writeDocument("fogliProduzione", "Fogli di produzione", first != null ? first.getTool() : null,
				first != null ? first.getCycle() : null, document -> {
					PdfPTable t = newTable(new float[] { 3, 3, 2, 3, 2, 2, 1, 2, 5 }, "Inizio", "Fine", "Stato",
							"Operatore", "Barcode", "Quantità", "Fermi", "Min. fermo", "Cause fermo");
					BigDecimal prodQty = BigDecimal.ZERO;
					long stopMin = 0;
					for (ToolProdJob job : sheets) {
						List<ToolProdJobStop> stops = job.getStops() != null ? job.getStops() : new ArrayList<>();
						long minutes = stops.stream().mapToLong(APdfMachinePrint::stopMinutes).sum();
						addText(t, format(job.getStartDate()));
						addText(t, format(job.getDueDate()));
						addText(t, job.getStatus() != null ? job.getStatus().toString() : "");
						addText(t, job.getMovUser() != null ? job.getMovUser().getUserName() : "");
						addText(t, job.getBarcode() != null ? job.getBarcode().getId() : "");
						addNum(t, job.isUnknownQty() ? "?" : format(job.getQuantity()), FONT_TEXT);
						addNum(t, Integer.toString(stops.size()), FONT_TEXT);
						addNum(t, Long.toString(minutes), FONT_TEXT);
						addText(t, stops.stream().filter(s -> s.getCause() != null)
								.map(s -> s.getCause().getDescription()).distinct().collect(Collectors.joining(", ")));
						// only production jobs add to the produced quantity
						if (job.getStatus() == ToolProdStatus.PROD && job.getQuantity() != null) {
							prodQty = prodQty.add(job.getQuantity());
						}
						stopMin += minutes;
					}
					document.add(t);
					Paragraph p = new Paragraph(String.format("Fogli: %d   Quantità prodotta: %s   Minuti di fermo: %d",
							sheets.size(), format(prodQty), stopMin), FONT_HEADER);
					p.setSpacingBefore(8);
					document.add(p);
				}));
		return paths;
	}
}
