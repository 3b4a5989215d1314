/*
 * Shows pending preorders in a tree with filters, lets the user start a new order and exports the
 * visible rows. Rows come from the approval service, are sorted by item code and date, and are
 * cached in the preorders field. Date, radio and checkbox changes re-filter that cache without
 * fetching again. The refresh button and service change events fetch fresh rows. Filter choices
 * and the table layout are saved to preferences and read back when the part is built.
 */
package com.pelladex.logistic.parts.approval;

import com.pelladex.logistic.data.IApprovalService;
import com.pelladex.logistic.data.ICustomService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.OrderType;
import com.pelladex.logistic.data.model.OrderTypeCust;
import com.pelladex.logistic.data.model.trans.Preorder;
import com.pelladex.logistic.dialogs.ApprovalDialog;
import com.pelladex.logistic.parts.accs.IExportablePart;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Timer;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.EPartService.PartState;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.osgi.service.prefs.BackingStoreException;

public class OrderApprovalPart extends APart implements PropertyChangeListener, IExportablePart {

    /**
     * Holds the filter text box, which gets focus when the part is activated and whose shell
     * parents the new-order dialog.
     */
    private Control dftControl;

    @Inject
    IApprovalService approvalService;
    
    @Inject 
    ICustomService customService;
    
    @Inject
    IItemService itemService;

    @Inject
    EPartService partService;

    TreeViewer viewer;
    private Timer timer;

    /**
     * Sorted but unfiltered rows from the last fetch. The filter controls work on this cache so
     * they need no service call.
     */
    List<Preorder> preorders;
    
    DateTime dateLimit;
    
    Button all, product, productM, material, onlyFirst;
    /**
     * The seven-column grid matches the first row of controls built in buildBody: filter text,
     * label, date, radio group, checkbox and two buttons. The table then spans all seven columns
     * below them.
     */
    @PostConstruct
    public void createComposite(Composite parent, EMenuService menuService, ESelectionService selectionService,
            @Preference(nodePath = "com.pelladex.logistic.orderapproval.part") IEclipsePreferences prefs) {
        parent.setLayout(new GridLayout(7, false));
        buildHead(parent);
        buildBody(parent, prefs);
        bindData(menuService, selectionService);
    }

    @PersistState
    public void storeState(@Preference(nodePath = "com.pelladex.logistic.orderapproval.part") IEclipsePreferences prefs) {
        // If viewer is null the part was never built, so there are no widgets to read.
        if(viewer != null) {
            prefs.putBoolean("all", all.getSelection());
            prefs.putBoolean("product", product.getSelection());
            prefs.putBoolean("productM", productM.getSelection());
            prefs.putBoolean("material", material.getSelection());
            prefs.putBoolean("onlyFirst", onlyFirst.getSelection());
            storeLayout(viewer, prefs);
            try {
                // Flush writes the values to the backing store. If it fails, the stack trace is
                // printed and the part still closes.
                prefs.flush();
            } catch (BackingStoreException e) {
                e.printStackTrace();
            }
        }
        
    }

    @PreDestroy
    void cleanup() {
        // Undoes the registration in bindData, so service events no longer reach a disposed
        // viewer.
        approvalService.removePropertyChangeListener(this);
        if (timer != null) {
            timer.cancel();
        }
    }

    private void loadData() {
        // Sorting has to come before filter, because the only-first step assumes each item's
        // orders are next to each other.
        viewer.setInput(filter(preorders = sort(approvalService.getPreorders())));
    }

