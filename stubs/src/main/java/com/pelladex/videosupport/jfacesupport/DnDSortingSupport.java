// Stand-in for the maker's UI support library (com.pelladex.videosupport): written from its callers in this project.
package com.pelladex.videosupport.jfacesupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.TableItem;

/**
 * Reorders the rows of a table by dragging them onto another row. The move is made on the model
 * through an {@link IModelManipulator}, then the table is refreshed.
 */
public class DnDSortingSupport {

	/** Changes the order of the model behind a table. */
	public interface IModelManipulator {

		/** Moves element just before target, or just after it; false when nothing moved. */
		boolean move(Object element, Object target, boolean after);
	}

	/**
	 * Reorders a list in place, normally the same list given to the table as input. updateData
	 * points it at another list when the table gets new input.
	 */
	public static class ListDataManipulator<T> implements IModelManipulator {

		private List<T> data;

		public ListDataManipulator(List<T> data) {
			this.data = data;
		}

		public void updateData(List<T> data) {
			this.data = data;
		}

		@Override
		@SuppressWarnings("unchecked")
		public boolean move(Object element, Object target, boolean after) {
			if (data == null || element == target) {
				return false;
			}
			int from = data.indexOf(element);
			if (from < 0 || !data.contains(target)) {
				return false;
			}
			data.remove(from);
			int to = data.indexOf(target) + (after ? 1 : 0);
			data.add(to, (T) element);
			return to != from;
		}
	}

	/**
	 * The table is both drag source and drop target, with the in-process LocalSelectionTransfer,
	 * so rows move only within it.
	 */
	public static void addDnDSortingSupport(final TableViewer tableViewer, final IModelManipulator modelManipulator) {
		DragSource dragSource = new DragSource(tableViewer.getControl(), DND.DROP_MOVE);
		dragSource.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });
		dragSource.addDragListener(buildDragAdapter(tableViewer));
		DropTarget dropTarget = new DropTarget(tableViewer.getControl(), DND.DROP_MOVE);
		dropTarget.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });
		dropTarget.addDropListener(buildDropAdapter(tableViewer, modelManipulator));
	}

	protected static DragSourceListener buildDragAdapter(final TableViewer tableViewer) {
		return new DragSourceAdapter() {
			@Override
			public void dragStart(DragSourceEvent event) {
				event.doit = !tableViewer.getStructuredSelection().isEmpty();
			}

			@Override
			public void dragSetData(DragSourceEvent event) {
				if (LocalSelectionTransfer.getTransfer().isSupportedType(event.dataType)) {
					LocalSelectionTransfer.getTransfer().setSelection(tableViewer.getStructuredSelection());
					LocalSelectionTransfer.getTransfer().setSelectionSetTime(event.time & 0xFFFFFFFFL);
				}
			}

			@Override
			public void dragFinished(DragSourceEvent event) {
				LocalSelectionTransfer.getTransfer().setSelection(null);
				LocalSelectionTransfer.getTransfer().setSelectionSetTime(0);
			}
		};
	}

	/**
	 * Dropping near the top or bottom edge of a row puts the dragged rows before or after it; on
	 * the middle of a row they take its place, and below the last row they go to the end.
	 */
	protected static DropTargetListener buildDropAdapter(final TableViewer tableViewer,
			final IModelManipulator modelManipulator) {
		return new ViewerDropAdapter(tableViewer) {

			@Override
			public boolean validateDrop(Object target, int operation, TransferData transferType) {
				return LocalSelectionTransfer.getTransfer().isSupportedType(transferType);
			}

			@Override
			public boolean performDrop(Object data) {
				if (!(data instanceof IStructuredSelection selection) || selection.isEmpty()) {
					return false;
				}
				int count = tableViewer.getTable().getItemCount();
				if (count == 0) {
					return false;
				}
				Object target = getCurrentTarget();
				boolean after;
				if (target == null) {
					target = tableViewer.getElementAt(count - 1);
					after = true;
				} else if (getCurrentLocation() == LOCATION_ON) {
					after = indexOf(selection.getFirstElement()) < indexOf(target);
				} else {
					after = getCurrentLocation() == LOCATION_AFTER;
				}
				List<Object> moved = new ArrayList<>(selection.toList());
				// Moving after the target in reverse order keeps the dragged rows in their order.
				if (after) {
					Collections.reverse(moved);
				}
				boolean changed = false;
				for (Object element : moved) {
					changed |= modelManipulator.move(element, target, after);
				}
				tableViewer.refresh();
				return changed;
			}

			private int indexOf(Object element) {
				return tableViewer.testFindItem(element) instanceof TableItem item ? tableViewer.getTable().indexOf(item) : -1;
			}
		};
	}
}
