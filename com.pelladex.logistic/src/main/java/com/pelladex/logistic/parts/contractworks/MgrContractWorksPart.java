/*
 * Shows contract works in a filterable table and keeps it updated. Rows come from the item
 * service, and item locks of type U are grouped by item. In urgency mode only rows with such a
 * lock are kept, plus aggregated local rows built from advance detail data; otherwise every row is
 * shown and only its urgency start is set. Data reloads on the reload button, on the mode toggle,
 * every ten minutes and, in urgency mode only, on item lock add and update events. Note and due
 * date edits are written back through the services, and the column layout is stored in the part's
 * preference node.
 */
package com.pelladex.logistic.parts.contractworks;

import com.pelladex.logistic.data.IItemLockedService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.ContractWorkData;
import com.pelladex.logistic.data.model.ItemLockProvider;
import com.pelladex.logistic.data.model.ItemLocked;
import com.pelladex.logistic.data.model.ItemLockedType;
import com.pelladex.logistic.data.model.trans.ItemAdvanceDetailedData;
import com.pelladex.logistic.parts.accs.IExportablePart;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.ColorProvider;
import com.pelladex.videosupport.jfacesupport.IModelModifyListener;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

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
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

public class MgrContractWorksPart extends APart  implements IExportablePart {
	public static final String ID = "com.pelladex.logistic.contractworks.part";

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
	 * Uppercased search text, set when Return is pressed and handed to the table builder through a
	 * supplier; it stays null until the first search.
	 */
	private String filter = null;
	
	@Inject IItemService itemService;
	@Inject IItemLockedService itemLockService;
	@Inject IOrderService orderService;
	List<ContractWorkData> data; 
	private Timer timer;
	private boolean urgency = false;
	
	@PostConstruct
	public void createComposite(Composite parent,
			@Preference(nodePath=ID) IEclipsePreferences prefs) {
		parent.setLayout(new GridLayout(1, false));
		
		buildHeader(parent);
		buildBody(parent,prefs);
	
		// The table must exist before loading, since loadData sets the viewer input; the timer's
		// first run comes ten minutes after this initial load.
		loadData();
		buildTimers();
	}