    /**
     * Orders by item code, then by order date within the same code, so each item's orders are
     * adjacent and earliest first; the "only first" filter depends on this.
     */
    private List<Preorder> sort(List<Preorder> po) {
        List<Preorder> prs = po.stream().sorted((p1, p2) -> {
            int c = p1.getItem().getCode().compareTo(p2.getItem().getCode());
            return c != 0 ? c : p1.getOrderDate().compareTo(p2.getOrderDate());
        }).collect(Collectors.toList());
        return prs;
    }
    
    
    /**
     * Returns null for a null list. The date limit, the only-first reduction and the radio choice
     * are applied in turn.
     */
    private Object filter(List<Preorder> list) {
        if(list == null)
            return null;
        // Builds the order-type codes that separate the two product radios: customer types whose
        // open-order flag is "A", plus types whose related order is one of those codes. Only one
        // level of relation is followed.
        List<OrderType> ot = approvalService.getOrderTypes();
        List<String> ord = ot.stream().filter(o->o instanceof OrderTypeCust && ((OrderTypeCust)o).getOpenOrder().compareTo("A") == 0)
                .map(o->o.getCode()).collect(Collectors.toList());
        List<String> ord1 = ot.stream().filter(o->ord.contains(o.getRelatedOrder()))
                .map(o->o.getCode()).collect(Collectors.toList());
        ord.addAll(ord1);
        // SWT DateTime months start at zero, hence the +1. The default value set in buildBody
        // (9999, 11, 31) becomes 9999-12-31.
        LocalDate limit = LocalDate.of(dateLimit.getYear(), dateLimit.getMonth() + 1, dateLimit.getDay());
        // This reduction runs before the date and type tests. If an item's earliest order is later
        // than the limit, or fails the radio test, the whole item is hidden; the next order does
        // not take its place.
        if(onlyFirst.getSelection()) {
            // sentinel that never matches a real item code, so the first entry is always kept
            String item ="§§§§§§§§§§§";
            List<Preorder> olist = new ArrayList<>();
            for(Preorder p :list) {
                if(!item.equals(p.getItem().getCode())) {
                    olist.add(p);
                    item = p.getItem().getCode();
                }
            }
            list = olist;
        }
        return list.stream().filter(pr -> {
            if(pr.getOrderDate().compareTo(limit) > 0)
                return false;
            // With the radios: product takes WIP items whose type is outside the special codes,
            // productM takes WIP items whose type is inside them, and material takes non-WIP
            // items.
            if((all.getSelection()) || 
                    (product.getSelection() && pr.getItem().isWip() && !ord.contains(pr.getType())) ||
                    (productM.getSelection() && pr.getItem().isWip() && ord.contains(pr.getType())) ||
                            (material.getSelection() && !pr.getItem().isWip()))
                return true;
            else
                return false;
            }).collect(Collectors.toList());
    }

