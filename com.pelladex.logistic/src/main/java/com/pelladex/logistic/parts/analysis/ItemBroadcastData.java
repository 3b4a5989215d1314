/*
 * Immutable event payload pairing an item with a version string, both fixed at construction;
 * ItemAnalyisisPart reads only the item.
 */
package com.pelladex.logistic.parts.analysis;

import com.pelladex.logistic.data.model.Item;

/**
 * Payload of the "TOPIC_ITEM/ITEM/SELECTED" event posted by ItemSelectorPart: the selected item
 * and the drawing version of its bill node, which may be null.
 */
public class ItemBroadcastData {

	private final Item item;
	private final String version;

	public ItemBroadcastData(Item item, String version) {
		this.item = item;
		this.version = version;
	}

	public Item getItem() {
		return item;
	}

	public String getVersion() {
		return version;
	}
}
