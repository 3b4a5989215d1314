/*
 * Builds a tree of bill items, each node holding an item with its consumed quantity, unit of
 * measure and version, shown as table columns. The two directions of the tree are set separately.
 * setParent does not add the node to the parent's sons, and setSons does not set each child's
 * parent, so callers must keep both sides in step.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.Item;
import com.pelladex.videosupport.UITableColumn;
import com.pelladex.videosupport.UITableInnerColumn;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ItemBillTree implements ITransient {
	private ItemBillTree parent;
	private List<ItemBillTree> sons = new ArrayList<>();
	private Item item;
	private String version;
	private String mu;
	private BigDecimal quantity;

	public ItemBillTree getParent() {
		return parent;
	}

	public void setParent(ItemBillTree parent) {
		this.parent = parent;
	}

	@UITableInnerColumn(columnOrder = 1)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
		// Copies the unit from the item. A later setMu overrides it, and a later setItem replaces
		// any unit set before. item must be non-null.
		this.mu = item.getMu();
	}

	public List<ItemBillTree> getSons() {
		return sons;
	}

	public void setSons(List<ItemBillTree> sons) {
		this.sons = sons;
	}

	@UITableColumn(columnOrder = 2, columnSize = 100, label = "Consumo", scale = 3)
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	@UITableColumn(columnOrder = 3, columnSize = 50, label = "UM")
	public String getMu() {
		return mu;
	}

	public void setMu(String mu) {
		this.mu = mu;
	}

	@UITableColumn(columnOrder = 4, columnSize = 90, label = "Vers.specifica")
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
