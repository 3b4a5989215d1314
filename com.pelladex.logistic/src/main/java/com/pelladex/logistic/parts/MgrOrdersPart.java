/*
 * Shows picking lists from the order service in a table with sortable, movable columns, under a
 * header holding a "show closed" checkbox, a date range and a reload button. Every load goes
 * through loadData, which runs at startup, on reload, on each timer tick and on "pickingList"
 * property changes from the order service. Each load replaces the table input and opens a dialog
 * when urgent lists not seen before appear. The table selection is copied into the selection
 * service, and a double click runs the open-packing-list command. Column order and widths are
 * saved by storeState and injected back into createComposite.
 */
package com.pelladex.logistic.parts;

import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.PickingList;
import com.pelladex.logistic.data.model.PickingListStatus;
import com.pelladex.logistic.parts.accs.MgrOrdersSorter;
import com.pelladex.videosupport.APart;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Table of picking lists with a header filter, a reload button, a six-minute auto refresh and a
 * one-time alert for urgent lists. The column order and widths are persisted in the preferences
 * node com.pelladex.logistic.mgrorders.part.
 */
public class MgrOrdersPart extends APart implements PropertyChangeListener {

	private TableViewer tableViewer;
	private Control dftControl;
	@Inject IOrderService orderService;
	@Inject ESelectionService selectionService;
	@Inject ECommandService commandService;
	@Inject EHandlerService handlerService;
	@Inject EMenuService menuService;
	@Inject EPartService partService;
	private MgrOrdersSorter comparator;
	private DateTimeFormatter dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
	private DateTimeFormatter timeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT);
	private Button bShowAll;
	private DateTime dFromDate;
	private DateTime dToDate;
	private Timer timer;
	/**
	 * Picking lists that have already triggered the urgent alert; loadData only adds to it, so
	 * each list causes the dialog at most once while this part lives.
	 */
	List<PickingList> todaypls = new ArrayList<>();
	
	@PostConstruct
	public void createComposite(Composite parent,
			@Optional @Preference(nodePath="com.pelladex.logistic.mgrorders.part", value = "colOrder") String colOrder,
			@Optional @Preference(nodePath="com.pelladex.logistic.mgrorders.part", value = "colWidth") String colWidth) {
		// The order of these steps matters: loadData needs the table from buildBody and the
		// checkbox shell from buildHeader for its dialog, restoreLayout needs the columns to
		// exist, and the timer starts only once everything it touches is built.
		parent.setLayout(new GridLayout(1, false));
		
		buildHeader(parent);
		
		buildBody(parent);
		
		// The first load ignores the header fields: with all=false the dates are not passed on, so
		// the service is asked only for open lists.
		loadData(false,null,null);
		
		restoreLayout(colOrder,colWidth);
		
		handleEvents();
		
	}

	private void handleEvents() {
		// The timer runs on its own background thread, so the task below must not touch SWT
		// widgets directly.
		timer = new Timer("AggiornaDati");
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(tableViewer!=null) {
					// Widgets may only be read or changed on the UI thread, so the reload is
					// queued there with asyncExec; the checkbox and date pickers are read at that
					// moment, not when the timer fired.
					tableViewer.getTable().getDisplay().asyncExec(() -> {
						try {
							setBusy();
							loadData(bShowAll.getSelection(), toLocalDate(dFromDate, true), toLocalDate(dToDate, false));
							tableViewer.refresh();
						} catch (Exception e) {
							return;
						}finally {
							setIdle();
						}
					});
				}
			}
		}, 3600*100,3600*100); // ogni 6 minuti
		
		
	}

	private void buildBody(Composite parent) {
		tableViewer = new TableViewer(parent, SWT.FULL_SELECTION | SWT.MULTI);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		this.comparator = new MgrOrdersSorter();
		buildColumns();
		tableViewer.getTable().setLayout(new TableLayout());
		tableViewer.setComparator(comparator);
		
		buildEvents();
	}

	private void buildEvents() {
		menuService.registerContextMenu(tableViewer.getControl(), "com.pelladex.logistic.popupmenu.mgrorder");
		tableViewer.addSelectionChangedListener(e -> {
			IStructuredSelection selection = tableViewer.getStructuredSelection();
			// With several rows selected the selection service receives a List; otherwise it
			// receives the first element, which is null when nothing is selected.
			if(selection.size()>1) {
				selectionService.setSelection(selection.toList());
			}else {
				selectionService.setSelection(selection.getFirstElement());
			}
		});
		//doppio click -> apre la packing list della lista selezionata
		tableViewer.addDoubleClickListener(l -> {
			IStructuredSelection selection = tableViewer.getStructuredSelection();
				// Narrows the selection to the first clicked list before the command runs, even if
				// several rows were selected.
				selectionService.setSelection(selection.getFirstElement());
				Map<String, String> parms = new HashMap<>();
				parms.put("multipack", "NO");
				ParameterizedCommand command = commandService.createCommand("com.pelladex.logistic.command.openpackinglist", parms );
				handlerService.executeHandler(command);
		});
		// The listener is removed again in cleanup; until then every service notification reaches
		// propertyChange.
		orderService.addPropertyChangeListener(this);
	}

	private void buildColumns() {
		TableViewerColumn col = buildTableColumn(50,"Id lista",0);
		col.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				PickingList c = (PickingList) element;
				return Long.toString(c.getId());
			}
			
			// Lists that are locked by status or by a logistic lock are grayed in every column;
			// each column repeats this rule in its own provider.
			public org.eclipse.swt.graphics.Color getForeground(Object element) {
				PickingList c = (PickingList) element;
				if(c.getStatus().isLocked() || c.isLogisticLock()) 
					return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_GRAY);
				return super.getForeground(element);
			}
			
			public org.eclipse.swt.graphics.Color getBackground(Object element) {
				PickingList c = (PickingList) element;
				// Green marks a list that is not locked and already has at least one packing list.
				if(c.getStatus().isLocked()==false && c.getPackingList().size()!=0) 
					return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_GREEN);
				return super.getForeground(element);
			};
		});

		col = buildTableColumn(300,"Cliente",1);
		col.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				PickingList c = (PickingList) element;
				return c.getAccount().getCompanyName();
			}
			
			public org.eclipse.swt.graphics.Color getForeground(Object element) {
				PickingList c = (PickingList) element;
				if(c.getStatus().isLocked() || c.isLogisticLock()) 
					return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_GRAY);
				return super.getForeground(element);
			}
		});

		col = buildTableColumn(60,"Ind.Sped.",2);
		col.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				PickingList c = (PickingList) element;
				if(c.getAddress()!=null)
					return c.getAddress().getKey().getCode();
				return "--";
			}
			
			public org.eclipse.swt.graphics.Color getForeground(Object element) {
				PickingList c = (PickingList) element;
				if(c.getStatus().isLocked() || c.isLogisticLock()) 
					return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_GRAY);
				return super.getForeground(element);
			}
		});
		
		col = buildTableColumn(100,"Utente Emett.",3);
		col.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				PickingList c = (PickingList) element;
				return c.getBuildUser();
			}
			
			public org.eclipse.swt.graphics.Color getForeground(Object element) {
				PickingList c = (PickingList) element;
				if(c.getStatus().isLocked() || c.isLogisticLock()) 
					return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_GRAY);
				return super.getForeground(element);
			}
		});
		
		col = buildTableColumn(120,"Data Emissione",4);
		col.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				PickingList c = (PickingList) element;
				return dateFormatter.format(c.getBuildDate());
			}
			
			public org.eclipse.swt.graphics.Color getForeground(Object element) {
				PickingList c = (PickingList) element;
				if(c.getStatus().isLocked() || c.isLogisticLock()) 
					return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_GRAY);
				return super.getForeground(element);
			}
			//evidenzia liste emesse oggi con data di tax entro domani
			public org.eclipse.swt.graphics.Color getBackground(Object element) {
				PickingList c = (PickingList) element;
				// Red needs both conditions: built today and tax date no later than tomorrow.
				// Example: today the 10th, built on the 10th, tax date on the 11th gives red; tax
				// date on the 12th does not.
				if(LocalDate.now().equals(c.getBuildDate().toLocalDate()) && 
						LocalDate.now().plusDays(1).compareTo(c.getTaxDate())>=0)
					return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_RED);
				return super.getForeground(element);
			};
		});

		col = buildTableColumn(120,"Data Tax",5);
		col.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				PickingList c = (PickingList) element;
				return dateFormatter.format(c.getTaxDate());
			}
			
			public org.eclipse.swt.graphics.Color getForeground(Object element) {
				PickingList c = (PickingList) element;
				if(c.getStatus().isLocked() || c.isLogisticLock()) 
					return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_GRAY);
				return super.getForeground(element);
			}
		});

		col = buildTableColumn(120,"Data Limite",6);
		col.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				PickingList c = (PickingList) element;
				return dateFormatter.format(c.getLimitDate());
			}
			
			public org.eclipse.swt.graphics.Color getForeground(Object element) {
				PickingList c = (PickingList) element;
				if(c.getStatus().isLocked() || c.isLogisticLock()) 
					return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_GRAY);
				return super.getForeground(element);
			}
		});
		
		col = buildTableColumn(200,"Stato lista",7);
		col.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				PickingList c = (PickingList) element;
				// The lock text and the status are joined with no separator, so a locked list
				// shows "BLOCCO LOGISTICO" directly followed by its status.
				return ((c.isLogisticLock()?"BLOCCO LOGISTICO":"")+c.getStatus().toString());
			}
			
			public org.eclipse.swt.graphics.Color getForeground(Object element) {
				PickingList c = (PickingList) element;
				if(c.getStatus().isLocked() || c.isLogisticLock()) 
					return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_GRAY);
				return super.getForeground(element);
			}
		});
		
		col = buildTableColumn(160,"Ultima modifica",8);
		col.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				PickingList c = (PickingList) element;
				// Lists that were never modified show an empty cell instead of failing in the
				// formatter.
				if(c.getLastModDate() == null) return "";
				return timeFormatter.format(c.getLastModDate());
			}
			
			public org.eclipse.swt.graphics.Color getForeground(Object element) {
				PickingList c = (PickingList) element;
				if(c.getStatus().isLocked() || c.isLogisticLock()) 
					return tableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_GRAY);
				return super.getForeground(element);
			}
		});
		
		layoutColumns(tableViewer);
	}

	private TableViewerColumn buildTableColumn(int width, String text, int index) {
		TableViewerColumn col = new TableViewerColumn(tableViewer, SWT.NONE);
		col.getColumn().setWidth(width);
		col.getColumn().setResizable(true);
		col.getColumn().setMoveable(true);
		col.getColumn().setText(text);
		// The sort index is fixed when the column is created, so moving a column does not change
		// which field it sorts by.
		col.getColumn().addSelectionListener(getSelectionAdapter(col.getColumn(), index));
		return col;
	}
	
	private SelectionAdapter getSelectionAdapter(final TableColumn column,final int index) {
		SelectionAdapter selectionAdapter = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Sort direction comes from the comparator after the column is set and is mirrored
				// in the header arrow, so the arrow always agrees with the actual order.
				comparator.setColumn(index);
				int dir = comparator.getDirection();
				tableViewer.getTable().setSortDirection(dir);
				tableViewer.getTable().setSortColumn(column);
				tableViewer.refresh();
			}
		};
		return selectionAdapter;
	}
	
	private void layoutColumns(TableViewer table) {
		TableLayout layout = new TableLayout();
		for(TableColumn tc : table.getTable().getColumns()) {
			// Each column's starting width becomes its weight, so resizing the table keeps the
			// columns in proportion. Example: widths 50 and 300 share any extra space 1:6.
			layout.addColumnData(new ColumnWeightData(tc.getWidth()));
		}
		table.getTable().setLayout(layout);
	}

	private void buildHeader(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		c.setLayout(new GridLayout(6, false));
		bShowAll = new Button(c, SWT.CHECK);
		bShowAll.setText("Visualizzare anche gli ordini di spedizione chiusi?");
		Label lFrom = new Label(c, SWT.NONE);
		lFrom.setText("Da data lista di preparazione");
		dFromDate = new DateTime(c, SWT.DROP_DOWN | SWT.DATE);
		// The date pickers start disabled and follow the checkbox, because the dates only matter
		// when closed lists are requested.
		dFromDate.setEnabled(false);
		Label lTo = new Label(c, SWT.NONE);
		lTo.setText("A data lista di preparazione");
		dToDate = new DateTime(c, SWT.DROP_DOWN | SWT.DATE);
		dToDate.setEnabled(false);
		Button bReload = new Button(c, SWT.PUSH);
		bReload.setText("Ricarica");
		bReload.setToolTipText("Ricarica l'elenco delle liste di preparazione");
		bShowAll.addListener(SWT.Selection, l -> {
			dFromDate.setEnabled(bShowAll.getSelection());
			dToDate.setEnabled(bShowAll.getSelection());
		});
		bReload.addListener(SWT.Selection, l -> {
			try {
				setBusy();
				loadData(bShowAll.getSelection(), toLocalDate(dFromDate,true), toLocalDate(dToDate,false));
			} catch (Exception e) {
				// Failures from a manual reload are shown to the user; the timer reload instead
				// drops them silently.
				showErrMsg(e, dToDate.getShell());
			}finally {
				setIdle();
			}
		});
		
	}

	private LocalDateTime toLocalDate(DateTime source, boolean start) {
		// SWT DateTime months count from 0, hence +1; a start bound gets 00:00:00 and an end bound
		// 23:59:59, so the range covers both selected days in full. Example: March 5 as an end
		// bound is read as month 2 and gives 5 March 23:59:59.
		return LocalDateTime.of(source.getYear(), source.getMonth()+1, source.getDay(),start?0:23,start?0:59,start?0:59);
	}

	private void loadData(boolean all, LocalDateTime from, LocalDateTime to) {
		List<PickingList> pls = null;
		// Dates are passed only when all is true, so with the checkbox cleared the service gets
		// null bounds whatever the pickers show.
		tableViewer.setInput(pls = orderService.getPickingLists(all, all?from:null, all?to:null));
		//check liste urgenti: confronto con data di tax
		LocalDate c = LocalDate.now();
		// A list is urgent when it was not alerted before, is not WIP and its tax date is today or
		// earlier. Example: today the 10th, tax date the 10th is urgent, the 11th is not. The map
		// step records each urgent list in todaypls, and reduce consumes the whole stream so every
		// one is recorded. One match or more gives true, and an empty stream ends in
		// orElse(false), so there is no dialog.
		if(pls.stream()
				.filter(p -> !todaypls.contains(p))
				.filter(p -> p.getStatus()!=PickingListStatus.WIP)
				.filter(p -> c.compareTo(p.getTaxDate())>=0)
				.map( p -> todaypls.add(p))
				.reduce((a,b) -> true)
				.orElse(false)
		) {
			MessageDialog.openInformation(bShowAll.getShell(), "Attenzione!", "Trovate liste di picking urgenti, elaborarle in modo prioritario");
		}
	}

	@Focus
	public void setFocus() {
		if(dftControl!=null) dftControl.setFocus();
	}

	@PreDestroy
	void cleanup() {
		orderService.removePropertyChangeListener(this);
		if(timer!=null) timer.cancel();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only "pickingList" events trigger a reload, and the tableViewer check skips events that
		// arrive before the body is built.
		if(evt.getPropertyName().equals("pickingList") && tableViewer!=null) {
			//refresh dell'elenco
			loadData(bShowAll.getSelection(), toLocalDate(dFromDate,true), toLocalDate(dToDate,false));
			tableViewer.refresh();
		}
	}
	
	private void restoreLayout(String colOrder, String colWidth) {
		try {
			// A stored order whose length does not match the column count makes setColumnOrder
			// throw, and the catch below then keeps the default order.
			if(colOrder!=null) tableViewer.getTable().setColumnOrder(fromString(colOrder));
			if(colWidth!=null) {
				int[] widths = fromString(colWidth);
				TableColumn[] cols = tableViewer.getTable().getColumns();
				// The loop stops at the shorter of the two arrays, so a saved list with fewer or
				// more widths than columns only sets the widths that match.
				for(int i=0;i<widths.length && i<cols.length;i++) cols[i].setWidth(widths[i]);
			}
		}catch(Exception e) {
			// layout salvato non applicabile: si mantiene quello predefinito
		}
	}

	private int[] fromString(String colOrder) {
		// Reads the text written by Arrays.toString, for example "[2, 0, 1]" becomes {2, 0, 1}. An
		// empty "[]" leaves one empty entry, and parseInt then throws, which restoreLayout
		// catches.
		String[] data = colOrder.replace("[", "").replace("]", "").split(",");
		int[] result = new int[data.length];
		for(int i=0;i<data.length;i++) result[i] = Integer.parseInt(data[i].trim());
		return result;
	}
	
	@PersistState
	public void storeState(@Preference(nodePath="com.pelladex.logistic.mgrorders.part") IEclipsePreferences prefs) {
		if(tableViewer!=null) {
			int[] colOrder = tableViewer.getTable().getColumnOrder();
			// The order is stored as display positions, in the same bracketed text that fromString
			// parses back.
			prefs.put("colOrder", Arrays.toString(colOrder));
			// The widths are stored in creation order through an Integer array, so Arrays.toString
			// writes the same bracketed format as the order.
			prefs.put("colWidth", Arrays.toString(
					Arrays.asList(tableViewer.getTable().getColumns())
					.stream()
					.map(c -> c.getWidth())
					.collect(Collectors.toList()).toArray(new Integer[0])));
		}else {
			// Without a table there is no layout to save, so the old keys are dropped and the next
			// start falls back to the default layout.
			prefs.remove("colOrder");
			prefs.remove("colWidth");
		}
		try {
			// flush writes the node to the preference store right away; if that fails, the error
			// is printed and the values set above stay only in memory.
			prefs.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

}
