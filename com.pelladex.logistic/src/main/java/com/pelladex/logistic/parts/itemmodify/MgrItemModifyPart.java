/*
 * An Eclipse e4 view that lists item modification sheets in a table. A header row holds a reload
 * button, a checkbox for completed sheets and an opening-date range, and a text field sets a
 * filter on Enter. At creation the part builds the header, then the table (restoring column layout
 * from preferences and loading data from the service), then the table listeners. The list in data
 * is shared by loadData and the event-broker subscribers, which add, replace or remove sheets in
 * it and reset the viewer input. Selections go to the selection service, and a double-click runs
 * the edit command. Column layout is saved on PersistState, and getContent exports the table as
 * strings.
 */
package com.pelladex.logistic.parts.itemmodify;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IItemModifyService;
import com.pelladex.logistic.data.UserType;
import com.pelladex.logistic.data.model.ItemSheetModify;
import com.pelladex.logistic.data.model.ItemSheetModifyActionOfficeType;
import com.pelladex.logistic.parts.accs.IExportablePart;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.ColorProvider;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

public class MgrItemModifyPart extends APart implements IExportablePart {

    @Inject
    ESelectionService selectionService;

    @Inject
    EMenuService menuService;

    @Inject
    ECommandService commandService;

    @Inject
    EHandlerService handlerService;

    /**
     * Also used as the preference node path for both restoreLayout and storeLayout, so changing it
     * drops any saved column layout.
     */
    public static final String ID = "com.pelladex.logistic.itemmodifyquery.part";

    private TableViewer tableViewer;
    private Control dftControl;
    private Button bShowClosed;
    /**
     * Both pickers start disabled and are enabled only by the completed-sheets checkbox, yet
     * loadData always reads and sends their values.
     */
    private DateTime tFrom;
    private DateTime tTo;

    @Inject
    IItemModifyService sheetService;

    /**
     * Holds the list last returned by getItems, which is also the viewer input. It is null until
     * the first load, and the topic subscribers ignore events while it is null.
     */
    List<ItemSheetModify> data;

    @Inject
    IEnvService envService;

    @Inject
    Shell shell;

    @PostConstruct
    public void createComposite(
            Composite parent,
            @Preference(nodePath = ID) IEclipsePreferences prefs) {

        // One column, so the header, the search field and the table stack vertically.
        parent.setLayout(new GridLayout(1, false));

        // The header must be built first because buildBody ends in loadData, which reads
        // bShowClosed, tFrom and tTo. buildEvents comes after buildBody because it needs
        // tableViewer.
        buildHeader(parent);

        buildBody(parent, prefs);

        buildEvents();

        handleEvents();
    }

    /*****************************************************************************
     * 
     * Handle events
     * 
     *****************************************************************************/
    private void handleEvents() {
    }

