/*
 * Shows new-item modification sheets in a filterable table, loaded from the injected sheet service
 * and reloaded on demand or patched by UI events. On creation the header is built first: a reload
 * button, a checkbox for closed sheets and an opening-date range. The table, its row colouring and
 * its listeners follow, and the first load comes last. The order matters because loadData reads
 * the header's checkbox and date pickers. The data list is shared by the loader and the add,
 * update and delete handlers, which edit it in place and hand it back to the viewer.
 */
package com.pelladex.logistic.parts.newitemmodify;

import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.IItemModifyService;
import com.pelladex.logistic.data.UserType;
import com.pelladex.logistic.data.model.ItemNewSheetModify;
import com.pelladex.logistic.data.model.ItemNewSheetModifyActionRequestType;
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

public class MgrNewItemModifyPart extends APart implements IExportablePart {

	/**
	 * Also used as the preference node path in both createComposite and storeState, so the column
	 * layout is saved and restored under the same node.
	 */
	public static final String ID = "com.pelladex.logistic.newitemmodifyquery.part"; //$NON-NLS-1$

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

	/**
	 * Upper-cased search text, null until Enter is first pressed; it is given to the table builder
	 * as a supplier, so each refresh reads the current value.
	 */
	private String filter = null;

	@Inject
	IItemModifyService sheetService;

	/**
	 * Last list returned by the service, null until the first load succeeds; the event handlers
	 * ignore events while it is null.
	 */
	List<ItemNewSheetModify> data;
	@Inject
	IEnvService envService;

	@Inject
	Shell shell;
	private Button bShowClosed;
	private DateTime tFrom;
	private DateTime tTo;

	/**
	 * Create contents of the view part.
	 */
	@PostConstruct
	public void createComposite(Composite parent,
			@Preference(nodePath = MgrNewItemModifyPart.ID) IEclipsePreferences prefs) {
		Composite container = parent;
		GridLayout gl_container = new GridLayout(1, false);
		container.setLayout(gl_container);

		// The header must exist before the body, because buildBody ends with loadData, which reads
		// bShowClosed, tFrom and tTo.
		buildHeader(container);

		buildBody(container, prefs);
		// Runs after buildBody because it attaches listeners to the tableViewer created there.
		buildEvents();
		handleEvents();

	}

	private void handleEvents() {
	}

	private void buildBody(Composite parent, IEclipsePreferences prefs) {
		Text txtSearch = new Text(parent, SWT.BORDER);
		txtSearch.setMessage("Filtro");
		txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		tableViewer = new TableViewer(tableShell, SWT.SINGLE | SWT.FULL_SELECTION);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());

		// Solo invio
		txtSearch.addTraverseListener(e1 -> {
			// Only Enter applies the filter; other traversals such as Tab pass through untouched.
			if (e1.detail != SWT.TRAVERSE_RETURN)
				return;

			// The viewer is only refreshed, not reloaded, so the filter works over the rows
			// already fetched.
			filter = txtSearch.getText().toUpperCase();
			try {
				tableViewer.refresh();
			} catch (Exception ex) {
				showErrMsg(ex, txtSearch.getShell());
			} finally {
				setIdle();
			}

		});

