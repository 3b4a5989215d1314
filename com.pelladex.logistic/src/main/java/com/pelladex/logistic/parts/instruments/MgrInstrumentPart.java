/*
 * Shows instruments in a JFace table with header checkboxes, a text filter and five counters for
 * check type and expiry. createComposite builds the header, then the body (filter box and table),
 * then the selection listeners, and finally starts a daily timer. buildHeader must run before any
 * load, because loadData reads the checkbox fields. The timer, the reload button and every
 * checkbox go through loadData, which replaces the shared data list, sets it as table input and
 * recomputes the counters in countInstr. Event-topic subscribers add or replace entries in that
 * same list, and getContent exports what the table currently shows.
 */
package com.pelladex.logistic.parts.instruments;

import com.pelladex.logistic.data.IInstrumentService;
import com.pelladex.logistic.data.model.Instrument;
import com.pelladex.logistic.data.model.InstrumentCheckType;
import com.pelladex.logistic.parts.accs.IExportablePart;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.jfacesupport.IModelModifyListener;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

public class MgrInstrumentPart extends APart implements IExportablePart {

	public static final String ID = "com.pelladex.logistic.instrumentquery.part";
	private TableViewer tableViewer;
	private Control dftControl;
	private Button bScraped, bLost, bOnlyDue, bMaster, bObsolete;
	private Label dueInstr, aboutToExpInt, aboutToExpExt, checkInt, checkExt;

	/**
	 * Groups thousands with the default locale's separator, so 1234 becomes 1,234 or 1.234.
	 */
	private NumberFormat formatter = new DecimalFormat("#,###");

	@Inject
	ESelectionService selectionService;
	@Inject
	EMenuService menuService;
	@Inject
	ECommandService commandService;
	@Inject
	EHandlerService handlerService;

	/**
	 * Stays null until the first Return in the filter box; the table builder reads it through a
	 * supplier, so a refresh alone picks up a new value.
	 */
	private String filter = null;

	@Inject
	IInstrumentService instrService;

	/**
	 * List loaded last and used as table input; it stays null until the first load, and the topic
	 * handlers skip their work while it is null.
	 */
	List<Instrument> data;
	private Timer timer;
	@Inject
	Shell shell;
	/**
	 * Volatile flag that is true while the expiry dialog is open, so a timer run in that time does
	 * not open a second dialog.
	 */
	private volatile boolean indialog;

	@PostConstruct
	public void createComposite(Composite parent,
		@Preference(nodePath = MgrInstrumentPart.ID) IEclipsePreferences prefs) {
		// A one-column grid stacks the header, the filter box and the table.
		parent.setLayout(new GridLayout(1, false));
		// Header
		buildHeader(parent);
		// Body
		buildBody(parent, prefs);
		// Events
		buildEvents();

		// timer
		handleEvents();

	}

