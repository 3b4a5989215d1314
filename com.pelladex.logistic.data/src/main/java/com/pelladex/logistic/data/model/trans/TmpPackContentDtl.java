/*
 * Pairs one packing pack detail line with the TmpPackContent that groups it, giving the detail a
 * link back to its group.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.logistic.data.model.PackingPackDetail;

public class TmpPackContentDtl implements ITransient {

	final TmpPackContent parent;
	private final PackingPackDetail innerDtl;
	
	public TmpPackContentDtl (TmpPackContent parent, PackingPackDetail innerDtl) {
	
		this.parent = parent;
		this.innerDtl = innerDtl;
	
	}
	
	public PackingPackDetail getInnerDtl () {
		
		return innerDtl;
		
	}
	
	public TmpPackContent getParent () {
		
		return parent;
		
	}

	/**
	 * Hash and equality use only the detail line, not the parent, so two wrappers of the same line
	 * are equal whatever content holds them.
	 */
	@Override
	public int hashCode() {
	
		final int prime = 31;
		int result = 1;
		result = prime * result + ((innerDtl == null) ? 0 : innerDtl.hashCode());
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
		TmpPackContentDtl other = (TmpPackContentDtl) obj;
		if (innerDtl == null) {
			if (other.innerDtl != null)
				return false;
		} else if (!innerDtl.equals(other.innerDtl))
			return false;
		return true;
	
	}

}
