// Stand-in for the maker's UI support library (com.pelladex.videosupport): written from its callers in this project.
package com.pelladex.videosupport;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Base of the application's parts and handlers: busy cursor, error messages, selection helpers and
 * the column layout of their tables kept in the part's preferences.
 */
public class APart {

	/** Preference keys of the column layout, written in the "[a, b, c]" form of Arrays.toString. */
	private static final String COL_ORDER = "colOrder";
	private static final String COL_WIDTH = "colWidth";

	/** Shows the wait cursor on every open window until {@link #setIdle()}. */
	public void setBusy() {
		setCursor(true);
	}

	/** Restores the normal cursor; harmless when the part was not busy. */
	public void setIdle() {
		setCursor(false);
	}

	private static void setCursor(boolean busy) {
		Display display = Display.getDefault();
		display.syncExec(() -> {
			for (Shell shell : display.getShells()) {
				if (!shell.isDisposed()) {
					shell.setCursor(busy ? display.getSystemCursor(SWT.CURSOR_WAIT) : null);
				}
			}
		});
	}

	/**
	 * Shows the error to the user in the window of control, and ends the busy state. The text is
	 * the message of the exception, or of its first cause that has one.
	 */
	public void showErrMsg(Throwable e, Control control) {
		setIdle();
		String message = null;
		for (Throwable t = e; t != null && message == null; t = t.getCause() == t ? null : t.getCause()) {
			message = t.getMessage();
		}
		String text = message != null ? message : String.valueOf(e);
		Display display = Display.getDefault();
		display.syncExec(() -> {
			Shell shell = control != null && !control.isDisposed() ? control.getShell() : display.getActiveShell();
			MessageDialog.openError(shell, "Errore", text);
		});
	}

	/**
	 * Publishes the viewer's selection as the part's active selection: the element itself when
	 * one row is selected, an Object[] of them when several are, null when none.
	 */
	public void registerSelectionService(StructuredViewer viewer, ESelectionService selectionService) {
		viewer.addSelectionChangedListener(e -> {
			IStructuredSelection selection = e.getStructuredSelection();
			selectionService.setSelection(selection.isEmpty() ? null
					: selection.size() == 1 ? selection.getFirstElement() : selection.toArray());
		});
	}

	/**
	 * The selected items as an array of type, each adapted to it; null when there are no items or
	 * one of them cannot be adapted.
	 */
	@SuppressWarnings("unchecked")
	public <T> T[] adaptArraySelection(Class<T> type, Object[] items) {
		if (items == null) {
			return null;
		}
		T[] result = (T[]) Array.newInstance(type, items.length);
		for (int i = 0; i < items.length; i++) {
			result[i] = Adapters.adapt(items[i], type, true);
			if (result[i] == null) {
				return null;
			}
		}
		return result;
	}

	/**
	 * Applies the column order and widths saved by {@link #storeLayout}. A missing or unreadable
	 * value, or an order that does not fit the columns, leaves the built-in layout.
	 */
	public void restoreLayout(ColumnViewer viewer, IEclipsePreferences prefs) {
		if (viewer == null || prefs == null || viewer.getControl().isDisposed()) {
			return;
		}
		Item[] columns = columns(viewer.getControl());
		try {
			int[] order = parse(prefs.get(COL_ORDER, null));
			if (order != null && order.length == columns.length && isPermutation(order)) {
				if (viewer.getControl() instanceof Table t) {
					t.setColumnOrder(order);
				} else if (viewer.getControl() instanceof Tree t) {
					t.setColumnOrder(order);
				}
			}
			int[] widths = parse(prefs.get(COL_WIDTH, null));
			// Widths are kept in creation order; only the overlap of the two lengths is applied.
			for (int i = 0; widths != null && i < widths.length && i < columns.length; i++) {
				if (columns[i] instanceof TableColumn c) {
					c.setWidth(widths[i]);
				} else if (columns[i] instanceof TreeColumn c) {
					c.setWidth(widths[i]);
				}
			}
		} catch (NumberFormatException e) {
			// an unreadable value keeps the built-in layout
		}
	}

	/** Puts the current column order and widths in prefs; flushing is left to the caller. */
	public void storeLayout(ColumnViewer viewer, IEclipsePreferences prefs) {
		if (viewer == null || prefs == null || viewer.getControl().isDisposed()) {
			return;
		}
		Control control = viewer.getControl();
		int[] order = control instanceof Table t ? t.getColumnOrder()
				: control instanceof Tree t ? t.getColumnOrder() : new int[0];
		prefs.put(COL_ORDER, Arrays.toString(order));
		prefs.put(COL_WIDTH, Arrays.stream(columns(control))
				.map(c -> String.valueOf(c instanceof TableColumn tc ? tc.getWidth() : ((TreeColumn) c).getWidth()))
				.collect(Collectors.joining(", ", "[", "]")));
	}

	private static Item[] columns(Control control) {
		if (control instanceof Table t) {
			return t.getColumns();
		}
		if (control instanceof Tree t) {
			return t.getColumns();
		}
		return new Item[0];
	}

	private static boolean isPermutation(int[] order) {
		int[] sorted = order.clone();
		Arrays.sort(sorted);
		for (int i = 0; i < sorted.length; i++) {
			if (sorted[i] != i) {
				return false;
			}
		}
		return true;
	}

	private static int[] parse(String value) {
		if (value == null || value.isBlank()) {
			return null;
		}
		String inner = value.replace("[", "").replace("]", "").trim();
		if (inner.isEmpty()) {
			return new int[0];
		}
		return Arrays.stream(inner.split(",")).mapToInt(s -> Integer.parseInt(s.trim())).toArray();
	}
}
