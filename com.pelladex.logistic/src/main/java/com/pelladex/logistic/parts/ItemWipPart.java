/*
 * Lists the work-in-progress rows of the selected order line as a sortable eleven-column table in
 * an Eclipse e4 part. createComposite builds the viewer, installs the comparator, creates the
 * columns and loads the rows once through getWipData with the order line's code. A header click
 * calls setColumn on the shared comparator, copies its direction to the table's sort indicator and
 * refreshes, so the viewer re-sorts the same rows. For each column, its position, the index given
 * to its listener and the switch case in ItemWipComparator.compare must stay aligned.
 */
package com.pelladex.logistic.parts;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.ItemWipData;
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

public class ItemWipPart
{
	private TableViewer tableViewer;
	/**
	 * Groups thousands and always shows two decimals with the default locale's symbols, e.g.
	 * 1234.5 shows as 1,234.50 in an English locale.
	 */
	private final NumberFormat qtyFormatter = new DecimalFormat("#,###.00");
	/**
	 * The last group in the pattern has five digits, so the grouping size is five: 123456789
	 * formats as 1234,56789 in an English locale.
	 */
	private final NumberFormat accountFormatter = new DecimalFormat("###,#####");
	/**
	 * Short localized date and time, so each value it formats must carry both date and time
	 * fields.
	 */
	private final DateTimeFormatter dateFormatter = DateTimeFormatter
			.ofLocalizedDateTime(FormatStyle.SHORT);
	private ItemWipComparator comparator;

