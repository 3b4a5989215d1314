/*
 * Editor part for recording one calibration of an instrument, which it receives through the part's
 * transient data under "actualData". After an operator is chosen, "Apri master" creates a folder
 * under the configured calibration output path, fills the instrument's calibration master template
 * into a check sheet there and opens it, and only then is Conferma enabled. Conferma marks the
 * part dirty and asks the part service to save it, which runs `save`: it validates the form,
 * stores the calibration, fills the instrument record template, copies the attachments into the
 * folder and sends both sheets to a PDF converter. Annulla deletes the folder and closes the part.
 * Every edit to the form marks the part dirty.
 */
package com.pelladex.logistic.parts.instruments;

import com.pelladex.logistic.data.ClientUnico;
import com.pelladex.logistic.data.IInstrumentService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IMachineLogisticService;
import com.pelladex.logistic.data.inner.LogisticPreferences;
import com.pelladex.logistic.data.model.Employee;
import com.pelladex.logistic.data.model.Instrument;
import com.pelladex.logistic.data.model.InstrumentCertificationType;
import com.pelladex.logistic.parts.quality.approval.acc.Attachment;
import com.pelladex.logistic.parts.quality.approval.acc.FileDropAdapter;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.editingsupport.SaveAction;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.Persist;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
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
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.jxls.builder.JxlsOutputFile;
import org.jxls.transform.poi.JxlsPoiTemplateFillerBuilder;

@SuppressWarnings("restriction")
public class EditCalibrationPart extends APart {

	public static final String ID = "com.pelladex.logistic.quality.editcalibration.part";
	
	@Inject
	EPartService partService;
	@Inject
	MDirtyable dirty;
	/**
	 * Control that takes focus in `onFocus`; `buildHead` sets it to the notes field.
	 */
	private Control dftw;
	@Inject
	IItemService itemService;
	@Inject
	IInstrumentService instrumentService;
	@Inject
	IMachineLogisticService machineService;
	@Inject
	MPart mpart;

	/**
	 * Instrument being calibrated, or null when the key is absent. `buildHead` reads from it
	 * straight away.
	 */
	private Instrument actualData;
	private ComboViewer employee;
	private Group result;
	private DateTime calibrationDate;
	private Button resultOk;
	private Button resultKo;
	private Text note;
	private final LogisticPreferences preferences = new LogisticPreferences();
	private List<Attachment> attachments = new ArrayList<>();
	/**
	 * Calibration folder created by `openMaster`, null until then. `save` refuses to run while it
	 * is null, and Annulla deletes the folder when it is set.
	 */
	private Path savePath;
	/**
	 * Check sheet written by `openMaster`; `destFile2` is the instrument record written by
	 * `buildRecord` during `save`.
	 */
	private Path destFile1;
	private Path destFile2;
	/**
	 * One more than the number of calibrations the instrument already has, used in both the folder
	 * name and the check sheet.
	 */
	private int calibrationNo;
	/**
	 * Null until `newCalibration` first succeeds, then kept for the life of the part.
	 */
	private Instrument storedCalibration;





	@PostConstruct
	public void postConstruct(MPart mpart, Composite parent, EMenuService menuService) {
		parent.setLayout(new GridLayout(1, false));
		// Must run before `buildHead`, which reads `actualData` to fill the labels.
		loadData(mpart.getTransientData());
		buildHead(parent);
		// Needs the widgets created by `buildHead`.
		buildListeners();
	}
	
	private void loadData(Map<String, Object> transientData) {
		if (!transientData.containsKey("actualData")) {
			actualData = null;
			return;
		}
		actualData = (Instrument) transientData.get("actualData");		
	}
	
	private void buildListeners() {
		Listener dirtyListener = ev -> dirty.setDirty(true);
		employee.addSelectionChangedListener(l -> dirty.setDirty(true));
		resultOk.addListener(SWT.Selection, dirtyListener);
		resultKo.addListener(SWT.Selection, dirtyListener);
		note.addListener(SWT.Modify, dirtyListener);
		calibrationDate.addListener(SWT.Selection, dirtyListener);
	}

