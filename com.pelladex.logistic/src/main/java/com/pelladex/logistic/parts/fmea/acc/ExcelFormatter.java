/*
 * Rewrites the first sheet of an .xlsx workbook in place, colouring cells red, yellow or green
 * according to pairs of numeric columns. `format` creates three solid-fill styles and walks every
 * row from the detail row onward. For each of two column pairs it picks a style from the pair's
 * two values and applies it to the second cell of the pair. The workbook is written to a temporary
 * file, which replaces the input only after the write has finished. The class keeps no mutable
 * state, and one shared instance is handed out by `getInstance`.
 */
package com.pelladex.logistic.parts.fmea.acc;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelFormatter {

	private static final ExcelFormatter sharedInstance = new ExcelFormatter();
	/**
	 * Zero-based row index, so rows 0 to 12 are never coloured.
	 */
	public static final int DETAIL_ROW = 13;
	/**
	 * Zero-based column indexes forming two pairs, 42 with 76 and 91 with 94, where the second
	 * column of each pair is the one that gets the fill.
	 */
	public static final int FORMULA_CELL1 = 42;
	public static final int FORMULA_CELL2 = 76;
	public static final int FORMULA_CELL3 = 91;
	public static final int FORMULA_CELL4 = 94;
	
	public static ExcelFormatter getInstance() {
		return sharedInstance;
	}
	
	public void format(Path file, boolean cover) throws EncryptedDocumentException, IOException, InvalidFormatException {
		if (cover)
			return;
		
		// Output goes to a separate file because the workbook stays open on `file` until the
		// try-with-resources closes it.
		Path outFile = Files.createTempFile("tmp", ".xlsx");

		// colori
		try (
			XSSFWorkbook xlsxWorkbook = new XSSFWorkbook(file.toFile());
		){	
			// Each call adds three new styles to the workbook, one for each colour.
			XSSFCellStyle stileRosso = xlsxWorkbook.createCellStyle();
			stileRosso.setFillForegroundColor(new XSSFColor(new byte[] {(byte) 255, 0, 0}, new DefaultIndexedColorMap()));
			stileRosso.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			
			XSSFCellStyle stileVerde = xlsxWorkbook.createCellStyle();
			stileVerde.setFillForegroundColor(new XSSFColor(new byte[] {0, (byte) 255, 0}, new DefaultIndexedColorMap()));
			stileVerde.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			
			XSSFCellStyle stileGiallo = xlsxWorkbook.createCellStyle();
			stileGiallo.setFillForegroundColor(new XSSFColor(new byte[] {(byte) 255, (byte) 255, 0}, new DefaultIndexedColorMap()));
			stileGiallo.setFillPattern(FillPatternType.SOLID_FOREGROUND);

			XSSFSheet foglio = xlsxWorkbook.getSheetAt(0);
			// Iterating the sheet yields only rows that physically exist, so absent rows are
			// skipped rather than created.
			for(Row riga : foglio) {
				if (riga.getRowNum() < DETAIL_ROW)
					continue;
				XSSFCell cella = (XSSFCell) riga.getCell(FORMULA_CELL1);
				XSSFCell cella2 = (XSSFCell) riga.getCell(FORMULA_CELL2);
				// A missing cell in the first pair skips the whole row, including the second pair.
				if (cella == null || cella2 == null)
					continue;
				// POI returns 0 for a blank cell and throws for a text cell, and such an exception
				// leaves the input file unchanged.
				double valore  = cella.getNumericCellValue();
				double valore2 = cella2.getNumericCellValue();
				CellStyle stile = null;
				// A first value of 9 or more uses the lower bands (60–65 yellow, above 65 red);
				// below 9 uses the higher bands (96–100 yellow, above 100 red). For example,
				// values 10 and 63 give yellow, 5 and 63 give green, and 5 and 101 give red.
				if ((valore2 > 65) && (valore >= 9))
					stile = stileRosso;
				else if ((valore2 >= 60) && (valore2 <= 65) && (valore >= 9))
					stile = stileGiallo;
				else if ((valore2 > 100) && (valore < 9))
					stile = stileRosso;
				else if ((valore2 >= 96) && (valore2 <= 100) && (valore < 9))
					stile = stileGiallo;
				else
					stile = stileVerde;
				cella2.setCellStyle(stile);
				cella = (XSSFCell) riga.getCell(FORMULA_CELL3);
				cella2 = (XSSFCell) riga.getCell(FORMULA_CELL4);
				// If only the second pair is missing, the first pair keeps the fill it has just
				// been given.
				if (cella == null || cella2 == null)
					continue;
				valore = cella.getNumericCellValue();
				valore2 = cella2.getNumericCellValue();
				stile = null;
				if ((valore2 > 65) && (valore >= 9))
					stile = stileRosso;
				else if ((valore2 >= 60) && (valore2 <= 65) && (valore >= 9))
					stile = stileGiallo;
				else if ((valore2 > 100) && (valore < 9))
					stile = stileRosso;
				else if ((valore2 >= 96) && (valore2 <= 100) && (valore < 9))
					stile = stileGiallo;
				else
					stile = stileVerde;
				cella2.setCellStyle(stile);
			}
			try (
				OutputStream os = Files.newOutputStream(outFile);
			) {
				xlsxWorkbook.write(os);
			}
		}
		// This runs after the workbook has been closed, and it overwrites the input.
		Files.move(outFile, file, StandardCopyOption.REPLACE_EXISTING);
	}
	
}
