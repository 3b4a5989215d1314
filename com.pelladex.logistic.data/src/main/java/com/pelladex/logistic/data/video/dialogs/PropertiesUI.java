/*
 * Shows a resizable JFace title-area dialog in which the user edits the logistic preferences: a
 * location, two lists of phases, a PDF server IP and port, and a series of template, history and
 * output paths. Opening the dialog runs create, which builds the widgets through createDialogArea
 * and createLocation and then fills them from the preferences object with setData. On OK,
 * checkInput validates the texts, then saveData copies every field back and calls store. The
 * dialog closes only if both steps succeed; otherwise an error shows in the title area and the
 * dialog stays open.
 */
package com.pelladex.logistic.data.video.dialogs;

import com.pelladex.logistic.data.inner.LogisticPreferences;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

public class PropertiesUI extends TitleAreaDialog {
	/**
	 * One Text per edited preference. These stay null until createLocation runs, so setData,
	 * checkInput and saveData may only be called after the dialog area has been built.
	 */
	private Text txtLocation;
	private Text txtFirstPhase;
	private Text txtLastPhase;
	private Text txtIp;
	private Text txtCpiPath;
	private Text txtCpePath;
	private Text txtCcPath;
	private Text txtFmeaPath;
	private Text txtProdApprovalPath;
	private Text txtFmeaCoverPath;
	private Text txtParameterSheetPath;
	private Text txtHiiPath;
	private Text txtHiePath;
	private Text txtHifPath;
	private Text txtOutputPath;
	private Text txtApprovalOutputPath;
	private Text txtCalibrationOutputPath;
	private Text txtInstrumentRecordPath;
	private Text txtPort;



	/**
	 * Source of the initial values in setData and destination of the edited values in saveData;
	 * the same instance is used for both directions.
	 */
	private final LogisticPreferences preferences;


	/**
	 * Only stores the parent shell and preferences; no widget exists yet, because JFace builds the
	 * contents later, when create or open runs.
	 */
	public PropertiesUI(Shell parentShell, LogisticPreferences preferences) {
		super(parentShell);
		this.preferences = preferences;
	}

	@Override
	public void create() {
		// The title area is created inside super.create(), so the title can only be set after that
		// call returns.
		super.create();
		setTitle("Parametri gestione logistica");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The parent area comes from TitleAreaDialog, which also supplies the OK and Cancel
		// buttons; the container added to it fills all the space the area gives it.
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// Three columns of unequal width. Rows with only a label and a Text make the Text span two
		// cells; path rows use all three cells, as label, Text and "Cerca" button.
		GridLayout layout = new GridLayout(3, false);
		container.setLayout(layout);

		createLocation(container);

		// Must follow createLocation, since setData writes into the Text fields that
		// createLocation assigns.
		setData();

		return area;
	}

	/**
	 * Copies each stored value into its Text. SWT's Text.setText rejects null, so every getter
	 * used here has to return a non-null string. Editing the texts afterwards does not change the
	 * preferences until saveData runs.
	 */
	protected void setData() {
		txtLocation.setText(preferences.getLocation());
		txtFirstPhase.setText(preferences.getFirstPhase());
		txtLastPhase.setText(preferences.getLastPhase());
		txtIp.setText(preferences.getIpTemplate());
		txtCpiPath.setText(preferences.getCpiPathTemplate());
		txtCpePath.setText(preferences.getCpePathTemplate());
		txtCcPath.setText(preferences.getCcPathTemplate());
		txtFmeaPath.setText(preferences.getFmeaPathTemplate());
		txtProdApprovalPath.setText(preferences.getProdApprovalPathTemplate());
		txtFmeaCoverPath.setText(preferences.getFmeaCoverPathTemplate());
		txtHiiPath.setText(preferences.getHiiPathTemplate());
		txtHiePath.setText(preferences.getHiePathTemplate());
		txtHifPath.setText(preferences.getHifPathTemplate());
		txtOutputPath.setText(preferences.getOutputPath());
		txtApprovalOutputPath.setText(preferences.getApprovalOutputPath());
		txtCalibrationOutputPath.setText(preferences.getCalibrationOutputPath());
		txtInstrumentRecordPath.setText(preferences.getInstrumentRecordPath());
		txtPort.setText(preferences.getPortTemplate());
		txtParameterSheetPath.setText(preferences.getParameterSheetPathTemplate());
	}

