// Stand-in for the maker's date utilities (DateHelper): written from its callers in this project.
package com.pelladex.common.utils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * Converts between Java dates and years and the ERP ("system") forms: a year is stored with two
 * digits (columns of precision 2) and a date as the number YYMMDD (six digits). 0 is the ERP's
 * empty value for both. Two-digit years are read in a window that ends 50 years after the current
 * year, so 24 is 2024 and 95 is 1995.
 */
public final class DateHelper {

	private DateHelper() {
	}

	/**
	 * Full year to system year: 2024 gives 24. A value already below 100 is returned as it is.
	 */
	public static Integer toSystemYear(int year) {
		return year >= 100 ? year % 100 : year;
	}

	/**
	 * System year to full year: 24 gives 2024. 0 (no year) stays 0, and a value that already has
	 * the century is returned as it is.
	 */
	public static int fromSystemYear(int year) {
		if (year <= 0 || year >= 100) {
			return year;
		}
		return century(year);
	}

	/**
	 * Date to system date: 15 March 2024 gives 240315. A null date gives 0.
	 */
	public static int toSystemDate(LocalDate date) {
		if (date == null) {
			return 0;
		}
		return (date.getYear() % 100) * 10000 + date.getMonthValue() * 100 + date.getDayOfMonth();
	}

	/**
	 * System date to date: 240315 gives 15 March 2024. 0 (no date) gives null.
	 */
	public static LocalDate fromSystemDateToLD(int date) {
		if (date <= 0) {
			return null;
		}
		return LocalDate.of(century(date / 10000), (date / 100) % 100, date % 100);
	}

	/**
	 * System date to a Date at the start of that day in the default time zone. 0 gives null.
	 */
	public static Date fromSystemDate(int date) {
		LocalDate ld = fromSystemDateToLD(date);
		return ld == null ? null : Date.from(ld.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	// Two-digit year (0..99) to full year, inside the window described on the class.
	private static int century(int yy) {
		int year = 2000 + yy % 100;
		return year > LocalDate.now().getYear() + 50 ? year - 100 : year;
	}
}