    /*****************************************************************************
     * 
     * Data table
     * 
     *****************************************************************************/
    private void buildBody(Composite parent, IEclipsePreferences prefs) {
        // The filter is applied only when Enter is pressed in this field, not on each keystroke.
        Text txtSearch = new Text(parent, SWT.BORDER);
        txtSearch.setMessage("Filtro");
        txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        Composite tableShell = new Composite(parent, SWT.NONE);
        tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        tableViewer = new TableViewer(tableShell, SWT.FULL_SELECTION | SWT.SINGLE);
        tableViewer.getTable().setHeaderVisible(true);
        tableViewer.getTable().setLinesVisible(true);
        tableViewer.setContentProvider(ArrayContentProvider.getInstance());

        txtSearch.addTraverseListener(e1 -> {
            if (e1.detail != SWT.TRAVERSE_RETURN)
                return;
            // Stored upper-cased in the filter field. The supplier given to ATableBuilder reads it
            // on each refresh, so the refresh below picks up the new text.
            filter = txtSearch.getText().toUpperCase();
            try {
                tableViewer.refresh();
            } catch (Exception ex) {
                showErrMsg(ex, txtSearch.getShell());
            } finally {
                setIdle();
            }
        });

        try {

            // The filter is passed as a supplier rather than a value so later changes to the
            // filter field are seen without rebuilding the table.
            ATableBuilder.get(tableViewer, () -> filter, null, ItemSheetModify.class,
                    new ColorProvider() {
                        @Override
                        public int getForeground(Object object, Method method) {
                            // Returns 0 for every row, the same value getBackground uses for rows
                            // that are not greyed.
                            return 0;
                        }

                        // Open sheets with pending actions for one of the user's offices are not greyed out
                        @Override
                        public int getBackground(Object o, Method method) {
                            // Non-sheet rows get 0, as if they were not greyed.
                            if (!(o instanceof ItemSheetModify))
                                return 0;
                            ItemSheetModify sheet = (ItemSheetModify) o;
                            // Closed sheets are grey whatever their actions.
                            if (sheet.isClosed())
                                return SWT.COLOR_GRAY;

                            // Starts grey and becomes 0 only when an action without a request type
                            // belongs to an office the user is part of.
                            int color = SWT.COLOR_GRAY;

                            // Collecting into a set removes duplicate office types, so each office
                            // is checked once.
                            for (ItemSheetModifyActionOfficeType ot : sheet.getActions()
                                    .stream()
                                    .filter(a -> a.getRequestType() == null)
                                    .map(f -> f.getOfficeType())
                                    .collect(Collectors.toSet())) {

                                // For an office the user is not part of, continue moves to the
                                // next office type. On a match, break leaves the switch and the
                                // break after it ends the loop. Example: offices LOGISTIC and
                                // SELL, user only in SELL: LOGISTIC continues, SELL sets 0 and the
                                // result is 0. Office types not listed fall to default and are
                                // skipped.
                                switch (ot) {
                                    case TECH_DIRECTION:
                                        if (envService.isPartOf(UserType.TECH_DIRECTION)) {
                                            color = 0;
                                        } else {
                                            continue;
                                        }
                                        break;
                                    case LOGISTIC:
                                        if (envService.isPartOf(UserType.LOGISTIC)) {
                                            color = 0;
                                        } else {
                                            continue;
                                        }
                                        break;
                                    case PURCHASE:
                                        if (envService.isPartOf(UserType.PURCHASE)) {
                                            color = 0;
                                        } else {
                                            continue;
                                        }
                                        break;
                                    case SELL:
                                        if (envService.isPartOf(UserType.SELL)) {
                                            color = 0;
                                        } else {
                                            continue;
                                        }
                                        break;
                                    case PRODUCTION:
                                        if (envService.isPartOf(UserType.PRODUCTION)) {
                                            color = 0;
                                        } else {
                                            continue;
                                        }
                                        break;
                                    case QUALITY:
                                        if (envService.isPartOf(UserType.QUALITY)) {
                                            color = 0;
                                        } else {
                                            continue;
                                        }
                                        break;
                                    default:
                                        continue;
                                }
                                break;
                            }

                            return color;
                        }
                    }).init();
        } catch (Exception e) {
            // If the table cannot be built, the error is shown and the early return skips
            // restoring the layout and loading data, leaving the table empty.
            showErrMsg(e, tableViewer.getTable().getShell());
            return;
        }

        // The saved column layout is restored before the first data load.
        restoreLayout(tableViewer, prefs);
        loadData();
    }

    /*****************************************************************************
     * 
     * Header buttons
     * 
     *****************************************************************************/
    private void buildHeader(Composite parent) {

        Composite c = new Composite(parent, SWT.NONE);
        c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        // Six columns fit the six header controls in a single row.
        c.setLayout(new GridLayout(6, false));

        Button bReload = new Button(c, SWT.PUSH);
        bReload.setText("Ricarica");
        bReload.setToolTipText("Ricarica l'elenco");

        bShowClosed = new Button(c, SWT.CHECK);
        bShowClosed.setText("Mostra le schede completate");

        Label l = new Label(c, SWT.NONE);
        l.setText("Da data apertura");

        tFrom = new DateTime(c, SWT.DATE);
        tFrom.setEnabled(false);

        l = new Label(c, SWT.NONE);
        l.setText("A data apertura");

        tTo = new DateTime(c, SWT.DATE);
        tTo.setEnabled(false);

        // Shared by the reload button. loadData already calls setIdle in its own finally, and this
        // one also covers a failure before that point.
        Listener lis = ls -> {
            try {
                loadData();
            } catch (Exception e) {
                showErrMsg(e, bReload.getShell());
            } finally {
                setIdle();
            }
        };

        //
        // -- Events
        //
        bReload.addListener(SWT.Selection, lis);

        // Toggling the checkbox only enables or disables the date pickers. It does not reload, so
        // the user must press Reload to apply it.
        bShowClosed.addListener(SWT.Selection, l1 -> {
            tFrom.setEnabled(bShowClosed.getSelection());
            tTo.setEnabled(bShowClosed.getSelection());
        });
    }

    private void loadData() {
        setBusy();
        try {
            // Assigning data and the viewer input in one step keeps the subscribers editing the
            // same list the viewer shows.
            tableViewer.setInput(data = sheetService.getItems(
                    bShowClosed.getSelection(),
                    toDate(tFrom, true),
                    toDate(tTo, false)));
        } finally {
            setIdle();
        }
    }

    /**
     * SWT DateTime months are zero-based, hence the +1 (month index 2 becomes month 3). A start
     * date maps to 00:00 and an end date to 23:59, with seconds left at 0.
     */
    private LocalDateTime toDate(DateTime src, boolean start) {
        return LocalDateTime.of(
                src.getYear(),
                src.getMonth() + 1,
                src.getDay(),
                start ? 0 : 23,
                start ? 0 : 59);
    }