	/**
	 * Builds every row of the form, in display order, inside the three-column container: first the
	 * location, the two phase lists, the IP and the port, then one row per path with its own
	 * browse button.
	 */
	private void createLocation(Composite container) {
		Label l = new Label(container, SWT.NONE);
		l.setText("Ubicazione merce");

		txtLocation = new Text(container, SWT.BORDER);
		txtLocation.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));
		txtLocation.setToolTipText("Indicare l'ubicazione");
		// With the six-character limit, typing or pasting stops at six characters, so a longer
		// location never reaches checkInput or saveData.
		txtLocation.setTextLimit(6);

		l = new Label(container, SWT.NONE);
		l.setText("Prime Fasi ciclo di controllo");
		
		txtFirstPhase = new Text(container, SWT.BORDER);
		txtFirstPhase.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));
		txtFirstPhase.setToolTipText("Indicare le prime fasi ciclo di controllo, separando valori multipli con la ,");
		// The comma-separated list is kept as one raw string of at most 255 characters; nothing in
		// this class splits it or checks its items.
		txtFirstPhase.setTextLimit(255);

		l = new Label(container, SWT.NONE);
		l.setText("Ultime Fasi ciclo di controllo");
		
		txtLastPhase = new Text(container, SWT.BORDER);
		txtLastPhase.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));
		txtLastPhase.setToolTipText("Indicare le ultime fasi ciclo di controllo, separando valori multipli con la ,");
		txtLastPhase.setTextLimit(255);

		Label l1 = new Label(container, SWT.NONE);
		l1.setText("IP Server PDF");

		// IP and port get no text limit. Only the IP is required in checkInput, and neither
		// value's format is validated.
		txtIp = new Text(container, SWT.BORDER);
		txtIp.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));
		txtIp.setToolTipText("Indicare Ip del server PDF");

		Label l3 = new Label(container, SWT.NONE);
		l3.setText("Porta per connessione");

		txtPort = new Text(container, SWT.BORDER);
		txtPort.setLayoutData(
				new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));
		txtPort.setToolTipText("Indicare porta connessione");

		Label l2 = new Label(container, SWT.NONE);
		l2.setText("Percorso template Control Plan It");

		txtCpiPath = new Text(container, SWT.BORDER);
		// A default span of one column leaves the third cell of the row for the browse button.
		txtCpiPath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		txtCpiPath.setToolTipText("Indicare il file template");

		// open() returns null when the dialog is cancelled
		Button b = new Button(container, SWT.PUSH);
		b.setText("Cerca");
		b.addListener(SWT.Selection, e -> {
			FileDialog fd = new FileDialog(container.getShell(), SWT.OPEN);
			fd.setText("Selezionare il file");
			// The first filter is the default one, so the chooser first lists only .xlsx files;
			// the user can switch to "*.*" to see everything.
			String[] filterExt = { "*.xlsx", "*.*" };
			fd.setFilterExtensions(filterExt);
			String path = fd.open();
			if (path != null)
				txtCpiPath.setText(path);
		});

		l2 = new Label(container, SWT.NONE);
		l2.setText("Percorso template Control Plan En");

		txtCpePath = new Text(container, SWT.BORDER);
		txtCpePath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		txtCpePath.setToolTipText("Indicare il file template");

		b = new Button(container, SWT.PUSH);
		b.setText("Cerca");
		b.addListener(SWT.Selection, e -> {
			FileDialog fd = new FileDialog(container.getShell(), SWT.OPEN);
			fd.setText("Selezionare il file");
			String[] filterExt = { "*.xlsx", "*.*" };
			fd.setFilterExtensions(filterExt);
			String path = fd.open();
			if (path != null)
				txtCpePath.setText(path);
		});

		l2 = new Label(container, SWT.NONE);
		l2.setText("Percorso template Ciclo di Controllo");

		txtCcPath = new Text(container, SWT.BORDER);
		txtCcPath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		txtCcPath.setToolTipText("Indicare il file template");

		b = new Button(container, SWT.PUSH);
		b.setText("Cerca");
		b.addListener(SWT.Selection, e -> {
			FileDialog fd = new FileDialog(container.getShell(), SWT.OPEN);
			fd.setText("Selezionare il file");
			String[] filterExt = { "*.xlsx", "*.*" };
			fd.setFilterExtensions(filterExt);
			String path = fd.open();
			if (path != null)
				txtCcPath.setText(path);
		});

		l2 = new Label(container, SWT.NONE);
		l2.setText("Percorso template FMEA");

		txtFmeaPath = new Text(container, SWT.BORDER);
		txtFmeaPath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		txtFmeaPath.setToolTipText("Indicare il file template");

		b = new Button(container, SWT.PUSH);
		b.setText("Cerca");
		b.addListener(SWT.Selection, e -> {
			FileDialog fd = new FileDialog(container.getShell(), SWT.OPEN);
			fd.setText("Selezionare il file");
			String[] filterExt = { "*.xlsx", "*.*" };
			fd.setFilterExtensions(filterExt);
			String path = fd.open();
			if (path != null)
				txtFmeaPath.setText(path);
		});

		l2 = new Label(container, SWT.NONE);
		l2.setText("Percorso template cover FMEA");

		txtFmeaCoverPath = new Text(container, SWT.BORDER);
		txtFmeaCoverPath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		txtFmeaCoverPath.setToolTipText("Indicare il file template");
		
		b = new Button(container, SWT.PUSH);
		b.setText("Cerca");
		b.addListener(SWT.Selection, e -> {
			FileDialog fd = new FileDialog(container.getShell(), SWT.OPEN);
			fd.setText("Selezionare il file");
			String[] filterExt = { "*.xlsx", "*.*" };
			fd.setFilterExtensions(filterExt);
			String path = fd.open();
			if (path != null)
				txtFmeaCoverPath.setText(path);
		});

		l2 = new Label(container, SWT.NONE);
		l2.setText("Percorso storico Control Plan It");

		txtHiiPath = new Text(container, SWT.BORDER);
		txtHiiPath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		txtHiiPath.setToolTipText("Indicare il file template");
		
		b = new Button(container, SWT.PUSH);
		b.setText("Cerca");
		b.addListener(SWT.Selection, e -> {
			FileDialog fd = new FileDialog(container.getShell(), SWT.OPEN);
			fd.setText("Selezionare il file");
			String[] filterExt = { "*.xlsx", "*.*" };
			fd.setFilterExtensions(filterExt);
			String path = fd.open();
			if (path != null)
				txtHiiPath.setText(path);
		});

		l2 = new Label(container, SWT.NONE);
		l2.setText("Percorso storico Control Plan En");

		txtHiePath = new Text(container, SWT.BORDER);
		txtHiePath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		txtHiePath.setToolTipText("Indicare il file template");
		
		b = new Button(container, SWT.PUSH);
		b.setText("Cerca");
		b.addListener(SWT.Selection, e -> {
			FileDialog fd = new FileDialog(container.getShell(), SWT.OPEN);
			fd.setText("Selezionare il file");
			String[] filterExt = { "*.xlsx", "*.*" };
			fd.setFilterExtensions(filterExt);
			String path = fd.open();
			if (path != null)
				txtHiePath.setText(path);
		});

		l2 = new Label(container, SWT.NONE);
		l2.setText("Percorso storico FMEA");

		txtHifPath = new Text(container, SWT.BORDER);
		txtHifPath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		txtHifPath.setToolTipText("Indicare il file template");

		b = new Button(container, SWT.PUSH);
		b.setText("Cerca");
		b.addListener(SWT.Selection, e -> {
			FileDialog fd = new FileDialog(container.getShell(), SWT.OPEN);
			fd.setText("Selezionare il file");
			String[] filterExt = { "*.xlsx", "*.*" };
			fd.setFilterExtensions(filterExt);
			String path = fd.open();
			if (path != null)
				txtHifPath.setText(path);
		});

		l2 = new Label(container, SWT.NONE);
		l2.setText("Percorso salvataggio stampe");

		txtOutputPath = new Text(container, SWT.BORDER);
		txtOutputPath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		txtOutputPath.setToolTipText("Indicare il percorso in cui salvare i files");
		
		b = new Button(container, SWT.PUSH);
		b.setText("Cerca");
		b.addListener(SWT.Selection, e -> {
			// Output rows use a folder chooser instead of a file chooser, which matches
			// checkInput, where these paths must be existing directories.
			DirectoryDialog fd = new DirectoryDialog(container.getShell(), SWT.OPEN);
			fd.setText("Selezionare il percorso");
			String path = fd.open();
			if (path != null)
				txtOutputPath.setText(path);
		});

		l2 = new Label(container, SWT.NONE);
		l2.setText("Percorso template Approvazione Benestare");

		txtProdApprovalPath = new Text(container, SWT.BORDER);
		txtProdApprovalPath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		txtProdApprovalPath.setToolTipText("Indicare il file template");

		b = new Button(container, SWT.PUSH);
		b.setText("Cerca");
		b.addListener(SWT.Selection, e -> {
			FileDialog fd = new FileDialog(container.getShell(), SWT.OPEN);
			fd.setText("Selezionare il file");
			String[] filterExt = { "*.xlsx", "*.*" };
			fd.setFilterExtensions(filterExt);
			String path = fd.open();
			if (path != null)
				txtProdApprovalPath.setText(path);
		});
		
		l2 = new Label(container, SWT.NONE);
		l2.setText("Percorso salvataggio benestari");

		txtApprovalOutputPath = new Text(container, SWT.BORDER);
		txtApprovalOutputPath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		txtApprovalOutputPath.setToolTipText("Indicare il percorso in cui salvare i files");
		
		b = new Button(container, SWT.PUSH);
		b.setText("Cerca");
		b.addListener(SWT.Selection, e -> {
			DirectoryDialog fd = new DirectoryDialog(container.getShell(), SWT.OPEN);
			fd.setText("Selezionare il percorso");
			String path = fd.open();
			if (path != null)
				txtApprovalOutputPath.setText(path);
		});
		
		l2 = new Label(container, SWT.NONE);
		l2.setText("Percorso salvataggio taratura strumenti");

		txtCalibrationOutputPath = new Text(container, SWT.BORDER);
		txtCalibrationOutputPath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		txtCalibrationOutputPath.setToolTipText("Indicare il percorso in cui salvare i files");
		
		b = new Button(container, SWT.PUSH);
		b.setText("Cerca");
		b.addListener(SWT.Selection, e -> {
			DirectoryDialog fd = new DirectoryDialog(container.getShell(), SWT.OPEN);
			fd.setText("Selezionare il percorso");
			String path = fd.open();
			if (path != null)
				txtCalibrationOutputPath.setText(path);
		});

		l2 = new Label(container, SWT.NONE);
		l2.setText("Percorso master scheda strumento");

		txtInstrumentRecordPath = new Text(container, SWT.BORDER);
		txtInstrumentRecordPath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		txtInstrumentRecordPath.setToolTipText("Indicare il percorso contenente il file master scheda strumento");
		
		b = new Button(container, SWT.PUSH);
		b.setText("Cerca");
		b.addListener(SWT.Selection, e -> {
			// No extension filter is set here, so this chooser lists every file type, unlike the
			// template choosers.
			FileDialog fd = new FileDialog(container.getShell(), SWT.OPEN);
			fd.setText("Selezionare ilfile");
			String path = fd.open();
			if (path != null)
				txtInstrumentRecordPath.setText(path);
		});

		l2 = new Label(container, SWT.NONE);
		l2.setText("Percorso scheda parametri");

		txtParameterSheetPath = new Text(container, SWT.BORDER);
		txtParameterSheetPath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		txtParameterSheetPath.setToolTipText("Indicare il file template");

		b = new Button(container, SWT.PUSH);
		b.setText("Cerca");
		b.addListener(SWT.Selection, e -> {
			FileDialog fd = new FileDialog(container.getShell(), SWT.OPEN);
			fd.setText("Selezionare il file");
			String[] filterExt = { "*.xlsx", "*.*" };
			fd.setFilterExtensions(filterExt);
			String path = fd.open();
			if (path != null)
				txtParameterSheetPath.setText(path);
		});

	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Writes all nineteen texts into the preferences, unchanged and including empty strings, then
	 * persists them with store. It is only called from okPressed after checkInput has passed. Each
	 * declared exception reaches okPressed, which turns it into a dialog message.
	 */
	private void saveData() throws BackingStoreException, ParseException {
		preferences.setLocation(txtLocation.getText());
		preferences.setFirstPhase(txtFirstPhase.getText());
		preferences.setLastPhase(txtLastPhase.getText());
		preferences.setCpiPathTemplate(txtCpiPath.getText());
		preferences.setCpePathTemplate(txtCpePath.getText());
		preferences.setCcPathTemplate(txtCcPath.getText());
		preferences.setFmeaPathTemplate(txtFmeaPath.getText());
		preferences.setProdApprovalPathTemplate(txtProdApprovalPath.getText());
		preferences.setFmeaCoverPathTemplate(txtFmeaCoverPath.getText());
		preferences.setParameterSheetPathTemplate(txtParameterSheetPath.getText());
		preferences.setIpTemplate(txtIp.getText());
		preferences.setPortTemplate(txtPort.getText());
		preferences.setOutputPath(txtOutputPath.getText());
		preferences.setApprovalOutputPath(txtApprovalOutputPath.getText());
		preferences.setCalibrationOutputPath(txtCalibrationOutputPath.getText());
		preferences.setInstrumentRecordPath(txtInstrumentRecordPath.getText());
		preferences.setHiiPathTemplate(txtHiiPath.getText());
		preferences.setHiePathTemplate(txtHiePath.getText());
		preferences.setHifPathTemplate(txtHifPath.getText());
		// Persistence happens only here, once all setters have run. Its BackingStoreException is
		// what keeps the dialog open when saving fails.
		preferences.store();
	}

	@Override
	protected void okPressed() {

		// Validation comes first, so nothing is written to the preferences while any field is
		// invalid. checkInput has already set the error message and focus.
		if (!checkInput())
			return;

		try {
			saveData();
		} catch (BackingStoreException | ParseException e) {
			// The exception message goes into the title area as an error, and the early return
			// keeps the dialog open so the user can retry or cancel.
			setMessage(e.getMessage(), IMessageProvider.ERROR);
			return;
		}

		// Reached only after a successful save. It sets the OK return code and closes the dialog.
		super.okPressed();
	}

	protected boolean checkInput() {

		// Clears any error left from an earlier OK attempt, so a message that disappears means
		// that check now passes.
		setMessage(null, IMessageProvider.NONE);

		// Checks stop at the first failure, which gets the focus and the message. For example, if
		// both location and IP are empty, only the location error is shown; the IP error appears
		// on the next OK.
		if (txtLocation.getText().isEmpty()) {
			txtLocation.setFocus();
			setMessage("Occorre indicare l'ubicazione", IMessageProvider.ERROR);
			return false;
		}

		if (txtIp.getText().isEmpty()) {
			txtIp.setFocus();
			setMessage("Occorre indicare l'IP del server PDF", IMessageProvider.ERROR);
			return false;
		}

		// Path fields are optional: an empty text skips the check, while a non-empty one must name
		// an existing regular file (symbolic links are followed). All template and history fields
		// share the same message, so the focused field is what tells the user which one failed.
		if (!txtCpiPath.getText().isEmpty()) {
			Path p = Paths.get(txtCpiPath.getText());
			if (!Files.isRegularFile(p)) {
				txtCpiPath.setFocus();
				setMessage("Il percorso indicato non esiste o non punta ad un file valido", IMessageProvider.ERROR);
				return false;
			}
		}

		if (!txtCpePath.getText().isEmpty()) {
			Path p = Paths.get(txtCpePath.getText());
			if (!Files.isRegularFile(p)) {
				txtCpePath.setFocus();
				setMessage("Il percorso indicato non esiste o non punta ad un file valido", IMessageProvider.ERROR);
				return false;
			}
		}

		if (!txtCcPath.getText().isEmpty()) {
			Path p = Paths.get(txtCcPath.getText());
			if (!Files.isRegularFile(p)) {
				txtCcPath.setFocus();
				setMessage("Il percorso indicato non esiste o non punta ad un file valido", IMessageProvider.ERROR);
				return false;
			}
		}

		if (!txtFmeaPath.getText().isEmpty()) {
			Path p = Paths.get(txtFmeaPath.getText());
			if (!Files.isRegularFile(p)) {
				txtFmeaPath.setFocus();
				setMessage("Il percorso indicato non esiste o non punta ad un file valido", IMessageProvider.ERROR);
				return false;
			}
		}

		if (!txtFmeaCoverPath.getText().isEmpty()) {
			Path p = Paths.get(txtFmeaCoverPath.getText());
			if (!Files.isRegularFile(p)) {
				txtFmeaCoverPath.setFocus();
				setMessage("Il percorso indicato non esiste o non punta ad un file valido", IMessageProvider.ERROR);
				return false;
			}
		}
		
		// Checks run in a different order from the rows on screen; the parameter sheet, for
		// example, is checked before the history paths even though it is the last row.
		if (!txtParameterSheetPath.getText().isEmpty()) {
			Path p = Paths.get(txtParameterSheetPath.getText());
			if (!Files.isRegularFile(p)) {
				txtParameterSheetPath.setFocus();
				setMessage("Il percorso indicato non esiste o non punta ad un file valido", IMessageProvider.ERROR);
				return false;
			}
		}

		if (!txtHiiPath.getText().isEmpty()) {
			Path p = Paths.get(txtHiiPath.getText());
			if (!Files.isRegularFile(p)) {
				txtHiiPath.setFocus();
				setMessage("Il percorso indicato non esiste o non punta ad un file valido", IMessageProvider.ERROR);
				return false;
			}
		}

		if (!txtHiePath.getText().isEmpty()) {
			Path p = Paths.get(txtHiePath.getText());
			if (!Files.isRegularFile(p)) {
				txtHiePath.setFocus();
				setMessage("Il percorso indicato non esiste o non punta ad un file valido", IMessageProvider.ERROR);
				return false;
			}
		}

		if (!txtHifPath.getText().isEmpty()) {
			Path p = Paths.get(txtHifPath.getText());
			if (!Files.isRegularFile(p)) {
				txtHifPath.setFocus();
				setMessage("Il percorso indicato non esiste o non punta ad un file valido", IMessageProvider.ERROR);
				return false;
			}
		}

		if (!txtProdApprovalPath.getText().isEmpty()) {
			Path p = Paths.get(txtProdApprovalPath.getText());
			if (!Files.isRegularFile(p)) {
				txtProdApprovalPath.setFocus();
				setMessage("Il percorso indicato non esiste o non punta ad un file valido", IMessageProvider.ERROR);
				return false;
			}
		}

		// For the three output fields the same pattern applies, but the path must be an existing
		// directory, so a regular file fails with the folder message.
		if (!txtOutputPath.getText().isEmpty()) {
			Path p = Paths.get(txtOutputPath.getText());
			if (!Files.isDirectory(p)) {
				txtOutputPath.setFocus();
				setMessage("Il percorso indicato non esiste o non punta ad una cartella", IMessageProvider.ERROR);
				return false;
			}
		}

		if (!txtApprovalOutputPath.getText().isEmpty()) {
			Path p = Paths.get(txtApprovalOutputPath.getText());
			if (!Files.isDirectory(p)) {
				txtApprovalOutputPath.setFocus();
				setMessage("Il percorso indicato non esiste o non punta ad una cartella", IMessageProvider.ERROR);
				return false;
			}
		}
		
		if (!txtCalibrationOutputPath.getText().isEmpty()) {
			Path p = Paths.get(txtCalibrationOutputPath.getText());
			if (!Files.isDirectory(p)) {
				txtCalibrationOutputPath.setFocus();
				setMessage("Il percorso indicato non esiste o non punta ad una cartella", IMessageProvider.ERROR);
				return false;
			}
		}

		// The instrument record path must name an existing regular file, like the template fields,
		// even though its tooltip speaks of a path containing the file.
		if (!txtInstrumentRecordPath.getText().isEmpty()) {
			Path p = Paths.get(txtInstrumentRecordPath.getText());
			if (!Files.isRegularFile(p)) {
				txtInstrumentRecordPath.setFocus();
				setMessage("Il percorso indicato non esiste o non punta ad un file valido", IMessageProvider.ERROR);
				return false;
			}
		}
		
		// Reached only if every required field is filled and every non-empty path matches its
		// expected kind. Port and phase texts are never checked.
		return true;
	}
}
