/*
 * Pairs a control-plan header with its list of detail rows, and copies the plan by cloning the
 * header and each detail row through their own clone methods.
 */
package com.pelladex.logistic.data.model.trans;

import java.util.List;
import java.util.stream.Collectors;

public class ControlPlan implements Cloneable, ITransient {

	private ControlPlanHeader header;
	private List<ControlPlanDetail> detail;

	/**
	 * toString yields the display label, so PROTOTYPE prints as Prototipi.
	 */
	public static enum ControlPlanType {
		PRODUCTION("Serie"), PROTOTYPE("Prototipi"), PRELAUNCH("Prelancio");

		private final String descr;

		private ControlPlanType(String descr) {
			this.descr = descr;
		}

		@Override
		public String toString() {
			return descr;
		}

	}

	public ControlPlanHeader getHeader() {
		return header;
	}

	public void setHeader(ControlPlanHeader header) {
		this.header = header;
	}

	public List<ControlPlanDetail> getDetail() {
		return detail;
	}

	public void setDetail(List<ControlPlanDetail> detail) {
		this.detail = detail;
	}

	/**
	 * Header and detail must both be set before cloning, or a NullPointerException is thrown. The
	 * copy gets a new detail list, and each ControlPlanDetail clone also copies its history
	 * entries.
	 */
	@Override
	public ControlPlan clone() {

		try {
			ControlPlan cp = (ControlPlan) super.clone();
			cp.setHeader(header.clone());
			cp.setDetail(getDetail().stream().map(ControlPlanDetail::clone).collect(Collectors.toList()));

			return cp;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}
}