    @Focus
    public void setFocus() {
        if (dftControl != null)
            dftControl.setFocus();
    }

    /*****************************************************************************
     * 
     * Store table state
     * 
     *****************************************************************************/
    @PersistState
    public void storeState(@Preference(nodePath = ID) IEclipsePreferences prefs) {
        // Stores only when the table was created. The flush writes the preferences to their
        // backing store, and a failure is only printed.
        if (tableViewer != null) {
            storeLayout(tableViewer, prefs);
            try {
                prefs.flush();
            } catch (BackingStoreException e) {
                e.printStackTrace();
            }
        }
    }

    /*****************************************************************************
     *
     * Setup table events
     * 
     *****************************************************************************/
    private void buildEvents() {

        /*****************************************************************************
         * 
         * Single selection
         * 
         ****************************************************************************/
        tableViewer.addSelectionChangedListener(e -> {
            final IStructuredSelection selection = tableViewer.getStructuredSelection();
            // Publishes the first selected sheet, or null when the selection is empty, as the raw
            // element rather than the selection object.
            selectionService.setSelection(selection.getFirstElement());
        });

        tableViewer.addDoubleClickListener(l -> {
            final IStructuredSelection selection = tableViewer.getStructuredSelection();
            // The clicked sheet is set as the selection before the command runs, so the handler
            // sees it. The command is created with no parameters.
            selectionService.setSelection(selection.getFirstElement());

            Map<String, String> parms = new HashMap<String, String>();
            ParameterizedCommand command = commandService.createCommand(
                    "com.pelladex.logistic.command.edititemsheetmodify", parms);
            handlerService.executeHandler(command);
        });
    }

    /**
     * Called by the event broker for each add event; Optional lets injection succeed when no event
     * value is present.
     */
    @Inject

    @Optional
    private void subscribeTopicInstrumentAdded(
            @UIEventTopic("TOPIC_ITEM_MODIFY/ITEM/ADD") ItemSheetModify item) {
        // Events arriving before the first load are dropped.
        if (data == null)
            return;
        // New sheets are appended to the end of the shared list.
        data.add(item);
        tableViewer.setInput(data);
        tableViewer.refresh();
    }

    @Inject

    @Optional
    private void subscribeTopicInstrumentUpdated(
            @UIEventTopic("TOPIC_ITEM_MODIFY/ITEM/UPDATE") ItemSheetModify item) {
        // contains and indexOf use ItemSheetModify equality, so an updated instance equal to the
        // old one replaces it at the same position.
        if (data == null || !data.contains(item))
            return;

        int i = data.indexOf(item);
        data.remove(i);
        data.add(i, item);
        tableViewer.setInput(data);
        tableViewer.refresh();

        Object ss = selectionService.getSelection();
        // When the updated sheet is the current selection, the new instance is published so
        // listeners see the updated object.
        if (ss != null && ss.equals(item)) {
            selectionService.setSelection(item);
        }
    }

    @Inject
    @Optional
    private void subscribeTopicInstrumentDeleted(
            @UIEventTopic("TOPIC_ITEM_MODIFY/ITEM/DELETE") ItemSheetModify item) {
        // Deletes for sheets not in the list, or before the first load, are ignored.
        if (data == null || !data.contains(item))
            return;
        int i = data.indexOf(item);
        data.remove(i);
        tableViewer.setInput(data);
        tableViewer.refresh();

        Object ss = selectionService.getSelection();
        if (ss != null && ss.equals(item)) {
            // Deleting the selected sheet clears the selection with an empty StructuredSelection.
            selectionService.setSelection(new StructuredSelection());
        }
    }

    /**
     * Null until Enter is first pressed in the search field; read through the supplier passed to
     * ATableBuilder.
     */
    private String filter = null;

    @PreDestroy
    void cleanup() {
    }

    @Override
    public String[][] getContent() {
        // Returns null when the table was never created.
        if (tableViewer != null) {
            List<String[]> content = new ArrayList<>();
            int cc = tableViewer.getTable().getColumnCount();
            // The first row holds the column headers, followed by one row per table item, each
            // with columnCount cells. Example: 3 columns and 2 items give a 3 by 3 array.
            String[] r = new String[cc];
            content.add(r);
            for (int i = 0; i < r.length; i++) {
                r[i] = tableViewer.getTable().getColumn(i).getText();
            }

            // Reads the text shown in the table widget's current items, not the data list.
            for (TableItem ti : tableViewer.getTable().getItems()) {
                r = new String[cc];
                content.add(r);

                for (int i = 0; i < r.length; i++) {
                    r[i] = ti.getText(i);
                }
            }

            return content.toArray(new String[0][0]);
        }
        return null;
    }

}
