/*
 * Builds and validates the head and the quote table of an item change sheet for subclasses, which
 * supply the data through the abstract accessors. buildContent lays out the head, the cycle table
 * and the subclass's actions, all reading actualData. buildListeners then hooks every head field
 * to the dirty flag, so it needs those widgets to exist first. Before saving, checkHead must pass,
 * and fillHead writes the trimmed, upper-cased head values back through setHead. mailCompleted
 * sends the MAIL_SHEET action with the code of the sheet's current item.
 */
package com.pelladex.logistic.parts;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.inject.Inject;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * What the editors of the item change sheets have in common: the item and versions the sheet
 * changes, its drawings, the changed ballooned quotes (cycle) and the actions each office has to
 * confirm. The sheet closes itself, and the MAIL_SHEET mail goes out, when no action is left to do.
 *
 * @param <T> the sheet
 * @param <A> its action
 * @param <F> the file attached to an action
 * @param <C> a changed quote of the cycle
 */
public abstract class AEditItemSheetPart<T, A, F, C> extends AEditSheetPart<T, A, F> {

	@Inject
	protected IItemService itemService;

	public ComboViewer item;
	public Text currentVersion;
	public Text newItem;
	public Text newVersion;
	public Text note;
	public TableViewer cycle;

	/**
	 * The row class of the cycle table, handed to ATableBuilder to set up its columns.
	 */
	private final Class<C> cycleType;

	protected AEditItemSheetPart(Class<A> actionType, Class<C> cycleType) {
		super(actionType);
		this.cycleType = cycleType;
	}

	@Override
	protected void buildContent(Composite parent) {
		buildHead(parent);
		buildCycle(parent);
		buildActions(parent);
	}

	@Override
	protected void buildListeners() {
		// One Modify listener is shared by every text field; the combo needs a JFace selection
		// listener instead.
		Listener l1 = l -> dirty.setDirty(true);
		item.addSelectionChangedListener(l -> dirty.setDirty(true));
		currentVersion.addListener(SWT.Modify, l1);
		newItem.addListener(SWT.Modify, l1);
		newVersion.addListener(SWT.Modify, l1);
		// paths() must return the fields that buildPaths created, or those fields will not mark
		// the part dirty.
		for (Text path : paths()) {
			path.addListener(SWT.Modify, l1);
		}
		note.addListener(SWT.Modify, l1);
	}

