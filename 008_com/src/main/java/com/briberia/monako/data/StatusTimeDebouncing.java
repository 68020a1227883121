/*
 * Holds a lower bound, a starting value and an upper bound for four debouncer settings: duration,
 * occurrences, window time and latch. Each starting value lies inside its own bounds.
 */
package com.briberia.monako.data;

public interface StatusTimeDebouncing
{
	
	public static final int DEBOUNCER_DURATION_MIN = 1;
	public static final int DEBOUNCER_OCCURENCES_MIN = 1;
	public static final int DEBOUNCER_WINDOWS_TIME_MIN = 1;
	/**
	 * Latch alone may be zero, and its starting value sits at that lower bound.
	 */
	public static final int DEBOUNCER_LATCH_MIN = 0;
	public static final int DEBOUNCER_DURATION_INITIAL = 5;
	public static final int DEBOUNCER_OCCURENCES_INITIAL = 3;
	public static final int DEBOUNCER_WINDOWS_TIME_INITIAL = 1;
	public static final int DEBOUNCER_LATCH_INITIAL = 0;
	public static final int DEBOUNCER_DURATION_MAX = 90;
	public static final int DEBOUNCER_OCCURENCES_MAX = 16;
	public static final int DEBOUNCER_WINDOWS_TIME_MAX = 1440;
	public static final int DEBOUNCER_LATCH_MAX = 60;
	
	
}
