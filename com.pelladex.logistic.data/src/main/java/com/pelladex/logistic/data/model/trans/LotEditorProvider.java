/*
 * Supplies lot choices for an editor from a BillTmpRow and turns the chosen text back into its
 * lot. getValues rebuilds the text-to-lot map, and parse reads that same map. parse therefore
 * returns null until getValues has run.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.videosupport.EditorValuesProvider;
import com.pelladex.videosupport.ValueFormatter;

import java.util.LinkedHashMap;
import java.util.Map;

public class LotEditorProvider implements EditorValuesProvider {
	/**
	 * Keyed by toString in insertion order, so two lots with the same text keep only the later
	 * one. A getValues call that returns null leaves the previous map in place.
	 */
	private Map<String, TmpItemLot> sources;

	public LotEditorProvider() {
	}

	@Override
	public String[] getValues(Object source) {
		if (null != source && source instanceof BillTmpRow btr && btr.getLots() != null) {
			sources = new LinkedHashMap<>();
			for (TmpItemLot il : btr.getLots()) {
				sources.put(il.toString(), il);
			}
			return sources.keySet().toArray(new String[0]);
		}
		return null;
	}

	@Override
	public ValueFormatter getValueFormatter() {
		return new ValueFormatter() {
			@Override
			public Object parse(String source) {
				if (null == sources)
					return null;
				return sources.get(source);
			}

			@Override
			public String format(Object object) {
				if (null != object && object instanceof TmpItemLot) {
					return object.toString();
				}
				return null;
			}
		};
	}
}
