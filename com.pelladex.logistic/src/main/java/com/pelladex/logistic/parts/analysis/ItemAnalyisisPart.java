/*
 * Shows, as a two-column label and value table, the data of the item last received on the
 * "TOPIC_ITEM/ITEM/SELECTED" event. createComposite builds a filter field above a TableViewer
 * whose columns ATableBuilder derives from ItemAnalysisData, then restores the column layout saved
 * under ID. Each event stores its item and, while the table is alive, rebuilds the rows through
 * loadData, which reads stocks, extra data and weight from IItemService. Pressing Return in the
 * filter field only refreshes the viewer, whose builder was handed the field's text. storeState
 * writes the layout back to the same preference node and flushes it.
 */
package com.pelladex.logistic.parts.analysis;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemOth;
import com.pelladex.logistic.data.model.ItemStock;
import com.pelladex.logistic.data.model.ItemWeight;
import com.pelladex.logistic.parts.analysis.acc.ItemAnalysisData;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Data of the item last broadcast on the item-selected topic, one row each: its master data, the
 * stock of each warehouse and the total, minimum stock, production lot, committed quantity and
 * weight.
 */
public class ItemAnalyisisPart extends APart {

	/**
	 * Preference node path shared by createComposite and storeState, so the layout stored on exit
	 * is the one restored on the next start.
	 */
	public static final String ID = "com.pelladex.logistic.analysis.item.part";
	/**
	 * The filter field, which setFocus focuses; it stays null until buildBody runs.
	 */
	private Control dftControl;

	@Inject
	IItemService itemService;

	private TableViewer data;
	/**
	 * Last item received; loadData returns an empty list while it is null.
	 */
	private Item item;

	@PostConstruct
	public void createComposite(Composite parent, MPart mpart, IEventBroker broker,
			@Preference(nodePath = ID) IEclipsePreferences prefs) {
		parent.setLayout(new GridLayout(1, false));
		// The resource manager is tied to parent, so the color it creates is freed when parent is
		// disposed.
		ResourceManager resMgr = new LocalResourceManager(JFaceResources.getResources(), parent);
		parent.setBackground(resMgr.createColor(new RGB(255, 240, 200)));
		buildBody(parent);
		// Must run after buildBody, because it needs the viewer created there.
		restoreLayout(data, prefs);
	}

	/**
	 * Events can arrive before the table exists or after it is disposed; the item is stored anyway.
	 */
	@Inject
	@Optional
	private void subscribeTopicFieldUpdated(@UIEventTopic("TOPIC_ITEM/ITEM/SELECTED") ItemBroadcastData itemData) {
		this.item = itemData.getItem();
		// The rows are rebuilt only while the viewer exists and its control is not disposed;
		// otherwise the item is kept and shown only after a later event.
		if (data != null && !java.util.Optional.ofNullable(data.getControl()).map(c -> c.isDisposed()).orElse(false)) {
			data.setInput(loadData());
			data.refresh();
		}
	}

	private void buildBody(Composite parent) {
		Text filterText = new Text(parent, SWT.BORDER);
		GridData gd;
		filterText.setLayoutData(gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		gd.widthHint = 400;
		dftControl = filterText;

		Composite tableShell = new Composite(parent, SWT.NONE);
		tableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		data = new TableViewer(tableShell, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		data.setContentProvider(ArrayContentProvider.getInstance());
		data.getTable().setHeaderVisible(true);
		data.getTable().setLinesVisible(true);
		try {
			// The builder gets a supplier of the filter field's text rather than the text itself,
			// so it can read whatever is typed at the time it asks.
			ATableBuilder.get(data, () -> filterText.getText(), null, ItemAnalysisData.class, false, true, false, null,
					null).init();
		} catch (Exception e) {
			// If the builder fails, the error is shown and the method returns, so the filter field
			// gets no Return listener.
			showErrMsg(e, data.getTable().getShell());
			return;
		}
		filterText.addTraverseListener(e -> {
			if (e.detail != SWT.TRAVERSE_RETURN)
				return;
			data.refresh();
		});
	}

	/**
	 * As in OrderAnalyisisPart, warehouses flagged "S" are left out of the total stock.
	 */
	private List<ItemAnalysisData> loadData() {
		List<ItemAnalysisData> rows = new ArrayList<>();
		if (item == null)
			return rows;
		// One formatter for every numeric row, in the default locale's number style.
		NumberFormat nf = NumberFormat.getNumberInstance();
		rows.add(new ItemAnalysisData("Codice", item.getCode()));
		rows.add(new ItemAnalysisData("Descrizione", item.getDescription()));
		rows.add(new ItemAnalysisData("Versione disegno", item.getVersion()));
		rows.add(new ItemAnalysisData("Unità di misura", item.getMu()));
		rows.add(new ItemAnalysisData("Famiglia", item.getFamilyCode()));
		// Example: warehouse A holding 10 and warehouse B holding 5 flagged "S" give two stock
		// rows, 10 and 5, and a total row of 10.
		BigDecimal total = BigDecimal.ZERO;
		for (ItemStock s : itemService.getStocks(item.getCode())) {
			rows.add(new ItemAnalysisData("Giacenza deposito " + s.getKey().getWarehouse(), nf.format(s.getStock())));
			if (!"S".equals(s.getExclude()))
				total = total.add(s.getStock());
		}
		rows.add(new ItemAnalysisData("Giacenza", nf.format(total)));
		// The minimum stock, production lot and committed rows appear only when the service
		// returns extra data; the weight row below likewise needs a weight.
		ItemOth oth = itemService.getItemOth(item);
		if (oth != null) {
			rows.add(new ItemAnalysisData("Scorta minima", nf.format(oth.getMinimumStock())));
			rows.add(new ItemAnalysisData("Lotto di produzione", nf.format(oth.getProductionLot())));
			rows.add(new ItemAnalysisData("Impegnato", nf.format(oth.getCommitted())));
		}
		ItemWeight weight = itemService.getWeight(item.getCode());
		if (weight != null)
			rows.add(new ItemAnalysisData("Peso", nf.format(weight.getWeight())));
		return rows;
	}

	@Focus
	public void setFocus() {
		if (dftControl != null)
			dftControl.setFocus();
	}

	@PersistState
	public void storeState(@Preference(nodePath = ID) IEclipsePreferences prefs) {
		if (data != null) {
			storeLayout(data, prefs);
			try {
				// Flushing writes the layout to the backing store; a failure is printed and
				// otherwise ignored.
				prefs.flush();
			} catch (BackingStoreException e) {
				e.printStackTrace();
			}
		}
	}
}
