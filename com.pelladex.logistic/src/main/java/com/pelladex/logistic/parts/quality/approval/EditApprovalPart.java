/*
 * Edits the quality approval outcome of one tool production record. postConstruct reads the record
 * from the part's transient data. editStatus returns the record to edit and whether another user
 * already holds it. buildHead then builds the whole form, and buildListeners marks the part dirty
 * on each edit; it must run second because it uses the widgets buildHead creates. Conferma starts
 * a workbench save, which runs save(): it validates the form, sets the new status, writes an Excel
 * report for OK or copies attachments for KO, and calls saveStatus. When the part is disposed,
 * cleanup releases the edit status unless noclear was set.
 */
package com.pelladex.logistic.parts.quality.approval;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.inner.LogisticPreferences;
import com.pelladex.logistic.data.model.Employee;
import com.pelladex.logistic.data.model.MachineToolType;
import com.pelladex.logistic.data.model.ToolProdData;
import com.pelladex.logistic.data.model.ToolProdQualityResult;
import com.pelladex.logistic.data.model.ToolProdStatus;
import com.pelladex.logistic.data.model.trans.Approval;
import com.pelladex.logistic.data.model.trans.ApprovalDetail;
import com.pelladex.logistic.data.model.trans.OrderMaterial;
import com.pelladex.logistic.parts.quality.approval.acc.Attachment;
import com.pelladex.logistic.parts.quality.approval.acc.ControlQuoteEditor;
import com.pelladex.logistic.parts.quality.approval.acc.FileDropAdapter;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.NumericText;
import com.pelladex.videosupport.editingsupport.SaveAction;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.Persist;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.jxls.builder.JxlsOutputFile;

/**
 * Extends APart, which supplies the showErrMsg, setBusy and setIdle calls used below.
 */
public class EditApprovalPart extends APart {

	public static final String ID = "com.pelladex.logistic.quality.editapproval.part";

	@Inject
	EPartService partService;

	/**
	 * Edit listeners set this flag; confirm then checks whether save() cleared it to learn if the
	 * save succeeded.
	 */
	@Inject
	MDirtyable dirty;

	private Control dftw; // Defaultwidget

	@Inject
	IItemService itemService;

	@Inject
	IMachineLogisticService machineService;

	@Inject
	Display display;

	/**
	 * Model element that confirm, cancel and the read-only auto-close pass to savePart and
	 * hidePart.
	 */
	@Inject
	MPart mpart;

	/**
	 * Record under edit as returned by editStatus, not the instance taken from transient data;
	 * null when transient data has no actualData entry.
	 */
	private ToolProdData actualData;

	private ComboViewer employee;
	private Group result;
	private Button resultStart;
	private Button resultOk;
	private Button resultKo;
	private Button resultKoCP;
	/**
	 * Control-quote table only: buildAttachPart declares a local of the same name for the
	 * attachment table, so it never assigns this field.
	 */
	private TableViewer data;
	private Text note;
	private NumericText noMeasures;

	/**
	 * When true, cleanup skips clearEditStatus. Confirm sets it after a save that left the part
	 * clean, and so does the read-only auto-close; cancel resets it so the status is released.
	 */
	private boolean noclear = false;
	/**
	 * Readonly flag from editStatus: another user holds the record. It makes save refuse and
	 * closes the part shortly after it opens.
	 */
	private boolean ro = false;
	/**
	 * Header date, report date and report time; the latter two also build folder and file names
	 * after their separators are replaced.
	 */
	private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
	private DateTimeFormatter dFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private DateTimeFormatter tFormatter = DateTimeFormatter.ofPattern("HH:mm");
	/**
	 * One editor per control quote whose ballooned drawing value is not zero; filled in
	 * buildControlQuotePart and read by the OK check, save and printApproval.
	 */
	private List<ControlQuoteEditor> quotes;

	private final LogisticPreferences preferences = new LogisticPreferences();

