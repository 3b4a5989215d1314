/*
 * Lets a viewer take files dragged from outside: the drag hooks pick the copy operation whenever
 * the source offers it, validateDrop accepts only file transfers, and performDrop turns each path
 * into an Attachment in the shared list, then refreshes the viewer.
 */
package com.pelladex.logistic.parts.quality.approval.acc;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Adds the files dropped on a viewer to its attachment list, which must be the viewer's input.
 * Folders and files already in the list are skipped.
 */
public class FileDropAdapter extends ViewerDropAdapter {

	/**
	 * The same list object the viewer shows, so adding here and refreshing is enough to show the
	 * new rows.
	 */
	private final List<Attachment> attachments;

	public FileDropAdapter(StructuredViewer viewer, List<Attachment> attachments) {
		super(viewer);
		this.attachments = attachments;
		// validateDrop and performDrop ignore the row under the cursor, so no position feedback is
		// drawn.
		setFeedbackEnabled(false);
	}

	/**
	 * The files are only referenced, so a drop is always a copy: a move would let the source
	 * delete them.
	 */
	@Override
	public void dragEnter(DropTargetEvent event) {
		if ((event.operations & DND.DROP_COPY) != 0)
			event.detail = DND.DROP_COPY;
		super.dragEnter(event);
	}

	@Override
	public void dragOperationChanged(DropTargetEvent event) {
		if ((event.operations & DND.DROP_COPY) != 0)
			event.detail = DND.DROP_COPY;
		super.dragOperationChanged(event);
	}

	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		return FileTransfer.getInstance().isSupportedType(transferType);
	}

	@Override
	public boolean performDrop(Object data) {
		if (!(data instanceof String[] files))
			return false;
		for (String file : files) {
			Attachment attachment = new Attachment(Path.of(file));
			// contains uses Attachment.equals, so a path already listed, from this drop or an
			// earlier one, is skipped.
			if (Files.isRegularFile(attachment.getPath()) && !attachments.contains(attachment))
				attachments.add(attachment);
		}
		getViewer().refresh();
		return true;
	}
}
