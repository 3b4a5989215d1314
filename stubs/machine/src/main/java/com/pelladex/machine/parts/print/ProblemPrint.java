// Stand-in for the maker's machine-monitoring library (ProblemPrint): written from its callers in this project.
package com.pelladex.machine.parts.print;

import com.pelladex.logistic.data.model.ToolProdJob;
import com.pelladex.logistic.data.model.ToolProdJobStop;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.openpdf.text.Paragraph;
import org.openpdf.text.pdf.PdfPTable;

/**
 * Prints the machine problems (the stops with a start and an end problem) of one machine and cycle
 * as a PDF: one row per stop, then the total stop time.
 */
public class ProblemPrint extends APdfMachinePrint {

	/**
	 * Writes one PDF with all the problems and returns its path, in a one-element list. The header
	 * comes from the job of the first problem.
	 */
	public List<Path> printProblems(List<ToolProdJobStop> problems) throws IOException {
		ToolProdJob job = problems.isEmpty() ? null : problems.get(0).getJob();
		List<Path> paths = new ArrayList<>();
		paths.add(writeDocument("problemi", "Problemi macchina", job != null ? job.getTool() : null,
				job != null ? job.getCycle() : null, document -> {
					PdfPTable t = newTable(new float[] { 3, 3, 1, 4, 4, 4, 6 }, "Inizio", "Fine", "Minuti",
							"Causa", "Problema rilevato", "Soluzione", "Note");
					long total = 0;
					for (ToolProdJobStop stop : problems) {
						long minutes = stopMinutes(stop);
						addText(t, format(stop.getStartDate()));
						addText(t, format(stop.getDueDate()));
						addNum(t, Long.toString(minutes), FONT_TEXT);
						addText(t, stop.getCause() != null ? stop.getCause().getDescription() : "");
						addText(t, stop.getStartProblem() != null ? text(stop.getStartProblem().getDescription()) : "");
						addText(t, stop.getEndProblem() != null ? text(stop.getEndProblem().getDescription()) : "");
						addText(t, text(stop.getNote()));
						total += minutes;
					}
					document.add(t);
					Paragraph p = new Paragraph(String.format("Problemi: %d   Minuti di fermo: %d", problems.size(), total),
							FONT_HEADER);
					p.setSpacingBefore(8);
					document.add(p);
				}));
		return paths;
	}
}