	private void handleEvents() {
		// The timer fires on its own thread, so each run only posts work to the SWT display thread
		// via asyncExec, because widgets may be touched only there.
		timer = new Timer("AggiornaDati");

		// First run has zero delay, so data loads right after the part opens; the period is
		// 1000*60*60*24 = 86,400,000 ms, one day.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (tableViewer != null)
					tableViewer.getTable().getDisplay().asyncExec(() -> {

						try {
							setBusy();
							loadData();
							tableViewer.refresh();

							// check expired instruments every day
							if (!indialog && data.stream()
									.anyMatch(i -> i.getDueDate() != null && i.getDueDate().isBefore(LocalDate.now()))) {
								// show the app if it's hidden
								if (shell != null) {
									// The hidden or minimized window is brought forward and
									// maximized before the modal dialog appears.
									shell.setVisible(true);
									shell.setActive();
									shell.setMinimized(false);
									shell.setMaximized(true);
								}
								// openInformation blocks until the user closes it, so the flag
								// covers the whole time the dialog is shown.
								indialog = true;
								MessageDialog.openInformation(tableViewer.getTable().getShell(), "Attenzione!",
										"Sono presenti strumenti scaduti");
								indialog = false;
							}

						} catch (Exception e) {
							showErrMsg(e, tableViewer.getControl());
						} finally {
							setIdle();
						}

					});
			}

		}, 0, 1000 * 60 * 60 * 24);
	}

	private void buildBody(Composite parent, IEclipsePreferences prefs) {
		// Filter
		Text txtSearch = new Text(parent, SWT.BORDER);
		txtSearch.setMessage("Filtro strumenti");
		txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		// Table
		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tableViewer = new TableViewer(tableShell, SWT.SINGLE | SWT.FULL_SELECTION);
		// appena creata, non ho alcuna colonna
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		// le colonne dipendono dalla classe modello

		// filter key handling
		txtSearch.addTraverseListener(e -> {
			// The filter applies only when Return is pressed, not on each keystroke.
			if (e.detail != SWT.TRAVERSE_RETURN)
				return;

			// The text is stored upper-cased before the refresh reapplies the filter.
			filter = txtSearch.getText().toUpperCase();
			try {
				tableViewer.refresh();
			} catch (Exception e1) {
				showErrMsg(e1, txtSearch.getShell());
			} finally {
				setIdle();
			}
		});

		try {

			// Cell edits made in the table reach the service here; a save failure is shown to the
			// user and not rethrown.
			IModelModifyListener modListener = new IModelModifyListener() {

				@Override
				public void modelUpdate(Object model) {
					try {
						instrService.saveInstrument((Instrument) model);
					} catch (Exception e) {
						showErrMsg(e, tableViewer.getControl());
					}

				}

				@Override
				public Object modelRefresh(Object model) {
					// Returns whatever the service reloads for the edited instrument.
					return instrService.refreshInstrument((Instrument) model);
				}

			};
			// The table builder takes the Instrument class, a supplier for the filter text and the
			// edit listener, and init() sets up the table.
			ATableBuilder.get(tableViewer, () -> filter, modListener, Instrument.class, null).init();
		} catch (Exception e1) {
			showErrMsg(e1, tableViewer.getTable().getShell());
			// If setup fails, the context menu and saved layout are skipped, since they need a
			// working table.
			return;
		}

		// manage context menu
		menuService.registerContextMenu(tableViewer.getControl(), "com.pelladex.logistic.popupmenu.instrument");

		// restore layout and previously saved properties
		restoreLayout(tableViewer, prefs);

	}

	private void buildHeader(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// Twelve columns: the first row holds the reload button and five checkboxes, and the
		// second row holds five label and value pairs.
		c.setLayout(new GridLayout(12, false));

		// Reload button
		Button bReload = new Button(c, SWT.PUSH);
		bReload.setText("Ricarica");
		bReload.setToolTipText("Ricarica l'elenco");

		// Scraped tools checkbox
		bScraped = new Button(c, SWT.CHECK);
		bScraped.setText("Strumenti rottamati");
		bScraped.setToolTipText("Visualizza gli strumenti rottamati");

		// Lost tools checkbox
		bLost = new Button(c, SWT.CHECK);
		bLost.setText("Strumenti persi");
		bLost.setToolTipText("Visualizza gli strumenti persi");

		// Only master checkbox
		bMaster = new Button(c, SWT.CHECK);
		bMaster.setText("Particolari master");
		bMaster.setToolTipText("Visualizza solamente i particolari master");

		// Obsolete parts checkbox
		bObsolete = new Button(c, SWT.CHECK);
		bObsolete.setText("Particolari non più in uso");
		bObsolete.setToolTipText("Visualizza solamente i particolari non più in uso");

		// Only due tools checkbox
		bOnlyDue = new Button(c, SWT.CHECK);
		bOnlyDue.setText("Solo scaduti");
		bOnlyDue.setToolTipText("Visualizza solo gli strumenti scaduti");
		// fill the rest of the row, so the counters start on a new one
		GridData gd = new GridData();
		// Five cells come before this checkbox, so spanning 7 fills the 12 columns.
		gd.horizontalSpan = 7;
		bOnlyDue.setLayoutData(gd);

		// labels such as current expired tools
		Label lb = new Label(c, SWT.NONE);
		lb.setText("Strumenti scaduti");
		dueInstr = new Label(c, SWT.BORDER | SWT.RIGHT);
		// A 90-pixel width hint keeps the counter boxes the same size; -1 leaves the height at its
		// default.
		GridDataFactory gdf = GridDataFactory.swtDefaults().hint(90, -1);
		gdf.applyTo(dueInstr);
		lb = new Label(c, SWT.NONE);
		lb.setText("Taratura interna");
		checkInt = new Label(c, SWT.BORDER | SWT.RIGHT);
		gdf.applyTo(checkInt);
		lb = new Label(c, SWT.NONE);
		lb.setText("In scadenza");
		aboutToExpInt = new Label(c, SWT.BORDER | SWT.RIGHT);
		gdf.applyTo(aboutToExpInt);
		lb = new Label(c, SWT.NONE);
		lb.setText("Taratura esterna");
		checkExt = new Label(c, SWT.BORDER | SWT.RIGHT);
		gdf.applyTo(checkExt);
		lb = new Label(c, SWT.NONE);
		lb.setText("In scadenza");
		aboutToExpExt = new Label(c, SWT.BORDER | SWT.RIGHT);
		gdf.applyTo(aboutToExpExt);

		// Events handling
		Listener lis = l -> {

			// One listener serves all six buttons, so ticking any checkbox reloads at once, with
			// no separate apply step.
			try {
				loadData();
			} catch (Exception e) {
				showErrMsg(e, bReload.getShell());
			} finally {
				setIdle();
			}

		};

		bReload.addListener(SWT.Selection, lis);
		bScraped.addListener(SWT.Selection, lis);
		bLost.addListener(SWT.Selection, lis);
		bMaster.addListener(SWT.Selection, lis);
		bObsolete.addListener(SWT.Selection, lis);
		bOnlyDue.addListener(SWT.Selection, lis);

	}

	private void loadData() {
		setBusy();

		try {
			// The service applies the four checkbox flags; the "only due" flag is applied here and
			// keeps only due dates before today, dropping null dates. The assignment also updates
			// the shared list.
			tableViewer.setInput(
					data = instrService
							.getInstruments(bScraped.getSelection(), bLost.getSelection(), bObsolete.getSelection(),
									bMaster.getSelection())
							.stream()
							.filter(i -> !bOnlyDue.getSelection()
									|| i.getDueDate() != null && i.getDueDate().compareTo(LocalDate.now()) < 0)
							.collect(Collectors.toList()));
			// Counters are computed from the list just loaded, so they follow the checkboxes.
			countInstr();
		} finally {
			setIdle();
		}
	}

	/**
	 * Each instrument adds to the internal or external count by check type, then to at most one
	 * date bucket. Expired wins, then due within three months by type. Example: due yesterday
	 * counts as expired; due in two months with INTERNAL counts as internal and about to expire;
	 * due in four months adds nothing. A null due date only affects the check-type counts.
	 */
	private void countInstr() {
		int due = 0;
		int aboutInt = 0;
		int aboutExt = 0;
		int chkInt = 0;
		int chkExt = 0;
		LocalDate now = LocalDate.now();
		// plusMonths keeps the day in range, so a start on the 31st ends on the last day of a
		// shorter month; the limit is exclusive.
		LocalDate about = LocalDate.now().plusMonths(3);

		for (Instrument i : data) {
			// count check type
			if (i.getCheckType() == InstrumentCheckType.INTERNAL)
				chkInt++;
			else if (i.getCheckType() == InstrumentCheckType.EXTERNAL
					|| i.getCheckType() == InstrumentCheckType.BETTER_EXTERNAL)
				chkExt++;

			if (i.getDueDate() == null)
				continue;

			if (i.getDueDate().compareTo(now) < 0) {
				due++;
				continue;
			}

			if (i.getDueDate().compareTo(about) < 0 && i.getCheckType() == InstrumentCheckType.INTERNAL) {
				aboutInt++;
				continue;
			}

			if (i.getDueDate().compareTo(about) < 0 && (i.getCheckType() == InstrumentCheckType.EXTERNAL
					|| i.getCheckType() == InstrumentCheckType.BETTER_EXTERNAL))
				aboutExt++;
		}

		dueInstr.setText(formatter.format(due));
		aboutToExpInt.setText(formatter.format(aboutInt));
		aboutToExpExt.setText(formatter.format(aboutExt));
		checkInt.setText(formatter.format(chkInt));
		checkExt.setText(formatter.format(chkExt));
	}

	@Focus
	public void setFocus() {
		if (dftControl != null)
			dftControl.setFocus();
	}

	@PersistState
	public void storeState(@Preference(nodePath = MgrInstrumentPart.ID) IEclipsePreferences prefs) {
		// Does nothing if the table was never built.
		if (tableViewer != null) {
			storeLayout(tableViewer, prefs);
			try {
				// Flushing writes the layout to the preference store at once; a failure is only
				// printed.
				prefs.flush();
			} catch (BackingStoreException e1) {
				e1.printStackTrace();
			}
		}
	}

	private void buildEvents() {
		tableViewer.addSelectionChangedListener(e -> {
			IStructuredSelection selection = tableViewer.getStructuredSelection();
			// Publishes the first selected instrument, or null when the selection is empty.
			selectionService.setSelection(selection.getFirstElement());
		});

		tableViewer.addDoubleClickListener(l -> {
			IStructuredSelection selection = tableViewer.getStructuredSelection();
			// The selection is published before the edit command runs, so its handler sees the
			// double-clicked instrument; the command gets no parameters.
			selectionService.setSelection(selection.getFirstElement());
			// Run the command
			Map<String, String> parms = new HashMap<>();
			ParameterizedCommand command = commandService.createCommand("com.pelladex.logistic.command.editinstrument",
					parms);
			handlerService.executeHandler(command);
		});

	}

	@Inject
	@Optional
	private void subscribeTopicInstrumentAdded(
			@UIEventTopic("TOPIC_INSTRUMENT/INSTRUMENT/ADD") Instrument instrument) {
		// An instrument added before the first load is ignored; otherwise it is appended without
		// checking the checkboxes, and counters wait for the next load.
		if (data != null) {
			// new instruments are added at end of the list
			data.add(instrument);
			tableViewer.setInput(data);
			tableViewer.refresh();
		}
	}

	@Inject
	@Optional
	private void subscribeTopicInstrumentUpdated(
			@UIEventTopic("TOPIC_INSTRUMENT/INSTRUMENT/UPDATE") Instrument instrument) {
		// The old entry is found with Instrument.equals and replaced at the same index, so the row
		// keeps its position.
		if (data != null && data.contains(instrument)) {
			int i = data.indexOf(instrument);
			data.remove(i);
			data.add(i, instrument);
			tableViewer.setInput(data);
			tableViewer.refresh();
			Object ss = selectionService.getSelection();
			// Republishing the selection when it equals the update hands selection listeners the
			// new instance.
			if (ss != null && ss.equals(instrument))
				selectionService.setSelection(instrument);
		}
	}

	/**
	 * Cleanup
	 */
	@PreDestroy
	void cleanup() {
		// Cancelling stops the daily runs when the part is disposed.
		if (timer != null)
			timer.cancel();
	}

	@Override
	public String[][] getContent() {
		if (tableViewer != null) {
			List<String[]> content = new ArrayList<>();
			// The first row holds the column titles; each later row holds one table item's cell
			// texts, in the order the table shows them.
			String[] r = new String[tableViewer.getTable().getColumnCount()];
			content.add(r);
			for (int i = 0; i < r.length; i++)
				r[i] = tableViewer.getTable().getColumn(i).getText();
			for (TableItem ti : tableViewer.getTable().getItems()) {
				r = new String[tableViewer.getTable().getColumnCount()];
				content.add(r);
				for (int i = 0; i < r.length; i++)
					r[i] = ti.getText(i);
			}

			return content.toArray(new String[0][0]);

		}

		// Returns null when the table was never built.
		return null;
	}

}
