/*
 * Shows the stock lots of one item as a sortable five-column table in an Eclipse e4 part. The
 * injector calls createComposite, which builds the viewer, installs the comparator, creates the
 * columns and loads the lots from the item service once. Each header click updates the
 * comparator's column and direction, mirrors that in the table's sort indicator and refreshes, so
 * the viewer re-sorts the rows. The tableViewer and comparator fields are assigned only in
 * createComposite, so setFocus and the header listeners rely on it having run first.
 */
package com.pelladex.logistic.parts;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemLot;
import com.pelladex.logistic.data.model.OrderItem;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Named;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

public class ItemLotPart
{
	private TableViewer tableViewer;
	/**
	 * Groups thousands and always shows two decimals using the default locale's symbols, e.g.
	 * 1234.5 shows as 1,234.50 in an English locale.
	 */
	private final NumberFormat qtyFormatter = new DecimalFormat("#,###.00");
	private final DateTimeFormatter dateFormatter = DateTimeFormatter
			.ofLocalizedDate(FormatStyle.SHORT);
	private ItemLotComparator comparator;
	/**
	 * Passed unchanged as the last argument of getLots and fixed for the lifetime of the part.
	 */
	private final boolean net;
	
	
	public ItemLotPart(boolean n)
	{
		net = n;
	}
	/**
	 * Same as ItemLotPart(false).
	 */
	public ItemLotPart()
	{
		this(false);
	}


	@PostConstruct
	public void createComposite(Composite parent, 
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) OrderItem ordItem,
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION)  Item item,
			IItemService itemService)
	{
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		// Column widths come from this layout, using the column data set at the end of
		// buildColumns.
		parent.setLayout(tableColumnLayout);

		tableViewer = new TableViewer(parent);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		tableViewer.getTable()
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		
		comparator = new ItemLotComparator();
		// Installed before the input is set, so the first load is already sorted by warehouse,
		// descending, though no sort indicator is shown yet.
		tableViewer.setComparator(comparator);

		buildColumns(tableColumnLayout);
		tableViewer.setInput(itemService.getLots(0, 
				ordItem!=null?ordItem.getCode():item.getCode(), null, net));
	}

	/**
	 * The creation order fixes the indices 0 to 4 passed to getSelectionAdapter, and these must
	 * match the cases in ItemLotComparator.compare.
	 */
	private void buildColumns(TableColumnLayout layout)
	{
		TableViewerColumn c1 = new TableViewerColumn(tableViewer, SWT.NONE);
		c1.getColumn().setText("Dep");
		
		c1.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				ItemLot iwd = (ItemLot) element;
				return iwd.getKey().getWarehouse();
			}
		});
		
		TableViewerColumn c2 = new TableViewerColumn(tableViewer, SWT.NONE);
		c2.getColumn().setText("Lotto");
		
		c2.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				ItemLot iwd = (ItemLot) element;
				return iwd.getKey().getLot();
			}
		});
		
		TableViewerColumn c3 = new TableViewerColumn(tableViewer, SWT.RIGHT);
		c3.getColumn().setText("Quantità");
		
		c3.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				ItemLot iwd = (ItemLot) element;
				return qtyFormatter.format(iwd.getNetQty());
			}
		});
		
		TableViewerColumn c4 = new TableViewerColumn(tableViewer, SWT.NONE);
		c4.getColumn().setText("Scadenza");
		
		c4.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				ItemLot iwd = (ItemLot) element;
				return dateFormatter.format(iwd.getDue());
			}
		});
		
		TableViewerColumn c5 = new TableViewerColumn(tableViewer, SWT.NONE);
		c5.getColumn().setText("Lotto forn.");
		
		c5.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				ItemLot iwd = (ItemLot) element;
				return iwd.getExternalLot();
			}
		});

		
		// Each ColumnWeightData is weight, minimum pixel width and resizable; the weights total
		// 380, so the lot column takes 100/380 of the spare width.
		layout.setColumnData(c1.getColumn(), new ColumnWeightData(20, 30, true));
		layout.setColumnData(c2.getColumn(), new ColumnWeightData(100, 100, true));
		layout.setColumnData(c3.getColumn(), new ColumnWeightData(60, 60, true));
		layout.setColumnData(c4.getColumn(), new ColumnWeightData(100, 100, true));
		layout.setColumnData(c5.getColumn(), new ColumnWeightData(100, 100, true));
		
		TableColumn tc = c1.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, 0));
		
		tc = c2.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, 1));
		
		tc = c3.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, 2));
		
		tc = c4.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, 3));
		
		tc = c5.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, 4));
	}
	/**
	 * Calling setColumn before getDirection makes the header indicator show the direction that was
	 * just chosen.
	 */
	private SelectionAdapter getSelectionAdapter(final TableColumn column,
			final int index)
	{
		SelectionAdapter selectionAdapter = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				comparator.setColumn(index);
				int dir = comparator.getDirection();
				
				tableViewer.getTable().setSortDirection(dir);
				tableViewer.getTable().setSortColumn(column);
				// Re-runs the comparator over the rows already loaded; the service is not queried
				// again.
				tableViewer.refresh();
			}
		};
		return selectionAdapter;		
	}

	@Focus
	public void setFocus()
	{
		tableViewer.getTable().setFocus();
	}

	/**
	 * Sorts by one column at a time and keeps the column and direction between header clicks.
	 */
	private class ItemLotComparator extends ViewerComparator
	{
		private int propertyIndex;
		private static final int DESCENDING = 1;
		/**
		 * 1 means descending and 0 ascending; setColumn flips between them with 1 - direction.
		 */
		private int direction = DESCENDING;

		public ItemLotComparator()
		{
			propertyIndex = 0;
			direction = DESCENDING;
		}

		public int getDirection() {
			return direction == DESCENDING ? SWT.DOWN : SWT.UP;
		}

		/**
		 * Because propertyIndex starts at 0, the first click on the warehouse header switches it
		 * to ascending, while a first click on any other header sorts that column descending.
		 */
		public void setColumn(int column) {
			if (column == this.propertyIndex) {
				// Same column as last sort; toggle the direction
				direction = 1 - direction;
			} else {
				// New column; start with a descending sort
				this.propertyIndex = column;
				direction = DESCENDING;
			}
		}

		@Override
		public int compare(Viewer viewer, Object e1, Object e2)
		{
			ItemLot p1 = (ItemLot) e1;
			ItemLot p2 = (ItemLot) e2;
			int rc = 0;
			// Cases follow the column indices; any other index makes every pair compare equal.
			switch (propertyIndex) {
			case 0:
				rc = p1.getKey().getWarehouse().compareTo(p2.getKey().getWarehouse());
				break;
			case 1:
				rc = p1.getKey().getLot().compareTo(p2.getKey().getLot());
				break;
			case 2:
				rc = p1.getNetQty().compareTo(p2.getNetQty());
				break;
			case 3:
				rc = p1.getDue().compareTo(p2.getDue());
				break;
			case 4:
				rc = p1.getExternalLot().compareTo(p2.getExternalLot());
				break;
			default:
				rc = 0;
			}
			// If descending order, flip the direction
			if (direction == DESCENDING) {
				rc = -rc;
			}
			return rc;
		}
	
	}
}