	@PostConstruct
	public void createComposite(Composite parent, 
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) OrderItem item,
			IItemService itemService)
	{
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		parent.setLayout(tableColumnLayout);

		tableViewer = new TableViewer(parent);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		tableViewer.getTable()
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		
		comparator = new ItemWipComparator();
		// Set before the input, so the first load is sorted by warehouse, descending, without a
		// visible sort indicator.
		tableViewer.setComparator(comparator);

		buildColumns(tableColumnLayout);
		tableViewer.setInput(itemService.getWipData(item.getCode()));
	}

	/**
	 * Columns are created left to right in the same order as the indices 0 to 10 registered at the
	 * end of this method.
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
				ItemWipData iwd = (ItemWipData) element;
				return iwd.getPk().getWarehouse();
			}
		});
		
		TableViewerColumn c2 = new TableViewerColumn(tableViewer, SWT.NONE);
		c2.getColumn().setText("Ordine");
		
		c2.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				ItemWipData iwd = (ItemWipData) element;
				// The text joins four key fields, while the comparator compares them field by
				// field, so the numeric parts sort as numbers rather than as text.
				return iwd.getPk().getOrderType() + " - "
						+ Integer.toString(iwd.getPk().getOrderYear()) + " - "
						+ Integer.toString(iwd.getPk().getOrderNo()) + " - "
						+ Integer.toString(iwd.getPk().getOrderPrg());
			}
		});
		
		TableViewerColumn c3 = new TableViewerColumn(tableViewer, SWT.RIGHT);
		c3.getColumn().setText("Prog.Lav");
		
		c3.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				ItemWipData iwd = (ItemWipData) element;
				return Integer.toString(iwd.getPk().getCyclePrg());
			}
		});
		
		TableViewerColumn c4 = new TableViewerColumn(tableViewer, SWT.NONE);
		c4.getColumn().setText("Lavorazione");
		
		c4.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				ItemWipData iwd = (ItemWipData) element;
				return iwd.getPk().getStageOfProcess();
			}
		});
		
		TableViewerColumn c5 = new TableViewerColumn(tableViewer, SWT.RIGHT);
		c5.getColumn().setText("Quantità");
		
		c5.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				ItemWipData iwd = (ItemWipData) element;
				return qtyFormatter.format(iwd.getQuantity());
			}
		});
		
		TableViewerColumn c6 = new TableViewerColumn(tableViewer, SWT.NONE);
		c6.getColumn().setText("Ultima mov.");
		c6.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				ItemWipData iwd = (ItemWipData) element;
				return dateFormatter.format(iwd.getLastOp());
			}
		});
		
		TableViewerColumn c7 = new TableViewerColumn(tableViewer, SWT.NONE);
		c7.getColumn().setText("Chiave Av.");
		c7.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				ItemWipData iwd = (ItemWipData) element;
				return iwd.getPk().getPhaseKey();
			}
		});
		
		TableViewerColumn c8 = new TableViewerColumn(tableViewer, SWT.NONE);
		c8.getColumn().setText("Lavorazione succ.");

		c8.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				ItemWipData iwd = (ItemWipData) element;
				return iwd.getNextOp();
			}
		});

		TableViewerColumn c9 = new TableViewerColumn(tableViewer, SWT.NONE);
		c9.getColumn().setText("Forn.Lav. succ.");

		c9.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				ItemWipData iwd = (ItemWipData) element;
				// The second pair of next-operation columns repeats this layout using getNextOp2
				// and getNextSuppl2.
				return accountFormatter.format(iwd.getNextSuppl());
			}
		});
		
		TableViewerColumn c10 = new TableViewerColumn(tableViewer, SWT.NONE);
		c10.getColumn().setText("Lavorazione succ.");

		c10.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				ItemWipData iwd = (ItemWipData) element;
				return iwd.getNextOp2();
			}
		});
		
		TableViewerColumn c11 = new TableViewerColumn(tableViewer, SWT.NONE);
		c11.getColumn().setText("Forn.Lav. succ.");

		c11.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				ItemWipData iwd = (ItemWipData) element;
				return accountFormatter.format(iwd.getNextSuppl2());
			}
		});
		
		// Arguments are weight, minimum pixel width and resizable; the weights total 790, so a
		// weight-100 column such as the stage column gets about an eighth of the spare width.
		layout.setColumnData(c1.getColumn(), new ColumnWeightData(20, 30, true));
		layout.setColumnData(c2.getColumn(), new ColumnWeightData(60, 60, true));
		layout.setColumnData(c3.getColumn(), new ColumnWeightData(40, 40, true));
		layout.setColumnData(c4.getColumn(), new ColumnWeightData(100, 100, true));
		layout.setColumnData(c5.getColumn(), new ColumnWeightData(80, 80, true));
		layout.setColumnData(c6.getColumn(), new ColumnWeightData(80, 80, true));
		layout.setColumnData(c7.getColumn(), new ColumnWeightData(50, 50, true));
		layout.setColumnData(c8.getColumn(), new ColumnWeightData(100, 100, true));
		layout.setColumnData(c9.getColumn(), new ColumnWeightData(80, 80, true));
		layout.setColumnData(c10.getColumn(), new ColumnWeightData(100, 100, true));
		layout.setColumnData(c11.getColumn(), new ColumnWeightData(80, 80, true));
		
		// Each index here selects the matching switch case in ItemWipComparator.compare.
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
		
		tc = c6.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, 5));
		
		tc = c7.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, 6));
		
		tc = c8.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, 7));
		
		tc = c9.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, 8));
		
		tc = c10.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, 9));
		
		tc = c11.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc, 10));
		
	}
	/**
	 * Called once per column from buildColumns; the returned listener keeps its column and index.
	 */
	private SelectionAdapter getSelectionAdapter(final TableColumn column,
			final int index)
	{
		SelectionAdapter selectionAdapter = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clicking the same column again flips the direction; a new column starts
				// descending.
				comparator.setColumn(index);
				int dir = comparator.getDirection();
				
				tableViewer.getTable().setSortDirection(dir);
				tableViewer.getTable().setSortColumn(column);
				// Re-sorts the rows already loaded; getWipData is not called again.
				tableViewer.refresh();
			}
		};
		return selectionAdapter;		
	}

	/**
	 * Depends on createComposite having assigned tableViewer.
	 */
	@Focus
	public void setFocus()
	{
		tableViewer.getTable().setFocus();
	}

	/**
	 * Holds the sort column and direction that all header listeners of this part share.
	 */
	private class ItemWipComparator extends ViewerComparator
	{
		private int propertyIndex;
		private static final int DESCENDING = 1;
		/**
		 * 1 is descending and 0 ascending; 1 - direction flips between them.
		 */
		private int direction = DESCENDING;

		public ItemWipComparator()
		{
			propertyIndex = 0;
			direction = DESCENDING;
		}

		public int getDirection() {
			return direction == DESCENDING ? SWT.DOWN : SWT.UP;
		}

		/**
		 * Example: from index 0, a click on column 4 sets propertyIndex 4 with direction 1, a
		 * second click gives 0 (ascending) and a third returns to 1.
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
			ItemWipData p1 = (ItemWipData) e1;
			ItemWipData p2 = (ItemWipData) e2;
			int rc = 0;
			// Indices match the columns in buildColumns; any other index makes every pair compare
			// equal.
			switch (propertyIndex) {
			case 0:
				rc = p1.getPk().getWarehouse().compareTo(p2.getPk().getWarehouse());
				break;
			case 1:
				// Order type, then year, number and progressive
				rc = p1.getPk().getOrderType().compareTo(p2.getPk().getOrderType());
				// Each later key is consulted only on a tie, so with equal type and year, order 9
				// comes before order 15 when ascending.
				if (rc == 0)
					rc = Integer.compare(p1.getPk().getOrderYear(), p2.getPk().getOrderYear());
				if (rc == 0)
					rc = Integer.compare(p1.getPk().getOrderNo(), p2.getPk().getOrderNo());
				if (rc == 0)
					rc = Integer.compare(p1.getPk().getOrderPrg(), p2.getPk().getOrderPrg());
				break;
			case 2:
				// Ascending by cycle progressive; e.g. 10 against 20 gives -10 before the
				// descending flip.
				rc = p1.getPk().getCyclePrg() - p2.getPk().getCyclePrg();
				break;
			case 3:
				rc = p1.getPk().getStageOfProcess().compareTo(p2.getPk().getStageOfProcess());
				break;
			case 4:
				rc = p1.getQuantity().compareTo(p2.getQuantity());
				break;
			case 5:
				rc = p1.getLastOp().compareTo(p2.getLastOp());
				break;
			case 6:
				rc = p1.getPk().getPhaseKey().compareTo(p2.getPk().getPhaseKey());
				break;
			case 7:
				rc = p1.getNextOp().compareTo(p2.getNextOp());
				break;
			case 8:
				rc = (int) (p1.getNextSuppl() - p2.getNextSuppl());
				break;
			case 9:
				rc = p1.getNextOp2().compareTo(p2.getNextOp2());
				break;
			case 10:
				rc = (int) (p1.getNextSuppl2() - p2.getNextSuppl2());
				break;
			default:
				rc = 0;
			}
			// If descending order, flip the direction
			if (direction == DESCENDING) {
				rc = -rc;
			}
			// In descending mode the raw result has already been negated, so where e1 is larger
			// the result is negative and e1 is listed first.
			return rc;
		}
	}
}