    private void refresh() {
        // Re-filters the cached rows without fetching them again. If nothing has been loaded yet,
        // the input is null.
        viewer.setInput(filter(preorders));
        viewer.refresh();
    }
    private void buildBody(Composite parent, IEclipsePreferences prefs) {
        Text filterText = new Text(parent, SWT.BORDER);
        GridData gd;
        filterText.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
        gd.widthHint = 180;
        dftControl = filterText;
        
        Label l = new Label(parent, SWT.NONE);
        l.setText("Sino a data emissione");
        dateLimit = new DateTime(parent, SWT.DROP_DOWN | SWT.DATE);
        // Month 11 is December because months start at zero. A date this late means no limit until
        // the user picks one.
        dateLimit.setDate(9999, 11, 31);
        dateLimit.addListener(SWT.Selection, ls->refresh());
        
        Group g = new Group(parent, SWT.NONE);
        l = new Label(g, SWT.NONE);
        l.setText("Ordini da visualizzare");
        g.setLayout(new RowLayout(SWT.HORIZONTAL));
        all = new Button(g, SWT.RADIO);
        all.setSelection(true);
        all.setText("Tutti");
        all.addListener(SWT.Selection, ls->refresh());
        
        product = new Button(g, SWT.RADIO);
        product.setText("Prodotti");
        product.addListener(SWT.Selection, ls->refresh());
        productM = new Button(g, SWT.RADIO);
        productM.setText("Prodotti ord.Ap.");
        productM.addListener(SWT.Selection, ls->refresh());
        material = new Button(g, SWT.RADIO);
        material.setText("Materia Prima");
        material.addListener(SWT.Selection, ls->refresh());
        
        onlyFirst = new Button(parent, SWT.CHECK);
        onlyFirst.setText("Solo primo ordine");
        onlyFirst.setToolTipText("Visualizzare solamente il primo ordine di ogni articolo");
        onlyFirst.addListener(SWT.Selection, ls->refresh());
        
        Button buildOrder = new Button(parent, SWT.PUSH);
        buildOrder.setText("Crea ordine");
        buildOrder.setToolTipText("Crea un nuovo ordine");
        
        Button refresh = new Button(parent, SWT.PUSH);
        refresh.setText("Aggiorna");
        refresh.setToolTipText("Aggiorna i dati");

        Composite tableShell = new Composite(parent, SWT.NONE);
        tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 7, 1));
        viewer = new TreeViewer(tableShell, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
        viewer.setContentProvider(new OrderContentProvider());
        viewer.getTree().setHeaderVisible(true);
        viewer.getTree().setLinesVisible(true);
        try {
            // The builder receives a supplier of the filter text. If setup fails, the error is
            // shown and the rest of buildBody is skipped, including the listeners below and the
            // saved preferences.
            ATableBuilder.get(viewer, filterText::getText, null, Preorder.class, null).init();
        } catch (Exception e) {
            showErrMsg(e, viewer.getTree().getShell());
            return;
        }

        filterText.addTraverseListener(e1 -> {
            // Only Enter triggers a refresh, so the text is not re-applied on every keystroke. The
            // cache and the date and radio filters are left as they are.
            if (e1.detail != SWT.TRAVERSE_RETURN)
                return;
            viewer.refresh();
        });
        
        buildOrder.addListener(SWT.Selection, ls->{
            buildOrder();
        });
        refresh.addListener(SWT.Selection, ls->{
            try {
                setBusy();
                loadData();    
                viewer.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The busy state is cleared even when loading throws.
                setIdle();
            }
            
        });
        
        // Setting these selections from code fires no Selection event, so no refresh runs here.
        // All five keys are saved together, so the radios come back in a consistent state.
        all.setSelection(prefs.getBoolean("all",  true));
        product.setSelection(prefs.getBoolean("product",  false));
        productM.setSelection(prefs.getBoolean("productM",  false));
        material.setSelection(prefs.getBoolean("material",  false));
        onlyFirst.setSelection(prefs.getBoolean("onlyFirst",  false));
        restoreLayout(viewer, prefs);
    }

    private void buildOrder() {
        ApprovalDialog approvalDialog = new ApprovalDialog(dftControl.getShell(), approvalService, itemService,
                null, false, customService);
        // Nothing happens if the dialog is cancelled.
        if (approvalDialog .open() != Window.OK) return;
        MPart part = partService.createPart("com.pelladex.logistic.approve.part");
        // The approve part receives the new preorder and order type through transient data under
        // these two keys.
        part.getTransientData().put("preorder", approvalDialog.getNewPreorder());
        part.getTransientData().put("orderType", approvalDialog.getNewType());

        partService.showPart(part, PartState.ACTIVATE);
    }

    private void bindData(EMenuService menuService, ESelectionService selectionService) {
        menuService.registerContextMenu(viewer.getControl(), "com.pelladex.logistic.popupmenu.approval");
        viewer.addSelectionChangedListener(sc -> {
            IStructuredSelection selection = viewer.getStructuredSelection();
            // Passes the selected preorders to the workbench as a list, for the registered context
            // menu and other consumers.
            selectionService.setSelection(Arrays.asList(selection.toArray()));
        });

        approvalService.addPropertyChangeListener(this);
    }

    private void buildHead(Composite parent) {
    }

    @Focus
    public void setFocus() {
        if (dftControl != null)
            dftControl.setFocus();

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Reads the vertical scroll position before the reload and uses 0 if the tree or the
        // scroll bar is missing. It is restored afterwards, so a background change does not move
        // the view back to the top.
        int i = Optional.ofNullable(viewer.getTree()).map(o->o.getVerticalBar()).map(o->o.getSelection()).orElse(0);
        loadData();
        viewer.refresh();
        if(i>0 && viewer.getTree()  != null && viewer.getTree().getVerticalBar() !=null)
            viewer.getTree().getVerticalBar().setSelection(i);
    }

    @Override
    public String[][] getContent() {
        if (viewer == null)
            return null;
        List<String[]> content = new ArrayList<String[]>();
        int cc = viewer.getTree().getColumnCount();
        String[] r = new String[cc];
        content.add(r);

        for (int i = 0; i < r.length; i++)
            r[i] = viewer.getTree().getColumn(i).getText();

        for (TreeItem ti : viewer.getTree().getItems()) {
            r = new String[cc];
            content.add(r);
            for (int i = 0; i < r.length; i++)
                r[i] = ti.getText(i);
        }
        return content.toArray(new String[0][0]);
    }

}
