package com.pelladex.logistic.parts.newitemmodify;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IItemModifyService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemNewSheetModify;
import com.pelladex.logistic.data.model.ItemNewSheetModifyAction;
import com.pelladex.logistic.data.model.ItemNewSheetModifyActionFile;
import com.pelladex.logistic.data.model.ItemNewSheetModifyActionRequestType;
import com.pelladex.logistic.data.model.ItemNewSheetModifyCycle;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.ColorProvider;
import com.pelladex.videosupport.editingsupport.SaveAction;
import com.pelladex.videosupport.jfacesupport.IModelModifyListener;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.Persist;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Editor of an item change sheet: the item and versions it changes, the drawings, the changed
 * ballooned quotes (cycle) and the actions each office has to confirm. The sheet closes itself, and
 * the MAIL_SHEET mail goes out, when every action has a request.
 */
public class EditNewItemModifyPart extends APart {

	public static final String ID = "com.pelladex.logistic.newmodifypartedit.part";

	@Inject
	EPartService partService;

	@Inject
	MDirtyable dirty;

	@Inject
	MPart mpart;

	@Inject
	IItemModifyService sheetService;

	@Inject
	IItemService itemService;

	@Inject
	IEnvService envService;

	private Control dftw;

	private ItemNewSheetModify actualData;

	private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

	ComboViewer item;
	Text currentVersion;
	Text newItem;
	Text newVersion;
	Text vcpPath;
	Text newPath;
	Text note;
	TableViewer cycle;
	TableViewer actions;
	TableViewer files;

