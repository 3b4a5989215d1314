// Stand-in for the maker's machine-monitoring library (ScrapPrint): written from its callers in this project.
package com.pelladex.machine.parts.print;

import com.pelladex.logistic.data.model.ToolProdJob;
import com.pelladex.logistic.data.model.ToolProdScrap;
import com.pelladex.logistic.data.model.ToolProdStatus;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.openpdf.text.Rectangle;
import org.openpdf.text.pdf.PdfPTable;

/**
 * Prints the scraps of one machine and cycle as a PDF: one row per control quote with the scrapped
 * quantities below the minimum, above the maximum and for other causes, and their share of the
 * quantity produced in the production sheets.
 */
public class ScrapPrint extends APdfMachinePrint {

	/**
	 * Writes one PDF and returns its path, in a one-element list. The header and the produced
	 * quantity come from the sheets.
	 */
	public List<Path> printScraps(List<ToolProdScrap> scraps, List<ToolProdJob> sheets) throws IOException {
		ToolProdJob first = sheets.isEmpty() ? null : sheets.get(0);
		// produced quantity: the production jobs of the sheets
		BigDecimal produced = sheets.stream()
				.filter(j -> j.getStatus() == ToolProdStatus.PROD && j.getQuantity() != null)
				.map(ToolProdJob::getQuantity).reduce(BigDecimal.ZERO, BigDecimal::add);

		List<Path> paths = new ArrayList<>();
		paths.add(writeDocument("scarti", "Scarti di produzione", first != null ? first.getTool() : null,
				first != null ? first.getCycle() : null, document -> {
					PdfPTable t = newTable(new float[] { 2, 6, 2, 2, 2, 2, 2, 5 }, "Pallinatura", "Descrizione",
							"Qtà < min", "Qtà > max", "Qtà altro", "Totale", "% prodotto", "Note");
					BigDecimal[] totals = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
					for (ToolProdScrap scrap : scraps) {
						addNum(t, format(scrap.getBallunedDrawing()), FONT_TEXT);
						addText(t, Optional.ofNullable(scrap.getControlQuote()).map(c -> c.getType())
								.map(c -> c.getDescription()).orElse(""));
						BigDecimal sum = BigDecimal.ZERO;
						for (int which = ToolProdScrap.SMALLER_QTY; which <= ToolProdScrap.OTHER_QTY; which++) {
							BigDecimal q = Optional.ofNullable(scrap.getQuantity(which)).orElse(BigDecimal.ZERO);
							addNum(t, format(q), FONT_TEXT);
							totals[which] = totals[which].add(q);
							sum = sum.add(q);
						}
						addNum(t, format(sum), FONT_TEXT);
						addNum(t, percent(sum, produced), FONT_TEXT);
						addText(t, text(scrap.getNote()));
					}
					BigDecimal total = totals[0].add(totals[1]).add(totals[2]);
					t.addCell(cell("Totale (prodotto " + format(produced) + ")", FONT_HEADER, Rectangle.BOX));
					t.addCell(cell("", FONT_HEADER, Rectangle.BOX));
					for (BigDecimal q : totals) {
						addNum(t, format(q), FONT_HEADER);
					}
					addNum(t, format(total), FONT_HEADER);
					addNum(t, percent(total, produced), FONT_HEADER);
					t.addCell(cell("", FONT_HEADER, Rectangle.BOX));
					document.add(t);
				}));
		return paths;
	}

	// share of the produced quantity, two decimals; empty when nothing was produced
	private String percent(BigDecimal qty, BigDecimal produced) {
		if (produced.compareTo(BigDecimal.ZERO) == 0)
			return "";
		return format(qty.multiply(new BigDecimal("100")).divide(produced, 2, RoundingMode.HALF_UP));
	}
}