	private void buildTimers() {
		timer = new Timer("AggiornaDati");
		// 1000*60*10 = 600000 ms, so the reload runs every ten minutes. The TimerTask runs off the
		// UI thread, so it goes through the search box's display and returns early if buildBody
		// never set that control.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (dftControl!=null) {
					dftControl.getDisplay().asyncExec(() -> {
						try {
							loadData();
						} catch (Exception e) {
							
						} finally {
							setIdle();
						}
					});
				}
				
			}
		}, 1000*60*10,1000*60*10);		
	}

	private void buildBody(Composite parent, IEclipsePreferences prefs) {
		final Text txtSearch = new Text(parent, SWT.BORDER);
		txtSearch.setMessage("Filtro dati");
		txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The search box doubles as the focus target and as the source of the Display used by the
		// timer.
		dftControl = txtSearch;
		tableViewer = new TableViewer(tableShell, SWT.SINGLE | SWT.FULL_SELECTION);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		txtSearch.addTraverseListener(e -> {
			// Only the Return key applies the filter; typing alone changes nothing until then.
			if (e.detail != SWT.TRAVERSE_RETURN)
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

		IModelModifyListener ml = new IModelModifyListener() {
			
			@Override
			public void modelUpdate(Object model) {
				// Flags are cleared after each save, so a later update of the same row does not
				// store the note or the due date again. The note is replaced by the value
				// storeNote returns.
				if (model!=null && model instanceof ContractWorkData cwd) {
					if (cwd.isChangedNote()) {
						cwd.setNote(itemService.storeNote(cwd.getNote()));
						cwd.setChangedNote(false);
					}
					if (cwd.isChangedDate()) {
						orderService.updateDueDate(cwd.getTipord(), cwd.getAnnord(), cwd.getNumord(), cwd.getProord(),cwd.getDatconf());
						cwd.setChangedDate(false);
					}
				}					
			}
			
			@Override
			public boolean isEditable(Object model, Method method) {
				// Rows with the local flag, which buildAdvanceData creates, are read-only; other
				// objects fall back to the interface's default.
				if (model!=null && model instanceof ContractWorkData cwd) {
					return !cwd.isLocal();
				}				
				return IModelModifyListener.super.isEditable(model, method);
			}
		};
		
		try {
			ColorProvider cp = new ColorProvider() {

				public int getBackground(Object object, Method method) {
					if (object instanceof ContractWorkData && method.getName().equals("getDatconf")) {
						ContractWorkData cwd = (ContractWorkData) object;
						// The confirmed date cell turns red when the date is today or earlier: a
						// date equal to today is not after today, so it is red, while tomorrow
						// keeps the default 0.
						if (cwd.getDatconf()!=null && !cwd.getDatconf().isAfter(LocalDate.now())) {
							return SWT.COLOR_RED;
						}
					}
					return 0;
				}

				public int getForeground(Object object, Method method) {
					return 0;
				}
			};
			
			ATableBuilder.get(tableViewer, () -> filter, ml, ContractWorkData.class,cp).init();
			ColumnViewerToolTipSupport.enableFor(tableViewer);
			menuService.registerContextMenu(tableViewer.getControl(), "com.pelladex.contract.popupmenu.0");
			registerSelectionService(tableViewer, selectionService);
		} catch (Exception e) {
			showErrMsg(e, tableViewer.getTable().getShell());
			// Returning here skips restoreLayout when the table setup has failed.
			return;
		}
		restoreLayout(tableViewer,prefs);				
	}

	private void buildHeader(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		c.setLayout(new GridLayout(2, false));
		Button bReload = new Button(c, SWT.PUSH);
		bReload.setText("Ricarica");
		bReload.setToolTipText("Ricarica l'elenco");
		bReload.addListener(SWT.Selection, l -> loadData());
		Button bUrgency = new Button(c, SWT.PUSH);
		bUrgency.setText("Gestione urgenze");
		bUrgency.setToolTipText("Passa dalla gestione c/lav alla gestione urgenze");
		bUrgency.addListener(SWT.Selection, l -> {
			// Toggles between the full list and the urgency view, then reloads so the new mode
			// takes effect at once.
			this.urgency = !urgency;
			loadData();
		}	);
	}

	private void loadData() {
		setBusy();
		try {
			data = itemService.getContractWorksData();
			List<ItemLocked> urg = itemLockService.getItemsLocked(true,ItemLockedType.U);
			// Locks are keyed by item code, and isRelevant looks them up with each row's item.
			Map<String, List<ItemLocked>> map = urg.stream().collect(Collectors.groupingBy(i -> i.getId().getItem()));
			if (urgency) {
				data = filterData(data, map); 
			} else {
				// In normal mode every row stays; isRelevant is called only so that it sets the
				// urgency start on rows that match a lock.
				data.forEach(c -> isRelevant(map, c));
			}
			tableViewer.setInput(data);
			tableViewer.refresh();	
		} finally {
			setIdle();
		}
	}

	private List<ContractWorkData> filterData(List<ContractWorkData> d, 
			Map<String, List<ItemLocked>> map) {
		// The result is ordered by two stable sorts, so the last sort dominates: non-local rows
		// come before local ones, and each group is ordered by confirmed date with nulls last. For
		// example, local day 3, non-local null, non-local day 1 ends up as non-local day 1,
		// non-local null, local day 3.
		d = d.stream().filter(c -> isRelevant(map, c)).collect(Collectors.toList());
		d.addAll(buildAdvanceData(
				itemService.getAdvanceDetailedData().stream().filter(i -> isRelevant(map, i)).toList()));
		return d.stream().sorted(Comparator.comparing(ContractWorkData::getDatconf,
						Comparator.nullsLast(Comparator.naturalOrder())))
				.sorted(Comparator.comparing(ContractWorkData::isLocal)).collect(Collectors.toList());
	}

	private Collection<? extends ContractWorkData> buildAdvanceData(
			List<ItemAdvanceDetailedData> advanceDetailedData) {
		// Each key gets one local row whose quantity and both weights are sums over its group; for
		// example, staqta 2 and 3 give qtaord 5.
		Map<ContractWorkKey, List<ItemAdvanceDetailedData>> map = advanceDetailedData.stream()
				.collect(Collectors.groupingBy(i -> new ContractWorkKey(this,i.getStaart(),
						i.getStades(),i.getStatip(),
						i.getStalav1(),i.getStafor1(),i.getRagfor1())));
		List<ContractWorkData> res = new ArrayList<>();
		for (ContractWorkKey k : map.keySet()) {
			ContractWorkData c = new ContractWorkData();
			c.setLocal(true);
			c.setId("");
			c.setLivall("");
			c.setCodfor(0L);
			c.setDesfor(k.ragfor1);
			c.setCodart(k.staart);
			c.setDesart(k.stades);
			c.setLavor(k.stalav1);
			c.setDatordf(null);
			c.setDatconf(null);
			c.setQtaord(BigDecimal.ZERO);
			c.setQtares(BigDecimal.ZERO);
			c.setTipord(k.statip);
			c.setTipordp("");
			c.setPesnet(BigDecimal.ZERO);
			c.setPeslor(BigDecimal.ZERO);
			res.add(c);
			for (ItemAdvanceDetailedData i: map.get(k)) {
				c.setQtaord(c.getQtaord().add(i.getStaqta()));
				c.setPesnet(c.getPesnet().add(i.getStapesnet()));
				c.setPeslor(c.getPeslor().add(i.getStapeslor()));
				// The order date keeps the earliest stadat1 of the group, and the confirmed date
				// is set equal to it after each row.
				if (c.getDatordf()==null || i.getStadat1().toLocalDate().isBefore(c.getDatordf())) {
					c.setDatordf(i.getStadat1().toLocalDate());
				}
				// The urgency start keeps the earliest non-null value, so rows without one never
				// overwrite it.
				if (i.getStartUrgency() != null
						&& (c.getStartUrgency() == null || i.getStartUrgency().isBefore(c.getStartUrgency()))) {
					c.setStartUrgency(i.getStartUrgency());
				}
				c.setDatconf(c.getDatordf());
			}
		}
		return res;
	}

	private boolean isRelevant(Map<String, List<ItemLocked>> map, ItemLockProvider c) {
		// Items without a lock entry are not relevant.
		List<ItemLocked> locked = map.get(c.getItem());
		if (locked==null ||locked.isEmpty())
			return false;
		for (ItemLocked l : locked) {
			// Because && binds tighter than ||, the test matches a lock with a blank operation, or
			// a lock with the same operation and a blank order type, or a lock with the same order
			// type, year and number.
			if (l.getId().getOperation().isBlank() 
					|| c.getOperation().equals(l.getId().getOperation()) 
					&& l.getId().getOrderType().isBlank()
					|| 	c.getType().equals(l.getId().getOrderType()) 
						&& c.getYear() == l.getId().getOrderYear() 
						&& c.getNumber() == l.getId().getOrderNo()) {
				c.setStartUrgency(l.getLockStart());
			}
			// The method returns true once the item has any lock entry, after checking only the
			// first one for the urgency start.
			return true;
		}
		
		return false;
	}

	@Focus
	public void setFocus() {
		if (dftControl != null)
			dftControl.setFocus();
	}

	@PersistState
	public void storeState(@Preference(nodePath=ID) IEclipsePreferences prefs) {
		// If the table was never created, nothing is stored; otherwise the layout is written and
		// flushed to the backing store at once.
		if (tableViewer!=null) {
			storeLayout(tableViewer, prefs);
			try {
				prefs.flush();
			} catch (BackingStoreException e) {
				e.printStackTrace();
			}
		}
	}
	
	@PreDestroy void cleanup() {
		// Cancelling stops the ten-minute reload thread once the part is disposed.
		if (timer!=null) timer.cancel();
	}
	
	@Override
	public String[][] getContent() {
		if (tableViewer!=null) {
			List<String[]> content = new ArrayList<>();
			String[] r;
			int cc = tableViewer.getTable().getColumnCount();
			r = new String[cc];
			content.add(r);
			for (int i=0;i<r.length;i++) {
				r[i]=tableViewer.getTable().getColumn(i).getText();
			}
			for (TableItem ti:tableViewer.getTable().getItems()) {
				r = new String[cc];
				content.add(r);
				for (int j=0;j<r.length;j++) {
					r[j] = ti.getText(j);
				}
			}
			return content.toArray(new String[0][0]);
		}
		return null;
	}
	
	@Inject
	@Optional
	private void subscribeTopicUpdated(
						@UIEventTopic("TOPIC_ITEM_LOCK/ITEM/UPDATE")
						ItemLocked item) {
		// Lock events reload only in urgency mode, where lock changes alter which rows are shown;
		// loadData calls setBusy and setIdle itself as well.
		if (item!=null && urgency) {
			try {
				setBusy();
				loadData();
			} finally {
				setIdle();
			}
		} 
	}
	
	@Inject
	@Optional
	private void subscribeTopicInserted(
						@UIEventTopic("TOPIC_ITEM_LOCK/ITEM/ADD")
						ItemLocked item) {
		// Added locks take the same path as updated ones.
		subscribeTopicUpdated(item);	
	}
	
}
