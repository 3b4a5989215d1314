/*
 * Builds a transient view of a packing pack, grouping its detail lines by item and order and
 * totalling their weights. The constructor looks up the outer pack weight, then walks the pack's
 * details, creating one TmpPackContent per distinct item/order key and handing each detail to it
 * with its inner pack weight. getNet sums the contents, and getGross adds the outer pack weight on
 * top. Equality depends on the pack alone.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemWeight;
import com.pelladex.logistic.data.model.PackingPack;
import com.pelladex.logistic.data.model.PickingListDetail;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

public class TmpPack implements ITransient {
	
	private final PackingPack pack;
	/**
	 * TreeMap ordered by ItemOrd.compareTo, so contents come out sorted by item, order type, year
	 * and number, and lookups match by that comparison.
	 */
	private final Map<ItemOrd, TmpPackContent> detail = new TreeMap<ItemOrd, TmpPackContent>();
	private ItemWeight weight;
	
	/**
	 * Key for grouping detail lines: details with the same item and the same order type, year and
	 * number share one content entry.
	 */
	private class ItemOrd implements Comparable<ItemOrd> {
		
		private final Item item;
		private final String oType;
		private final int oYear;
		private final int oNum;
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getEnclosingInstance().hashCode();
			result = prime * result + ((item == null) ? 0 : item.hashCode());
			result = prime * result + oNum;
			result = prime * result + ((oType == null) ? 0 : oType.hashCode());
			result = prime * result + oYear;
			return result;
		}


		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ItemOrd other = (ItemOrd) obj;
			if (!getEnclosingInstance().equals(other.getEnclosingInstance()))
				return false;
			if (item == null) {
				if (other.item != null)
					return false;
			} else if (!item.equals(other.item))
				return false;
			if (oNum != other.oNum)
				return false;
			if (oType == null) {
				if (other.oType != null)
					return false;
			} else if (!oType.equals(other.oType))
				return false;
			if (oYear != other.oYear)
				return false;
			return true;
		}

		ItemOrd (PickingListDetail dtl) {
			
			this.item = dtl.getItem();
			this.oType = dtl.getoType();
			this.oYear = dtl.getoYear();
			this.oNum = dtl.getoNum();
			
		}
	
		private TmpPack getEnclosingInstance() {
		
			return TmpPack.this;
		
		}

		/**
		 * Compares item first, then order type, year and number; item and oType are dereferenced,
		 * so they must be non-null once keys are compared.
		 */
		@Override
		public int compareTo(ItemOrd o) {
		
			int c = item.compareTo(o.item);
			if (c == 0)
				c = oType.compareTo(o.oType);
			if (c == 0)
				c = Integer.compare(oYear, o.oYear);
			if (c == 0)
				c = Integer.compare(oNum, o.oNum);
			return c;
		
		}

	}
	
	public TmpPack (PackingPack pack, IItemService itemService) {
		
		this.pack = pack;
		
		// Any exception along the outer packing chain, such as a pack with no outer packing,
		// leaves weight null, which getGross treats as zero.
		try {
		
			weight = getWeight(pack.getOuterPacking().getOuterPack().getPackCode(), itemService);
		
		} catch (Exception e) {
			
			weight = null;
			
		}
		
		pack.getDetail().forEach(d -> {
			
			ItemOrd i = new ItemOrd(d.getPickingDtl());
			
			TmpPackContent tpc = getDetail().get(i);
			
			// The first detail seen for this key creates the content, seeded with the item's own
			// weight.
			if (tpc == null) {
				
				getDetail().put(i, tpc = new TmpPackContent(this, i.item, getWeight(i.item, itemService)));
				
			}
			
			ItemWeight iw = null;
			
			// An inner pack that cannot be resolved is passed on as a null weight instead of
			// aborting the whole pack.
			try {
				
				iw = getWeight(d.getInnerPacking().getInnerPack().getPackCode(), itemService);
				
			} catch (Exception e) {
				
				
			}
			
			tpc.addVoice(d, iw); 
			
		});
		
	}
	
	public BigDecimal getNet () {
	
		BigDecimal net = BigDecimal.ZERO;
		
		for (ItemOrd i : detail.keySet()) {
			
			TmpPackContent c = detail.get(i);
			
			// The pack's net is the sum of each content's gross; e.g. 1.234 and 2.001 give 3.235,
			// which HALF_DOWN scales to 3.23.
			net = net.add(c.getGross());
			
		}
		
		return net.setScale(2, RoundingMode.HALF_DOWN);
	
	}
	
	/**
	 * Adds the outer pack weight to the already rounded net; a null weight adds zero.
	 */
	public BigDecimal getGross () {
	
		return getNet()
				.add(Optional.ofNullable(weight).map (w -> w.getWeight()).orElse(BigDecimal.ZERO))
				.setScale(2, RoundingMode.HALF_DOWN);
	
	}
	
	private ItemWeight getWeight (Item item, IItemService itemService) {
		
		if (item == null) {
			
			return null;
			
		}
		
		return itemService.getWeight(item.getCode());
		 
	}
	
	public PackingPack getPack () {
		
		return pack;
		
	}
	
	public Map<ItemOrd, TmpPackContent> getDetail() {
	
		return detail;
	
	}

	@Override
	public int hashCode() {
	
		final int prime = 31;
		int result = 1;
		result = prime * result + ((pack == null) ? 0 : pack.hashCode());
		return result;
	
	}

	@Override
	public boolean equals(Object obj) {
	
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TmpPack other = (TmpPack) obj;
		if (pack == null) {
			if (other.pack != null)
				return false;
		} else if (!pack.equals(other.pack))
			return false;
		return true;
	
	}

}
