/*
 * Provides the shared base of the sheet editors as an Eclipse 4 part. postConstruct loads
 * actualData from the part's transient data, lets the subclass build its sections inside a
 * scrolled composite, and only then attaches the listeners. Edits in the actions table,
 * attachments and the Conferma/Annulla buttons all feed the MDirtyable flag, and Conferma goes
 * through EPartService.savePart to the @Persist method save. save validates the sheet, writes the
 * head into actualData, decides from the actions whether the sheet is closed, stores it and mails
 * once on completion. Subclasses supply data access through the abstract accessors, while the file
 * hooks default to null.
 */
package com.pelladex.logistic.parts;

import com.pelladex.logistic.data.IEnvService;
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
import org.eclipse.swt.widgets.Text;

/**
 * What the editors of a sheet with actions (item change sheets, APQP) have in common: the part
 * scrolled as a whole, the Conferma/Annulla buttons, the table of the actions, where whoever
 * changes a request is recorded as its approver, the files attached to an action, and the saving,
 * which closes the sheet, and sends its mail, once no action is left to do.
 *
 * @param <T> the sheet
 * @param <A> its action
 * @param <F> the file attached to an action (unused where actions have no files)
 */
public abstract class AEditSheetPart<T, A, F> extends APart {

	@Inject
	protected EPartService partService;

	@Inject
	protected MDirtyable dirty;

	@Inject
	protected MPart mpart;

	@Inject
	protected IEnvService envService;

	/**
	 * The shell for the save dialogs and the control that takes focus; it is never assigned here,
	 * so it must be set before save or onFocus run.
	 */
	protected Control dftw;

	/**
	 * The sheet being edited, set by loadData; actionsOf, fillHead, close and store all work on
	 * this one object.
	 */
	protected T actualData;

	/**
	 * Shared by info for both the opening and the end date.
	 */
	protected DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

	/**
	 * Public so that callers can reach the viewers; actions is null until buildActions succeeds,
	 * and files stays null until buildFiles runs.
	 */
	public TableViewer actions;
	public TableViewer files;

	/**
	 * Used to cast the table's untyped models back to A and, in actionColors, to leave rows of
	 * other types uncoloured.
	 */
	private final Class<A> actionType;

	protected AEditSheetPart(Class<A> actionType) {
		this.actionType = actionType;
	}

