/*
 * Renders a picking list into temporary A4 landscape PDF files with OpenPDF. printList creates the
 * main file and writes the header, the numbered item table with its lot and barcode sub-rows and
 * the per-package summary. In draft mode a page event stamps a watermark and a list/page footer on
 * every page. In final mode the unconfirmed-items section is added on a new page, and a second
 * file is written for items whose available stock is below the quantity to pick. The formatters
 * and the item service are instance state shared by every section; fonts and cell builders are
 * inherited from APdfPrint.
 */
package com.pelladex.logistic.parts.print;

import com.pelladex.logistic.data.ICertificateService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemBarcode;
import com.pelladex.logistic.data.model.ItemCertificate;
import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.data.model.PickingListDetailStatus;
import com.pelladex.logistic.data.model.trans.CurrentPickingList;
import com.pelladex.logistic.data.model.trans.ItemBarcodeGroup;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.openpdf.text.Document;
import org.openpdf.text.DocumentException;
import org.openpdf.text.Element;
import org.openpdf.text.ExceptionConverter;
import org.openpdf.text.Font;
import org.openpdf.text.PageSize;
import org.openpdf.text.Phrase;
import org.openpdf.text.Rectangle;
import org.openpdf.text.pdf.ColumnText;
import org.openpdf.text.pdf.PdfContentByte;
import org.openpdf.text.pdf.PdfPCell;
import org.openpdf.text.pdf.PdfPTable;
import org.openpdf.text.pdf.PdfPageEventHelper;
import org.openpdf.text.pdf.PdfWriter;

public class PickingListPrint extends APdfPrint {

