/*
 * Lists the barcode groups of the OrderItem in the active selection in a four-column table of lot,
 * total quantity, build date and position. ItemBarcodeComparator holds the sort column and
 * direction. A header click updates it, sets the table's sort indicator and refreshes, so the
 * viewer sorts again. Before any click the rows are sorted ascending by build date, with no
 * indicator shown.
 */
package com.pelladex.logistic.parts;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.OrderItem;
import com.pelladex.logistic.data.model.trans.ItemBarcodeGroup;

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

public class ItemBarcodesPart {

	private TableViewer tableViewer;
	/**
	 * Always two decimals and grouped thousands, using the default locale's symbols; 1234.5 shows
	 * as 1,234.50 in an English locale, and 0.5 as .50 because the integer part has no required
	 * digit.
	 */
	private final NumberFormat qtyFormatter = new DecimalFormat("#,###.00");	
	/**
	 * Short localized date style of the default locale.
	 */
	private final DateTimeFormatter dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
	private ItemBarcodeComparator comparator;
	
	@PostConstruct
	public void createComposite(Composite parent, @Optional @Named(IServiceConstants.ACTIVE_SELECTION) OrderItem item,
		IItemService itemService) {
		
		final TableColumnLayout tableColumnLayout = new TableColumnLayout();
		parent.setLayout(tableColumnLayout);

		tableViewer = new TableViewer(parent);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		
		tableViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		comparator=new ItemBarcodeComparator();
		// The comparator is set before the input, so the first display is already sorted.
		tableViewer.setComparator(comparator);
		buildColumns(tableColumnLayout);
		tableViewer.setInput(item.getBarcodes());	
	}
	
	private void buildColumns(final TableColumnLayout layout) {
		TableViewerColumn c1 = new TableViewerColumn(tableViewer, SWT.NONE);
		c1.getColumn().setText("Lotto");
		c1.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				ItemBarcodeGroup iwd = (ItemBarcodeGroup) element;
				return iwd.getItemLot();
			}
		});

		TableViewerColumn c2 = new TableViewerColumn(tableViewer, SWT.RIGHT);
		c2.getColumn().setText("Quantità");
		c2.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				ItemBarcodeGroup iwd = (ItemBarcodeGroup) element;
				return qtyFormatter.format(iwd.getTotalQuantity());
			}
		});

		TableViewerColumn c3 = new TableViewerColumn(tableViewer, SWT.NONE);
		c3.getColumn().setText("Data Creaz.");
		c3.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				ItemBarcodeGroup iwd = (ItemBarcodeGroup) element;
				return dateFormatter.format(iwd.getBuildDate());
			}
		});
		
		TableViewerColumn c4 = new TableViewerColumn(tableViewer, SWT.NONE);
		c4.getColumn().setText("Posizione");
		c4.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				ItemBarcodeGroup iwd = (ItemBarcodeGroup) element;
				return iwd.getPosition();
			}
		});

		layout.setColumnData(c1.getColumn(), new ColumnWeightData(100, 100, true));
		layout.setColumnData(c2.getColumn(), new ColumnWeightData(60, 60, true));
		layout.setColumnData(c3.getColumn(), new ColumnWeightData(100, 100, true));
		layout.setColumnData(c4.getColumn(), new ColumnWeightData(100, 100, true));	
		
		// Indexes 0 to 3 must match the cases in ItemBarcodeComparator.compare.
		TableColumn tc = c1.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc,0));
		tc = c2.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc,1));
		tc = c3.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc,2));
		tc = c4.getColumn();
		tc.addSelectionListener(getSelectionAdapter(tc,3));
	}
	
	private SelectionAdapter getSelectionAdapter(final TableColumn column,
			final int index) {
		SelectionAdapter selectionAdapter = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// setColumn runs first, so getDirection returns the updated state that the header
				// arrow shows.
				comparator.setColumn(index);
				int dir = comparator.getDirection();
				tableViewer.getTable().setSortDirection(dir);
				tableViewer.getTable().setSortColumn(column);
				tableViewer.refresh();
			}
		};
		return selectionAdapter;
	}

	@Focus
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}
	
	/**
	 * direction is 1 for descending and 0 for ascending; getDirection maps these to SWT.DOWN and
	 * SWT.UP.
	 */
	private class ItemBarcodeComparator extends ViewerComparator {
		private int propertyIndex;
		private static final int DESCENDING = 1;
		private int direction = 0;

		public ItemBarcodeComparator() {
			// The initial sort is column 2, build date, ascending, so the first click on that
			// header flips it to descending, the same result a first click on any other column
			// gives.
			this.propertyIndex = 2;
			direction = 0;
		}

		public int getDirection() {
			return direction == DESCENDING ? SWT.DOWN : SWT.UP;
		}

		public void setColumn(int column) {
			// 1 - direction turns 0 into 1 and 1 into 0. Example: clicking Lotto twice gives index
			// 0 descending, then ascending.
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
		public int compare(Viewer viewer, Object e1, Object e2) {
			ItemBarcodeGroup p1 = (ItemBarcodeGroup) e1;
			ItemBarcodeGroup p2 = (ItemBarcodeGroup) e2;
			int rc = 0;
			switch (propertyIndex) {
			case 0:
				rc = p1.getItemLot().compareTo(p2.getItemLot());
				break;
			case 1:
				rc = p1.getTotalQuantity().compareTo(p2.getTotalQuantity());
				break;
			case 2:
				rc = p1.getBuildDate().compareTo(p2.getBuildDate());			
				break;
			case 3:
				rc = p1.getPosition().compareTo(p2.getPosition());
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
