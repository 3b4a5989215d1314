/*
 * Provides an editor for one item certificate, linking a customer account and an item with a
 * required flag, optional validity dates and a note. On creation the form is built, then filled
 * from the part's transient data entry "actualCert" when present, and only then are change
 * listeners attached. Customer and item lists are filled by searching on Enter, and any later edit
 * marks the part dirty. Saving validates the three required choices, copies the form into the
 * certificate (creating one when none was loaded), stores it through the certificate service and
 * clears the dirty state.
 */
package com.pelladex.logistic.parts.quality;

import com.pelladex.logistic.data.IAccountService;
import com.pelladex.logistic.data.ICertificateService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemCertificate;
import com.pelladex.logistic.data.model.ItemCertificateType;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.editingsupport.SaveAction;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.Persist;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class EditCertificatePart extends APart {
	public static final String ID = "com.pelladex.logistic.editcertificate.part";

	@Inject
	EPartService partService;
	@Inject
	MDirtyable dirty;

	private MPart mpart;
	private Control dftw;

	@Inject
	IAccountService accountService;
	@Inject
	IItemService itemService;
	@Inject
	ICertificateService certificateService;

	/**
	 * The pattern has one grouping separator five digits from the right, so DecimalFormat groups
	 * digits in fives: 1234567 formats as 12,34567, with the separator symbol taken from the
	 * default locale.
	 */
	private NumberFormat accountFormat = new DecimalFormat("###,#####");
	private ComboViewer cust;
	private ComboViewer item;
	private DateTime fromDate;
	private DateTime toDate;
	private Combo enabled;
	private Text note;
	private Button bFromDate;
	private Button bToDate;

	/**
	 * Certificate being edited. It is null for a new one until save creates it, and later saves
	 * update that same instance.
	 */
	private ItemCertificate actualCert;

	@PostConstruct
	public void postConstruct(MPart mpart, Composite parent, EMenuService menuService) {
		this.mpart = mpart;
		parent.setLayout(new GridLayout(1, false));
		buildHead(parent);
		// Listeners are added only after loading, because the programmatic selections and setText
		// in loadData would otherwise fire them and open the part already dirty.
		loadData(mpart.getTransientData());
		buildListeners();
	}

	private void loadData(Map<String, Object> transientData) {
		// Without the key the form stays empty and save will create a new certificate.
		if (!transientData.containsKey("actualCert")) {
			actualCert = null;
			return;
		}
		// The working object is whatever the certificate service returns for the passed
		// certificate, and it is this object that save later modifies and stores.
		actualCert = certificateService.editCertificate(((ItemCertificate) transientData.get("actualCert")));
		// Each combo gets a one-element list holding the current value, so it can be shown
		// selected before any search replaces the list.
		cust.setInput(Arrays.asList(new Account[] { actualCert.getAccount() }));
		cust.setSelection(new StructuredSelection(actualCert.getAccount()));
		item.setInput(Arrays.asList(new Item[] { actualCert.getItem() }));
		item.setSelection(new StructuredSelection(actualCert.getItem()));
		// Index 1 is "SI" and index 0 is "NO", matching the item order set in buildHead.
		enabled.select(actualCert.isNeeded() ? 1 : 0);
		if (actualCert.getFromDate() != null) {
			// SWT months run from 0 to 11 while LocalDate months run from 1 to 12, so a date in
			// March (month value 3) is set as month 2. The checkbox is ticked so that save keeps
			// the date.
			this.fromDate.setDate(actualCert.getFromDate().getYear(), actualCert.getFromDate().getMonthValue() - 1,
					actualCert.getFromDate().getDayOfMonth());
			bFromDate.setSelection(true);
			this.fromDate.setEnabled(true);
		}
		if (actualCert.getToDate() != null) {
			this.toDate.setDate(actualCert.getToDate().getYear(), actualCert.getToDate().getMonthValue() - 1,
					actualCert.getToDate().getDayOfMonth());
			bToDate.setSelection(true);
			this.toDate.setEnabled(true);;
		}
		this.note.setText(actualCert.getNote() != null ? actualCert.getNote() : "");
		mpart.setLabel("Certificato " + actualCert.getAccount().getCompanyName() + " - " + actualCert.getItem().getCode());
	}

	private void buildListeners() {
		// Two listener kinds are needed because JFace viewers report selection changes, while
		// plain SWT widgets report Selection or Modify events.
		ISelectionChangedListener sl = l -> dirty.setDirty(true);
		Listener l1 = l -> dirty.setDirty(true);
		cust.addSelectionChangedListener(sl);
		item.addSelectionChangedListener(sl);
		fromDate.addListener(SWT.Selection, l1);
		toDate.addListener(SWT.Selection, l1);
		enabled.addListener(SWT.Selection, l1);
		bFromDate.addListener(SWT.Selection, l1);
		bToDate.addListener(SWT.Selection, l1);
		// Each checkbox also carries a listener that enables its date picker only while ticked;
		// save reads a picker only when its box is ticked.
		bFromDate.addListener(SWT.Selection, l -> fromDate.setEnabled(bFromDate.getSelection()));
		bToDate.addListener(SWT.Selection, l -> toDate.setEnabled(bToDate.getSelection()));
		note.addListener(SWT.Modify, l1);
	}

	private Composite buildHead(Composite p) {
		Composite parent = new Composite(p, SWT.NONE);
		parent.setLayout(new GridLayout(4, false));
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label clabel = new Label(parent, SWT.NONE);
		clabel.setText("Cliente");
		cust = new ComboViewer(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		cust.setContentProvider(ArrayContentProvider.getInstance());
		cust.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof Account acc) {
					return acc.getCompanyName() + " - " + accountFormat.format(acc.getCode());
				} else {
					return super.getText(element);
				}
			}
		});
		cust.setInput(null);
		GridDataFactory.fillDefaults().hint(500, SWT.NONE).applyTo(cust.getCombo());

		Label custS = new Label(parent, SWT.NONE);
		custS.setText("Cerca cliente");
		Text custSearch = new Text(parent, SWT.BORDER);
		// The customer search field is the control that receives focus when the part is activated.
		dftw = custSearch;
		custSearch.setLayoutData(new GridData(SWT.FILL, SWT.NONE, false, false));
		// Search is triggered by the Enter key
		custSearch.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Only the Enter key runs a query, and the typed text is upper-cased before it
				// goes to the account service. The first result, if any, is selected, which marks
				// the part dirty. setIdle runs in finally so the busy state ends even if the
				// service throws.
				if (e.keyCode == SWT.CR) {
					try {
						setBusy();
						List<Account> input = null;
						cust.setInput(input = accountService.getAccounts(custSearch.getText().toUpperCase()));
						cust.refresh();
						if (input != null && !input.isEmpty()) {
							cust.setSelection(new StructuredSelection(input.get(0)));
						}
					} finally {
						setIdle();
					}
				}
			}
		});
		GridDataFactory.fillDefaults().hint(300, SWT.NONE).applyTo(custSearch);

		Label citem = new Label(parent, SWT.NONE);
		citem.setText("Articolo");
		item = new ComboViewer(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		item.setContentProvider(ArrayContentProvider.getInstance());
		item.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof Item acc) {
					return acc.getCode() + " - " + acc.getDescription();
				} else {
					return super.getText(element);
				}
			}
		});
		item.setInput(null);
		GridDataFactory.fillDefaults().hint(500, SWT.NONE).applyTo(item.getCombo());

		Label itemS = new Label(parent, SWT.NONE);
		itemS.setText("Cerca Articolo");
		Text itemSearch = new Text(parent, SWT.BORDER);
		itemSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		itemSearch.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Same Enter-driven search as for customers, using the item service.
				if (e.keyCode == SWT.CR) {
					try {
						setBusy();
						List<Item> input = null;
						item.setInput(input = itemService.getItems(itemSearch.getText().toUpperCase()));
						item.refresh();
						if (input != null && !input.isEmpty()) {
							item.setSelection(new StructuredSelection(input.get(0)));
						}
					} finally {
						setIdle();
					}
				}
			}
		});
		GridDataFactory.fillDefaults().hint(300, SWT.NONE).applyTo(itemSearch);

		Label l = new Label(parent, SWT.NONE);
		l.setText("Certificato richiesto");
		// No entry is preselected, so a new certificate cannot be saved until NO or SI is chosen.
		enabled = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		enabled.setToolTipText("Selezionare se richiesto certificato di collaudo");
		enabled.setItems(new String[] { "NO", "SI" });
		enabled.setLayoutData(new GridData(SWT.DEFAULT, SWT.DEFAULT, false, false, 3, 1));

		
		l = new Label(parent, SWT.NONE);
		l.setText("Valido da data");
		fromDate = new DateTime(parent, SWT.MEDIUM | SWT.DROP_DOWN | SWT.DATE);
		// Date pickers start disabled and are enabled by their checkbox, or by loadData when the
		// certificate has that date.
		fromDate.setEnabled(false);
		bFromDate = new Button(parent, SWT.CHECK);
		bFromDate.setText("Abilita data validità");
		GridDataFactory.fillDefaults().span(2, 1).applyTo(bFromDate);
		
		l = new Label(parent, SWT.NONE);
		l.setText("Valido sino a data");
		toDate = new DateTime(parent, SWT.MEDIUM | SWT.DROP_DOWN | SWT.DATE);
		toDate.setEnabled(false);
		bToDate = new Button(parent, SWT.CHECK);
		bToDate.setText("Abilita data validità");
		GridDataFactory.fillDefaults().span(2, 1).applyTo(bToDate);
		
		l = new Label(parent, SWT.NONE);
		l.setText("Annotazioni");
		l.setLayoutData(new GridData(SWT.TOP, SWT.DEFAULT, false, false));
		note = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridDataFactory.fillDefaults().span(3, 1)
				.align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(note);
		
		return parent;
	}

	@Persist
	public SaveAction save() {
		// Checks run in the order customer, item, required flag; the first missing one shows an
		// error, takes focus and cancels the save before anything is copied into the certificate.
		if (cust.getSelection().isEmpty()) {
			MessageDialog.openError(cust.getCombo().getShell(), "Attenzione", "Occorre indicare il cliente");
			cust.getCombo().setFocus();
			return SaveAction.CANCEL;
		}
		if (item.getSelection().isEmpty()) {
			MessageDialog.openError(cust.getCombo().getShell(), "Attenzione", "Occorre indicare l'articolo");
			item.getCombo().setFocus();
			return SaveAction.CANCEL;
		}
		if (enabled.getSelectionIndex() < 0) {
			MessageDialog.openError(cust.getCombo().getShell(), "Attenzione", "Occorre se certificato gestito");
			enabled.setFocus();
			return SaveAction.CANCEL;
		}
		// A new certificate starts with type NONE, which the rule below turns into OTHER when it
		// is marked as needed.
		if (actualCert == null) {
			actualCert = new ItemCertificate();
			actualCert.setCertificateType(ItemCertificateType.NONE);
		}
		actualCert.setAccount((Account) cust.getStructuredSelection().getFirstElement());
		actualCert.setItem((Item) item.getStructuredSelection().getFirstElement());
		if (bFromDate.getSelection()) {
			// Adds 1 to the SWT month, the inverse of the shift in loadData.
			LocalDate c = LocalDate.of(fromDate.getYear(), fromDate.getMonth() + 1, fromDate.getDay());
			actualCert.setFromDate(c);
		} else {
			actualCert.setFromDate(null);
		}
		if (bToDate.getSelection()) {
			LocalDate c = LocalDate.of(toDate.getYear(), toDate.getMonth() + 1, toDate.getDay());
			actualCert.setToDate(c);
		} else {
			actualCert.setToDate(null);
		}
		// An empty note is stored as null, and loadData shows a null note as empty text.
		if (note.getText().isEmpty()) {
			actualCert.setNote(null);
		} else {
			actualCert.setNote(note.getText());
		}
		actualCert.setNeeded(enabled.getText().equals("SI"));
		// Keeps the type consistent with the flag: needed with NONE (as a new certificate starts)
		// becomes OTHER, not needed always becomes NONE, and any other type on a needed certificate
		// is kept.
		if (actualCert.isNeeded() && actualCert.getCertificateType() == ItemCertificateType.NONE) {
			actualCert.setCertificateType(ItemCertificateType.OTHER);
		}
		if (!actualCert.isNeeded() && actualCert.getCertificateType() != ItemCertificateType.NONE) {
			actualCert.setCertificateType(ItemCertificateType.NONE);
		}
		// On a failed store the message is shown, the part stays dirty and CANCEL is returned; the
		// values already copied into actualCert remain on it.
		try {
			certificateService.saveCertificate(actualCert);
		} catch (Exception e) {
			MessageDialog.openError(cust.getCombo().getShell(), "Errore", e.getMessage() != null ? e.getMessage() : e.toString());
			e.printStackTrace();
			return SaveAction.CANCEL;
		}
		// Only a successful store clears the dirty flag.
		dirty.setDirty(false);
		return SaveAction.YES;
	}

	@Focus
	public void onFocus() {
		dftw.setFocus();
	}
}
