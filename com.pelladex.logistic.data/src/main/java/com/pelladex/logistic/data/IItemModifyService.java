/*
 * Declares two parallel sets of operations for product-modification sheets: one for
 * ItemSheetModify and one for ItemNewSheetModify. Both have get-by-id, create, save, refresh, list
 * and delete. The refresh methods return an instance, so callers should go on with the returned
 * object.
 */
package com.pelladex.logistic.data;

import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemNewSheetModify;
import com.pelladex.logistic.data.model.ItemSheetModify;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Interfaccia dei servizi correlati alle Modifiche del prodotto
 */
public interface IItemModifyService {
	
	public abstract ItemSheetModify getItem(long id);

	public abstract ItemSheetModify newItem();

	public abstract void saveItem(ItemSheetModify item);

	public abstract ItemSheetModify refreshItem(ItemSheetModify item);

	/**
	 * The closed flag and the from/to range select the sheets in the same way as getItemsNew.
	 */
	public abstract List<ItemSheetModify> getItems(boolean closed, LocalDateTime from, LocalDateTime to);

	public abstract void delItem(ItemSheetModify item);

	public String getCurrentUser();

	public abstract ItemNewSheetModify getItemNew(long id);

	public abstract ItemNewSheetModify newItemNew();

	public abstract void saveItemNew(ItemNewSheetModify item);

	public abstract ItemNewSheetModify refreshItemNew(ItemNewSheetModify item);

	public abstract List<ItemNewSheetModify> getItemsNew(boolean closed, LocalDateTime from, LocalDateTime to);

	/**
	 * Only the new-style sheets have a lookup by item and version.
	 */
	public abstract void delItemNew(ItemNewSheetModify item);

	/**
	 * Returns the new-style sheet for an item, selected by its version.
	 */
	public abstract ItemNewSheetModify getSheet(Item item, String version);

}