	private void buildHead(Composite par) {
		// Shared by the two version fields: 100 pixels wide, top-left aligned, default height.
		var fac = GridDataFactory.fillDefaults().hint(100, -1).align(SWT.BEGINNING, SWT.BEGINNING);
		Composite p = new Composite(par, SWT.NONE);
		p.setLayout(new GridLayout(2, false));
		p.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		buildButtons(p, 2);

		new Label(p, SWT.NONE).setText("Scheda");
		new Label(p, SWT.NONE).setText(info("Nuova", "aperta", "completata"));

		new Label(p, SWT.NONE).setText("Articolo");
		Composite c = new Composite(p, SWT.NONE);
		c.setLayout(new GridLayout(3, false));
		item = new ComboViewer(c, SWT.DROP_DOWN | SWT.READ_ONLY);
		item.setContentProvider(ArrayContentProvider.getInstance());
		item.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof Item i) {
					return i.getCode() + " - " + i.getDescription();
				}
				return super.getText(element);
			}
		});
		GridDataFactory.fillDefaults().hint(400, SWT.DEFAULT).applyTo(item.getCombo());
		new Label(c, SWT.NONE).setText("Cerca articolo");
		Text itemSearch = new Text(c, SWT.BORDER);
		GridDataFactory.fillDefaults().hint(200, SWT.DEFAULT).applyTo(itemSearch);
		// dftw points to the search field. checkHead uses it as the shell for its messages and
		// focuses it when no item is chosen.
		dftw = itemSearch;
		// The search runs on Enter and selects the first item found.
		itemSearch.addListener(SWT.DefaultSelection, l -> {
			try {
				setBusy();
				// The text is upper-cased before the query. A null or empty result still replaces
				// the combo's list and selects nothing.
				List<Item> input = itemService.getItems(itemSearch.getText().toUpperCase());
				item.setInput(input);
				if (input != null && !input.isEmpty()) {
					item.setSelection(new StructuredSelection(input.get(0)));
				}
			} catch (Exception e) {
				showErrMsg(e, itemSearch);
			} finally {
				// In finally, so the busy state ends even when the search fails.
				setIdle();
			}
		});

		new Label(p, SWT.NONE).setText("Versione attuale");
		currentVersion = new Text(p, SWT.BORDER);
		currentVersion.setTextLimit(5);
		fac.applyTo(currentVersion);

		new Label(p, SWT.NONE).setText("Nuovo disegno");
		newItem = new Text(p, SWT.BORDER);
		newItem.setTextLimit(15);
		GridDataFactory.fillDefaults().hint(200, -1).align(SWT.BEGINNING, SWT.BEGINNING).applyTo(newItem);

		new Label(p, SWT.NONE).setText("Nuova versione");
		newVersion = new Text(p, SWT.BORDER);
		newVersion.setTextLimit(5);
		fac.applyTo(newVersion);

		buildPaths(p);

		Label l = new Label(p, SWT.NONE);
		l.setText("Annotazioni");
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		note = new Text(p, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		GridDataFactory.fillDefaults().hint(600, 80).applyTo(note);

		// Until a search runs, the combo holds only the sheet's current item, selected; with no
		// current item it stays empty.
		Item current = currentItemOf(actualData);
		if (current != null) {
			item.setInput(Arrays.asList(current));
			item.setSelection(new StructuredSelection(current));
		}
		currentVersion.setText(Optional.ofNullable(currentVersionOf(actualData)).orElse(""));
		newItem.setText(Optional.ofNullable(newItemOf(actualData)).orElse(""));
		newVersion.setText(Optional.ofNullable(newVersionOf(actualData)).orElse(""));
		showPaths();
		note.setText(Optional.ofNullable(sheetNoteOf(actualData)).orElse(""));
	}

	/**
	 * A drawing path: typed or dropped from the file manager, and opened with the desktop's program.
	 */
	protected Text buildPath(Composite p, String label) {
		new Label(p, SWT.NONE).setText(label);
		Composite c = new Composite(p, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		// The label takes one of p's two columns and the nested two-column composite the other.
		// The composite is handed to the three-argument overload, whose Text is returned.
		return buildPath(c, "Apre il disegno", "Nessun disegno indicato");
	}

	private void buildCycle(Composite parent) {
		Group g = new Group(parent, SWT.NONE);
		g.setText("Modifiche alle quote (pallinature)");
		g.setLayout(new GridLayout(1, false));
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		Composite buttons = new Composite(g, SWT.NONE);
		buttons.setLayout(new GridLayout(2, false));
		buttons.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		Button add = new Button(buttons, SWT.PUSH);
		add.setText("Aggiungi quota");
		add.addListener(SWT.Selection, ls -> {
			// cycleOf must give the same list the table uses as input, or the new row would not
			// show after refresh.
			cycleOf(actualData).add(newCycle(actualData));
			cycle.refresh();
			dirty.setDirty(true);
		});
		Button del = new Button(buttons, SWT.PUSH);
		del.setText("Rimuovi quota");
		del.addListener(SWT.Selection, ls -> {
			if (cycle.getStructuredSelection().isEmpty()) {
				MessageDialog.openError(del.getShell(), "Attenzione", "Selezionare la quota da rimuovere");
				return;
			}
			// The table is SWT.SINGLE, so the first element is the only selected quote.
			cycleOf(actualData).remove(cycle.getStructuredSelection().getFirstElement());
			cycle.refresh();
			dirty.setDirty(true);
		});
		Composite tableArea = new Composite(g, SWT.NONE);
		GridData gd;
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true));
		gd.heightHint = 150;
		cycle = new TableViewer(tableArea, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		cycle.getTable().setHeaderVisible(true);
		cycle.getTable().setLinesVisible(true);
		cycle.setContentProvider(ArrayContentProvider.getInstance());
		try {
			// No filter. The callback given to the builder marks the part dirty whenever the
			// builder calls it.
			ATableBuilder.get(cycle, null, o -> dirty.setDirty(true), cycleType, null).init();
		} catch (Exception e) {
			// On failure the table gets no input, so it shows no rows.
			showErrMsg(e, tableArea);
			return;
		}
		cycle.setInput(cycleOf(actualData));
	}

	/** The group of the actions. */
	protected abstract void buildActions(Composite parent);

	@Override
	protected boolean checkHead() {
		// Item, current version and new version are required, checked in this order. The first
		// missing one is reported and focused, and the rest are not checked. The new drawing and
		// the note may be empty.
		if (item.getSelection().isEmpty()) {
			MessageDialog.openError(dftw.getShell(), "Attenzione", "Occorre indicare l'articolo");
			dftw.setFocus();
			return false;
		}
		if (currentVersion.getText().isBlank()) {
			MessageDialog.openError(dftw.getShell(), "Attenzione", "Occorre indicare la versione attuale");
			currentVersion.setFocus();
			return false;
		}
		if (newVersion.getText().isBlank()) {
			MessageDialog.openError(dftw.getShell(), "Attenzione", "Occorre indicare la nuova versione");
			newVersion.setFocus();
			return false;
		}
		return true;
	}

	@Override
	protected void fillHead() {
		// For example, " a1 " in the new version field becomes "A1"; the note goes in as typed.
		// The item cast relies on checkHead having found a selection; otherwise null is passed.
		setHead(actualData, (Item) item.getStructuredSelection().getFirstElement(), currentVersion.getText().trim().toUpperCase(),
				newItem.getText().trim().toUpperCase(), newVersion.getText().trim().toUpperCase(), note.getText());
	}

	@Override
	protected void mailCompleted(T sheet) throws Exception {
		Item current = currentItemOf(sheet);
		// The item is read once here and captured by the lambda, which supplies its code.
		envService.executedAction(IEnvService.Action.MAIL_SHEET, (IEnvService.IMailSheet) () -> current.getCode());
	}

	/** The sheet's number, opener and completion, in the words given. */
	protected abstract String info(String fresh, String opened, String completed);

	/** The two drawing paths, built with buildPath(p, label) and filled by showPaths. */
	protected abstract void buildPaths(Composite p);

	/**
	 * The fields hooked to the dirty flag in buildListeners.
	 */
	protected abstract Text[] paths();

	/**
	 * Called at the end of buildHead, after buildPaths, to fill those fields.
	 */
	protected abstract void showPaths();

	/** The head's values, and the paths, are written in the sheet. */
	protected abstract void setHead(T sheet, Item current, String currentVersion, String newItem, String newVersion, String note);

	/**
	 * Also read by mailCompleted for the mail's item code.
	 */
	protected abstract Item currentItemOf(T sheet);

	protected abstract String currentVersionOf(T sheet);

	protected abstract String newItemOf(T sheet);

	protected abstract String newVersionOf(T sheet);

	protected abstract String sheetNoteOf(T sheet);

	/**
	 * Must return the live list: the add and remove buttons change it directly, and the table
	 * shows it.
	 */
	protected abstract List<C> cycleOf(T sheet);

	/**
	 * The quote row that the add button appends to cycleOf(sheet).
	 */
	protected abstract C newCycle(T sheet);
}