	private Composite buildHead(Composite p) {
		Composite parent = new Composite(p, SWT.NONE);
		parent.setLayout(new GridLayout(2, false));
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label label = new Label(parent, SWT.NONE);
		label.setText("Id:");
		label = new Label(parent, SWT.NONE);
		label.setText(actualData.getPrintId());
		label = new Label(parent, SWT.NONE);
		label.setText("Strumento:");
		label = new Label(parent, SWT.NONE);
		label.setText(actualData.getDescription());
		label = new Label(parent, SWT.NONE);
		label.setText("Data scadenza:");
		label = new Label(parent, SWT.NONE);
		// A missing due date shows as an empty label.
		label.setText(actualData.getDueDate() != null ? actualData.getDueDate().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)) : "");
		label = new Label(parent, SWT.NONE);
		label.setText("Operatore:");
		employee = new ComboViewer(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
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
		label = new Label(parent, SWT.NONE);
		label.setText("Risultato:");
		// The two radio buttons in the group exclude each other. Neither is selected at first,
		// which `save` checks for.
		result = new Group(parent, SWT.NONE);
		result.setLayout(new RowLayout(SWT.VERTICAL));
		resultOk = new Button(result, SWT.RADIO);
		resultOk.setText("Idoneo");
		resultKo = new Button(result, SWT.RADIO);
		resultKo.setText("Non idoneo");
		label = new Label(parent, SWT.NONE);
		label.setText("Data calibrazione:");
		calibrationDate = new DateTime(parent, SWT.DATE);
		label = new Label(parent, SWT.NONE);
		label.setText("Annotazioni:");
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		note = new Text(comp, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.heightHint = 150;
		note.setLayoutData(gridData);
		buildAttachPart(comp);
		
		Composite buttonsComp = new Composite(parent, SWT.NONE);
		buttonsComp.setLayout(new GridLayout(3, false));
		buttonsComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		Button open = new Button(buttonsComp, SWT.PUSH);
		open.setText("Apri master");
		open.setToolTipText("Cliccare per aprire il master misura");
		open.setLayoutData(gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		gridData.widthHint = 300;
		Button confirm = new Button(buttonsComp, SWT.PUSH);
		confirm.setText("Conferma");
		confirm.setToolTipText("Cliccare per confermare l'operazione");
		// The part is marked dirty first so the save goes through the part service's persist path.
		// `save` clears the flag only when it returns YES, so the part is hidden only after a
		// successful save and stays open after a CANCEL.
		confirm.addListener(SWT.Selection, ev -> {
			dirty.setDirty(true);
			partService.savePart(mpart, false);
			if (!dirty.isDirty())
				partService.hidePart(mpart, true);
		});
		confirm.setLayoutData(gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		gridData.widthHint = 300;
		// Stays disabled until `openMaster` returns true.
		confirm.setEnabled(false);
		Button cancel = new Button(buttonsComp, SWT.PUSH);
		cancel.setText("Annulla ");
		cancel.setToolTipText("Cliccare per annullare l'operazione");
		cancel.addListener(SWT.Selection, ev -> {			
			// The whole calibration folder is removed, including the filled check sheet and any
			// copied attachments.
			if (savePath != null)
				removeDocs();
			dirty.setDirty(false);
			partService.hidePart(mpart, true);
		});
		cancel.setLayoutData(gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		gridData.widthHint = 300;
		open.addListener(SWT.Selection, ev -> {
			// The operator's name is written into the check sheet, so a selection is required
			// first.
			if (employee.getSelection().isEmpty()) {
				MessageDialog.openError(result.getShell(), "Attenzione", "Occorre indicare l'operatore per poter aprire il master");
				return;
			}
			try {
				// On success Conferma is enabled and this button disabled, so the master is filled
				// only once. A missing output path leaves this button usable, and an IOException
				// changes neither button.
				confirm.setEnabled(openMaster());
				open.setEnabled(!confirm.isEnabled());
			} catch (IOException ex) {
				this.showErrMsg(ex, open.getShell());
			}		
		});
		dftw = note;
		return parent;
	}
	
	private void removeDocs() {
		try {
			// In reverse order a path's children sort before the path itself, so files are deleted
			// before their directories. Failed deletions are ignored.
			Files.walk(savePath)
				.sorted(Comparator.reverseOrder())
				.map(Path::toFile)
				.forEach(File::delete);
		} catch (IOException ex) {
			this.showErrMsg(ex, note);
		}		
	}

	private boolean openMaster() throws IOException {
		// For example, an instrument with 3 calibrations gets number 4.
		calibrationNo = actualData.getCalibrations().size() + 1;
		String savePathStr = preferences.getCalibrationOutputPath();
		if (savePathStr == null || savePathStr.isEmpty()) {
			MessageDialog.openError(note.getShell(), "Attenzione", "Occorre indicare il percorso in cui salvare le tarature");
			return false;
		}
		// Gives a folder such as <output path>/<print id>/taratura 4 yyyyMMdd, with the date taken
		// from the picker.
		savePath = Paths.get(savePathStr).resolve(actualData.getPrintId()).resolve("taratura " + calibrationNo + " " + getCalibrationDate().format(DateTimeFormatter.BASIC_ISO_DATE));
		// This does not fail if the folder exists, so the same number and date reuse the folder.
		Files.createDirectories(savePath);
		destFile1 = savePath.resolve("Scheda di verifica.xlsx");
		
		// The template is the instrument's own calibration master. The keys numero, strumento,
		// collaudatore and data are the values the template is filled with.
		try (InputStream is = Files.newInputStream(Paths.get(actualData.getCalibrationMaster()))) {
			Map<String, Object> context = new HashMap<>();
		    context.put("numero", Integer.toString(calibrationNo));
		    context.put("strumento", actualData.getPrintId());
		    // Runs of whitespace in the user name are collapsed to single spaces.
		    context.put("collaudatore", ((Employee)((StructuredSelection) employee.getSelection()).getFirstElement()).getUserName().replaceAll("\\s+", " "));
		    context.put("data", getCalibrationDate().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)));
		    JxlsPoiTemplateFillerBuilder
		            .newInstance()
		            .withTemplate(is)
		            .build()
		            .fill(context, new JxlsOutputFile(destFile1.toFile()));
		}
		// The sheet opens in the application the operating system associates with .xlsx files.
		Program.launch(destFile1.toString());
		return true;
	}
	
	private LocalDate getCalibrationDate() {
		// SWT months run from 0 to 11 while LocalDate uses 1 to 12, so the month is shifted by
		// one.
		return LocalDate.of(calibrationDate.getYear(), calibrationDate.getMonth() + 1, calibrationDate.getDay());
	}
	
	private void buildAttachPart(Composite c) {
		Composite comp = new Composite(c, SWT.NONE);
		GridData gridData = null;
		comp.setLayoutData(gridData = new GridData(SWT.FILL, SWT.FILL, true, true));
		gridData.widthHint = 200;		
		TableColumnLayout layoutMainTable = new TableColumnLayout();
		comp.setLayout(layoutMainTable);
		TableViewer table = new TableViewer(comp, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		table.getTable().setHeaderVisible(true);
		table.getTable().setLinesVisible(true);
		table.setContentProvider(ArrayContentProvider.getInstance());
		// The table shows the same attachments list that the drop adapter receives and `save`
		// copies from.
		table.setInput(attachments);
		try {
			ATableBuilder.get(table, null, null, Attachment.class, null).init();
			Transfer[] types = { FileTransfer.getInstance() };
			table.addDropSupport(DND.DROP_MOVE | DND.DROP_COPY, types, new FileDropAdapter(table, attachments));
		} catch (Exception ex) {
			this.showErrMsg(ex, table.getTable().getShell());
			return;
		}
		table.getTable().addListener(SWT.KeyDown, ev -> {
			// Delete removes the selected rows from the attachments list only after confirmation.
			if ((ev.keyCode == SWT.DEL) && (MessageDialog.openConfirm(c.getShell(), "Conferma", "Rimuovere gli allegati selezionati?"))) {
				((StructuredSelection) table.getSelection()).forEach(item -> attachments.remove(item));
				table.refresh();
			}
		});
	}
	
	@Persist
	public SaveAction save() {
		// Checks run in order and the first failure returns CANCEL, leaving the part dirty and
		// open.
		if (employee.getSelection().isEmpty()) {
			MessageDialog.openError(result.getShell(), "Attenzione", "Occorre indicare l'operatore");
			employee.getCombo().setFocus();
			return SaveAction.CANCEL;
		}
		if (!resultOk.getSelection() && !resultKo.getSelection()) {
			MessageDialog.openError(result.getShell(), "Attenzione", "Occorre indicare il risultato");
			result.setFocus();
			return SaveAction.CANCEL;
		}
		// Notes are required only when the result is "Non idoneo".
		if (resultKo.getSelection() && note.getText().isBlank()) {
			MessageDialog.openError(note.getShell(), "Attenzione", "Occorre indicare le annotazioni se risultato negativo");
			note.setFocus();
			return SaveAction.CANCEL;
		}
		if (savePath == null) {
			MessageDialog.openError(note.getShell(), "Attenzione", "Inizializzare il master verifica prima di continuare");
			return SaveAction.CANCEL;
		}
		String ip = preferences.getIpTemplate();
		if (ip.isEmpty()) {
			MessageDialog.openError(note.getShell(), "Attenzione", "Indicare l'indirizzo IP del convertitore in PDF");
			return SaveAction.CANCEL;
		}
		String instMaster = preferences.getInstrumentRecordPath();
		if (instMaster == null || instMaster.isEmpty()) {
			MessageDialog.openError(note.getShell(), "Attenzione", "Occorre indicare il percorso in cui si trova il master validazione strumento");
			return SaveAction.CANCEL;
		}
 		
		// At least one attachment is required unless the instrument's certification type is NONE.
		if (actualData.getCertType() != InstrumentCertificationType.NONE && attachments.isEmpty()) {
			MessageDialog.openError(note.getShell(), "Attenzione", "Occorre inserire almeno un allegato per procedere");
			return SaveAction.CANCEL;
		}
		
		try {
			// The calibration is stored first and only once; a retry after a failure below reuses
			// the calibration already stored.
			if (storedCalibration == null)
				storedCalibration = instrumentService.newCalibration(actualData, (Employee) ((StructuredSelection) employee.getSelection()).getFirstElement(), note.getText(), getCalibrationDate(), resultOk.getSelection(), savePath);
			Instrument savedInst = storedCalibration;
			// Fills the instrument record into `destFile2`, which the PDF step below needs.
			if (!buildRecord(savedInst))
				return SaveAction.CANCEL;
			for (Attachment attach : attachments) {
				// Each attachment is copied under its own file name, so a second file with the
				// same name replaces the first.
				Files.copy(attach.getPath(), savePath.resolve(attach.getFileName()), StandardCopyOption.REPLACE_EXISTING);
			}
			// This modal dialog holds the save until the user closes it, giving time to save and
			// close the check sheet before conversion.
			MessageDialog.openInformation(note.getShell(), "Attenzione", "Salvare e chiudere la scheda di verifica per consentire il salvataggio in PDF");
			ClientUnico converter = new ClientUnico();
			// Port 4000 is used unless a port preference is set. A non-numeric value throws, and
			// the catch below handles it.
			int port = 4000;
			if (!preferences.getPortTemplate().isEmpty())
				port = Integer.valueOf(preferences.getPortTemplate());
			// The PDF sits beside the sheet, e.g. "Scheda di verifica.xlsx" becomes "Scheda di
			// verifica.pdf".
			Path destFile1Pdf = Paths.get(destFile1.toString().replace(".xlsx", ".pdf"));
			Path destFile2Pdf = Paths.get(destFile2.toString().replace(".xlsx", ".pdf"));
			// One converter is pointed at each source/target pair in turn and started, check sheet
			// first.
			converter.setFileName(destFile1, destFile1Pdf);
			converter.avvia(ip, port);
			converter.setFileName(destFile2, destFile2Pdf);
			converter.avvia(ip, port);
		} catch (Exception ex) {
			MessageDialog.openError(result.getShell(), "Errore", ex.getMessage() != null ? ex.getMessage() : ex.toString());
			ex.printStackTrace();
			return SaveAction.CANCEL;
		}
		// Clearing the flag is what lets the Conferma handler hide the part.
		dirty.setDirty(false);
		return SaveAction.YES;
	}
	
	private boolean buildRecord(Instrument savedInst) throws IOException {
		// The record is written into the same calibration folder under a fixed name.
		destFile2 = savePath.resolve("Scheda strumento.xlsx");
		try (InputStream is = Files.newInputStream(Paths.get(preferences.getInstrumentRecordPath()))) {
			Map<String, Object> context = new HashMap<>();
		    // The template receives a print wrapper around the stored calibration's instrument
		    // under the key "strumento".
		    context.put("strumento", new InstrumentPrint(savedInst));
		    JxlsPoiTemplateFillerBuilder
		            .newInstance()
		            .withTemplate(is)
		            .build()
		            .fill(context, new JxlsOutputFile(destFile2.toFile()));
		}
		return true;
	}
		
	@Focus
	public void onFocus() {
		// Focus goes to the notes field set up in `buildHead`.
		dftw.setFocus();
	}
	
}
