/*
 * Gives PDF-writing subclasses a fixed set of Times Roman fonts and helpers that build OpenPDF
 * table cells. Plain, centred and right-aligned text cells all start from buildTextCell(String,
 * Font, int) and differ only in horizontal alignment. The short overloads default to FONT_TEXT
 * with no border. Other helpers stack several chunks in one cell or embed a Code 128 barcode
 * image.
 */
package com.pelladex.logistic.parts.print;

import org.openpdf.text.Chunk;
import org.openpdf.text.Element;
import org.openpdf.text.Font;
import org.openpdf.text.Image;
import org.openpdf.text.Paragraph;
import org.openpdf.text.pdf.Barcode128;
import org.openpdf.text.pdf.PdfPCell;
import org.openpdf.text.pdf.PdfWriter;

public abstract class APdfPrint {
	
	/**
	 * Bold variants at 10, 12 and 14 pt serve as headers; FONT_TEXT (10 pt) and FONT_TEXT_SMALL (8
	 * pt) are for body text.
	 */
	protected static final Font FONT_BOLD = new Font(Font.TIMES_ROMAN,10, Font.BOLD);
	protected static final Font FONT_HEADER = new Font(Font.TIMES_ROMAN,10, Font.BOLD);
	protected static final Font FONT_HEADER_VERY_BIG = new Font(Font.TIMES_ROMAN,14, Font.BOLD);
	protected static final Font FONT_HEADER_BIG = new Font(Font.TIMES_ROMAN,12, Font.BOLD);
	protected static final Font FONT_TEXT = new Font(Font.TIMES_ROMAN,10, Font.NORMAL);
	protected static final Font FONT_TEXT_SMALL = new Font(Font.TIMES_ROMAN,8, Font.NORMAL);
	
	protected PdfPCell buildCenterCell(String text) {
		return buildCenterCell(text, FONT_TEXT, PdfPCell.NO_BORDER);
	}
	
	/**
	 * Right alignment keeps numbers in a column lined up on their last digit.
	 */
	protected PdfPCell buildNumCell(String text, Font f, int border) {
		PdfPCell c = buildTextCell(text, f, border);
		c.setHorizontalAlignment(Element.ALIGN_RIGHT);
		return c;
	}
	
	protected PdfPCell buildCenterCell(String text, Font f, int border) {
		PdfPCell c = buildTextCell(text, f, border);
		c.setHorizontalAlignment(Element.ALIGN_CENTER);
		return c;
	}

	protected PdfPCell buildTextCell(String text) {
		return buildTextCell(text, FONT_TEXT, PdfPCell.NO_BORDER);
	}
	
	protected PdfPCell buildTextCell(String text, Font f, int border) {
		PdfPCell cell = new PdfPCell(new Paragraph(text, f));
		cell.setBorder(border);
		return cell;
	}
	
	/**
	 * Each chunk is followed by a newline, so chunks stack one per line; passing no chunks yields
	 * an empty cell.
	 */
	protected PdfPCell buildTextCell(int border, Chunk... chunks) {
		Paragraph p = new Paragraph();
		for (Chunk c : chunks) {
			p.add(c);
			p.add(Chunk.NEWLINE);
		}
		PdfPCell cell = new PdfPCell(p);
		cell.setBorder(border);
		return cell;
	}
	
	/**
	 * The barcode is drawn through the writer's direct content, so the writer must already be open
	 * on a document.
	 */
	protected PdfPCell createBarcode(String code, PdfWriter writer) {
		Barcode128 barcode = new Barcode128();
		barcode.setCodeType(Barcode128.CODE128);
		barcode.setCode(code);
		Image barcodeObject = barcode.createImageWithBarcode(writer.getDirectContent(), null, null);
		// The true flag scales the barcode image to fit the cell width; the 8-point padding
		// applies on every side.
		PdfPCell cell = new PdfPCell(barcodeObject, true);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setPadding(8);
		return cell;
	}
}
