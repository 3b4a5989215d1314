/*
 * Adds move-only drag and drop to a table so that rows can be reordered within it. The same
 * control is registered as drag source and drop target, both using LocalSelectionTransfer. The
 * drop side comes from the inherited buildDropAdapter and applies the move through the given
 * IModelManipulator, while the drag adapter here decides which rows may be dragged.
 */
package com.pelladex.logistic.parts.approval;

import com.pelladex.logistic.data.model.TaskType;
import com.pelladex.logistic.data.model.trans.CycleTmpRow;
import com.pelladex.videosupport.jfacesupport.DnDSortingSupport;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.Transfer;

public class ApprovalDnDSortingSupport extends DnDSortingSupport {
    
    public static void addDnDSortingSupport(final TableViewer tableViewer,final IModelManipulator modelManipulator){
        // register drag source
        DragSource dragSource = new DragSource(tableViewer.getControl(),DND.DROP_MOVE);
        dragSource.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });
        dragSource.addDragListener(buildDragAdapter(tableViewer));
        // register drop target
        DropTarget dropTarget = new DropTarget(tableViewer.getControl(),DND.DROP_MOVE);
        dropTarget.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });
        dropTarget.addDropListener(buildDropAdapter(tableViewer,modelManipulator));
    }

    protected static DragSourceListener buildDragAdapter(final TableViewer tableViewer) {
        return new DragSourceAdapter() {
            @Override
            public void dragStart(final DragSourceEvent event) {
                // A drag needs a selection, and only the first selected row is checked.
                event.doit = !tableViewer.getStructuredSelection().isEmpty();
                if(event.doit) {
                	CycleTmpRow row = (CycleTmpRow) tableViewer.getStructuredSelection().getFirstElement();
                    // Rows without a task may move; rows with a task may move only when its type
                    // is P and the row has no source, and any other row blocks the drag.
                    if(row.getTask() != null && (row.getTask().getTaskType() != TaskType.P || row.getSource() != null)) {
                    	event.doit = false;
                    }
                }
            }

            @Override
            public void dragSetData(final DragSourceEvent event) {
                if (LocalSelectionTransfer.getTransfer().isSupportedType(event.dataType)) {
                    // Puts the selection into the shared transfer singleton, which is how the drop
                    // target on the same table receives it.
                    LocalSelectionTransfer.getTransfer().setSelection(tableViewer.getStructuredSelection());
                    // Only the lower 16 bits of the event time are stored.
                    LocalSelectionTransfer.getTransfer().setSelectionSetTime(event.time & 0xFFFF);
                }
            }

            @Override
            public void dragFinished(final DragSourceEvent event) {
                // Clears the shared transfer after every drag, so a later drop cannot pick up this
                // drag's selection.
                LocalSelectionTransfer.getTransfer().setSelection(null);
                LocalSelectionTransfer.getTransfer().setSelectionSetTime(0);
            }

        };
    }
    
}
