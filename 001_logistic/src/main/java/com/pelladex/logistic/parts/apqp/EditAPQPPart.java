package com.pelladex.logistic.parts.apqp;

import com.pelladex.logistic.data.IAPQPService;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.model.APQP;
import com.pelladex.logistic.data.model.APQPAction;
import com.pelladex.logistic.data.model.APQPActionFile;
import com.pelladex.logistic.data.model.APQPActionRequestType;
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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.Persist;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.FontDescriptor;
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
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Editor of an APQP: the drawing, the customer's project and its due dates, and the actions of the
 * plan, by maturity level, that each office has to complete, with their attached files. The APQP
 * closes itself, and the MAIL_APQP mail goes out, when no action is left to do.
 */
public class EditAPQPPart extends APart {

	public static final String ID = "com.pelladex.logistic.apqpedit.part";

	@Inject
	EPartService partService;

	@Inject
	MDirtyable dirty;

	@Inject
	MPart mpart;

	@Inject
	IAPQPService apqpService;

	@Inject
	IEnvService envService;

	private Control dftw;

	private APQP actualData;

	private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

	Text item;
	Text version;
	Text itemDescription;
	Text customerProject;
	DateField versionDate;
	DateField prototypeDueDate;
	DateField ppapDueDate;
	DateField sop;
	Text ppapLevel;
	Spinner annualQuantity;
	Text path;
	Text note;
	TableViewer actions;
	TableViewer files;
	private Font bold;

	/**
	 * A date that may be missing: the picker counts only while its check box is ticked.
	 */
	record DateField(DateTime date, Button enabled) {

		LocalDate get() {
			// SWT months run from 0.
			return enabled.getSelection() ? LocalDate.of(date.getYear(), date.getMonth() + 1, date.getDay()) : null;
		}

		void set(LocalDate value) {
			enabled.setSelection(value != null);
			date.setEnabled(value != null);
			if (value != null) {
				date.setDate(value.getYear(), value.getMonthValue() - 1, value.getDayOfMonth());
			}
		}
	}

	@PostConstruct
	public void postConstruct(Composite father) {
		var scrollComposite = new ScrolledComposite(father, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		var parent = new Composite(scrollComposite, SWT.NONE);
		parent.setLayout(new GridLayout(1, false));
		// loadData runs first: every section below shows actualData.
		loadData(mpart.getTransientData());
		buildHead(parent);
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
		// Attached after the widgets were filled, so loading the APQP does not make the part dirty.
		buildListeners();
	}

	private void loadData(Map<String, Object> transientData) {
		// Without "actualData" a new APQP is opened, with the standard actions of the service.
		if (!transientData.containsKey("actualData")) {
			actualData = apqpService.newItemNew();
			return;
		}
		// The selected row is read again, so the part edits the stored APQP.
		actualData = apqpService.refreshItemNew((APQP) transientData.get("actualData"));
		mpart.setLabel("APQP " + actualData.getId());
	}

	private void buildListeners() {
		Listener l1 = l -> dirty.setDirty(true);
		for (Text t : new Text[] { item, version, itemDescription, customerProject, ppapLevel, path, note }) {
			t.addListener(SWT.Modify, l1);
		}
		annualQuantity.addListener(SWT.Modify, l1);
		for (DateField d : new DateField[] { versionDate, prototypeDueDate, ppapDueDate, sop }) {
			d.date().addListener(SWT.Selection, l1);
			d.enabled().addListener(SWT.Selection, l1);
		}
	}

	private void buildHead(Composite par) {
		Composite p = new Composite(par, SWT.NONE);
		p.setLayout(new GridLayout(4, false));
		p.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		Composite top = new Composite(p, SWT.NONE);
		top.setLayout(new GridLayout(2, true));
		top.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 4, 1));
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

