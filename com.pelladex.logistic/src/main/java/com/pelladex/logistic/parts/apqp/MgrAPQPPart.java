/*
 * Shows the APQP items from the APQP service in a filterable, color-coded table inside an Eclipse
 * e4 part, and exports the table as text rows. The part is built in one fixed order: header
 * controls, then the table, its columns and the first load, then the selection and double-click
 * handlers. The list in `data` is shared by the loader and the add, update and delete event
 * handlers, which edit it in place and re-set it as the table input. The selected row is published
 * to the selection service, where the APQP edit command runs on a double-click.
 */
package com.pelladex.logistic.parts.apqp;

import com.pelladex.logistic.data.IAPQPService;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.UserType;
import com.pelladex.logistic.data.model.APQP;
import com.pelladex.logistic.data.model.APQPActionOfficeType;
import com.pelladex.logistic.data.model.APQPActionRequestType;
import com.pelladex.logistic.parts.accs.IExportablePart;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.ColorProvider;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Part that lists APQP items and supplies its visible table content for export through
 * `getContent`.
 */
public class MgrAPQPPart extends APart implements IExportablePart {
	public static final String ID = "com.pelladex.logistic.apqpquery.part";

	private TableViewer tableViewer;

	private Control dftControl;

	@Inject
	ESelectionService selectionService;

	@Inject
	EMenuService menuService;

	@Inject
	ECommandService commandService;

	@Inject
	EHandlerService handlerService;

	private Button bShowClosed;
	/**
	 * Upper-cased search text, read by the table builder's filter supplier; it stays null until
	 * Return is first pressed in the search box.
	 */
	private String filter = null;
	private DateTime tFrom;
	private DateTime tTo;

	@Inject
	IAPQPService sheetService;

	/**
	 * Holds the last loaded list and stays null until `loadData` succeeds, so the event handlers
	 * do nothing before then.
	 */
	List<APQP> data;

	@Inject
	IEnvService envService;

	@Inject
	Shell shell;

	@PostConstruct
	public void createComposite(Composite parent, @Preference(nodePath = ID) IEclipsePreferences prefs) {
		parent.setLayout(new GridLayout(1, false));

		buildHeader(parent);
		// `buildBody` creates `tableViewer` and runs the first load, so it must run before
		// `buildEvents`, which adds listeners to that viewer.
		buildBody(parent, prefs);
		buildEvents();
		handleEvents();
	}

	private void handleEvents() {
	}

	private void buildBody(Composite parent, IEclipsePreferences prefs) {

		Text txtSearch = new Text(parent, SWT.BORDER);
		txtSearch.setMessage("Filtro");
		txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tableViewer = new TableViewer(tableShell, SWT.SINGLE | SWT.FULL_SELECTION);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());

		// Only the Return key applies the filter; refreshing makes the builder read the new
		// `filter` value through the supplier.
		txtSearch.addTraverseListener(e1 -> {
			if (e1.detail != SWT.TRAVERSE_RETURN)
				return;
			filter = txtSearch.getText().toUpperCase();
			try {
				tableViewer.refresh();
			} catch (Exception ex) {
				showErrMsg(ex, txtSearch.getShell());
			} finally {
				setIdle();
			}
		});

