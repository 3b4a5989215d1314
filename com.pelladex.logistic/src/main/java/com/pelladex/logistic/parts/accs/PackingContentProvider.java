/*
 * Builds a three-level JFace tree for packing. Each packing pack in a list input is wrapped in a
 * TmpPack, whose content rows hold detail rows. Content rows are sorted by last key, highest
 * first, and each row returns its owner from getParent.
 */
package com.pelladex.logistic.parts.accs;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.PackingPack;
import com.pelladex.logistic.data.model.trans.TmpPack;
import com.pelladex.logistic.data.model.trans.TmpPackContent;
import com.pelladex.logistic.data.model.trans.TmpPackContentDtl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Content provider per il contenuto dell'imballaggio
 * 
 *
 */
public class PackingContentProvider implements ITreeContentProvider {

	private final IItemService itemService;
	
	public PackingContentProvider(IItemService itemService) {
		this.itemService = itemService;
	}
	
	
	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof List<?>) {
			List<?> ppll = (List<?>) inputElement;
			List<TmpPack> outList = new ArrayList<>();
			// New wrappers are built on every call, each given the item service. Every list
			// element must be a PackingPack, or the cast throws.
			ppll.forEach(d -> outList.add(new TmpPack((PackingPack) d, itemService)));
			return ArrayContentProvider.getInstance().getElements(outList);
		}
		return ArrayContentProvider.getInstance().getElements(inputElement);
	}

	@Override
	public Object[] getChildren(Object element) {
		if (element instanceof TmpPack) {
			List<TmpPackContent> list = new ArrayList<>(((TmpPack) element).getDetail().values());
			// The negated difference gives descending order: keys 5 and 9 compare as (5-9)*-1 = 4,
			// so 9 comes first.
			Comparator<TmpPackContent> cmp = (a,b) -> (int) ((a.getLastKey() - b.getLastKey())*-1L);
			Collections.sort(list, cmp);
			return ArrayContentProvider.getInstance().getElements(list);
		}
		if (element instanceof TmpPackContent) {
			return ArrayContentProvider.getInstance().getElements(
					((TmpPackContent) element).getDetail());
		}
		return null;
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof TmpPack) {
			return null;
		}
		if (element instanceof TmpPackContent) {
			return ((TmpPackContent) element).getParent();
		}
		if (element instanceof TmpPackContentDtl) {
			return ((TmpPackContentDtl) element).getParent();
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// Packs and content rows report children even when they are empty; only detail rows are
		// leaves.
		return !(element instanceof TmpPackContentDtl);
	}
	
	
	
}
