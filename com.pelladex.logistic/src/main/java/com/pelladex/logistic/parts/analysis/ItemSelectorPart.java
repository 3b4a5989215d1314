/*
 * Lets the user find an item, loads its bill tree into a tree table and broadcasts each selected
 * tree node so other analysis parts can follow it. A text search fills the item combo. Selecting a
 * combo entry asks the item service for the tree, which is kept in source. The checkboxes either
 * reload that tree (alternatives) or rebuild it bottom-up from its leaves (reverse view). A tree
 * selection posts the node's item and version on the item-selected topic, and the table layout is
 * restored from and stored to preferences under the part ID.
 */
package com.pelladex.logistic.parts.analysis;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.trans.ItemBillTree;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;
import jakarta.inject.Named;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

public class ItemSelectorPart extends APart {
	/**
	 * Serves both to recognise this part in createComposite and as the preference node path for
	 * the table layout.
	 */
	public static final String ID = ("com.pelladex.logistic.analysis.itemselector.part");
	/**
	 * Control that setFocus focuses; buildHead sets it to the search field.
	 */
	private Control dftControl;

	@Inject
	IItemService itemService;
	private ComboViewer item;
	private TreeViewer data;

	/**
	 * Last tree list returned by the item service, kept as is so the reverse checkbox can rebuild
	 * the view from it without reloading.
	 */
	List<ItemBillTree> source;
	private Button reverse;
	private Button incAlternatives;

	@Inject
	IEventBroker broker;

	@Inject
	EPartService partService;

	@Inject
	@Preference(nodePath = ID)
	IEclipsePreferences prefs;

	@Inject
	private IEnvService envService;
	/**
	 * createComposite replaces this with the parsed init value; when it ends false, initParts
	 * opens the related analysis parts.
	 */
	private boolean skipParts = true;

	@PostConstruct
	public void createComposite(Composite parent, @Optional @Named("view.init") String init, MPart part) {
		// A part with another element ID and no init value gets no widgets at all; setFocus and
		// storeState check for the nulls this leaves.
		if (!part.getElementId().equals(ID) && init == null)
			return;
		// A missing init parses to false, so opening this part by its own ID without init also
		// opens the related parts; only "true" skips them.
		skipParts = Boolean.parseBoolean(init);
		parent.setLayout(new GridLayout(2, false));
		ResourceManager resMgr = new LocalResourceManager(JFaceResources.getResources(), parent);
		parent.setBackground(resMgr.createColor(new RGB(255, 255, 204)));
		buildHead(parent);
		buildBody(parent);
		buildBottom(parent);
		hookListener(broker);
		initParts(partService);
		// Runs after the body and listeners exist: selecting the passed item fires the combo
		// listener, which loads the tree and selects its first node, and that selection is
		// broadcast in turn.
		loadData(part.getTransientData());
		restoreLayout(data, prefs);
	}

	private void initParts(EPartService partService) {
		if (skipParts)
			return;
		openPart(partService, "com.pelladex.logistic.analysis.wip.part");
		openPart(partService, "com.pelladex.logistic.analysis.item.part");
		openPart(partService, "com.pelladex.logistic.analysis.order.part");
		openPart(partService, "com.pelladex.logistic.analysis.sell.part");
		openPart(partService, "com.pelladex.logistic.analysis.purchdetail.part");
		openPart(partService, "com.pelladex.logistic.analysis.cycle.part");
		openPart(partService, "com.pelladex.logistic.analysis.udm.part");
		openPart(partService, "com.pelladex.logistic.analysis.drawings.part");

	}

	private void openPart(EPartService partService, String id) {
		// A part is opened only if the environment service authorises its ID; others are skipped
		// without notice.
		if (!envService.checkAuth(id))
			return;
		partService.showPart(partService.createPart(id), EPartService.PartState.ACTIVATE);
	}

	private void hookListener(IEventBroker broker) {
		data.addSelectionChangedListener(l -> {
			// With multi-selection one event is posted per selected node in selection order, so
			// the order part shown here ends up on the last node's item.
			l.getStructuredSelection().forEach(e -> {
				ItemBillTree tree = (ItemBillTree) e;
				broker.post("TOPIC_ITEM/ITEM/SELECTED", new ItemBroadcastData(tree.getItem(), tree.getVersion()));
			});
		});

	}