	@PostConstruct
	public void postConstruct(Composite father) {
		// Only the inner composite gets a layout; the scrolled composite shows it and adds scroll
		// bars when the part is smaller.
		var scrollComposite = new ScrolledComposite(father, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		var parent = new Composite(scrollComposite, SWT.NONE);
		parent.setLayout(new GridLayout(1, false));
		// loadData runs first: every section below shows actualData.
		loadData(mpart.getTransientData());
		buildContent(parent);
		scrollComposite.setContent(parent);
		scrollComposite.setExpandVertical(true);
		scrollComposite.setExpandHorizontal(true);
		scrollComposite.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				// -1 is SWT.DEFAULT, so on every resize the content's preferred size becomes the
				// minimum, and scroll bars appear once the part is smaller than the sections.
				scrollComposite.setMinSize(parent.computeSize(-1, -1));
			}
		});
		// Attached after the widgets were filled, so loading the sheet does not make the part dirty.
		buildListeners();
	}

	/** Without "actualData" a new sheet is opened, else the selected one is read again. */
	protected abstract void loadData(Map<String, Object> transientData);

	/** The sections of the part, below each other. */
	protected abstract void buildContent(Composite parent);

	/** Every edit of the head makes the part dirty. */
	protected abstract void buildListeners();

	/**
	 * The Conferma and Annulla buttons, on a row of their own across span columns.
	 */
	protected void buildButtons(Composite p, int span) {
		Composite top = new Composite(p, SWT.NONE);
		top.setLayout(new GridLayout(2, true));
		top.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, span, 1));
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
			// The edits are dropped: the flag is cleared and the part is hidden without going
			// through save.
			dirty.setDirty(false);
			partService.hidePart(mpart, true);
		});
	}

	/**
	 * Number, opener and completion of the sheet; the words agree with the sheet's name (Nuova,
	 * aperta, completata or Nuovo, aperto, concluso).
	 */
	protected String info(long id, String openUser, LocalDateTime openDate, boolean closed, LocalDateTime endDate,
			String fresh, String opened, String completed) {
		// With id 0 and fresh "Nuova" the text starts "Nuova, aperta da " and the user; with id 12
		// it starts "N. 12". The completion text is appended only when closed, and a closed sheet
		// without endDate gets nothing after " il ".
		return (id == 0 ? fresh : "N. " + id) + ", " + opened + " da " + openUser + " il " + openDate.format(formatter)
				+ (closed ? ", " + completed + " il " + Optional.ofNullable(endDate).map(d -> d.format(formatter)).orElse("") : "");
	}

	/**
	 * A path in composite c: typed or dropped from the file manager (only the first dropped file is
	 * kept), and opened with the desktop's program.
	 */
	protected Text buildPath(Composite c, String tooltip, String missing) {
		Text path = new Text(c, SWT.BORDER);
		path.setTextLimit(512);
		GridDataFactory.fillDefaults().hint(500, -1).applyTo(path);
		DropTarget dropTarget = new DropTarget(path, DND.DROP_COPY | DND.DROP_MOVE);
		dropTarget.setTransfer(new Transfer[] { FileTransfer.getInstance() });
		dropTarget.addDropListener(new DropTargetAdapter() {
			@Override
			public void drop(DropTargetEvent event) {
				// FileTransfer delivers a String[] of paths; other data or an empty drop leaves
				// the text unchanged.
				if (event.data instanceof String[] dropped && dropped.length > 0) {
					path.setText(dropped[0]);
				}
			}
		});
		Button open = new Button(c, SWT.PUSH);
		open.setText("Apri");
		open.setToolTipText(tooltip);
		open.addListener(SWT.Selection, ls -> {
			if (path.getText().isBlank()) {
				MessageDialog.openError(path.getShell(), "Attenzione", missing);
				return;
			}
			// The typed text goes to the desktop, which opens it with its associated program.
			Program.launch(path.getText());
		});
		return path;
	}

	/**
	 * The group "Azioni" with the table of the actions, of the height given; null when the table could
	 * not be built.
	 */
	protected Group buildActions(Composite parent, int height) {
		Group g = new Group(parent, SWT.NONE);
		g.setText("Azioni");
		g.setLayout(new GridLayout(1, false));
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite tableArea = new Composite(g, SWT.NONE);
		GridData gd;
		// heightHint fixes the preferred height of the table area, so the group does not grow with
		// the number of actions.
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true));
		gd.heightHint = height;
		actions = new TableViewer(tableArea, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		actions.getTable().setHeaderVisible(true);
		actions.getTable().setLinesVisible(true);
		actions.setContentProvider(ArrayContentProvider.getInstance());
		try {
			// The listener ties cell editing to this part: modelRefresh captures the request
			// before an edit, isEditable defers to the overridable isEditable, and modelUpdate
			// records the approver and marks the part dirty. If init throws, the error is shown in
			// tableArea and null is returned, with actions never given its input.
			ATableBuilder.get(actions, null, new IModelModifyListener() {
				private Object before;

				// Called before the edit is written: the request the action had.
				@Override
				public Object modelRefresh(Object model) {
					// Held in the listener's field, so it always refers to the last action about
					// to be edited; modelUpdate reads it back.
					before = requestOf(actionType.cast(model));
					return model;
				}

				@Override
				public boolean isEditable(Object model, Method method) {
					return AEditSheetPart.this.isEditable(actionType.cast(model));
				}

				// A note alone leaves the approver as it is.
				@Override
				public void modelUpdate(Object model) {
					A a = actionType.cast(model);
					// The comparison uses != against the value captured in modelRefresh, so only a
					// different object returned by requestOf counts as a change.
					if (requestOf(a) != before) {
						requestChanged(a);
					}
					// Set for every edit, including note-only ones.
					dirty.setDirty(true);
				}
			}, actionType, actionColors()).init();
		} catch (Exception e) {
			showErrMsg(e, tableArea);
			return null;
		}
		// The list from actionsOf goes to ArrayContentProvider as it is, so the rows follow its
		// order and later changes to it appear after a refresh.
		actions.setInput(actionsOf(actualData));
		return g;
	}

	/**
	 * Whoever changes the request is recorded as its approver, and an action put back to do has none.
	 */
	protected void requestChanged(A a) {
		// Example: an action switched to done gets currentUser() and the current time; switched
		// back to do, both are set to null. isDone is read after the edit has been written.
		setApprover(a, isDone(a) ? currentUser() : null, isDone(a) ? LocalDateTime.now() : null);
	}

	/** Whether the action's cells may be edited; every action by default. */
	protected boolean isEditable(A a) {
		return true;
	}

	/** The colours of the actions' rows: their background only. */
	protected ColorProvider actionColors() {
		return new ColorProvider() {
			@Override
			public int getForeground(Object object, Method method) {
				return 0;
			}

			@Override
			public int getBackground(Object o, Method method) {
				// Rows that are not actions get 0, as do done actions in background.
				return actionType.isInstance(o) ? background(actionType.cast(o)) : 0;
			}
		};
	}

	/** Actions still to do show their priority: 1 yellow, 2 green. */
	protected int background(A a) {
		int priority = priorityOf(a);
		// Example: an action to do with priority 1 gives SWT.COLOR_YELLOW; priority 3, or any done
		// action, gives 0. With priorityOf's default of 0, no row is coloured.
		return isDone(a) ? 0 : priority == 1 ? SWT.COLOR_YELLOW : priority == 2 ? SWT.COLOR_GREEN : 0;
	}

	/**
	 * The files attached to the selected action: added with the button or dropped on the list,
	 * opened with a double click, removed with Canc.
	 */
	protected void buildFiles(Composite parent, Class<F> fileType) {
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
				// getFileNames returns bare names, so each one is joined with the dialog's filter
				// path before attach reads it.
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
			// Built without a listener or colours. When init fails, the method returns before any
			// drop, selection, double-click or delete handling is attached.
			ATableBuilder.get(files, null, null, fileType, null).init();
		} catch (Exception e) {
			showErrMsg(e, tableArea);
			return;
		}
		// A drop follows the same path as the button: each file's content is read into the
		// selected action by attach.
		files.addDropSupport(DND.DROP_COPY, new Transfer[] { FileTransfer.getInstance() }, new DropTargetAdapter() {
			@Override
			public void drop(DropTargetEvent event) {
				if (event.data instanceof String[] paths) {
					attach(paths);
				}
			}
		});
		// Must run after buildActions, because this listens on actions: selecting an action shows
		// its files, and an empty selection clears the list.
		actions.addSelectionChangedListener(e -> files.setInput(selectedAction() != null ? filesOf(selectedAction()) : null));
		files.addDoubleClickListener(e -> {
			if (fileType.isInstance(files.getStructuredSelection().getFirstElement())) {
				F f = fileType.cast(files.getStructuredSelection().getFirstElement());
				// The content is written to a new temporary folder on each opening, so files with
				// the same name from different actions do not overwrite each other, and the
				// desktop sees the real name and extension.
				try {
					// The content is written in a folder of its own, under the file's own name.
					Path out = Files.createTempDirectory("allegati").resolve(fileName(f));
					Files.write(out, fileContent(f));
					Program.launch(out.toString());
				} catch (Exception ex) {
					showErrMsg(ex, files.getControl());
				}
			}
		});
		files.getTable().addListener(SWT.KeyDown, l -> {
			// SWT.DEL is the Canc key; nothing happens with an empty selection or when the
			// confirmation is declined.
			if (l.keyCode == SWT.DEL && !files.getStructuredSelection().isEmpty()
					&& MessageDialog.openConfirm(c.getShell(), "Conferma", "Rimuovere gli allegati selezionati?")) {
				// The files are removed from the action's own list, so the removal reaches the
				// store only with the sheet on save; the actions table is then redrawn.
				filesOf(selectedAction()).removeAll(files.getStructuredSelection().toList());
				files.refresh();
				actionsRefreshed();
				dirty.setDirty(true);
			}
		});
	}

	/** After the whole actions table was refreshed. */
	protected void actionsRefreshed() {
		// Called after attachments are removed, so the action rows redraw with their current
		// values.
		actions.refresh();
	}

	protected A selectedAction() {
		// An empty selection gives null, and casting null yields null; callers check for it.
		return actionType.cast(actions.getStructuredSelection().getFirstElement());
	}

	/**
	 * The files are read into the selected action; folders are skipped.
	 */
	public void attach(String[] paths) {
		// Attachments go to the action selected at the time of the call, however they arrived.
		A action = selectedAction();
		if (action == null) {
			MessageDialog.openError(files.getControl().getShell(), "Attenzione", "Selezionare l'azione a cui allegare i file");
			return;
		}
		try {
			for (String p : paths) {
				Path path = Path.of(p);
				// isRegularFile is false for folders and for paths that do not exist, which are
				// skipped without a message.
				if (Files.isRegularFile(path)) {
					filesOf(action).add(newFile(action, path.getFileName().toString(), Files.readAllBytes(path)));
				}
			}
		} catch (Exception e) {
			// A read failure stops the loop. Files read before it stay attached, and the list, the
			// row and the dirty flag are still updated below.
			showErrMsg(e, files.getControl());
		}
		files.setInput(filesOf(action));
		// Passing null properties redraws this action's row only.
		actions.update(action, null);
		dirty.setDirty(true);
	}

	@Persist
	public SaveAction save() {
		// Button indexes follow the labels: 1 "No", or closing the dialog (-1), keeps the part open,
		// 2 "Annulla" drops the edits.
		var ret = MessageDialog.open(MessageDialog.QUESTION_WITH_CANCEL, dftw.getShell(), "Conferma",
				"Confermare le modifiche?", SWT.NONE, "Si", "No", "Annulla");
		switch (ret) {
		case -1:
		case 1:
			return SaveAction.CANCEL;
		case 2:
			dirty.setDirty(false);
			return SaveAction.NO;
		default:
			// The checks run before anything is written: a failing head check or a missing note
			// returns CANCEL with actualData untouched, and the part stays dirty.
			if (!checkHead()) {
				return SaveAction.CANCEL;
			}
			// An action that asks for a note can't be answered without one.
			Optional<A> noNote = actionsOf(actualData).stream()
					.filter(a -> isRequestNote(a) && isDone(a) && (noteOf(a) == null || noteOf(a).isBlank()))
					.findFirst();
			if (noNote.isPresent()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione",
						"Occorre indicare l'annotazione per l'azione " + descriptionOf(noNote.get()));
				return SaveAction.CANCEL;
			}
			fillHead();
			// The sheet is completed when no action is left to do.
			boolean done = actionsOf(actualData).stream().noneMatch(this::isLeftToDo);
			// Computed before close changes the sheet, so it is true only on the save that closes
			// it, and the mail goes out once; saving an already closed sheet sends nothing.
			boolean completed = done && !isClosed(actualData);
			// Example: all actions are done and there is no end date yet, so the sheet is closed
			// with the current time; on a later save the stored end date is kept. If an action is
			// put back to do, the sheet is reopened with a null end date.
			close(actualData, done, done ? Optional.ofNullable(endDateOf(actualData)).orElse(LocalDateTime.now()) : null);
			try {
				store(actualData);
			} catch (Exception e) {
				MessageDialog.openError(dftw.getShell(), "Errore", e.getMessage() != null ? e.getMessage() : e.toString());
				e.printStackTrace();
				return SaveAction.CANCEL;
			}
			// Reached only when store succeeded; a failure returns CANCEL and the part stays
			// dirty.
			dirty.setDirty(false);
			if (completed) {
				try {
					mailCompleted(actualData);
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

	/** Whether the action keeps the sheet open; by default any action not done. */
	protected boolean isLeftToDo(A a) {
		return !isDone(a);
	}

	/** The head's checks before saving: false, with the message shown, when one fails. */
	protected abstract boolean checkHead();

	/** The head's fields are written in actualData. */
	protected abstract void fillHead();

	protected abstract void store(T sheet) throws Exception;

	protected abstract void mailCompleted(T sheet) throws Exception;

	protected abstract String currentUser();

	protected abstract List<A> actionsOf(T sheet);

	protected abstract boolean isClosed(T sheet);

	protected abstract LocalDateTime endDateOf(T sheet);

	protected abstract void close(T sheet, boolean closed, LocalDateTime endDate);

	protected abstract Object requestOf(A a);

	protected abstract boolean isDone(A a);

	protected abstract boolean isRequestNote(A a);

	protected abstract String noteOf(A a);

	protected abstract String descriptionOf(A a);

	protected abstract void setApprover(A a, String user, LocalDateTime date);

	/**
	 * Default 0, so background colours nothing unless a subclass gives priorities.
	 */
	protected int priorityOf(A a) {
		return 0;
	}

	/**
	 * Defaults for sheets whose actions have no attachments; buildFiles and attach need a subclass
	 * that returns the action's list and builds file objects.
	 */
	protected List<F> filesOf(A a) {
		return null;
	}

	protected F newFile(A a, String name, byte[] content) {
		return null;
	}

	protected String fileName(F f) {
		return null;
	}

	protected byte[] fileContent(F f) {
		return null;
	}
}