		try {
			// The builder gets a supplier that reads `filter` at each refresh, so a later
			// assignment to that field takes effect without rebuilding the table.
			ATableBuilder.get(tableViewer, () -> filter, null, APQP.class, new ColorProvider() {

				@Override
				public int getForeground(Object object, Method method) {
					return 0;
				}

				// Open items: gray by default, no color if an open action belongs to one of the
				// user's offices; priority 1 and 2 actions override with their own colors.
				@Override
				public int getBackground(Object o, Method method) {
					if (o instanceof APQP i) {
						if (i.isClosed()) {
							return SWT.COLOR_GRAY;
						}

						int color = SWT.COLOR_GRAY;

						// The set of office types comes from open actions only (request type null
						// or NO); each duplicate office is checked once.
						for (APQPActionOfficeType ot : i.getActions().stream()
								.filter(a -> a.getRequestType() == null
										|| a.getRequestType() == APQPActionRequestType.NO)
								.map(f -> f.getOfficeType()).collect(Collectors.toSet())) {
							// A match sets color 0 and breaks out of the switch, then the break
							// after the switch ends the loop; a non-matching office continues with
							// the next one. An office of UserType.LOGISTIC held by a logistics
							// user gives 0; with no matching office the color stays gray.
							switch (ot) {
							case TECH_DIRECTION:
								if (envService.isPartOf(UserType.TECH_DIRECTION)) {
									color = 0;
									break;
								} else {
									continue;
								}
							case LOGISTIC:
								if (envService.isPartOf(UserType.LOGISTIC)) {
									color = 0;
									break;
								} else {
									continue;
								}
							case PURCHASE:
								if (envService.isPartOf(UserType.PURCHASE)) {
									color = 0;
									break;
								} else {
									continue;
								}
							case MAINTENANCE:
								if (envService.isPartOf(UserType.MAINTENANCE)) {
									color = 0;
									break;
								} else {
									continue;
								}
							case SELL:
								if (envService.isPartOf(UserType.SELL)) {
									color = 0;
									break;
								} else {
									continue;
								}
							case PRODUCTION:
								if (envService.isPartOf(UserType.PRODUCTION)) {
									color = 0;
									break;
								} else {
									continue;
								}
							case QUALITY:
								if (envService.isPartOf(UserType.QUALITY)) {
									color = 0;
									break;
								} else {
									continue;
								}
							case PROJECT_MANAGER:
								if (envService.isPartOf(UserType.PROJECT_MANAGER)) {
									color = 0;
									break;
								} else {
									continue;
								}
							default:
								continue;
							}
							break;
						}

						// Takes the lowest priority among open actions, starting from 99, so an
						// item with no open actions gets 99 and keeps the office color. With
						// priorities 3 and 1 the result is 1 and the row turns yellow, whatever
						// the office check gave.
						int priority = i.getActions().stream().filter(a -> a.getRequestType() == null
								|| a.getRequestType() == APQPActionRequestType.NO).map(x -> x.getPriority()).reduce(99,
										(a, b) -> Math.min(a, b));
						if (priority == 1)
							return SWT.COLOR_YELLOW;
						if (priority == 2)
							return SWT.COLOR_GREEN;
						return color;
					}
					return 0;
				}
			}).init();
		} catch (Exception e) {
			// If the table cannot be built, the saved column layout is not restored and no data is
			// loaded, so `data` stays null.
			showErrMsg(e, tableViewer.getTable().getShell());
			return;
		}
		restoreLayout(tableViewer, prefs);
		loadData();
	}

	private void buildHeader(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		c.setLayout(new GridLayout(6, false));

		Button bReload = new Button(c, SWT.PUSH);
		bReload.setText("Ricarica");
		bReload.setToolTipText("Ricarica l'elenco");

		bShowClosed = new Button(c, SWT.CHECK);
		bShowClosed.setText("Mostra gli APQP conclusi");

		Label l = new Label(c, SWT.NONE);
		l.setText("Da data apertura");
		tFrom = new DateTime(c, SWT.DATE);
		tFrom.setEnabled(false);

		l = new Label(c, SWT.NONE);
		l.setText("A data apertura");
		tTo = new DateTime(c, SWT.DATE);
		tTo.setEnabled(false);

		// Only the Reload button uses this listener; changing the checkbox or the dates does not
		// reload until Reload is pressed.
		Listener lis = ls -> {
			try {
				loadData();
			} catch (Exception e) {
				showErrMsg(e, bReload.getShell());
			} finally {
				setIdle();
			}
		};

		bReload.addListener(SWT.Selection, lis);
		// The date pickers are enabled only while closed items are requested.
		bShowClosed.addListener(SWT.Selection, l1 -> {
			tFrom.setEnabled(bShowClosed.getSelection());
			tTo.setEnabled(bShowClosed.getSelection());
		});
	}

	/**
	 * The date range is always passed, even while the pickers are disabled. The busy state is
	 * cleared in finally, so a failing service call still returns the part to idle before the
	 * exception reaches the caller.
	 */
	private void loadData() {
		setBusy();
		try {
			tableViewer.setInput(
					data = sheetService.getItemsNew(bShowClosed.getSelection(), toDate(tFrom, true), toDate(tTo, false)));
		} finally {
			setIdle();
		}
	}

	/**
	 * SWT months count from 0, hence the +1: a picker set to 5 March returns month 2 and gives
	 * March 5. A start date maps to 00:00 and an end date to 23:59, so the range covers both whole
	 * days.
	 */
	private LocalDateTime toDate(DateTime src, boolean start) {
		return LocalDateTime.of(src.getYear(), src.getMonth() + 1, src.getDay(), start ? 0 : 23, start ? 0 : 59);
	}

	@Focus
	public void setFocus() {
		if (dftControl != null)
			dftControl.setFocus();
	}

	/**
	 * Saves the column layout and flushes the preference node; a flush failure is only printed and
	 * does not stop the part from closing.
	 */
	@PersistState
	public void storeState(@Preference(nodePath = ID) IEclipsePreferences prefs) {
		if (tableViewer != null) {
			storeLayout(tableViewer, prefs);
			try {
				prefs.flush();
			} catch (BackingStoreException e) {
				e.printStackTrace();
			}
		}
	}

	private void buildEvents() {
		// publish the table selection to the selection service
		tableViewer.addSelectionChangedListener((SelectionChangedEvent e) -> {
			IStructuredSelection selection = tableViewer.getStructuredSelection();
			selectionService.setSelection(selection.getFirstElement());
		});
		// The selection is published before the command runs, so the selection service holds the
		// double-clicked item when the edit handler executes.
		tableViewer.addDoubleClickListener((l) -> {
			IStructuredSelection selection = tableViewer.getStructuredSelection();
			selectionService.setSelection(selection.getFirstElement());

			Map<String, String> parms = new HashMap<>();
			ParameterizedCommand command = commandService.createCommand("com.pelladex.logistic.command.editapqp", parms);
			handlerService.executeHandler(command);
		});
	}

	/**
	 * Appends the new item at the end and re-sets the same list as the table input.
	 */
	@Inject
	@Optional
	private void subscribeTopicInstrumentAdded(@UIEventTopic("TOPIC_APQP/ITEM/ADD") APQP p) {
		if (data != null) {
			data.add(p);
			tableViewer.setInput(data);
			tableViewer.refresh();
		}
	}

	/**
	 * Replaces the item at its current index, found through equals, so the row order is kept. If
	 * the selected element equals the new one, the selection is set again so it holds the new
	 * instance.
	 */
	@Inject
	@Optional
	private void subscribeTopicInstrumentUpdated(@UIEventTopic("TOPIC_APQP/ITEM/UPDATE") APQP p) {
		if (data != null) {
			if (data.contains(p)) {
				int i = data.indexOf(p);
				data.remove(i);
				data.add(i, p);
				tableViewer.setInput(data);
				tableViewer.refresh();
				Object ss = selectionService.getSelection();
				if (ss != null && ss.equals(p))
					selectionService.setSelection(p);
			}
		}
	}
	
	/**
	 * Removes the matching item and clears the selection when the removed item was the one
	 * selected.
	 */
	@Inject
	@Optional
	private void subscribeTopicInstrumentDeleted(@UIEventTopic("TOPIC_APQP/ITEM/DELETE") APQP p) {
		if (data != null) {
			if (data.contains(p)) {
				int i = data.indexOf(p);
				data.remove(i);
				tableViewer.setInput(data);
				tableViewer.refresh();
				Object ss = selectionService.getSelection();
				if (ss != null && ss.equals(p))
					selectionService.setSelection(new StructuredSelection());
			}
		}
	}

	@PreDestroy
	void cleanup() {
	}

	/**
	 * Returns null before the table exists; otherwise row 0 holds the column titles and each
	 * further row holds the cell texts of one table item, in the table's current order.
	 */
	@Override
	public String[][] getContent() {
		if (tableViewer == null)
			return null;
		List<String[]> content = new ArrayList<>();
		String[] r;

		int cc = tableViewer.getTable().getColumnCount();
		content.add(r = new String[cc]);
		for (int i = 0; i < r.length; i++)
			r[i] = tableViewer.getTable().getColumn(i).getText();

		for (TableItem ti : tableViewer.getTable().getItems()) {
			content.add(r = new String[cc]);
			for (int i = 0; i < r.length; i++) {
				r[i] = ti.getText(i);
			}
		}
		return content.toArray(new String[0][0]);
	}
}