	private void loadData(Map<String, Object> transientData) {
		// The combo then holds only this single item until a search replaces its input.
		if (transientData.containsKey("item")) {
			Item source = (Item) transientData.get("item");
			item.setInput(Arrays.asList(source));
			item.refresh();
			item.setSelection(new StructuredSelection(source));
		}
	}

	private void buildBottom(Composite comp) {

	}

	private void buildBody(Composite c) {
		Composite comp = new Composite(c, SWT.NONE);
		comp.setLayout(new GridLayout(3, false));
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		Text filterText = new Text(comp, SWT.BORDER);
		GridData gd;
		filterText.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		gd.widthHint = 400;

		reverse = new Button(comp, SWT.CHECK);
		reverse.setText("Vista inversa");
		// Reverse only reshapes the stored source through handle, with no service call, so the
		// alternatives choice is kept.
		reverse.addListener(SWT.Selection, ls -> {
			data.setInput(handle(source));
			initData();
		});

		incAlternatives = new Button(comp, SWT.CHECK);
		incAlternatives.setText("Includi alternativi");
		incAlternatives.addListener(SWT.Selection, ls -> {
			setBusy();
			// Reloads for the current combo item, since including alternatives changes the tree
			// the service returns.
			source = itemService.getItemBillTree((Item) ((StructuredSelection) item.getSelection()).getFirstElement(),
					incAlternatives.getSelection());
			data.setInput(handle(source));
			initData();
			setIdle();
		});

		Composite tableShell = new Composite(comp, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		data = new TreeViewer(tableShell, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		data.setContentProvider(new ItemSelectorContentProvider());
		data.getTree().setHeaderVisible(true);
		data.getTree().setLinesVisible(true);
		try {
			// The filter text is read through a supplier at each refresh, so typing alone does not
			// filter; the Enter handler below triggers the refresh.
			ATableBuilder.get(data, () -> filterText.getText(), null, ItemBillTree.class, false, true, false, null,
					null).init();
		} catch (Exception e) {
			showErrMsg(e, data.getTree().getShell());
			// On builder failure the error is shown and the Enter filter handler is never added.
			return;
		}

		filterText.addTraverseListener(e1 -> {
			if (e1.detail != SWT.TRAVERSE_RETURN)
				return;
			data.refresh();
		});
	}

	private void buildHead(Composite parent) {
		Composite content = new Composite(parent, SWT.NONE);
		content.setLayout(new GridLayout(5, false));
		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		Label l = new Label(content, SWT.NONE);
		l.setText("Articolo");
		item = new ComboViewer(content, SWT.READ_ONLY | SWT.DROP_DOWN);
		item.setContentProvider(ArrayContentProvider.getInstance());
		item.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof Item selected) {
					return selected.getCode() + " - " + selected.getDescription();
				}
				return super.getText(element);
			}
		});
		item.setInput(null);
		item.addSelectionChangedListener(isl -> {
			// Empty selections are ignored so no tree is requested without an item.
			if (isl.getSelection().isEmpty())
				return;
			setBusy();
			source = itemService.getItemBillTree((Item) ((StructuredSelection) isl.getSelection()).getFirstElement(),
					incAlternatives.getSelection());
			data.setInput(handle(source));
			initData();
			setIdle();
		});
		GridDataFactory.fillDefaults().hint(250, SWT.DEFAULT).span(2, 1).applyTo(item.getCombo());

		l = new Label(content, SWT.NONE);
		l.setText("Cerca");
		Text itemSearch = new Text(content, SWT.BORDER);
		this.dftControl = itemSearch;
		itemSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		itemSearch.addTraverseListener(e -> {
			if (e.detail != SWT.TRAVERSE_RETURN)
				return;
			setBusy();
			List<Item> input = null;
			// The query is upper-cased and trimmed; the first match is selected, which fires the
			// combo listener and loads its tree, while a null or empty result selects nothing.
			item.setInput(input = itemService.getItems(itemSearch.getText().toUpperCase().trim()));
			item.refresh();
			if (input != null && !input.isEmpty())
				item.setSelection(new StructuredSelection(input.get(0)));
			setIdle();
		});
		GridDataFactory.fillDefaults().hint(300, 0).applyTo(itemSearch);

		// Whenever the window is activated or restored, the whole search text is selected and
		// focused so a new code can be typed over it; the dispose check covers events after the
		// field is gone.
		parent.getShell().addShellListener(new ShellListener() {

			@Override
			public void shellIconified(ShellEvent e) {

			}

			@Override
			public void shellDeiconified(ShellEvent e) {
				if (itemSearch == null || itemSearch.isDisposed())
					return;
				itemSearch.setSelection(0, itemSearch.getText().length());
				itemSearch.setFocus();

			}

			@Override
			public void shellDeactivated(ShellEvent e) {

			}

			@Override
			public void shellClosed(ShellEvent e) {

			}

			@Override
			public void shellActivated(ShellEvent e) {
				if (itemSearch == null || itemSearch.isDisposed())
					return;
				itemSearch.setSelection(0, itemSearch.getText().length());
				itemSearch.setFocus();
			}
		});

	}

	/**
	 * Refreshes, then expands and selects only the first root; that selection fires the broadcast
	 * listener, so each non-empty load announces its first root.
	 */
	private void initData() {
		data.refresh();
		@SuppressWarnings("unchecked")
		List<ItemBillTree> d = (List<ItemBillTree>) data.getInput();
		if (d == null || d.isEmpty())
			return;
		data.setExpandedElements(new Object[] { d.get(0) });
		data.setSelection(new StructuredSelection(d.get(0)));

	}

	/**
	 * Nella vista inversa ricostruisce l'albero partendo dalle foglie verso i padri
	 */
	private List<ItemBillTree> handle(List<ItemBillTree> src) {

		// With reverse off, or nothing loaded, the list is shown unchanged.
		if (!reverse.getSelection() || src == null)
			return src;
		// Each leaf Item becomes a root; leaves with equal Item keys merge into one root, and the
		// LinkedHashMap keeps roots in the order their first leaf is met.
		Map<Item, ItemBillTree> newList = new LinkedHashMap<>();
		for (ItemBillTree s : src) {
			down(s, newList);
		}
		return new ArrayList<ItemBillTree>(newList.values());
	}

	private void down(ItemBillTree s, Map<Item, ItemBillTree> newList) {
		// Recurse down to the leaves; a root with no sons counts as a leaf and becomes a root with
		// no children.
		if (!s.getSons().isEmpty()) {
			s.getSons().forEach(i -> {
				down(i, newList);
			});
			return;
		}

		// New roots start at quantity zero; a later leaf of the same item reuses the root and adds
		// another ancestor chain under it.
		ItemBillTree item = newList.computeIfAbsent(s.getItem(), i -> {
			ItemBillTree ibt = new ItemBillTree();
			ibt.setItem(i);
			ibt.setQuantity(BigDecimal.ZERO);
			return ibt;
		});
		addParent(item, s);
	}

	/**
	 * Climbs the original parent chain, adding each ancestor as the child of the node built so
	 * far, with the quantity and mu of the node below it. Example: A has son B with quantity 2,
	 * and B has leaf C with quantity 3; root C gets son B with 3, and B gets son A with 2. It
	 * stops at an original root.
	 */
	private void addParent(ItemBillTree item, ItemBillTree sourceOrig) {
		if (sourceOrig.getParent() == null)
			return;
		ItemBillTree source = sourceOrig.getParent();
		ItemBillTree son = new ItemBillTree();
		son.setParent(item);
		son.setQuantity(sourceOrig.getQuantity());
		son.setItem(source.getItem());
		son.setMu(sourceOrig.getMu());
		item.getSons().add(son);
		addParent(son, source);
	}

	@Focus
	public void setFocus() {
		if (dftControl != null)
			dftControl.setFocus();
	}

	@PersistState
	public void storeState(@Preference(nodePath = ID) IEclipsePreferences prefs) {
		// Only a built tree has a layout to store; flush writes the preferences at once, and a
		// failure is printed rather than raised.
		if (data != null) {
			storeLayout(data, prefs);
			try {
				prefs.flush();
			} catch (BackingStoreException e) {
				e.printStackTrace();
			}
		}
	}

}
