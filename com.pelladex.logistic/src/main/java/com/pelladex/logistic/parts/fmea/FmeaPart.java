/*
 * Builds an Eclipse view for choosing an item, drawing version, customer and shipping address,
 * loading an FMEA for them and printing it to Excel and PDF. An item comes either from a text
 * search or from a scanned barcode, and a barcode scan also fixes a cycle row; picking an item
 * fills the customers and versions, and picking a customer fills its addresses. Any change of
 * item, customer or address drops the loaded FMEA and disables printing, so Carica must run again
 * before printing. Loading fetches the cycle rows, shows them in CycleDialog, then builds the
 * FMEA, whose rows fill a checkbox table sortable by drag and drop. Printing renumbers the
 * operations, copies the checked rows, fills a JXLS template, and passes the workbook and a PDF
 * path to ClientUnico before opening the PDF.
 */
package com.pelladex.logistic.parts.fmea;

import com.pelladex.logistic.data.ClientUnico;
import com.pelladex.logistic.data.IAccountService;
import com.pelladex.logistic.data.IApprovalService;
import com.pelladex.logistic.data.IInstrumentService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.inner.LogisticPreferences;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.AccountAddress;
import com.pelladex.logistic.data.model.ControlQuoteControlType;
import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.trans.ControlPlanHistory;
import com.pelladex.logistic.data.model.trans.Fmea;
import com.pelladex.logistic.data.model.trans.FmeaDetail;
import com.pelladex.logistic.dialogs.CycleDialog;
import com.pelladex.logistic.parts.fmea.acc.ExcelFormatter;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.jfacesupport.DnDSortingSupport;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.jxls.builder.JxlsOutputFile;
import org.jxls.transform.poi.JxlsPoiTemplateFillerBuilder;

public class FmeaPart extends APart {

    /**
     * Control that receives focus; it is set to the item combo near the end of buildBody, so it is
     * null if focus arrives before the part is built.
     */
    private Control dftControl;

    @Inject IItemService itemService;

    @Inject IApprovalService approvalService;

    @Inject IAccountService accountService;

    @Inject IInstrumentService instService;

    private ComboViewer item;

    private ComboViewer itemVersion;

    private Combo type;

    private Combo controlType;

    private Button selectAll;

    private ComboViewer cust;

    private ComboViewer addr;

    /**
     * Cycle row found by the last barcode scan; kept across the item selection the scan triggers,
     * and cleared whenever an item is picked by other means. It is passed to getCycleRows and
     * buildFmea, and its version is offered by findVersion.
     */
    private CycleCRow cycleRow;

    /**
     * FMEA built by the last load; null when nothing is loaded or after any item, customer or
     * address change, and the print buttons are enabled only while it is non-null.
     */
    private Fmea currentFmea = null;

    /**
     * Groups account codes in blocks of five digits from the right, so 1234567 shows as 12, the
     * locale's grouping separator, then 34567.
     */
    private NumberFormat accountFormat = new DecimalFormat("###,#####");

    private Text note;

    private Text barcode;

    private final LogisticPreferences preferences = new LogisticPreferences();

    private CheckboxTableViewer data;

    /**
     * Holds the list the drag-and-drop sorting works on; it is given the same detail list as the
     * viewer input each time that input changes.
     */
    private DnDSortingSupport.ListDataManipulator<FmeaDetail> dataManipulator;

    @PostConstruct
    public void createComposite(Composite parent) {
        parent.setLayout(new GridLayout(1, false));
        // The listeners added in buildBody reach data and dataManipulator, which are created in
        // buildBottom, only once the user acts, so this order only decides the layout.
        buildBody(parent);
        buildBottom(parent);
    }

