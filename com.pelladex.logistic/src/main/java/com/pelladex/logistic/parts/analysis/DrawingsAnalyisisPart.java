/*
 * Shows the drawings of the item last received on the TOPIC_ITEM/ITEM/SELECTED event. The user can
 * add a drawing for the chosen version, replace or delete the selected one, and open it with the
 * desktop's program. The event handler stores the item and, once the table exists, refreshes the
 * label, the version combo and the table. Every successful change made through itemService is
 * followed by loadData, which reloads the drawings. A filter text drives the table's filter, and
 * the column layout is restored from and stored to the preferences node named by ID.
 */
package com.pelladex.logistic.parts.analysis;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.Drawing;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;
import jakarta.inject.Named;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Drawings of the item last broadcast on the item-selected topic: they can be opened, added for a
 * version, replaced and deleted, and their notes edited in the table.
 */
public class DrawingsAnalyisisPart extends APart {

	public static final String ID = "com.pelladex.logistic.analysis.drawings.part";
	/**
	 * The filter text, which takes focus; it stays null when the part builds no widgets.
	 */
	private Control dftControl;

	@Inject
	IItemService itemService;

	@Inject
	@Preference(nodePath = ID)
	IEclipsePreferences prefs;

	private TableViewer data;
	private Label itemLabel;
	private ComboViewer version;
	/**
	 * The last item received; null until the first event, which addDrawing and loadData check for.
	 */
	private Item item;

	/**
	 * As for ItemSelectorPart, only the part with this ID, or one given "view.init", builds
	 * widgets: when DrawingsPart creates this object its own call passes the init value.
	 */
	@PostConstruct
	public void createComposite(Composite parent, @Optional @Named("view.init") String init, MPart part) {
		// Returning here leaves data null, so the event handler only records the item and
		// storeState writes nothing.
		if (!part.getElementId().equals(ID) && init == null)
			return;
		parent.setLayout(new GridLayout(1, false));
		// The resource manager is tied to parent, so the colour is disposed together with it.
		ResourceManager resMgr = new LocalResourceManager(JFaceResources.getResources(), parent);
		parent.setBackground(resMgr.createColor(new RGB(230, 230, 250)));
		buildHead(parent);
		buildBody(parent);
		// Runs after buildBody so that the saved layout is applied to the columns just created.
		restoreLayout(data, prefs);
	}

	/**
	 * Events can arrive before the table exists or after it is disposed; the item is stored
	 * anyway.
	 */
	@Inject
	@Optional
	private void subscribeTopicFieldUpdated(@UIEventTopic("TOPIC_ITEM/ITEM/SELECTED") ItemBroadcastData itemData) {
		this.item = itemData.getItem();
		// Optional covers a null control, and the widgets are touched only while the table is
		// alive, since SWT throws on disposed widgets.
		if (data != null && !java.util.Optional.ofNullable(data.getControl()).map(c -> c.isDisposed()).orElse(false)) {
			itemLabel.setText(item.getCode() + " - " + item.getDescription());
			// The versions are loaded before the drawings, and both use the item just stored.
			loadVersions(itemData.getVersion());
			loadData();
		}
	}

	private void buildHead(Composite parent) {
		Composite content = new Composite(parent, SWT.NONE);
		content.setLayout(new GridLayout(8, false));
		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label l = new Label(content, SWT.NONE);
		l.setText("Articolo");
		itemLabel = new Label(content, SWT.BORDER);
		GridDataFactory.fillDefaults().hint(350, SWT.DEFAULT).applyTo(itemLabel);

		l = new Label(content, SWT.NONE);
		l.setText("Versione");
		version = new ComboViewer(content, SWT.READ_ONLY | SWT.DROP_DOWN);
		version.setContentProvider(ArrayContentProvider.getInstance());
		GridDataFactory.fillDefaults().hint(80, SWT.DEFAULT).applyTo(version.getCombo());

		Button bAdd = new Button(content, SWT.PUSH);
		bAdd.setText("Aggiungi");
		bAdd.setToolTipText("Aggiunge un disegno per la versione indicata");
		bAdd.addListener(SWT.Selection, ls -> addDrawing());

		Button bUpdate = new Button(content, SWT.PUSH);
		bUpdate.setText("Sostituisci");
		bUpdate.setToolTipText("Sostituisce il file del disegno selezionato");
		bUpdate.addListener(SWT.Selection, ls -> updateDrawing());

		Button bDelete = new Button(content, SWT.PUSH);
		bDelete.setText("Elimina");
		bDelete.setToolTipText("Elimina il disegno selezionato");
		bDelete.addListener(SWT.Selection, ls -> deleteDrawing());

		Button bOpen = new Button(content, SWT.PUSH);
		bOpen.setText("Apri");
		bOpen.setToolTipText("Apre il disegno selezionato");
		bOpen.addListener(SWT.Selection, ls -> openDrawing());
	}