		new Label(p, SWT.NONE).setText("APQP");
		Label info = new Label(p, SWT.NONE);
		info.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 3, 1));
		info.setText((actualData.getId() == 0 ? "Nuovo" : "N. " + actualData.getId())
				+ ", aperto da " + actualData.getOpenUser() + " il " + actualData.getOpenDate().format(formatter)
				+ (actualData.isClosed() ? ", concluso il "
						+ Optional.ofNullable(actualData.getEndDate()).map(d -> d.format(formatter)).orElse("") : ""));

		item = buildText(p, "Disegno", 15, 200);
		dftw = item;
		version = buildText(p, "Versione", 5, 100);
		itemDescription = buildText(p, "Descrizione", 50, 350);
		customerProject = buildText(p, "Progetto cliente", 50, 350);
		versionDate = buildDate(p, "Data versione");
		prototypeDueDate = buildDate(p, "Scadenza prototipi");
		ppapDueDate = buildDate(p, "Scadenza PPAP");
		sop = buildDate(p, "SOP");
		ppapLevel = buildText(p, "Livello PPAP", 10, 100);
		new Label(p, SWT.NONE).setText("Quantità annua");
		annualQuantity = new Spinner(p, SWT.BORDER);
		annualQuantity.setValues(0, 0, Integer.MAX_VALUE, 0, 1, 100);
		GridDataFactory.fillDefaults().hint(100, -1).align(SWT.BEGINNING, SWT.CENTER).applyTo(annualQuantity);

		new Label(p, SWT.NONE).setText("Percorso documenti");
		Composite c = new Composite(p, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 3, 1));
		path = new Text(c, SWT.BORDER);
		path.setTextLimit(512);
		GridDataFactory.fillDefaults().hint(500, -1).applyTo(path);
		DropTarget dropTarget = new DropTarget(path, DND.DROP_COPY | DND.DROP_MOVE);
		dropTarget.setTransfer(new Transfer[] { FileTransfer.getInstance() });
		dropTarget.addDropListener(new DropTargetAdapter() {
			@Override
			public void drop(DropTargetEvent event) {
				// Only the first dropped file or folder is kept.
				if (event.data instanceof String[] dropped && dropped.length > 0) {
					path.setText(dropped[0]);
				}
			}
		});
		Button open = new Button(c, SWT.PUSH);
		open.setText("Apri");
		open.setToolTipText("Apre i documenti dell'APQP");
		open.addListener(SWT.Selection, ls -> {
			if (path.getText().isBlank()) {
				MessageDialog.openError(path.getShell(), "Attenzione", "Nessun percorso indicato");
				return;
			}
			Program.launch(path.getText());
		});

		Label l = new Label(p, SWT.NONE);
		l.setText("Annotazioni");
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		note = new Text(p, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		GridDataFactory.fillDefaults().hint(600, 80).span(3, 1).applyTo(note);

		item.setText(Optional.ofNullable(actualData.getItem()).orElse(""));
		version.setText(Optional.ofNullable(actualData.getVersion()).orElse(""));
		itemDescription.setText(Optional.ofNullable(actualData.getItemDescription()).orElse(""));
		customerProject.setText(Optional.ofNullable(actualData.getCustomerProject()).orElse(""));
		versionDate.set(actualData.getVersionDate());
		prototypeDueDate.set(actualData.getProrotypeDueDate());
		ppapDueDate.set(actualData.getPpapDueDate());
		sop.set(actualData.getSop());
		ppapLevel.setText(Optional.ofNullable(actualData.getPpapLevel()).orElse(""));
		annualQuantity.setSelection(actualData.getAnnualQuantity());
		path.setText(Optional.ofNullable(actualData.getPath()).orElse(""));
		note.setText(Optional.ofNullable(actualData.getNote()).orElse(""));
	}

	private Text buildText(Composite p, String label, int limit, int width) {
		new Label(p, SWT.NONE).setText(label);
		Text t = new Text(p, SWT.BORDER);
		t.setTextLimit(limit);
		GridDataFactory.fillDefaults().hint(width, -1).align(SWT.BEGINNING, SWT.CENTER).applyTo(t);
		return t;
	}

	private DateField buildDate(Composite p, String label) {
		new Label(p, SWT.NONE).setText(label);
		Composite c = new Composite(p, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		DateTime date = new DateTime(c, SWT.MEDIUM | SWT.DROP_DOWN | SWT.DATE);
		Button enabled = new Button(c, SWT.CHECK);
		enabled.setText("Indicata");
		enabled.addListener(SWT.Selection, l -> date.setEnabled(enabled.getSelection()));
		return new DateField(date, enabled);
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
					before = ((APQPAction) model).getRequestType();
					return model;
				}

				// The headings of the maturity levels are not actions.
				@Override
				public boolean isEditable(Object model, Method method) {
					return !((APQPAction) model).isReadOnly();
				}

				// Whoever changes the request is recorded as its approver, and an action put back
				// to do has none; a note alone leaves them.
				@Override
				public void modelUpdate(Object model) {
					APQPAction a = (APQPAction) model;
					if (a.getRequestType() != before) {
						a.setApproveUser(isDone(a) ? apqpService.getCurrentUser() : null);
						a.setApproveDate(isDone(a) ? LocalDateTime.now() : null);
					}
					dirty.setDirty(true);
				}
			}, APQPAction.class, new ColorProvider() {
				@Override
				public int getForeground(Object object, Method method) {
					return 0;
				}

				// Headings are grey; actions still to do show their priority: 1 yellow, 2 green.
				@Override
				public int getBackground(Object o, Method method) {
					if (o instanceof APQPAction a && a.isReadOnly()) {
						return SWT.COLOR_WIDGET_LIGHT_SHADOW;
					}
					if (o instanceof APQPAction a && !isDone(a)) {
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
		// The headings are bold; sorting moves the rows, so the fonts are set again after it.
		bold = FontDescriptor.createFrom(actions.getTable().getFont()).setStyle(SWT.BOLD).createFont(actions.getTable().getDisplay());
		actions.getTable().addDisposeListener(e -> bold.dispose());
		for (var column : actions.getTable().getColumns()) {
			column.addListener(SWT.Selection, l -> applyBold());
		}
		applyBold();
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
			ATableBuilder.get(files, null, null, APQPActionFile.class, null).init();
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
			if (files.getStructuredSelection().getFirstElement() instanceof APQPActionFile f) {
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
				applyBold();
				dirty.setDirty(true);
			}
		});
	}

	private APQPAction selectedAction() {
		return (APQPAction) actions.getStructuredSelection().getFirstElement();
	}

	/**
	 * The files are read into the selected action; folders are skipped.
	 */
	void attach(String[] paths) {
		APQPAction action = selectedAction();
		if (action == null) {
			MessageDialog.openError(files.getControl().getShell(), "Attenzione", "Selezionare l'azione a cui allegare i file");
			return;
		}
		try {
			for (String p : paths) {
				Path path = Path.of(p);
				if (Files.isRegularFile(path)) {
					action.getFiles().add(new APQPActionFile(action, path.getFileName().toString(), Files.readAllBytes(path)));
				}
			}
		} catch (Exception e) {
			showErrMsg(e, files.getControl());
		}
		files.setInput(action.getFiles());
		actions.update(action, null);
		dirty.setDirty(true);
	}

	private void applyBold() {
		for (TableItem ti : actions.getTable().getItems()) {
			ti.setFont(ti.getData() instanceof APQPAction a && a.isBold() ? bold : null);
		}
	}

	/**
	 * An action is done once it has a request other than "Da fare".
	 */
	private boolean isDone(APQPAction a) {
		return a.getRequestType() != null && a.getRequestType() != APQPActionRequestType.NO;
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
			if (item.getText().isBlank()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione", "Occorre indicare il disegno");
				item.setFocus();
				return SaveAction.CANCEL;
			}
			// An action that asks for a note can't be completed without one.
			Optional<APQPAction> noNote = actualData.getActions().stream()
					.filter(a -> a.isRequestNote() && isDone(a) && (a.getNote() == null || a.getNote().isBlank()))
					.findFirst();
			if (noNote.isPresent()) {
				MessageDialog.openError(dftw.getShell(), "Attenzione",
						"Occorre indicare l'annotazione per l'azione " + noNote.get().getDescription());
				return SaveAction.CANCEL;
			}
			actualData.setItem(item.getText().trim().toUpperCase());
			actualData.setVersion(version.getText().trim().toUpperCase());
			actualData.setItemDescription(itemDescription.getText());
			actualData.setCustomerProject(customerProject.getText());
			actualData.setVersionDate(versionDate.get());
			actualData.setProrotypeDueDate(prototypeDueDate.get());
			actualData.setPpapDueDate(ppapDueDate.get());
			actualData.setSop(sop.get());
			actualData.setPpapLevel(ppapLevel.getText());
			actualData.setAnnualQuantity(annualQuantity.getSelection());
			actualData.setPath(path.getText());
			actualData.setNote(note.getText());
			// The APQP is concluded when no action is left to do; the headings have no request.
			boolean done = actualData.getActions().stream().allMatch(a -> a.isReadOnly() || isDone(a));
			boolean completed = done && !actualData.isClosed();
			actualData.setClosed(done);
			actualData.setEndDate(done ? Optional.ofNullable(actualData.getEndDate()).orElse(LocalDateTime.now()) : null);
			try {
				apqpService.saveItemNew(actualData);
			} catch (Exception e) {
				MessageDialog.openError(dftw.getShell(), "Errore", e.getMessage() != null ? e.getMessage() : e.toString());
				e.printStackTrace();
				return SaveAction.CANCEL;
			}
			dirty.setDirty(false);
			if (completed) {
				String code = actualData.getItem();
				try {
					envService.executedAction(IEnvService.Action.MAIL_APQP, (IEnvService.IAPQP) () -> code);
				} catch (Exception e) {
					// The APQP is stored: only the mail is missing.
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
