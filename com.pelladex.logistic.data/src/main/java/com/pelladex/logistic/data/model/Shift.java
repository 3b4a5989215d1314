/*
 * Maps a shift row whose start, total length and lunch break are stored as decimal hours, and
 * derives a daily time window, a net working duration and a pause in seconds. These values are
 * computed once, on the first call to interpolate, getDuration or getPause, and are then kept in
 * transient fields. getShiftStart reads those fields without computing them, so one of those calls
 * must come first. A window that crosses midnight has its start after its end.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

@NamedQuery(name = "getShifts", query = "select t from Shift t order by t.code")
@Entity
@Table(name = "TABTU00F")
@Cache(type = CacheType.SOFT_WEAK)
public class Shift {
	@Id
	@Column(name = "TBTCOD")
	private String code;

	@Column(name = "TBTDES")
	private String description;

	/**
	 * Decimal hours, not hours.minutes: 8.50 means 8:30.
	 */
	@Column(name = "TBTORI", precision = 4, scale = 2)
	private BigDecimal startTime;

	@Column(name = "TBTORT", precision = 4, scale = 2)
	private BigDecimal totalTime;

	@Column(name = "TBTORP", precision = 4, scale = 2)
	private BigDecimal lunchTime;

	/**
	 * Window start; null means the derived values are not built yet, which interpolate,
	 * getDuration and getPause check.
	 */
	@Transient
	private LocalTime lt;
	@Transient
	private LocalTime end;
	@Transient
	private long duration = 0;
	@Transient
	private long pause = 0;

	public Shift() {
		super();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Hash and equality use only the code, which is the primary key.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getCode() == null) ? 0 : getCode().hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Shift other = (Shift) obj;
		if (getCode() == null) {
			if (other.getCode() != null)
				return false;
		} else if (!getCode().equals(other.getCode()))
			return false;
		return true;
	}

	public BigDecimal getStartTime() {
		return startTime;
	}

	public void setStartTime(BigDecimal startTime) {
		this.startTime = startTime;
	}

	public BigDecimal getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(BigDecimal totalTime) {
		this.totalTime = totalTime;
	}

	public BigDecimal getLunchTime() {
		return lunchTime;
	}

	public void setLunchTime(BigDecimal lunchTime) {
		this.lunchTime = lunchTime;
	}

	/**
	 * Tests only the time of day of startDate and ignores its date. Take an overnight window of
	 * 21:45 to 05:45: the result is true unless the time lies strictly between end and start, so
	 * 02:00 matches and 12:00 does not. For a same-day window both bounds are inclusive.
	 */
	public boolean interpolate(LocalDateTime startDate) {
		if (lt == null)
			loadLtEnd();

		if (lt.compareTo(end) > 0) {
			if ((startDate.toLocalTime().compareTo(lt)) < 0 && (startDate.toLocalTime().compareTo(end) > 0)) {
				return false;
			} else
				return true;
		}
		if ((startDate.toLocalTime().compareTo(lt)) >= 0 && (startDate.toLocalTime().compareTo(end) <= 0))
			return true;
		return false;
	}

	// Builds the shift bounds (moved 15 minutes earlier), the pause and the net duration in seconds
	private void loadLtEnd() {
		int hstart = getStartTime().intValue();
		// Turns the fraction into minutes: for 8.50, 0.50 / 100 = 0.0050, and 0.0050 × 6000 = 30,
		// giving 8:30.
		int mstart = getStartTime().subtract(new BigDecimal(hstart)).divide(new BigDecimal("100"), 4, RoundingMode.HALF_UP)
				.multiply(new BigDecimal("6000")).setScale(0, RoundingMode.HALF_UP).intValue();
		int hdue = getTotalTime().intValue();
		int mdue = getTotalTime().subtract(new BigDecimal(hdue)).divide(new BigDecimal("100"), 4, RoundingMode.HALF_UP)
				.multiply(new BigDecimal("6000")).setScale(0, RoundingMode.HALF_UP).intValue();
		int hstop = getLunchTime().intValue();
		int mstop = getLunchTime().subtract(new BigDecimal(hstop)).divide(new BigDecimal("100"), 4, RoundingMode.HALF_UP)
				.multiply(new BigDecimal("6000")).setScale(0, RoundingMode.HALF_UP).intValue();
		lt = LocalTime.of(hstart, mstart);
		end = lt.plusHours(hdue).plusMinutes(mdue);
		lt = lt.minusMinutes(15);
		end = end.minusMinutes(15);
		// Lunch in seconds: 0.50 hours gives 1800.
		pause = (long) (mstop * 60 + hstop * 60 * 60);
		// For an overnight window, adds the time from start to end of day and the time from
		// midnight to end.
		if (lt.compareTo(end) > 0) {
			duration = ChronoUnit.SECONDS.between(lt, LocalTime.MAX) + ChronoUnit.SECONDS.between(LocalTime.MIN, end)
					- pause;
		} else
			duration = ChronoUnit.SECONDS.between(lt, end) - pause;
	}

	/**
	 * For a same-day window, the start falls on startDate's date. For an overnight window, a time
	 * before the start belongs to the shift that began the day before, so 02:00 maps to 21:45 of
	 * the previous day.
	 */
	public LocalDateTime getShiftStart(LocalDateTime startDate) {
		if (end.compareTo(lt) > 0) {
			return lt.atDate(startDate.toLocalDate());
		}
		if ((startDate.toLocalTime().compareTo(lt)) < 0)
			return lt.atDate(startDate.toLocalDate()).minusDays(1l);
		else
			return lt.atDate(startDate.toLocalDate());
	}

	public long getDuration() {
		if (lt == null)
			loadLtEnd();
		return duration;
	}

	public long getPause() {
		if (lt == null)
			loadLtEnd();

		return pause;
	}

}
