/*
 * Builds a view of work-in-progress rows for the item last received on the item-selection event
 * topic, reloading them from IItemService when that event arrives or when either checkbox is
 * toggled. The current item, the last loaded list in source and the minimum-quantity field are
 * shared state. Each reload stores the raw list in source and shows filter(source), while Return
 * in the quantity field re-filters source without calling the service. createComposite must build
 * the head, then the body, then restore the layout, because the handlers read the head buttons and
 * the layout restore needs the viewer.
 */
package com.pelladex.logistic.parts.analysis;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.trans.ItemWipTmpData;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.NumericText;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

public class WipAnalyisisPart extends APart {
    
    /**
     * Also used as the preference node path, so the column layout restored at creation and saved
     * in storeState share one node.
     */
    public static final String ID     = "com.pelladex.logistic.analysis.wip.part";
    private Control           dftControl;
         
    @Inject
    IItemService itemService;
    
    private TableViewer data;
    /**
     * Unfiltered result of the last service call, kept so the quantity filter can be reapplied
     * without reloading; null until the first load.
     */
    List<? extends ItemWipTmpData> source;
    private Button detailed;
    private Button gesAv;
    private NumericText filterQty;
    
    /**
     * Last item received from the selection event; while null, toggling a checkbox loads nothing.
     */
    private Item item;
    
    @PostConstruct
    public void createComposite(final Composite parent,final MPart mpart,final IEventBroker broker,@Preference(nodePath = ID)final IEclipsePreferences prefs){
        // Four columns: the head puts its two checkboxes, label and quantity field on one row, and
        // the body controls span all four.
        parent.setLayout(new GridLayout(4, false));
        final ResourceManager resMgr = new LocalResourceManager(JFaceResources.getResources(), parent);
        parent.setBackground(resMgr.createColor(new RGB(204, 221, 255)));
        buildHead(parent);
        buildBody(parent);
        buildBottom(parent);
        // Must follow buildBody, since it works on the viewer that buildBody creates.
        restoreLayout(data, prefs);
    }
    
    @Inject
    @Optional
    private void subscribeTopicFieldUpdated(@UIEventTopic("TOPIC_ITEM/ITEM/SELECTED")final ItemBroadcastData itemData) {
        
        item = itemData.getItem();
        // The event can arrive before the viewer exists or after its control is disposed; in both
        // cases only the item is remembered.
        if(data != null && !java.util.Optional.ofNullable(data.getControl()).map(c->c.isDisposed()).orElse(false)) {
            // Assigns source inside the call so the raw list is cached and the filtered one is
            // shown; the checkbox states select the detail and progress variants of the query.
            data.setInput(filter(source = itemService.getWipTmpData(item.getCode(), detailed.getSelection(),gesAv.getSelection())));
            data.refresh();
        }
    }
    
    /**
     * A minimum of zero disables filtering, and a null list passes through unchanged; otherwise
     * only rows whose quantity is strictly greater survive, e.g. minimum 10 keeps 12 but drops 5
     * and 10.
     */
    private List<? extends ItemWipTmpData> filter(final List<? extends ItemWipTmpData> list){
        return list == null || filterQty.getValue().compareTo(BigDecimal.ZERO) == 0 ? list : list.stream().filter(p->p.getQuantity().compareTo(filterQty.getValue()) > 0).collect(Collectors.toList());
    }

    private void buildBottom(final Composite comp) {
        
    }

    private void buildBody(final Composite comp) {
        final Text filterText = new Text(comp, SWT.BORDER);
        GridData gd;
        filterText.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 4, 1));
        gd.widthHint = 400;
        // The filter text box is the control that setFocus targets.
        dftControl = filterText;
        final Composite tableShell = new Composite(comp, SWT.NONE);
        tableShell.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 4, 1));
        data = new TableViewer(tableShell, SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
        data.setContentProvider(ArrayContentProvider.getInstance());
        data.getTable().setHeaderVisible(true);
        data.getTable().setLinesVisible(true);
        
        try {
            // The builder is handed a supplier that reads the filter text each time it is called,
            // so it always sees the current text.
            ATableBuilder.get(data,()->filterText.getText(),null,ItemWipTmpData.class,null).init();
        } catch (Exception e) {
            showErrMsg(e,data.getTable().getShell());
            // If the table setup throws, the error is shown and the Return listener below is never
            // attached.
            return;
        }
        
        
        filterText.addTraverseListener(new TraverseListener() {

            @Override
            public void keyTraversed(final TraverseEvent event) {
                if(event.detail != SWT.TRAVERSE_RETURN){
                    return;
                }
                // Refreshing makes the viewer re-evaluate its rows, so anything built on the
                // supplied filter text sees the new text.
                data.refresh();
            }
        });
    }

    private void buildHead(final Composite parent) {
        // Shared by both checkboxes: any toggle reloads from the service with the new checkbox
        // states, but only once an item is known.
        final Listener list = new Listener() {
            
            @Override
            public void handleEvent(final Event event) {

                if(item != null) {
                    data.setInput(filter(source = itemService.getWipTmpData(item.getCode(), detailed.getSelection(),gesAv.getSelection())));
                    data.refresh();
                }
                

            }
        };
        
        detailed = new Button(parent, SWT.CHECK);
        detailed.setText("Dettaglio ordine");
        detailed.setToolTipText("Esplodere il dettaglio dell'ordine");
        detailed.addListener(SWT.Selection, list);
        
        gesAv = new Button(parent, SWT.CHECK);
        gesAv.setText("Visualizza come avanzamento");
        gesAv.setToolTipText("Mostra le parti presso fornitore in lavorazione come in avanzamento dal fornitore");
        gesAv.addListener(SWT.Selection, list);
        
        final Label l = new Label(parent,SWT.NONE);
        l.setText("Quantità minima");
        filterQty = new NumericText(parent, SWT.BORDER, 11, 0);
        filterQty.setToolTipText("Inserire la quantità minima sotto cui non visualizzare la riga");
        GridData gd;
        filterQty.setLayoutData(gd = new GridData());
        gd.widthHint = 150;
        // Starts at zero so that no rows are hidden until a minimum is entered.
        filterQty.setValue(BigDecimal.ZERO);
        filterQty.addListener(SWT.Traverse, e->{
            if(e.detail == SWT.TRAVERSE_RETURN){
                // Re-filters the cached source rather than querying again, so a new minimum
                // applies to the data already loaded.
                data.setInput(filter(source));
                data.refresh();
                // Cancels the traversal so Return does not move focus away from the field.
                e.doit = false;
            }
        });
        
    }
    
    @Focus
    public void setFocus() {
        // Null when the part was not built, in which case focus is left alone.
        if (dftControl != null) {
            dftControl.setFocus();
        }
    }

    @PersistState
    public void storeState(@Preference(nodePath = ID) final IEclipsePreferences prefs) {
        if(data != null){
            storeLayout(data,prefs);
            try {
                // Flushing writes the stored layout to the backing store now; a failure is only
                // printed.
                prefs.flush();
            } catch (BackingStoreException e) {
                e.printStackTrace();
            }
        }
        
    }
}
