/*
 * Holds the lower bounds, starting values and upper bounds for each debouncer setting, plus the
 * display names and descriptions of the set and clear durations; sub-interfaces such as the freeze
 * variant may hide a starting value with their own.
 */
package com.briberia.monako.data;

import com.briberia.commons.filters.TimeBasedDebouncer;

public interface StatusDurationDebouncing {

	/**
	 * Duration and latch may be zero, while occurrences and window time must be at least one.
	 */
	public static final int DEBOUNCER_DURATION_MIN = 0;
	public static final int DEBOUNCER_OCCURENCES_MIN = 1;
	public static final int DEBOUNCER_WINDOWS_TIME_MIN = 1;
	public static final int DEBOUNCER_LATCH_MIN = 0;

	/**
	 * Taken from the debouncer's defaults when the interface initializes, so these two are not
	 * compile-time constants.
	 */
	public static final int DEBOUNCER_DURATION_INITIAL = TimeBasedDebouncer.getDefaultDebouncerDuration();
	public static final int DEBOUNCER_OCCURENCES_INITIAL = 1;
	public static final int DEBOUNCER_WINDOWS_TIME_INITIAL = 5;
	public static final int DEBOUNCER_LATCH_INITIAL = TimeBasedDebouncer.getDefaultLatchDuration();

	public static final int DEBOUNCER_DURATION_MAX = 300;
	public static final int DEBOUNCER_OCCURENCES_MAX = 16;
	/**
	 * 24*60 gives 1440, the window time's upper bound.
	 */
	public static final int DEBOUNCER_WINDOWS_TIME_MAX = 24*60;
	public static final int DEBOUNCER_LATCH_MAX = 90;

	/**
	 * The same texts as the name and desc of StatusDebouncing.DURATION and LATCH.
	 */
	public static final String DEBOUNCER_DURATION_NAME = "Set duration";
	public static final String DEBOUNCER_LATCH_NAME = "Clear duration";
	public static final String DEBOUNCER_DURATION_DESC = "If the alarm exceeds the threshold, time interval to wait before triggering the alarm.";
	public static final String DEBOUNCER_LATCH_DESC = "If the alarm no longer exceeds the threshold, time interval to wait before resetting the alarm.";
}
