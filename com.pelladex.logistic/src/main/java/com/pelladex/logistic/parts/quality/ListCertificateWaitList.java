/*
 * Shows a tree of order lines that are waiting for a certificate. Loading asks the order service
 * for picking lists and, for each of their details, asks the certificate service whether the
 * list's account needs a certificate for it on the list's build date; each matching detail becomes
 * one Preorder row. A filter field, applied on Enter, and a refresh button sit above the tree, and
 * the selected row is published to the selection service for use with the registered context menu.
 */
package com.pelladex.logistic.parts.quality;

import com.pelladex.logistic.data.ICertificateService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.PickingListDetail;
import com.pelladex.logistic.data.model.trans.Preorder;
import com.pelladex.logistic.parts.approval.OrderContentProvider;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class ListCertificateWaitList extends APart {

	/**
	 * Filter field assigned when the body is built; focus goes here when the part is activated.
	 */
	private  Control dftControl;
	

	@Inject
	ICertificateService certificateService;
	
	@Inject
	IOrderService orderService;
	
	@Inject
	EPartService partService;

	TreeViewer viewer;

	@PostConstruct
	public void createComposite(Composite parent, EMenuService menuService, ESelectionService selectionService) {
		parent.setLayout(new GridLayout(2, false));
		buildHead(parent);
		buildBody(parent);
		loadData();
		bindData(menuService, selectionService);
	}

	// Checks the certificate requirement for every detail of the picking lists, and lists the
	// orders of those that need one
	private void loadData() {
		List<Preorder> waiting = new ArrayList<>();
		List<PickingList> pls = orderService.getPickingLists(false, null, null);
		for (PickingList pl : pls) {
			for (PickingListDetail dtl : pl.getDetail()) {
				// The build date is cut down to a date with toLocalDate, so only its day matters
				// to the check. One row is added per qualifying detail, so an order with several
				// such details appears several times.
				if (certificateService.isCertificateNeeded(pl.getAccount(), dtl, pl.getBuildDate().toLocalDate())) {
					Preorder pr = new Preorder();
					pr.setType(dtl.getoType());
					pr.setYear(dtl.getoYear());
					pr.setNumber(dtl.getoNum());
					pr.setItem(dtl.getItem());
					pr.setQuantity(dtl.getQuantity());
					waiting.add(pr);
				}
			}
		}
		// Replacing the input drops every row from a previous load.
		viewer.setInput(waiting);
	}
	
	private void buildBody(Composite parent) {

		Text filterText = new Text(parent, SWT.BORDER);
		filterText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		this.dftControl = filterText;

		Button refresh = new Button(parent, SWT.PUSH);
		refresh.setText("Aggiorna");
		refresh.setToolTipText("Aggiornamento dati");

		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		viewer = new TreeViewer(tableShell,
				SWT.MULTI | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.setContentProvider(new OrderContentProvider());
		viewer.getTree().setHeaderVisible(true);
		viewer.getTree().setLinesVisible(true);
		try {
			// The table builder gets the filter text through a supplier, so it reads the current
			// text at each refresh. If init throws, the error is shown and the method returns
			// before the Enter and refresh listeners are attached.
			ATableBuilder.get(viewer, () -> filterText.getText(), null, Preorder.class, null).init();
		} catch (Exception e) {
			showErrMsg(e, viewer.getTree().getShell());
			return;
		}

		filterText.addTraverseListener(e1 -> {
			// Only Return triggers the refresh that applies the filter; typing alone does not.
			if (e1.detail != SWT.TRAVERSE_RETURN) {
				return;
			}
			viewer.refresh();
		});

		// The button reruns the whole load against the services, unlike Return, which only
		// refilters rows already loaded.
		refresh.addListener(SWT.Selection, l -> refreshData());
	}
	
	private void refreshData() {
		loadData();
		viewer.refresh();
	}

	private void bindData(EMenuService menuService, ESelectionService selectionService) {
		menuService.registerContextMenu(viewer.getControl(), "com.pelladex.logistic.popupmenu.certificatewait");
		viewer.addSelectionChangedListener(sc -> {
			IStructuredSelection selection = viewer.getStructuredSelection();
			// Only the first selected row is published even though the tree allows multiple
			// selection; an empty selection publishes null.
			selectionService.setSelection(selection.getFirstElement());
		});
	}

	private void buildHead(Composite parent) {

	}

	@Focus
	public void setFocus() {
		if (this.dftControl != null) {
			dftControl.setFocus();
		}
	}

}
