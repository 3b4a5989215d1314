/*
 * Builds an Eclipse e4 part for editing item packings: a header picks customer, shipping address
 * and item and searches matching packings through IItemService, and a body, hidden until a packing
 * is loaded, edits its fields, its outer and inner packs and their accessory rows. The shared
 * field itemPacking is the packing on screen; selecting a search result, cloning or pressing Nuovo
 * replaces it and calls loadBodyData, which resets every widget and refills them from it.
 * saveBodyData does the reverse, copying the widgets into itemPacking and replacing it with what
 * the service returns. The noEvt flag makes the header's re-query listener ignore selections while
 * a loaded packing is pushed into the header combos.
 */
package com.pelladex.logistic.parts.packaging;

import com.pelladex.logistic.data.IAccountService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.Account;
import com.pelladex.logistic.data.model.AccountAddress;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemPacking;
import com.pelladex.logistic.data.model.ItemPackingPack;
import com.pelladex.logistic.data.model.ItemPackingType;
import com.pelladex.logistic.parts.accs.ItemFilter;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.eclipse.e4.ui.di.Focus;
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
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class ItemPackPart {

	/**
	 * The packing currently shown in the body and targeted by save, delete, clone and the header
	 * listeners; null until a search result is chosen or Nuovo is pressed, and replaced wholesale
	 * on clone, new and save.
	 */
	private ItemPacking itemPacking;

	public final static String ID = "com.pelladex.logistic.itempack.part";

	@Inject
	EPartService partService;

	/**
	 * Control that receives focus whenever the part is focused; buildHead sets it to the customer
	 * search text, so onFocus relies on buildHead having run.
	 */
	private Control dftw;
	/**
	 * Shows how many packings the last search returned; written only by setPacksInput.
	 */
	private Label cpacks;

	@Inject
	IAccountService accountService;

	@Inject
	IItemService itemService;

	/**
	 * Formats account codes in the customer combo; the pattern groups digits in blocks of five, so
	 * 1234567 is shown as 12,34567 with the default locale's grouping separator.
	 */
	private NumberFormat accountFormat = new DecimalFormat("###,#####");

	private ComboViewer cust;
	private ComboViewer addr;
	private ComboViewer item;
	private ComboViewer packsSearch;
	private Button newp, confirm, save, delete;

	private Composite body;

	/**
	 * Default-locale number format shared by the pieces-per-pack input filter, loadBodyData's
	 * display and saveBodyData's parsing, so a value shown on load parses back to the same number
	 * on save.
	 */
	private NumberFormat numberFormat = NumberFormat.getInstance();
	private ComboViewer packs;
	private Text pcs;
	private Spinner pcsNo;
	private Text note;
	private Button empty;
	private ComboViewer packType;
	private Button packClone, othPack;
	private Text description;
	private Button onlyAcc, alternative;

	private Text docPath;
	private Label lOuterPack = null;
	private Spinner lOuterNbr = null;
	private Label lInnerPack = null;
	private Spinner lInnerNbr = null;
	/**
	 * The eight accessory lists hold one entry per accessory row, outer and inner kept apart;
	 * saveBodyData pairs lAccOuterPack with lAccOuterNbr, and the inner pair likewise, by index,
	 * so rows must be added and removed in all of them together. They are created in buildPackArea
	 * and are null before it runs.
	 */
	private List<Label> lAccOuterLabel = null;
	private List<Label> lAccOuterPack = null;
	private List<Spinner> lAccOuterNbr = null;
	private List<Button> lAccOuterBtn = null;
	private List<Label> lAccInnerLabel = null;
	private List<Label> lAccInnerPack = null;
	private List<Spinner> lAccInnerNbr = null;
	private List<Button> lAccInnerBtn = null;
	private Group outerArea = null, innerArea = null;

	/**
	 * Raised while a loaded packing is copied into the header combos, so the re-query listener in
	 * buildHead ignores the selection events those programmatic changes fire.
	 */
	private boolean noEvt = false;

	@PostConstruct
	public void postConstruct(MPart mpart, Composite parent, EMenuService menuService) {
		// Header first, so it sits above the scrollable body in the one-column grid; the header's
		// listeners reach body widgets only when they fire, after both parts are built.
		parent.setLayout(new GridLayout(1, false));
		buildHead(parent);
		buildBody(parent);
	}

	private void buildBody(Composite parent) {
		// keeps only the leading numeric part of the typed text
		final ModifyListener nbrChecker = l -> {
			Text lt = (Text) l.widget;
			String t = lt.getText();
			// An empty field is left alone; saveBodyData treats it as zero.
			if (t.isEmpty())
				return;
			// Parsing stops at the first character the locale format cannot use. Typing "12a"
			// leaves index 2 and the text becomes "12"; "a12" leaves index 0 and the text is
			// cleared. setText fires this listener again, but the shorter text then parses to its
			// end and nothing more changes.
			ParsePosition pp = new ParsePosition(0);
			numberFormat.parse(t, pp);
			if (pp.getIndex() < t.length() && pp.getIndex() > 0)
				lt.setText(t.substring(0, pp.getIndex()));
			else if (pp.getIndex() <= 0)
				lt.setText("");
			return;
		};
		// gdf spans five of the body's six columns, gdf1 a single cell; both set the width hint to
		// 300 pixels.
		GridDataFactory gdf = GridDataFactory.fillDefaults().hint(300, SWT.DEFAULT)
				.align(SWT.LEFT, SWT.CENTER).span(5, 1);
		GridDataFactory gdf1 = GridDataFactory.fillDefaults().hint(300, SWT.DEFAULT)
				.align(SWT.LEFT, SWT.CENTER).span(1, 1);
		final ScrolledComposite sc1 = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		sc1.setExpandHorizontal(true);
		sc1.setExpandVertical(true);
		sc1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		body = new Composite(sc1, SWT.NONE);
		sc1.setContent(body);
		// Each body resize resets the scrolled composite's minimum size to the body's preferred
		// height at the current client width, so vertical scrolling appears once accessory rows
		// make the form taller than the view.
		body.addControlListener(new ControlAdapter() {

			@Override
			public void controlResized(ControlEvent e) {
				Rectangle r = sc1.getClientArea();
				sc1.setMinSize(body.computeSize(r.width, SWT.DEFAULT));
			}
		});
		body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Six columns; most rows below fill them exactly, e.g. label, description spanning three,
		// and the two check boxes.
		body.setLayout(new GridLayout(6, false));
		Label iDescription = new Label(body, SWT.NONE);
		iDescription.setText("Descrizione imballo");
		description = new Text(body, SWT.BORDER);
		description.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));
		alternative = new Button(body, SWT.CHECK);
		alternative.setText("Imballo alternativo");
		onlyAcc = new Button(body, SWT.CHECK);
		onlyAcc.setText("Imballo di accessori");
		Label ilabel = new Label(body, SWT.NONE);
		ilabel.setText("Codici imballo");
		// Read-only list of every pack code from the service, narrowed by the filter text below;
		// the four buttons assign the selected code to a slot.
		packs = new ComboViewer(body, SWT.DROP_DOWN | SWT.READ_ONLY);
		packs.setContentProvider(ArrayContentProvider.getInstance());
		packs.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof Item) {
					Item item = (Item) element;
					return item.getCode() + " - " + item.getDescription();
				}
				return super.getText(element);
			}
		});
		packs.setInput(itemService.getPacks());
		Composite buttons = new Composite(body, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.NONE, SWT.NONE, true, false, 4, 1));
		buttons.setLayout(new GridLayout(4, true));
		Button b1 = new Button(buttons, SWT.PUSH);
		b1.setText("Imb.Est.");
		Button b2 = new Button(buttons, SWT.PUSH);
		b2.setText("Imb.Int.");
		Button b3 = new Button(buttons, SWT.PUSH);
		b3.setText("Acc.Est.");
		Button b4 = new Button(buttons, SWT.PUSH);
		b4.setText("Acc.Int.");
		// Button order maps to setPackageValue's cases: 0 outer pack, 1 inner pack, 2 outer
		// accessory, 3 inner accessory.
		b1.addListener(SWT.Selection, l -> setPackageValue(0));
		b2.addListener(SWT.Selection, l -> setPackageValue(1));
		b3.addListener(SWT.Selection, l -> setPackageValue(2));
		b4.addListener(SWT.Selection, l -> setPackageValue(3));
		// Spacer in the first column so the filter text lines up under the pack combo.
		new Label(body, SWT.NONE);
		ItemFilter mpf = new ItemFilter();
		Text txtSearch = new Text(body, SWT.BORDER);
		txtSearch.setMessage("Filtro imballi");
		txtSearch.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// On each key release the filter is given the uppercased text and the combo is refreshed
		// so the filter is applied again.
		txtSearch.addListener(SWT.KeyUp, e -> {
			mpf.setTextFilter(txtSearch.getText().toUpperCase());
			packs.refresh();
		});
		gdf.applyTo(txtSearch);
		packs.addFilter(mpf);
		Composite c = new Composite(body, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 6;
		c.setLayoutData(gd);
		c.setLayout(new GridLayout(4, false));
		Label plabel = new Label(c, SWT.NONE);
		plabel.setText("Pezzi per collo");
		pcs = new Text(c, SWT.BORDER);
		pcs.addModifyListener(nbrChecker);
		gdf1.applyTo(pcs);
		Label nolabel = new Label(c, SWT.NONE);
		nolabel.setText("Nr di confezioni");
		// Number of packages, at least 1; loadBodyData resets it to 1 and saveBodyData stores it
		// as the packing's pack count.
		pcsNo = new Spinner(c, SWT.NONE);
		pcsNo.setMinimum(1);
		pcsNo.setMaximum(Integer.MAX_VALUE);
		gdf1.applyTo(pcsNo);
		// Outer and inner pack rows with their accessory groups; buildPackArea also creates the
		// accessory lists, so it must run before any loadBodyData or setPackageValue call.
		Composite pArea = new Composite(body, SWT.NONE);
		pArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 6, 1));
		buildPackArea(pArea);

		Composite sc = new Composite(body, SWT.NONE);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 6, 1));
		sc.setLayout(new GridLayout(3, false));
		Label pLabel = new Label(sc, SWT.NONE);
		pLabel.setText("Documento associato");
		docPath = new Text(sc, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		docPath.setLayoutData(gd);
		Button bSearch = new Button(sc, SWT.PUSH);
		bSearch.setText("Cerca");
		// A cancelled dialog returns null and leaves the path unchanged; saveBodyData later
		// rejects a path that does not exist.
		bSearch.addListener(SWT.Selection, l -> {
			FileDialog fd = new FileDialog(body.getShell(), SWT.OPEN);
			String s = fd.open();
			if (s != null)
				docPath.setText(s);

		});

		empty = new Button(body, SWT.CHECK);
		empty.setText("Imballo vuoto");
		gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		empty.setLayoutData(gd);
		othPack = new Button(body, SWT.CHECK);
		othPack.setText("Imballo incluso in altro DDT");
		gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		othPack.setLayoutData(gd);
		Label pt = new Label(body, SWT.NONE);
		pt.setText("Tipologia imballo per separazione DDT");
		packType = new ComboViewer(body, SWT.DROP_DOWN | SWT.READ_ONLY);
		packType.setContentProvider(ArrayContentProvider.getInstance());
		// No overrides, so the combo shows each ItemPackingType through its toString.
		packType.setLabelProvider(new LabelProvider() {

		});
		packType.setInput(ItemPackingType.values());
		gd = new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1);
		packType.getControl().setLayoutData(gd);
		Label pt2 = new Label(body, SWT.NONE);
		pt2.setText("Annotazioni");
		note = new Text(body, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false, 5, 1);
		gd.heightHint = 150;
		note.setLayoutData(gd);
		// Hidden until loadBodyData fills it from a packing, so nothing is edited without a
		// target.
		body.setVisible(false);

	}

	/**
	 * Assigns the pack code selected in the packs combo to the slot chosen by idx. Outer and inner
	 * slots are overwritten in place with the count reset to 1; accessory slots append a new row
	 * on each call, so pressing Acc.Est. twice adds the same code twice. Any other idx does
	 * nothing.
	 */
	private void setPackageValue(int idx) {
		if (packs.getSelection().isEmpty()) {
			MessageDialog.openWarning(packs.getCombo().getShell(), "Attenzione",
					"Selezionare un elemento per continuare");
			return;
		}

		// The packs combo's entries are Item, so the first selected element is cast directly.
		Item i = (Item) packs.getStructuredSelection().getFirstElement();
		switch (idx) {
		case 0:
			lOuterPack.setData(i);
			lOuterPack.setText(i.toString());
			lOuterNbr.setSelection(1);
			break;
		case 1:
			lInnerPack.setData(i);
			lInnerPack.setText(i.toString());
			lInnerNbr.setSelection(1);
			break;
		case 2:
			addAcc(i, 1, outerArea, lAccOuterLabel, lAccOuterPack, lAccOuterNbr, lAccOuterBtn);
			break;
		case 3:
			addAcc(i, 1, innerArea, lAccInnerLabel, lAccInnerPack, lAccInnerNbr, lAccInnerBtn);
			break;
		}

	}

	/**
	 * Appends one accessory row to area: caption, code label carrying the Item in its data, count
	 * spinner at nbr, and a remove button, matching the group's four columns. Caption, code label,
	 * spinner and button are appended to the given lists at the same index, which is how
	 * saveBodyData later reads code and count together.
	 */
	private void addAcc(Item item, int nbr, Group area, List<Label> label, List<Label> pack, List<Spinner> spinner,
			List<Button> button) {
		GridDataFactory gdf = GridDataFactory.fillDefaults().hint(350, SWT.DEFAULT)
				.align(SWT.LEFT, SWT.CENTER);
		GridDataFactory gdf1 = GridDataFactory.fillDefaults().hint(150, SWT.DEFAULT)
				.align(SWT.LEFT, SWT.CENTER);
		Label lCode = new Label(area, SWT.NONE);
		lCode.setText("Codice");
		Label lp = new Label(area, SWT.NONE);
		gdf.applyTo(lp);
		Spinner lq = new Spinner(area, SWT.BORDER);
		lq.setMinimum(1);
		lq.setMaximum(Integer.MAX_VALUE);
		gdf1.applyTo(lq);
		lp.setText(item.toString());
		lp.setData(item);
		lq.setSelection(nbr);
		label.add(lCode);
		pack.add(lp);
		spinner.add(lq);
		Button bClr = new Button(area, SWT.PUSH);
		button.add(bClr);
		bClr.setText("\u232B");
		bClr.setToolTipText("Rimuovi codice");
		// The row's caption, code label and spinner leave their lists before the widgets are
		// disposed, so the remaining rows keep matching indices between the pack and spinner
		// lists.
		bClr.addListener(SWT.Selection, l -> {
			label.remove(lCode);
			pack.remove(lp);
			spinner.remove(lq);
			lCode.dispose();
			lp.dispose();
			lq.dispose();
			bClr.dispose();
			// Relayout so the group shrinks; packing the body also fires its resize listener,
			// which updates the scroll area.
			body.layout(true);
			body.pack(true);
		});
		// Same relayout after adding, so the new row becomes visible and the scroll area grows.
		body.layout(true);
		body.pack(true);
	}

	/**
	 * Lays out two fixed slots, outer and inner, each a row of caption, code label, count spinner
	 * and clear button, followed by an accessory group spanning all four columns. The code label's
	 * data holds the chosen Item; null there means no pack, which saveBodyData maps to a null code
	 * with count 1.
	 */
	private void buildPackArea(Composite pArea) {
		pArea.setLayout(new GridLayout(4, false));
		GridDataFactory gdf = GridDataFactory.fillDefaults().hint(350, SWT.DEFAULT)
				.align(SWT.LEFT, SWT.CENTER);
		GridDataFactory gdf1 = GridDataFactory.fillDefaults().hint(150, SWT.DEFAULT)
				.align(SWT.LEFT, SWT.CENTER);
		Label lCode = new Label(pArea, SWT.NONE);
		lCode.setText("Imballo esterno");
		lOuterPack = new Label(pArea, SWT.NONE);
		gdf.applyTo(lOuterPack);
		lOuterNbr = new Spinner(pArea, SWT.BORDER);
		lOuterNbr.setMinimum(1);
		lOuterNbr.setMaximum(Integer.MAX_VALUE);
		gdf1.applyTo(lOuterNbr);
		Button bClr = new Button(pArea, SWT.PUSH);
		bClr.setText("\u232B");
		bClr.setToolTipText("Pulizia codice");
		// Clearing only resets the widgets; the packing's existing pack object stays until the
		// next save writes a null code into it.
		bClr.addListener(SWT.Selection, l -> {
			lOuterPack.setData(null);
			lOuterPack.setText("");
			lOuterNbr.setSelection(1);
		});
		outerArea = new Group(pArea, SWT.BORDER);
		outerArea.setText("Accessori");
		outerArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 4, 1));
		outerArea.setLayout(new GridLayout(4, false));

		Label liCode = new Label(pArea, SWT.NONE);
		liCode.setText("Imballo interno");
		lInnerPack = new Label(pArea, SWT.NONE);
		gdf.applyTo(lInnerPack);
		lInnerNbr = new Spinner(pArea, SWT.BORDER);
		lInnerNbr.setMinimum(1);
		lInnerNbr.setMaximum(Integer.MAX_VALUE);
		gdf1.applyTo(lInnerNbr);
		bClr = new Button(pArea, SWT.PUSH);
		bClr.setText("\u232B");
		bClr.setToolTipText("Pulizia codice");
		bClr.addListener(SWT.Selection, l -> {
			lInnerPack.setData(null);
			lInnerPack.setText("");
			lInnerNbr.setSelection(1);
		});
		innerArea = new Group(pArea, SWT.BORDER);
		innerArea.setText("Accessori");
		innerArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 4, 1));
		innerArea.setLayout(new GridLayout(4, false));
		// The accessory lists are created once here and afterwards only cleared, never reassigned,
		// so the remove-button lambdas in addAcc keep referring to the same list objects.
		lAccOuterLabel = new ArrayList<>();
		lAccOuterPack = new ArrayList<>();
		lAccOuterNbr = new ArrayList<>();
		lAccOuterBtn = new ArrayList<>();
		lAccInnerLabel = new ArrayList<>();
		lAccInnerPack = new ArrayList<>();
		lAccInnerNbr = new ArrayList<>();
		lAccInnerBtn = new ArrayList<>();
	}

	/**
	 * Builds the header in a six-column grid: customer, address and item rows each with a
	 * read-only combo and a clear button, customer and item also with a search text; a column of
	 * Cerca, Nuovo, Salva and Elimina spans five rows; the last row shows the result count and the
	 * packing combo with Clona. Returns the header composite.
	 */
	private Composite buildHead(Composite p) {
		Composite parent = new Composite(p, SWT.NONE);
		parent.setLayout(new GridLayout(6, false));
		parent.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		Label clabel = new Label(parent, SWT.NONE);
		clabel.setText("Cliente");
		cust = new ComboViewer(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		cust.setContentProvider(ArrayContentProvider.getInstance());
		cust.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof Account) {
					Account acc = (Account) element;
					return acc.getCompanyName() + " - " + accountFormat.format(acc.getCode());
				}
				return super.getText(element);
			}
		});
		cust.setInput(null);
		GridDataFactory.fillDefaults().hint(450, 0).applyTo(cust.getCombo());
		Button bClr1 = new Button(parent, SWT.PUSH);
		bClr1.setText("\u232B");
		bClr1.setToolTipText("Rimuovi codice");
		Label custS = new Label(parent, SWT.NONE);
		custS.setText("Cerca cliente");
		Text custSearch = new Text(parent, SWT.BORDER);
		// The customer search is the control onFocus sends focus to.
		dftw = custSearch;
		custSearch.setLayoutData(new GridData(SWT.FILL, SWT.NONE, false, false));
		custSearch.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				// Only Enter triggers the search; the typed text is uppercased before being passed
				// to getAccounts.
				if (e.keyCode == '\r') {
					List<Account> input = null;
					cust.setInput(input = accountService
							.getAccounts(custSearch.getText().toUpperCase()));
					cust.refresh();
					// The address list is emptied before the first account is selected; that
					// selection fires the customer listener, which loads the chosen account's
					// addresses, and the re-query listener when a packing is loaded.
					addr.setInput(null);
					if (input != null && !input.isEmpty())
						cust.setSelection(new StructuredSelection(input.get(0)));
				}
			}

		});

		GridDataFactory.fillDefaults().hint(300, 0).applyTo(custSearch);

		GridDataFactory gdf = GridDataFactory.fillDefaults().span(1, 1).align(SWT.FILL, SWT.TOP)
				.grab(true, false);
		Composite c = new Composite(parent, SWT.NONE);
		// The button column spans five rows of the six-column grid.
		GridDataFactory.fillDefaults().span(1, 5).applyTo(c);
		c.setLayout(new GridLayout(1, false));
		confirm = new Button(c, SWT.PUSH);
		confirm.setText("Cerca");
		confirm.setToolTipText("Conferma e carica i dati");
		newp = new Button(c, SWT.PUSH);
		newp.setText("Nuovo");
		newp.setToolTipText("Nuovo imballo");
		save = new Button(c, SWT.PUSH);
		save.setText("Salva");
		save.setToolTipText("Salva i dati");
		// Save and delete stay disabled until loadBodyData has a packing to act on.
		save.setEnabled(false);
		delete = new Button(c, SWT.PUSH);
		delete.setText("Elimina");
		delete.setToolTipText("Elimina l'imballo");
		delete.setEnabled(false);
		gdf.applyTo(newp);
		gdf.applyTo(confirm);
		gdf.applyTo(save);
		gdf.applyTo(delete);

		Label alabel = new Label(parent, SWT.NONE);
		alabel.setText("Ind.Sped.");
		addr = new ComboViewer(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		addr.setContentProvider(ArrayContentProvider.getInstance());
		addr.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof AccountAddress) {
					AccountAddress accAdd = (AccountAddress) element;
					return accAdd.getKey().getCode() + " - " + accAdd.getCompanyName();
				}
				return super.getText(element);
			}
		});
		addr.setInput(null);
		GridDataFactory.fillDefaults().hint(450, 0).applyTo(addr.getCombo());
		Button bClr2 = new Button(parent, SWT.PUSH);
		bClr2.setText("\u232B");
		bClr2.setToolTipText("Rimuovi codice");

		// Two empty labels fill the search-label and search-text cells of the address row, which
		// has no search field.
		new Label(parent, SWT.NONE);

		new Label(parent, SWT.NONE);

		Label citem = new Label(parent, SWT.NONE);
		citem.setText("Articolo");
		item = new ComboViewer(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		item.setContentProvider(ArrayContentProvider.getInstance());
		item.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof Item) {
					Item acc = (Item) element;
					return acc.getCode() + " - " + acc.getDescription();
				}
				return super.getText(element);
			}
		});
		item.setInput(null);
		GridDataFactory.fillDefaults().hint(450, 0).applyTo(item.getCombo());
		Button bClr3 = new Button(parent, SWT.PUSH);
		bClr3.setText("\u232B");
		bClr3.setToolTipText("Rimuovi codice");
		Label itemS = new Label(parent, SWT.NONE);
		itemS.setText("Cerca Articolo");
		Text itemSearch = new Text(parent, SWT.BORDER);
		itemSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		itemSearch.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				// Same Enter-only search as for customers; the first matching item is selected,
				// firing the re-query listener when a packing is loaded.
				if (e.keyCode == '\r') {
					List<Item> input = null;
					item.setInput(input = itemService.getItems(itemSearch.getText().toUpperCase()));
					item.refresh();
					if (input != null && !input.isEmpty())
						item.setSelection(new StructuredSelection(input.get(0)));
				}
			}

		});

		GridDataFactory.fillDefaults().hint(300, 0).applyTo(itemSearch);

		// The result count sits in the first column; the packing combo and Clona take the next
		// four.
		cpacks = new Label(parent, SWT.NONE);

		Composite cmp = new Composite(parent, SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).span(4, 1)
				.applyTo(cmp);
		cmp.setLayout(new GridLayout(2, false));
		packsSearch = new ComboViewer(cmp, SWT.DROP_DOWN | SWT.READ_ONLY);
		packsSearch.setContentProvider(ArrayContentProvider.getInstance());
		packsSearch.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof ItemPacking) {
					ItemPacking pp = (ItemPacking) element;
					return pp.getDescription();
				}
				return super.getText(element);
			}
		});
		// Starts with no results, so cpacks shows the none-found text.
		setPacksInput(null);

		packClone = new Button(cmp, SWT.PUSH);
		packClone.setText("Clona");
		packClone.setEnabled(false);
		// Cloning keeps every field of the current packing but clears the description, so
		// saveBodyData refuses to store the copy until a new description is typed.
		packClone.addListener(SWT.Selection, l -> {
			if (itemPacking == null) {
				MessageDialog.openError(packClone.getShell(), "Impossibile clonare",
						"Impossibile clonare");
				return;
			}
			try {
				itemPacking = itemPacking.clone();
				loadBodyData();
				description.setText("");
			} catch (CloneNotSupportedException e) {
			}

		});
		// Choosing a search result makes it the current packing and pushes its customer, address
		// and item into the header combos, each reduced to that single entry. noEvt is raised
		// meanwhile so the re-query listener ignores these selections; the customer listener still
		// fires and sets the address list, which the next lines set again.
		packsSearch.addSelectionChangedListener(i -> {
			packClone.setEnabled(!i.getSelection().isEmpty());
			if (!i.getSelection().isEmpty()) {
				noEvt = true;
				itemPacking = (ItemPacking) ((StructuredSelection) i.getSelection()).getFirstElement();
				if (itemPacking.getAccount() != null) {
					cust.setInput(Arrays.asList(itemPacking.getAccount()));
					cust.setSelection(new StructuredSelection(itemPacking.getAccount()));
					addr.setInput(itemPacking.getAccount().getAddresses());
				} else {
					cust.setInput(null);
					addr.setInput(null);
				}
				// Without a stored address the address list is emptied, even when the account has
				// addresses.
				if (itemPacking.getAddress() != null)
					addr.setSelection(new StructuredSelection(itemPacking.getAddress()));
				else
					addr.setInput(null);
				if (itemPacking.getItem() != null) {
					item.setInput(Arrays.asList(itemPacking.getItem()));
					item.setSelection(new StructuredSelection(itemPacking.getItem()));
				} else
					item.setInput(null);
				loadBodyData();
				noEvt = false;
			}
		});
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false)
				.applyTo(packsSearch.getCombo());
		// Searches with whatever is selected in the three combos, any of which may be null. A
		// single hit is selected at once, which runs the result listener above and loads it into
		// the body.
		confirm.addListener(SWT.Selection, l -> {
			List<ItemPacking> ip = itemService.getItemPacking(
					(Item) item.getStructuredSelection().getFirstElement(),
					(Account) cust.getStructuredSelection().getFirstElement(),
					(AccountAddress) addr.getStructuredSelection().getFirstElement(), false, true, 0L);
			setPacksInput(ip);
			if (ip != null && ip.size() == 1)
				packsSearch.setSelection(new StructuredSelection(ip.get(0)));

		});
		save.addListener(SWT.Selection, l -> {
			saveBodyData();
		});
		// a change of customer, address or item either re-targets the current packing or restarts the search
		ISelectionChangedListener isl = s -> {
			// Ignored while no packing is loaded or while noEvt is set. Example: with packing P
			// loaded, choosing another item re-queries; if nothing matches the new combination the
			// user may copy P, after which save reads Copia and the description is blank, and
			// either P or its copy is re-pointed at the new customer, address and item. If matches
			// exist, an open P may be re-pointed, or the results replace it and the body is
			// hidden.
			if (!noEvt && itemPacking != null) {
				List<ItemPacking> ipl = null;
				if ((ipl = itemService.getItemPacking(
						(Item) item.getStructuredSelection().getFirstElement(),
						(Account) cust.getStructuredSelection().getFirstElement(),
						(AccountAddress) addr.getStructuredSelection().getFirstElement(), false, true,
						0L)).isEmpty()) {
					if (MessageDialog.openQuestion(parent.getShell(), "Creare una copia dell'imballo?",
							"Creare una copia dell'imballo?\nSe no verrà modificato l'attuale")) {
						try {
							itemPacking = itemPacking.clone();
						} catch (CloneNotSupportedException e) {
						}
						save.setText("Copia");
						description.setText("");
					}
					itemPacking
							.setAccount((Account) cust.getStructuredSelection().getFirstElement());
					itemPacking
							.setAddress((AccountAddress) addr.getStructuredSelection().getFirstElement());
					itemPacking.setItem((Item) item.getStructuredSelection().getFirstElement());
				} else if (save.isEnabled()) {
					if (MessageDialog.openQuestion(parent.getShell(), "Modificare l'imballo attuale?",
							"Modificare l'imballo attuale? Se no procederà la ricerca")) {
						itemPacking.setAccount((Account) cust.getStructuredSelection().getFirstElement());
						itemPacking
								.setAddress((AccountAddress) addr.getStructuredSelection().getFirstElement());
						itemPacking.setItem((Item) item.getStructuredSelection().getFirstElement());
					}
					else {
						setPacksInput(ipl);
						save.setEnabled(false);
						body.setVisible(false);
					}
				}
			}

		};
		delete.addListener(SWT.Selection, l -> {
			if (MessageDialog.openQuestion(delete.getShell(), "Conferma eliminazione",
					"Procedere con la rimozione di questo imballo?"))
				deleteItem();
		});
		// The first element of the returned list becomes the current packing for the current
		// header selection, and the body is reset and filled from it.
		newp.addListener(SWT.Selection, l -> {
			itemPacking = itemService.getItemPacking(
					(Item) item.getStructuredSelection().getFirstElement(),
					(Account) cust.getStructuredSelection().getFirstElement(),
					(AccountAddress) addr.getStructuredSelection().getFirstElement(), true, false, 0L)
					.get(0);
			loadBodyData();
		});
		// Keeps the address list in step with the customer: no customer empties it, a customer
		// loads its addresses. It is registered before the re-query listener, so on a customer
		// change the address list is replaced before that listener reads the address selection.
		cust.addSelectionChangedListener(event -> {
			if (event.getSelection().isEmpty()) {
				addr.setInput(null);
				addr.refresh();
			} else {
				addr.setInput(
						((Account) ((StructuredSelection) event.getSelection()).getFirstElement())
								.getAddresses());
				addr.refresh();
			}
		});
		cust.addSelectionChangedListener(isl);
		addr.addSelectionChangedListener(isl);
		item.addSelectionChangedListener(isl);
		// Clearing selects nothing, which fires the same listeners as a user choice; clearing the
		// customer also empties the address list.
		bClr1.addListener(SWT.Selection, l -> {
			cust.setSelection(new StructuredSelection());
		});
		bClr2.addListener(SWT.Selection, l -> {
			addr.setSelection(new StructuredSelection());
		});
		bClr3.addListener(SWT.Selection, l -> {
			item.setSelection(new StructuredSelection());
		});

		return parent;
	}

	/**
	 * Shows the results in the packing combo and their count in cpacks; null and an empty list
	 * both give the none-found text, three results give "3 imballi trovati".
	 */
	private void setPacksInput(List<ItemPacking> ip) {
		packsSearch.setInput(ip);
		if (ip == null || ip.size() == 0)
			cpacks.setText("Nessun imballo trovato");
		else if (ip.size() == 1)
			cpacks.setText("1 Imballo trovato");
		else
			cpacks.setText(MessageFormat.format("{0} imballi trovati", ip.size()));
	}

	/**
	 * Deletes the current packing through the service, then disables saving, hides the body and
	 * empties the result list so the deleted packing cannot be picked again from it.
	 */
	private void deleteItem() {
		itemService.deleteItemPacking(itemPacking);
		save.setEnabled(false);
		body.setVisible(false);
		setPacksInput(null);
	}

	/**
	 * Validates the form, copies every body widget into itemPacking and stores it. Accessory lists
	 * are cleared and rebuilt from the widget rows, so rows removed on screen disappear from the
	 * packing.
	 */
	private void saveBodyData() {
		if (!docPath.getText().isEmpty())
			if (!Files.exists(Paths.get(docPath.getText()), LinkOption.NOFOLLOW_LINKS)) {
				MessageDialog.openError(docPath.getShell(), "Errore", "Il percorso indicato non è valido");
				docPath.setFocus();
				return;
			}
		if (description.getText().isEmpty()) {
			MessageDialog.openError(docPath.getShell(), "Errore", "Indicare la descrizione dell'imballo");
			description.setFocus();
			return;
		}
		// Restores the label after a copy, so Copia shows only until the copy is saved.
		save.setText("Salva");
		itemPacking.getInnerAccessories().clear();
		itemPacking.getOuterAccessories().clear();
		ItemPackingPack ipp;
		// An outer pack object is created only when none exists and a code is chosen; an existing
		// one whose code was cleared is kept with a null code and count 1 rather than removed.
		if ((ipp = itemPacking.getOuterPack()) == null) {
			if (lOuterPack.getData() != null) {
				ipp = new ItemPackingPack();
				itemPacking.setOuterPack(ipp);
			}
		}
		if (ipp != null) {
			if (lOuterPack.getData() == null) {
				ipp.setPackCode(null);
				ipp.setPackNo(1);
			} else {
				ipp.setPackCode((Item) lOuterPack.getData());
				ipp.setPackNo(lOuterNbr.getSelection());
			}
		}
		// Same rule for the inner pack.
		if ((ipp = itemPacking.getInnerPack()) == null) {
			if (lInnerPack.getData() != null) {
				ipp = new ItemPackingPack();
				itemPacking.setInnerPack(ipp);
			}
		}
		if (ipp != null) {
			if (lInnerPack.getData() == null) {
				ipp.setPackCode(null);
				ipp.setPackNo(1);
			} else {
				ipp.setPackCode((Item) lInnerPack.getData());
				ipp.setPackNo(lInnerNbr.getSelection());
			}

		}
		itemPacking.setDescription(description.getText());
		itemPacking.setOnlyAcc(onlyAcc.getSelection());
		itemPacking.setAlternative(alternative.getSelection());
		itemPacking.setNote(note.getText());
		itemPacking.setEmpty(empty.getSelection());
		itemPacking.setPackType(
				(ItemPackingType) ((StructuredSelection) packType.getSelection()).getFirstElement());
		itemPacking.setOthPack(othPack.getSelection());
		itemPacking.setDocPath(docPath.getText());
		itemPacking.setPackNo(pcsNo.getSelection());
		// An empty field counts as zero. The parsed Number's toString feeds BigDecimal, so "12"
		// gives 12 and, in a locale with comma decimals, "1,5" gives 1.5; text the format cannot
		// parse at all stores zero.
		String txt = pcs.getText();
		if (txt.isEmpty())
			txt = "0";
		try {
			itemPacking.setPcsPerPack(new BigDecimal(numberFormat.parse(txt).toString()));
		} catch (ParseException e) {
			itemPacking.setPcsPerPack(BigDecimal.ZERO);
		}

		// Rows are read by index, pairing each code label's Item with the spinner at the same
		// position.
		for (int i = 0; i < lAccOuterPack.size(); i++) {
			ipp = new ItemPackingPack();
			itemPacking.getOuterAccessories().add(ipp);
			ipp.setPackCode((Item) lAccOuterPack.get(i).getData());
			ipp.setPackNo(lAccOuterNbr.get(i).getSelection());
		}
		for (int i = 0; i < lAccInnerPack.size(); i++) {
			ipp = new ItemPackingPack();
			itemPacking.getInnerAccessories().add(ipp);
			ipp.setPackCode((Item) lAccInnerPack.get(i).getData());
			ipp.setPackNo(lAccInnerNbr.get(i).getSelection());
		}
		// The returned packing replaces the current one, so later saves and deletes act on the
		// stored instance.
		itemPacking = itemService.saveItemPacking(itemPacking);
	}

	/**
	 * Resets every body widget to its blank state, disposes all accessory rows and empties their
	 * lists, then fills the widgets from itemPacking and rebuilds one accessory row per stored
	 * accessory. The reset comes first so fields absent from the packing, such as a null note or
	 * document path, do not keep the previous packing's values. Ends by enabling save and delete
	 * and showing the body; itemPacking must not be null.
	 */
	private void loadBodyData() {
		save.setText("Salva");
		pcs.setText("");
		pcsNo.setSelection(1);
		note.setText("");
		empty.setSelection(false);
		packType.setSelection(new StructuredSelection(ItemPackingType.NONE));
		othPack.setSelection(false);
		description.setText("");
		alternative.setSelection(false);
		onlyAcc.setSelection(false);
		docPath.setText("");
		lOuterPack.setText("");
		lOuterPack.setData(null);
		lOuterNbr.setSelection(1);
		lInnerPack.setText("");
		lInnerPack.setData(null);
		lInnerNbr.setSelection(1);
		lAccInnerLabel.forEach(l -> {
			l.dispose();
		});
		lAccInnerNbr.forEach(l -> {
			l.dispose();
		});
		lAccInnerPack.forEach(l -> {
			l.dispose();
		});
		lAccInnerBtn.forEach(l -> {
			l.dispose();
		});
		lAccOuterLabel.forEach(l -> {
			l.dispose();
		});
		lAccOuterNbr.forEach(l -> {
			l.dispose();
		});
		lAccOuterPack.forEach(l -> {
			l.dispose();
		});
		lAccOuterBtn.forEach(l -> {
			l.dispose();
		});
		lAccInnerLabel.clear();
		lAccInnerNbr.clear();
		lAccInnerPack.clear();
		lAccInnerBtn.clear();
		lAccOuterLabel.clear();
		lAccOuterNbr.clear();
		lAccOuterPack.clear();
		lAccOuterBtn.clear();
		// Shrinks the body after the rows are gone, before new ones are added.
		body.pack(true);

		description.setText(Optional.ofNullable(itemPacking.getDescription()).orElse(""));
		onlyAcc.setSelection(itemPacking.isOnlyAcc());
		alternative.setSelection(itemPacking.isAlternative());
		if (itemPacking.getPcsPerPack() != null)
			pcs.setText(numberFormat.format(itemPacking.getPcsPerPack()));
		pcsNo.setSelection(itemPacking.getPackNo());
		if (itemPacking.getNote() != null)
			note.setText(itemPacking.getNote());
		empty.setSelection(itemPacking.isEmpty());
		packType.setSelection(new StructuredSelection(itemPacking.getPackType()));
		othPack.setSelection(itemPacking.isOthPack());
		if (itemPacking.getDocPath() != null)
			docPath.setText(itemPacking.getDocPath());
		// A stored pack with a null code shows an empty label but still sets its count.
		if (itemPacking.getOuterPack() != null) {
			lOuterPack.setText(Optional.ofNullable(itemPacking.getOuterPack().getPackCode())
					.map(p -> p.toString()).orElse(""));
			lOuterPack.setData(itemPacking.getOuterPack().getPackCode());
			lOuterNbr.setSelection(itemPacking.getOuterPack().getPackNo());
		}
		if (itemPacking.getInnerPack() != null) {
			lInnerPack.setText(Optional.ofNullable(itemPacking.getInnerPack().getPackCode())
					.map(p -> p.toString()).orElse(""));
			lInnerPack.setData(itemPacking.getInnerPack().getPackCode());
			lInnerNbr.setSelection(itemPacking.getInnerPack().getPackNo());
		}
		// Each stored accessory becomes an on-screen row again, so saving without changes writes
		// back the same codes and counts.
		for (ItemPackingPack ipp : itemPacking.getOuterAccessories())
			addAcc(ipp.getPackCode(), ipp.getPackNo(), outerArea, lAccOuterLabel, lAccOuterPack,
					lAccOuterNbr, lAccOuterBtn);
		for (ItemPackingPack ipp : itemPacking.getInnerAccessories())
			addAcc(ipp.getPackCode(), ipp.getPackNo(), innerArea, lAccInnerLabel, lAccInnerPack,
					lAccInnerNbr, lAccInnerBtn);
		save.setEnabled(true);
		delete.setEnabled(true);
		body.setVisible(true);
	}

	@Focus
	public void onFocus() {
		// Sends focus to the customer search text whenever the part is activated.
		dftw.setFocus();
	}
}
