/*
 * Lets the user move pack contents between packs in a tree viewer by drag and drop. Dragging
 * writes detail ids as comma-separated text: either the selected detail rows, or every detail
 * under the first selected content row. Dropping resolves the pack that owns the row under the
 * cursor, stores it in the target field, then lets the superclass pass the text to performDrop.
 * performDrop parses the ids and asks the order service to move them. The target is cleared at
 * each drag start, so performDrop refuses unless drop has set a pack first.
 */
package com.pelladex.logistic.parts.accs;

import com.pelladex.logistic.data.IOrderService;
import com.pelladex.logistic.data.model.PackingPack;
import com.pelladex.logistic.data.model.trans.TmpPack;
import com.pelladex.logistic.data.model.trans.TmpPackContent;
import com.pelladex.logistic.data.model.trans.TmpPackContentDtl;

import java.util.Iterator;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drag and drog per il content dell'imballaggo
 * 
 *
 */
public class PackingContentDnD extends ViewerDropAdapter implements DragSourceListener {

	private final TreeViewer viewer;
	private final IOrderService orderService;
	private PackingPack target;
	
	public PackingContentDnD(TreeViewer viewer, IOrderService orderService) {
		super(viewer);
		this.viewer = viewer;
		this.orderService = orderService;
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		// Clears the previous target so that a drop which finds no pack is refused.
		target = null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void dragSetData(DragSourceEvent event) {
		// Detail rows: other rows mixed into the selection are skipped, so ids 12 and 15 give
		// "12,15".
		if (viewer.getStructuredSelection().getFirstElement() instanceof TmpPackContentDtl
				&& TextTransfer.getInstance().isSupportedType(event.dataType)) {
			StringBuilder sb = null;
			Iterator i =  viewer.getStructuredSelection().iterator();
			while (i.hasNext()) {
				Object o = i.next();
				if (!(o instanceof TmpPackContentDtl)) {
					continue;
				}
				if (sb == null) {
					sb = new StringBuilder();
				} else {
					sb.append(",");
				}
				sb.append(Long.toString(((TmpPackContentDtl) o).getInnerDtl().getId()));
			}
			event.data = sb.toString();
		}
		// Content rows: only the first selected content is used, and a content with no details
		// sets no data.
		if (viewer.getStructuredSelection().getFirstElement() instanceof TmpPackContent
				&& TextTransfer.getInstance().isSupportedType(event.dataType)) {
			StringBuilder sb = null;
			for (TmpPackContentDtl dtl : ((TmpPackContent) viewer.getStructuredSelection().getFirstElement())
					.getDetail()) {
				if (sb == null) {
					sb = new StringBuilder();
				} else {
					sb.append(",");
				}
				sb.append(dtl.getInnerDtl().getId());
			}
			if (sb == null) {
				return;
			}
			event.data = sb.toString();
		}
	}

	@Override
	public void dragFinished(DragSourceEvent event) {
		// Tutta roba fatta sul drop
	}

	@Override
	public boolean performDrop(Object data) {
		if (data == null || target == null) {
			return false;
		}
		// Each token must parse as a long, so "12,15" becomes {12, 15}.
		String s[] = data.toString().split(",");
		long[] l = new long[s.length];
		for (int i = 0; i < s.length; i++) {
			l[i] = Long.parseLong(s[i]);
		}
		orderService.movePackDetail(target, l);
		return true;
	}

	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		if (target instanceof TmpPack || target instanceof TmpPackContent
				|| target instanceof TmpPackContentDtl) {
			return true;
		}
		return false;
	}

	@Override
	public void drop(DropTargetEvent event) {
		// Any row under the cursor leads to its pack: a content row through its parent pack row, a
		// detail row through two parents.
		Object to = determineTarget(event);
		if (to instanceof TmpPack) {
			target = ((TmpPack) to).getPack();
		}else if (to instanceof TmpPackContent) {
			target = ((TmpPackContent) to).getParent().getPack();
		}else if (to instanceof TmpPackContentDtl) {
			target = ((TmpPackContentDtl) to).getParent().getParent().getPack();
		}else {
			target = null;
		}
		super.drop(event);
	}

}
