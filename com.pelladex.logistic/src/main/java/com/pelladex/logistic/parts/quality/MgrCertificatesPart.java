/*
 * Shows item certificates in an editable table inside a workbench part. A header of controls
 * chooses what to load, and a search box sets a text filter. Every load goes through loadData. It
 * asks the certificate service for the list, gives each certificate the cached PPAP levels and its
 * customer order, and sets the list as the table input. Cell edits come back through the model
 * listener to updateItem, which writes either the order or the certificate. Service events cause a
 * reload only after a first load, and the column layout is saved to and restored from the part's
 * preference node.
 */
package com.pelladex.logistic.parts.quality;

import com.pelladex.logistic.data.ICertificateService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.CustOrder;
import com.pelladex.logistic.data.model.CustOrderPk;
import com.pelladex.logistic.data.model.ItemCertificate;
import com.pelladex.logistic.data.model.ItemCertificateType;
import com.pelladex.logistic.parts.accs.IExportablePart;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.jfacesupport.IModelModifyListener;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.widgets.ButtonFactory;
import org.eclipse.jface.widgets.LabelFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

public class MgrCertificatesPart extends APart implements PropertyChangeListener, IExportablePart {
	private TableViewer tableViewer;
	private Control dftControl;
	@Inject
	ICertificateService certificateService;
	@Inject
	IOrderService orderService;
	@Inject
	IItemService itemService;
	@Inject
	ESelectionService selectionService;
	private ComboViewer cType;

	private String[] ppapLevels;
	private Button bShowAll;
	/**
	 * The table builder (through a supplier) and getCertificates both read this text filter. It is
	 * null until Enter is first pressed in the search box, then holds the uppercased text,
	 * possibly empty.
	 */
	private String filter = null;

	/**
	 * Set by the first loadData call; until then propertyChange ignores certificate service
	 * events, so they never trigger a load on their own.
	 */
	private boolean loaded = false;

	@PostConstruct
	public void createComposite(Composite parent,
			@Preference(nodePath = "com.pelladex.logistic.quality.certificates.part") IEclipsePreferences prefs) {
		parent.setLayout(new GridLayout(1, false));

		// The header must be built first because it creates bShowAll and cType, which the search
		// listener and loadData read.
		buildHeader(parent);

		buildBody(parent, prefs);
	}

	@PersistState
	public void storeState(
			@Preference(nodePath = "com.pelladex.logistic.quality.certificates.part") IEclipsePreferences prefs) {
		// tableViewer is null until buildBody has run, and then there is no layout to save.
		if (tableViewer != null) {
			storeLayout(tableViewer, prefs);
			try {
				// Writes the stored layout to the preference store; a failure is only printed, not
				// rethrown.
				prefs.flush();
			} catch (BackingStoreException e) {
				e.printStackTrace();
			}
		}
	}

	private void buildBody(Composite parent, IEclipsePreferences prefs) {
		Text txtSearch = new Text(parent, SWT.BORDER);
		txtSearch.setMessage("Filtro certificati");
		txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		tableViewer = new TableViewer(tableShell, SWT.FULL_SELECTION | SWT.SINGLE);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());

		tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		IModelModifyListener mml = new IModelModifyListener() {
			@Override
			public boolean isEditable(Object model, Method method) {
				// The PPAP level and closed columns change the linked customer order, so they are
				// editable only when the certificate has one; other columns follow the default
				// rule.
				if (method.getName().equals("getPpapLevel")) {
					if (((ItemCertificate) model).getOrder() != null) {
						return true;
					} else {
						return false;
					}
				}
				if (method.getName().equals("isClosed")) {
					if (((ItemCertificate) model).getOrder() != null) {
						return true;
					} else {
						return false;
					}
				}
				return IModelModifyListener.super.isEditable(model, method);
			}

			@Override
			public void modelUpdate(Object model) {
				// Each committed edit is persisted at once through updateItem.
				updateItem(model);
			}
		};
		try {
			// If the table builder fails, the error is shown and the rest of the setup is skipped:
			// the search listener, the selection and service listeners, and the saved layout.
			ATableBuilder.get(tableViewer, () -> filter, mml, ItemCertificate.class, null).init();
		} catch (Exception e) {
			showErrMsg(e,tableViewer.getTable().getShell());
			return;
		}

		txtSearch.addTraverseListener(e1 -> {
			// Only the Return key applies the search; other traversals leave the filter unchanged.
			if (e1.detail != SWT.TRAVERSE_RETURN) {
				return;
			}
			// Stored uppercased, so typing abc stores ABC; an empty box stores an empty string,
			// not null.
			filter = txtSearch.getText().toUpperCase();
			try {
				loadData(bShowAll.getSelection());
				tableViewer.refresh();
			} catch (Exception ex) {
				showErrMsg(ex,bShowAll.getShell());
				return;
			} finally {
				setIdle();
			}
		});

		buildEvents();

