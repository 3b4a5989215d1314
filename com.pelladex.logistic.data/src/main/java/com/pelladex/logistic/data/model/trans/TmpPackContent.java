/*
 * In-memory node of the packing tree that groups an item's inner pack lines under one TmpPack.
 * addVoice appends a line and updates two running values: the packing weight and the highest line
 * id. The count, the quantity and the net and gross weights are worked out from the lines on each
 * call. getDetail returns the live list itself.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemWeight;
import com.pelladex.logistic.data.model.PackingPackDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The packed lines of one item and order inside a pack (middle level of the packing tree): its
 * inner packs, how many there are, the quantity and the weights.
 */
public class TmpPackContent implements ITransient {

	private final TmpPack parent;
	private final Item item;
	/** unit weight of the item, null when unknown */
	private final ItemWeight weight;
	private final List<TmpPackContentDtl> detail = new ArrayList<>();
	/** weight of the inner packings added so far */
	private BigDecimal packWeight = BigDecimal.ZERO;
	private long lastKey;

	public TmpPackContent(TmpPack parent, Item item, ItemWeight weight) {
		this.parent = parent;
		this.item = item;
		this.weight = weight;
	}

	/**
	 * Adds one inner pack line; its packing weight counts when given.
	 */
	public void addVoice(PackingPackDetail innerDtl, ItemWeight innerWeight) {
		// Each line is wrapped with a back-reference to this content.
		detail.add(new TmpPackContentDtl(this, innerDtl));
		if (innerWeight != null)
			packWeight = packWeight.add(innerWeight.getWeight());
		// lastKey starts at 0, so lines whose ids are 0 or below leave it at 0.
		lastKey = Math.max(lastKey, innerDtl.getId());
	}

	public TmpPack getParent() {
		return parent;
	}

	public Item getItem() {
		return item;
	}

	public List<TmpPackContentDtl> getDetail() {
		return detail;
	}

	/**
	 * Number of inner packs.
	 */
	public int getNo() {
		return detail.size();
	}

	/**
	 * Highest id among the inner pack lines, so the latest packed content can be shown first.
	 */
	public long getLastKey() {
		return lastKey;
	}

	public BigDecimal getQty() {
		// Summed afresh on every call, and zero when there are no lines; lines of 5 and 3 give 8.
		return detail.stream().map(d -> d.getInnerDtl().getQuantity()).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	/**
	 * Quantity times the item's unit weight; zero when the weight is unknown.
	 */
	public BigDecimal getNet() {
		// For example, a quantity of 8 at a unit weight of 0.25 gives a net of 2.00, since
		// BigDecimal adds the scales of the two factors.
		return weight != null ? getQty().multiply(weight.getWeight()) : BigDecimal.ZERO;
	}

	/**
	 * Net weight plus the inner packings.
	 */
	public BigDecimal getGross() {
		// A net of 2.00 plus 0.5 of inner packing gives a gross of 2.50.
		return getNet().add(packWeight);
	}

	@Override
	public int hashCode() {
		// Equality and the hash use the parent and the line list, not the item or the weight. An
		// instance held in a hash set must therefore not gain lines while it is there.
		return Objects.hash(parent, detail);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		TmpPackContent other = (TmpPackContent) obj;
		return Objects.equals(parent, other.parent) && detail.equals(other.detail);
	}
}
