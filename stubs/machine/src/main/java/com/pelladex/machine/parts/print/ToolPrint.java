// Stand-in for the maker's machine-monitoring library (ToolPrint): written from its callers in this project.
package com.pelladex.machine.parts.print;

import com.pelladex.logistic.data.model.MachineToolTool;
import com.pelladex.logistic.data.model.ToolProdJob;
import com.pelladex.logistic.data.model.ToolProdJobStop;
import com.pelladex.logistic.data.model.ToolProdJobStopTool;
import com.pelladex.machine.services.IMachineService;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.openpdf.text.Paragraph;
import org.openpdf.text.pdf.PdfPTable;

/**
 * Prints the tooling of the production sheets of one machine and cycle as a PDF: the tools mounted
 * for the cycle (from the service), then every tool replaced or turned during the stops of the
 * sheets.
 */
public class ToolPrint extends APdfMachinePrint {

	/**
	 * Writes one PDF and returns its path, in a one-element list. The header, and the machine and
	 * cycle the mounted tools are read for, come from the first sheet.
	 */
	public List<Path> printSheets(List<ToolProdJob> sheets, IMachineService machineService) throws IOException {
		ToolProdJob first = sheets.isEmpty() ? null : sheets.get(0);
		List<MachineToolTool> mounted = first != null && first.getCycle() != null
				? machineService.getMachineToolTools(first.getTool(), first.getCycle())
				: new ArrayList<>();

		List<Path> paths = new ArrayList<>();
		paths.add(writeDocument("utensili", "Utensili", first != null ? first.getTool() : null,
				first != null ? first.getCycle() : null, document -> {
					document.add(new Paragraph("Utensili montati", FONT_HEADER));
					PdfPTable t = newTable(new float[] { 2, 3, 6, 6 }, "Posizione", "Utensile", "Descrizione", "Note");
					for (MachineToolTool mtt : mounted) {
						addText(t, mtt.getKey().getPosition());
						addText(t, mtt.getTool() != null ? mtt.getTool().getCode() : "");
						addText(t, mtt.getTool() != null ? text(mtt.getTool().getDescription()) : "");
						addText(t, text(mtt.getNote()));
					}
					document.add(t);

					Paragraph p = new Paragraph("Sostituzioni durante la produzione", FONT_HEADER);
					p.setSpacingBefore(10);
					document.add(p);
					t = newTable(new float[] { 3, 2, 3, 6, 2, 2, 4 }, "Data", "Posizione", "Utensile", "Descrizione",
							"Girato", "Scarti", "Causa fermo");
					for (ToolProdJob job : sheets) {
						if (job.getStops() == null)
							continue;
						for (ToolProdJobStop stop : job.getStops()) {
							if (stop.getReplacedTools() == null)
								continue;
							for (ToolProdJobStopTool st : stop.getReplacedTools()) {
								addText(t, format(stop.getStartDate()));
								addText(t, text(st.getPosition()));
								addText(t, st.getTool() != null ? st.getTool().getCode() : "");
								addText(t, st.getTool() != null ? text(st.getTool().getDescription()) : "");
								addText(t, st.isTurned() ? "Sì" : "No");
								addNum(t, format(st.getScrapQty()), FONT_TEXT);
								addText(t, stop.getCause() != null ? stop.getCause().getDescription() : "");
							}
						}
					}
					document.add(t);
				}));
		return paths;
	}
}
