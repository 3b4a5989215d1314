package com.pelladex.logistic.data.model.trans;

import java.util.List;
import java.util.stream.Collectors;

public class Fmea implements Cloneable, ITransient {

	/** header con i dati dell'intestazione della FMEA */
	private FmeaHeader header;

	/** righe di dettaglio della FMEA */
	private List<FmeaDetail> detail;

	/**
	 * tipi di FMEA
	 */
	public static enum FmeaType {
		/**
		 * The description, not the constant name, is what toString returns for display.
		 */
		PRODUCTION("Serie"), PROTOTYPE("Prototipi"), PRELAUNCH("Prelancio");

		private final String descr;

		FmeaType(final String descr) {
			this.descr = descr;
		}

		@Override
		public String toString() {
			return descr;
		}
	}

	/**
	 * @return the header
	 */
	public FmeaHeader getHeader() {
		return header;
	}

	/**
	 * @param header the header to set
	 */
	public void setHeader(final FmeaHeader header) {
		this.header = header;
	}

	/**
	 * @return the detail
	 */
	public List<FmeaDetail> getDetail() {
		return detail;
	}

	/**
	 * @param detail the detail to set
	 */
	public void setDetail(final List<FmeaDetail> detail) {
		this.detail = detail;
	}

	/**
	 * Deep copy: the header and every detail row are cloned, so edits to the copy leave this
	 * object untouched. A null header or detail list throws NullPointerException. Returns null
	 * only if cloning is refused.
	 */
	@Override
	public Fmea clone() {
		try {
			Fmea cp = (Fmea) super.clone();
			cp.setHeader(this.header.clone());
			cp.setDetail(this.getDetail().stream().map(d -> d.clone()).collect(Collectors.toList()));
			return cp;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
}