		// views
		try {
			// Row colour: closed sheets are grey. For open sheets only actions whose request type
			// is null or NO count as active. The colour starts grey and becomes 0 if any active
			// action's office matches a group the user belongs to. The lowest active priority then
			// overrides that: 1 gives yellow and 2 gives green.
			ATableBuilder.get(tableViewer, () -> filter, null, ItemNewSheetModify.class, new ColorProvider() {

				@Override
				public int getForeground(Object object, Method m) {
					return 0;
				}

				@Override
				public int getBackground(Object o, Method m) {
					if (o instanceof ItemNewSheetModify i) {
						if (i.isClosed()) {
							return SWT.COLOR_GRAY;
						} else {
							int color = SWT.COLOR_GRAY;
							// Collecting office types into a set visits each office once; the
							// label lets a match leave both the switch and the loop.
							offices: for (var ot : i.getActions().stream()
									// vedo solo quelli ancora attivi
									.filter(a -> a.getRequestType() == null
											|| a.getRequestType() == ItemNewSheetModifyActionRequestType.NO)
									.map(f -> f.getOfficeType()).collect(Collectors.toSet())) {
								switch (ot) {
								case TECH_DIRECTION:
									if (envService.isPartOf(UserType.TECH_DIRECTION)) {
										color = 0;
										break offices;
									}
									break;
								case LOGISTIC:
									if (envService.isPartOf(UserType.LOGISTIC)) {
										color = 0;
										break offices;
									}
									break;
								case PURCHASE:
									if (envService.isPartOf(UserType.PURCHASE)) {
										color = 0;
										break offices;
									}
									break;
								case SELL:
									if (envService.isPartOf(UserType.SELL)) {
										color = 0;
										break offices;
									}
									break;
								case PRODUCTION:
									if (envService.isPartOf(UserType.PRODUCTION)) {
										color = 0;
										break offices;
									}
									break;
								case QUALITY:
									if (envService.isPartOf(UserType.QUALITY)) {
										color = 0;
										break offices;
									}
									break;
								default:
									break;
								}
							}
							// Starts from 99, so a sheet with no active actions yields 99 and
							// keeps the office colour; for active priorities 3 and 1 the minimum
							// is 1, giving yellow.
							var priority = i.getActions().stream()
									// vedo solo quelli ancora attivi
									.filter(a -> a.getRequestType() == null
											|| a.getRequestType() == ItemNewSheetModifyActionRequestType.NO)
									.map(x -> x.getPriority()).reduce(99, (a, b) -> Math.min(a, b));
							if (priority == 1) {
								return SWT.COLOR_YELLOW;
							}
							if (priority == 2) {
								return SWT.COLOR_GREEN;
							}
							return color;
						}
					}
					// Objects that are not sheets get 0.
					return 0;
				}
			}).init();
		} catch (Exception e) {
			// Returning here skips restoring the layout and the first load, leaving the table
			// empty.
			showErrMsg(e, tableViewer.getTable().getShell());
			return;
		}

		restoreLayout(tableViewer, prefs);

