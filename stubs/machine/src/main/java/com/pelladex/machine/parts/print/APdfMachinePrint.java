// Stand-in for the maker's machine-monitoring library (base of its PDF prints): written from its callers in this project.
package com.pelladex.machine.parts.print;

import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.ToolProdJobStop;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import org.openpdf.text.Document;
import org.openpdf.text.DocumentException;
import org.openpdf.text.Element;
import org.openpdf.text.Font;
import org.openpdf.text.PageSize;
import org.openpdf.text.Paragraph;
import org.openpdf.text.Rectangle;
import org.openpdf.text.pdf.PdfPCell;
import org.openpdf.text.pdf.PdfPTable;
import org.openpdf.text.pdf.PdfWriter;

/**
 * Shared part of the machine PDF prints: a landscape A4 document in a temp file, with a title and
 * the header of the machine and cycle, and helpers for the tables.
 */
abstract class APdfMachinePrint {

	protected static final Font FONT_TITLE = new Font(Font.TIMES_ROMAN, 14, Font.BOLD);
	protected static final Font FONT_HEADER = new Font(Font.TIMES_ROMAN, 10, Font.BOLD);
	protected static final Font FONT_TEXT = new Font(Font.TIMES_ROMAN, 10, Font.NORMAL);

	protected final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT);
	protected final NumberFormat numberFormat = new DecimalFormat("#,##0.##");

	/** What a print adds to the document after the title and the header. */
	protected interface Body {
		void write(Document document) throws DocumentException;
	}

	/**
	 * Writes the document to a new temp file (prefix, .pdf) and returns its path. Nothing here
	 * deletes the file.
	 */
	protected Path writeDocument(String prefix, String title, MachineTool tool, CycleCRow cycle, Body body)
			throws IOException {
		Path path = Files.createTempFile(prefix, ".pdf");
		try (OutputStream os = Files.newOutputStream(path)) {
			Document document = new Document(PageSize.A4.rotate(), 20, 20, 20, 20);
			PdfWriter.getInstance(document, os);
			document.open();
			Paragraph p = new Paragraph(title, FONT_TITLE);
			p.setSpacingAfter(8);
			document.add(p);
			document.add(buildHeader(tool, cycle));
			body.write(document);
			document.close();
		}
		return path;
	}

	private PdfPTable buildHeader(MachineTool tool, CycleCRow cycle) {
		PdfPTable t = new PdfPTable(new float[] { 1, 3, 1, 3 });
		t.setWidthPercentage(100);
		t.setSpacingAfter(10);
		t.addCell(cell("Macchina", FONT_HEADER, Rectangle.NO_BORDER));
		t.addCell(cell(tool != null ? tool.getCode() + " - " + text(tool.getDescription()) : "", FONT_TEXT, Rectangle.NO_BORDER));
		t.addCell(cell("Articolo", FONT_HEADER, Rectangle.NO_BORDER));
		t.addCell(cell(cycle != null && cycle.getProduct() != null
				? cycle.getProduct().getCode() + " - " + text(cycle.getProduct().getDescription()) : "", FONT_TEXT, Rectangle.NO_BORDER));
		t.addCell(cell("Ordine", FONT_HEADER, Rectangle.NO_BORDER));
		t.addCell(cell(cycle != null ? String.valueOf(cycle.getKey()) : "", FONT_TEXT, Rectangle.NO_BORDER));
		t.addCell(cell("Fase", FONT_HEADER, Rectangle.NO_BORDER));
		t.addCell(cell(cycle != null && cycle.getTask() != null ? cycle.getTask().getCode() : "", FONT_TEXT, Rectangle.NO_BORDER));
		t.addCell(cell("Tempo ciclo ideale (s)", FONT_HEADER, Rectangle.NO_BORDER));
		t.addCell(cell(cycle != null ? format(cycle.getProdTime()) : "", FONT_TEXT, Rectangle.NO_BORDER));
		t.addCell(cell("Stampato il", FONT_HEADER, Rectangle.NO_BORDER));
		t.addCell(cell(format(LocalDateTime.now()), FONT_TEXT, Rectangle.NO_BORDER));
		return t;
	}

	/** A full-width table whose first row, repeated on every page, holds the column titles. */
	protected PdfPTable newTable(float[] widths, String... titles) {
		PdfPTable t = new PdfPTable(widths);
		t.setWidthPercentage(100);
		for (String title : titles) {
			PdfPCell c = cell(title, FONT_HEADER, Rectangle.BOX);
			c.setBackgroundColor(Color.LIGHT_GRAY);
			t.addCell(c);
		}
		t.setHeaderRows(1);
		return t;
	}

	protected PdfPCell cell(String text, Font font, int border) {
		PdfPCell c = new PdfPCell(new Paragraph(text != null ? text : "", font));
		c.setBorder(border);
		return c;
	}

	protected void addText(PdfPTable t, String text) {
		t.addCell(cell(text, FONT_TEXT, Rectangle.BOX));
	}

	protected void addNum(PdfPTable t, String text, Font font) {
		PdfPCell c = cell(text, font, Rectangle.BOX);
		c.setHorizontalAlignment(Element.ALIGN_RIGHT);
		t.addCell(c);
	}

	protected String format(LocalDateTime date) {
		return date != null ? date.format(dateTimeFormatter) : "";
	}

	protected String format(BigDecimal value) {
		return value != null ? numberFormat.format(value) : "";
	}

	protected String text(String s) {
		return s != null ? s.trim() : "";
	}

	/** Minutes from start to end of a stop; 0 while the stop has no end. */
	protected static long stopMinutes(ToolProdJobStop stop) {
		if (stop.getStartDate() == null || stop.getDueDate() == null)
			return 0;
		return Duration.between(stop.getStartDate(), stop.getDueDate()).toMinutes();
	}
}
