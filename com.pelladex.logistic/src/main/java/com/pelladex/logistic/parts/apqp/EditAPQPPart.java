/*
 * Edits one APQP within AEditSheetPart, which this class serves through small overrides that read
 * and write the APQP, its actions and their files. loadData picks a new or reread APQP,
 * buildContent draws the head fields and the action table from it, and buildListeners marks the
 * part dirty on any head edit. On saving, checkHead requires a drawing code, fillHead copies the
 * fields back into the APQP and store passes it to IAPQPService. Rows flagged read-only are
 * headings: not editable, grey, never left to do, and bold fonts are applied again after every
 * sort and refresh.
 */
package com.pelladex.logistic.parts.apqp;

import com.pelladex.logistic.data.IAPQPService;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.model.APQP;
import com.pelladex.logistic.data.model.APQPAction;
import com.pelladex.logistic.data.model.APQPActionFile;
import com.pelladex.logistic.data.model.APQPActionRequestType;
import com.pelladex.logistic.parts.AEditSheetPart;

import jakarta.inject.Inject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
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
public class EditAPQPPart extends AEditSheetPart<APQP, APQPAction, APQPActionFile> {

	public static final String ID = "com.pelladex.logistic.apqpedit.part";

	@Inject
	IAPQPService apqpService;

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
	/**
	 * Bold variant of the table font, created in buildActions and disposed together with the
	 * table.
	 */
	private Font bold;

	/**
	 * A date that may be missing: the picker counts only while its check box is ticked.
	 */
	record DateField(DateTime date, Button enabled) {

		/**
		 * Example: picker month index 2 becomes month 3 of LocalDate, that is March; an unticked
		 * box gives null whatever the picker shows.
		 */
		LocalDate get() {
			// SWT months run from 0.
			return enabled.getSelection() ? LocalDate.of(date.getYear(), date.getMonth() + 1, date.getDay()) : null;
		}

		/**
		 * The box and the picker's enabled state follow the value, so a null date shows an
		 * unticked box and a disabled picker whose old date is kept but never read.
		 */
		void set(LocalDate value) {
			enabled.setSelection(value != null);
			date.setEnabled(value != null);
			if (value != null) {
				date.setDate(value.getYear(), value.getMonthValue() - 1, value.getDayOfMonth());
			}
		}
	}

	public EditAPQPPart() {
		super(APQPAction.class);
	}

	@Override
	protected void buildContent(Composite parent) {
		buildHead(parent);
		buildActions(parent);
	}

	/**
	 * Must run before buildContent, because buildHead reads actualData to fill every field.
	 */
	@Override
	protected void loadData(Map<String, Object> transientData) {
		// Without "actualData" a new APQP is opened, with the standard actions of the service.
		if (!transientData.containsKey("actualData")) {
			actualData = apqpService.newItemNew();
			return;
		}
		// The selected row is read again, so the part edits the stored APQP.
		actualData = apqpService.refreshItemNew((APQP) transientData.get("actualData"));
		// Only a stored APQP relabels the part with its id; a new one keeps the default label.
		mpart.setLabel("APQP " + actualData.getId());
	}