    /**
     * The grouping interval is five digits, so code 1234567 prints as 12,34567, with the separator
     * taken from the default locale.
     */
    private final NumberFormat accountFormatter = new DecimalFormat("###,#####");
    /**
     * Short localized date-time in the default locale, used for the "printed on" stamps.
     */
    private final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT);
    /**
     * Quantities are shown with no fraction digits and rounded half-even, so 2.5 prints as 2 and
     * 3.5 as 4.
     */
    private NumberFormat numberFormat = NumberFormat.getIntegerInstance();
    /**
     * Always two decimals and no forced integer digit, so 0.5 prints as .50 and 1234.5 as
     * 1,234.50.
     */
    private NumberFormat weightFormat = new DecimalFormat("#,###.00");

    /**
     * Short localized date used for due, tax, limit and build dates.
     */
    private DateTimeFormatter dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);

    /**
     * Drawn under the page content only when printList is called with draft set.
     */
    protected Phrase watermark = new Phrase("DRAFT",
            new Font(Font.HELVETICA, 60, Font.NORMAL, Color.LIGHT_GRAY));

    /**
     * Used to read package stock for the summary and to fall back to the item's own version when
     * an order line has none.
     */
    private final IItemService itemService;

    public PickingListPrint(IItemService itemService) {
        this.itemService = itemService;
    }

    /**
     * Returns the main picking-list file first; a second file listing short items is appended only
     * for a final print where at least one item lacks stock. variationId is shown as the replaced
     * list only when variation is true and the list id is non-zero. The files are created in the
     * temp directory and this method does not delete them.
     */
    public List<Path> printList(CurrentPickingList pickingList, boolean draft, boolean variation, long variationId,
                                ICertificateService certificatService)
            throws IOException, DocumentException {
        List<Path> docs = new ArrayList<>();
        // createTempFile adds a unique part after the prefix, so repeated prints for the same
        // account do not overwrite each other.
        Path orderPath = Files.createTempFile("pickingList" + Long.toString(pickingList.getAccount().getCode()), ".pdf");
        docs.add(orderPath);
        try (OutputStream os = Files.newOutputStream(orderPath)) {
            // Rotated A4 gives landscape pages, with 10-point margins on every side.
            Document document = new Document(PageSize.A4.rotate(), 10, 10, 10, 10);
            PdfWriter writer = PdfWriter.getInstance(document, os);
            // The event is registered before document.open so it also fires for the first page.
            if (draft) {
                writer.setPageEvent(new PdfPageEventHelper() {
                    // One counter per anonymous helper, so numbering restarts at 1 for each
                    // document.
                    private int pageNo = 0;

                    @Override
                    public void onEndPage(PdfWriter writer, Document document) {
                        // Writing under the content keeps the gray watermark behind table text
                        // instead of over it.
                        PdfContentByte contentByte = writer.getDirectContentUnder();
                        // Coordinates are PDF points from the bottom-left corner; the phrase is
                        // centered on that point and rotated 45 degrees.
                        ColumnText.showTextAligned(contentByte, Element.ALIGN_CENTER, watermark,
                                298, 421, 45);
                        PdfPTable table = new PdfPTable(1);
                        try {
                            table.setWidths(new int[]{24});
                            // writeSelectedRows places the table absolutely, which needs a total
                            // width; the single relative column takes all of it.
                            table.setTotalWidth(770);
                            table.getDefaultCell().setFixedHeight(20);
                            table.getDefaultCell().setBorder(Rectangle.BOTTOM);
                            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
                            // Pre-increment makes the first page 1, e.g. "Nr. Lista: 42 Pag. 1"
                            // for list 42.
                            table.addCell(new Phrase(String.format("Nr. Lista: %d Pag. %d", pickingList.getId(), ++pageNo), FONT_TEXT_SMALL));
                            // Rows 0 to -1 means all rows, drawn with the table's top-left corner
                            // at (24, 15), just above the bottom edge.
                            table.writeSelectedRows(0, -1, 24, 15, contentByte);
                        } catch (DocumentException de) {
                            // onEndPage cannot throw checked exceptions, so the DocumentException
                            // is wrapped in OpenPDF's unchecked ExceptionConverter.
                            throw new ExceptionConverter(de);
                        }
                    }
                });
            }
            // Content must be added after open; the call order below is the order of the sections
            // in the PDF.
            document.open();
            buildHeader(document, pickingList, variation, variationId, writer);
            buildBody(document, pickingList, certificatService);
            // Only final prints list unconfirmed items; that section begins on a new page.
            if (!draft) {
                printUnconfirmed(document, pickingList);
            }
            // The package summary follows whatever section was written last, on the same page.
            printPackages(document, pickingList);
            // Closing inside the try finishes the PDF before the stream is closed by
            // try-with-resources.
            document.close();
        }
        // The shortage file is written only after the main document is closed; orderPath is reused
        // because docs already holds the first path.
        if (!draft) {
            orderPath = printUnavailables(pickingList);
            if (orderPath != null) {
                docs.add(orderPath);
            }
        }
        return docs;
    }

    /**
     * Sums items by package code in first-seen order (LinkedHashMap). Lines with zero quantity to
     * pick, an empty package code or zero pack quantity are left out. For example, two lines with
     * code X and 3 and 2 packages, net 10.5 and 4.5, give one row: 5 packages, net 15.00.
     */
    private void printPackages(Document document, CurrentPickingList picking) throws DocumentException {
        final Map<String, PackageDetail> packages = new LinkedHashMap<>();
        for (OrderItem oi : picking.getItems(true)) {
            if (oi.getPickingListQty().compareTo(BigDecimal.ZERO) == 0 || oi.getPackCode().isEmpty() ||
                    oi.getPackQty().compareTo(BigDecimal.ZERO) == 0) {
                continue;
            }
            // The first line for a code creates a zeroed accumulator; later lines with the same
            // code add into it.
            PackageDetail d = packages.computeIfAbsent(oi.getPackCode(), k -> new PackageDetail(this));
            // intValue drops any fraction, so a package count of 2.7 adds 2.
            d.no += oi.getTotalPackNo().intValue();
            d.totGross = d.totGross.add(oi.getTotalGrossWeight());
            d.totNet = d.totNet.add(oi.getTotalNetWeight());
        }
        // With no qualifying lines the summary table is not printed at all.
        if (packages.size() == 0) {
            return;
        }
        // The map is non-empty here, so at least one row is added, the flag ends false and the
        // table is always added.
        boolean first = true;
        PdfPTable table = new PdfPTable(5);
        table.setWidths(new int[]{65, 45, 45, 45, 45});
        table.setSpacingBefore(20);
        table.setWidthPercentage(50.0F);
        // The heading row repeats if the table runs onto another page.
        table.setHeaderRows(1);
        table.addCell(buildCenterCell("Imballo", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Nr. Imballi", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Giacenza", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Tot.Netto", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Tot.Lordo", FONT_BOLD, Rectangle.BOX));
        for (String key : packages.keySet()) {
            if (first) {
                first = false;
            }
            table.addCell(buildTextCell(key, FONT_TEXT, Rectangle.BOX));
            PackageDetail d = packages.get(key);
            table.addCell(buildNumCell(numberFormat.format(d.no), FONT_TEXT, Rectangle.BOX));
            // Stock is asked from the item service for the package code itself, not for the picked
            // item.
            table.addCell(buildNumCell(numberFormat.format(itemService.getStock(key, true)), FONT_TEXT, Rectangle.BOX));
            table.addCell(buildNumCell(weightFormat.format(d.totNet), FONT_TEXT, Rectangle.BOX));
            table.addCell(buildNumCell(weightFormat.format(d.totGross), FONT_TEXT, Rectangle.BOX));
        }
        if (!first) {
            document.add(table);
        }
    }

    /**
     * Selects lines whose available stock is below the quantity to pick, e.g. stock 3 against 5 to
     * pick, and writes them to their own file. Returns null when no line qualifies, so no empty
     * file is created.
     */
    private Path printUnavailables(CurrentPickingList picking) throws
            IOException, DocumentException {
        List<OrderItem> items = picking.getItems(true).stream().filter(oi -> {
            return oi.getAvailStock().compareTo(oi.getPickingListQty()) < 0;
        }).collect(Collectors.toList());
        if (items.isEmpty()) {
            return null;
        }
        // A different prefix from the main list keeps the two files apart in the temp directory.
        Path orderPath = Files.createTempFile("pickingListMancanti" + Long.toString(picking.getAccount().getCode()),
                ".pdf");
        try (OutputStream os = Files.newOutputStream(orderPath)) {
            Document document = new Document(PageSize.A4.rotate(), 10, 10, 10, 10);
            // The writer is not kept and no page event is set, so this file has no watermark or
            // footer.
            PdfWriter.getInstance(document, os);
            document.open();
            buildUnconfirmedHeader(document, picking, "MATERIALE MANCANTE IN SPEDIZIONE");
            buildMissingBody(document, items);
            document.close();
        }
        return orderPath;
    }

    /**
     * One row per short line; the bold column is the quantity still to prepare, quantity to pick
     * minus available stock, e.g. 5 - 3 = 2. The filter in printUnavailables keeps this value
     * positive.
     */
    private void buildMissingBody(Document document, List<OrderItem> items) throws DocumentException {
        PdfPTable table = new PdfPTable(6);
        table.setWidths(new int[]{65, 45, 45, 45, 45, 50});
        table.setSpacingBefore(20);
        table.setWidthPercentage(100.0F);
        table.setHeaderRows(1);
        table.addCell(buildCenterCell("Articolo", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Descrizione", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Qtà confermata", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Giac.disp.", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Qtà da preparare", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Ord", FONT_BOLD, Rectangle.BOX));
        for (OrderItem oi : items) {
            table.addCell(buildTextCell(oi.getCode(), FONT_TEXT, Rectangle.BOX));
            table.addCell(buildTextCell(oi.getDescription(), FONT_TEXT_SMALL, Rectangle.BOX));
            table.addCell(buildNumCell(numberFormat.format(oi.getPickingListQty()), FONT_TEXT, Rectangle.BOX));
            table.addCell(buildNumCell(numberFormat.format(oi.getAvailStock()), FONT_TEXT, Rectangle.BOX));
            table.addCell(buildNumCell(numberFormat.format(oi.getPickingListQty().subtract(oi.getAvailStock())), FONT_BOLD, Rectangle.BOX));
            // Order reference shown as type-year-number.
            table.addCell(buildTextCell(oi.getType() + "-" + oi.getYear() + "-" + oi.getNumber(), FONT_TEXT, Rectangle.BOX));
        }
        document.add(table);
    }

    /**
     * Lists the picking list's unconfirmed lines. The missing quantity is requested minus
     * confirmed, e.g. 10 - 6 = 4. Unlike the main body, the first due date is left blank when it
     * is missing. The header, with its page break, and the table are added only when at least one
     * line exists, so no empty page is produced.
     */
    private void printUnconfirmed(Document document, CurrentPickingList picking) throws DocumentException {
        boolean first = true;
        PdfPTable table = new PdfPTable(11);
        table.setWidths(new int[]{50, 65, 45, 45, 45, 45, 70, 45, 45, 45, 45});
        table.setSpacingBefore(20);
        table.setWidthPercentage(100.0F);
        table.setHeaderRows(1);
        table.addCell(buildCenterCell("Ord", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Articolo", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Descrizione", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Tot.richesto", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Qtà confermata", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Qtà mancante", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Giac.disp.", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Data 1° cons.", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Imballo Est", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Imballo Int", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Qtà Imb.", FONT_BOLD, Rectangle.BOX));
        for (OrderItem oi : picking.getUnconfirmedItems()) {
            if (first) {
                first = false;
            }
            table.addCell(buildTextCell(oi.getType() + "-" + oi.getYear() + "-" + oi.getNumber(), FONT_TEXT, Rectangle.BOX));
            table.addCell(buildTextCell(oi.getCode(), FONT_TEXT, Rectangle.BOX));
            table.addCell(buildTextCell(oi.getDescription(), FONT_TEXT_SMALL, Rectangle.BOX));
            table.addCell(buildNumCell(numberFormat.format(oi.getToConsignQty()), FONT_TEXT, Rectangle.BOX));
            table.addCell(buildNumCell(numberFormat.format(oi.getPickingListQty()), FONT_TEXT, Rectangle.BOX));
            table.addCell(buildNumCell(numberFormat.format(oi.getToConsignQty().subtract(oi.getPickingListQty())), FONT_BOLD, Rectangle.BOX));
            table.addCell(buildNumCell(numberFormat.format(oi.getAvailStock()), FONT_TEXT, Rectangle.BOX));
            // Only the first detail's due date is shown; a line with no details or no date gets an
            // empty cell.
            table.addCell(buildTextCell(oi.getDetail().size() > 0 && oi.getDetail().get(0).getDueDate() != null ?
                    dateFormatter.format(oi.getDetail().get(0).getDueDate()) : "", FONT_TEXT, Rectangle.BOX));
            table.addCell(buildTextCell(oi.getExtPackCode(), FONT_TEXT_SMALL, Rectangle.BOX));
            table.addCell(buildTextCell(oi.getPackCode(), FONT_TEXT_SMALL, Rectangle.BOX));
            table.addCell(buildNumCell(numberFormat.format(oi.getPackQty()), FONT_TEXT, Rectangle.BOX));
            // A note row spans all 11 columns, directly under the line it belongs to.
            if (oi.getPickingListNote() != null && !oi.getPickingListNote().isEmpty()) {
                PdfPCell c = buildTextCell(oi.getPickingListNote());
                c.setColspan(11);
                c.setBorder(Rectangle.BOX);
                table.addCell(c);
            }
        }
        if (!first) {
            buildUnconfirmedHeader(document, picking, "MATERIALE NON CONFERMATO");
            document.add(table);
        }
    }

    /**
     * Three-column header for a separate section: title with two blank fillers, then customer,
     * address and print time, then tax date, internal-use label and limit date. Used both for the
     * unconfirmed section and for the shortage file.
     */
    private void buildUnconfirmedHeader(Document document, CurrentPickingList picking, String title)
            throws DocumentException {
        PdfPTable table = new PdfPTable(3);
        table.setWidths(new int[]{100, 80, 40});
        table.setSpacingBefore(20);
        table.setWidthPercentage(100.0F);
        // Zero heading rows, so this block is not repeated on later pages.
        table.setHeaderRows(0);
        PdfPCell cell = buildTextCell(title, FONT_HEADER_VERY_BIG, Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cell);
        // The two empty cells complete the title's row of three, so the customer starts a new row.
        cell = buildTextCell("");
        table.addCell(cell);
        cell = buildTextCell("");
        table.addCell(cell);
        cell = buildTextCell("Cliente " + accountFormatter.format(picking.getAccount().getCode()) + " "
                + picking.getAccount().getCompanyName(), FONT_HEADER_BIG, Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        table.addCell(cell);
        // Without an address a blank cell still fills the slot, keeping the three-per-row grid
        // aligned.
        if (picking.getAddress() != null) {
            cell = buildTextCell("Indirizzo " + picking.getAddress().getCompanyName() + " - " + picking.getAddress().getKey().getCode(),
                    FONT_HEADER, Rectangle.NO_BORDER);
        } else {
            cell = buildTextCell("");
        }
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        table.addCell(cell);
        cell = buildTextCell("Data di stampa " + dateTimeFormatter.format(LocalDateTime.now()),
                FONT_HEADER, Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        table.addCell(cell);
        table.addCell(buildTextCell("TAX " + dateFormatter.format(picking.getTax()), FONT_HEADER_BIG, Rectangle.NO_BORDER));
        table.addCell(buildTextCell("Stampa ad uso interno"));
        cell = buildTextCell("Data limite " + dateFormatter.format(picking.getLimitDate()), FONT_HEADER_BIG, Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);
        // A new page before the header makes each section begin on its own page.
        document.newPage();
        document.add(table);
    }

    /**
     * Builds the 16-column item table. Each line gets a numbered main row, then an optional
     * quality-note row, an optional picking-note row, and one sub-row per barcode group until the
     * quantity to pick is covered. The heading row repeats on every page.
     */
    private void buildBody(Document document, CurrentPickingList picking, ICertificateService certService)
            throws DocumentException {
        PdfPTable table = new PdfPTable(16);
        table.setWidths(new int[]{20, 50, 65, 45, 45, 45, 45, 70, 45, 45, 45, 45, 45, 45, 35, 45});
        table.setSpacingBefore(20);
        table.setWidthPercentage(100.0F);
        table.setHeaderRows(1);

        // Running row number, starting at 1 for the first line.
        int i = 0;
        table.addCell(buildCenterCell("Nr", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Ord", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Articolo", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Descrizione", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Tot.richesto", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Qtà da spedire", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Giac.disp.", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Data 1° cons.", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Imballo Est", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Imballo Int", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Qtà Imb.", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Colli", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Peso netto", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Peso lordo", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Ubic", FONT_BOLD, Rectangle.BOX));
        table.addCell(buildCenterCell("Data Prod.", FONT_BOLD, Rectangle.BOX));

        for (OrderItem oi : picking.getItems(true)) {
            String crt = "";
            // Both status checks run; YES_CRT is tested second, so it decides the suffix if both
            // were to match.
            if (oi.getPickingListData() != null && oi.getPickingListData().getStatus() == PickingListDetailStatus.UNDEF_CRT) {
                crt = " (Da def)";
            }
            if (oi.getPickingListData() != null && oi.getPickingListData().getStatus() == PickingListDetailStatus.YES_CRT) {
                crt = " (CRT)";
            }
            ++i;
            table.addCell(buildNumCell(Integer.toString(i), FONT_TEXT, Rectangle.BOX));
            table.addCell(buildTextCell(oi.getType() + "-" + oi.getYear() + "-" + oi.getNumber(), FONT_TEXT, Rectangle.BOX));
            table.addCell(buildTextCell(oi.getCode() + crt, FONT_TEXT, Rectangle.BOX));
            table.addCell(buildTextCell(oi.getDescription(), FONT_TEXT_SMALL, Rectangle.BOX));
            table.addCell(buildNumCell(numberFormat.format(oi.getToConsignQty()), FONT_TEXT, Rectangle.BOX));
            table.addCell(buildNumCell(numberFormat.format(oi.getPickingListQty()), FONT_BOLD, Rectangle.BOX));
            table.addCell(buildNumCell(numberFormat.format(oi.getAvailStock()), FONT_TEXT, Rectangle.BOX));
            // A missing first due date is flagged with text here, while the unconfirmed table
            // leaves it blank.
            table.addCell(buildTextCell(oi.getDetail().size() > 0 && oi.getDetail().get(0).getDueDate() != null ?
                    dateFormatter.format(oi.getDetail().get(0).getDueDate()) : "MANCA DATA CONS.", FONT_TEXT, Rectangle.BOX));
            table.addCell(buildTextCell(oi.getExtPackCode(), FONT_TEXT_SMALL, Rectangle.BOX));
            table.addCell(buildTextCell(oi.getPackCode(), FONT_TEXT_SMALL, Rectangle.BOX));
            table.addCell(buildNumCell(numberFormat.format(oi.getPackQty()), FONT_TEXT, Rectangle.BOX));
            table.addCell(buildNumCell(numberFormat.format(oi.getTotalPackNo()), FONT_TEXT, Rectangle.BOX));
            table.addCell(buildNumCell(weightFormat.format(oi.getTotalNetWeight()), FONT_TEXT, Rectangle.BOX));
            table.addCell(buildNumCell(weightFormat.format(oi.getTotalGrossWeight()), FONT_TEXT, Rectangle.BOX));
            // Uso interno : ubicazione e data produzione
            table.addCell(buildTextCell("", FONT_TEXT, Rectangle.BOX));
            table.addCell(buildTextCell("", FONT_TEXT, Rectangle.BOX));
            PdfPCell c;
            if (oi.getPickingListData() != null && oi.getPickingListData().getStatus() == PickingListDetailStatus.YES_CRT) {
                // The certificate is looked up for this customer and item code at today's date;
                // its note is printed only when non-blank.
                ItemCertificate cert = certService.getCertificate(picking.getAccount(), oi.getCode(), LocalDate.now());
                if (cert != null && cert.getNote() != null && !cert.getNote().isBlank()) {
                    c = buildTextCell("Note qualità:\n" + cert.getNote());
                    c.setColspan(16);
                    c.setBorder(Rectangle.BOX);
                    table.addCell(c);
                }
            }
            // The picking note row spans all 16 columns and follows the quality note, if any.
            if (oi.getPickingListNote() != null && !oi.getPickingListNote().isEmpty()) {
                c = buildTextCell(oi.getPickingListNote());
                c.setColspan(16);
                c.setBorder(Rectangle.BOX);
                table.addCell(c);
            }
            // Quantity still to be covered by barcode groups; each printed group subtracts its
            // total.
            BigDecimal totQty = oi.getPickingListQty();
            List<ItemBarcodeGroup> l = oi.getBarcodes();
            // A single barcode of the earliest build date matching the whole quantity replaces the full list
            if (!l.isEmpty() && !l.get(0).getBarcodes().isEmpty()) {
                // Only the leading run of groups sharing the first group's build date is searched.
                // With 50 to pick and barcodes of 30 and 50 in that run, the list shrinks to one
                // group holding just the 50.
                LocalDate base = l.get(0).getBuildDate();
                // The label lets a match leave both loops at once.
                groups:
                for (ItemBarcodeGroup ib : l) {
                    if (!base.equals(ib.getBuildDate())) {
                        break;
                    }
                    for (ItemBarcode b : ib.getBarcodes()) {
                        if (b.getRemainingQty().compareTo(totQty) == 0) {
                            // The copy keeps the lot, position and build date of the matching
                            // group but holds only the matching barcode.
                            ItemBarcodeGroup tmp = new ItemBarcodeGroup(ib.getItemLot(), ib.getPosition(), ib.getBuildDate());
                            tmp.addBarcode(b);
                            // The fixed-size list is only read by the loop below.
                            l = Arrays.asList(tmp);
                            break groups;
                        }
                    }
                }
            }
            // The order line's version wins; the item record's version is used only when the line
            // has none, and no version yields an empty suffix.
            String version = oi.getVersion();
            if (version == null || version.isEmpty()) {
                Item it = itemService.getItem(oi.getCode());
                if (it != null) {
                    version = it.getVersion();
                }
            }
            if (version != null && !version.isEmpty()) {
                version = " - Vers. " + version;
            } else {
                version = "";
            }
            // Groups are printed until the remaining quantity reaches zero or below. With 100 to
            // pick and groups of 60, 50 and 40, the first two print (100-60=40, then 40-50=-10)
            // and the third is skipped.
            for (ItemBarcodeGroup ib : l) {
                if (totQty.compareTo(BigDecimal.ZERO) <= 0) {
                    break;
                }
                // Six blanks sit under Nr through quantity to ship, so the group quantity lands
                // under available stock; 6+1+2+5+1+1 fills all 16 columns.
                table.addCell(buildTextCell(""));
                table.addCell(buildTextCell(""));
                table.addCell(buildTextCell(""));
                table.addCell(buildTextCell(""));
                table.addCell(buildTextCell(""));
                table.addCell(buildTextCell(""));
                table.addCell(buildNumCell(numberFormat.format(ib.getTotalQuantity()), FONT_TEXT, Rectangle.BOX));
                c = buildTextCell("Lotto: " + ib.getItemLot() + version, FONT_TEXT, Rectangle.BOX);
                c.setColspan(2);
                table.addCell(c);
                // The empty identity avoids a leading separator, so ids A and B join as "A - B".
                c = buildTextCell(ib.getBarcodes().stream().map(ibc -> ibc.getId()).reduce("",
                        (v, x) -> v.isEmpty() ? x : v + " - " + x));
                c.setColspan(5);
                c.setBorder(Rectangle.BOX);
                table.addCell(c);
                c = buildTextCell(ib.getPosition(), FONT_TEXT, Rectangle.BOX);
                table.addCell(c);
                table.addCell(buildTextCell(dateFormatter.format(ib.getBuildDate()), FONT_TEXT, Rectangle.BOX));
                totQty = totQty.subtract(ib.getTotalQuantity());
            }
        }
        // The table is added once, after every line and its sub-rows.
        document.add(table);
    }

    /**
     * Four-column header; the barcode cell of the list id fills the last column of every row
     * through its rowspan. The base span of 2 covers the title row and the tax row, plus one each
     * for the note and carrier/port rows. For example, a note with no carrier or port gives a span
     * of 3.
     */
    private void buildHeader(Document document, CurrentPickingList picking, boolean variation, long oldPickingId,
                             PdfWriter writer) throws DocumentException {
        PdfPTable table = new PdfPTable(4);
        table.setWidths(new int[]{100, 80, 40, 30});
        table.setSpacingBefore(20);
        table.setWidthPercentage(100.0F);
        table.setHeaderRows(0);
        PdfPCell cell = buildTextCell(
                "Lista di picking per il cliente " + accountFormatter.format(picking.getAccount().getCode()) + " "
                        + picking.getAccount().getCompanyName(),
                FONT_HEADER_BIG, Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cell);
        if (picking.getAddress() != null) {
            cell = buildTextCell(
                    "Indirizzo " + picking.getAddress().getCompanyName() + " - " + picking.getAddress().getKey().getCode(),
                    FONT_HEADER, Rectangle.NO_BORDER);
        } else {
            cell = buildTextCell("");
        }
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cell);
        cell = buildTextCell("Data di stampa " + dateTimeFormatter.format(LocalDateTime.now()), FONT_HEADER,
                Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);
        cell = createBarcode(Long.toString(picking.getId()), writer);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        int i = 2;
        if (picking.getNote() != null && !picking.getNote().isEmpty()) {
            ++i;
        }
        if (picking.getCarriedBy() != null || picking.getPortType() != null) {
            ++i;
        }
        cell.setRowspan(i);
        table.addCell(cell);
        table.addCell(buildTextCell("TAX " + dateFormatter.format(picking.getTax()), FONT_HEADER_BIG,
                Rectangle.NO_BORDER));
        // With id 0 only the generic label is printed, and the replaced-list reference is not
        // shown either.
        if (picking.getId() != 0) {
            table.addCell(buildTextCell("Stampa ad uso interno Lista di picking No " + picking.getId() +
                    (variation ? " Sostituisce " + oldPickingId : ""), FONT_HEADER, Rectangle.NO_BORDER));
        } else {
            table.addCell(buildTextCell("Stampa ad uso interno"));
        }
        cell = buildTextCell(
                "Data limite " + dateFormatter.format(picking.getLimitDate()), FONT_HEADER_BIG, Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);
        // A span of 3 fills the columns beside the barcode, matching the extra row counted above.
        if (picking.getNote() != null && !picking.getNote().isEmpty()) {
            cell = buildTextCell(picking.getNote(), FONT_TEXT, Rectangle.BOX);
            cell.setColspan(3);
            table.addCell(cell);
        }
        // Same condition as the rowspan count above; the two must agree, or the barcode span and
        // the rows get out of line.
        if (picking.getCarriedBy() != null || picking.getPortType() != null) {
            cell = buildTextCell(picking.getCarriedBy() != null ?
                    "Trasporto a mezzo: " + picking.getCarriedBy().getDescription() : "", FONT_TEXT, Rectangle.BOX);
            table.addCell(cell);
            cell = buildTextCell(picking.getPortType() != null ?
                    "Porto: " + picking.getPortType().getDescription() : "", FONT_TEXT, Rectangle.BOX);
            table.addCell(cell);
            // The empty third cell completes this row next to the barcode column.
            cell = buildTextCell("", FONT_TEXT, Rectangle.BOX);
            table.addCell(cell);
        }
        document.add(table);
    }

}