	private void buildBody(Composite parent) {
		Text filterText = new Text(parent, SWT.BORDER);
		GridData gd;
		filterText.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		gd.widthHint = 400;
		dftControl = filterText;

		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		data = new TableViewer(tableShell, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		data.setContentProvider(ArrayContentProvider.getInstance());
		data.getTable().setHeaderVisible(true);
		data.getTable().setLinesVisible(true);
		// The filter is passed as a supplier, so the current text is read on each refresh, which
		// Enter triggers below.
		try {
			// Only the note column is editable; each edit is stored at once.
			ATableBuilder.get(data, () -> filterText.getText(), model -> itemService.modelUpdate(model),
					Drawing.class, null).init();
		} catch (Exception e) {
			showErrMsg(e, data.getTable().getShell());
			return;
		}
		data.addDoubleClickListener(l -> openDrawing());
		filterText.addTraverseListener(e -> {
			if (e.detail != SWT.TRAVERSE_RETURN)
				return;
			data.refresh();
		});
	}

	/**
	 * The item's versions, without duplicates. The broadcast version, or else the item's own, is
	 * put first when missing and preselected.
	 */
	private void loadVersions(String selected) {
		// Example: versions A, B, A give [A, B]. A broadcast version C is not among them, so the
		// list becomes [C, A, B] with C selected. A blank broadcast falls back to
		// item.getVersion(), and when both are blank nothing is selected.
		List<String> vs = new ArrayList<>(itemService.getItemVersions(item).stream().map(v -> v.getKey().getVersion())
				.distinct().collect(Collectors.toList()));
		String current = selected != null && !selected.isBlank() ? selected : item.getVersion();
		StructuredSelection verSel = new StructuredSelection();
		if (current != null && !current.isBlank()) {
			if (!vs.contains(current))
				vs.add(0, current);
			verSel = new StructuredSelection(current);
		}
		version.setInput(vs);
		version.setSelection(verSel);
		version.refresh();
	}

	private void loadData() {
		if (item == null)
			return;
		try {
			// The busy state is cleared in finally, so the part leaves it even when the query
			// throws.
			setBusy();
			data.setInput(itemService.getDrawings(item));
			data.refresh();
		} catch (Exception e) {
			showErrMsg(e, data.getTable().getShell());
		} finally {
			setIdle();
		}
	}

	private Drawing getSelected() {
		return (Drawing) data.getStructuredSelection().getFirstElement();
	}

	private String chooseFile() {
		FileDialog fd = new FileDialog(data.getTable().getShell(), SWT.OPEN);
		// Returns null when the dialog is cancelled, and callers then do nothing.
		return fd.open();
	}

	private void addDrawing() {
		if (item == null) {
			MessageDialog.openError(data.getTable().getShell(), "Errore", "Occorre selezionare l'articolo");
			return;
		}
		if (version.getSelection().isEmpty()) {
			MessageDialog.openError(data.getTable().getShell(), "Errore", "Occorre indicare la versione disegno");
			return;
		}
		String file = chooseFile();
		if (file == null)
			return;
		try {
			// The combo's element is the version string that loadVersions put in.
			itemService.addDrawing(item, version.getStructuredSelection().getFirstElement().toString(), Path.of(file));
		} catch (Exception e) {
			showErrMsg(e, data.getTable().getShell());
			return;
		}
		// The table is reloaded only after a successful change; a failure returns early and leaves
		// the table as it was.
		loadData();
	}

	private void updateDrawing() {
		Drawing drawing = getSelected();
		// With no selection the button does nothing and shows no message.
		if (drawing == null)
			return;
		String file = chooseFile();
		if (file == null)
			return;
		try {
			itemService.updateDrawing(drawing, Path.of(file));
		} catch (Exception e) {
			showErrMsg(e, data.getTable().getShell());
			return;
		}
		loadData();
	}

	private void deleteDrawing() {
		Drawing drawing = getSelected();
		if (drawing == null || !MessageDialog.openConfirm(data.getTable().getShell(), "Conferma",
				"Eliminare il disegno " + drawing.getFilename() + "?"))
			return;
		try {
			itemService.deleteDrawing(drawing);
		} catch (Exception e) {
			showErrMsg(e, data.getTable().getShell());
			return;
		}
		loadData();
	}

	private void openDrawing() {
		Drawing drawing = getSelected();
		if (drawing == null)
			return;
		// getPath is handed to the desktop as it is.
		Program.launch(drawing.getPath());
	}

	@Focus
	public void setFocus() {
		if (dftControl != null)
			dftControl.setFocus();
	}

	/**
	 * The injected parameter shadows the field of the same name; both refer to the node under ID.
	 */
	@PersistState
	public void storeState(@Preference(nodePath = ID) IEclipsePreferences prefs) {
		// Only a part that built its table has a layout to store. flush writes the node to the
		// backing store, and a failure is only printed.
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