	/**
	 * Single list shared by the attachment table, FileDropAdapter, the Delete key handler, and the
	 * copy steps in printApproval and saveAttachments.
	 */
	private List<Attachment> attachments = new ArrayList<Attachment>();

	/**
	 * Count of distinct instrument families among the quotes whose family has isReport true. For
	 * example, quotes with report families A, A and B give 2, and save then needs at least two
	 * attachments for OK.
	 */
	private int attachNo;

	/**
	 * loadData must come first, because buildHead reads actualData and ro.
	 */
	@PostConstruct
	public void postConstruct(MPart p, Composite parent, EMenuService menuService) {
		parent.setLayout(new GridLayout(1, false));

		loadData(p.getTransientData());

		buildHead(parent);
		buildListeners();

	}

	/**
	 * Passes the transient record to editStatus with false and keeps both the record it returns
	 * and the readonly flag.
	 */
	private void loadData(Map<String, Object> p) {
		if (!p.containsKey("actualData")) {
			actualData = null;
			return;
		}
		IMachineLogisticService.CompositeToolProdData editState = machineService
				.editStatus((ToolProdData) p.get("actualData"), false);
		actualData = editState.data;
		ro = editState.readonly;
	}

	/**
	 * Changes of operator, result radio, note or measure count all set the part dirty; radio
	 * buttons also fire on deselection, which just sets it again.
	 */
	private void buildListeners() {
		Listener changeListener = l -> {
			dirty.setDirty(true);
		};

		employee.addSelectionChangedListener(s -> dirty.setDirty(true));
		resultStart.addListener(SWT.Selection, changeListener);
		resultOk.addListener(SWT.Selection, changeListener);
		resultKo.addListener(SWT.Selection, changeListener);
		resultKoCP.addListener(SWT.Selection, changeListener);
		note.addListener(SWT.Modify, changeListener);
		noMeasures.addListener(SWT.Modify, changeListener);

	}