		// load
		loadData();
	}

	private void buildHeader(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		// Six columns hold the button, the checkbox and two label/date pairs on one row.
		c.setLayout(new GridLayout(6, false));

		Button bReload = new Button(c, SWT.PUSH);
		bReload.setText("Ricarica");
		bReload.setToolTipText("Ricarica l'elenco");

		bShowClosed = new Button(c, SWT.CHECK);
		bShowClosed.setText("Mostra le schede completate");

		Label l = new Label(c, SWT.NONE);
		l.setText("Da data apertura");

		tFrom = new DateTime(c, SWT.DATE);
		// The date pickers are enabled only while closed sheets are shown, yet loadData passes
		// their values on every load.
		tFrom.setEnabled(false);

		l = new Label(c, SWT.NONE);
		l.setText("A data apertura");
		tTo = new DateTime(c, SWT.DATE);
		tTo.setEnabled(false);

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
		bShowClosed.addListener(SWT.Selection, l1 -> {
			// Keeps both pickers' enabled state in step with the checkbox.
			tFrom.setEnabled(bShowClosed.getSelection());
			tTo.setEnabled(bShowClosed.getSelection());
		});

	}

	private void loadData() {
		// Busy and idle bracket the service call; exceptions go to the caller after idle is
		// restored.
		setBusy();
		try {
			// Replaces data with a fresh list, so changes made earlier by event handlers are
			// superseded.
			tableViewer.setInput(data = sheetService.getItemsNew(bShowClosed.getSelection(), toDate(tFrom, true),
					toDate(tTo, false)));
		} finally {
			setIdle();
		}
	}

	private LocalDateTime toDate(DateTime src, boolean start) {
		// SWT months are zero-based, hence +1. A start date maps to 00:00 and an end date to
		// 23:59; for example month 0, day 15 as an end date becomes January 15 at 23:59.
		return LocalDateTime.of(src.getYear(), src.getMonth() + 1, src.getDay(), start ? 0 : 23, start ? 00 : 59);
	}

	@Focus
	public void setFocus() {
		if (dftControl != null)
			dftControl.setFocus();
	}

	@PersistState
	public void storeState(@Preference(nodePath = MgrNewItemModifyPart.ID) IEclipsePreferences prefs) {
		// State may be persisted before the table exists; flush failures are only printed.
		if (tableViewer != null) {
			storeLayout(tableViewer, prefs);
			try {
				prefs.flush();
			} catch (BackingStoreException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Definisce gli eventi usati dalla view.
	 */
	private void buildEvents() {
		tableViewer.addSelectionChangedListener(e -> {
			IStructuredSelection selection = tableViewer.getStructuredSelection();
			// Publishes the first selected sheet, or null when nothing is selected.
			selectionService.setSelection(selection.getFirstElement());
		});

		tableViewer.addDoubleClickListener(l -> {
			IStructuredSelection selection = tableViewer.getStructuredSelection();
			selectionService.setSelection(selection.getFirstElement());
			// The command gets no parameters; the selection is published first, so it is in place
			// before the handler runs.
			Map<String, String> parms = new HashMap<>();
			// -- chiamo il comando per l'editing
			ParameterizedCommand command = commandService
					.createCommand("com.pelladex.logistic.command.edititemnewsheetmodify", parms);
			handlerService.executeHandler(command);
		});
	}

	@Inject
	@Optional
	private void subscribeTopicInstrumentAdded(@UIEventTopic("TOPIC_ITEM_NEW_MODIFY/ITEM/ADD") ItemNewSheetModify i) {
		// Appends the new sheet and feeds the same list back to the viewer so the row appears
		// without a reload.
		if (data != null) {
			data.add(i);
			tableViewer.setInput(data);
			tableViewer.refresh();
		}
	}

	@Inject
	@Optional
	private void subscribeTopicInstrumentUpdated(@UIEventTopic("TOPIC_ITEM_NEW_MODIFY/ITEM/UPDATE") ItemNewSheetModify i) {
		if (data != null) {
			// The old entry is found with equals and replaced at the same index, so row order is
			// kept; sheets not in the list are ignored.
			if (data.contains(i)) {
				int ndx = data.indexOf(i);
				data.remove(ndx);
				data.add(ndx, i);
				tableViewer.setInput(data);
				tableViewer.refresh();
				Object ss = selectionService.getSelection();
				if (ss != null) {
					// If the updated sheet is selected, the new instance is published again so
					// selection listeners see the current object.
					if (ss.equals(i)) {
						selectionService.setSelection(i);
					}
				}
			}
		}
	}

	@Inject
	@Optional
	private void subscribeTopicInstrumentDeleted(@UIEventTopic("TOPIC_ITEM_NEW_MODIFY/ITEM/DELETE") ItemNewSheetModify i) {
		if (data != null) {
			if (data.contains(i)) {
				int ndx = data.indexOf(i);
				data.remove(ndx);
				tableViewer.setInput(data);
				tableViewer.refresh();
				Object ss = selectionService.getSelection();
				if (ss != null) {
					if (ss.equals(i)) {
						// An empty StructuredSelection clears the published selection once the
						// selected sheet is gone.
						selectionService.setSelection(new StructuredSelection());
					}
				}
			}
		}
	}

	@PreDestroy
	void cleanup() {
	}

	@Override
	public String[][] getContent() {
		// Null means there is nothing to export yet.
		if (tableViewer == null)
			return null;

		List<String[]> content = new ArrayList<>();

		var cc = tableViewer.getTable().getColumnCount();
		String[] r = new String[cc];
		// The first row holds the column headers; each following row holds one table item's cell
		// texts in column order.
		content.add(r);
		for (int i = 0; i < r.length; i++) {
			r[i] = tableViewer.getTable().getColumn(i).getText();
		}
		for (TableItem ti : tableViewer.getTable().getItems()) {
			r = new String[cc];
			content.add(r);
			for (int i = 0; i < r.length; i++) {
				r[i] = ti.getText(i);
			}
		}

		return content.toArray(new String[0][0]);

	}

}
