/*
 * Builds an Eclipse 4 part that lists the menu service's voices in a table the user can filter,
 * sort by drag and drop, colour and prune. Double-clicking a voice opens its part, switching
 * perspective first when needed, and auto-open voices are opened when the part is created. The
 * user's order, removals and colours live in the preference node named by ID: filterVoices
 * rebuilds the shown list from it at creation, and storeState writes it back on persist. voices
 * keeps the full service list, while sortedVoices is the shown list shared by the table input, the
 * drag-and-drop manipulator, the context menu and the reset button.
 */
package com.pelladex.logistic.parts;

import com.pelladex.logistic.data.IMenuService;
import com.pelladex.logistic.data.IMenuVoice;
import com.pelladex.logistic.parts.accs.MenuPartFilter;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.jfacesupport.DnDSortingSupport;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Gestisce l'apertura dei vari part
 * 
 * @see IMenuService
 *
 */
public class MenuPart extends APart {

    public static final String ID = "com.pelladex.logistic.part.menu";

    private Text txtInput;
    private TableViewer tableViewer;
    /**
     * Full service list, used to find removed voices when saving and to restore everything on
     * reset.
     */
    private List<IMenuVoice> voices;
    /**
     * Shown list; the context menu removes from it, and reset replaces it with a fresh copy of
     * voices.
     */
    private List<IMenuVoice> sortedVoices;

    @Inject
    IMenuService menuService;

    @Inject
    EPartService partService;

    /**
     * Entry i here labels SWT_COLORS[i], so both arrays need the same length and order; addMenu
     * loops over COLORS.length.
     */
    private static final String COLORS[] = { "Verde", "Giallo", "Rosso", "Ciano", "Blu", "Grigio", "Verde scuro",
            "Giallo scuro", "Rosso scuro", "Ciano scuro", "Blu scuro", "Grigio scuro" };
    private static final int SWT_COLORS[] = { SWT.COLOR_GREEN, SWT.COLOR_YELLOW, SWT.COLOR_RED, SWT.COLOR_CYAN,
            SWT.COLOR_BLUE, SWT.COLOR_GRAY, SWT.COLOR_DARK_GREEN, SWT.COLOR_DARK_YELLOW, SWT.COLOR_DARK_RED,
            SWT.COLOR_DARK_CYAN, SWT.COLOR_DARK_BLUE, SWT.COLOR_DARK_GRAY };

    @PostConstruct
    public void createComposite(Composite parent,
            @Preference(nodePath = ID) IEclipsePreferences prefs) {
        parent.setLayout(new GridLayout(2, false));

        MenuPartFilter mpf = new MenuPartFilter();

        txtInput = new Text(parent, SWT.BORDER);
        txtInput.setMessage("Filtro voci menù");
        txtInput.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The filter text is reapplied on every key release, then refresh reruns all viewer
        // filters.
        txtInput.addListener(SWT.KeyUp, e -> {
            mpf.setTextFilter(txtInput.getText());
            tableViewer.refresh();
        });

        Button resetButton = new Button(parent, SWT.PUSH);
        resetButton.setText("\uD83D\uDDD8");
        resetButton.setToolTipText("Rimuovi personalizzazione");

        tableViewer = new TableViewer(parent);
        // Must be loaded before filterVoices, which reads this field.
        voices = menuService.getMenuVoices();
        tableViewer.setContentProvider(ArrayContentProvider.getInstance());
        // The assignment keeps the field and the viewer input as the same list object, so edits to
        // sortedVoices show after a refresh.
        tableViewer.setInput(sortedVoices = filterVoices(prefs));
        tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        tableViewer.addFilter(mpf);
        tableViewer.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                return ((IMenuVoice) element).getMenuText();
            }