	/**
	 * Two-column grid: each row adds a caption label and a value or input, so the children must
	 * keep coming in pairs for the layout to line up.
	 */
	private Composite buildHead(Composite p) {
		Composite parent = new Composite(p, SWT.None);
		parent.setLayout(new GridLayout(2, false));
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label label = new Label(parent, SWT.None);
		label.setText("Macchina:");

		label = new Label(parent, SWT.None);
		label.setText(actualData.getTool().getCode() + " " + actualData.getTool().getDescription());

		label = new Label(parent, SWT.None);
		label.setText("Condizione:");

		Label condition = new Label(parent, SWT.None);
		condition.setText(actualData.getStatus().toString());

		// Order, product and task rows appear only when the record has a cycle.
		if (actualData.getCycle() != null) {
			label = new Label(parent, SWT.None);
			label.setText("Ordine:");

			label = new Label(parent, SWT.None);
			label.setText(actualData.getCycle().getKey().toString());

			label = new Label(parent, SWT.None);
			label.setText("Prodotto:");

			label = new Label(parent, SWT.None);
			label.setText(actualData.getCycle().getProduct().getCode());

			label = new Label(parent, SWT.None);
			label.setText("Fase:");

			label = new Label(parent, SWT.None);
			label.setText(actualData.getCycle().getTask().getCode());
		}

		if (actualData.getMovUser() != null) {
			label = new Label(parent, SWT.None);
			label.setText("Dipendente:");

			label = new Label(parent, SWT.None);
			label.setText(actualData.getMovUser().getUserName());
		}

		label = new Label(parent, SWT.None);
		label.setText("Data rilevazione:");

		label = new Label(parent, SWT.None);
		label.setText(actualData.getMovDate() != null ? actualData.getMovDate().format(formatter) : "");

		label = new Label(parent, SWT.None);
		label.setText("Programma SPC");
		// For type M machines the SPC field and its save button start disabled, and a third column
		// holds a checkbox that enables both.
		boolean noSpc = actualData.getTool().getMachineType() == MachineToolType.M;
		Composite cspc = new Composite(parent, SWT.None);
		cspc.setLayout(new GridLayout(noSpc ? 3 : 2, false));

		Text spc = new Text(cspc, SWT.BORDER);
		spc.setText(actualData.getCycle().getSpc());
		GridData gd = new GridData();
		gd.widthHint = 300;
		spc.setLayoutData(gd);
		spc.setTextLimit(75);
		Button bspc = new Button(cspc, SWT.PUSH);
		bspc.setText("Salva");
		bspc.setToolTipText("Salva il programma SPC");
		// Saves only the SPC program, straight away through saveSpc; this is separate from
		// Conferma and from the dirty flag. Empty text is rejected with a message.
		bspc.addListener(SWT.Selection, ls -> {
			if (spc.getText().isEmpty()) {
				MessageDialog.openError(parent.getShell(), "Indicare il programma",
						"Indicare il programma SPC da salvare");
				return;
			}
			try {
				machineService.saveSpc(actualData, spc.getText());
			} catch (Exception e) {
				showErrMsg(e, p);
				return;
			}
		});

		if (noSpc) {
			spc.setEnabled(false);
			bspc.setEnabled(false);
			Button bnospc = new Button(cspc, SWT.CHECK);
			bnospc.setText("Abilitare programma SPC");
			bnospc.addListener(SWT.Selection, ls -> {
				spc.setEnabled(bnospc.getSelection());
				bspc.setEnabled(bnospc.getSelection());
			});
		}

		label = new Label(parent, SWT.None);
		label.setText("Operatore:");

		// Read-only combo of quality employees; save requires a selection, and its first element
		// becomes the operator for saveStatus and the report.
		employee = new ComboViewer(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		employee.setContentProvider(ArrayContentProvider.getInstance());
		employee.setLabelProvider(new LabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof Employee emp)
					return emp.getUserName();
				return super.getText(element);
			}

		});

		employee.setInput(machineService.getQualityEmpoloyees());

		label = new Label(parent, SWT.None);
		label.setText("Nr. misurazioni prima del benestare:");

		// Its value may be null when the field is empty; save then sends 0.
		noMeasures = new NumericText(parent, SWT.BORDER, 10, 0);
		gd = new GridData();
		gd.widthHint = 80;
		noMeasures.setLayoutData(gd);

		label = new Label(parent, SWT.None);
		label.setText("Risultato:");

		// Start maps to QUALITY_START, OK to QUALITY_OK, and both KO buttons to QUALITY_KO; only
		// KO per Control plan also clears the setup completable and locked flags.
		result = new Group(parent, SWT.None);
		result.setLayout(new RowLayout(SWT.VERTICAL));

		resultStart = new Button(result, SWT.RADIO);
		resultStart.setText("Avvio benestare");

		resultOk = new Button(result, SWT.RADIO);
		resultOk.setText("Benestare OK");

		resultKo = new Button(result, SWT.RADIO);
		resultKo.setText("Benestare KO");

		resultKoCP = new Button(result, SWT.RADIO);
		resultKoCP.setText("Benestare KO per Control plan");

		label = new Label(parent, SWT.None);
		label.setText("Annotazioni:");

		// MULTILINE TEXT
		Composite noteArea = new Composite(parent, SWT.None);
		noteArea.setLayout(new GridLayout(2, false));
		noteArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		note = new Text(noteArea, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.heightHint = 150;
		note.setLayoutData(gd);

		// Attachment table sits in the second column of noteArea, beside the note.
		buildAttachPart(noteArea);
		buildControlQuotePart(parent);

		Button confirm = new Button(parent, SWT.PUSH);
		confirm.setText("Conferma");
		confirm.setToolTipText("Cliccare per confermare l'operazione");
		// Forcing dirty makes savePart call save() even without edits. save() clears dirty only on
		// success, so a part that is still dirty stays open for correction. On success noclear
		// stops cleanup from clearing the edit status.
		confirm.addListener(SWT.Selection, ls -> {
			dirty.setDirty(true);
			partService.savePart(mpart, false);
			if (!dirty.isDirty()) {
				noclear = true;
				partService.hidePart(mpart, true);
			}
		});
		confirm.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		gd.widthHint = 300;

		Button delete = new Button(parent, SWT.PUSH);
		delete.setText("Annulla ");
		delete.setToolTipText("Cliccare per annullare l'operazione");
		// Clearing dirty lets hidePart close without a save prompt, and noclear false makes
		// cleanup call clearEditStatus.
		delete.addListener(SWT.Selection, ls -> {
			dirty.setDirty(false);
			noclear = false;
			partService.hidePart(mpart, true);
		});
		delete.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		gd.widthHint = 300;

		// onFocus gives focus to this widget, so the note field is focused when the part is
		// activated.
		dftw = note;

		// OK is blocked while any quote editor reports isValid false: the selection moves to KO
		// and an error appears. The getSelection test ignores the event that fires when OK is
		// deselected.
		resultOk.addListener(SWT.Selection, r -> {
			if (quotes.stream().anyMatch(q -> q.isValid() == false) && resultOk.getSelection()) {
				resultKo.setSelection(true);
				resultOk.setSelection(false);
				MessageDialog.openError(resultOk.getShell(), "Impossibile confermare",
						"Vi sono quote KO impossibile dare benestare");
			}

		});

		// The task runs on the Timer thread, so hidePart is posted to the UI thread with asyncExec
		// about 500 ms after the warning. noclear leaves the existing edit status untouched on
		// close.
		if (ro) {

			MessageDialog.openError(resultOk.getShell(), "Attenzione",
					"Operazione già in corso da altro utente " + actualData.getApprovalUser());
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					display.asyncExec(() -> {
						try {
							noclear = true;
							partService.hidePart(mpart, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					});
				}
			};
			timer.schedule(task, 500);
		}

		return parent;
	}

	/**
	 * Files dropped as copy or move go to FileDropAdapter, which receives this viewer and the
	 * shared list. If table setup throws, the error is shown and no drop or Delete handling is
	 * installed.
	 */
	private void buildAttachPart(Composite c) {
		Composite tableArea = new Composite(c, SWT.None);

		GridData gd = null;
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true));
		gd.widthHint = 200;

		TableColumnLayout columnLayout = new TableColumnLayout();
		tableArea.setLayout(columnLayout);
		TableViewer data = new TableViewer(tableArea,
				SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		data.getTable().setHeaderVisible(true);
		data.getTable().setLinesVisible(true);
		data.setContentProvider(ArrayContentProvider.getInstance());
		data.setInput(attachments);

		try {
			ATableBuilder.get(data, null, null, Attachment.class, null).init();
			Transfer[] transfers = new Transfer[] { FileTransfer.getInstance() };
			data.addDropSupport(DND.DROP_COPY | DND.DROP_MOVE, transfers,
					new FileDropAdapter(data, attachments));

		} catch (Exception e) {
			showErrMsg(e, data.getTable().getShell());
			return;
		}

		// Delete removes every selected row from the list after confirmation and refreshes the
		// table; only the list entries are removed.
		data.getTable().addListener(SWT.KeyDown, l -> {

			if (l.keyCode == SWT.DEL) {
				if (MessageDialog.openConfirm(c.getShell(), "Conferma", "Rimuovere gli allegati selezionati?")) {
					((StructuredSelection) data.getSelection()).forEach(a -> attachments.remove(a));
					data.refresh();
				}

			}
		});
	}

	/**
	 * Group spans both form columns and is 300 px high. Cells open for editing from the keyboard,
	 * with Tab moving across rows and columns. The callback given to ATableBuilder refreshes the
	 * whole table.
	 */
	private void buildControlQuotePart(Composite comp) {
		Group parent = new Group(comp, SWT.None);
		parent.setText("Quote di controllo");
		GridLayout layout = new GridLayout(1, false);
		parent.setLayout(layout);

		GridData gd = null;
		parent.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		gd.heightHint = 300;

		Composite tableArea = new Composite(parent, SWT.None);
		tableArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		TableColumnLayout columnLayout = new TableColumnLayout();
		tableArea.setLayout(columnLayout);
		data = new TableViewer(tableArea, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		data.getTable().setHeaderVisible(true);
		data.getTable().setLinesVisible(true);
		data.setContentProvider(ArrayContentProvider.getInstance());

		TableViewerEditor.create(data, new ColumnViewerEditorActivationStrategy(data),
				ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_VERTICAL
						| ColumnViewerEditor.KEYBOARD_ACTIVATION);

		try {
			ATableBuilder.get(data, null, o -> {
				data.refresh();
			}, ControlQuoteEditor.class, null).init();
		} catch (Exception e) {
			showErrMsg(e, data.getTable().getShell());
			return;
		}

		// Quotes are fetched with the cycle's product, task, tool, quality-gate flag and product
		// version. compareTo is used so a value such as 0.00 also counts as zero and is dropped.
		String version = itemService.getVersion(actualData.getCycle().getProduct(), actualData.getCycle());
		quotes = itemService.getControlQuotes(actualData.getCycle().getProduct(), actualData.getCycle().getTask(),
				actualData.getTool(), actualData.isQualityGate(), version).stream()
				.filter(c -> c.getBallunedDrawing().compareTo(BigDecimal.ZERO) != 0).map(ControlQuoteEditor::new)
				.collect(Collectors.toList());

		data.setInput(quotes);

		// Families are merged by collecting them into a set, so the equality of the family objects
		// decides the count.
		attachNo = quotes.stream().filter(f -> f.getSource().getInstrFamily() != null)
				.map(f -> f.getSource().getInstrFamily())
				.filter(f -> f.isReport())
				.collect(Collectors.toSet()).size();

	}

	/**
	 * The workbench calls this through savePart. Checks run in order: not read-only, operator
	 * chosen, result chosen, notes present for KO, enough attachments for OK. The first failure
	 * shows a message and returns CANCEL with dirty still set.
	 */
	@Persist
	public SaveAction save() {

		if (ro) {
			MessageDialog.openError(resultOk.getShell(), "Attenzione", "Operazione già in corso da altro utente");
			return SaveAction.CANCEL;
		}
		if (employee.getSelection().isEmpty()) {
			MessageDialog.openError(result.getShell(), "Attenzione", "Occorre indicare l'operatore");
			employee.getCombo().setFocus();
			return SaveAction.CANCEL;
		}
		if (!resultStart.getSelection() && !resultOk.getSelection() && !isKo()) {
			MessageDialog.openError(result.getShell(), "Attenzione", "Occorre indicare il risultato");
			result.setFocus();
			return SaveAction.CANCEL;
		}
		if (isKo() && note.getText().isBlank()) {
			MessageDialog.openError(note.getShell(), "Attenzione", "Occorre indicare le annotazioni se risultato negativo");
			note.setFocus();
			return SaveAction.CANCEL;
		}
		// Only counts are compared: with attachNo 2 and one attached file, OK is refused.
		if (resultOk.getSelection() && attachments.size() < attachNo) {
			MessageDialog.openError(note.getShell(), "Attenzione",
					MessageFormat.format("Occorre inserire un report per ogni famiglia strumenti che lo prevede" +
							" ({0})",
							attachNo));
			return SaveAction.CANCEL;
		}

		try {
			// Exactly one branch matches, because the checks above guarantee that some result is
			// selected.
			ToolProdStatus newStatus = null;
			if (resultStart.getSelection())
				newStatus = ToolProdStatus.QUALITY_START;
			else if (resultOk.getSelection())
				newStatus = ToolProdStatus.QUALITY_OK;
			else if (isKo())
				newStatus = ToolProdStatus.QUALITY_KO;

			// prvStatus changes only on a real transition. For example, OK to KO stores OK, while
			// saving KO again keeps the earlier previous status.
			if (newStatus != actualData.getStatus())
				actualData.setPrvStatus(actualData.getStatus());
			actualData.setStatus(newStatus);
			actualData.setNote(note.getText());
			actualData.setApprovalUser(null);

			if (resultKoCP.getSelection()) {

				actualData.setSetupCompletable(false);
				actualData.setSetupLocked(false);
			}
			List<ToolProdQualityResult> results = null;
			// NEW SAVE WITHOUT RESULT
			if (newStatus != ToolProdStatus.QUALITY_START) {
				results = quotes.stream().map(this::buildQuoteResult).collect(Collectors.toList());
				if (newStatus == ToolProdStatus.QUALITY_OK)
					printApproval();
				if (newStatus == ToolProdStatus.QUALITY_KO && attachments.size() > 0)
					saveAttachments();
			}
			// The operator is the combo's first selected element; an empty measure count becomes
			// 0.
			machineService.saveStatus(actualData,
					(Employee) ((StructuredSelection) employee.getSelection()).getFirstElement(),
					results, note.getText(), noMeasures.getValue() != null ? noMeasures.getValue().intValue() : 0);
		} catch (Exception e) {
			MessageDialog.openError(
					result.getShell(), "Errore",
					e.getMessage() != null ? e.getMessage() : e.toString());
			e.printStackTrace();
			return SaveAction.CANCEL;
		}
		dirty.setDirty(false);
		return SaveAction.YES;
	}

	/**
	 * Both KO buttons count as a negative result.
	 */
	private boolean isKo() {

		return resultKo.getSelection() || resultKoCP.getSelection();
	}

	@Focus
	public void onFocus() {
		dftw.setFocus();
	}

	/**
	 * Delegates to the editor, passing the record under edit.
	 */
	private ToolProdQualityResult buildQuoteResult(ControlQuoteEditor edit) {

		return edit.buildResult(actualData);
	}

	// Failures reach save, which shows them and keeps the result unsaved.
	private void printApproval() throws Exception {

		try {
			// Supplies the date and time printed in the report header.
			LocalDateTime now = LocalDateTime.now();
			// setIdle sits in finally, so it runs whether the report succeeds or throws.
			setBusy();
			Approval approval = new Approval();
			approval.setDate(now.format(dFormatter));
			approval.setTime(now.format(tFormatter));
			// Runs of two or more whitespace characters become one space, e.g. "A  B" becomes "A
			// B".
			approval.setName(((Employee) ((StructuredSelection) employee.getSelection()).getFirstElement())
					.getUserName().replaceAll("\\s{2,}", " "));
			approval.setItem(actualData.getCycle().getProduct().getCode());
			approval.setDescription(actualData.getCycle().getProduct().getDescription());
			approval.setVersion(itemService.getVersion(actualData.getCycle().getProduct(), actualData.getCycle()));
			approval.setTask(actualData.getCycle().getTask().getDescription());
			approval.setQuantity(actualData.getCycle().getTotQuantity().intValue());
			approval.setOrder(actualData.getCycle().getKey().toOrderString());

			List<OrderMaterial> materials = machineService.getOrderMaterials(actualData.getCycle());

			// Lot comes from the first order material, or is empty when there are none.
			approval.setLot(materials.isEmpty() ? "" : materials.get(0).getLot());

			// Detail rows are numbered from 1 in quote order.
			List<ApprovalDetail> details = quotes.stream().map(this::buildApprovalDetail).collect(Collectors.toList());
			for (int i = 0; i < details.size(); i++)
				details.get(i).setNo(i + 1);

			String templatePath = null;
			templatePath = preferences.getProdApprovalPathTemplate();
			String outputPath = preferences.getApprovalOutputPath();

			// A missing template or output path throws, so save shows the message and does not
			// save the status.
			if (templatePath == null || templatePath.isEmpty() ||
					outputPath == null || outputPath.isEmpty()) {
				throw new IllegalStateException(
						"Non sono stati impostati correttamente i parametri di stampa, aprire le preferenze e compilarli");
			}
			// Slashes and backslashes in the codes become underscores, and the date's slashes
			// become dashes, so the name is a single folder. Product "A/1" and task "T2" give
			// "A_1_T2_" followed by the date as dd-MM-yyyy.
			String base = actualData.getCycle().getProduct().getCode().replace("\\", "_").replace("/", "_")
					+ "_" + actualData.getCycle().getTask().getCode().replace("\\", "_").replace("/", "_") + "_"
					+ LocalDateTime.now().format(dFormatter).
							replaceAll("/", "-");
			Path outputDir = Path.of(outputPath, base);
			if (!Files.exists(outputDir))
				Files.createDirectories(outputDir);
			
			Path templateFile = java.nio.file.Paths.get(
					templatePath);
			// Report file is the folder name plus "_HH-mm.xlsx", inside that folder.
			Path destFile = outputDir.resolve(base
					+ "_" + LocalDateTime.now().format(tFormatter).
							replaceAll(":", "-")
					+ ".xlsx");

			// Template is filled under the keys Header and details, so its expressions must use
			// those names.
			try (InputStream is = java.nio.file.Files.newInputStream(templateFile);) {

				Map<String, Object> context = new HashMap<String, Object>();
				context.put("Header", approval);
				context.put("details", details);

				org.jxls.transform.poi.JxlsPoiTemplateFillerBuilder.newInstance().withTemplate(is).build()
						.fill(context, new JxlsOutputFile(destFile.toFile()));

			}
			// Attachments are copied next to the report, replacing any files with the same name.
			for (Attachment attachment : attachments)
				Files.copy(attachment.getPath(), outputDir.resolve(attachment.getFileName()),
						StandardCopyOption.REPLACE_EXISTING);
			// Opens the finished report with the desktop's default program.
			Program.launch(destFile.toString());
		} finally {
			setIdle();
		}
	}

	/**
	 * Copies the attachments for a KO result into a folder named like the report folder plus
	 * "_KO". Errors, including a missing output path, are shown here and not thrown.
	 */
	private void saveAttachments() {
		try {
			setBusy();
			String outputPath = preferences.getApprovalOutputPath();
			if (outputPath == null || outputPath.isEmpty()) {

				MessageDialog.openError(note.getShell(), "Errore",
						"Non sono stati impostati correttamente i parametri di stampa, aprire le preferenze e compilarli");
				return;
			}

			String base = actualData.getCycle().getProduct().getCode().replace("\\", "_").replace("/", "_")
					+ "_" + actualData.getCycle().getTask().getCode().replace("\\", "_").replace("/", "_") + "_"
					+ LocalDateTime.now().format(dFormatter).
							replaceAll("/", "-") + "_KO";
			Path outputDir = Path.of(outputPath, base);
			if (!Files.exists(outputDir))
				Files.createDirectories(outputDir);

			for (Attachment attachment : attachments)
				Files.copy(attachment.getPath(), outputDir.resolve(attachment.getFileName()),
						StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			showErrMsg(e, note.getShell());
			return;
		} finally {
			setIdle();
		}

	}

	/**
	 * Releases the edit status unless confirm or the read-only auto-close set noclear.
	 */
	@PreDestroy
	public void cleanup() {
		if (!noclear)
			machineService.clearEditStatus(actualData, false);
	}

	/**
	 * Builds the report row for one quote; printApproval numbers the rows afterwards.
	 */
	private ApprovalDetail buildApprovalDetail(ControlQuoteEditor edit) {

		return edit.buildApprovalResult();
	}

}