    private void buildBottom(Composite comp) {
        Group parent = new Group(comp, SWT.NONE);
        parent.setText("Dettaglio FMEA");
        GridLayout layout = new GridLayout(3, false);
        parent.setLayout(layout);
        parent.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        selectAll = new Button(parent, SWT.CHECK);
        // Sets the viewer's check state of the table rows to the box's state; it does not change
        // the isChecked flag of the details themselves.
        selectAll.addListener(SWT.Selection, ls -> {
            data.setAllChecked(selectAll.getSelection());
        });
        selectAll.setText("Seleziona tutto");
        final Text filterText = new Text(parent, SWT.SEARCH | SWT.BORDER);
        filterText.setMessage("Indicare il testo da cercare");
        filterText.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
        // Each key release refreshes the viewer so the supplier handed to the table builder reads
        // the current search text again.
        filterText.addListener(SWT.KeyUp, e -> {
            data.refresh();
        });
        final Button hideOther = new Button(parent, SWT.CHECK);
        hideOther.setText("Nascondi quote non selezionate");
        // Starts on, so after a load only the rows whose detail was marked checked are shown.
        hideOther.setSelection(true);
        hideOther.addListener(SWT.Selection, ls -> {
            data.refresh();
        });
        Composite tableArea = new Composite(parent, SWT.NONE);
        tableArea.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 3, 1));
        TableColumnLayout tl = new TableColumnLayout();
        tableArea.setLayout(tl);
        data = new CheckboxTableViewer(new Table(tableArea,
                SWT.CHECK | SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL));
        data.getTable().setHeaderVisible(true);
        data.getTable().setLinesVisible(true);
        data.setContentProvider(ArrayContentProvider.getInstance());
        try {
            // The builder gets the detail class and a supplier of the search text; if it throws,
            // the error is shown and the method returns, so neither the drag-and-drop support nor
            // the hide filter is installed.
            ATableBuilder.get(data, () -> filterText.getText(), null, FmeaDetail.class, null).init();
        } catch (Exception e) {
            showErrMsg(e, data.getTable().getShell());
            return;
        }
        // Starts with an empty list; loadVideoData and clearData replace it whenever the viewer
        // input changes.
        dataManipulator = new DnDSortingSupport.ListDataManipulator<FmeaDetail>(Collections.emptyList());
        DnDSortingSupport.addDnDSortingSupport(data, dataManipulator);
        data.addFilter(new ViewerFilter() {

            @Override
            public boolean select(Viewer viewer, Object parentElement, Object element) {
                // With the hide box off every row passes; with it on, a row passes only while it
                // is checked in the viewer, so an unchecked row vanishes on the next refresh.
                if (!hideOther.getSelection()) {
                    return true;
                }
                return data.getChecked(element);
            }
        });
    }

    private void buildBody(Composite parent) {
        Composite content = new Composite(parent, SWT.NONE);
        content.setLayout(new GridLayout(5, false));
        content.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
        Label l = new Label(content, SWT.NONE);
        l.setText("Articolo");
        item = new ComboViewer(content, SWT.DROP_DOWN | SWT.READ_ONLY);
        item.setContentProvider(ArrayContentProvider.getInstance());
        item.setLabelProvider(new LabelProvider() {

            @Override
            public String getText(Object element) {
                if (element instanceof Item acc) {
                    return acc.getCode() + " - " + acc.getDescription();
                }
                return super.getText(element);
            }
        });
        item.setInput(null);
        // Picking an item reloads the customers linked to it, drops addresses, versions and the
        // barcode cycle row, preselects the first customer (whose own listener then fills the
        // addresses) and rebuilds the version list.
        item.addSelectionChangedListener(isl -> {
            if (isl.getSelection().isEmpty()) {
                return;
            }
            setBusy();
            List<Account> input = accountService.getAccountsByItem((Item) ((StructuredSelection) isl.getSelection()).getFirstElement());
            cust.setInput(input);
            cust.refresh();
            addr.setInput(null);
            // Reset so an item chosen by search is not tied to an earlier scan; the barcode
            // listener restores the row after its own selection.
            cycleRow = null;
            itemVersion.setInput(null);
            if (input != null && !input.isEmpty()) {
                cust.setSelection(new StructuredSelection(input.get(0)));
            }
            findVersion();
            setIdle();
        });
        GridDataFactory.fillDefaults().hint(450, -1).span(2, 1).applyTo(item.getCombo());
        l = new Label(content, SWT.NONE);
        l.setText("Cerca");
        final Text itemSearch = new Text(content, SWT.BORDER);
        itemSearch.setLayoutData(new GridData(GridData.FILL, SWT.TOP, false, false));
        // Enter searches on the upper-cased, trimmed text and selects the first match, which fires
        // the item listeners; a null or empty result leaves the combo without a selection.
        itemSearch.addTraverseListener(e -> {
            if (e.detail == SWT.TRAVERSE_RETURN) {
                setBusy();
                List<Item> input = itemService.getItems(itemSearch.getText().toUpperCase().trim());
                item.setInput(input);
                item.refresh();
                if (input != null && !input.isEmpty()) {
                    item.setSelection(new StructuredSelection(input.get(0)));
                }
                setIdle();
            }
        });
        GridDataFactory.fillDefaults().hint(300, 0).applyTo(itemSearch);
        l = new Label(content, SWT.NONE);
        l.setText("Barcode");
        barcode = new Text(content, SWT.BORDER);
        GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).hint(450, -1).span(4, 1).grab(false, false).applyTo(barcode);
        barcode.addTraverseListener(e -> {
            if (e.detail == SWT.TRAVERSE_RETURN) {
                setBusy();
                // The found row is also kept in tmp because selecting its product below fires the
                // item listener, which sets cycleRow back to null.
                CycleCRow tmp = cycleRow = itemService.getCycleRow(barcode.getText().toUpperCase().trim());
                setIdle();
                // setIdle has already run, so the error dialog does not leave the part busy.
                if (cycleRow == null) {
                    MessageDialog.openError(barcode.getShell(), "Errore", "Barcode non trovato");
                    return;
                }
                item.setInput(Arrays.asList(cycleRow.getProduct()));
                item.refresh();
                item.setSelection(new StructuredSelection(cycleRow.getProduct()));
                // Restores the scanned row after the item listener cleared it, then rebuilds the
                // versions so the row's version is offered and preselected.
                cycleRow = tmp;
                findVersion();
            }
        });
        Composite row = new Composite(content, SWT.NONE);
        row.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false, 5, 1));
        row.setLayout(new GridLayout(7, false));
        l = new Label(row, SWT.NONE);
        l.setText("Versione disegno");
        // Not read-only; loadFmea refuses to run while no version is selected and uses the
        // selected value's string.
        itemVersion = new ComboViewer(row, SWT.DROP_DOWN);
        itemVersion.setContentProvider(ArrayContentProvider.getInstance());
        itemVersion.setLabelProvider(new LabelProvider());
        GridData gd = null;
        itemVersion.getControl().setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
        gd.widthHint = 100;
        l = new Label(row, SWT.NONE);
        l.setText("Tipo di stampa");
        type = new Combo(row, SWT.DROP_DOWN | SWT.READ_ONLY);
        // Entries follow the enum's declaration order, so loadFmea can map the selected index back
        // with values()[index].
        for (Fmea.FmeaType cpt : Fmea.FmeaType.values()) {
            type.add(cpt.toString());
        }
        type.select(0);
        l = new Label(row, SWT.NONE);
        l.setText("Tipo controllo");
        controlType = new Combo(row, SWT.DROP_DOWN | SWT.READ_ONLY);
        // The first entry has no data attached, so loadFmea passes null as the control type when
        // it is chosen; each visible type is stored under its description, which loadFmea looks up
        // by the combo text.
        controlType.add("Tutto");
        for (ControlQuoteControlType cpt : ControlQuoteControlType.values()) {
            if (cpt.isVisible()) {
                controlType.setData(cpt.getDescription(), cpt);
                controlType.add(cpt.getDescription());
            }
        }
        controlType.select(0);
        l = new Label(content, SWT.NONE);
        l.setText("Cliente");
        cust = new ComboViewer(content, SWT.DROP_DOWN | SWT.READ_ONLY);
        cust.setContentProvider(ArrayContentProvider.getInstance());
        cust.setLabelProvider(new LabelProvider() {

            @Override
            public String getText(Object element) {
                if (element instanceof Account acc) {
                    return acc.getCompanyName() + " - " + accountFormat.format(acc.getCode());
                }
                return super.getText(element);
            }
        });
        cust.setInput(null);
        GridDataFactory.fillDefaults().hint(450, 0).applyTo(cust.getCombo());
        Button bClr1 = new Button(content, SWT.PUSH);
        bClr1.setText("\u232B");
        bClr1.setToolTipText("Rimuovi codice");
        Label custS = new Label(content, SWT.NONE);
        custS.setText("Cerca cliente");
        Text custSearch = new Text(content, SWT.BORDER);
        custSearch.setLayoutData(new GridData(GridData.FILL, 0, false, false));
        // Enter searches customers on the upper-cased, trimmed text, clears the addresses and
        // selects the first match, which fires the customer listener that loads its addresses.
        custSearch.addTraverseListener(e -> {
            if (e.detail == SWT.TRAVERSE_RETURN) {
                List<Account> input;
                setBusy();
                input = accountService.getAccounts(custSearch.getText().toUpperCase().trim());
                cust.setInput(input);
                cust.refresh();
                addr.setInput(null);
                if (input != null && !input.isEmpty()) {
                    cust.setSelection(new StructuredSelection(input.get(0)));
                }
                setIdle();
            }
        });
        GridDataFactory.fillDefaults().hint(300, -1).applyTo(custSearch);
        l = new Label(content, SWT.NONE);
        l.setText("Ind.Sped.");
        addr = new ComboViewer(content, SWT.DROP_DOWN | SWT.READ_ONLY);
        addr.setContentProvider(ArrayContentProvider.getInstance());
        addr.setLabelProvider(new LabelProvider() {

            @Override
            public String getText(Object element) {
                if (element instanceof AccountAddress accAdd) {
                    return accAdd.getKey().getCode() + " - " + accAdd.getCompanyName();
                }
                return super.getText(element);
            }
        });
        addr.setInput(null);
        GridDataFactory.fillDefaults().hint(450, 0).applyTo(addr.getCombo());
        Button bClr2 = new Button(content, SWT.PUSH);
        bClr2.setText("\u232B");
        bClr2.setToolTipText("Rimuovi codice");
        new Label(content, SWT.NONE);
        new Label(content, SWT.NONE);
        // Each customer change replaces the address list with that account's addresses, or empties
        // it when the selection is cleared.
        cust.addSelectionChangedListener(event -> {
            if (event.getSelection().isEmpty()) {
                addr.setInput(null);
                addr.refresh();
            } else {
                addr.setInput(((Account) ((StructuredSelection) event.getSelection()).getFirstElement()).getAddresses());
                addr.refresh();
            }
        });
        Composite buttonArea = new Composite(content, SWT.NONE);
        buttonArea.setLayout(new GridLayout(3, true));
        buttonArea.setLayoutData(new GridData(GridData.FILL, SWT.BEGINNING, true, false, 5, 1));
        Button load = new Button(buttonArea, SWT.PUSH);
        load.setText("Carica");
        GridDataFactory.fillDefaults().hint(-1, -1).grab(true, false).applyTo(load);
        Button print = new Button(buttonArea, SWT.PUSH);
        print.setText("Stampa FMEA");
        GridDataFactory.fillDefaults().hint(-1, -1).grab(true, false).applyTo(print);
        // Both print buttons stay disabled until a load produces an FMEA.
        print.setEnabled(false);
        Button printCover = new Button(buttonArea, SWT.PUSH);
        printCover.setText("Stampa Cover FMEA");
        GridDataFactory.fillDefaults().hint(-1, -1).grab(true, false).applyTo(printCover);
        printCover.setEnabled(false);
        l = new Label(content, SWT.NONE);
        l.setText("Note");
        note = new Text(content, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
        gd = new GridData(GridData.FILL, SWT.BEGINNING, true, false, 4, 1);
        gd.heightHint = 100;
        note.setLayoutData(gd);
        // An empty selection fires the customer listeners, so the addresses and the loaded FMEA
        // are cleared too.
        bClr1.addListener(SWT.Selection, ls -> {
            cust.setSelection(new StructuredSelection());
        });
        // Clearing the address fires its listener, which drops the loaded FMEA.
        bClr2.addListener(SWT.Selection, ls -> {
            addr.setSelection(new StructuredSelection());
        });
        // Builds the FMEA from the current fields, enables printing only when one was built, and
        // shows its rows.
        load.addListener(SWT.Selection, ls -> {
            currentFmea = loadFmea();
            print.setEnabled(currentFmea != null);
            printCover.setEnabled(currentFmea != null);
            loadVideoData();
        });
        print.addListener(SWT.Selection, ls -> printFMEA(false));
        printCover.addListener(SWT.Selection, ls -> printFMEA(true));
        dftControl = item.getControl();
        // The loaded FMEA belongs to the old selection, so any change of item, customer or address
        // removes it and disables printing.
        item.addSelectionChangedListener(sl -> {
            clearData(print, printCover);
        });
        cust.addSelectionChangedListener(sl -> {
            clearData(print, printCover);
        });
        addr.addSelectionChangedListener(sl -> {
            clearData(print, printCover);
        });
    }

    private void clearData(Button print, Button printCover) {
        // Empties both the viewer and the drag-and-drop list so the two stay on the same input.
        currentFmea = null;
        data.setInput(null);
        dataManipulator.updateData(Collections.emptyList());
        print.setEnabled(false);
        printCover.setEnabled(false);
    }

    private void loadVideoData() {
        // Filters are removed while the input and checks are set, because the hide filter reads
        // check state and setCheckedElements only reaches rows present in the table; with the
        // filter on, no row could be checked or shown. They are restored at the end.
        ViewerFilter[] filters = data.getFilters();
        data.resetFilters();
        // The select-all box is shown on only when no barcode row is set; this changes the box
        // alone, not the row checks.
        selectAll.setSelection(cycleRow == null);
        if (currentFmea == null) {
            data.setInput(null);
            dataManipulator.updateData(Collections.emptyList());
        } else {
            data.setInput(currentFmea.getDetail());
            // Row checks come from each detail's own isChecked flag.
            data.setCheckedElements(currentFmea.getDetail().stream().filter(FmeaDetail::isChecked).toArray());
            dataManipulator.updateData(currentFmea.getDetail());
        }
        data.refresh();
        data.setFilters(filters);
    }

    /**
     * Returns null after showing an error when no item or version is selected or when any step
     * throws; customer and address are optional and passed as null when nothing is selected. The
     * same DftCycle object is shown in CycleDialog and then handed to buildFmea.
     */
    private Fmea loadFmea() {
        try {
            // The finally block calls setIdle on every exit, including the early error returns.
            setBusy();
            Account account = null;
            AccountAddress address = null;
            Item it = null;
            IStructuredSelection selection = item.getStructuredSelection();
            if (selection.isEmpty()) {
                MessageDialog.openError(note.getShell(), "Errore", "Occorre indicare l'articolo da stampare");
                return null;
            }
            if (itemVersion.getSelection().isEmpty()) {
                MessageDialog.openError(note.getShell(), "Errore", "Occorre indicare la versione disegno");
                return null;
            }
            it = (Item) selection.getFirstElement();
            selection = cust.getStructuredSelection();
            if (!selection.isEmpty()) {
                account = (Account) selection.getFirstElement();
            }
            selection = addr.getStructuredSelection();
            if (!selection.isEmpty()) {
                address = (AccountAddress) selection.getFirstElement();
            }
            String version = itemVersion.getStructuredSelection().getFirstElement().toString();
            IItemService.DftCycle dftCycle = itemService.getCycleRows(it, account, cycleRow, version);
            CycleDialog cd = new CycleDialog(note.getShell(), dftCycle, this.approvalService.getTools());
            cd.open();
            // The index into values() matches the combo order filled in buildBody; the control
            // type is null when the first entry is chosen.
            return this.itemService.buildFmea(it, account, address, dftCycle, cycleRow, Fmea.FmeaType.values()[type.getSelectionIndex()],
                    note.getText(), (ControlQuoteControlType) controlType.getData(controlType.getText()), instService, version);
        } catch (Exception e) {
            showErrMsg(e, note.getShell());
            return null;
        } finally {
            setIdle();
        }
    }

    /**
     * The cover flag picks the cover template and the top-ten row filter; otherwise the full
     * template is used and a history workbook may follow.
     */
    private void printFMEA(boolean cover) {
        try {
            setBusy();
            String doci = null;
            String histi = null;
            List<Fmea> prints = null;
            // Renumbers the loaded FMEA's own rows in place before copying, so both the copy and
            // the table show the new numbers.
            resortData(this.currentFmea.getDetail());
            Fmea tmp = null;
            prints = Arrays.asList(tmp = this.currentFmea.clone());
            // The clone's detail list is replaced by labelled copies of the checked rows, in the
            // table's order.
            tmp.setDetail(filterDetail(Arrays.asList(data.getCheckedElements()), cover));
            doci = cover ? preferences.getFmeaCoverPathTemplate() : preferences.getFmeaPathTemplate();
            histi = preferences.getHifPathTemplate();
            String patho = preferences.getOutputPath();
            String ip = preferences.getIpTemplate();
            if (currentFmea == null) {
                MessageDialog.openError(note.getShell(), "Errore", "Non è stato selezionata una FMEA da stampare");
                return;
            }
            // A print needs a template, an output path and a server address; an empty port setting
            // falls back to 4000 below.
            if (doci == null || doci.isEmpty() || patho == null || patho.isEmpty() || ip == null || ip.isEmpty()) {
                MessageDialog.openError(note.getShell(), "Errore",
                        "Non sono stati impostati correttamente i parametri di stampa, aprire le preferenze e compilarli");
                return;
            }
            for (Fmea print : prints) {
                // The note as typed now replaces the header note of the copy before the template
                // is filled.
                print.getHeader().setNote(note.getText());
                Path initialFile = Paths.get(doci);
                // Slashes and backslashes in the part number become underscores so the name stays
                // a single file in the output folder; colons in the time become dashes.
                Path destFile = Paths.get(patho, print.getHeader().getPartNumber().replace("\\", "_").replace("/", "_") + "_"
                        + (cover ? "COVERFMEA" : "FMEA") + "_" + DateTimeFormatter.ISO_LOCAL_DATE.format(LocalDateTime.now()).replaceAll(":", "-") + "_"
                        + DateTimeFormatter.ISO_LOCAL_TIME.format(LocalDateTime.now()).replaceAll(":", "-") + ".xlsx");
                Path destFilePdf = Paths.get(patho, print.getHeader().getPartNumber().replace("\\", "_").replace("/", "_") + "_FMEA_"
                        + DateTimeFormatter.ISO_LOCAL_DATE.format(LocalDateTime.now()).replaceAll(":", "-") + "_"
                        + DateTimeFormatter.ISO_LOCAL_TIME.format(LocalDateTime.now()).replaceAll(":", "-") + ".pdf");
                try (InputStream is = Files.newInputStream(initialFile)) {
                    Map<String, Object> context = new HashMap<>();
                    context.put("Header", print.getHeader());
                    // The keys Header and details are the names the template is filled from; the
                    // cover gets only its ten highest-IPR rows.
                    context.put("details", filter(print.getDetail(), cover));
                    JxlsPoiTemplateFillerBuilder.newInstance()
                            .withTemplate(is)
                            .build()
                            .fill(context, new JxlsOutputFile(destFile.toFile()));
                }
                ExcelFormatter.getInstance().format(destFile, cover);
                ClientUnico f1 = new ClientUnico();
                int porta = 4000;
                if (!preferences.getPortTemplate().isEmpty()) {
                    // A non-numeric port setting throws here, and the whole print stops with the
                    // error shown by the catch below.
                    porta = Integer.valueOf(preferences.getPortTemplate());
                }
                // Passes the workbook and the PDF path to ClientUnico, started against the
                // configured address and port, then opens the PDF path with the system's
                // associated program.
                f1.setFileName(destFile, destFilePdf);
                f1.avvia(ip, porta);
                Program.launch(destFilePdf.toString());
                // Gathers the history entries of all printed rows into one list, oldest
                // modification date first.
                List<ControlPlanHistory> history = print.getDetail().stream().flatMap(f -> f.getHistory().stream())
                        .sorted((a, b) -> a.getModDateOrg().compareTo(b.getModDateOrg())).collect(Collectors.toList());
                // The history workbook is made only for the full print, with at least one entry
                // and a history template set.
                if (history.size() > 0 && histi != null && !histi.isEmpty() && !cover) {
                    initialFile = Paths.get(histi);
                    destFile = Paths.get(patho, print.getHeader().getPartNumber().replace("\\", "_").replace("/", "_") + "_FMEAHISTORY_"
                            + DateTimeFormatter.ISO_LOCAL_DATE.format(LocalDateTime.now()).replaceAll(":", "-") + "_"
                            + DateTimeFormatter.ISO_LOCAL_TIME.format(LocalDateTime.now()).replaceAll(":", "-") + ".xlsx");
                    destFilePdf = Paths.get(patho, print.getHeader().getPartNumber().replace("\\", "_").replace("/", "_") + "_FMEAHISTORY_"
                            + DateTimeFormatter.ISO_LOCAL_DATE.format(LocalDateTime.now()).replaceAll(":", "-") + "_"
                            + DateTimeFormatter.ISO_LOCAL_TIME.format(LocalDateTime.now()).replaceAll(":", "-") + ".pdf");
                    try (InputStream is = Files.newInputStream(initialFile)) {
                        Map<String, Object> context = new HashMap<>();
                        context.put("Header", print.getHeader());
                        context.put("details", history);
                        JxlsPoiTemplateFillerBuilder.newInstance()
                                .withTemplate(is)
                                .build()
                                .fill(context, new JxlsOutputFile(destFile.toFile()));
                    }
                    f1 = new ClientUnico();
                    porta = 4000;
                    if (!preferences.getPortTemplate().isEmpty()) {
                        porta = Integer.valueOf(preferences.getPortTemplate());
                    }
                    f1.setFileName(destFile, destFilePdf);
                    f1.avvia(ip, porta);
                    Program.launch(destFilePdf.toString());
                }
            }
        } catch (Exception e) {
            showErrMsg(e, note.getShell());
        } finally {
            setIdle();
        }
    }

    private List<FmeaDetail> filter(List<FmeaDetail> detail, boolean cover) {
        // The full print gets the very list passed in, unchanged.
        if (!cover) {
            return detail;
        }
        // cover print: the 10 rows with the highest IPR
        List<FmeaDetail> l = detail.stream().sorted((a, b) -> (a.getIPR() - b.getIPR()) * -1).collect(Collectors.toList());
        // For example 12 rows give the 10 highest, while 4 rows give all 4 in descending order.
        if (l.size() > 10) {
            return l.subList(0, 10);
        }
        return l;
    }

    // Renumbers the operations in steps of 100, keeping rows of the same operation together
    private void resortData(List<FmeaDetail> list) {
        // Starts at -1 so the first row opens the first group at 100, unless its own number is
        // already -1.
        int prvNbr = -1;
        int nbr = 0;
        for (FmeaDetail dtl : list) {
            // Only adjacent equal numbers share a group, so 10, 10, 20, 10 become 100, 100, 200,
            // 300.
            if (dtl.getOperationNumber() != prvNbr) {
                nbr += 100;
                prvNbr = dtl.getOperationNumber();
            }
            // A copy is needed because the lambda requires an effectively final value; each
            // history entry gets the same number as its detail.
            int nbrf = nbr;
            dtl.setOperationNumber(nbr);
            dtl.getHistory().forEach(h -> h.setOperationNumber(nbrf));
        }
    }

    /**
     * Labels copies of the checked rows, so the loaded FMEA's own rows keep their values. For the
     * full print, only the first row of each run of equal operation numbers keeps process name and
     * machine, and gets the operation name appended. The following rows of that operation are
     * blanked so the sheet shows the values once. On the cover every row keeps its values and gets
     * the operation name.
     */
    private List<FmeaDetail> filterDetail(List<?> list, boolean cover) {
        List<FmeaDetail> fDetail = list.stream().map(f -> ((FmeaDetail) f).clone()).collect(Collectors.toList());
        // After resortData the numbers are at least 100, so the first row always counts as a new
        // operation.
        int currOp = -1;
        for (FmeaDetail dt : fDetail) {
            // For operations 100, 100, 200 in the full print, the first row's process name gains
            // the operation name in brackets on a new line, the second row loses process name and
            // machine, and the third is labelled again; on the cover all three are labelled.
            if (dt.getOperationNumber() == currOp && !cover) {
                dt.setProcessname("");
                dt.setMachine("");
            } else {
                // processname now also contains the operation name
                dt.setProcessname(dt.getProcessname() + "\n(" + dt.getOperationName() + ")");
                currOp = dt.getOperationNumber();
            }
        }
        return fDetail;
    }

    @Focus
    public void setFocus() {
        // Guards a focus request that arrives before buildBody has set the control.
        if (dftControl != null) {
            dftControl.setFocus();
        }
    }

    private void findVersion() {
        // Emptied first, so an item combo with no selection leaves no stale versions.
        itemVersion.setInput(null);
        IStructuredSelection selection = item.getStructuredSelection();
        if (selection.isEmpty()) {
            return;
        }

        Item i = (Item) selection.getFirstElement();
        // One entry for each distinct version string the item service returns for the item.
        List<String> vs = itemService.getItemVersions(i).stream().map(v -> v.getKey().getVersion()).distinct().collect(Collectors.toList());
        StructuredSelection verSel = new StructuredSelection();
        // With versions A and B and item version C, the list becomes C, A, B with C selected; a
        // cycle row with version D then makes it D, C, A, B with D selected. A version already in
        // the list adds nothing and leaves no selection.
        if (!i.getVersion().isBlank() && !vs.contains(i.getVersion())) {
            vs.add(0, i.getVersion());
            verSel = new StructuredSelection(i.getVersion());
        }
        if ((cycleRow != null) && !vs.contains(cycleRow.getVersion())) {
            vs.add(0, cycleRow.getVersion());
            verSel = new StructuredSelection(cycleRow.getVersion());
        }
        itemVersion.setInput(vs);
        itemVersion.setSelection(verSel);
        itemVersion.refresh();
    }
}
