/*
 * Declares item-lock lookups by active flag and type, optionally narrowed to one item code, and
 * saving, which returns an ItemLocked.
 */
package com.pelladex.logistic.data;

import com.pelladex.logistic.data.model.ItemLocked;
import com.pelladex.logistic.data.model.ItemLockedType;

import java.util.List;

public interface IItemLockedService {
	public List<ItemLocked> getItemLocked(boolean active, String itemCode, ItemLockedType type);
	public ItemLocked saveItem(ItemLocked item);
	public String getIUser();
	public List<ItemLocked> getItemsLocked(boolean active, ItemLockedType type);
}
