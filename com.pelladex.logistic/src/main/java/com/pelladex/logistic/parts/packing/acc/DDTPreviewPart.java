/*
 * Shows a preview of the rows for the packing list selected in the workbench and exports them to
 * Excel. On creation it builds a table for DDTRow, then walks every pack of the list. For each
 * pack, the item details are grouped by buildContent and expanded by addContent into item rows,
 * each followed by its inner-pack rows. After that come the pack's outer pack and its accessories,
 * via addPack. The ddtRows list feeds both the table and excelExport, which writes the same rows
 * to a temporary .xlsx file and opens it with the system's associated program.
 */
package com.pelladex.logistic.parts.packing.acc;

import com.pelladex.logistic.data.model.ItemPacking;
import com.pelladex.logistic.data.model.ItemPackingPack;
import com.pelladex.logistic.data.model.PackingList;
import com.pelladex.logistic.data.model.PackingPack;
import com.pelladex.logistic.data.model.PackingPackDetail;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Named;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class DDTPreviewPart extends APart {

	private TableViewer tableViewer;

	/**
	 * Shared by the table input and the Excel export, and rebuilt by createInitialDataModel.
	 */
	private List<DDTRow> ddtRows;

	@PostConstruct
	public void createComposite(Composite parent, @Optional @Named(IServiceConstants.ACTIVE_SELECTION) PackingList plist) {
		parent.setLayout(new GridLayout(1, false));
		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tableViewer = new TableViewer(tableShell,
				SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		try {
			ATableBuilder.get(tableViewer, () -> null, null, DDTRow.class, null).init();
		} catch (Exception exception) {
			showErrMsg(exception, tableViewer.getTable().getShell());
			return;
		}
		createInitialDataModel(plist);
		Button exportButton = new Button(parent, SWT.PUSH);
		exportButton.setText("Esporta");
		exportButton.setToolTipText("Esporta in excel i dati");
		exportButton.addListener(SWT.Selection, listener -> excelExport());
	}

	/**
	 * Rows come pack by pack: first the pack's grouped items, each with its inner packing, then
	 * the pack's own outer packing.
	 */
	private void createInitialDataModel(PackingList plist) {
		ddtRows = new ArrayList<>();
		for (PackingPack pp : plist.getPacks()) {
			Collection<TmpDDTRowKey> content = buildContent(pp.getDetail());
			ddtRows.addAll(addContent(content));
			if (pp.getOuterPacking() != null) {
				// The outer packing is counted once per pack, so no is 1 and the row quantities
				// equal the configured pack counts.
				ddtRows.addAll(addPack(pp.getOuterPacking(), true, 1, BigDecimal.ONE, pp.getPackNo()));
			}
		}
		tableViewer.setInput(ddtRows);
	}

	/**
	 * The item quantity is the per-detail quantity times the number of merged details, so qty 12
	 * with no 3 gives 36. A zero-quantity key writes no item row but still writes its packing
	 * rows.
	 */
	private List<DDTRow> addContent(Collection<TmpDDTRowKey> content) {
		List<DDTRow> rows = new ArrayList<>();
		for (TmpDDTRowKey tmp : content) {
			if (!tmp.empty) {
				rows.add(new DDTRow(tmp.code, tmp.description, tmp.imbNo, tmp.qty.multiply(new BigDecimal(tmp.no)),
						DDTRow.DDTRowType.ITEM));
			}
			rows.addAll(addPack(tmp.packing, false, tmp.no, tmp.qty, tmp.imbNo));
		}
		return rows;
	}

	/**
	 * Groups one pack's details by item code, description, summed content quantity, inner packing
	 * and pack number. The LinkedHashMap keeps the order in which keys are first seen, and no
	 * counts the details that share a key.
	 */
	private Collection<TmpDDTRowKey> buildContent(List<PackingPackDetail> detail) {
		Map<TmpDDTRowKey, TmpDDTRowKey> rows = new LinkedHashMap<>();
		for (PackingPackDetail pack : detail) {
			TmpDDTRowKey rowKey = new TmpDDTRowKey(pack.getPickingDtl().getItem().getCode(),
					pack.getPickingDtl().getItem().getDescription(),
					pack.getContent().stream().map(c -> c.getQuantity()).reduce(BigDecimal.ZERO, (a, b) -> a.add(b)),
					pack.getInnerPacking(), pack.getPack().getPackNo());
			if (rows.containsKey(rowKey)) {
				// Reuses the stored instance so that addNo raises the counter already in the map,
				// and the new key is dropped.
				rowKey = rows.get(rowKey);
			} else {
				rows.put(rowKey, rowKey);
			}
			rowKey.addNo();
		}
		return rows.values();
	}

	/**
	 * The external flag chooses the outer or inner pack, its accessories and the row types. An
	 * empty packing gives one "Nessun imballo" row with zero quantity and the packing's own pack
	 * number instead of imbNo.
	 */
	private List<DDTRow> addPack(ItemPacking packing, boolean external, int no, BigDecimal qty, int imbNo) {
		List<DDTRow> rows = new ArrayList<>();
		if (packing.isEmpty()) {
			rows.add(new DDTRow("", "Nessun imballo", packing.getPackNo(), BigDecimal.ZERO,
					external ? DDTRow.DDTRowType.OUTERPACK : DDTRow.DDTRowType.INNERPACK));
		} else {
			ItemPackingPack ipp = external ? packing.getOuterPack() : packing.getInnerPack();
			if (ipp != null) {
				// The pack code is read without a null check, so it must be set here. The quantity
				// is the count times the pack number, so no 3 with pack number 2 gives 6.
				rows.add(new DDTRow(ipp.getPackCode().getCode(), ipp.getPackCode().getDescription(), imbNo,
						new BigDecimal(no * ipp.getPackNo()),
						external ? DDTRow.DDTRowType.OUTERPACK : DDTRow.DDTRowType.INNERPACK));
			}
			List<ItemPackingPack> accs = external ? packing.getOuterAccessories() : packing.getInnerAccessories();
			if (accs != null) {
				for (ItemPackingPack acc : accs) {
					// Each accessory row is scaled by the same count as the main pack row.
					rows.add(new DDTRow(acc.getPackCode().getCode(), acc.getPackCode().getDescription(), imbNo,
							new BigDecimal(acc.getPackNo() * no),
							external ? DDTRow.DDTRowType.OUTERPACKACC : DDTRow.DDTRowType.INNERPACKACC));
				}
			}
		}
		return rows;
	}

	@Focus
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}

	/**
	 * A grouping key that is changed during grouping. The counter no is left out of equals and
	 * hashCode, so it can change while the key sits in the map.
	 */
	private class TmpDDTRowKey {

		private final String code;

		private final String description;

		private final BigDecimal qty;

		private final ItemPacking packing;

		private final boolean empty;

		private int no;

		private final int imbNo;

		public TmpDDTRowKey(String code, String description, BigDecimal qty, ItemPacking packing, int imbNo) {
			this.imbNo = imbNo;
			this.code = code;
			this.description = description;
			this.qty = qty;
			this.packing = packing;
			// Compares by value, so zero at any scale marks the key empty.
			this.empty = BigDecimal.ZERO.compareTo(qty) == 0;
		}

		public void addNo() {
			no++;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + Objects.hash(code, description, qty, packing);
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			TmpDDTRowKey other = (TmpDDTRowKey) obj;
			// The quantity is compared with compareTo, so 10 and 10.00 match here.
			if (Objects.equals(code, other.code) && Objects.equals(description, other.description)
					&& qty.compareTo(other.qty) == 0 && Objects.equals(packing, other.packing) && imbNo == other.imbNo)
				return true;
			return false;
		}

	}

	/**
	 * Writes a header in row 0, then one row per entry of ddtRows in list order. Only the code
	 * cell is filled with a colour by type, in the same tones as the table.
	 */
	private void excelExport() {
		try (Workbook wb = new XSSFWorkbook()) {
			Sheet sheet = wb.createSheet("Dati");
			Row row = sheet.createRow(0);
			row.createCell(0).setCellValue("Nr.Imb.Est.");
			row.createCell(1).setCellValue("Codice articolo");
			row.createCell(2).setCellValue("Descrizione");
			row.createCell(3).setCellValue("quantità");
			// Starts at 0 and is increased before each use, so data starts under the header.
			int rowIndex = 0;
			for (DDTRow ddtRow : ddtRows) {
				rowIndex++;
				row = sheet.createRow(rowIndex);
				row.createCell(0).setCellValue(ddtRow.getNo());
				Cell cell = null;
				(cell = row.createCell(1)).setCellValue(ddtRow.getCode());
				row.createCell(2).setCellValue(ddtRow.getDescription());
				// The BigDecimal quantity is written as a double.
				row.createCell(3).setCellValue(ddtRow.getQuantity().doubleValue());
				switch (ddtRow.getType()) {
				case INNERPACK -> {
					CellStyle cs = wb.createCellStyle();
					cs.setFillForegroundColor(IndexedColors.GREY_80_PERCENT.getIndex());
					cs.setFillPattern(FillPatternType.SOLID_FOREGROUND);
					cell.setCellStyle(cs);
				}
				case INNERPACKACC -> {
					CellStyle cs = wb.createCellStyle();
					cs.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
					cs.setFillPattern(FillPatternType.SOLID_FOREGROUND);
					cell.setCellStyle(cs);
				}
				case OUTERPACK -> {
					CellStyle cs = wb.createCellStyle();
					cs.setFillForegroundColor(IndexedColors.DARK_YELLOW.getIndex());
					cs.setFillPattern(FillPatternType.SOLID_FOREGROUND);
					cell.setCellStyle(cs);
				}
				case OUTERPACKACC -> {
					CellStyle cs = wb.createCellStyle();
					cs.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
					cs.setFillPattern(FillPatternType.SOLID_FOREGROUND);
					cell.setCellStyle(cs);
				}
				default -> {
				}
				}
			}
			Path tempFile = null;
			// The stream is closed before the launch so the file is fully written. Errors from the
			// workbook, the file or the launch all go to showErrMsg.
			try (OutputStream os = Files.newOutputStream(tempFile = Files.createTempFile("export", ".xlsx"))) {
				wb.write(os);
			}
			if (tempFile != null) {
				Program.launch(tempFile.toString());
			}
		} catch (Exception exception) {
			showErrMsg(exception, tableViewer.getTable().getShell());
		}
	}
}
