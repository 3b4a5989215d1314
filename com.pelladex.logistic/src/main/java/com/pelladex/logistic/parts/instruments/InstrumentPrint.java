/*
 * Wraps one Instrument so that a record template can read each value through a getter returning a
 * string. The helpers text and date turn null into an empty string, and referenced objects such as
 * the family and the positions contribute only their description. getTarature wraps each
 * calibration in CalibrationPrint, which applies the same rules to its date, result, operator,
 * values and note.
 */
package com.pelladex.logistic.parts.instruments;

import com.pelladex.logistic.data.model.Instrument;
import com.pelladex.logistic.data.model.InstrumentCalibration;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * The instrument as the record template reads it ("strumento"): every value is a ready string,
 * empty when missing, dates in the short local form, plus its calibrations as "tarature".
 */
public class InstrumentPrint {

	/**
	 * Short localized date style in the default locale, shared by the outer class and
	 * CalibrationPrint.
	 */
	private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);

	private final Instrument source;

	public InstrumentPrint(Instrument source) {
		this.source = source;
	}

	/**
	 * Any non-null value becomes its toString form, so numbers and enums print as Java renders
	 * them.
	 */
	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	private static String date(LocalDate value) {
		return value == null ? "" : value.format(DATE_FORMAT);
	}

	public String getMatricola() {
		return text(source.getPrintId());
	}

	public String getDescrizione() {
		return text(source.getDescription());
	}

	public String getSeriale() {
		return text(source.getSerial());
	}

	public String getFamiglia() {
		// A null family gives empty text, and so does a null description, since map turns a null
		// result into an empty Optional.
		return Optional.ofNullable(source.getFamily()).map(f -> f.getDescription()).orElse("");
	}

	public String getTipo() {
		return text(source.getType());
	}

	public String getFornitore() {
		return text(source.getSupplier());
	}

	public String getUm() {
		return text(source.getMu());
	}

	public String getRisoluzione() {
		return text(source.getResolution());
	}

	public String getMin() {
		return text(source.getMin());
	}

	public String getRelazione() {
		return text(source.getRelationType());
	}

	public String getMax() {
		return text(source.getMax());
	}

	public String getAlimentazione() {
		return text(source.getSupply());
	}

	public String getUscitaDati() {
		return text(source.getDataExit());
	}

	public String getUbicazione() {
		return Optional.ofNullable(source.getPosition()).map(p -> p.getDescription()).orElse("");
	}

	public String getUbicazioneStock() {
		return Optional.ofNullable(source.getPositionStock()).map(p -> p.getDescription()).orElse("");
	}

	public String getPosizione() {
		return text(source.getLocation());
	}

	public String getDisegno() {
		return text(source.getDrawing());
	}

	public String getCampioniPrimari() {
		return text(source.getPrimarySamples());
	}

	public String getTaratura() {
		return text(source.getCheckType());
	}

	public String getCertificazione() {
		return text(source.getCertType());
	}

	public String getDataCodifica() {
		return date(source.getBuildDate());
	}

	public String getDataPrelievo() {
		return date(source.getPickDate());
	}

	public String getDataTaratura() {
		return date(source.getCalibrationDate());
	}

	public String getDataScadenza() {
		return date(source.getDueDate());
	}

	public String getValiditaTaratura() {
		// The validity is a primitive int, so this never yields empty text; zero prints as "0".
		return Integer.toString(source.getCalibrationValidity());
	}

	public String getNote() {
		return text(source.getNote());
	}

	/**
	 * In the instrument's order, oldest first.
	 */
	public List<CalibrationPrint> getTarature() {
		// A null list gives an empty result; each call builds a new list of new wrappers.
		return Optional.ofNullable(source.getCalibrations()).orElse(List.of()).stream().map(CalibrationPrint::new)
				.collect(Collectors.toList());
	}

	/**
	 * One calibration of the record, as strings.
	 */
	public static class CalibrationPrint {

		private final InstrumentCalibration source;

		CalibrationPrint(InstrumentCalibration source) {
			this.source = source;
		}

		public String getData() {
			return date(source.getCalibrationDate());
		}

		public String getEsito() {
			// Only isOk true prints "OK"; every other calibration prints "KO".
			return source.isOk() ? "OK" : "KO";
		}

		public String getOperatore() {
			// No employee gives an empty operator; otherwise the employee's user name is printed.
			return Optional.ofNullable(source.getEmployee()).map(e -> e.getUserName()).orElse("");
		}

		public String getVal1() {
			return text(source.getVal1());
		}

		public String getVal2() {
			return text(source.getVal2());
		}

		public String getNote() {
			return text(source.getNote());
		}
	}
}