	@PostConstruct
	public void postConstruct(Composite father) {
		var scrollComposite = new ScrolledComposite(father, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		var parent = new Composite(scrollComposite, SWT.NONE);
		parent.setLayout(new GridLayout(1, false));
		// loadData runs first: every section below shows actualData.
		loadData(mpart.getTransientData());
		buildHead(parent);
		buildCycle(parent);
		buildActions(parent);
		scrollComposite.setContent(parent);
		scrollComposite.setExpandVertical(true);
		scrollComposite.setExpandHorizontal(true);
		scrollComposite.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				scrollComposite.setMinSize(parent.computeSize(-1, -1));
			}
		});
		// Attached after the widgets were filled, so loading the sheet does not make the part dirty.
		buildListeners();
	}

	private void loadData(Map<String, Object> transientData) {
		// Without "actualData" a new sheet is opened, with the standard actions of the service.
		if (!transientData.containsKey("actualData")) {
			actualData = sheetService.newItemNew();
			return;
		}
		// The selected row is read again, so the part edits the stored sheet.
		actualData = sheetService.refreshItemNew((ItemNewSheetModify) transientData.get("actualData"));
		mpart.setLabel("NUOVA scheda di modifica " + actualData.getId());
	}

	private void buildListeners() {
		Listener l1 = l -> dirty.setDirty(true);
		item.addSelectionChangedListener(l -> dirty.setDirty(true));
		currentVersion.addListener(SWT.Modify, l1);
		newItem.addListener(SWT.Modify, l1);
		newVersion.addListener(SWT.Modify, l1);
		newPath.addListener(SWT.Modify, l1);
		vcpPath.addListener(SWT.Modify, l1);
		note.addListener(SWT.Modify, l1);
	}

	private void buildHead(Composite par) {
		var fac = GridDataFactory.fillDefaults().hint(100, -1).align(SWT.BEGINNING, SWT.BEGINNING);
		Composite p = new Composite(par, SWT.NONE);
		p.setLayout(new GridLayout(2, false));
		p.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		Composite top = new Composite(p, SWT.NONE);
		top.setLayout(new GridLayout(2, true));
		top.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 2, 1));
		var confirm = new Button(top, SWT.PUSH);
		confirm.setText("Conferma");
		confirm.setToolTipText("Conferma la modifica");
		// savePart runs the @Persist method, which asks for confirmation itself. The part is hidden
		// only when saving succeeded.
		confirm.addListener(SWT.Selection, ls -> {
			if (partService.savePart(mpart, false)) {
				partService.hidePart(mpart, true);
			}
		});
		var cancel = new Button(top, SWT.PUSH);
		cancel.setText("Annulla");
		cancel.setToolTipText("Cliccare per annullare la modifica");
		cancel.addListener(SWT.Selection, ls -> {
			dirty.setDirty(false);
			partService.hidePart(mpart, true);
		});

		new Label(p, SWT.NONE).setText("Scheda");
		new Label(p, SWT.NONE).setText((actualData.getId() == 0 ? "Nuova" : "N. " + actualData.getId())
				+ ", aperta da " + actualData.getOpenUser() + " il " + actualData.getOpenDate().format(formatter)
				+ (actualData.isClosed() ? ", completata il "
						+ Optional.ofNullable(actualData.getEndDate()).map(d -> d.format(formatter)).orElse("") : ""));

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
		dftw = itemSearch;
		// The search runs on Enter and selects the first item found.
		itemSearch.addListener(SWT.DefaultSelection, l -> {
			try {
				setBusy();
				List<Item> input = itemService.getItems(itemSearch.getText().toUpperCase());
				item.setInput(input);
				if (input != null && !input.isEmpty()) {
					item.setSelection(new StructuredSelection(input.get(0)));
				}
			} catch (Exception e) {
				showErrMsg(e, itemSearch);
			} finally {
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

		newPath = buildPath(p, "Nuovo disegno (file)");
		vcpPath = buildPath(p, "VCP");

		Label l = new Label(p, SWT.NONE);
		l.setText("Annotazioni");
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		note = new Text(p, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		GridDataFactory.fillDefaults().hint(600, 80).applyTo(note);

		if (actualData.getCurrentItem() != null) {
			item.setInput(Arrays.asList(actualData.getCurrentItem()));
			item.setSelection(new StructuredSelection(actualData.getCurrentItem()));
		}
		currentVersion.setText(Optional.ofNullable(actualData.getCurrentVersion()).orElse(""));
		newItem.setText(Optional.ofNullable(actualData.getNewItem()).orElse(""));
		newVersion.setText(Optional.ofNullable(actualData.getNewVersion()).orElse(""));
		newPath.setText(Optional.ofNullable(actualData.getNewPath()).orElse(""));
		vcpPath.setText(Optional.ofNullable(actualData.getVcpPath()).orElse(""));
		note.setText(Optional.ofNullable(actualData.getNote()).orElse(""));
	}

	/**
	 * A drawing path: typed or dropped from the file manager, and opened with the desktop's program.
	 */
	private Text buildPath(Composite p, String label) {
		new Label(p, SWT.NONE).setText(label);
		Composite c = new Composite(p, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		Text path = new Text(c, SWT.BORDER);
		path.setTextLimit(512);
		GridDataFactory.fillDefaults().hint(500, -1).applyTo(path);
		DropTarget dropTarget = new DropTarget(path, DND.DROP_COPY | DND.DROP_MOVE);
		dropTarget.setTransfer(new Transfer[] { FileTransfer.getInstance() });
		dropTarget.addDropListener(new DropTargetAdapter() {
			@Override
			public void drop(DropTargetEvent event) {
				// Only the first dropped file is kept.
				if (event.data instanceof String[] files && files.length > 0) {
					path.setText(files[0]);
				}
			}
		});
		Button open = new Button(c, SWT.PUSH);
		open.setText("Apri");
		open.setToolTipText("Apre il disegno");
		open.addListener(SWT.Selection, ls -> {
			if (path.getText().isBlank()) {
				MessageDialog.openError(path.getShell(), "Attenzione", "Nessun disegno indicato");
				return;
			}
			Program.launch(path.getText());
		});
		return path;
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
			actualData.getCycle().add(new ItemNewSheetModifyCycle(actualData));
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
			actualData.getCycle().remove(cycle.getStructuredSelection().getFirstElement());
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
			ATableBuilder.get(cycle, null, o -> dirty.setDirty(true), ItemNewSheetModifyCycle.class, null).init();
		} catch (Exception e) {
			showErrMsg(e, tableArea);
			return;
		}
		cycle.setInput(actualData.getCycle());
	}

	private void buildActions(Composite parent) {
		Group g = new Group(parent, SWT.NONE);
		g.setText("Azioni");
		g.setLayout(new GridLayout(1, false));
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite tableArea = new Composite(g, SWT.NONE);
		GridData gd;
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true));
		gd.heightHint = 320;
		actions = new TableViewer(tableArea, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		actions.getTable().setHeaderVisible(true);
		actions.getTable().setLinesVisible(true);
		actions.setContentProvider(ArrayContentProvider.getInstance());
		try {
			ATableBuilder.get(actions, null, new IModelModifyListener() {
				private Object before;

				// Called before the edit is written: the request the action had.
				@Override
				public Object modelRefresh(Object model) {
					before = ((ItemNewSheetModifyAction) model).getRequestType();
					return model;
				}

				// Whoever changes the request is recorded as its approver, and an action put back
				// to do has none; a note alone leaves them.
				@Override
				public void modelUpdate(Object model) {
					ItemNewSheetModifyAction a = (ItemNewSheetModifyAction) model;
					if (a.getRequestType() != before) {
						a.setApproveUser(isDone(a) ? sheetService.getCurrentUser() : null);
						a.setApproveDate(isDone(a) ? LocalDateTime.now() : null);
					}
					dirty.setDirty(true);
				}
			}, ItemNewSheetModifyAction.class, new ColorProvider() {
				@Override
				public int getForeground(Object object, Method method) {
					return 0;
				}

				// Actions still to do show their priority: 1 yellow, 2 green.
				@Override
				public int getBackground(Object o, Method method) {
					if (o instanceof ItemNewSheetModifyAction a && !isDone(a)) {
						return a.getPriority() == 1 ? SWT.COLOR_YELLOW : a.getPriority() == 2 ? SWT.COLOR_GREEN : 0;
					}
					return 0;
				}
			}).init();
		} catch (Exception e) {
			showErrMsg(e, tableArea);
			return;
		}
		actions.setInput(actualData.getActions());
		buildFiles(g);
	}

	/**
	 * The files attached to the selected action: added with the button or dropped on the list,
	 * opened with a double click, removed with Canc.
	 */
	private void buildFiles(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		Button add = new Button(c, SWT.PUSH);
		add.setText("Allega file");
		add.setToolTipText("Allega dei file all'azione selezionata");
		add.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		add.addListener(SWT.Selection, ls -> {
			if (selectedAction() == null) {
				MessageDialog.openError(add.getShell(), "Attenzione", "Selezionare l'azione a cui allegare i file");
				return;
			}
			FileDialog fd = new FileDialog(add.getShell(), SWT.OPEN | SWT.MULTI);
			if (fd.open() != null) {
				attach(Arrays.stream(fd.getFileNames()).map(n -> Path.of(fd.getFilterPath(), n).toString()).toArray(String[]::new));
			}
		});
		Composite tableArea = new Composite(c, SWT.NONE);
		GridData gd;
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true));
		gd.heightHint = 100;
		files = new TableViewer(tableArea, SWT.MULTI | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		files.getTable().setHeaderVisible(true);
		files.getTable().setLinesVisible(true);
		files.setContentProvider(ArrayContentProvider.getInstance());
		try {
			ATableBuilder.get(files, null, null, ItemNewSheetModifyActionFile.class, null).init();
		} catch (Exception e) {
			showErrMsg(e, tableArea);
			return;
		}
		files.addDropSupport(DND.DROP_COPY, new Transfer[] { FileTransfer.getInstance() }, new DropTargetAdapter() {
			@Override
			public void drop(DropTargetEvent event) {
				if (event.data instanceof String[] paths) {
					attach(paths);
				}
			}
		});
		actions.addSelectionChangedListener(e -> files.setInput(selectedAction() != null ? selectedAction().getFiles() : null));
		files.addDoubleClickListener(e -> {
			if (files.getStructuredSelection().getFirstElement() instanceof ItemNewSheetModifyActionFile f) {
				try {
					// The content is written in a folder of its own, under the file's own name.
					Path out = Files.createTempDirectory("allegati").resolve(f.getFileName());
					Files.write(out, f.getFileContent());
					Program.launch(out.toString());
				} catch (Exception ex) {
					showErrMsg(ex, files.getControl());
				}
			}
		});
		files.getTable().addListener(SWT.KeyDown, l -> {
			if (l.keyCode == SWT.DEL && !files.getStructuredSelection().isEmpty()
					&& MessageDialog.openConfirm(c.getShell(), "Conferma", "Rimuovere gli allegati selezionati?")) {
				selectedAction().getFiles().removeAll(files.getStructuredSelection().toList());
				files.refresh();
				actions.refresh();
				dirty.setDirty(true);
			}
		});
	}

	private ItemNewSheetModifyAction selectedAction() {
		return (ItemNewSheetModifyAction) actions.getStructuredSelection().getFirstElement();
	}

	/**
	 * The files are read into the selected action; folders are skipped.
	 */
	void attach(String[] paths) {
		ItemNewSheetModifyAction action = selectedAction();
		if (action == null) {
			MessageDialog.openError(files.getControl().getShell(), "Attenzione", "Selezionare l'azione a cui allegare i file");
			return;
		}
		try {
			for (String p : paths) {
				Path path = Path.of(p);
				if (Files.isRegularFile(path)) {
					action.getFiles().add(new ItemNewSheetModifyActionFile(action, path.getFileName().toString(), Files.readAllBytes(path)));
				}
			}
		} catch (Exception e) {
			showErrMsg(e, files.getControl());
		}
		files.setInput(action.getFiles());
		actions.update(action, null);
		dirty.setDirty(true);
	}

	/**
	 * An action is done once it has a request other than "Da fare".
	 */
	private boolean isDone(ItemNewSheetModifyAction a) {
		return a.getRequestType() != null && a.getRequestType() != ItemNewSheetModifyActionRequestType.NO;
	}

	@Persist
	public SaveAction save() {
		// Button indexes follow the labels: 1 "No" keeps the part open, 2 "Annulla" drops the edits.
		var ret = MessageDialog.open(MessageDialog.QUESTION_WITH_CANCEL, dftw.getShell(), "Conferma",
				"Confermare le modifiche?", SWT.NONE, "Si", "No", "Annulla");
		switch (ret) {
		case 1:
			return SaveAction.CANCEL;
		case 2:
			dirty.setDirty(false);
			return SaveAction.NO;
		default:
			if (item.getSelection().isEmpty()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Occorre indicare l'articolo");
				dftw.setFocus();
				return SaveAction.CANCEL;
			}
			if (currentVersion.getText().isBlank()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Occorre indicare la versione attuale");
				currentVersion.setFocus();
				return SaveAction.CANCEL;
			}
			if (newVersion.getText().isBlank()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Occorre indicare la nuova versione");
				newVersion.setFocus();
				return SaveAction.CANCEL;
			}
			// An action that asks for a note can't be answered without one.
			Optional<ItemNewSheetModifyAction> noNote = actualData.getActions().stream()
					.filter(a -> a.isRequestNote() && isDone(a)
							&& (a.getNote() == null || a.getNote().isBlank()))
					.findFirst();
			if (noNote.isPresent()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione",
						"Occorre indicare l'annotazione per l'azione " + noNote.get().getDescription());
				return SaveAction.CANCEL;
			}
			Item current = (Item) item.getStructuredSelection().getFirstElement();
			actualData.setCurrentItem(current);
			actualData.setCurrentVersion(currentVersion.getText().trim().toUpperCase());
			actualData.setNewItem(newItem.getText().trim().toUpperCase());
			actualData.setNewVersion(newVersion.getText().trim().toUpperCase());
			actualData.setNewPath(newPath.getText());
			actualData.setVcpPath(vcpPath.getText());
			actualData.setNote(note.getText());
			// The sheet is completed when no action is left to do.
			boolean done = actualData.getActions().stream().allMatch(this::isDone);
			boolean completed = done && !actualData.isClosed();
			actualData.setClosed(done);
			actualData.setEndDate(done ? Optional.ofNullable(actualData.getEndDate()).orElse(LocalDateTime.now()) : null);
			try {
				sheetService.saveItemNew(actualData);
			} catch (Exception e) {
				MessageDialog.openError(dftw.getShell(), "Errore", e.getMessage() != null ? e.getMessage() : e.toString());
				e.printStackTrace();
				return SaveAction.CANCEL;
			}
			dirty.setDirty(false);
			if (completed) {
				try {
					envService.executedAction(IEnvService.Action.MAIL_SHEET, (IEnvService.IMailSheet) () -> current.getCode());
				} catch (Exception e) {
					// The sheet is stored: only the mail is missing.
					showErrMsg(e, dftw);
				}
			}
			return SaveAction.YES;
		}
	}

	@Focus
	public void onFocus() {
		dftw.setFocus();
	}
}