            @Override
            public Color getForeground(Object element) {
                IMenuVoice mv = (IMenuVoice) element;
                // A colour of 0 means no custom colour; any other value is looked up with
                // getSystemColor as an SWT colour constant.
                if (mv.getVoiceColor() != 0) {
                    return tableViewer.getTable().getDisplay().getSystemColor(mv.getVoiceColor());
                }
                return super.getForeground(element);
            }
        });

        // Anche col doppio click si deve aprire il part
        tableViewer.addDoubleClickListener(dce -> {
            if (dce.getSelection().isEmpty()) {
                return;
            }
            // setIdle sits in finally so the busy state ends even when openVoice throws.
            setBusy();
            try {
                IStructuredSelection sel = (IStructuredSelection) dce.getSelection();
                IMenuVoice menuVoice = (IMenuVoice) sel.getFirstElement();
                // voce di menù da aprire!!
                openVoice(menuVoice);
            } finally {
                setIdle();
            }
        });

        // The manipulator reorders this exact list, so the reset handler must pass any replacement
        // list through updateData.
        DnDSortingSupport.ListDataManipulator<IMenuVoice> man = new DnDSortingSupport.ListDataManipulator<>(sortedVoices);
        // Apro automaticamente i part
        menuService.getMenuVoices().stream().filter(IMenuVoice::isAutoopen).forEach(this::openVoice);

        DnDSortingSupport.addDnDSortingSupport(tableViewer, man);

        addMenu(tableViewer);

        resetButton.addListener(SWT.Selection, e -> {
            try {
                // Clears the stored order, removals and colours; if clearing or flushing throws,
                // the remaining reset steps are skipped and an error is shown.
                prefs.clear();
                prefs.flush();
                // A new copy in service order brings back removed voices without touching the
                // voices list itself.
                tableViewer.setInput(sortedVoices = new ArrayList<>(voices));
                voices.forEach(v -> v.setVoiceColor(0));
                man.updateData(sortedVoices);
                tableViewer.refresh();
            } catch (BackingStoreException e1) {
                showErrMsg(e1, resetButton);
            }
        });

    }

    private void addMenu(TableViewer tableViewer) {
        Table table = tableViewer.getTable();
        final Menu menuTable = new Menu(table);
        table.setMenu(menuTable);

        // color is captured per iteration, so each item sets its own constant; for i = 2 the item
        // reads "Colore: Rosso" and sets SWT.COLOR_RED.
        for (int i = 0; i < COLORS.length; i++) {
            final int color = SWT_COLORS[i];
            final MenuItem miColor = new MenuItem(menuTable, SWT.NONE);
            miColor.setText("Colore: " + COLORS[i]);
            miColor.addListener(SWT.Selection, l -> {
                if (tableViewer.getSelection().isEmpty()) {
                    return;
                }
                StructuredSelection ss = (StructuredSelection) tableViewer.getSelection();
                for (Object object : ss) {
                    ((IMenuVoice) object).setVoiceColor(color);
                }
                tableViewer.refresh();
            });
        }

        final MenuItem miDel = new MenuItem(menuTable, SWT.NONE);
        miDel.setText("Rimuovi voce di menù");
        // Removal touches only sortedVoices; the voice stays in voices, so storeState records it
        // under removedVoices.
        miDel.addListener(SWT.Selection, l -> {
            if (tableViewer.getSelection().isEmpty()) {
                return;
            }
            StructuredSelection ss = (StructuredSelection) tableViewer.getSelection();
            for (Object object : ss) {
                sortedVoices.remove(object);
            }
            tableViewer.refresh();
        });
    }

    private void openVoice(IMenuVoice menuVoice) {
        // aggiorno la perspective
        if (menuVoice.getPerspectiveId() != null) {
            // The perspective is switched before the part is created, so the part opens in it.
            partService.switchPerspective(menuVoice.getPerspectiveId());

        }
        MPart part = partService.createPart(menuVoice.getId());
        // createPart returns null when no part descriptor has this id; in that case nothing is
        // shown.
        if (part != null) {
            partService.showPart(part, EPartService.PartState.ACTIVATE);
        }
    }

    @Focus
    public void setFocus() {
        tableViewer.getTable().setFocus();
    }

    @PersistState
    public void storeState(@Preference(nodePath = ID) IEclipsePreferences prefs) {
        // Old keys are dropped first so they don't outlive an empty list.
        prefs.remove("sortedVoices");
        // pezzi voci rimossi
        prefs.remove("removedVoices");
        // This collector has no merge function, so duplicate ids in voices make it throw
        // IllegalStateException.
        Map<String, IMenuVoice> voicesMap = voices.stream().collect(Collectors.toMap(v -> v.getId(), v -> v));
        // Whatever is left after taking out the shown ids are the voices the user removed.
        for (IMenuVoice v : sortedVoices) {
            voicesMap.remove(v.getId());
        }

        if (sortedVoices.size() > 0) {
            String vals = sortedVoices.stream().map(v -> v.getId()).collect(Collectors.joining(";"));
            prefs.put("sortedVoices", vals);
            // Only coloured voices are written; voice "a" with colour 3 and voice "b" with colour
            // 0 give "a:3".
            vals = sortedVoices.stream().filter(v -> v.getVoiceColor() != 0)
                    .map(v -> v.getId() + ":" + v.getVoiceColor())
                    .collect(Collectors.joining(";"));
            if (!vals.isEmpty()) {
                prefs.put("colorVoices", vals);
            }
        }
        // parti di default non presenti
        if (voicesMap.size() > 0) {
            String vals = voicesMap.values().stream().map(v -> v.getId()).collect(Collectors.joining(";"));
            prefs.put("removedVoices", vals);
        }

        try {
            // A flush failure is only printed; the values stay in the node.
            prefs.flush();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }

    private List<IMenuVoice> filterVoices(IEclipsePreferences prefs) {
        String vals = prefs.get("sortedVoices", null);
        // The TreeMap keyed by a running counter keeps the stored order; stored ids the service no
        // longer has are skipped.
        Map<Integer, IMenuVoice> mapVoices = new TreeMap<>();
        // The LinkedHashMap keeps service order for voices missing from the stored order; on
        // duplicate ids the last one wins.
        Map<String, IMenuVoice> voicesMap = voices.stream()
                .collect(Collectors.toMap(v -> v.getId(), v -> v, (x, y) -> y, LinkedHashMap::new));
        int i = 0;
        if (vals != null) {
            for (final String row : vals.split(";")) {
                if (voicesMap.containsKey(row)) {
                    mapVoices.put(i++, voicesMap.get(row));
                    // Removing the id here means it is placed only once, even if it appears twice
                    // in the stored string.
                    voicesMap.remove(row);
                }
            }
        }
        vals = prefs.get("removedVoices", null);
        if (vals != null) {
            for (final String row : vals.split(";")) {
                voicesMap.remove(row);
            }
        }
        // Example: service order a, b, c, d, stored "c;a" and removed "d" give c, a, b; new
        // service voices go to the end.
        final List<IMenuVoice> voices = new ArrayList<>(mapVoices.values());
        voices.addAll(voicesMap.values());

        vals = prefs.get("colorVoices", null);
        if (vals != null) {
            for (final String val : vals.split(";")) {
                // Each entry is split into id and colour; an entry with no colon makes row[1]
                // throw, and a non-numeric colour makes parseInt throw NumberFormatException.
                final String[] row = val.split(":");
                // Colours are applied only to voices in the returned list; removed voices keep
                // whatever colour they had.
                for (IMenuVoice mv : voices) {
                    if (mv.getId().equals(row[0])) {
                        mv.setVoiceColor(Integer.parseInt(row[1]));
                        break;
                    }
                }
            }
        }


        return voices;
    }

}