	/**
	 * Needs the widgets created by buildHead, so it has to run after buildContent; any typed text,
	 * spinner change, picked date or ticked box sets the dirty flag.
	 */
	@Override
	protected void buildListeners() {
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

		// The buttons span all four columns of the head grid.
		buildButtons(p, 4);

		new Label(p, SWT.NONE).setText("APQP");
		Label info = new Label(p, SWT.NONE);
		info.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 3, 1));
		// The base info method gets the id, opener, dates and closed flag, plus the three words
		// used for a new, open or completed APQP.
		info.setText(info(actualData.getId(), actualData.getOpenUser(), actualData.getOpenDate(), actualData.isClosed(),
				actualData.getEndDate(), "Nuovo", "aperto", "concluso"));

		// buildText adds a label and a field, so each pair fills two of the four grid columns and
		// two pairs make a row.
		item = buildText(p, "Disegno", 15, 200);
		// The drawing field is the default widget; checkHead also takes its shell for the error
		// dialog.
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
		// Selection 0, range 0 to Integer.MAX_VALUE, no decimal digits, step 1 and page step 100.
		annualQuantity.setValues(0, 0, Integer.MAX_VALUE, 0, 1, 100);
		GridDataFactory.fillDefaults().hint(100, -1).align(SWT.BEGINNING, SWT.CENTER).applyTo(annualQuantity);

		new Label(p, SWT.NONE).setText("Percorso documenti");
		Composite c = new Composite(p, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 3, 1));
		// The path field and its control sit in their own two-column composite spanning the other
		// three grid columns.
		path = buildPath(c, "Apre i documenti dell'APQP", "Nessun percorso indicato");

		Label l = new Label(p, SWT.NONE);
		l.setText("Annotazioni");
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		note = new Text(p, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		GridDataFactory.fillDefaults().hint(600, 80).span(3, 1).applyTo(note);

		// Null values are shown as empty text, so every field always gets a string.
		item.setText(Optional.ofNullable(actualData.getItem()).orElse(""));
		version.setText(Optional.ofNullable(actualData.getVersion()).orElse(""));
		itemDescription.setText(Optional.ofNullable(actualData.getItemDescription()).orElse(""));
		customerProject.setText(Optional.ofNullable(actualData.getCustomerProject()).orElse(""));
		// Dates go through DateField.set, which also ticks or clears each box.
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
		// The limit caps typing: 15 characters for the drawing, 5 for the version, 50 for
		// description and project, 10 for the PPAP level.
		t.setTextLimit(limit);
		GridDataFactory.fillDefaults().hint(width, -1).align(SWT.BEGINNING, SWT.CENTER).applyTo(t);
		return t;
	}

	/**
	 * The picker and its "Indicata" box share a two-column composite, which takes one grid column
	 * next to the label.
	 */
	private DateField buildDate(Composite p, String label) {
		new Label(p, SWT.NONE).setText(label);
		Composite c = new Composite(p, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		DateTime date = new DateTime(c, SWT.MEDIUM | SWT.DROP_DOWN | SWT.DATE);
		Button enabled = new Button(c, SWT.CHECK);
		enabled.setText("Indicata");
		// Only the picker's enabled state follows the box here; DateField.get reads the box
		// itself.
		enabled.addListener(SWT.Selection, l -> date.setEnabled(enabled.getSelection()));
		return new DateField(date, enabled);
	}

	private void buildActions(Composite parent) {
		// When no group is returned, neither the bold font nor the file area is created.
		Group g = buildActions(parent, 320);
		if (g == null) {
			return;
		}
		// The headings are bold; sorting moves the rows, so the fonts are set again after it.
		bold = FontDescriptor.createFrom(actions.getTable().getFont()).setStyle(SWT.BOLD).createFont(actions.getTable().getDisplay());
		actions.getTable().addDisposeListener(e -> bold.dispose());
		for (var column : actions.getTable().getColumns()) {
			column.addListener(SWT.Selection, l -> applyBold());
		}
		// First pass, for the rows already in the table.
		applyBold();
		buildFiles(g, APQPActionFile.class);
	}

	/** The headings of the maturity levels are not actions. */
	@Override
	protected boolean isEditable(APQPAction a) {
		return !a.isReadOnly();
	}

	/** Headings are grey; actions still to do show their priority. */
	@Override
	protected int background(APQPAction a) {
		return a.isReadOnly() ? SWT.COLOR_WIDGET_LIGHT_SHADOW : super.background(a);
	}

	/** The refreshed rows are set their fonts again. */
	@Override
	protected void actionsRefreshed() {
		super.actionsRefreshed();
		applyBold();
	}

	private void applyBold() {
		for (TableItem ti : actions.getTable().getItems()) {
			// Rows whose data is not a bold APQPAction get null, which restores the table font on
			// a row that showed bold before a sort.
			ti.setFont(ti.getData() instanceof APQPAction a && a.isBold() ? bold : null);
		}
	}

	/**
	 * An action is done once it has a request other than "Da fare".
	 */
	@Override
	protected boolean isDone(APQPAction a) {
		return a.getRequestType() != null && a.getRequestType() != APQPActionRequestType.NO;
	}

	@Override
	protected boolean checkHead() {
		// A code of spaces only also counts as missing; focus goes back to the drawing field.
		if (item.getText().isBlank()) {
			MessageDialog.openError(dftw.getShell(), "Attenzione", "Occorre indicare il disegno");
			item.setFocus();
			return false;
		}
		return true;
	}

	@Override
	protected void fillHead() {
		// Drawing and version are trimmed and upper-cased, for example " ab12 " becomes "AB12";
		// the other texts are stored as typed.
		actualData.setItem(item.getText().trim().toUpperCase());
		actualData.setVersion(version.getText().trim().toUpperCase());
		actualData.setItemDescription(itemDescription.getText());
		actualData.setCustomerProject(customerProject.getText());
		// Unticked dates are stored as null.
		actualData.setVersionDate(versionDate.get());
		actualData.setProrotypeDueDate(prototypeDueDate.get());
		actualData.setPpapDueDate(ppapDueDate.get());
		actualData.setSop(sop.get());
		actualData.setPpapLevel(ppapLevel.getText());
		actualData.setAnnualQuantity(annualQuantity.getSelection());
		actualData.setPath(path.getText());
		actualData.setNote(note.getText());
	}

	/** The headings have no request and leave the APQP open. */
	@Override
	protected boolean isLeftToDo(APQPAction a) {
		return !a.isReadOnly() && !isDone(a);
	}

	@Override
	protected void store(APQP sheet) throws Exception {
		apqpService.saveItemNew(sheet);
	}

	@Override
	protected void mailCompleted(APQP sheet) throws Exception {
		String code = sheet.getItem();
		// The drawing code is copied to a local variable, so the lambda implementing
		// IEnvService.IAPQP returns that value.
		envService.executedAction(IEnvService.Action.MAIL_APQP, (IEnvService.IAPQP) () -> code);
	}

	@Override
	protected String currentUser() {
		return apqpService.getCurrentUser();
	}

	@Override
	protected List<APQPAction> actionsOf(APQP sheet) {
		return sheet.getActions();
	}

	@Override
	protected boolean isClosed(APQP sheet) {
		return sheet.isClosed();
	}

	@Override
	protected LocalDateTime endDateOf(APQP sheet) {
		return sheet.getEndDate();
	}

	@Override
	protected void close(APQP sheet, boolean closed, LocalDateTime endDate) {
		// The closed flag and the end date are always written together.
		sheet.setClosed(closed);
		sheet.setEndDate(endDate);
	}

	@Override
	protected Object requestOf(APQPAction a) {
		return a.getRequestType();
	}

	@Override
	protected boolean isRequestNote(APQPAction a) {
		return a.isRequestNote();
	}

	@Override
	protected String noteOf(APQPAction a) {
		return a.getNote();
	}

	@Override
	protected String descriptionOf(APQPAction a) {
		return a.getDescription();
	}

	@Override
	protected void setApprover(APQPAction a, String user, LocalDateTime date) {
		a.setApproveUser(user);
		a.setApproveDate(date);
	}

	@Override
	protected int priorityOf(APQPAction a) {
		return a.getPriority();
	}

	@Override
	protected List<APQPActionFile> filesOf(APQPAction a) {
		return a.getFiles();
	}

	@Override
	protected APQPActionFile newFile(APQPAction a, String name, byte[] content) {
		// Each new file is built with its owning action, name and content.
		return new APQPActionFile(a, name, content);
	}

	@Override
	protected String fileName(APQPActionFile f) {
		return f.getFileName();
	}

	@Override
	protected byte[] fileContent(APQPActionFile f) {
		return f.getFileContent();
	}
}