		restoreLayout(tableViewer, prefs);
	}

	private void updateItem(Object o) {
		ItemCertificate ic = (ItemCertificate) o;
		// An edit flagged as an order change updates the customer order instead of the
		// certificate.
		if (ic.isUpdateOrder() || ic.isUpdateOrderQty()) {
			if (ic.isUpdateOrder()) {
				// PPAP is written only when isUpdateOrder is set, and a null level is sent as an
				// empty string.
				orderService.updateOrderPpap(ic.getOrder().getKey(),
						Optional.ofNullable(ic.getOrder().getPpapLevel()).orElse(""));
			}
			// The closed status is written in both order cases, including quantity-only changes.
			orderService.updateOrderStatus(ic.getOrder().getKey(), ic.getOrder().isClosed());
			// Clearing both flags sends the next edit of this row to the certificate unless that
			// edit sets them again.
			ic.setUpdateOrder(false);
			ic.setUpdateOrderQty(false);
		} else {
			certificateService.updateCertificate((ItemCertificate) o);
		}

	}

	private void buildEvents() {
		tableViewer.addSelectionChangedListener(e -> {
			IStructuredSelection selection = tableViewer.getStructuredSelection();
			// Publishes the first selected certificate to the workbench selection, or null when
			// the selection is empty.
			selectionService.setSelection(selection.getFirstElement());
		});

		// Registered here and removed in cleanup; propertyChange then reacts to certificate
		// service events.
		certificateService.addPropertyChangeListener(this);

	}

	private void buildHeader(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		c.setLayout(new GridLayout(5, false));

		bShowAll = new Button(c, SWT.CHECK);
		bShowAll.setText("Visualizzare anche i certificati scaduti?");

		LabelFactory.newLabel(SWT.NONE).text("Tipo certificato").create(c);
		cType = new ComboViewer(c, SWT.DROP_DOWN | SWT.READ_ONLY);
		cType.setContentProvider(ArrayContentProvider.getInstance());
		cType.setLabelProvider(LabelProvider.createTextProvider(v -> v.toString()));
		// Changing the type reloads at once, keeping the current checkbox state and text filter.
		cType.addSelectionChangedListener(s -> loadData(bShowAll.getSelection()));
		cType.setInput(ItemCertificateType.values());

		Button sClear = ButtonFactory.newButton(SWT.PUSH).text("⌫").tooltip("Visualizza tutti i tipi di certificato")
				.create(c);
		// Clearing the selection fires the combo's selection listener, which reloads with no type.
		sClear.addListener(SWT.Selection, l -> cType.setSelection(new StructuredSelection()));

		Button bReload = new Button(c, SWT.PUSH);
		bReload.setText("Ricarica");
		bReload.setToolTipText("Ricarica l'elenco");
		bReload.addListener(SWT.Selection, l -> {
			try {
				loadData(bShowAll.getSelection());
			} catch (Exception e) {
				showErrMsg(e,bShowAll.getShell());
				return;
			} finally {
				setIdle();
			}
		});
	}

	private void loadData(boolean all) {
		// Set before the query, so the part counts as loaded even if the query fails.
		loaded = true;
		try {
			setBusy();
			// PPAP levels are fetched once and reused by every later load.
			if (ppapLevels == null) {
				ppapLevels = itemService.getPpapLevels();
			}
			// An empty combo selection passes a null type to the service.
			ItemCertificateType type = cType.getStructuredSelection().isEmpty() ? null
					: (ItemCertificateType) cType.getStructuredSelection().getFirstElement();
			// The service receives the negated checkbox state: with the box unchecked, true is
			// passed.
			tableViewer.setInput(insertCertificateData(certificateService.getCertificates(!all, filter, type)));
		} finally {
			setIdle();
		}
	}

	/**
	 * Imposta i livelli PPAP e inserisce il riferimento ad ordine se necessario
	 */
	private List<ItemCertificate> insertCertificateData(List<ItemCertificate> certificates) {
		// A null list is passed on, so the table gets a null input.
		if (certificates == null) {
			return null;
		}
		for (ItemCertificate cert : certificates) {
			// Every certificate gets a reference to the same cached array.
			cert.setPpapLevels(ppapLevels);
			// Only certificates with a non-blank order type get an order lookup. For example, a
			// type of only spaces skips the lookup and leaves the order as loaded.
			if (cert.getType() != null && !cert.getType().isBlank()) {
				// The order key is built from the certificate's type, year, number and prg fields.
				CustOrderPk key = new CustOrderPk();
				key.setType(cert.getType());
				key.setYear(cert.getYear());
				key.setNumber(cert.getNumber());
				key.setPrg(cert.getPrg());
				cert.setOrder(orderService.find(CustOrder.class, key));
			}
		}
		return certificates;
	}

	@Focus
	public void setFocus() {
		if (dftControl != null) {
			dftControl.setFocus();
		}
	}

	@PreDestroy
	void cleanup() {
		certificateService.removePropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events that arrive before the table exists or before the first load are ignored.
		if (tableViewer != null && loaded) {
			// Only this property triggers a reload; any other event just refreshes the existing
			// rows.
			if (evt.getPropertyName().equals("itemCertificate")) {
				loadData(bShowAll.getSelection());
			}
			tableViewer.refresh();
		}
	}

	@Override
	public String[][] getContent() {
		// Returns null when the body was never built.
		if (tableViewer != null) {
			List<String[]> content = new ArrayList<>();
			int cc = tableViewer.getTable().getColumnCount();
			// The first row holds the column headers, followed by one row per table item with each
			// cell's text. For 3 columns and 2 items, the result is a 3 by 3 array.
			String[] r = new String[cc];
			content.add(r);
			for (int i = 0; i < r.length; i++) {
				r[i] = tableViewer.getTable().getColumn(i).getText();
			}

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
